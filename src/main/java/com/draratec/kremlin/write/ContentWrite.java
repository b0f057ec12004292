/*
 * Screen for writing or editing a post. The launching Intent supplies the target URL, the mode
 * flags and any prefilled title and body, and the user can pick a gallery image. When the user
 * confirms the submit dialog, the screen runs a WritePostTask. The back key and the exit button
 * both open a confirmation that finishes the activity. Dialogs are created through the managed
 * showDialog/onCreateDialog pair, keyed by the two id constants.
 */
package com.draratec.kremlin.write;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.draratec.kremlin.R;
import com.draratec.kremlin.main.BoardActivity;
import com.draratec.kremlin.task.WritePostTask;
import com.actionbarsherlock.app.SherlockActivity;

public class ContentWrite extends SherlockActivity implements View.OnClickListener {
	
	private Button imageButton;
	/**
	 * These ids are constant variables, which is what lets them serve as case labels in
	 * onCreateDialog.
	 */
	private final int exitDialogId = 111;
	private final int submitDialogId = 222;
	private boolean separated;
	/**
	 * imagePath stays null until an image is picked, and null selects the WritePostTask
	 * constructor without an image.
	 */
	String url, imagePath;
	ContentTitleEditText titleEdit;
	ContentBodyEditText bodyEdit;
	boolean modify;
	Context context;
	
	
	/**
	 * Turns line breaks into HTML breaks, so "a\nb" becomes "a<br>b", before the body is handed to
	 * WritePostTask.
	 */
	public String convertNewlines(String str) {
		
		return str.replace("\n","<br>");
		
	}
	
	public boolean isSeparated() {
		
		return separated;
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != RESULT_CANCELED) {
			
			// Request code 0 matches the image chooser started in onClick; any other code is
			// ignored.
			switch(requestCode)  {
			case 0:
			
				Uri selectedImageUri = data.getData();
				// Resolves the picked content URI to a file path by reading the MediaStore DATA
				// column of the first row.
				Cursor c = getContentResolver().query(selectedImageUri, null, null, null, null);
				c.moveToNext();
				int columnIndex = c.getColumnIndex(MediaStore.Images.Media.DATA);
				String imagePath = c.getString(columnIndex);
				c.close();
				this.imagePath = imagePath;
				
				break;
			}
		}
		
	}

	@Override
	public void onBackPressed() {

		showDialog(exitDialogId);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.write_button_submit:

			showDialog(submitDialogId);
			break;
		case R.id.write_button_exit:
			showDialog(exitDialogId);
			break;
		case R.id.write_button_image:

			// ACTION_PICK on the external images URI lists gallery images, and the result comes
			// back to onActivityResult with code 0.
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(Intent.createChooser(intent, "업로드 이미지 선택"), 0);

			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the views inflated afterwards use it.
		setTheme(BoardActivity.THEME);
		this.context = this;
		super.onCreate(savedInstanceState);

		getSupportActionBar();
		
		setContentView(R.layout.content_write);

		Button submitButton = (Button) findViewById(R.id.write_button_submit);
		Button exitButton = (Button) findViewById(R.id.write_button_exit);
		imageButton = (Button) findViewById(R.id.write_button_image);
		titleEdit = (ContentTitleEditText) findViewById(R.id.write_edit_title);
		bodyEdit = (ContentBodyEditText) findViewById(R.id.write_edit_body);

		submitButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);
		imageButton.setOnClickListener(this);

		Intent i = getIntent();
		String modifiedTxt = i.getStringExtra("body");
		String modifiedTitle = i.getStringExtra("title");
		// The "sepa" flag defaults to false when absent and is exposed only through isSeparated.
		this.separated = i.getBooleanExtra("sepa", false);
		getSupportActionBar().setTitle(i.getStringExtra("actiontitle"));
		this.url = i.getStringExtra("url");
		this.modify = i.getBooleanExtra("modify", false);

		// Only in modify mode are the title and body extras copied into the fields; otherwise both
		// fields start empty.
		if (this.modify) {

			titleEdit.setText(modifiedTitle);
			bodyEdit.setText(modifiedTxt);

		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog calls this only the first time for each id, and the built dialog is reused
		// after that.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		
		case exitDialogId:
			
			builder.setTitle("확인");
			builder.setMessage("취소하시겠습니까 ? 지금까지 내용은 저장되지 않습니다.");
			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					ContentWrite.this.finish();

				}

			});
			// A null listener still dismisses the dialog, so cancelling leaves the activity open.
			builder.setNegativeButton("취소", null);
			break;

		case submitDialogId:

			builder.setTitle("확인");
			builder.setMessage("글쓰기를 완료하시겠습니까 ?");

			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Title and body are read at the moment confirm is tapped, so edits made
					// before that point are sent.
					if (imagePath == null)
						new WritePostTask(context, url, titleEdit.getText().toString(), convertNewlines(bodyEdit.getText().toString()), modify).execute();
					else
						new WritePostTask(context, url, titleEdit.getText().toString(), convertNewlines(bodyEdit.getText().toString()), modify, imagePath).execute();

				}

			});
			builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});

			break;

		default:
			break;

		}
		return builder.create();
	}
}
