/*
 * Inflates the same content_fragment layout that ContentFragment uses and returns it without
 * binding any views or starting any loading.
 */
package com.draratec.kremlin.content;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draratec.kremlin.R;

public class ContentCommentFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.content_fragment, container, false);
		return rootView;
	}
}
