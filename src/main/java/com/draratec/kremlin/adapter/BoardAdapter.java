/*
 * Binds BoardItem rows into board_list_item views for a list, reusing recycled views. The mode
 * passed to the constructor decides how each row is shown: whether the subject is parsed as HTML,
 * whether the recommend badge appears, and which of the icon, comment count and recommend views
 * are hidden. Text sizes come from the "board_fontsize" value in the shared preferences, which are
 * read on each bind.
 */
package com.draratec.kremlin.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.draratec.kremlin.R;
import com.draratec.kremlin.item.BoardItem;
import com.androidquery.AQuery;

import java.util.ArrayList;

public class BoardAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BoardItem> items;
	/**
	 * Display mode: 0 renders HTML subjects and hides the recommend badge; the switch in getView
	 * also hides the icon for modes 0, 2, 3 and 5, and hides more views for modes 2 and 3.
	 */
	private int mode = 0;
	private SharedPreferences preferences;
	
	public BoardAdapter(Context context, ArrayList<BoardItem> items, int mode) {
		this.context = context;
		this.items = items;
		this.mode = mode;
		preferences = this.context.getSharedPreferences("DraraTec_Config", Context.MODE_PRIVATE);
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		Log.w ("OTD", Integer.toString(position));
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflate only when the list offers no recycled view, so every later step must reset any
		// state a previous row left behind.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.board_list_item, null);
		}
		
		ImageView image = (ImageView) convertView.findViewById(R.id.board_image);
		ImageView movie = (ImageView) convertView.findViewById(R.id.board_movie);
		ImageView dot = (ImageView) convertView.findViewById(R.id.board_dot);
		AQuery aq = new AQuery(convertView);
		BoardItem item = items.get(position);
		
		// The subject size grows by half the stored font size with integer division: a stored 0
		// gives 15, 5 gives 17, and 6 gives 18.
		if (mode == 0)
			aq.id(R.id.board_subject).text(Html.fromHtml(item.getSubject())).textSize(preferences.getInt("board_fontsize", 0)/2 + 15);
		else
			aq.id(R.id.board_subject).text(item.getSubject()).textSize(preferences.getInt("board_fontsize", 0)/2 + 15);
		
		aq.id(R.id.board_date).text(item.getDate());
		aq.id(R.id.board_name).text(item.getName());

		// A missing comment count shows " 0 ". Counts are drawn two units smaller than the
		// subject.
		if (item.getCommentCount() == null)
			aq.id(R.id.board_comment_count).text((" 0 ")).textSize(preferences.getInt("board_fontsize", 0)/2 + 13);
		else
			aq.id(R.id.board_comment_count).text(item.getCommentCount()).textSize(preferences.getInt("board_fontsize", 0)/2 + 13);
		
		// Hide all marker icons first, because a recycled view may still show the markers of an
		// earlier item.
		image.setVisibility(View.GONE);
		movie.setVisibility(View.GONE);
		dot.setVisibility(View.GONE);
		
		// Both branches set the background, so a recycled highlighted row never stays grey.
		if (item.isHighlighted()) {
			convertView.setBackgroundColor(0x88d9d9d9);
		} else
			convertView.setBackgroundColor(0x00000000);
		
		// Markers are matched by substring, checked in this order, so one marker can turn on at
		// most one icon. Several markers can together show all three icons.
		for (int i = 0; i < item.getMarkerCount(); i++) {
			if (item.getMarker(i).contains("image.gif")) {
				image.setVisibility(View.VISIBLE);
			} else if (item.getMarker(i).contains("ico_movie.gif")) {
				movie.setVisibility(View.VISIBLE);
			} else if (item.getMarker(i).contains("dot_03.gif")) {
				dot.setVisibility(View.VISIBLE);
			}
		}
		
		// In modes other than 0 the recommend count must parse as an integer. The tiers are 1000,
		// 500, 250 and 100: for example, "600" fails the 1000 test and gets the second shade.
		if (mode != 0) {
			if (Integer.parseInt(item.getRecommendCount()) >= 1000)
				aq.id(R.id.board_recommend).backgroundColor(0xffca4bd6);
			else if (Integer.parseInt(item.getRecommendCount()) >= 500)
				aq.id(R.id.board_recommend).backgroundColor(0xffd08ed6);
			else if (Integer.parseInt(item.getRecommendCount()) >= 250)
				aq.id(R.id.board_recommend).backgroundColor(0xffe0b4e4);
			else if (Integer.parseInt(item.getRecommendCount()) >= 100)
				aq.id(R.id.board_recommend).backgroundColor(0xffefd9f1);
			else
				aq.id(R.id.board_recommend).backgroundColor(0xfff7ecf8);
		} else
			aq.id(R.id.board_recommend).gone();

		// Modes not listed here, such as 4, leave the icon and counts as bound above.
		switch (mode) {
		case 0:
			aq.id(R.id.board_icon).gone();
			break;
		case 1:
			aq.id(R.id.board_icon).image(item.getIconUrl());
			break;
		case 2:
			aq.id(R.id.board_icon).gone();
			aq.id(R.id.board_comment_count).gone();
			break;
		case 3:
			aq.id(R.id.board_icon).gone();
			aq.id(R.id.board_comment_count).gone();
			aq.id(R.id.board_recommend).gone();
			break;
		case 5:
			aq.id(R.id.board_icon).gone();
			break;
		}
		
		return convertView;
	}
}
