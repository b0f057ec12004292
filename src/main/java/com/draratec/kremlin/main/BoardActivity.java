/*
 * Hosts the forum reader's single screen: a sliding side menu of sites, plus a two-page pager with
 * a board list (page 0) and a post view (page 1), under an action bar with refresh, search, write
 * and modify items. initSiteMap fills siteNames and the static SiteMap from resource arrays, and
 * the menu picks a board through openBoard, which asks the board fragment to load and switches the
 * pager. The board fragment calls openContent to show a post. Search submissions and suggestion
 * taps turn the typed words into an SQL-like filter with buildSearchParams and start
 * BoardSearchActivity with an euc-kr encoded URL. Other screens set the static refresh flags, and
 * onResume uses them to pick which page to show.
 */
package com.draratec.kremlin.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.draratec.kremlin.R;
import com.draratec.kremlin.adapter.ViewPagerAdapter;
import com.draratec.kremlin.content.ContentFragment;
import com.draratec.kremlin.content.ContentWebView;
import com.draratec.kremlin.menu.MenuFragment;
import com.draratec.kremlin.network.Network;
import com.draratec.kremlin.service.SessionMaintainService;
import com.draratec.kremlin.task.ImageDownloadTask;
import com.draratec.kremlin.task.WriteModifyTask;
import com.draratec.kremlin.write.ContentWrite;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the search view's text and suggestion listener. Most helpers here assume onCreate
 * has already built the fragments, the pager and its adapter.
 */
public class BoardActivity extends SlidingFragmentActivity implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener{

	/** Constants **/
	public  static String DEBUG_ = "DRARATEC";
	/**
	 * CursorAdapter needs an _id column, so the suggestion cursor carries one beside the displayed
	 * label.
	 */
	private static final String[] SUGGESTION_COLUMNS = 
        { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1 };
	
	/** Child Fragment, ViewPager **/
	public static HashMap<String, String[]> SiteMap;
	/**
	 * Lists menu entries by position. It holds a null slot before each of the four site groups, so
	 * positions line up with a menu that has a separator per group.
	 */
	private ArrayList<String> siteNames;
	private MenuFragment menuFragment;
	private ContentFragment contentFragment;
    private BoardFragment boardFragment;
    /**
     * Filled in onCreate in a fixed order: 0 menu, 1 board, 2 content. The code reaches the board
     * as size()-2 or index 1, and the content as size()-1, so this order must not change.
     */
    public List<Fragment> fragments;
	
	/** Tab Menu **/
	private MenuItem refreshItem;
	private MenuItem writeItem;
	private MenuItem searchItem;
	private MenuItem modifyItem;
	private SuggestionsAdapter suggestionsAdapter;
	private ViewPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private Context context;
	
	/** Settings **/
	public static int THEME = R.style.Theme_Sherlock_Light_DarkActionBar;  
	/**
	 * True only when THEME equals Theme_Sherlock_Light. It selects the light or dark icon set
	 * everywhere.
	 */
	private boolean lightTheme;
	private ActionBar actionBar;
	private boolean firstCreate = true;
	/**
	 * Set when leaving page 1 paused the body web view. Only then does returning to page 1 resume
	 * it.
	 */
	boolean webViewPaused = false;
	public static String _id;
	
