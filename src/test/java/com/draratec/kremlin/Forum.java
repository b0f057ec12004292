package com.draratec.kremlin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.draratec.kremlin.main.BoardActivity;
import com.draratec.kremlin.main.Preferences;
import com.draratec.kremlin.network.Network;
import com.example.forum.ForumServer;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test helper: the forum replacement, a logged-in session, and waiting for the app's tasks. */
public final class Forum {

	public static final String ID = "tester";
	public static final String PASSWORD = "pass1234";

	private Forum() {
	}

	/** Starts the forum replacement once per JVM and gives every test a fresh store. */
	public static void fresh() {
		ForumServer.start();
		ForumServer.reset();
		BoardActivity.setRefresh_BOARD(false);
		BoardActivity.setRefresh_CONTENT(false);
	}

	/** Logs in as the seeded user the way the login task does, with the id/password saved. */
	public static void loggedIn() {
		fresh();
		if (!Network.getInstance().requestLogin(ID, PASSWORD)) fail("login refused");
		BoardActivity._id = ID;
		RuntimeEnvironment.getApplication().getSharedPreferences(Preferences.LOGIN, Context.MODE_PRIVATE).edit()
				.putString("id", ID).putString("pw", PASSWORD).commit();
	}

	/** Runs the main looper until the condition holds (background tasks run on real threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}
}
