/*
 * Exercises the main board screen under Robolectric through the Forum helpers. It covers the first
 * page's row bindings and paging by footer taps, scrolling and a pull gesture. It also checks that
 * loaded rows appear only once their result reaches the main thread, and that back exits in two
 * steps.
 */
package com.draratec.kremlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draratec.kremlin.main.BoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	/**
	 * Reads a child's text from rows built by getView, which are not attached to any window.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void defaultBoardShowsItsRows() {
		BoardActivity activity = Forum.openBoards();
		assertEquals("자유 게시판", activity.getActionBar().getTitle());
		assertEquals(10, Forum.boardRows(activity).getCount());
		ListView list = Forum.boardList(activity);
		// 1124: tester's post with five comments, 150 recommends and every marker
		View row = Forum.boardRows(activity).getView(1, null, list);
		assertEquals("테스터의 질문 모음", text(row, R.id.board_subject));
		// Only the date's shape is checked (four digits, then two and two, separated by dots), so
		// the test does not depend on the current date.
		assertTrue(text(row, R.id.board_date).matches("\\d{4}\\.\\d{2}\\.\\d{2}"));
		assertEquals("테스터", text(row, R.id.board_name));
		assertEquals("5", text(row, R.id.board_comment_count).trim());
		assertEquals(0xffefd9f1, ((ColorDrawable) row.findViewById(R.id.board_recommend).getBackground()).getColor());
		for (int marker : new int[] {R.id.board_image, R.id.board_movie, R.id.board_dot})
			assertEquals(View.VISIBLE, row.findViewById(marker).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.board_icon).getVisibility());
		// 1125: no comments, no markers, fewer than 100 recommends
		row = Forum.boardRows(activity).getView(0, null, list);
		assertEquals("0", text(row, R.id.board_comment_count).trim());
		assertEquals(View.GONE, row.findViewById(R.id.board_image).getVisibility());
		assertEquals(0xfff7ecf8, ((ColorDrawable) row.findViewById(R.id.board_recommend).getBackground()).getColor());
		// 1121: 1,500 recommends
		row = Forum.boardRows(activity).getView(4, null, list);
		assertEquals(0xffca4bd6, ((ColorDrawable) row.findViewById(R.id.board_recommend).getBackground()).getColor());
	}

	@Test
	public void footerLoadsNextPagesThenTheOlderPostsThenGoes() {
		BoardActivity activity = Forum.openBoards();
		ListView list = Forum.boardList(activity);
		int footers = list.getFooterViewsCount();
		// Each tap at the row count hits the spot just past the last row, where the footer sits.
		// The count goes from 10 to 20, then 25, then 29. Index 25 is the first row added by the
		// last step.
		for (int expected : new int[] {20, 25, 29}) {
			Forum.tapRow(activity, Forum.boardRows(activity).getCount());
			assertEquals(expected, Forum.boardRows(activity).getCount());
		}
		assertEquals("지난 이야기 1004", Forum.subjects(activity).get(25));
		// After the last load the footer is gone, leaving one fewer than at the start.
		assertEquals(footers - 1, list.getFooterViewsCount());
	}

	@Test
	public void aLoadChangesTheShownRowsOnlyWhenItsResultReachesTheMainThread() {
		BoardActivity activity = Forum.openBoards();
		// Background work now runs on its own thread, so only the main looper decides when results
		// show.
		ShadowPausedAsyncTask.overrideExecutor(Forum::onOwnThread);
		ListView list = Forum.boardList(activity);
		// List positions count header views first, so the footer sits at 10 plus the header count.
		int footer = 10 + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
		// Right after the click the count is still 10; only Forum.idle lets the result through and
		// raises it to 20.
		assertEquals(10, Forum.boardRows(activity).getCount());
		Forum.idle();
		assertEquals(20, Forum.boardRows(activity).getCount());
	}

	/** A finger pulling the list down from its top and letting go. */
	private static void pull(View view) {
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 10 and moves through 40 and 70 to 700 in 10 ms steps. It lifts
		// at 700 after 50 ms, a drag of 690 px.
		float[] ys = {10, 40, 70, 700};
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		for (int i = 1; i < ys.length; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
		Forum.idle();
	}

	@Test
	public void pullingReloadsTheFirstPageAndScrollingToTheEndLoadsTheNext() {
		BoardActivity activity = Forum.openBoards();
		Forum.tapRow(activity, Forum.boardRows(activity).getCount());
		assertEquals(20, Forum.boardRows(activity).getCount());

		// The pull drops the second page and reloads the first, so 20 rows become 10.
		pull(activity.findViewById(R.id.lv_all));
		assertEquals(10, Forum.boardRows(activity).getCount());

		// Selecting the position past the last row scrolls the list to its end, which loads the
		// next page once the looper is idle.
		Forum.boardList(activity).setSelection(Forum.boardRows(activity).getCount());
		Forum.idle();
		assertEquals(20, Forum.boardRows(activity).getCount());
	}

	@Test
	public void backOnTheBoardAsksOnceThenExits() {
		BoardActivity activity = Forum.openBoards();
		Forum.tapRow(activity, 0);
		assertEquals(1, Forum.page(activity));
		activity.onBackPressed();
		assertEquals(0, Forum.page(activity));

		// On the board page the first back only shows a toast and leaves the activity running; the
		// second back finishes it.
		activity.onBackPressed();
		assertEquals("BACK 버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
