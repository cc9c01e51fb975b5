/*
 * Static holder for the app's single Volley RequestQueue. init builds a new queue each time it is
 * called, and getRequestQueue throws IllegalStateException until init has run.
 */
package com.sybenex.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的 Volley 请求队列，由 Application 启动时 init
 */
public class RequestManager {

	private static RequestQueue mRequestQueue;

	/**
	 * Private so that only the static methods are used.
	 */
	private RequestManager() {
	}

	public static void init(Context context) {
		mRequestQueue = Volley.newRequestQueue(context);
	}

	public static RequestQueue getRequestQueue() {
		if (mRequestQueue != null) {
			return mRequestQueue;
		} else {
			throw new IllegalStateException("RequestQueue not initialized");
		}
	}
}
