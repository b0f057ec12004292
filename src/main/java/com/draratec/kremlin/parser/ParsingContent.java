/*
 * Downloads one article page with the shared session client and scrapes its body, title, author,
 * writer id, date, view count and comments out of the HTML. The constructor picks the page layout
 * from the third entry of the BoardActivity.SiteMap record for the URL's table query parameter.
 * getComments does all fetching and parsing in one call and fills the fields that the other
 * getters return. Those getters therefore give null until getComments has run. Two layouts are
 * handled, and any other layout yields null.
 */
package com.draratec.kremlin.parser;

import android.net.Uri;

import com.draratec.kremlin.item.CommentItem;
import com.draratec.kremlin.main.BoardActivity;
import com.draratec.kremlin.network.Network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ParsingContent {

	private String url;
    /**
     * Layout code from the site map: 1 and 2 select the parsers in getComments; -1 marks a URL
     * whose table was not found.
     */
    private int boardType;
	private String content;
	private String date;
	private String title;
	private String views;
	private String writerId;
	private String author;
	private ArrayList<CommentItem> comments;
	private HttpGet request;
	private String articleId;
	private Network network = Network.getInstance();
	
	/**
	 * A missing table parameter or site-map entry raises NullPointerException, which is caught to
	 * set boardType to -1, a value getComments treats as unsupported.
	 */
	public ParsingContent(String url, String articleId) {
		this.url = url;
		request = new HttpGet(this.url);
		comments = new ArrayList<CommentItem>();
		this.articleId = articleId;
        Uri uri = Uri.parse(this.url);
        try {
            this.boardType = Integer.parseInt(BoardActivity.SiteMap.get(uri
					.getQueryParameter("table"))[2]);
        } catch (NullPointerException e) {
            this.boardType = -1;
        }
	}

	public String getUrl() {
		return this.url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * Expects at least 12 leading digits in year, month, day, hour, minute order; "201305041530"
	 * becomes "2013.05.04 <15:30>". Shorter input throws StringIndexOutOfBoundsException, which
	 * getComments catches as IndexOutOfBoundsException.
	 */
	public String formatDate(String date) {
		String year, month, day, hour, minute;
		year = date.substring(0, 4) + ".";
		month = date.substring(4, 6) + ".";
		day = date.substring(6, 8) + " ";
		hour = "<" + date.substring(8, 10) + ":";
		minute = date.substring(10, 12) + ">";
		return year + month + day + hour + minute;
	}

	public String getAuthor() {
		return this.author;
	}

	/**
	 * Reads the same 12-digit layout as formatDate but puts a Korean unit word after each part and
	 * wraps the result in parentheses.
	 */
	public String formatDateKorean(String date) {
		String year, month, day, hour, minute;
		year = "(" + date.substring(0, 4) + "년 ";
		month = date.substring(4, 6) + "월 ";
		day = date.substring(6, 8) + "일 ";
		hour = date.substring(8, 10) + "시 ";
		minute = date.substring(10, 12) + "분)";
		return year + month + day + hour + minute;
	}

	/**
	 * Returns the comment list, an empty list when the page has no comment layer, or null for an
	 * error page, an unsupported layout or a caught network or index error. Each call fetches the
	 * page again and appends to the same list, so calling it twice repeats the comments.
	 */
	public ArrayList<CommentItem> getComments() {

        // page layout type taken from the site map; other types are not parsed
        switch (this.boardType) {

            case 1:

                try {

                    HttpResponse response = network.getHttpClient().execute(request);
                    String body = IOUtils.toString(response.getEntity().getContent(), "euc-kr");
                    Document d = Jsoup.parse(body);

                    // The site's error page is recognised by its title text; null is returned
                    // before any field is set.
                    if (d.getElementsByTag("title").first().text()
                            .equals("오류 메세지"))
                        return null;

                    Element contentBody = d.getElementById("ContentsLayer" + articleId);
                    // Unwrapping removes the code tags but keeps their children in place, so
                    // content holds the article HTML without those tags.
                    contentBody.select("code").unwrap();
                    content = contentBody.toString();

                    Element printLayer = d.getElementById("PrintLayer" + articleId);
                    // Starts from PrintLayer's last child and walks back through earlier siblings
                    // to the header table.
                    Element parentTable = printLayer.child(printLayer.children().size()-1);
                    while (parentTable.tagName() != "table") {

                        parentTable = parentTable.previousElementSibling();
                    }
                    // The title comes from the first bold element, or from the second when the
                    // first has empty text.
                    if (parentTable.getElementsByTag("b").get(0).text().isEmpty())
                        setTitle(parentTable.getElementsByTag("b").get(1).text());
                    else
                        setTitle(parentTable.getElementsByTag("b").get(0).text());
                    // The second right-aligned cell holds the author link, the view count and the
                    // date script.
                    Element head = parentTable.getElementsByAttributeValue("align", "right")
                            .get(1);

                    // Splits the author link's onclick arguments on commas and cuts the first and
                    // last characters of the second one, so a quoted 'abc' becomes abc.
                    String[] temp = head.getElementsByTag("a").attr("onclick").split(",");
                    writerId = temp[1].substring(1, temp[1].length() - 1);

                    // Commas are removed, so a count shown as 1,234 is stored as 1234.
                    views = head.getElementsByTag("b").first().text().replace(",", "");
                    author = head.child(0).text();
                    // Removing the script-call prefix leaves the digit string first; formatDate
                    // reads only its first 12 characters, so trailing script text is ignored.
                    date = formatDate(head.child(1).html().replace("getDateFormat('", ""));

                    Element commentParentTable = d.getElementById("Comment_Layer");
                    if (commentParentTable == null)
                        return comments;
                    // Each comment sits in an element styled width:100%.
                    Elements style = commentParentTable.getElementsByAttributeValue("style", "width:100%");
                    for (Element comment : style) {

                        CommentItem item = new CommentItem();
                        // Nesting depth comes from an indent cell seven levels up: its width
                        // divided by 20, so a width of 40 gives level 2. An empty preceding
                        // sibling means top level.
                        if ((comment.parent().parent().parent().parent().parent().parent().parent())
                                .previousElementSibling().childNodeSize() != 0)
                            item.setLevel(Integer.parseInt(comment.parent().parent().parent().parent()
                                    .parent().parent().parent().previousElementSibling().child(0)
                                    .attr("width")) / 20);
                        else
                            item.setLevel(0);

                        Elements comment_parent_tr = comment.getElementsByTag("td");
                        Element nickAndId;
                        try {
                            // A comment with no link in its first cell is shown as deleted, with
                            // empty author fields and a fixed notice, and the loop moves on.
                            nickAndId = comment_parent_tr.get(0).getElementsByTag("a").get(0);
                        } catch (IndexOutOfBoundsException e) {
                            item.setNickname("");
                            item.setUserId("");
                            item.setImageUrl("");
                            item.setDate("");
                            item.setComment("※ 본인에 의해 삭제된 댓글입니다.");
                            comments.add(item);
                            continue;
                        }
                        item.setNickname(nickAndId.text());
                        item.setUserId(nickAndId.attr("onclick").replace("getUserIdLayer(", "")
                                .replace("'", "").replace(")", "").split(",")[1]);
                        // Drops the first character of the avatar's src and prefixes URL_BASE to
                        // form the image address.
                        item.setImageUrl(Network.URL_BASE + nickAndId.child(0).attr("src").substring(1));

                        temp = comment_parent_tr.get(1).getElementsByTag("a").first().attr("href")
                                .split(",");

                        // Splits the link's href arguments on commas; the third one, without its
                        // first and last characters, is the comment id.
                        item.setCommentId(temp[2].substring(1, temp[2].length() - 1));
                        item.setDate(formatDateKorean(comment_parent_tr.get(0).child(1).child(0).html()
                                .replace("getDateFormat('", "")));

                        // Line breaks are swapped for a marker before Jsoup strips the markup to
                        // text, and the marker then becomes newlines, so the comment keeps its
                        // lines. This local content shadows the field of the same name.
                        String content = Jsoup.parse(
                                comment_parent_tr.get(comment_parent_tr.size() - 1).child(0).child(0)
                                        .child(0).html().replace("<br>", "$-$-$")).body().text();
                        item.setComment(content.replace("$-$-$", "\n").toString());

                        comments.add(item);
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
		
		// In this second layout, title, date, author and views all come from cells of the header
		// table's first child rather than from bold and right-aligned cells.
		case 2:

                try {

                    HttpResponse response = network.getHttpClient().execute(request);
                    String body = IOUtils.toString(response.getEntity().getContent(), "euc-kr");
                    Document d = Jsoup.parse(body);

                    if (d.getElementsByTag("title").first().text().equals("오류 메세지"))
                        return null;

                     Element contentBody = d.getElementById("ContentsLayer" + articleId);
                    contentBody.select("code").unwrap();
                    content = contentBody.toString();

                     Element printLayer = d.getElementById("PrintLayer" + articleId);
                    Element parentTable = printLayer.child(printLayer.children().size() - 1);
                    while (parentTable.tagName() != "table") {
                        parentTable = parentTable.previousElementSibling();
                    }
                    Element categoryTd = parentTable.child(0);
                    // The category script call becomes a bracketed prefix, so category X gives
                    // "[X] " before the bold title; for an empty category the "[]" is removed.
                    setTitle(categoryTd.child(0).getElementsByTag("script").html()
                            .replace("Skin_Category('", "[").replace("')", "] ").replace("[]", "")
                            + categoryTd.child(0).getElementsByTag("b").text());

                    String[] temp = categoryTd.child(1).getElementsByTag("a").attr("onclick")
                            .split(",");
                    writerId = temp[1].substring(1, temp[1].length() - 1);
                    // The date is read from the second script inside the first child of the info
                    // cell.
                    date = formatDate(categoryTd.child(1).child(0).getElementsByTag("script").get(1)
                            .html().replace("getDateFormat('", ""));
                    author = categoryTd.child(1).getElementsByTag("a").first().text();
                    views = categoryTd.child(1).getElementsByTag("b").first().text().replace(",", "");

                    Element commentParentTable = d.getElementById("Comment_Layer");
                    if (commentParentTable == null)
                        return comments;
                    Elements style = commentParentTable.getElementsByAttributeValue("style",
                            "width:100%");
                    Element comment;
                    Iterator<Element> iterator = style.iterator();

                    boolean isCommentFollows = false;
                    while (iterator.hasNext()) {
                        comment = iterator.next();
                        CommentItem item = new CommentItem();

                        if ((comment.parent().parent().parent().parent().parent().parent().parent())
                                .previousElementSibling().childNodeSize() != 0)
                            item.setLevel(Integer
                                    .parseInt(comment.parent().parent().parent().parent().parent()
                                            .parent().parent().previousElementSibling().child(0)
                                            .attr("width")) / 20);
                        else
                            item.setLevel(0);

                        Elements comment_parent_tr = comment.getElementsByTag("td");

                        // A width:100% element with a single cell is not a comment; it sets
                        // isCommentFollows, so the next real comment gets setAttachedImage(true).
                        if (comment_parent_tr.size() == 1) {

                            isCommentFollows = true;
                            continue;

                        } else if (isCommentFollows) {

                            item.setAttachedImage(true);
                            isCommentFollows = false;
                        }
                        Element nickAndId;
                        try {
                            nickAndId = comment_parent_tr.get(0).getElementsByTag("a").get(0);
                        } catch (IndexOutOfBoundsException e) {
                            item.setNickname("");
                            item.setUserId("");
                            item.setImageUrl("");
                            item.setDate("");
                            item.setComment("※ 본인에 의해 삭제된 댓글입니다.");
                            comments.add(item);
                            continue;
                        }
                        item.setNickname(nickAndId.text());
                        item.setUserId(nickAndId.attr("onclick").replace("getUserIdLayer(", "")
                                .replace("'", "").replace(")", "").split(",")[1]);
                        item.setImageUrl(Network.URL_BASE + nickAndId.child(0).attr("src")
                                .substring(1));

                        temp = comment_parent_tr.get(1).getElementsByTag("a").first().attr("href")
                                .split(",");

                        item.setCommentId(temp[2].substring(1, temp[2].length() - 1));
                        item.setDate(formatDateKorean(comment_parent_tr.get(0).child(1).child(0)
                                .html().replace("getDateFormat('", "")));
                        // Unlike the first layout, this takes the last cell's plain text, so
                        // breaks inside the comment are not turned into newlines.
                        item.setComment(comment_parent_tr.get(comment_parent_tr.size() - 1).text());

                        comments.add(item);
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

		// Any other boardType, including -1 from the constructor, is unsupported.
		default:
			return null;
		}
		return comments;
	}
	
	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}

	public String getViews() {
		return views;
	}

	public String getWriterId() {
		return writerId;
	}
}
