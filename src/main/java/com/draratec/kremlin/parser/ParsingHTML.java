/*
 * Downloads one board listing page with a GET request and turns its HTML into BoardItem objects,
 * choosing one of six scraping layouts by the parse type given at construction. parseItems fetches
 * the body, decodes it as EUC-KR (UTF-8 for type 4), selects the rows with Jsoup, fills each item
 * and appends it to the items field. Types 0, 1, 2, 3 and 5 also set currentPage and totalPages,
 * so those getters are only meaningful after parseItems has run. buildViewUrl and formatDate are
 * helpers used while items are filled.
 */
package com.draratec.kremlin.parser;

import android.net.Uri;

import com.draratec.kremlin.item.BoardItem;
import com.draratec.kremlin.main.BoardActivity;
import com.draratec.kremlin.network.Network;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * One instance serves one page URL; its request, item list and counters are reused by every
 * parseItems call on it.
 */
public class ParsingHTML {
	/**
	 * Built once in the constructor and executed again by each parseItems call.
	 */
	private HttpGet request;
	/**
	 * Never cleared, so a second parseItems call on the same instance returns the earlier items
	 * followed by the new ones.
	 */
	private ArrayList<BoardItem> items;
	/**
	 * Set only by type 4 from the pager, holding the next page href without its first character,
	 * or null when none is found.
	 */
	private String nextUrl;
	/**
	 * parseType picks the branch in parseItems; values 0 to 5 are handled and any other value
	 * returns the list unchanged.
	 */
	private int currentPage, totalPages, parseType;
	/**
	 * Incremented for each added item in types 1 to 4 only; types 0 and 5 leave it alone.
	 */
	private int itemCount = 0; //list count
	/**
	 * Supplies the table parameter to buildViewUrl and the page parameter checked in type 4.
	 */
	private Uri uri;

	private String url;

