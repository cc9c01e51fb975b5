package com.umeng.analytics;

import android.content.Context;

/**
 * 友盟统计的替身(stand-in): 真正的 SDK 不在 Maven 仓库里, 这里只留 MainActivity 调用的方法, 不联网, 什么也不上报。
 */
public class MobclickAgent {

	/**
	 * Empty body here, unlike the real SDK, which fetches online parameters from the server.
	 */
	public static void updateOnlineConfig(Context context) {
	}
}
