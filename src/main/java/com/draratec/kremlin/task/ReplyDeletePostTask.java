/*
 * Reuses ReplyPostTask's request, network and reload steps and changes only the form fields.
 */
package com.draratec.kremlin.task;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Deletes one's own comment commentId on the post at url, then reloads the content page.
 */
public class ReplyDeletePostTask extends ReplyPostTask {

	public ReplyDeletePostTask(Context context, String url, String commentId) {
		// The comment id travels in the parentId slot. With no input view, content or edit id,
		// only parentId is read.
		super(context, null, null, url, commentId, null);
	}

	@Override
	protected List<NameValuePair> buildForm() {
		List<NameValuePair> data = form("comment_delete");
		data.add(new BasicNameValuePair("RP_UID", parentId));
		return data;
	}
}
