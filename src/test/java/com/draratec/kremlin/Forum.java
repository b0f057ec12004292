/*
 * Shared setup and driving steps for the Robolectric tests, built as a chain: openBoards calls
 * loggedIn, which calls fresh. The in-process forum server, the static BoardActivity flags and the
 * saved login preferences are therefore reset in that order before any screen is built. Screens
 * are read by resource id, and the board list's HeaderViewListAdapter is unwrapped to reach the
 * BoardAdapter rows. There are two ways to wait: idle() drains the main looper for work that
 * already ran inline, and waitFor polls the looper against a deadline for work that runs on other
 * threads. An offline device is simulated by marking connectivity disconnected, and an unreachable
 * site by routing the shared HTTP client through a dead proxy.
 */
package com.draratec.kremlin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.draratec.kremlin.adapter.BoardAdapter;
import com.draratec.kremlin.item.BoardItem;
import com.draratec.kremlin.main.BoardActivity;
import com.draratec.kremlin.main.Preferences;
import com.draratec.kremlin.network.Network;
import com.example.forum.ForumServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test helper: the forum replacement, a logged-in session, and waiting for the app's tasks. */
public final class Forum {

	/**
	 * loggedIn fails the calling test at once if ForumServer refuses this pair.
	 */
	public static final String ID = "tester";
	public static final String PASSWORD = "pass1234";

	private Forum() {
	}

	/**
	 * Starts the forum replacement once per JVM and gives every test a fresh store. The app's
	 * AsyncTasks run their background part at once, so idling the main looper finishes them.
	 */
	public static void fresh() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ForumServer.start();
		ForumServer.reset();
		// These flags are static, so they are cleared here to keep one test's setting from leaking
		// into the next.
		BoardActivity.setRefresh_BOARD(false);
		BoardActivity.setRefresh_CONTENT(false);
	}

	/** Logs in as the seeded user the way the login task does, with the id/password saved. */
	public static void loggedIn() {
		fresh();
		// The login goes straight through the network layer, not the login screen, so no toast or
		// activity change happens here.
		if (!Network.getInstance().requestLogin(ID, PASSWORD)) fail("login refused");
		BoardActivity._id = ID;
		// commit() writes synchronously, so a screen built right after this reads the saved id and
		// password.
		RuntimeEnvironment.getApplication().getSharedPreferences(Preferences.LOGIN, Context.MODE_PRIVATE).edit()
				.putString("id", ID).putString("pw", PASSWORD).commit();
	}

	/** The board screen as the login opens it, with its default board loaded. */
	public static BoardActivity openBoards() {
		loggedIn();
		// setup() runs the activity through create, start and resume. The idle() after it delivers
		// the default board's loaded rows.
		BoardActivity activity = Robolectric.buildActivity(BoardActivity.class).setup().get();
		idle();
		return activity;
	}

	public static ListView boardList(Activity activity) {
		// The pull-to-refresh widget wraps a plain ListView, and its adapter and click handling
		// live on that inner view.
		return ((PullToRefreshListView) activity.findViewById(R.id.lv_all)).getRefreshableView();
	}

	/** The rows the board list holds (the adapter behind the list's header and footer). */
	public static BoardAdapter boardRows(Activity activity) {
		// This cast holds only while the list has header or footer views; only then does ListView
		// wrap the adapter in a HeaderViewListAdapter.
		return (BoardAdapter) ((HeaderViewListAdapter) boardList(activity).getAdapter()).getWrappedAdapter();
	}

	public static List<String> subjects(Activity activity) {
		List<String> subjects = new ArrayList<String>();
		// boardRows is read again on every pass, so the result reflects the adapter as it is at
		// call time.
		for (int i = 0; i < boardRows(activity).getCount(); i++)
			subjects.add(((BoardItem) boardRows(activity).getItem(i)).getSubject());
		return subjects;
	}

	/** Taps row i (0 = first post) the way the list reports it, past the list's header. */
	public static void tapRow(Activity activity, int i) {
		ListView list = boardList(activity);
		// With h header views, post i sits at adapter position i + h. With one header,
		// tapRow(activity, 10) after a 10-row page hits position 11, the row after the last post.
		int position = i + list.getHeaderViewsCount();
		// getView builds a real row so the click listener receives a view; the same number is
		// passed as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Picks the side menu's row at position, as a finger does, and lets its board load. */
	public static void pickBoard(BoardActivity activity, int position) {
		ListView menu = (ListView) activity.findViewById(R.id.board_list);
		// No header offset is applied here, so position counts the menu's section-header rows too.
		menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
		idle();
	}

	/** The page the board screen shows: 0 the board, 1 the content. */
	public static int page(Activity activity) {
		return ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem();
	}

	/** Runs what the main looper has queued, the app's task results among it. */
	public static void idle() {
		// Runs only work due at the current looper time; messages posted with a delay stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the task on a thread of its own and waits for it, as the app's background part runs. */
	public static void onOwnThread(Runnable task) {
		Thread thread = new Thread(task);
		thread.start();
		try {
			// join blocks until the task ends, so the caller sees its effects. An exception thrown
			// in the task goes to that thread's uncaught handler, not to the caller.
			thread.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Turns the device's wifi and mobile networks off. */
	public static void disconnect() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each type gets a NetworkInfo in the DISCONNECTED state, so any connectivity check the
		// app makes reports no network.
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE})
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	/** Runs the steps with the network up but the site unreachable: the app's requests go to a port where nothing listens. */
	public static void unreachable(Runnable steps) {
		DefaultHttpClient client = (DefaultHttpClient) Network.getInstance().getHttpClient();
		// The client is the network layer's shared instance, so every request the steps make goes
		// through this proxy.
		client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("127.0.0.1", 9));
		try {
			steps.run();
		} finally {
			// Runs in finally so a failing assertion inside the steps still restores direct access
			// for later code that uses the same client.
			client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
	}

	/** Runs the main looper until the condition holds (background tasks run on real threads). */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is 15 seconds of wall-clock time. Each pass drains the looper before
		// checking, so results posted by worker threads are delivered before the condition is
		// read.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) return;
			try {
				// The 10 ms pause gives worker threads time to run between looper drains.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Reached only after the deadline passes without the condition ever holding.
		fail("timed out");
	}
}
