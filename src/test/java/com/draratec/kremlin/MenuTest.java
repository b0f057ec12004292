/*
 * Checks BoardActivity's side menu, always on a logged-in board screen from Forum.openBoards. The
 * home item opens the menu, and a row closes it and loads its board, whatever that board's list
 * type. Positions past the readable range only toast. MainListAdapter keeps one non-selectable
 * header position per section and reports a view type per row.
 */
package com.draratec.kremlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.draratec.kremlin.adapter.MainListAdapter;
import com.draratec.kremlin.item.BoardItem;
import com.draratec.kremlin.main.BoardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private static BoardItem row(BoardActivity activity, int i) {
		return (BoardItem) Forum.boardRows(activity).getItem(i);
	}

	@Test
	public void homeOpensTheMenuAndARowOpensItsBoard() {
		BoardActivity activity = Forum.openBoards();
		View menu = activity.findViewById(R.id.menu_container);
		assertFalse(menu.isShown());
		// The action bar's home item is what toggles the side menu open.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(menu.isShown());

		Forum.pickBoard(activity, 8); // ac3board, list type 3
		assertFalse(menu.isShown());
		assertEquals("해외릴리즈", activity.getSupportActionBar().getTitle());
		assertEquals(5, Forum.boardRows(activity).getCount());
		// On a first page the notice rows come first and are highlighted, while the ordinary rows
		// after them are not.
		assertTrue(row(activity, 0).isHighlighted());
		assertEquals("[공지]", row(activity, 0).getName());
		assertFalse(row(activity, 2).isHighlighted());
		// The highlighted row's view carries this exact ColorDrawable as its background.
		assertEquals(0x88d9d9d9, ((android.graphics.drawable.ColorDrawable) Forum.boardRows(activity)
				.getView(0, null, Forum.boardList(activity)).getBackground()).getColor());
	}

	@Test
	public void everyListTypeOpensWithItsRows() {
		BoardActivity activity = Forum.openBoards();
		// position -> title, a subject on its first page
		Object[][] boards = {
				{2, "질문과답변", null}, // list type 1
				{4, "베스트", "해바라기 키우는 법"}, // 0
				{5, "최근글", null}, // 5
				{7, "공지사항", null}, // 2
				{12, "정보포럼", null}, // 4
		};
		// Each entry holds a menu position, the expected action bar title, and an optional subject
		// that must appear among the first page's rows.
		for (Object[] board : boards) {
			Forum.pickBoard(activity, (Integer) board[0]);
			assertEquals(board[1], activity.getSupportActionBar().getTitle());
			// The board's title is put in the message, so a failure names which board came back
			// empty.
			assertTrue(board[1] + " is empty", Forum.boardRows(activity).getCount() > 0);
			if (board[2] != null) assertTrue(Forum.subjects(activity).contains(board[2]));
			for (int i = 0; i < Forum.boardRows(activity).getCount(); i++) {
				// Every parsed row, whatever its list type, must have a non-blank subject and url.
				assertNotBlank(row(activity, i).getSubject());
				assertNotBlank(row(activity, i).getUrl());
			}
		}
	}

	private static void assertNotBlank(String s) {
		assertTrue(s != null && !s.trim().isEmpty());
	}

	@Test
	public void rowsPastThirteenToast() {
		BoardActivity activity = Forum.openBoards();
		// Position 14 lies past the boards the menu can open.
		Forum.pickBoard(activity, 14);
		assertEquals("지금은 열람 불가능. 차후 업데이트", ShadowToast.getTextOfLatestToast());
		// The title still shows the default board, so picking the row loaded nothing.
		assertEquals("자유 게시판", activity.getActionBar().getTitle());
	}

	@Test
	public void menuSectionsTakeOnePositionEach() {
		BoardActivity activity = Forum.openBoards();
		MainListAdapter adapter = (MainListAdapter) ((ListView) activity.findViewById(R.id.board_list)).getAdapter();
		// 18 positions, 0 to 17, four of which are section headers.
		assertEquals(4 + 5 + 4 + 3 + 2, adapter.getCount());
		for (int header : new int[] {0, 6, 11, 15}) {
			assertNull(adapter.getItem(header));
			// Section headers have no item and cannot be selected.
			assertFalse(adapter.isEnabled(header));
		}
		assertEquals(1, adapter.getItemViewType(5));
		assertEquals(2, adapter.getItemViewType(7));
		assertEquals(4, adapter.getItemViewType(17));
		// Position 18 is one past the end: the adapter returns -1 and null instead of throwing.
		assertEquals(-1, adapter.getItemViewType(18));
		assertNull(adapter.getItem(18));
	}
}
