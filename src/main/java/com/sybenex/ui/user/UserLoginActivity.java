/*
 * Login screen: checks that phone and password are not empty, sends them through httpLogin, stores
 * the returned login name as the session along with the head-portrait icon, and closes. Its links
 * open UserRegisterActivit in register or reset mode. Between onCreate and onDestroy it also
 * observes REGISTER_SUCCESS, so a successful registration closes this screen too.
 */
package com.sybenex.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sybenex.R;
import com.sybenex.base.BaseActivity;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.model.User;
import com.sybenex.setting.NDefine;
import com.sybenex.widget.DialogForResult;
import com.sybenex.widget.LoadingDialog;

import java.io.Serializable;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener{

	private UserLoginView loginView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userlogin);
		getTopBarHandler().setMidTitle("登录");
		loginView=new UserLoginView(baseActivity);
		// The observer is bound by a method-name string, so keep it matching the public
		// registerSuccess method below.
		getNotificationCenter().addObserver(this,NDefine.REGISTER_SUCCESS,"registerSuccess");
	}


	public void registerSuccess(Object object){
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userlogin_forget:
			Intent intent_forget =new Intent(baseActivity, UserRegisterActivit.class);
			// type 1 puts UserRegisterActivit in reset-password mode; type 0 below means register.
			intent_forget.putExtra("type", 1);
			startActivityForResult(intent_forget, 12);
			break;
		case R.id.userlogin_register:
			Intent intent =new Intent(baseActivity, UserRegisterActivit.class);
			intent.putExtra("type", 0);
			startActivityForResult(intent, 10);
			break;
		case R.id.userlogin_login:
			// This checks length only, untrimmed, so a phone made of spaces passes.
			if (loginView.getPhone().length()<=0) {
				DialogForResult.showDialogforResult(baseActivity, "请输入手机号码", "温馨提示");
			}else if (loginView.getPass().length()<=0) {
				DialogForResult.showDialogforResult(baseActivity, "请输入密码", "温馨提示");
			}
			else {
				login();
			}
			break;

		default:
			break;
		}
	}

	private void login() {
		LoadingDialog.showProgressDialog(baseActivity, "登录中...");
		new HttpRequestHelper().httpLogin(baseActivity, loginView.getPhone(),
				loginView.getPass(), new HttpCallBack.HttpCallBackListener() {

					@Override
					public void success(Serializable successData) {
						// Assumes the success payload is a User; its login name becomes the stored
						// session.
						User user=(User) successData;
						getSetting().setUserSession(user.getLoginName());
						getSetting().setIcon(user.getHeadPortrait());
						showToast("登录成功");
						finish();
					}

					@Override
					public void fail(String fail) {
						DialogForResult.showDialogforResult(baseActivity, fail, "温馨提示");
					}
				});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so that the notification center no longer reaches this finished activity.
		getNotificationCenter().removeObserver(this);
	}
	
}
