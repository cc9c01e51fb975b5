package com.umeng.update;

import android.content.Context;

/**
 * 友盟自动更新的替身(stand-in): 只留 MainActivity 调用的方法, 不联网, 永远没有新版本。
 */
public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/**
	 * Empty body here, unlike the real SDK, which checks the server for a newer app version.
	 */
	public static void update(Context context) {
	}
}
