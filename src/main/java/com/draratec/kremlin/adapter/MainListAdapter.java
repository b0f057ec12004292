/*
 * Joins several child adapters into one list, with a header row from sectionTitles before each
 * section. Every position method walks the sections in the order they were added, removing each
 * section's size (items plus one header) until the position falls inside one. View type 0 is kept
 * for headers, and each child's types are shifted past those of earlier sections.
 */
package com.draratec.kremlin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.draratec.kremlin.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class MainListAdapter extends BaseAdapter {
	/**
	 * A LinkedHashMap keeps insertion order, so the nth key matches the nth title in
	 * sectionTitles. Adding a section name twice would break that match.
	 */
	public Map<String, Adapter> adapters = new LinkedHashMap<String, Adapter>();
	public ArrayAdapter<String> sectionTitles;
 
	public MainListAdapter(Context context) {
		sectionTitles = new ArrayAdapter<String>(context, R.layout.main_list_header);
	}
 
	public void addSection(String section, Adapter adapter) {
		this.sectionTitles.add(section);
		this.adapters.put(section, adapter);
	}
 
	public int getCount() {
		int total = 0;
		// The +1 counts each section's header row.
		for (Adapter adapter : this.adapters.values())
			total += adapter.getCount() + 1;
		return total;
	}
 
	public int getViewTypeCount() {
		// Starts at 1 to reserve type 0 for headers.
		int total = 1;
		for (Adapter adapter : this.adapters.values())
			total += adapter.getViewTypeCount();
		return total;
	}
 
	public Object getItem(int position) {
		for (Object section : this.adapters.keySet()) {
			Adapter adapter = adapters.get(section);
			int size = adapter.getCount() + 1;
 
			if (position == 0)
				return null;
			if (position < size)
				return adapter.getItem(position - 1);
 
			// For example, with sections of 2 and 3 items, position 4 becomes 1 after the first
			// section. It then maps to item 0 of the second section.
			position -= size;
		}
		return null;
	}
 
	public long getItemId(int position) { return position; }
 
	public int getItemViewType(int position) {
		int type = 1;
		for (Object section : this.adapters.keySet()) {
			Adapter adapter = adapters.get(section);
			int size = adapter.getCount() + 1;
 
			if (position == 0)
				return 0;
			if (position < size)
				return type + adapter.getItemViewType(position - 1);
 
			position -= size;
			type += adapter.getViewTypeCount();
		}
		// Returned only for positions past the end.
		return -1;
	}
 
	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionnum = 0;
		for (Object section : this.adapters.keySet()) {
			Adapter adapter = adapters.get(section);
			int size = adapter.getCount() + 1;
 
			if (position == 0)
				return sectionTitles.getView(sectionnum, convertView, parent);
			if (position < size)
				return adapter.getView(position - 1, convertView, parent);
 
			position -= size;
			sectionnum++;
		}
		return null;
	}
 
	public boolean isEnabled(int position) {
		// Header rows, which have type 0, cannot be selected.
		return (getItemViewType(position) != 0);
	}
}
