/*
 * Pages the last two fragments of a shared list in a two-page ViewPager. The board page is built
 * from the second-to-last fragment and the content page from the last. When the data changes, the
 * fragment on the visible page is reported as gone so the pager rebuilds it.
 */
package com.draratec.kremlin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.draratec.kremlin.content.ContentFragment;
import com.draratec.kremlin.main.BoardFragment;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * The count stays at two, whatever the list size.
	 */
	private final int pageCount = 2;
	private ViewPager viewPager;
	private List<Fragment> fragments;
	
    public ViewPagerAdapter(FragmentManager fm, ViewPager viewPager, List<Fragment> fragments) {
    	super(fm);
    	
    	this.viewPager = viewPager;
    	this.fragments	= fragments; 
	}
    
    public int getCount() {
		return pageCount;
	}

    @Override
	public Fragment getItem(int i) {
        Fragment fragment;

        switch (i) {
	        case 0:
	            // Reading from the end lets callers append fragments; the list must hold at least
	            // two.
	            fragment = fragments.get(fragments.size() -2);
	            break;
	        case 1:
	            fragment = fragments.get(fragments.size() -1);
	            break;
	        default:
	            throw new IllegalArgumentException("The item position should be less or equal to:"+pageCount);
        }

        return fragment;
    }    
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged recreate a BoardFragment while page 0 is shown,
		// or a ContentFragment while page 1 is shown.
		if ((object instanceof BoardFragment) && viewPager.getCurrentItem() == 0)
			return POSITION_NONE;

		if ((object instanceof ContentFragment) && viewPager.getCurrentItem() == 1)
			return POSITION_NONE;
		
		return super.getItemPosition(object);
	}
}
