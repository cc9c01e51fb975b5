/*
 * Pages one ShopFragment per channel title for a ViewPager, and every page receives the same Shop
 * regardless of position.
 */
package com.sybenex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sybenex.model.Shop;
import com.sybenex.ui.fragment.ShopFragment;

public class TabPageAdpater extends FragmentPagerAdapter {

	private Shop shop;

	public TabPageAdpater(FragmentManager fm) {
		super(fm);
	}

	public TabPageAdpater(FragmentManager fm, String[] channels,
			Shop shop) {
		super(fm);
		this.channels = channels;
		this.shop = shop;

	}

	/**
	 * getCount() and getPageTitle() read this array directly, so it must be supplied through the
	 * three-argument constructor.
	 */
	private String[] channels;

	@Override
	public CharSequence getPageTitle(int position) {
		return channels[position];
	}

	@Override
	public int getCount() {
		return channels.length;
	}

	@Override
	public Fragment getItem(int position) {
		return ShopFragment.newInstance(shop);
	}

}
