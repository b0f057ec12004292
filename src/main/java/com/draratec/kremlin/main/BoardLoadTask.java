/*
 * Loads one page of a board in the background and merges it into the BoardFragment that started
 * it. It updates that fragment's paging state and loading flags directly. The fragment's reload
 * flag decides whether the fetched rows replace the list or are appended to it.
 */
package com.draratec.kremlin.main;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.draratec.kremlin.item.BoardItem;
import com.draratec.kremlin.network.Network;
import com.draratec.kremlin.parser.ParsingHTML;

import java.util.ArrayList;

class BoardLoadTask extends AsyncTask<ArrayList<BoardItem>, Integer, Void>{
	
	private boolean cancelled = false;
	final BoardFragment fragment;
	private ParsingHTML parser;
	private ArrayList<BoardItem> parsed;
	private String url;

	public BoardLoadTask(BoardFragment fragment, Context context, ListView listView, String url) {
		super();
		this.fragment = fragment;
		this.url = url;
	}
	
	@Override
	protected void onPreExecute() {
		
		// Without a network the task is cancelled before any flag changes, so onCancelled shows a
		// toast and ends the pull-to-refresh animation instead.
		if(!Network.getInstance().isNetworkAvailable(fragment.getActivity())){
			cancel(true);
			return;
		}
		
		fragment.loading = true;
		fragment.loaded = false;
		
		if(fragment.getBoardActivity()==null)((BoardSearchActivity)fragment.getActivity()).showRefreshing();
		else fragment.getBoardActivity().showRefreshing();
		
		// In search mode an appended load swaps the footer text for the loading layout, and
		// onPostExecute swaps them back.
		if(fragment.loadingBarVisible && !fragment.reload){
			fragment.loadingText.setVisibility(View.GONE);
			fragment.loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Void doInBackground(ArrayList<BoardItem>... items) {
		
		parser = new ParsingHTML(url, fragment.boardType);
		
		if(fragment.reload){
			parsed = parser.parseItems(-1);
		}else{
			try{
				// An empty list passes -1, as a reload does; otherwise the last row's article
				// number is parsed, so "1523" gives 1523.
				parsed = parser.parseItems(fragment.items.isEmpty() ? -1 : Integer.parseInt(fragment.items.get(fragment.items.size()-1).getArticleNumber()));
			}catch(NullPointerException e){
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		
		if(cancelled){
			
		}else{
		
			// A null result leaves the rows untouched, but the refresh still completes and the
			// paging fields are still updated.
			if(parsed != null){
				if(fragment.reload) fragment.items.clear();
				fragment.items.addAll(parsed);
			}
			fragment.adapter.notifyDataSetChanged();
		
			fragment.pullToRefreshView.onRefreshComplete();
			
			fragment.loading = false;
			fragment.currentPage = parser.getCurrentPage();
			fragment.lastPage = parser.getTotalPages();
			
			// On the last page the more-row is removed at once, except on freebbs2, which keeps it
			// until searchStep reaches 2; a missing table parameter also removes it.
			if(fragment.currentPage == fragment.lastPage){
				try{
					if(fragment.uri.getQueryParameter("table").equals("freebbs2")){
						if(fragment.searchStep == 2){
							fragment.listView.removeFooterView(fragment.footerView);
						}
					}else{
						fragment.listView.removeFooterView(fragment.footerView);
					}
				}catch(NullPointerException e){
					fragment.listView.removeFooterView(fragment.footerView);
				}
			}
			
			if(fragment.loadingBarVisible){
				fragment.loadingText.setVisibility(View.VISIBLE);
				fragment.loadingLayout.setVisibility(View.GONE);
			}
			
		}
		
		try{
			if(fragment.getBoardActivity()==null)((BoardSearchActivity)fragment.getActivity()).hideRefreshing();
			else fragment.getBoardActivity().hideRefreshing();
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		
		// Set last so list clicks are accepted only once the rows and paging fields are up to
		// date.
		fragment.loaded = true;
	}
	
	@Override
	protected void onCancelled() {
		Toast.makeText(fragment.context, "네트워크를 연결해주세요!!", Toast.LENGTH_SHORT).show();
		fragment.pullToRefreshView.onRefreshComplete();
		cancelled = true;	
	}
}
