/*
 * A ViewPager whose touch interception catches IllegalArgumentException from the base class. When
 * that happens it prints the stack trace and does not intercept the event, so the children still
 * receive it.
 */
package com.sybenex.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 广告轮播用的 ViewPager：吞掉 onInterceptTouchEvent 偶发的 IllegalArgumentException
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}
}
