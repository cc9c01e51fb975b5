/*
 * Finds the phone and password fields and the login, forget and register controls of the login
 * layout in the given activity. It routes all three clicks to that activity, which must implement
 * View.OnClickListener, and returns the raw, untrimmed text of the two fields.
 */
package com.sybenex.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sybenex.R;
import com.sybenex.base.BaseActivity;

public class UserLoginView {

	private BaseActivity activity;
	private EditText etPhon;
	private EditText etPass;
	private TextView txForget;
	private TextView txRegister;
	private Button btnLogin;

	public UserLoginView(BaseActivity _activty) {
		activity = _activty;
		initview();
	}

	private void initview() {
		etPhon = (EditText) activity.findViewById(R.id.userlogin_phone);
		etPass = (EditText) activity.findViewById(R.id.userlogin_pass);
		txForget = (TextView) activity.findViewById(R.id.userlogin_forget);
		txRegister = (TextView) activity.findViewById(R.id.userlogin_register);
		btnLogin = (Button) activity.findViewById(R.id.userlogin_login);
		// All three controls share the activity's onClick, which tells them apart by view id.
		btnLogin.setOnClickListener((View.OnClickListener) activity);
		txForget.setOnClickListener((View.OnClickListener) activity);
		txRegister.setOnClickListener((View.OnClickListener) activity);
	}

	public String getPhone() {
		return etPhon.getText().toString();
	}

	public String getPass() {
		return etPass.getText().toString();
	}
}
