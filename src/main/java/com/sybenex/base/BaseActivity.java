package com.sybenex.base;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.sybenex.R;
import com.sybenex.setting.Setting;

/**
 * 所有页面的基类
 */
public class BaseActivity extends FragmentActivity {

	public BaseActivity baseActivity = this;

	private Setting setting;
	private TopBarHandler topBarHandler;

	/**
	 * 布局里有顶部栏时，返回键关闭本页
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		if (findViewById(R.id.btn_topmenu_left) != null) {
			topBarHandler = new TopBarHandler(this);
		}
	}

	public Setting getSetting() {
		if (setting == null) {
			setting = new Setting(this);
		}
		return setting;
	}

	/**
	 * 顶部栏（布局 top_bar），须在 setContentView 之后调用
	 */
	public TopBarHandler getTopBarHandler() {
		if (topBarHandler == null) {
			topBarHandler = new TopBarHandler(this);
		}
		return topBarHandler;
	}

	public NotificationCenter getNotificationCenter() {
		return NotificationCenter.getInstance();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 打开拨号界面
	 */
	public void callTel(String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		startActivity(intent);
	}
}
