/*
 * A Handler posts relogin to the main looper, and each run reschedules itself. onStartCommand and
 * onDestroy are the only places that cancel the chain.
 */
package com.draratec.kremlin.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.draratec.kremlin.main.Preferences;
import com.draratec.kremlin.network.Network;

/**
 * Keeps the forum session alive while the app runs: logs in again with the saved id and
 * password at a fixed interval, until BoardActivity.exitApp stops it.
 */
public class SessionMaintainService extends Service {

	/**
	 * Ten minutes: 10 × 60 × 1000 = 600,000 ms.
	 */
	public static final long INTERVAL = 10 * 60 * 1000L;

	private final Handler handler = new Handler();

	private final Runnable relogin = new Runnable() {
		@Override
		public void run() {
			SharedPreferences pref = getSharedPreferences(Preferences.LOGIN, MODE_PRIVATE);
			String id = pref.getString("id", "");
			// With no saved id the login is skipped, but the task still reschedules, so a login
			// saved later is picked up.
			if (!id.isEmpty())
				Network.getInstance().login(SessionMaintainService.this, id, pref.getString("pw", ""));
			handler.postDelayed(this, INTERVAL);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing first keeps repeated start commands from stacking several chains. The first run
		// comes one full interval after each start.
		handler.removeCallbacks(relogin);
		handler.postDelayed(relogin, INTERVAL);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(relogin);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
