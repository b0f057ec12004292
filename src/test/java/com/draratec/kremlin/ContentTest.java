/*
 * Exercises the post page under Robolectric through the Forum helpers. A post is opened from a
 * chosen board and row, and its header, body WebView and comment rows are read. Comments are
 * written, replied to, edited and deleted through the comment bar and the QuickAction pop-up. The
 * tests also close the bar with back and save body images under Pictures/draratec. Each step that
 * sends a request is followed by Forum.idle, so its result is shown before the next check.
 */
package com.draratec.kremlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.draratec.kremlin.adapter.ContentCommentListViewAdapter;
import com.draratec.kremlin.item.CommentItem;
import com.draratec.kremlin.main.BoardActivity;
import com.draratec.kremlin.main.BoardSearchActivity;
import com.draratec.kremlin.parser.ParsingContent;
import com.draratec.kremlin.task.ImageDownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	/** The board screen on the content page of the row at i of the board at menu position. */
	static BoardActivity openPost(int menuPosition, int i) {
		BoardActivity activity = Forum.openBoards();
		Forum.pickBoard(activity, menuPosition);
		Forum.tapRow(activity, i);
		return activity;
	}

	/**
	 * Works for both activities, since each exposes its content fragment under the same getter.
	 */
	private static View content(Activity activity) {
		return activity instanceof BoardActivity ? ((BoardActivity) activity).getContentFragment().getView()
				: ((BoardSearchActivity) activity).getContentFragment().getView();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static ContentCommentListViewAdapter comments(Activity activity) {
		ListView list = (ListView) content(activity).findViewById(R.id.comment_listview);
		// The cast only succeeds because the list's adapter is a HeaderViewListAdapter wrapper.
		// The comment adapter is unwrapped so comments are counted and fetched by their own index.
		return (ContentCommentListViewAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View commentRow(Activity activity, int i) {
		ListView list = (ListView) content(activity).findViewById(R.id.comment_listview);
		return comments(activity).getView(i, null, list);
	}

	/**
	 * Presses the positive button of the newest dialog, then lets the resulting request and reload
	 * run.
	 */
	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Forum.idle();
	}

	/** Taps the comment's menu button and then the quick-action item with that title. */
	static void quickAction(Activity activity, int comment, String title) {
		// getView returns an unattached row. It is therefore added under the content view before
		// its menu button is clicked, giving the pop-up an anchor inside a window.
		ViewGroup row = (ViewGroup) commentRow(activity, comment);
		((ViewGroup) content(activity)).addView(row);
		row.findViewById(R.id.comment_spinner).performClick();
		// The newest pop-up's content view is QuickAction's track, whose children are the item
		// TextViews. Every child with the given title is clicked.
		ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < items.getChildCount(); i++)
			if (((TextView) items.getChildAt(i)).getText().equals(title)) items.getChildAt(i).performClick();
		Forum.idle();
	}

	/**
	 * Types the text, taps submit and accepts the dialog that follows.
	 */
	private static void submitComment(BoardActivity activity, String text) {
		((EditText) content(activity).findViewById(R.id.commentContent)).setText(text);
		content(activity).findViewById(R.id.submit_button).performClick();
		confirm();
	}

	private static int find(BoardActivity activity, String text) {
		// Linear search by comment text; returns -1 when no comment matches.
		for (int i = 0; i < comments(activity).getCount(); i++)
			if (text.equals(((CommentItem) comments(activity).getItem(i)).getComment())) return i;
		return -1;
	}

	@Test
	public void aPostShowsItsHeaderBodyAndComments() {
		BoardActivity activity = openPost(1, 1); // freebbs2 1124, content type 1
		assertEquals(1, Forum.page(activity));
		View view = content(activity);
		assertEquals("테스터의 질문 모음", text(view, R.id.content_title));
		assertEquals("1234", text(view, R.id.content_user_name));
		// The date line is matched by shape: a date, a time in angle brackets and a trailing
		// slash.
		assertTrue(text(view, R.id.content_date).matches("\\d{4}\\.\\d\\d\\.\\d\\d <\\d\\d:\\d\\d> /"));
		assertEquals("테스터", text(view, R.id.content_extra_text));
		ShadowWebView web = shadowOf((WebView) view.findViewById(R.id.bodyWebView));
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("둘째 줄"));

		// There are six comment rows, including a reply at level 2 and a deleted comment at index
		// 3.
		assertEquals(6, comments(activity).getCount());
		assertTrue(text(commentRow(activity, 1), R.id.comment_item_comment).matches("답글 고맙습니다.\n\\s*두 번째 줄"));
		assertEquals(0xff2e49cf, ((TextView) commentRow(activity, 1).findViewById(R.id.comment_item_commentator)).getCurrentTextColor());
		assertEquals(0xff000000, ((TextView) commentRow(activity, 0).findViewById(R.id.comment_item_commentator)).getCurrentTextColor());
		assertEquals(View.GONE, commentRow(activity, 0).findViewById(R.id.comment_item_level).getVisibility());
		assertEquals(2, ((CommentItem) comments(activity).getItem(2)).getLevel());
		assertEquals(View.VISIBLE, commentRow(activity, 2).findViewById(R.id.comment_item_level).getVisibility());
		assertEquals("※ 본인에 의해 삭제된 댓글입니다.", text(commentRow(activity, 3), R.id.comment_item_comment));
		// The deleted comment keeps its row with placeholder text but loses its menu button.
		assertEquals(View.GONE, commentRow(activity, 3).findViewById(R.id.comment_spinner).getVisibility());
	}

	@Test
	public void commentsChangeOnlyWhenTheirLoadReachesTheMainThread() {
		BoardActivity activity = Forum.openBoards();
		List<Runnable> background = new ArrayList<Runnable>();
		// Background tasks are only collected here and are run by hand.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		Forum.tapRow(activity, 1);
		// Runs the last queued task off the main thread. Its comments stay hidden until idle
		// delivers the result, so the count goes from 0 to 6.
		Forum.onOwnThread(background.get(background.size() - 1));
		assertEquals(0, comments(activity).getCount());
		Forum.idle();
		assertEquals(6, comments(activity).getCount());
	}

	@Test
	public void aPostOfContentTypeTwoShowsItsCategoryAndAttachedImage() {
		BoardActivity activity = openPost(8, 3); // ac3board 1143
		assertEquals("[드라마] 테스터의 릴리즈 정보", text(content(activity), R.id.content_title));
		assertEquals(5, comments(activity).getCount());
		assertEquals(1, ((CommentItem) comments(activity).getItem(1)).getLevel());
		// Only row 4, which has an attachment, shows the attachment image.
		assertEquals(View.VISIBLE, commentRow(activity, 4).findViewById(R.id.comment_attach_image).getVisibility());
		assertEquals(View.GONE, commentRow(activity, 0).findViewById(R.id.comment_attach_image).getVisibility());
		// a release board has no comment bar
		assertFalse(content(activity).findViewById(R.id.contentLayout).isShown());
	}

	@Test
	public void aPostOfTheUtf8BoardOpens() {
		BoardActivity activity = openPost(12, 2); // dvdtip 1148, list type 4
		assertEquals("DVD 고르는 팁", text(content(activity), R.id.content_title));
		assertTrue(shadowOf((WebView) content(activity).findViewById(R.id.bodyWebView)).getLastLoadDataWithBaseURL().data.contains("지역 코드를 보세요."));
		assertEquals(2, comments(activity).getCount());
	}

	@Test
	public void commentsAreWrittenRepliedEditedAndDeleted() {
		BoardActivity activity = openPost(1, 1);
		content(activity).findViewById(R.id.reply_button).performClick();
		assertEquals(View.GONE, content(activity).findViewById(R.id.contentLayout).getVisibility());
		submitComment(activity, "새 댓글");
		// A new comment raises the count from 6 to 7. Its index is found by text rather than
		// assumed.
		assertEquals(7, comments(activity).getCount());
		int added = find(activity, "새 댓글");
		assertTrue(added >= 0);

		// Replying through the pop-up puts the new comment at level 1, one below the comment it
		// answers.
		quickAction(activity, added, "댓댓글 달기");
		submitComment(activity, "새 답글");
		assertEquals(1, ((CommentItem) comments(activity).getItem(find(activity, "새 답글"))).getLevel());

		// Editing first loads the comment's current text into the input; submitComment then
		// replaces it.
		quickAction(activity, find(activity, "새 답글"), "댓글 수정");
		assertEquals("새 답글", ((EditText) content(activity).findViewById(R.id.commentContent)).getText().toString());
		submitComment(activity, "고친 답글");
		assertTrue(find(activity, "고친 답글") >= 0);

		quickAction(activity, find(activity, "고친 답글"), "댓글 삭제");
		// Deleting asks for confirmation. Afterwards the edited text is gone, yet the count stays
		// 8, matching the first test's deleted comment that keeps a row.
		confirm();
		assertEquals(-1, find(activity, "고친 답글"));
		assertEquals(8, comments(activity).getCount());
	}

	@Test
	public void backClosesTheCommentInputAskingWhenTextWasTyped() {
		BoardActivity activity = openPost(1, 1);
		View bar = content(activity).findViewById(R.id.contentLayout);
		content(activity).findViewById(R.id.reply_button).performClick();
		// With nothing typed, back closes the bar at once and no dialog appears.
		activity.onBackPressed();
		assertEquals(View.VISIBLE, bar.getVisibility());

		content(activity).findViewById(R.id.reply_button).performClick();
		((EditText) content(activity).findViewById(R.id.commentContent)).setText("쓰다 만 댓글");
		// With text typed, back asks first. Accepting clears the input, shows the bar again and
		// stays on the content page.
		activity.onBackPressed();
		assertEquals("취소하시겠습니까 ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("", ((EditText) content(activity).findViewById(R.id.commentContent)).getText().toString());
		assertEquals(1, Forum.page(activity));
	}

	private static File saveImage(BoardActivity activity, String url) {
		WebView web = (WebView) content(activity).findViewById(R.id.bodyWebView);
		// Fakes a long press on a body image by setting the WebView's hit test result, then builds
		// the context menu and picks its save item.
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		web.createContextMenu(menu);
		activity.onContextItemSelected(menu.findItem(R.id.save));
		Forum.idle();
		// The folder is returned whether or not the save worked; the toast tells which.
		return new File(Environment.getExternalStorageDirectory(), "Pictures/draratec");
	}

	@Test
	public void anImageOfAPostIsSavedUnderPictures() {
		BoardActivity activity = openPost(1, 4); // 1121 with an image
		File folder = saveImage(activity, "http://www.forum.example/images/photo.gif");
		assertEquals("이미지 다운로드 완료", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(folder, "photo.gif").length() > 0);
		// Saving the same URL twice leaves two files, so the second save does not overwrite the
		// first.
		saveImage(activity, "http://www.forum.example/images/photo.gif");
		assertEquals(2, folder.list().length);

		// A URL that cannot be fetched gives the failure toast.
		saveImage(activity, "http://www.forum.example/nowhere/missing.png");
		assertEquals("이미지 다운로드 실패", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedImagesAreNamedAfterTheirUrl() {
		Forum.fresh();
		// Each pair is a URL tail and the expected file name. A query string is cut off, a .php
		// name gets .jpg, and a name with no extension gets .jpg.
		String[][] names = {{"a.png?size=2", "a.png"}, {"b.php", "b.jpg"}, {"c", "c.jpg"}};
		for (String[] name : names)
			new ImageDownloadTask(RuntimeEnvironment.getApplication(), "http://www.forum.example/images/" + name[0]).execute();
		// All three downloads run before any file is checked, and a failing check names the
		// expected file.
		Forum.idle();
		for (String[] name : names)
			assertTrue(name[1], new File(Environment.getExternalStorageDirectory(), "Pictures/draratec/" + name[1]).exists());
	}

	@Test
	public void aMissingPostGivesNoComments() {
		Forum.fresh();
		// Replaces the static SiteMap with a single freebbs2 entry, so ParsingContent is built
		// without opening an activity.
		BoardActivity.SiteMap = new java.util.HashMap<String, String[]>();
		BoardActivity.SiteMap.put("freebbs2", new String[] {"", "1", "1", ""});
		// A missing uid gives null comments, while 1125, whose board row shows no comments, gives
		// a non-null result. Null marks a missing post, not an empty comment list.
		assertNull(new ParsingContent("http://www.forum.example/draratec?table=freebbs2&query=view&uid=9", "9").getComments());
		assertNotNull(new ParsingContent("http://www.forum.example/draratec?table=freebbs2&query=view&uid=1125", "1125").getComments());
	}
}
