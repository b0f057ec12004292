/*
 * Shows one board's article list in a pull-to-refresh ListView. It pages through the board by
 * starting BoardLoadTask instances, which fill the items list shared with the adapter. The task
 * reads and writes this fragment's package fields directly, so reload must be set before each task
 * starts. In normal mode the next page loads when the list is scrolled to its end. In search mode
 * it loads when the footer row is tapped, and clicks are ignored until a load has finished.
 */
package com.draratec.kremlin.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draratec.kremlin.R;
import com.draratec.kremlin.adapter.BoardAdapter;
import com.draratec.kremlin.item.BoardItem;
import com.actionbarsherlock.app.SherlockFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class BoardFragment extends SherlockFragment implements AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener<ListView> {
	
	Context context;
	
	static public boolean nextpage = true;
	static public int INITIAL = 0, JOIN = 1;
	
	PullToRefreshListView pullToRefreshView;
	ListView listView;
	BoardAdapter adapter;
	
	View footerView;
	LinearLayout loadingLayout;
	TextView loadingText;
	
	/**
	 * Set from the parser after each completed load; while both are 0, onScroll never pages.
	 */
	int lastPage, currentPage;
	
	ArrayList<BoardItem> items;
	
	int boardType;
	String url;
	/**
	 * Becomes 2 once the freebbs2 board has requested its second search step; from then on the
	 * footer may be removed on the last page.
	 */
	int searchStep = 1;
	
	boolean loading;
	boolean reload = true;
	Uri uri;
	
	boolean loadingBarVisible = false;
	
	boolean loaded;
	
	public BoardFragment(String url, int boardType, boolean searching){
		this.url = url;
		this.boardType = boardType;
		this.loadingBarVisible = searching;
		this.uri = Uri.parse(this.url);
		
		loading = true;
	}
	
	public BoardFragment(){
		loading = true;
	}
	
	public BoardActivity getBoardActivity(){
		if(getActivity() instanceof BoardActivity){
			return (BoardActivity) getActivity();
		}else{
			return null;
		}
	}
	
	/**
	 * Takes INITIAL or JOIN, not a page number. With currentPage 3, JOIN requests url plus "&p=4"
	 * and keeps the existing rows. INITIAL also resets searchStep to 1 so the freebbs2 second step
	 * can run again, and any other value does nothing.
	 */
	public void loadBoard(int page){
		switch(page){
			case 0 :{
				searchStep = 1;
				reload = true;
				new BoardLoadTask(this, context, listView, url).execute(items);
			}break;
			
			case 1 :{
				reload = false;
				new BoardLoadTask(this, context, listView, url + "&p=" + String.valueOf(currentPage + 1)).execute(items);
			}
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		loadBoard(INITIAL);
		
		// A count of one is taken to mean BoardLoadTask removed the more-row on the last page, so
		// it is added back for the refreshed list.
		if(listView.getFooterViewsCount() == 1)
			listView.addFooterView(footerView, -1, loadingBarVisible);
	}
	
	public void setBoard(String url, int boardType){
		this.url = url;
		this.boardType = boardType;
		this.uri = Uri.parse(this.url);
	}
	
	/**
	 * Fills in the default board only when no url was given, so a fragment built with the
	 * no-argument constructor still has something to load.
	 */
	public void initDefaultBoard(){
		reload = true;
		
		if(url == null){
			url = "http://www.draratec.com/draratec?table=freebbs2";
			uri = Uri.parse(url);
			boardType = 1;
			
			if(getBoardActivity() == null)((BoardSearchActivity)getActivity()).getSupportActionBar().setTitle("자유 게시판");
			else getBoardActivity().getSupportActionBar().setTitle("자유 게시판");
		}	
	}
	
	public String getUrl(){
		return url;
	}
		
	public boolean isNoticeBoard(){
		boolean isNotice = true;
		String table = uri.getQueryParameter("table");
		try{
			if(!table.equals("notice")) isNotice = false;
		}catch(NullPointerException e){
			// no table parameter: treated as notice board
		}
		
		return isNotice;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		initDefaultBoard();
		View rootView = inflater.inflate(R.layout.board_fragment, container, false);
		
		pullToRefreshView = (PullToRefreshListView)rootView.findViewById(R.id.lv_all);
		pullToRefreshView.setOnRefreshListener(this);
	    pullToRefreshView.setScrollingWhileRefreshingEnabled(false);
	    pullToRefreshView.setPullToRefreshOverScrollEnabled(false);
	    
		listView = pullToRefreshView.getRefreshableView();
		
		items = new ArrayList<BoardItem>();
		
		adapter = new BoardAdapter(context, items, boardType);
		listView.setAdapter(adapter);
		if(!loadingBarVisible)listView.setOnScrollListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				if(loaded){
					
					// the footer ("more") row was clicked
					if(items.size() < position){
						// Before the last page the next page is appended. On the last page of
						// freebbs2 a second search step is requested once; otherwise the click
						// does nothing.
						if(currentPage != lastPage){
							reload = false;
							new BoardLoadTask(BoardFragment.this, context, listView, url + "&p=" + String.valueOf(currentPage + 1)).execute(items);
							return;
						}else if(currentPage == lastPage){
							if(uri.getQueryParameter("table").equals("freebbs2") 
									&& searchStep == 1){
								reload = false;
								searchStep++;
								new BoardLoadTask(BoardFragment.this, context, listView, url + "&search_step=2").execute(items);
								return;
							}
						}
						return;
					}
					
					// Row positions are shifted by one leading row: with 20 items, positions 1 to
					// 20 map to items 0 to 19 and the footer sits at 21.
					BoardItem item = items.get(position - 1);
					if(item.isHidden()){
						
					}else{
						boolean my = false;
						try{
							// A null writer id makes equals throw; this is caught and counted as
							// not the reader's own post.
							my = item.getWriterId().equals(BoardActivity._id);
						}catch(NullPointerException e){
							my = false;
						}
						
						if(getBoardActivity()==null){
							((BoardSearchActivity)getActivity()).openContent(my, 
													item.getUrl(), item.getSubject(), item.getRecommendCount(), 
													item.getDate(), item.getCommentCount(), item.getName(), item.getArticleNumber());
						}else{
							getBoardActivity().openContent(my, 
												item.getUrl(), item.getSubject(), item.getRecommendCount(),
												item.getDate(), item.getCommentCount(), item.getName(), item.getArticleNumber());
						}
					}
				}
			}
		});
		
		footerView = inflater.inflate(R.layout.button_more, null);
		
		// The third argument makes the footer clickable only in search mode, where no scroll
		// listener is registered and the click handler above does the paging.
		listView.addFooterView(footerView, -1, loadingBarVisible);
		
		if(loadingBarVisible){
			loadingText = (TextView)rootView.findViewById(R.id.text);
			loadingLayout = (LinearLayout)rootView.findViewById(R.id.layout);
		}
		
		new BoardLoadTask(this, context, listView, url).execute(items);
		
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// Fires once the last rows are on screen: with 22 rows and 8 visible, any firstVisibleItem
		// of 14 or more qualifies.
		if(firstVisibleItem >= totalItemCount - visibleItemCount && !loading && currentPage < lastPage)
				loadBoard(JOIN);
	}
}
