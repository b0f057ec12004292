/*
 * Builds a sectioned menu of board names and passes taps to the hosting activity. onCreateView
 * inflates the layout and keeps the ListView. onActivityCreated runs after it and fills a
 * MainListAdapter with four titled sections, each backed by a string-array resource wrapped in the
 * inner ListAdapter. It then attaches that adapter and registers this fragment as the click
 * listener. A tap either opens the board at that list position or shows a short toast.
 */
package com.draratec.kremlin.menu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.draratec.kremlin.R;
import com.draratec.kremlin.adapter.MainListAdapter;
import com.draratec.kremlin.main.BoardActivity;

public class MenuFragment extends Fragment implements AdapterView.OnItemClickListener {

	private Context context;
	private MainListAdapter adapter;
	private ListView listView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// The order of sections fixes the positions onItemClick receives, so reordering or adding
		// sections changes which board each position opens.
		adapter = new MainListAdapter(getActivity());
		adapter.addSection(
				getResources().getString(R.string.menu_section_01),
				new ListAdapter(getActivity(), getResources().getStringArray(
						R.array.fixedBoards)));
		adapter.addSection(
				getResources().getString(R.string.menu_section_02),
				new ListAdapter(getActivity(), getResources().getStringArray(
						R.array.boardAC3Main)));
		adapter.addSection(
				getResources().getString(R.string.menu_section_03),
				new ListAdapter(getActivity(), getResources().getStringArray(
						R.array.boardAC3Community)));
		adapter.addSection(
				getResources().getString(R.string.menu_section_04),
				new ListAdapter(getActivity(), getResources().getStringArray(
						R.array.boardAC3Prestige)));

		// listView is assigned in onCreateView, which the fragment lifecycle runs before
		// onActivityCreated, so it is non-null here.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.board_list, null);
		listView = (ListView) v.findViewById(R.id.board_list);

		return v;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions above 13 only show a toast; every other position goes unchanged to openBoard,
		// and the cast requires the host activity to be a BoardActivity.
		if (position > 13) {
			Toast.makeText(getActivity(), "지금은 열람 불가능. 차후 업데이트",
					Toast.LENGTH_SHORT).show();
		} else {
			((BoardActivity) getActivity()).openBoard(position);
		}
	}

	/**
	 * Renders one section's strings, taking both the count and the row text from the items array.
	 */
	private class ListAdapter extends ArrayAdapter<String> {

		String[] items;

		public ListAdapter(Context context, String[] array) {
			super(context, R.id.main_header);
			items = array;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Reuses the row view the list hands back and inflates a new one only when there is
			// none.
			if (v == null) {
				LayoutInflater li = LayoutInflater.from(getContext());
				v = li.inflate(R.layout.board_page_menu_item, null);
			}

			TextView tv = (TextView) v.findViewById(R.id.board_item_text);
			tv.setText(items[position]);

			return v;
		}
	}

}
