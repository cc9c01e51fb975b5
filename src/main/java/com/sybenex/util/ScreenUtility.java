/*
 * Reads display metrics from the context's resources to get the screen width and to convert dp to
 * pixels.
 */
package com.sybenex.util;

import android.content.Context;

public class ScreenUtility {

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getSreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * dp 转 px，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
		// 0.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
