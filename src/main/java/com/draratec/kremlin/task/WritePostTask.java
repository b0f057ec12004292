/*
 * Posts a new or edited article to the board site in the background, optionally uploading one
 * image first. onPreExecute shows a blocking progress dialog, doInBackground calls submitPost, and
 * onPostExecute passes the result to finishPost. finishPost closes the dialog and either finishes
 * the calling editor or shows an error toast. submitPost first sends the image as multipart form
 * data to the upload endpoint and reads the stored file name from the reply. It then sends the
 * article as an EUC-KR url-encoded form through the shared client from Network. The board URL's
 * table and uid query parameters select the target board and post.
 */
package com.draratec.kremlin.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.draratec.kremlin.main.BoardActivity;
import com.draratec.kremlin.main.BoardSearchActivity;
import com.draratec.kremlin.network.Network;
import com.draratec.kremlin.write.ContentWrite;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class WritePostTask extends AsyncTask<Void, Void, Boolean> {
	
		private String boardUrl;
		private String subject;
		private String content;
		private String filePath;
		private Context context;
		private Uri uri;
		private boolean modify;
		private ProgressDialog progressDialog;
		/**
		 * Set only by the size check in submitPost, and read by finishPost to choose which failure
		 * message to show.
		 */
		private boolean tooLarge;

		public WritePostTask(Context context, String url, String subject, String content, boolean modify) {
			super();
			this.context = context;
			this.progressDialog = new ProgressDialog(this.context);
			this.subject = subject;
			this.content = content;
			this.boardUrl = url;
			this.modify = modify;
			// Parsed once here so that both requests can read the table and uid query parameters.
			this.uri = Uri.parse(boardUrl);
		}
		
		public WritePostTask(Context context, String url, String subject, String content, boolean modify, String filePath) {
			super();
			this.context = context;
			this.progressDialog = new ProgressDialog(this.context);
			this.subject = subject;
			this.content = content;
			this.filePath = filePath;
			this.boardUrl = url;
			this.modify = modify;
			this.uri = Uri.parse(boardUrl);
		}

		protected Boolean submitPost(Void... params) {
			HttpClient httpClient = Network.getInstance().getHttpClient();
			String uploadFileName = null;
		
			if (filePath != null) {
				// random 13-digit number for the multipart boundary
				Random random = new Random();
				BigInteger base = new BigInteger("10");
				BigInteger pow_result = base.pow(13);
				BigInteger pow_result2 = base.pow(12);
				BigInteger target;
				// Draws a 100-bit random number, takes it modulo 10^13 and retries while it is
				// below 10^12. This leaves exactly 13 decimal digits, for example 4821937465012.
				do {
					target = new BigInteger(100, random);
					target = target.remainder(pow_result);
				} while (target.compareTo(pow_result2) < 0);
		
				String boundary = "---------------------------" + target.toString();
				HttpPost post = new HttpPost("http://www.draratec.com/bbs/lib/module/upload/upload.php");
				// The boundary in this header must equal the one handed to the MultipartEntity
				// below, or the parts could not be split.
				post.setHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
				post.setHeader("Host", "www.draratec.com");
				post.setHeader("Referer", "http://www.draratec.com/bbs/lib/module/upload/upform.php?table=" + uri.getQueryParameter("table") + "&orign_files=&orign_size=&html=HTML");
				post.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:20.0) Gecko/20100101 Firefox/20.0");
				post.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
				post.setHeader("Accept-Language", "ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3");
				post.setHeader("Connection", "keep-alive");
		
				MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, boundary, Charset.forName("euc-kr"));
				try {
					multipartEntity.addPart("action", new StringBody("upload"));
					multipartEntity.addPart("table", new StringBody(uri.getQueryParameter("table")));
					multipartEntity.addPart("MaxUp_Size", new StringBody("1024"));
					multipartEntity.addPart("wr_id", new StringBody(""));
					multipartEntity.addPart("SubmitBtn", new StringBody("첨부하기"));
		
					// The extension is the text after the last dot, lowercased for the MIME
					// lookup. A path with no dot yields the whole path here.
					String string = filePath.substring(filePath.lastIndexOf(".") + 1);
					String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(string.toLowerCase());
					File file = new File(filePath);

					// 1024 * 1024 = 1,048,576 bytes. A file this size or larger is rejected before
					// any network call, and tooLarge is set.
					if (file.length() >= 1024 * 1024) {
						tooLarge = true;
						return false;
					}

					FileBody fileBody = new FileBody(file, file.getName(), mimeType, "euc-kr");
		
					multipartEntity.addPart("upFile", fileBody);
		
					post.setEntity(multipartEntity);
					HttpResponse response = httpClient.execute(post);
					String body = IOUtils.toString(response.getEntity().getContent(), "euc-kr");
					// Line breaks are flattened because "." in the pattern does not match line
					// terminators, and matches() must span the whole body.
					body = body.replace("\n", " ").replace("\r", " ");
					// Group 1 captures the stored file name that the server reports. It is later
					// used in the image tag and in BB_FILE.
					Pattern p = Pattern.compile(".+upload.php\\?filename\\=(.+)\\&filesize\\=(\\d+).+");
					Matcher m2 = p.matcher(body);
					if (!m2.matches()) {
						return false;
					}
					uploadFileName = m2.group(1);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					return false;
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
		
		
			if (filePath != null) {
				// Prepends an image tag pointing at the table's upload folder, so the uploaded
				// picture appears above the text.
				content = "<img src=\"http://www.draratec.com/bbs/table/" + uri.getQueryParameter("table") + "/upload/" + uploadFileName + "\"><br>" + content;
			}
		
	
			ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("action", "write_data"));
			data.add(new BasicNameValuePair("mbid", BoardActivity._id));
			data.add(new BasicNameValuePair("isRoot", "0"));
			
			// Editing sends write_type "modify" with the post's uid taken from the board URL. A
			// new post instead gets a fixed marker appended to its content.
			if (modify) {
				data.add(new BasicNameValuePair("table", uri.getQueryParameter("table")));
				data.add(new BasicNameValuePair("write_type", "modify"));
				data.add(new BasicNameValuePair("uid", uri.getQueryParameter("uid")));
			} else {
				data.add(new BasicNameValuePair("table", uri.getQueryParameter("table")));
				content += "<br>#AC3Kor#";
			}
			
			// Nparam is "." followed by the board URL and "&query=write".
			data.add(new BasicNameValuePair("Nparam", "." + boardUrl + "&query=write"));
			data.add(new BasicNameValuePair("useup", "1"));
			data.add(new BasicNameValuePair("uselk", "1"));
			data.add(new BasicNameValuePair("BB_SUBJECT", subject));
			data.add(new BasicNameValuePair("BB_CATEGORY", ""));
			data.add(new BasicNameValuePair("BB_HOME_URL", "http://"));
			data.add(new BasicNameValuePair("BB_PREVIEW", ""));
			data.add(new BasicNameValuePair("BB_HTML", "HTML"));
			data.add(new BasicNameValuePair("BB_CONTENT", content));
			if (filePath != null) {
				// The "%3B" suffix is passed as literal text after the uploaded file name.
				data.add(new BasicNameValuePair("BB_FILE", uploadFileName + "%3B"));
			}
			data.add(new BasicNameValuePair("BB_LINK", ""));
			data.add(new BasicNameValuePair("BB_PASS", ""));
			
			
		
			HttpPost post = new HttpPost("http://www.draratec.com/draratec");
		
			try {
				post.setEntity(new UrlEncodedFormEntity(data, "euc-kr"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			post.setHeader("Content-Type", "application/x-www-form-urlencoded");
			post.setHeader("Host", "www.draratec.com");
			post.setHeader("Referer", "http://www.draratec.com/draratec?table=" + uri.getQueryParameter("table") + "&query=write");
			post.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:20.0) Gecko/20100101 Firefox/20.0");
			post.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			post.setHeader("Accept-Language", "ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3");
			post.setHeader("Connection", "keep-alive");
		
			try {
				// The response is consumed only to release the connection and is not inspected.
				// True therefore means the request completed without an exception.
				EntityUtils.consume(httpClient.execute(post).getEntity());
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			return true;
		}
		
		/**
		 * Runs on the UI thread after submitPost. On success it casts context to ContentWrite, so
		 * the task must be started from that activity.
		 */
		protected void finishPost(Boolean success) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (success) {
				// An edit flags the content view for refresh, in BoardSearchActivity or
				// BoardActivity depending on isSeparated. A new post flags the board list, but
				// only when not separated.
				if (modify) {
					if (((ContentWrite) context).isSeparated()) {
						BoardSearchActivity.setRefresh_CONTENT(true);
					} else {
						BoardActivity.setRefresh_CONTENT(true);
					}
				} else {
					if (!((ContentWrite) context).isSeparated()) {
						BoardActivity.setRefresh_BOARD(true);
					}
				}
				((ContentWrite) context).finish();
			} else {
				Toast.makeText(context, tooLarge ? "이미지 용량 초과 (1MB)" : "글쓰기를 할 수 없습니다.", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return submitPost(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			finishPost(result);
		}
			
		/**
		 * Runs on the UI thread before the background work. The dialog cannot be cancelled, so it
		 * stays up until finishPost dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			progressDialog.setMessage("글쓰기 완료 중..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
}
