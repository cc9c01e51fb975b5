/*
 * "Me" tab. On every resume it redraws from Setting: when logged in it shows the name, the avatar
 * and the counts fetched by httpMyInfo; when not, a placeholder and zero counts. The single button
 * either logs out or opens UserLoginActivity. After logging out the screen redraws at once without
 * waiting for the server.
 */
package com.sybenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybenex.R;
import com.sybenex.base.BaseActivity;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.model.MyInfo;
import com.sybenex.ui.user.UserLoginActivity;
import com.sybenex.util.Utils;

import java.io.Serializable;

/**
 * 我的：未登录时进入登录，登录后显示用户信息和各项数量
 */
public class MyActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ivIcon;
	private TextView txName;
	private Button btnLogin;
	private TextView txCollect, txComment, txOrder, txNoComt;
	private HttpRequestHelper httpRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);
		httpRequest = new HttpRequestHelper();
		ivIcon = (ImageView) findViewById(R.id.my_icon);
		txName = (TextView) findViewById(R.id.my_name);
		btnLogin = (Button) findViewById(R.id.my_intlogin);
		txCollect = (TextView) findViewById(R.id.my_collect_size);
		txComment = (TextView) findViewById(R.id.my_comment_size);
		txOrder = (TextView) findViewById(R.id.my_order_size);
		txNoComt = (TextView) findViewById(R.id.my_nocomt_size);
		btnLogin.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从登录页回来时刷新
		showUser();
	}

	private void showUser() {
		if (getSetting().isLogin()) {
			// The session string stored at login doubles as the displayed name.
			txName.setText(getSetting().getUserSession());
			btnLogin.setText("退出登录");
			// Utils.isEmpty also treats the text "null" as missing, so no image request is made
			// for it. The stored path is appended to a fixed host prefix.
			if (!Utils.isEmpty(getSetting().getIcon())) {
				ImageLoader.getInstance().displayImage(
						"http://img.example/" + getSetting().getIcon(), ivIcon);
			}
			httpMyInfo();
		} else {
			txName.setText("未登录");
			btnLogin.setText("登录 / 注册");
			ivIcon.setImageResource(R.drawable.default_icon);
			// Passing null makes setSize show "0" in all four counters.
			setSize(null);
		}
	}

	/**
	 * 我的信息数量
	 */
	private void httpMyInfo() {
		httpRequest.httpMyInfo(baseActivity, new HttpCallBack.HttpCallBackListener() {

			@Override
			public void success(Serializable successData) {
				// 退出登录后才到的应答不显示
				if (getSetting().isLogin()) {
					setSize((MyInfo) successData);
				}
			}

			@Override
			public void fail(String fail) {
				showToast(fail);
			}
		});
	}

	/**
	 * A null info is swapped for a new MyInfo, so the four fields below are read the same way in
	 * both cases.
	 */
	private void setSize(MyInfo info) {
		if (info == null) {
			info = new MyInfo();
		}
		txCollect.setText(count(info.getCollectionsMsg()));
		txComment.setText(count(info.getCommentMsg()));
		txOrder.setText(count(info.getOrderMsg()));
		txNoComt.setText(count(info.getCartMsg()));
	}

	/**
	 * Null becomes "0" and any other value its decimal text, e.g. 12 gives "12".
	 */
	private String count(Integer size) {
		return size == null ? "0" : size + "";
	}

	/**
	 * 注销并清除本地登录信息
	 */
	private void loginOut() {
		// The session is read here before it is cleared on the next line. With a null listener
		// nothing handles the reply.
		httpRequest.httoLoginOut(baseActivity, getSetting().getUserSession(), "", null);
		getSetting().setUserSession("");
		getSetting().setIcon("");
		showToast("已退出登录");
		// Redraws from the cleared settings, which also resets the counters.
		showUser();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_intlogin:
			if (getSetting().isLogin()) {
				loginOut();
			} else {
				Intent intent = new Intent(baseActivity, UserLoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
