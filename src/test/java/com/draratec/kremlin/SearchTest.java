/*
 * Covers search. The action bar's SearchView and its suggestions on BoardActivity start
 * BoardSearchActivity through an intent. opened() takes that intent from Robolectric's record,
 * builds the screen and drains the looper so the first results are in. The tests then check the "[
 * field ] query" subtitle, the result subjects, paging through the more row, posts opening from
 * the results, and the conditions buildSearchParams makes.
 */
package com.draratec.kremlin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Window;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.CollapsibleActionViewWrapper;
import com.actionbarsherlock.widget.SearchView;
import com.draratec.kremlin.main.BoardActivity;
import com.draratec.kremlin.main.BoardSearchActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** The action-bar search box, from the options menu as the window creates it. */
	private static SearchView searchView(BoardActivity activity) {
		// A new menu is filled on each call, so every search works on a fresh SearchView.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		// ActionBarSherlock wraps the action view, and unwrap() returns the SearchView inside it.
		return (SearchView) ((CollapsibleActionViewWrapper) menu.findItem(R.id.tab_search_c).getActionView()).unwrap();
	}

	/** The search screen that the board screen asked to open. */
	private static BoardSearchActivity opened() {
		// Taking the intent removes it from the record, so each call gets the next started
		// activity.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BoardSearchActivity.class.getName(), intent.getComponent().getClassName());
		BoardSearchActivity search = Robolectric.buildActivity(BoardSearchActivity.class, intent).setup().get();
		Forum.idle();
		return search;
	}

	@Test
	public void theSearchBoxOpensTheResultsWhosePostsOpen() {
		BoardActivity activity = Forum.openBoards();
		// Submitting with true runs the search at once. The subtitle shows the query trimmed, with
		// its doubled space reduced to one.
		searchView(activity).setQuery(" 해바라기  키우는 ", true);
		BoardSearchActivity search = opened();
		assertEquals("[ 제목 ] 해바라기 키우는", search.getSupportActionBar().getSubtitle());
		assertEquals(Arrays.asList("해바라기 키우는 법"), Forum.subjects(search));

		Forum.tapRow(search, 0);
		// Tapping a result switches the pager to the content page, where the post's title is
		// shown.
		assertEquals(1, Forum.page(search));
		assertEquals("해바라기 키우는 법", ((TextView) search.getContentFragment().getView().findViewById(R.id.content_title)).getText());
	}

	@Test
	public void aSearchIsTitledWithItsBoard() {
		BoardActivity activity = Forum.openBoards();
		Forum.pickBoard(activity, 2); // 질문과답변
		searchView(activity).setQuery("질문", true);
		BoardSearchActivity search = opened();
		// The search screen takes its title from the board picked before searching.
		assertEquals("질문과답변", search.getSupportActionBar().getTitle());
		assertEquals(2, Forum.boardRows(search).getCount());
	}

	@Test
	public void theMoreRowOfALastPageLoadsNothing() {
		BoardActivity activity = Forum.openBoards();
		Forum.pickBoard(activity, 2); // 질문과답변, one page
		searchView(activity).setQuery("질문", true);
		BoardSearchActivity search = opened();
		Forum.disconnect();
		search.getBoardFragment().onRefresh(null); // a pull while offline puts the more row back
		Forum.idle();
		assertEquals("네트워크를 연결해주세요!!", ShadowToast.getTextOfLatestToast());
		// With two results, row 2 is the more row. Tapping it on the last page leaves the count at
		// 2 and keeps the list page showing.
		Forum.tapRow(search, 2);
		assertEquals(2, Forum.boardRows(search).getCount());
		assertEquals(0, Forum.page(search));
	}

	@Test
	public void anEmptyFirstStepGoesOnToTheOlderPosts() {
		BoardActivity activity = Forum.openBoards();
		searchView(activity).setQuery("지난", true);
		BoardSearchActivity search = opened();
		// The first step finds nothing, so row 0 is the more row, and tapping it fetches four
		// older posts.
		assertEquals(0, Forum.boardRows(search).getCount());
		Forum.tapRow(search, 0);
		assertEquals(Arrays.asList("지난 이야기 1004", "지난 이야기 1003", "지난 이야기 1002", "지난 이야기 1001"), Forum.subjects(search));
	}

	@Test
	public void eachSuggestionSearchesItsOwnField() {
		BoardActivity activity = Forum.openBoards();
		// Each case holds the query, the field label in the subtitle, and then every subject
		// expected, in order.
		String[][] cases = { // query, label, subjects found
				{"해바라기", "제목", "해바라기 키우는 법"},
				{"해바라기는 좋아합니다", "본문", "해바라기 키우는 법"},
				{"답글의", "댓글", "테스터의 질문 모음"},
				{"다른이", "댓글작성자", "테스터의 질문 모음"},
				{"테스터", "작성자", "테스터의 질문 모음", "테스터의 동영상 글"},
				{"tester", "아이디", "테스터의 질문 모음", "테스터의 동영상 글"},
		};
		for (int i = 0; i < cases.length; i++) {
			// Passing false only sets the text; onSuggestionClick(i) then picks the i-th
			// suggestion, whose order matches these cases.
			searchView(activity).setQuery(cases[i][0], false);
			activity.onSuggestionClick(i);
			BoardSearchActivity search = opened();
			assertEquals("[ " + cases[i][1] + " ] " + cases[i][0], search.getSupportActionBar().getSubtitle());
			// subList(2, ...) keeps just the expected subjects of the case.
			assertEquals(Arrays.asList(cases[i]).subList(2, cases[i].length), Forum.subjects(search));
		}
	}

	@Test
	public void resultsPageOnLikeABoard() {
		BoardActivity activity = Forum.openBoards();
		searchView(activity).setQuery("other", false);
		// Suggestion 5 searches the id field, the same as the last case above.
		activity.onSuggestionClick(5);
		BoardSearchActivity search = opened();
		assertEquals(10, Forum.boardRows(search).getCount());
		// Row 10 is the more row after the first 10 results; tapping it appends a second page of
		// 10.
		Forum.tapRow(search, 10);
		assertEquals(20, Forum.boardRows(search).getCount());
	}

	@Test
	public void aCommentersPostsAreSearchedFromItsMenu() {
		BoardActivity activity = ContentTest.openPost(1, 1);
		ContentTest.quickAction(activity, 1, "등록글 검색"); // tester's comment
		BoardSearchActivity search = opened();
		assertEquals("[ 아이디 ] tester", search.getSupportActionBar().getSubtitle());
		assertEquals(Arrays.asList("테스터의 질문 모음", "테스터의 동영상 글"), Forum.subjects(search));

		Forum.tapRow(search, 0);
		// Searching a commenter from inside the search screen reloads the results in place: the
		// list page shows again with that commenter's posts.
		ContentTest.quickAction(search, 0, "등록글 검색"); // other's comment, inside the search screen
		assertEquals(0, Forum.page(search));
		assertTrue(Forum.boardRows(search).getCount() > 2);
		assertTrue(Forum.subjects(search).contains("해바라기 키우는 법"));
	}

	@Test
	public void aBoardWithNoTableCannotBeSearched() {
		BoardActivity activity = Forum.openBoards();
		// Position 4 is the best list, which has no table, so search refuses with a toast and
		// starts nothing.
		Forum.pickBoard(activity, 4);
		searchView(activity).setQuery("해바라기", true);
		assertEquals("검색 할 수 없습니다.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void searchWordsBecomeOneConditionEach() {
		BoardActivity activity = Forum.openBoards();
		// Words are split on runs of whitespace and each becomes one LIKE condition joined by AND.
		// The second element is the query re-joined with single spaces.
		assertArrayEquals(new String[] {"BB_NAME LIKE '|||a|||' AND BB_NAME LIKE '|||b|||'", "a b"},
				activity.buildSearchParams("  a   b ", "BB_NAME"));
		assertArrayEquals(new String[] {"BB_SUBJECT LIKE '|||a|||'", "a"}, activity.buildSearchParams("a", "BB_SUBJECT"));
	}
}
