package com.draratec.kremlin.parser;

import com.draratec.kremlin.network.Network;

import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Loads an article's subject and content from URL_BASE followed by the given path.
 */
public class ParsingWriteModify {

	private Network network;
	private HttpGet request;
	private String subject;
	private String content;

	public ParsingWriteModify(String url) {
		network = Network.getInstance();
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(Network.URL_BASE);
		urlBuilder.append(url);
		request = new HttpGet(urlBuilder.toString());
	}

	/**
	 * On a network or IO failure, or a page without the form's fields, the error is only printed,
	 * and subject and content keep their previous values, which are null before the first success.
	 */
	public void loadArticle() {
		Document doc;
		String result;

		try {
			doc = Jsoup
					.parse(IOUtils.toString(
							network.getHttpClient().execute(request)
									.getEntity().getContent(), "euc-kr"));
			
			this.subject = doc.getElementsByAttributeValue("name", "BB_SUBJECT").first().attr("value");
			result = doc.getElementsByAttributeValue("NAME", "BB_CONTENT").first().text();
			
			// Literal "<br>" sequences in the content become newlines.
			this.content = result.replace("<br>", "\n");
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public String getContent() {
		return this.content;
	}

	public String getSubject() {
		return this.subject;
	}
}
