/*
 * Password-reset screen that reuses the register layout through RegisterView and the register
 * requests. One click handler either asks for a code for the entered phone, or sends phone,
 * password and code once the two passwords match. A single callback serves both requests and uses
 * the captured flag to pick its toast and whether to close the screen.
 */
package com.sybenex.ui.user;

import android.os.Bundle;
import android.view.View;

import com.sybenex.R;
import com.sybenex.base.BaseActivity;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.widget.DialogForResult;

import java.io.Serializable;

public class UserForgetPassActivity extends BaseActivity implements View.OnClickListener {

	private RegisterView registerView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before RegisterView, which looks up its views in it.
		setContentView(R.layout.activity_user_forgetpass);
		registerView=new RegisterView(baseActivity);
		getTopBarHandler().setMidTitle("忘记密码");
		registerView.setBtnRegister("重置密码");
	}

	/**
	 * RegisterView sends both buttons here: get a code, then set the new password with it (the
	 * register call sets it for an existing number).
	 */
	@Override
	public void onClick(View v) {
		// Any click that does not come from the code button is handled as the reset button.
		final boolean code = v.getId() == R.id.register_getcode;
		HttpCallBack.HttpCallBackListener listener = new HttpCallBack.HttpCallBackListener() {

			@Override
			public void success(Serializable successData) {
				showToast(code ? "验证码发送成功请耐心等待" : "密码重置成功");
				if (!code)
					finish();
			}

			@Override
			public void fail(String fail) {
				DialogForResult.showDialogforResult(baseActivity, fail, "温馨提示");
			}
		};
		if (code) {
			new HttpRequestHelper().httpRegisterCode(baseActivity, registerView.getPhone(), listener);
		} else if (!registerView.getPass().trim().equals(registerView.getRepass().trim())) {
			DialogForResult.showDialogforResult(baseActivity, "你两次输入的密码不一样", "温馨提示");
		} else {
			new HttpRequestHelper().httpRegister(baseActivity, registerView.getPhone(),
					registerView.getPass(), registerView.getCode(), listener);
		}
	}
	
}
