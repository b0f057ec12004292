package com.draratec.kremlin.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Deletes one's own comment commentId on the post at url, then reloads the content page.
 */
public class ReplyDeletePostTask extends ReplyPostTask {

	public ReplyDeletePostTask(Context context, String url, String commentId) {
		super(context, null, null, url, commentId, null);
	}

	@Override
	protected List<NameValuePair> buildForm() {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("action", "comment_delete"));
		data.add(new BasicNameValuePair("table", uri.getQueryParameter("table")));
		data.add(new BasicNameValuePair("uid", uri.getQueryParameter("uid")));
		data.add(new BasicNameValuePair("RP_UID", parentId));
		return data;
	}
}
