/*
 * Drives ParsingHTML directly against ForumServer pages, with no screen involved. Each parser
 * takes a page url and a list-type number. parseItems returns the rows, and getCurrentPage and
 * getTotalPages then report the paging read during the parse. BOARD is joined with a table name,
 * plus a page number when needed.
 */
package com.draratec.kremlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draratec.kremlin.item.BoardItem;
import com.draratec.kremlin.parser.ParsingHTML;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

	private static final String BOARD = "http://www.forum.example/draratec?table=";

	@Before
	public void setUp() {
		Forum.fresh();
	}

	@Test
	public void noticeRowsAreKeptOnAFirstPageOnly() {
		// With -1 no row is dropped by article number, so all five first-page rows come back.
		ArrayList<BoardItem> first = new ParsingHTML(BOARD + "ac3board", 3).parseItems(-1);
		assertTrue(first.get(0).isHighlighted());
		assertEquals(5, first.size());
		ArrayList<BoardItem> paged = new ParsingHTML(BOARD + "ac3board&p=1", 3).parseItems(-1);
		assertEquals(3, paged.size());
		// On page 1 the three rows carry no highlight, so notice rows are dropped past the first
		// page.
		for (BoardItem item : paged) assertFalse(item.isHighlighted());
	}

	@Test
	public void appendingKeepsOnlyRowsOlderThanTheLastOne() {
		ParsingHTML parser = new ParsingHTML(BOARD + "freebbs2&p=2", 1);
		// 1108 is the last article number already shown. Only rows numbered below it are kept, so
		// two rows remain, starting at 1107.
		ArrayList<BoardItem> rows = parser.parseItems(1108);
		assertEquals(2, rows.size());
		assertEquals("1107", rows.get(0).getArticleNumber());
		assertEquals(2, parser.getCurrentPage());
		assertEquals(3, parser.getTotalPages());
	}

	@Test
	public void anEmptyBoardGivesNoRowsAndAMissingPageNone() {
		// An empty board yields an empty list but a missing page yields null, so callers must
		// handle both.
		assertTrue(new ParsingHTML(BOARD + "tvrip", 3).parseItems(-1).isEmpty());
		assertNull(new ParsingHTML("http://www.forum.example/nowhere", 1).parseItems(-1));
	}

	@Test
	public void eachListTypeFillsItsRows() {
		BoardItem best = new ParsingHTML("http://www.forum.example/draratec?query=best", 0).parseItems(-1).get(0);
		// Rows from the best list come back with urls pointing into the table-based board address.
		assertTrue(best.getUrl().startsWith("http://www.forum.example/draratec?table="));
		BoardItem notice = new ParsingHTML(BOARD + "notice", 2).parseItems(-1).get(0);
		assertEquals("[공지]", notice.getName());
		assertEquals("admin", notice.getWriterId());
		ParsingHTML recent = new ParsingHTML("http://www.forum.example/draratec?query=recent", 5);
		// The recent list fills 10 rows and reports 5 pages.
		assertEquals(10, recent.parseItems(-1).size());
		assertEquals(5, recent.getTotalPages());
		BoardItem tip = new ParsingHTML(BOARD + "dvdtip", 4).parseItems(-1).get(0);
		assertEquals("other", tip.getWriterId());
		// The row url is built from the board's table name and the post's uid.
		assertEquals("http://www.forum.example/draratec?table=dvdtip&query=view&uid=1150", tip.getUrl());
	}
}
