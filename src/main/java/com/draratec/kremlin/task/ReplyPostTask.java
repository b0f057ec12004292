/*
 * Builds a euc-kr form from buildForm and posts it on a background thread with the shared Network
 * client. Back on the main thread, it clears the input and reopens the content page of whichever
 * activity started it. Subclasses change only buildForm and reuse form for the common fields.
 */
package com.draratec.kremlin.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Toast;

import com.draratec.kremlin.content.ContentFragment;
import com.draratec.kremlin.main.BoardActivity;
import com.draratec.kremlin.main.BoardSearchActivity;
import com.draratec.kremlin.network.Network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Posts a comment on the post at url: a new one, a reply under parentId, or, with editId
 * "cmodify", the new text of the comment parentId. Then reloads the content page.
 */
public class ReplyPostTask extends AsyncTask<Void, Void, Boolean> {

	private Context context;
	private EditText commentInput;
	private String content;
	private Uri uri;
	protected String parentId;
	private String editId;

	public ReplyPostTask(Context context, EditText commentInput, String content, String url, String parentId, String editId) {
		super();
		this.context = context;
		this.commentInput = commentInput;
		this.content = content;
		this.uri = Uri.parse(url);
		this.parentId = parentId;
		this.editId = editId;
	}

	/** The fields of every comment request: the action on the post's table and uid. */
	protected List<NameValuePair> form(String action) {
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("action", action));
		data.add(new BasicNameValuePair("table", uri.getQueryParameter("table")));
		data.add(new BasicNameValuePair("uid", uri.getQueryParameter("uid")));
		return data;
	}

	protected List<NameValuePair> buildForm() {
		List<NameValuePair> data = form("comment_write");
		data.add(new BasicNameValuePair("RP_CONTENT", content));
		// There are three cases. A new comment (both ids null) sends RP_PARENT, write_type and
		// RP_UID empty. A reply to comment 7 sends RP_PARENT=7 and the others empty. An edit of
		// comment 7 with editId "cmodify" sends RP_PARENT empty, write_type=cmodify and RP_UID=7.
		data.add(new BasicNameValuePair("RP_PARENT", editId == null && parentId != null ? parentId : ""));
		data.add(new BasicNameValuePair("write_type", editId == null ? "" : editId));
		data.add(new BasicNameValuePair("RP_UID", editId == null ? "" : parentId));
		return data;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		HttpPost post = new HttpPost("http://www.draratec.com/draratec");
		try {
			post.setEntity(new UrlEncodedFormEntity(buildForm(), "euc-kr"));
			// The response body is read to its end and dropped, which frees the connection. Its
			// content is never checked, so any reply that arrives without an IOException counts as
			// success.
			EntityUtils.consume(Network.getInstance().getHttpClient().execute(post).getEntity());
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// On failure only a toast is shown, and the typed text stays in the input.
		if (!result) {
			Toast.makeText(context, "네트워크를 연결해주세요!!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (commentInput != null)
			commentInput.setText("");
		ContentFragment fragment;
		// Any context that is not a BoardActivity is cast to BoardSearchActivity, so the task must
		// be started from one of the two.
		if (context instanceof BoardActivity)
			fragment = ((BoardActivity) context).getContentFragment();
		else
			fragment = ((BoardSearchActivity) context).getContentFragment();
		// Clearing both ids makes the next submit a fresh top-level comment.
		fragment.setParentId(null);
		fragment.setEditId(null);
		if (context instanceof BoardActivity)
			((BoardActivity) context).showContentPage();
		else
			((BoardSearchActivity) context).showContentPage();
	}
}
