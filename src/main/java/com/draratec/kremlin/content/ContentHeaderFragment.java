/*
 * Inflates the post header layout on its own and keeps references to its title, author, date, hit,
 * count and progress views in fields. The views are looked up again on every onCreateView, so the
 * fields always point into the latest inflated view.
 */
package com.draratec.kremlin.content;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draratec.kremlin.R;

public class ContentHeaderFragment extends Fragment {
	private View rootView;
	private TextView titleView;
	private TextView authorView;
	private TextView dateView;
	private TextView countView;
	private TextView hitView;
	private ProgressBar progressBar;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false leaves attaching the returned view to the container to the fragment
		// manager instead of the inflater.
		rootView = inflater.inflate(R.layout.content_header_fragment, container, false);
		
		titleView = (TextView) rootView.findViewById(R.id.content_title);
		authorView = (TextView) rootView.findViewById(R.id.content_user_name);
		dateView = (TextView) rootView.findViewById(R.id.content_date);
		hitView = (TextView) rootView.findViewById(R.id.content_hit);
		countView = (TextView) rootView.findViewById(R.id.content_count);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		
		
		return rootView;
	}
}
