package com.draratec.kremlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.draratec.kremlin.main.BoardActivity;
import com.draratec.kremlin.main.BoardSearchActivity;
import com.draratec.kremlin.network.Network;
import com.draratec.kremlin.write.ContentWrite;

import java.io.File;
import java.nio.file.Files;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WriteTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static ContentWrite editor(Intent intent) {
		assertEquals(ContentWrite.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ContentWrite.class, intent).setup().get();
	}

	private static void submit(ContentWrite editor, String title, String body) {
		((EditText) editor.findViewById(R.id.write_edit_title)).setText(title);
		((EditText) editor.findViewById(R.id.write_edit_body)).setText(body);
		editor.findViewById(R.id.write_button_submit).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Forum.idle();
	}

	/** The gallery hands back an image file of the given size. */
	private void pickImage(ContentWrite editor, int size) throws Exception {
		File image = folder.newFile("picked" + size + ".png");
		Files.write(image.toPath(), new byte[size]);
		Uri uri = Uri.parse("content://gallery.test/images/" + size);
		shadowOf(editor.getContentResolver()).setCursor(uri, new BaseCursor() {
			@Override
			public boolean moveToNext() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
			}

			@Override
			public String getString(int column) {
				return image.getPath();
			}

			@Override
			public void close() {
			}
		});
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
		editor.findViewById(R.id.write_button_image).performClick();
		shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	private static String body(Activity activity) {
		WebView web = (WebView) activity.findViewById(R.id.bodyWebView);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.content_title)).getText().toString();
	}

	@Test
	public void aNewPostWithAnImageShowsOnTheBoard() throws Exception {
		ActivityController<BoardActivity> board = Robolectric.buildActivity(BoardActivity.class);
		Forum.loggedIn();
		board.setup();
		Forum.idle();
		shadowOf(board.get()).clickMenuItem(R.id.item_write_c);
		ContentWrite editor = editor(nextStarted());
		assertEquals("자유게시판", editor.getActionBar().getTitle());
		pickImage(editor, 2000);
		submit(editor, "새 글 제목", "첫 줄\n둘째 줄");
		assertTrue(editor.isFinishing());

		board.pause().resume();
		Forum.idle();
		assertEquals("새 글 제목", Forum.subjects(board.get()).get(0));
		Forum.tapRow(board.get(), 0);
		String body = body(board.get()).replaceAll("\\s*\n\\s*", "");
		assertTrue(body, body.matches(".*<img src=\"http://www.draratec.com/bbs/table/freebbs2/upload/[^\"]+\\.png\"><br>첫 줄<br>둘째 줄<br>#AC3Kor#.*"));
	}

	@Test
	public void anImageOfAMegabyteIsRefused() throws Exception {
		BoardActivity board = Forum.openBoards();
		shadowOf(board).clickMenuItem(R.id.item_write_c);
		ContentWrite editor = editor(nextStarted());
		pickImage(editor, 1024 * 1024);
		submit(editor, "큰 그림", "본문");
		assertEquals("이미지 용량 초과 (1MB)", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());
		assertFalse(Forum.subjects(board).contains("큰 그림"));
	}

	@Test
	public void whenTheSiteFailsTheEditorStaysOpen() throws Exception {
		BoardActivity board = Forum.openBoards();
		shadowOf(board).clickMenuItem(R.id.item_write_c);
		ContentWrite editor = editor(nextStarted());
		Forum.unreachable(() -> submit(editor, "못 간 글", "본문"));
		assertFalse(editor.isFinishing());
		assertEquals("글쓰기를 할 수 없습니다.", ShadowToast.getTextOfLatestToast());

		((DefaultHttpClient) Network.getInstance().getHttpClient()).getCookieStore().clear(); // the session ran out
		pickImage(editor, 2000);
		ShadowToast.reset();
		submit(editor, "못 간 글", "본문");
		assertFalse(editor.isFinishing());
		assertEquals("글쓰기를 할 수 없습니다.", ShadowToast.getTextOfLatestToast());

		Forum.tapRow(board, 1); // 1124 by tester
		shadowOf(board).clickMenuItem(R.id.item_modify_c);
		Forum.idle();
		editor(nextStarted());
	}

	@Test
	public void theNoticeBoardRefusesAndLeavingTheEditorAsksFirst() {
		BoardActivity board = Forum.openBoards();
		shadowOf(board).clickMenuItem(R.id.item_write_c);
		ContentWrite editor = editor(nextStarted());
		editor.onBackPressed();
		assertEquals("취소하시겠습니까 ? 지금까지 내용은 저장되지 않습니다.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(editor.isFinishing());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Forum.idle();
		assertTrue(editor.isFinishing());

		board = ContentTest.openPost(7, 0); // notice board
		board.onBackPressed();
		shadowOf(board).clickMenuItem(R.id.item_write_c);
		assertEquals("글쓰기를 할 수 없습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onesOwnPostIsModifiedAndAnothersRefused() {
		ActivityController<BoardActivity> board = Robolectric.buildActivity(BoardActivity.class);
		Forum.loggedIn();
		board.setup();
		Forum.idle();
		Forum.tapRow(board.get(), 0); // 1125 by other
		shadowOf(board.get()).clickMenuItem(R.id.item_modify_c);
		assertEquals("수정 할 수 없습니다.", ShadowToast.getTextOfLatestToast());

		board.get().onBackPressed();
		Forum.idle();
		Forum.tapRow(board.get(), 1); // 1124 by tester
		shadowOf(board.get()).clickMenuItem(R.id.item_modify_c);
		Forum.idle();
		ContentWrite editor = editor(nextStarted());
		assertEquals("테스터의 질문 모음", ((EditText) editor.findViewById(R.id.write_edit_title)).getText().toString());
		assertTrue(((EditText) editor.findViewById(R.id.write_edit_body)).getText().toString().contains("첫 줄\n둘째 줄"));
		submit(editor, "고친 제목", "고친 본문");
		assertTrue(editor.isFinishing());

		board.pause().resume();
		Forum.idle();
		assertEquals("고친 제목", title(board.get()));
		assertTrue(body(board.get()).contains("고친 본문"));
		assertFalse(body(board.get()).contains("#AC3Kor#"));
	}

	@Test
	public void aPostModifiedFromTheSearchScreenRefreshesThere() {
		Forum.loggedIn();
		Robolectric.buildActivity(BoardActivity.class).setup();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardSearchActivity.class)
				.putExtra("url", "http://www.forum.example/draratec?table=freebbs2&where=BB_MB_ID&keyword=tester")
				.putExtra("table", "freebbs2").putExtra("title", "자유게시판").putExtra("query", "[ 아이디 ] tester");
		ActivityController<BoardSearchActivity> search = Robolectric.buildActivity(BoardSearchActivity.class, intent).setup();
		Forum.idle();
		Forum.tapRow(search.get(), 1); // 1122 by tester
		shadowOf(search.get()).clickMenuItem(R.id.item_modify_c);
		Forum.idle();
		submit(editor(nextStarted()), "검색에서 고친 제목", "본문");
		search.pause().resume();
		Forum.idle();
		assertEquals("검색에서 고친 제목", title(search.get()));
	}
}
