/*
 * Builds a pop-up whose content is a LinearLayout track of text rows. addActionItem appends an
 * ActionItem's row and wires its click. The listener may be set before or after items are added,
 * and show drops the window below an anchor.
 */
package com.draratec.kremlin.quickaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A small pop-up menu of ActionItems shown beside an anchor view; a tap on an item reports
 * its position and action id to the listener and closes the pop-up.
 */
public class QuickAction {

	/**
	 * Any other orientation value gives a horizontal track.
	 */
	public static final int VERTICAL = 1;

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context context;
	private final LinearLayout track;
	private final PopupWindow window;
	private final ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener;

	public QuickAction(Context context, int orientation) {
		this.context = context;
		track = new LinearLayout(context);
		track.setOrientation(orientation == VERTICAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		track.setBackgroundColor(0xff333333);
		// The window wraps the track's size and is focusable, so it takes input while shown.
		window = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setOutsideTouchable(true);
	}

	public void addActionItem(ActionItem action) {
		// The position is the list size before the add. Items are therefore numbered 0, 1, 2 in
		// adding order, and each click closure keeps its own number.
		final int pos = actionItems.size();
		final int actionId = action.getActionId();
		actionItems.add(action);

		TextView item = new TextView(context);
		item.setText(action.getTitle());
		item.setTextColor(0xffffffff);
		item.setPadding(24, 16, 24, 16);
		if (action.getIcon() != null)
			item.setCompoundDrawablesWithIntrinsicBounds(action.getIcon(), null, null, null);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time; with none set, a click only closes the
				// pop-up.
				if (listener != null)
					listener.onItemClick(QuickAction.this, pos, actionId);
				window.dismiss();
			}
		});
		track.addView(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}
}
