/*
 * Downloads one image URL into a folder under the public Pictures directory and reports the
 * outcome with a toast. onPreExecute resolves and creates the target folder on the UI thread.
 * doInBackground then derives a file name from the URL, reserves a free file and streams the
 * response into it. onPostExecute shows the toast and, on success, asks the media scanner to index
 * the saved file. saveDirectory and fileName carry state between these steps.
 */
package com.draratec.kremlin.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.PatternSyntaxException;

public class ImageDownloadTask extends AsyncTask<Void, Void, Boolean> {

	private String url;
	private Context context;
	private String fileName;
	private String saveDirectory;
	private final String folderName = "draratec";

	public ImageDownloadTask(Context context, String url) {
		super();
		this.context = context;
		this.url = url;
	}

	protected Boolean downloadImage(Void... params) {
		// Takes the text after the last slash, and the next step cuts it at the first question
		// mark, so ".../a/photo.webp?x=1" becomes "photo.webp".
		fileName = url.substring(url.lastIndexOf("/") + 1);
		try {
			// strip the query string from the file name
			fileName = url.substring(url.lastIndexOf("/") + 1).split("\\?", -1)[0];
		} catch (PatternSyntaxException e) {
			e.printStackTrace();
		}

		// A name with no dot gets ".jpg" added. An extension other than jpg, jpeg, gif, png or bmp
		// is replaced, so "photo.webp" becomes "photo.jpg". The comparison is case-sensitive, so
		// "photo.JPG" also becomes "photo.jpg".
		if (fileName.lastIndexOf(".") == -1) {
			fileName = fileName + ".jpg";
		} else {
			String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
			if (!extension.equals("jpg") && !extension.equals("jpeg") && !extension.equals("gif") && !extension.equals("png") && !extension.equals("bmp")) {
				fileName = fileName.substring(0, fileName.lastIndexOf(".")) + ".jpg";
			}
		}

		try {
			URLConnection conn = new URL(url).openConnection();
			File downloadFile = new File(saveDirectory, fileName);
			int i = 0;
			// pick a random suffix until the file name is free
			do {
				// createNewFile returns false when the name is taken. A random number below 40000
				// is then inserted before the extension, for example "photo.jpg" to
				// "photo12345.jpg", and the new name is tried.
				if (downloadFile.createNewFile())
					break;
				i = (int) (Math.random() * 40000);
				downloadFile = new File(saveDirectory,
						fileName.substring(0, fileName.lastIndexOf("."))
								+ String.valueOf(i)
								+ fileName.substring(fileName.lastIndexOf(".")));
			} while (true);

			FileOutputStream outStream = new FileOutputStream(downloadFile);
			InputStream inStream = conn.getInputStream();

			byte[] buffer = new byte[1024];
			int dwn = 0;
			while (true) {
				if ((dwn = inStream.read(buffer)) <= 0)
					break;
				outStream.write(buffer, 0, dwn);
			}
			fileName = downloadFile.getAbsolutePath();
			outStream.close();
			inStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public String getPictureDirectory(String dir) {
		File f = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ Environment.DIRECTORY_PICTURES
				+ "/"
				+ dir);
		if (!f.isDirectory())
			f.mkdirs();
		return f.getAbsolutePath();
	}

	protected void showResult(Boolean result) {
		if (result) {
			Toast.makeText(context, "이미지 다운로드 완료", Toast.LENGTH_SHORT).show();
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
		} else {
			Toast.makeText(context, "이미지 다운로드 실패", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return downloadImage(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		saveDirectory = getPictureDirectory(folderName);
	}

}
