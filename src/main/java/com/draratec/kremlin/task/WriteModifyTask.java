/*
 * Loads an existing article in the background and then opens the ContentWrite editor pre-filled
 * with it for editing. doInBackground runs parseContent, which builds a ParsingWriteModify for the
 * URL and loads the article into it. onPostExecute reads the subject and content back from that
 * parser, so it depends on parseContent having run first.
 */
package com.draratec.kremlin.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.draratec.kremlin.parser.ParsingWriteModify;
import com.draratec.kremlin.write.ContentWrite;

public class WriteModifyTask extends AsyncTask<Void, Void, Void> {

	private String url;
	private Context context;
	private ParsingWriteModify parser;
	private boolean separator = false;

	public WriteModifyTask(Context context, String url) {
		super();
		this.context = context;
		this.url = url;
	}

	public WriteModifyTask(Context context, String url, boolean separator) {
		super();
		this.context = context;
		this.url = url;
		this.separator = separator;
	}

	protected Void parseContent(Void... params) {
		parser = new ParsingWriteModify(url);
		parser.loadArticle();
		return null;
	}

	protected void openEditor(Void v) {
		Intent i = new Intent(context, ContentWrite.class);
		i.putExtra("body", parser.getContent());
		i.putExtra("title", parser.getSubject());
		i.putExtra("url", url);
		// "modify" marks the editor as editing an existing post. "sepa" passes the separator flag,
		// which is false unless the three-argument constructor set it.
		i.putExtra("modify", true);
		i.putExtra("sepa", separator);
		context.startActivity(i);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return parseContent(params);
	}

	@Override
	protected void onPostExecute(Void v) {
		openEditor(v);
	}

}
