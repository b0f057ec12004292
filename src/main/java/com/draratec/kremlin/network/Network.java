/*
 * Holds one shared HTTP client and the login session cookies for the forum site, reached through
 * getInstance. login starts a LoginTask, and its onPreExecute cancels the task when the calling
 * Login, MainLogin or SessionMaintainService has no network. Otherwise doInBackground posts the
 * credentials via requestLogin, and onPostExecute stores them in shared preferences and closes or
 * advances the login screen. requestLogin keeps the client's cookie store after a successful
 * login, and getHttpClient reattaches it, so later requests from other classes share the session.
 */
package com.draratec.kremlin.network;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.draratec.kremlin.main.BoardActivity;
import com.draratec.kremlin.main.Login;
import com.draratec.kremlin.main.MainLogin;
import com.draratec.kremlin.service.SessionMaintainService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Network {

	public static String URL_BASE = "http://www.forum.example";
	/**
	 * Set only by requestLogin: the client's store after an accepted login, null after a rejected
	 * one.
	 */
	private CookieStore cookieStore = null;
	private DefaultHttpClient httpClient = null;
	/**
	 * Written by LoginTask.onPreExecute: true when a login request is about to be sent, false when
	 * it was cancelled for lack of network.
	 */
	private boolean loginPending;
	private static Network instance = null;
	private boolean loggedIn = false;

	// codes returned by getConnectionType
	private int wifiType = ConnectivityManager.TYPE_WIFI;
	private int mobileType = 2;
	int noneType = 0;
	
	/**
	 * Returns wifiType if Wi-Fi is connected or connecting, else mobileType if mobile data is,
	 * else noneType; Wi-Fi is checked first, so it wins when both are up. A NullPointerException,
	 * for example when no info exists for a network type, maps to noneType.
	 */
	private int getConnectionType(Service service) {
		
		try {			
			ConnectivityManager connManager =
					(ConnectivityManager)service.getApplication()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo.State wifiState = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (wifiState == NetworkInfo.State.CONNECTED
					|| wifiState == NetworkInfo.State.CONNECTING)
				
				return wifiType;
			
			NetworkInfo.State mobileState = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if (mobileState == NetworkInfo.State.CONNECTED
					|| mobileState == NetworkInfo.State.CONNECTING)
				
				return mobileType;
			
			else return noneType;
			
		} catch (java.lang.NullPointerException e) {
			return noneType;
		}
	}

    /**
     * Same check as the Service overload, reached through an Activity's application.
     */
    final int getConnectionType(Activity activity) {

		try {
			ConnectivityManager connManager =
                    (ConnectivityManager) activity.getApplication()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo.State wifiState = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (wifiState == NetworkInfo.State.CONNECTED
					|| wifiState == NetworkInfo.State.CONNECTING)

				return wifiType;

			NetworkInfo.State mobileState = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if (mobileState == NetworkInfo.State.CONNECTED
					|| mobileState == NetworkInfo.State.CONNECTING)

				return mobileType;

			else return noneType;

		} catch (java.lang.NullPointerException e) {
			return noneType;
		}
	}

	/**
	 * Creates the single instance lazily and without locking, so the first call should come from
	 * one thread.
	 */
	public static Network getInstance() {
		if (instance == null)
			instance = new Network();
		return instance;
	}

	/**
	 * Creates the client on first use; once a login cookie store exists it is attached on every
	 * call, so requests through this client carry the session.
	 */
	public HttpClient getHttpClient() {
		if (httpClient == null)
			httpClient = new DefaultHttpClient();
		if (cookieStore != null)
			httpClient.setCookieStore(cookieStore);

		return httpClient;

	}

	public void login(Context context, String id, String pw) {
		new LoginTask(context).execute(id, pw);
	}

	public void setLoginPending(boolean value) {
		loginPending = value;
	}

	public boolean isNetworkAvailable(Activity activity) {
		return noneType != getConnectionType(activity);
	}

	/**
	 * id and pw are kept as fields by doInBackground so that handleLoginResult can save them on
	 * the main thread after success.
	 */
	public class LoginTask extends AsyncTask<String, Void, Boolean> {

		protected Context context;
		private String id;
		private String pw;

		protected LoginTask(Context context) {
			this.context = context;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return attemptLogin(params);
		}

		protected Boolean attemptLogin(String... params) {
			id = params[0];
			pw = params[1];
			return Network.getInstance().requestLogin(id, pw);
		}

		@Override
		protected void onPreExecute() {

			// Only these three context types are checked; with any other context the task runs
			// without a connectivity check and loginPending stays unchanged.
			if (context instanceof Login) {
				if (noneType == getConnectionType((Login) context)) {
					// Cancelling in onPreExecute makes AsyncTask skip doInBackground and call
					// onCancelled, which shows the toast asking for a network connection.
					this.cancel(true);
					setLoginPending(false);
				}
				else setLoginPending(true);
			} else if (context instanceof MainLogin) {
				if (noneType == getConnectionType((MainLogin) context)) {
					this.cancel(true);
					setLoginPending(false);
				}
				else setLoginPending(true);
			} else if (context instanceof SessionMaintainService) {
				if (noneType ==
                        getConnectionType((SessionMaintainService) context)) {
					
					this.cancel(true);
					setLoginPending(false);
				}
				else setLoginPending(true);
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			handleLoginResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			Toast.makeText(context, "네트워크를 연결해주세요.", Toast.LENGTH_SHORT)
					.show();
		}

		protected void handleLoginResult(Boolean result) {

			// A SessionMaintainService context gets no toast and nothing stored; only the two
			// login screens react to the result.
			if (context instanceof MainLogin || context instanceof Login)
				if (result) {

					BoardActivity._id = id;
					Toast.makeText(context, "로그인 성공!!!", Toast.LENGTH_SHORT)
							.show();

					if (context instanceof MainLogin) {
						
						// From MainLogin, success opens BoardActivity, then saves id and pw under
						// DraraTec_Login preferences and finishes the login screen.
						Intent it = new Intent(context, BoardActivity.class);
						context.startActivity(it);
						
						SharedPreferences.Editor prefe = context.getSharedPreferences(
								"DraraTec_Login", Activity.MODE_PRIVATE).edit();
						prefe.putString("id", id);
						prefe.putString("pw", pw);
						prefe.commit();
						((MainLogin) context).finish();
						
					} else if (context instanceof Login) {
						
						SharedPreferences.Editor prefe = context.getSharedPreferences(
								"DraraTec_Login", Activity.MODE_PRIVATE).edit();
						prefe.putString("id", id);
						prefe.putString("pw", pw);
						prefe.commit();
						((Login) context).finish();
					}
				} else {
					Toast.makeText(context, "로그인 실패!!!", Toast.LENGTH_SHORT)
							.show();
				}
		}
	};

	/**
	 * Returns true only when the POST completes and its body lacks the site's error phrase; any
	 * exception returns false and leaves cookieStore and loggedIn unchanged.
	 */
	public boolean requestLogin(String id, String pw) {

		boolean valid = true;
		try {

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("pwd", "%2F"));
			pairs.add(new BasicNameValuePair("MB_ID", id));
			pairs.add(new BasicNameValuePair("MB_PW", pw));

			HttpPost httpPost = new HttpPost("http://www.forum.example/lib/login");
            // The form is encoded as euc-kr, the same charset used to read the reply.
            httpPost.setEntity(new UrlEncodedFormEntity(pairs, "euc-kr"));

            httpPost.setHeader("Host", "www.forum.example");
            httpPost.setHeader("User-Agent",
                    "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:20.0) Gecko/20100101 Firefox/20.0");
            httpPost.setHeader("Accept",
                    "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            httpPost.setHeader("Accept-Language", "ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3");
            httpPost.setHeader("Referer", "http://www.forum.example/");
            httpPost.setHeader("Connection", "keep-alive");
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");

			HttpResponse response = getHttpClient().execute(httpPost);

			// Login success is judged from the page text: a fixed error phrase in the euc-kr body
			// means rejected credentials and clears the stored cookies.
			if (IOUtils.toString(response.getEntity().getContent(), "euc-kr").contains(
					"잘못 되었습니다")) {

				cookieStore = null;
				loggedIn = false;
				valid = false;

			} else {

                // Reads the field httpClient, which getHttpClient created just above, and keeps
                // its session cookies for later calls.
                cookieStore = httpClient.getCookieStore();
                loggedIn = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			valid = false;
		}

        return valid;
	}
	
	public boolean isLoggedIn() {
		return loggedIn;
	}
}