	/**
	 * Only stores and parses the URL; no network request happens until parseItems.
	 */
	public ParsingHTML(String url, int parseType) {
		this.url = url;
		request = new HttpGet(this.url);
		items = new ArrayList<BoardItem>();
		this.parseType = parseType;

		uri = Uri.parse(this.url);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Builds a view link on the page's table. With table=qna and article number "123" it gives URL_BASE +
	 * "/draratec?table=qna&query=view&uid=123".
	 */
	public String buildViewUrl(String articleNumber) {
		StringBuilder url = new StringBuilder(Network.URL_BASE);
		url.append("/draratec?table=");
		url.append(uri.getQueryParameter("table"));
		url.append("&query=view&uid=");
		url.append(articleNumber);
		return url.toString();
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getTotalPages() {
		return totalPages;
	}

	// yyyyMMdd -> yyyy.MM.dd
	public String formatDate(String date) {
		// Only the first eight characters are read, so trailing text is ignored; input shorter
		// than eight characters throws StringIndexOutOfBoundsException, which parseItems catches
		// as IndexOutOfBoundsException and turns into a null result.
		StringBuilder result = new StringBuilder();
		result.append(date.substring(0, 4));
		result.append(".");
		result.append(date.substring(4, 6));
		result.append(".");
		result.append(date.substring(6, 8));
		return result.toString();
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	/**
	 * Returns the accumulated items field, or null when a caught exception occurs.
	 * lastArticleNumber is only consulted by types 1, 2 and 3.
	 */
	public ArrayList<BoardItem> parseItems(int lastArticleNumber) {
		BoardItem item;
		Document doc;
		Elements posts, elements, infos, images;
		Element element;
		String tmp[];
		int lastIdx;

		switch (parseType) {
		case 0:
			try {
				doc = Jsoup.parse(IOUtils.toString(Network.getInstance().getHttpClient()
						.execute(request).getEntity().getContent(), "euc-kr"));
				// Each td.thm7 cell is one post; cells without child elements carry no link and
				// are skipped.
				posts = doc.select("td.thm7");
				for (int i = 0; i < posts.size(); i++) {
					element = posts.get(i);

					if (element.children().size() == 0) {
						continue;
					}

					item = new BoardItem();
					item.setUrl(Network.URL_BASE + "/" + element.child(0).attr("href"));

					// The mouseover attribute holds the date and subject separated by "</font>";
					// three pieces mean the subject sits in its own coloured font tag, otherwise
					// there are two.
					tmp = element.attr("onmouseover").toString()
							.split("</font>");
					item.setDate(tmp[0].replace(
							"h_over('<font color=#0033FF>", ""));
					// Drops the first and last character of what remains after the prefix is
					// removed.
					item.setDate(item.getDate().substring(1,
							+item.getDate().length() - 1));
					// For a coloured subject the text after the colour tag, minus its first and
					// last character and padded with spaces, becomes the comment count, and the
					// subject is wrapped again in the same colour tag.
					if (tmp.length == 3) {
						if (tmp[1].contains("<font color=blue>")) {
							tmp = tmp[1].split("<font color=blue>");
							item.setCommentCount(" "
									+ tmp[1].substring(1, tmp[1].length() - 1)
									+ " ");
							item.setSubject("<font color=blue>" + tmp[0].trim()
									+ "</font>");
						} else {
							tmp = tmp[1].split("<font color=red>");
							item.setCommentCount(" "
									+ tmp[1].substring(1, tmp[1].length() - 1)
									+ " ");
							item.setSubject("<font color=red>" + tmp[0].trim()
									+ "</font>");
						}
					} else {
						// The trailing "','#EEEEEE');" is removed first, so text before the last
						// "(" is stored as the subject and text inside it as the comment count.
						tmp[1] = tmp[1].replace("','#EEEEEE');", "");
						// lastIndexOf keeps earlier parentheses in the subject: "Title (a) (3)"
						// gives subject "Title (a)" and comment count " 3 ".
						lastIdx = tmp[1].lastIndexOf("(");
						if (lastIdx != -1) {
							item.setCommentCount(" "
									+ tmp[1].substring(lastIdx + 1,
											tmp[1].length() - 1) + " ");
							item.setSubject(tmp[1].substring(0, lastIdx).trim());
						} else {
							item.setSubject(tmp[1].trim());
						}
					}

					// Every item of this type gets the same writer id from the static field.
					item.setWriterId(BoardActivity._id);

					Uri uri = Uri.parse(item.getUrl());
					item.setArticleNumber(uri.getQueryParameter("uid"));

					// Table names not listed here leave the name field unset.
					String table = uri.getQueryParameter("table").toLowerCase();
					if (table.equals("freebbs2")) {
						item.setName("자유게시판");
					} else if (table.equals("qna")) {
						item.setName("질문과답변");
					} else if (table.equals("screenshot")) {
						item.setName("스크린샷");
					} else if (table.equals("free")) {
						item.setName("뉴스/시사");
					} else if (table.equals("shaphwa")) {
						item.setName("만화/삽화");
					}

					items.add(item);
				}
				// This layout has no pager, so it is treated as a single page.
				setTotalPages(1);
				setCurrentPage(1);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return null;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				return null;
			}

			break;
		case 1:
			try {
				doc = Jsoup
						.parse(IOUtils.toString(
								Network.getInstance().getHttpClient()
										.execute(request).getEntity()
										.getContent(), "euc-kr"));
				// Rows are the height:26px rows under the parent of the first tr.subject; the
				// first of them is the header, removed below.
				elements = doc.select("tr.subject").get(0).parent()
						.getElementsByAttributeValue("style", "height:26px");

				// Only the header row means an empty page; the list is returned without updating
				// the page counts.
				if (elements.size() == 1) {
					return items;
				}

				elements.remove(0);
				for (Element postElement : elements) {
					item = new BoardItem();

					posts = postElement.getElementsByTag("td");
					infos = postElement.getElementsByTag("a");
					images = postElement.getElementsByTag("img");

					// Every image except the last becomes a marker, with the first character of
					// its src dropped.
					for (int i = 0; i < images.size() - 1; i++) {
						item.addMarker(images.get(i).attr("src")
								.substring(1));
					}

					String writerOnclick = "";
					String url = "";
					// Three links mean a comment-count link sits between subject and writer; with
					// fewer, the count is " 0 " and the writer is the second link.
					if (infos.size() == 3) {
						item.setSubject(infos.get(0).text());
						url = infos.get(0).attr("onclick");

						// For example "Skin_ComentCheck(5,0)" becomes " 5 " after the prefix and
						// ",0)" are each turned into a space.
						item.setCommentCount(infos.get(1).child(0)
								.html().replace("Skin_ComentCheck2(", " ")
								.replace("Skin_ComentCheck(", " ")
								.replace(",0)", " ").replace(")", " ")
								.replace(",", "."));

						item.setName(infos.get(2).text());
						writerOnclick = infos.get(2).attr("onclick");
						item.setIconUrl(Network.URL_BASE
								+ infos.get(2).child(0).attr("src")
										.substring(1));
					} else {
						item.setSubject(infos.get(0).text());
						url = infos.get(0).attr("onclick");

						item.setCommentCount(" 0 ");

						item.setName(infos.get(1).text());
						writerOnclick = infos.get(1).attr("onclick");
						item.setIconUrl(Network.URL_BASE
								+ infos.get(1).child(0).attr("src")
										.substring(1));
					}

					// The second-to-last cell holds the date; when its visible text is empty the
					// date comes from the script inside it, passed through formatDate.
					if (posts.get(posts.size() - 2).text().isEmpty()) {
						item.setDate(formatDate(posts
								.get(posts.size() - 2).child(0).html()
								.replace("getDateFormat('", "")));
					} else {
						item.setDate(posts.get(posts.size() - 2).text());
					}
					item.setRecommendCount(posts.get(posts.size() - 1).text()
							.replace(",", ""));
					// For example "ViewArticle('123','abc')" loses the name, parentheses and
					// quotes, leaving "123,abc", and the first field "123" is the article number.
					item.setArticleNumber(url.replace("ViewArticle", "")
							.replace("(", "").replace(")", "").replace("'", "")
							.replace("\"", "").split(",")[0]);

					// With lastArticleNumber -1 every row is kept. Otherwise only rows whose uid is
					// numerically below lastArticleNumber are added.
					if (lastArticleNumber == -1
							|| lastArticleNumber > Integer.parseInt(item.getArticleNumber())) {
						// The writer id is the second comma-separated field of the writer link's
						// getUserIdLayer call.
						item.setWriterId(writerOnclick.replace("getUserIdLayer(", "")
								.replace(")", "").replace("'", "")
								.replace("\"", "").split(",")[1]);
						item.setUrl(buildViewUrl(item.getArticleNumber()));
						items.add(item);
						itemCount++;
					}
				}

				// The pager script lies two siblings before MultiCheckLayer; after splitting its
				// getPageLink arguments on commas, field 1 is the current page and field 2 the
				// total.
				String[] temp = doc.getElementById("MultiCheckLayer")
						.previousElementSibling().previousElementSibling()
						.getElementsByTag("script").last().html()
						.replace("getPageLink(", "").split(",");
				setCurrentPage(Integer.parseInt(temp[1]));
				setTotalPages(Integer.parseInt(temp[2]));
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return null;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				return null;
			}
			break;
		case 2:
			try {
				doc = Jsoup
						.parse(IOUtils.toString(
								Network.getInstance().getHttpClient()
										.execute(request).getEntity()
										.getContent(), "euc-kr"));
				elements = doc.select("tr.subject").get(0).parent()
						.getElementsByAttributeValue("style", "height:26px");

				if (elements.size() == 1) {
					return items;
				}

				elements.remove(0);
				for (Element postElement : elements) {
					item = new BoardItem();

					posts = postElement.getElementsByTag("td");
					infos = postElement.getElementsByTag("a");
					images = postElement.getElementsByTag("img");

					for (int i = 0; i < images.size() - 1; i++) {
						item.addMarker(images.get(i).attr("src")
								.substring(1));
					}

					// Every row of this type is labelled as a notice, and the same prefix is
					// removed from the subject.
					item.setName("[공지]");

					item.setSubject(infos.get(0).text().replace("[공지] ", ""));
					String url = infos.get(0).attr("onclick");

					if (posts.get(posts.size() - 2).text().isEmpty()) {
						item.setDate(formatDate(posts
								.get(posts.size() - 2).child(0).html()
								.replace("getDateFormat('", "")));
					} else {
						item.setDate(posts.get(posts.size() - 2).text());
					}
					item.setRecommendCount(posts.get(posts.size() - 1).text()
							.replace(",", ""));

					// For example "ViewArticle('9','a','b');" becomes "9,a,b", so field 0 is the
					// article number and field 2 the writer id.
					String[] temp = url.replace("ViewArticle(", "")
							.replace(");", "").replace("'", "").split(",");
					item.setArticleNumber(temp[0]);

					if (lastArticleNumber == -1
							|| lastArticleNumber > Integer.parseInt(item.getArticleNumber())) {
						item.setWriterId(temp[2]);
						item.setUrl(buildViewUrl(item.getArticleNumber()));
						items.add(item);
						itemCount++;
					}
				}

				String[] temp = doc.getElementById("MultiCheckLayer")
						.previousElementSibling().previousElementSibling()
						.getElementsByTag("script").last().html()
						.replace("getPageLink(", "").split(",");
				setCurrentPage(Integer.parseInt(temp[1]));
				setTotalPages(Integer.parseInt(temp[2]));
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return null;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				return null;
			}

			break;
		case 3:
			try {
				doc = Jsoup
						.parse(IOUtils.toString(
								Network.getInstance().getHttpClient()
										.execute(request).getEntity()
										.getContent(), "euc-kr"));
				elements = doc.select("tr.subject").get(0).parent()
						.getElementsByAttributeValue("style", "height:26px");

				if (elements.size() == 1) {
					return items;
				}

				elements.remove(0);
				for (Element postElement : elements) {
					item = new BoardItem();
					// Here url is still the page URL field, because the local url below is not yet
					// in scope. Notice rows are kept and highlighted only when the page URL has
					// no "p" parameter; on other pages they are skipped.
					Uri uri = Uri.parse(url);

					// notices are only kept on the first page
					if (postElement.attr("class").contains("Notice")
							&& uri.getQueryParameter("p") == null) {
						item.setHighlighted(true);
					} else if (postElement.attr("class").contains("Notice")) {
						continue;
					}

					// Rows reaching here are either ordinary rows or notices on a page without
					// "p".
					posts = postElement.getElementsByTag("td");
					infos = postElement.getElementsByTag("a");
					images = postElement.getElementsByTag("img");

					for (int i = 0; i < images.size() - 1; i++) {
						item.addMarker(images.get(i).attr("src")
								.substring(1));
					}

					// The link text is split on "] ". The first piece plus "]" becomes the name
					// field, and the rest is rejoined with "] ". For example, "[A] B] C" gives
					// "[A]" and "B] C".
					String[] temp = infos.get(0).text().split("] ");

					item.setName(temp[0] + "]");

					StringBuilder urlBuilder = new StringBuilder();
					for (int i = 1; i < temp.length; i++) {
						if (i != 1) {
							urlBuilder.append("] ");
						}

						urlBuilder.append(temp[i]);
					}
					item.setSubject(urlBuilder.toString());
					String url = infos.get(0).attr("onclick");

					// Unlike types 1 and 2, the date is read from the last cell, and there is no
					// recommend column, so the count is set to "0" below.
					if (posts.get(posts.size() - 1).text().isEmpty()) {
						item.setDate(formatDate(posts
								.get(posts.size() - 1).child(0).html()
								.replace("getDateFormat('", "")));
					} else {
						item.setDate(posts.get(posts.size() - 1).text());
					}

					temp = url.replace("ViewArticle(", "").replace(");", "")
							.replace("'", "").split(",");

					item.setArticleNumber(temp[0]);

					if (lastArticleNumber == -1
							|| lastArticleNumber > Integer.parseInt(item.getArticleNumber())) {
						item.setWriterId(temp[2]);
						item.setUrl(buildViewUrl(temp[0]));
						item.setRecommendCount("0");
						items.add(item);
						itemCount++;
					}
				}

				String[] temp = doc.getElementById("MultiCheckLayer")
						.previousElementSibling().previousElementSibling()
						.getElementsByTag("script").last().html()
						.replace("getPageLink(", "").split(",");
				setCurrentPage(Integer.parseInt(temp[1]));
				setTotalPages(Integer.parseInt(temp[2]));
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return null;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				return null;
			}

			break;
		case 4:
			try {
				// This layout is read as UTF-8 instead of EUC-KR.
				doc = Jsoup
						.parse(IOUtils.toString(
								Network.getInstance().getHttpClient()
										.execute(request).getEntity()
										.getContent(), "UTF-8"));

				elements = doc
						.getElementsByAttributeValue("class", "board_page");
				element = elements.get(0);

				nextUrl = null;

				// the link after the bold current page number is the next page
				for (int i = 0; i < element.children().size(); i++) {
					if (element.child(i).tagName().equals("b")) {
						if (i + 1 < element.children().size()) {
							// The first character of the href is dropped before it is stored.
							nextUrl = element.child(i + 1).attr("href")
									.substring(1);
						} else {
							nextUrl = null;
						}
						break;
					}
				}

				// Without a link after the bold number, the last pager child is used when its
				// first child has the title "다음검색"; a missing child is only printed and parsing
				// continues.
				if (nextUrl == null && element.children().size() != 0)
					try {
						if (element.child(element.children().size() - 1)
								.child(0).attr("title").equals("다음검색"))
							nextUrl = element
									.child(element.children().size() - 1)
									.attr("href").substring(1);
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}

				// The first row of the board_list body is the header and is removed.
				elements = doc.select("table.board_list tbody").get(0)
						.getElementsByTag("tr");
				elements.remove(0);

				// A first row with one child node means an empty listing, and this type returns
				// null instead of the list.
				if (elements.get(0).childNodeSize() == 1) {
					return null;
				}

				for (Element postElement : elements) {
					item = new BoardItem();

					posts = postElement.getElementsByTag("td");

					// On pages with a page parameter, rows whose first cell mentions "공지" are
					// skipped.
					if (uri.getQueryParameter("page") != null
							&& posts.get(0).text().contains("공지")) {
						continue;
					}

					item.setArticleNumber(posts.get(0).text());

					infos = posts.get(3).getElementsByTag("a");
					images = posts.get(3).getElementsByTag("img");

					int i = 0;
					// The first link gives the text and the href minus two characters. Later links
					// give the comment count with parentheses turned to spaces, so "(5)" becomes " 5
					// ".
					for (Element e : infos) {
						if (i == 0) {
							item.setSubject(e.text());
							// The href has its first two characters dropped before being joined to
							// the base URL.
							item.setUrl(Network.URL_BASE + "/" + e.attr("href").substring(2));
						} else {
							item.setCommentCount(e.text()
									.replace("(", " ").replace(")", " "));
						}
						i++;
					}

					for (Element img : images) {
						item.addMarker(img.attr("src").substring(2));
					}

					// For example a title "[abc]Name" with cell text "Name" loses "]Name" and then
					// the first character, giving "abc".
					item.setWriterId(posts.get(4).child(0).attr("title").replace("]" + posts.get(4).text(), "").substring(1));
					item.setName(posts.get(4).text());
					item.setDate(posts.get(5).text());
					item.setRecommendCount(posts.get(6).text().replace(",", ""));

					items.add(item);
					itemCount++;
				}

			} catch (IllegalStateException e) {
				e.printStackTrace();
				return null;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				return null;
			}

			break;
		case 5:
			try {
				doc = Jsoup
						.parse(IOUtils.toString(
								Network.getInstance().getHttpClient()
										.execute(request).getEntity()
										.getContent(), "euc-kr"));

				// The pager here is the first script inside the first text-bottom aligned element;
				// fields 1 and 2 of its getPageLink1 arguments give current and total pages.
				String[] temp = doc
						.getElementsByAttributeValue("style",
								"vertical-align:text-bottom").first()
						.getElementsByTag("script").first().html()
						.replace("getPageLink1(", "").split(",");
				setCurrentPage(Integer.parseInt(temp[1]));
				setTotalPages(Integer.parseInt(temp[2]));

				// Every height:23px row is a candidate; rows with a single link are skipped, and
				// no lastArticleNumber filter is applied.
				elements = doc.getElementsByAttributeValue("style",
						"height:23px");
				for (Element postElement : elements) {
					posts = postElement.getElementsByTag("td");
					infos = postElement.getElementsByTag("a");

					if (infos.size() == 1) {
						continue;
					}

					item = new BoardItem();

					// The third cell holds the table name; names not listed leave the name field
					// unset.
					String table = posts.get(2).text().toLowerCase();

					if (table.equals("freebbs2")) {
						item.setName("자유게시판");
					} else if (table.equals("qna")) {
						item.setName("질문과답변");
					} else if (table.equals("screenshot")) {
						item.setName("스크린샷");
					} else if (table.equals("free")) {
						item.setName("뉴스/시사");
					} else if (table.equals("shaphwa")) {
						item.setName("만화/삽화");
					} else if (table.equals("drama")) {
						item.setName("드라마평점");
					} else if (table.equals("rating")) {
						item.setName("영화평점");
					} else if (table.equals("dvdtip")) {
						item.setName("정보포럼");
					} else if (table.equals("ac3board")) {
						item.setName("해외릴리즈");
					} else if (table.equals("korearip")) {
						item.setName("한국릴리즈");
					} else if (table.equals("tvrip")) {
						item.setName("TV릴리즈");
					}

					item.setSubject(posts.get(3).text());
					item.setRecommendCount(posts.get(4).text().replace(",", ""));
					item.setCommentCount(" " + posts.get(5).text() + " ");
					item.setDate(formatDate(posts.get(6).child(0).html()
							.replace("getDateFormat('", "")));
					// The second link is the article link; its href loses its first character, and
					// the uid parameter becomes the article number.
					item.setUrl(Network.URL_BASE
							+ infos.get(1).attr("href").substring(1));

					item.setArticleNumber(Uri.parse(item.getUrl()).getQueryParameter(
							"uid"));

					items.add(item);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return null;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
				return null;
			}
		default:
			break;
		}

		return items;
	}
}
