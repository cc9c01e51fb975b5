/*
 * Register screen that also serves as password reset, chosen by the type extra. The user asks for
 * a code, which starts a countdown driven by messages to the handler, then submits phone, password
 * and code to httpRegister. On success the returned session string is stored and REGISTER_SUCCESS
 * is broadcast, which also closes UserLoginActivity, before this screen finishes.
 */
package com.sybenex.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sybenex.R;
import com.sybenex.base.BaseActivity;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.setting.NDefine;
import com.sybenex.util.Utils;
import com.sybenex.widget.DialogForResult;

import java.io.Serializable;

public class UserRegisterActivit extends BaseActivity implements
		View.OnClickListener {

	private HttpRequestHelper httpRequest;
	private RegisterView registerView;
	/**
	 * 0 for register and anything else for reset; a missing extra defaults to 0, so register.
	 */
	private int type;
	/**
	 * Seconds left before the code button is enabled again.
	 */
	private int count;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick with what 100 lowers count and posts the next tick a second later while
			// count stays above zero.
			if (msg.what == 100) {
				count -= 1;
				if (count > 0) {
					registerView.setAfterCodeBtnStatus();
					registerView.setBtnCode("重新获取(" + count + "秒)");
					Message message = new Message();
					message.what = 100;
					handler.sendMessageDelayed(message, 1000);
				} else {
					// Example: when count goes from 1 to 0 the chain stops and the button comes
					// back enabled, labelled for a resend.
					registerView.setBeforeCodeBtnStatus();
					registerView.setBtnCode("重新获取");
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register);
		registerView = new RegisterView(baseActivity);
		httpRequest = new HttpRequestHelper();
		getloginInfo();
		if (type == 0) {
			getTopBarHandler().setMidTitle("注册");
			registerView.setBtnRegister("注册");
		} else {
			getTopBarHandler().setMidTitle("忘记密码");
			registerView.setBtnRegister("重置密码");
		}
	}

	private void getloginInfo() {
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
	}

	private void register() {
		// The mismatch check runs first: a password abc with an empty repeat gets the mismatch
		// dialog, while two empty passwords match and fall through to the fill-in check.
		if (!registerView.getPass().trim()
				.equals(registerView.getRepass().trim())) {
			DialogForResult.showDialogforResult(baseActivity, "你两次输入的密码不一样",
					"温馨提示");
		} else if (Utils.isEmpty(registerView.getPass())
				|| Utils.isEmpty(registerView.getRepass())
				|| Utils.isEmpty(registerView.getPhone())
				|| Utils.isEmpty(registerView.getCode())) {
			DialogForResult.showDialogforResult(baseActivity, "请填写完整信息", "温馨提示");
		} else {
			submit();
		}
	}

	private void submit() {
		httpRequest.httpRegister(baseActivity, registerView.getPhone(),
				registerView.getPass(), registerView.getCode(),
				new HttpCallBack.HttpCallBackListener() {

					@Override
					public void success(Serializable successData) {
						showToast("注册成功");
						// Casts the payload to String; any other type throws here.
						String session = (String) successData;
						getSetting().setUserSession(session);
						// UserLoginActivity observes this and finishes, so both screens close.
						getNotificationCenter().sendNotification(
								NDefine.REGISTER_SUCCESS, true);
						finish();
					}

					@Override
					public void fail(String fail) {
						DialogForResult.showDialogforResult(baseActivity, fail,
								"温馨提示");
					}
				});
	}

	private void getCode() {
		httpRequest.httpRegisterCode(baseActivity, registerView.getPhone(),
				new HttpCallBack.HttpCallBackListener() {
					
					@Override
					public void success(Serializable successData) {
						showToast("验证码发送成功请耐心等待");
						// The countdown starts only after the server accepts the request; on
						// failure the button stays enabled.
						countDown();
					}
					
					@Override
					public void fail(String fail) {
						showToast(fail);
					}
				});
	}

	/**
	 * The button stays disabled while the countdown runs. Two taps before the first answer send two
	 * requests, so a tick still queued is dropped here and only one chain runs.
	 * 120 ticks of one second each: 120 s before resend.
	 */
	private void countDown() {
		registerView.setAfterCodeBtnStatus();
		count = 120;
		registerView.setBtnCode("重新获取(" + count + "秒)");

		handler.removeMessages(100);
		Message message = new Message();
		message.what = 100;
		handler.sendMessageDelayed(message, 1000);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.register_getcode:
			// An empty phone is caught here and no request is sent.
			if (!Utils.isEmpty(registerView.getPhone())) {
				getCode();
			} else {
				DialogForResult.showDialogforResult(baseActivity, "请输入手机号码",
						"温馨提示");
			}
			break;
		case R.id.register_register:
			register();
			break;
		default:
			break;
		}
	}
}
