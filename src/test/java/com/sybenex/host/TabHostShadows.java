/*
 * Replaces Robolectric's tab shadows with ones that change nothing, so the real framework code
 * starts each tab's activity inside MainActivity.
 */
package com.sybenex.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric 自带的 TabActivity/TabHost 影子不启动标签页里的 Activity。这些空影子让真正的框架代码运行,
 * 像手机上一样把每个标签页的 Activity 建在 TabHost 里(robolectric.properties 的 shadows= 对每个测试和启动都生效)。
 */
public class TabHostShadows {

	/**
	 * An empty shadow overrides no method, so the real TabHost code runs.
	 */
	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ShadowActivity {
	}

	/** Robolectric 另记一个 parent; 这里交还框架的 mParent, 标签页里的 Activity 的 getParent() 才是 MainActivity。 */
	@Implements(Activity.class)
	public static class ActivityShadow extends ShadowActivity {

		@Implementation
		protected Activity getParent() {
			// The framework sets mParent when the tab's activity is started inside the group.
			return ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	/** SDK 35 上 LocalActivityManager.startActivity 会问这个类; 这里一律回答“不是沙箱 Activity”。 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class SdkSandboxActivityAuthorityShadow {

		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always answering false makes every tab intent start as a normal activity.
			return false;
		}
	}
}
