/*
 * Shows one board's search results on two swipe pages. Page 0 is a BoardFragment built from the
 * intent's url and the table's SiteMap entry, and page 1 is a ContentFragment. openContent loads a
 * post into page 1 and turns to it. Back returns to page 0 and then finishes the activity. The
 * modify item opens an edit only for one's own post on page 1. A static refresh flag, shared by
 * all instances, is consumed by the next onResume.
 */
package com.draratec.kremlin.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.draratec.kremlin.R;
import com.draratec.kremlin.adapter.ViewPagerAdapter;
import com.draratec.kremlin.content.ContentFragment;
import com.draratec.kremlin.task.WriteModifyTask;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * The search results of one board (intent extras query, url, table, title) in the same
 * board / content pages as BoardActivity, under the same member names.
 */
public class BoardSearchActivity extends SherlockFragmentActivity {

	public static boolean Refresh_CONTENT = false;
	public static boolean isRefresh_CONTENT() {
		return Refresh_CONTENT;
	}
	public static void setRefresh_CONTENT(boolean ref) {
		Refresh_CONTENT = ref;
	}

	private BoardFragment boardFragment;
	private ContentFragment contentFragment;
	private ViewPagerAdapter pagerAdapter;
	private ViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate, and the progress feature must be requested
		// before setContentView, or they do not take effect.
		setTheme(BoardActivity.THEME);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		Intent intent = getIntent();
		String table = intent.getStringExtra("table");
		// SiteMap is looked up by the table extra, and element 1 of its entry is parsed as an int.
		// A table with no entry fails with a NullPointerException, and a non-numeric element fails
		// with a NumberFormatException.
		boardFragment = new BoardFragment(intent.getStringExtra("url"),
				Integer.parseInt(BoardActivity.SiteMap.get(table)[1]), true);
		contentFragment = new ContentFragment();
		// The list order fixes the page indices used below: the board is at 0 and the content is
		// at 1.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(boardFragment);
		fragments.add(contentFragment);

		setContentView(R.layout.activity_main);
		getSupportActionBar().setTitle(intent.getStringExtra("title"));
		getSupportActionBar().setSubtitle(intent.getStringExtra("query"));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
		viewPager.setAdapter(pagerAdapter);
	}

	public void showRefreshing() {
		setSupportProgressBarIndeterminateVisibility(true);
	}

	public void hideRefreshing() {
		setSupportProgressBarIndeterminateVisibility(false);
	}

	public void openContent(boolean mine, String... params) {
		contentFragment.setArguments(mine, params);
		showContentPage();
	}

	public void showContentPage() {
		// Turns to page 1 with smooth scrolling and then notifies the adapter. This also runs from
		// onResume, when no new arguments were set.
		viewPager.setCurrentItem(1, true);
		pagerAdapter.notifyDataSetChanged();
	}

	/** Shows the board page as it is; a new search is loaded into it by the caller. */
	public void showBoard() {
		viewPager.setCurrentItem(0, true);
	}

	public ContentFragment getContentFragment() {
		return contentFragment;
	}

	public BoardFragment getBoardFragment() {
		return boardFragment;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.item_modify_c, Menu.NONE, "수정")
				.setIcon(R.drawable.content_edit)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.item_modify_c:
			// Editing needs the content page to be showing and the post to be one's own; otherwise
			// only a toast appears.
			if (viewPager.getCurrentItem() != 1 || !contentFragment.isMine()) {
				Toast.makeText(this, "수정 할 수 없습니다.", Toast.LENGTH_SHORT).show();
			} else {
				// The edit path takes the post URL's table and uid parameters. For example, a URL
				// ending in ?table=freebbs2&uid=1124 yields a write path ending in
				// &table=freebbs2&uid=1124.
				Uri uri = Uri.parse(contentFragment.getUrl());
				new WriteModifyTask(this, "/draratec?query=write&write_type=modify&table=" + uri.getQueryParameter("table")
						+ "&uid=" + uri.getQueryParameter("uid"), true).execute();
			}
			break;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back from the content page returns to the board page. On the board page it finishes at
		// once, with no second-press prompt.
		if (viewPager.getCurrentItem() != 0)
			showBoard();
		else
			finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is static, so one set causes exactly one content-page refresh on the next
		// resume of any instance, which then clears it.
		if (isRefresh_CONTENT()) {
			showContentPage();
			setRefresh_CONTENT(false);
		}
	}
}