	/**
	 * Static flags let other screens ask for a page switch. onResume reads each flag, acts on it,
	 * and clears it.
	 */
	public static boolean Refresh_BOARD = false;
	public static boolean isRefresh_BOARD() {
		return Refresh_BOARD;
	}
	public static void setRefresh_BOARD(boolean ref) {
		Refresh_BOARD = ref;
	}
	/**
	 * Same one-shot pattern as Refresh_BOARD, but it brings the content page forward.
	 */
	public static boolean Refresh_CONTENT = false;
	public static boolean isRefresh_CONTENT() {
		return Refresh_CONTENT;
	}
	public static void setRefresh_CONTENT(boolean ref) {
		Refresh_CONTENT = ref;
	}

	
	/** 뷰페이저에서 좌우 스와이프시 이벤트 처리 **/
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		// Keeps the sliding menu, the write/modify items and the web view's media in step with the
		// page the user lands on.
		@Override
		public void onPageSelected(int position) {
			switch(position){
			case 0:
				// 메인페이지로 가면
				getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
				// The board page shows write and hides modify. setWriteButtonVisible does nothing
				// until the options menu exists.
				setWriteButtonVisible(true);
				
				// 컨텐츠에서 소리 가능할 경우 멈춰
				ContentWebView webView = (ContentWebView) getContentFragment().getView().findViewById(R.id.bodyWebView);
				if(webView != null){
					webViewPaused = true;
					webView.onPause();
				}
				
				break;
			case 1:
				// 컨텐츠 페이지로 가면
				getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				setWriteButtonVisible(false);
				
				// 컨텐츠에서 본문, 띄어있던 소리를 가능할 경우 플레이해
				ContentWebView webView1 = (ContentWebView) getContentFragment().getView().findViewById(R.id.bodyWebView);
				// Resumes only if this listener paused it. openContent clears the flag, so freshly
				// opened content is not resumed.
				if(webView1 != null && webViewPaused){
					webView1.onResume();
				}
				
				break;
			}
		}
    };
	
    /**
     * Reads four resource groups (sites, favsites, mysites, etcsites). Each has five parallel
     * arrays indexed alike. SiteMap maps a name to {table, page, type, title}. A name repeated
     * across groups keeps the last group's values, but it still appears in siteNames once per
     * group.
     */
    private void initSiteMap(){
    	// 리소스에서 사이트 이름을 얻어온다.
		siteNames = new ArrayList<String>();
		SiteMap = new HashMap<String, String[]>();

		String[] names = getResources().getStringArray(R.array.sites_name);
		String[] table = getResources().getStringArray(R.array.sites_table);
		String[] pages = getResources().getStringArray(R.array.sites_page);
		String[] type = getResources().getStringArray(R.array.sites_type);
		String[] title = getResources().getStringArray(R.array.sites_title);
		// Separator slot. If sites_name held 3 names, positions 1-3 would be those names, 4 would
		// be null, and favsites would start at 5.
		siteNames.add(null);
		for(int i = 0 ; i < names.length ; i++){
			siteNames.add(names[i]);
			String[] values = {table[i], pages[i], type[i], title[i]};
			SiteMap.put(names[i], values);
		}
		
		names = getResources().getStringArray(R.array.favsites_name);
		table = getResources().getStringArray(R.array.favsites_table);
		pages = getResources().getStringArray(R.array.favsites_page);
		type = getResources().getStringArray(R.array.favsites_type);
		title = getResources().getStringArray(R.array.favsites_title);
		siteNames.add(null);
		for(int i = 0 ; i < names.length ; i++){
			siteNames.add(names[i]);
			String[] values = {table[i], pages[i], type[i], title[i]};
			SiteMap.put(names[i], values);
		}
		
		names = getResources().getStringArray(R.array.mysites_name);
		table = getResources().getStringArray(R.array.mysites_table);
		pages = getResources().getStringArray(R.array.mysites_page);
		type = getResources().getStringArray(R.array.mysites_type);
		title = getResources().getStringArray(R.array.mysites_title);
		siteNames.add(null);
		for(int i = 0 ; i < names.length ; i++){
			siteNames.add(names[i]);
			String[] values = {table[i], pages[i], type[i], title[i]};
			SiteMap.put(names[i], values);
		}
		
		names = getResources().getStringArray(R.array.etcsites_name);
		table = getResources().getStringArray(R.array.etcsites_table);
		pages = getResources().getStringArray(R.array.etcsites_page);
		type = getResources().getStringArray(R.array.etcsites_type);
		title = getResources().getStringArray(R.array.etcsites_title);
		siteNames.add(null);
		for(int i = 0 ; i < names.length ; i++){
			siteNames.add(names[i]);
			String[] values = {table[i], pages[i], type[i], title[i]};
			SiteMap.put(names[i], values);
		}
    }
	
	/**
	 * Builds a fresh SearchView each time the options menu is created, but all of them share one
	 * suggestions adapter. The adapter's six rows are the search fields that onSuggestionClick
	 * matches by position.
	 */
	public SearchView createSearchView() {
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint("검색");
        searchView.setOnQueryTextListener(this);
        searchView.setOnSuggestionListener(this);

        // The cursor row order (ids 1-6) fixes the positions 0-5 that onSuggestionClick switches
        // on.
        if (suggestionsAdapter == null) {
            MatrixCursor cursor = new MatrixCursor(SUGGESTION_COLUMNS);
            cursor.addRow(new String[]{"1", "제목"});
            cursor.addRow(new String[]{"2", "본문"});
            cursor.addRow(new String[]{"3", "댓글"});
            cursor.addRow(new String[]{"4", "댓글작성자"});
            cursor.addRow(new String[]{"5", "작성자"});
            cursor.addRow(new String[]{"6", "아이디"});
            suggestionsAdapter = new SuggestionsAdapter(this,
                    getSupportActionBar().getThemedContext(), cursor);
        }
        searchView.setSuggestionsAdapter(suggestionsAdapter);
        return searchView;
    }
	
    public void openBoard(int position) {
    	// position counts the null separators in siteNames. SiteMap entry [0] is the table, [1] is
    	// the page parsed as an int, and [3] is the action bar title.
    	String board = siteNames.get(position);
    	String[] settings = SiteMap.get(board);
    	((BoardFragment) fragments.get(fragments.size()-2)).setBoard(settings[0], Integer.parseInt(settings[1]));
		// Shows page 0 before notifying the adapter, then closes the sliding menu so the newly
		// loaded board is visible.
		viewPager.setCurrentItem(0, true);
		pagerAdapter.notifyDataSetChanged();
		actionBar.setTitle(settings[3]);
		
		getSlidingMenu().showContent();
	}

    /**
     * Write and modify are always shown as opposites: write on the board page, modify on the post
     * page.
     */
    public void setWriteButtonVisible(boolean visible) {
    	if(writeItem != null){
			writeItem.setVisible(visible);
			modifyItem.setVisible(!visible);
		}
    }
    
    /**
     * Hands the post parameters to the content fragment, then moves to page 1.
     */
    public void openContent(boolean mine, String... params) {
    	((ContentFragment) fragments.get(fragments.size()-1)).setArguments(mine, params);
    	webViewPaused = false;
    	viewPager.setCurrentItem(1, true);
    	pagerAdapter.notifyDataSetChanged();
	}

    /**
     * Returns {sql, keyword}. The SQL ANDs one LIKE clause per word, with each word wrapped in |||
     * markers. The keyword is the words joined by single spaces.
     */
    public String[] buildSearchParams(String text, String sqlcmd){
		// Splitting on a single space leaves empty tokens for repeated spaces, and the emptiness
		// check below drops them. For example, "foo  bar" with BB_SUBJECT gives "BB_SUBJECT LIKE
		// '|||foo|||' AND BB_SUBJECT LIKE '|||bar|||'" and "foo bar".
		String[] keywords = text.trim().split(" ");
		StringBuilder keyword = new StringBuilder();
		StringBuilder param0 = new StringBuilder();
		StringBuilder param1 = new StringBuilder();
		for(int i = 0 ; i < keywords.length ; i++){
			if(!keywords[i].trim().isEmpty()){
				// After trim, the first token is non-empty whenever any word exists, so the clause
				// without AND is always the first one. Blank input yields only "|||'" and an empty
				// keyword.
				if(i == 0) param0.append(sqlcmd + " LIKE '|||");
				else param0.append("|||' AND "+sqlcmd+" LIKE '|||");
				param0.append(keywords[i]);
				param1.append(" "+keywords[i]);
			}
		}
		// Closes the last LIKE clause that the loop left open.
		String sql = param0.append("|||'").toString();
		keyword.append(param1.toString().trim());
		String[] set = {sql, keyword.toString()};
		return set;
	}
    
	/**
	 * Swaps the refresh icon for an endlessly rotating image while loading. The
	 * getActionView()==null check stops a second call from stacking spinners.
	 */
	@SuppressLint("InflateParams")
	public void showRefreshing() {
		// refreshItem stays null until the options menu is created, so calls made earlier are
		// ignored.
		if(context != null &&
				refreshItem != null &&
				refreshItem.getActionView() == null){
			ImageView iv = (ImageView) ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.refresh_item, null);
			iv.setImageResource(lightTheme ? R.drawable.navigation_refresh_light : R.drawable.navigation_refresh);
			Animation rotation = AnimationUtils.loadAnimation(context, R.anim.rotate_refresh);
			rotation.setRepeatCount(Animation.INFINITE);
			iv.startAnimation(rotation);
			refreshItem.setActionView(iv);
		}
	}

	/**
	 * Stops the spin and clearing the action view brings the plain refresh icon back.
	 */
	public void hideRefreshing() {
		if(refreshItem != null &&
				refreshItem.getActionView() != null){
			refreshItem.getActionView().clearAnimation();
			refreshItem.setActionView(null);
		}
	}

	/**
	 * Enabling home lets android.R.id.home reach onOptionsItemSelected.
	 */
	public void setupActionBar() {
	    actionBar = getSupportActionBar();
	    actionBar.setDisplayHomeAsUpEnabled(true);
	    actionBar.setHomeButtonEnabled(true);
	}
	
	/**
	 * The two-press exit check. The first press sets exitPending and schedules a reset 2000 ms
	 * later on the Timer's own thread. A second press inside that window exits.
	 */
	Timer exitTimer = new Timer();
	boolean exitPending = false;
	/**
	 * Back is handled in priority order: an open comment editor first, then leaving the post page,
	 * then the two-press exit.
	 */
	@Override
	public void onBackPressed() {
		// A GONE contentLayout on a normal table, while logged in, marks the comment editor as
		// open over the post.
		if(Network.getInstance().isLoggedIn() && 
			getContentFragment().getView().findViewById(R.id.contentLayout).getVisibility() == View.GONE &&
			!getContentFragment().isSpecialTable()){
			// Unsent comment text asks for confirmation, and discardListener clears it. Empty text
			// restores the post at once.
			if(((EditText)getContentFragment().getView().findViewById(R.id.commentContent)).getText().length() != 0)
				new AlertDialog.Builder(this)
				.setTitle("확인")
				.setMessage("취소하시겠습니까 ?")
				.setCancelable(true)
				.setPositiveButton("확인", discardListener)
				.setNegativeButton("취소", null)
				.show();
			else {
				// open
				getContentFragment().getView().findViewById(R.id.contentLayout).setVisibility(View.VISIBLE);
				getContentFragment().getView().findViewById(R.id.closeLayer).setVisibility(View.INVISIBLE);
			}
			// These run as soon as the dialog is shown, before the user answers, so the reply and
			// edit targets are reset either way.
			getContentFragment().setParentId(null);
			getContentFragment().setEditId(null);
			((EditText)getContentFragment().getView().findViewById(R.id.commentContent)).setHint("내용");
		}
		else if(this.viewPager.getCurrentItem() != 0){
			this.viewPager.setCurrentItem(0, true);
		}
		else {
			// The reset task runs on the Timer thread, while the flag is read here on the UI
			// thread.
			if(!exitPending){
				// 2초 안에 다시 누르지 않으면 종료 대기를 푼다.
				exitTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						exitPending = false;
					}
				}, 2000L);
				exitPending = true;
				Toast.makeText(context, "BACK 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
			}
			else {
				exitApp();
			}
		}
	}
	
	/**
	 * Stops the session service, finishes the activity and then kills the process. Static state
	 * such as SiteMap and the refresh flags goes with it.
	 */
	public void exitApp() { 
		stopService(new Intent(BoardActivity.this, SessionMaintainService.class));
		moveTaskToBack(true);
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * Runs when the discard is confirmed: it empties the comment box and shows the post again.
	 */
	DialogInterface.OnClickListener discardListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// 작성 중인 댓글을 지우고 본문을 다시 보여준다.
			((EditText)getContentFragment().getView().findViewById(R.id.commentContent)).setText("");
			getContentFragment().getView().findViewById(R.id.contentLayout).setVisibility(View.VISIBLE);
			getContentFragment().getView().findViewById(R.id.closeLayer).setVisibility(View.INVISIBLE);
		}
	};
	
	/**
	 * Notifying the adapter after the page change lets it refresh the pages it shows.
	 */
	public void showBoardPage(){
		this.viewPager.setCurrentItem(0, true);
		pagerAdapter.notifyDataSetChanged();
	}
	
	public void showContentPage(){
		this.viewPager.setCurrentItem(1, true);
		pagerAdapter.notifyDataSetChanged();
	}

	public ContentFragment getContentFragment() {
		return this.contentFragment;
	}

	public BoardFragment getBoardFragment() {
		return this.boardFragment;
	}
	
	/**
	 * Only the save item is handled. It downloads the image under the last long-press, whose URL
	 * the web view's hit test result carries as its extra.
	 */
	@Override
    public boolean onContextItemSelected(android.view.MenuItem aItem) {    
        switch (aItem.getItemId()) {
        case R.id.save:        	
        	String url = ((WebView) ((ContentFragment) fragments.get(fragments.size()-1)).getView().findViewById(R.id.bodyWebView)).getHitTestResult().getExtra();
        	ImageDownloadTask task = new ImageDownloadTask(context, url);
			task.execute();
			break;
        }
        return true;
    }

    /**
     * onCreate builds the fragments, site data, layouts, sliding menu and pager in an order the
     * later steps rely on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before any view is inflated, or it will
        // not apply.
        setTheme(THEME);
    	super.onCreate(savedInstanceState);
    	// With the default THEME (Light_DarkActionBar) this is false, so dark icons are used.
    	lightTheme = (THEME == R.style.Theme_Sherlock_Light);
    	
    	menuFragment = new MenuFragment();

		contentFragment = new ContentFragment();

		boardFragment = new BoardFragment();

		// This order defines the indexes used throughout the class.
		fragments = new ArrayList<Fragment>();
		fragments.add(menuFragment);
		fragments.add(boardFragment);
		fragments.add(contentFragment);
    	
		// Runs before any menu or board selection so that siteNames and SiteMap are ready.
		initSiteMap();
		context = this;
		setContentView(R.layout.activity_main);
        setBehindContentView(R.layout.activity_menu);
        
        // Only the menu fragment goes into the behind view here. The other two are handed to the
        // pager adapter.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.menu_container, fragments.get(0))
                .commit();

        // Full-screen touch mode lets the menu open from anywhere on the board page. The page
        // listener turns it off on page 1.
        SlidingMenu smMenu = getSlidingMenu();
		smMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN); // 드래그 할 수 있는 범위 지정
		smMenu.setShadowWidthRes(R.dimen.shadow_width);
		smMenu.setShadowDrawable(R.drawable.shadow);
		smMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		smMenu.setFadeDegree(0.35f);
        smMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		
		setupActionBar();
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
		viewPager.setAdapter(pagerAdapter);
		
		viewPager.setCurrentItem(0);
		
		// firstCreate starts true on every new instance, so each onCreate starts the session
		// service.
		if(firstCreate){
			startService(new Intent(BoardActivity.this, SessionMaintainService.class));
			firstCreate = false;
		}
	}
    
    /**
     * Builds the context menu only for long-presses on images in the post's body web view.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	if (v instanceof WebView){
    		// The hit test of the body web view in the content fragment is read, whichever WebView
    		// v is.
    		WebView.HitTestResult result = ((WebView) ((ContentFragment) fragments.get(fragments.size()-1)).getView().findViewById(R.id.bodyWebView)).getHitTestResult();
    		if (result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE ||
    		      result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
		    	menu.setHeaderTitle("Menu");
		    	MenuInflater inflater = getMenuInflater();
		    	inflater.inflate(R.menu.main_activity_context, menu);
    		}
    	}
    }
    
    /**
     * Creates the menu items and caches them in fields. Item visibility follows the current page
     * so that a rebuilt menu matches the pager.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.tab_menu, menu);
        // Caching refreshItem here is what enables showRefreshing and hideRefreshing.
        refreshItem = menu.findItem(R.id.tab_refresh_c);
        refreshItem.setIcon(lightTheme ? R.drawable.navigation_refresh_light : R.drawable.navigation_refresh);
        searchItem = menu.findItem(R.id.tab_search_c);
        searchItem.setIcon(lightTheme ? R.drawable.search_light : R.drawable.navigation_search);
        searchItem.setActionView(createSearchView());
        // Before the pager exists, both items take their icons, but their visibility stays as the
        // menu resource sets it.
        if(viewPager != null){
        	if(viewPager.getCurrentItem() == 0){
		        writeItem = menu.findItem(R.id.item_write_c);
		        writeItem.setIcon(lightTheme ? R.drawable.edit_light : R.drawable.content_edit);
		        writeItem.setVisible(true);
		        modifyItem = menu.findItem(R.id.item_modify_c);
		        modifyItem.setIcon(lightTheme ? R.drawable.edit_light : R.drawable.content_edit);
		        modifyItem.setVisible(false);
			}
			else{
				writeItem = menu.findItem(R.id.item_write_c);
		        writeItem.setIcon(lightTheme ? R.drawable.edit_light : R.drawable.content_edit);
		        writeItem.setVisible(false);
		        modifyItem = menu.findItem(R.id.item_modify_c);
		        modifyItem.setIcon(lightTheme ? R.drawable.edit_light : R.drawable.content_edit);
		        modifyItem.setVisible(true);
			}
        }
        else {
        	// setWriteButtonVisible can only work once these fields are set.
        	writeItem = menu.findItem(R.id.item_write_c);
	        writeItem.setIcon(lightTheme ? R.drawable.edit_light : R.drawable.content_edit);
	        modifyItem = menu.findItem(R.id.item_modify_c);
	        modifyItem.setIcon(lightTheme ? R.drawable.edit_light : R.drawable.content_edit);
		}
		return true;
    }
    
    /**
     * The home button goes back to the board page first, and from there it opens the sliding menu.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
        	if(this.viewPager.getCurrentItem() != 0){
    			this.viewPager.setCurrentItem(0, true);
    		}else{
				getSlidingMenu().showMenu();
    		}
            break;
            
		// On the board page, refresh reloads from the start. On the post page, it re-shows page 1
		// and notifies the adapter.
		case R.id.tab_refresh_c:
			if(viewPager.getCurrentItem() == 0){
	        	((BoardFragment) fragments.get(1)).loadBoard(BoardFragment.INITIAL);
			}else{
	        	showContentPage();
			}
	        break;
	        
        case R.id.item_preference_c:
        	startActivity(new Intent(context, Preferences.class));
            break;
            
        case R.id.item_write_c:
        	// Notice boards block writing. Returning false marks the item as not handled.
        	if(getBoardFragment().isNoticeBoard()){
        		Toast.makeText(context, "글쓰기를 할 수 없습니다.", Toast.LENGTH_SHORT).show();
        		return false;
        	}
        	// The table comes from the current board URL's query. SiteMap is looked up by that
        	// table value to get the title at index [3].
        	Intent intent = new Intent(context, ContentWrite.class);
        	Uri uri = Uri.parse(getBoardFragment().getUrl());
        	intent.putExtra("url", "/draratec?table="+uri.getQueryParameter("table"));
        	intent.putExtra("actiontitle", SiteMap.get(uri.getQueryParameter("table"))[3]);
        	startActivity(intent);
            break;
            
        case R.id.item_modify_c:
        	// Only the author's own post can be edited. WriteModifyTask receives the modify path
        	// built from the post URL's table and uid.
        	if(getContentFragment().isMine() == false){
        		Toast.makeText(context, "수정 할 수 없습니다.", Toast.LENGTH_SHORT).show();
        	}
        	else {
        		uri = Uri.parse(getContentFragment().getUrl());
        		String url = "/draratec?query=write&write_type=modify&table="+uri.getQueryParameter("table")+"&uid="+uri.getQueryParameter("uid");
        		WriteModifyTask modifyTask = new WriteModifyTask(context, url);
    			modifyTask.execute();	
        	}
        	break;
        }
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Consumes the one-shot flags. If both are set, the content page wins because it is applied
     * last.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(isRefresh_BOARD()){
        	this.showBoardPage();
        	this.setRefresh_BOARD(false);
        }
        if(isRefresh_CONTENT()){
        	this.showContentPage();
        	this.setRefresh_CONTENT(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

	/**
	 * Returning false leaves typing to the SearchView's default handling.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}
	
	/**
	 * A plain submit always searches titles (BB_SUBJECT) on the current board. The result holds
	 * whether the search was started.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		boolean result = false;
		Uri uri = Uri.parse(getBoardFragment().getUrl());
		// Boards whose URL has no table parameter cannot be searched. The action view collapses
		// without starting anything.
		if(uri.getQueryParameter("table") == null){
			Toast.makeText(context, "검색 할 수 없습니다.", Toast.LENGTH_SHORT).show();
			searchItem.collapseActionView();
		}
		else {
			Intent search_intent = new Intent(context, BoardSearchActivity.class);
			try {
				// texts[0] is the SQL filter and texts[1] is the joined keywords. Both are encoded
				// as euc-kr for the query string.
				String[] texts = buildSearchParams(query, "BB_SUBJECT");
				search_intent.putExtra("query", "[ 제목 ] "+texts[1]);
				search_intent.putExtra("url", "http://www.forum.example/draratec?table=" + uri.getQueryParameter("table") +
						"&where=BB_SUBJECT&keyword=" + URLEncoder.encode(texts[1], "euc-kr") + "&search_sql=" + URLEncoder.encode(texts[0], "euc-kr"));
				search_intent.putExtra("table", uri.getQueryParameter("table"));
				search_intent.putExtra("title", SiteMap.get(uri.getQueryParameter("table"))[3]);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			startActivity(search_intent);
			searchItem.collapseActionView();
			result = true;
		}
		return result;
	}

	/**
	 * A tapped suggestion picks the search field, and the words come from the text already typed
	 * in the search view.
	 */
	@Override
	public boolean onSuggestionClick(int position) {
		boolean result = false;
		// The query is read from the current action view, which createSearchView supplies on each
		// menu build.
		String query = ((SearchView) this.searchItem.getActionView()).getQuery().toString();

		// The row's label is reused in the "[ label ]" prefix of the query extra.
		Cursor cur = (Cursor) suggestionsAdapter.getItem(position);
		int index = cur.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
		String value = cur.getString(index);
		
		Uri uri = Uri.parse(getBoardFragment().getUrl());
		String table = uri.getQueryParameter("table");
		
		if(table == null){
			Toast.makeText(context, "검색 할 수 없습니다.", Toast.LENGTH_SHORT).show();
			searchItem.collapseActionView();
		}
		else {
			String[] texts;
			Intent search_intent;
			// Positions 0-5 follow the cursor rows. They map to BB_SUBJECT, BB_CONTENT,
			// RP_CONTENT, RP_NAME, BB_NAME and BB_MB_ID in turn, and each case differs only in
			// that column.
			switch(position){
			// 제목
			case 0:
				search_intent = new Intent(context, BoardSearchActivity.class);
				try {
					texts = buildSearchParams(query, "BB_SUBJECT");
					search_intent.putExtra("query", "[ "+value+" ] "+texts[1]);
					search_intent.putExtra("url", "http://www.forum.example/draratec?table=" + table +
							"&where=BB_SUBJECT&keyword=" + URLEncoder.encode(texts[1], "euc-kr") + "&search_sql=" + URLEncoder.encode(texts[0], "euc-kr"));
					search_intent.putExtra("table", table);
					search_intent.putExtra("title", SiteMap.get(table)[3]);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				startActivity(search_intent);
				break;
				
			// 본문
			case 1:
				search_intent = new Intent(context, BoardSearchActivity.class);
				try {
					texts = buildSearchParams(query, "BB_CONTENT");
					search_intent.putExtra("query", "[ "+value+" ] "+texts[1]);
					search_intent.putExtra("url", "http://www.forum.example/draratec?table=" + table +
							"&where=BB_CONTENT&keyword=" + URLEncoder.encode(texts[1], "euc-kr") + "&search_sql=" + URLEncoder.encode(texts[0], "euc-kr"));
					search_intent.putExtra("table", table);
					search_intent.putExtra("title", SiteMap.get(table)[3]);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				startActivity(search_intent);
				break;
				
			// 댓글
			case 2:
				search_intent = new Intent(context, BoardSearchActivity.class);
				try {
					texts = buildSearchParams(query, "RP_CONTENT");
					search_intent.putExtra("query", "[ "+value+" ] "+texts[1]);
					search_intent.putExtra("url", "http://www.forum.example/draratec?table=" + table +
							"&where=RP_CONTENT&keyword=" + URLEncoder.encode(texts[1], "euc-kr") + "&search_sql=" + URLEncoder.encode(texts[0], "euc-kr"));
					search_intent.putExtra("table", table);
					search_intent.putExtra("title", SiteMap.get(table)[3]);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				startActivity(search_intent);
				break;

			// 댓글 작성자
			case 3:
				search_intent = new Intent(context, BoardSearchActivity.class);
				try {
					texts = buildSearchParams(query, "RP_NAME");
					search_intent.putExtra("query", "[ "+value+" ] "+texts[1]);
					search_intent.putExtra("url", "http://www.forum.example/draratec?table=" + table +
							"&where=RP_NAME&keyword=" + URLEncoder.encode(texts[1], "euc-kr") + "&search_sql=" + URLEncoder.encode(texts[0], "euc-kr"));
					search_intent.putExtra("table", table);
					search_intent.putExtra("title", SiteMap.get(table)[3]);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				startActivity(search_intent);
				break;
				
			// 작성자
			case 4:
				search_intent = new Intent(context, BoardSearchActivity.class);
				try {
					texts = buildSearchParams(query, "BB_NAME");
					search_intent.putExtra("query", "[ "+value+" ] "+texts[1]);
					search_intent.putExtra("url", "http://www.forum.example/draratec?table=" + table +
							"&where=BB_NAME&keyword=" + URLEncoder.encode(texts[1], "euc-kr") + "&search_sql=" + URLEncoder.encode(texts[0], "euc-kr"));
					search_intent.putExtra("table", table);
					search_intent.putExtra("title", SiteMap.get(table)[3]);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				startActivity(search_intent);
				break;
				
			// 아이디
			case 5:
				search_intent = new Intent(context, BoardSearchActivity.class);
				try {
					texts = buildSearchParams(query, "BB_MB_ID");
					search_intent.putExtra("query", "[ "+value+" ] "+texts[1]);
					search_intent.putExtra("url", "http://www.forum.example/draratec?table=" + table +
							"&where=BB_MB_ID&keyword=" + URLEncoder.encode(texts[1], "euc-kr") + "&search_sql=" + URLEncoder.encode(texts[0], "euc-kr"));
					search_intent.putExtra("table", table);
					search_intent.putExtra("title", SiteMap.get(table)[3]);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				startActivity(search_intent);
				break;
			}
			// Collapses the search view and reports success for any position once a table exists.
			searchItem.collapseActionView();
			result = true;
		}

		return result;
	}

	/**
	 * Returning false leaves selection to the default behaviour. Only clicks start a search.
	 */
	@Override
	public boolean onSuggestionSelect(int position) {
		return false;
	}

}
