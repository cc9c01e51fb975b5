/*
 * Looks up the phone, password, repeat-password and code fields and the two buttons of the
 * register layout in the given activity, and exposes their text and the code button's state. Both
 * button clicks go to the activity itself, so the activity must implement View.OnClickListener and
 * must have set a layout with these ids before this is constructed.
 */
package com.sybenex.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sybenex.R;
import com.sybenex.base.BaseActivity;

public class RegisterView {

	private BaseActivity activity;
	private EditText etPhone;
	private EditText etPass;
	private EditText etRepass;
	private EditText etCode;
	private Button btnRegister;
	private Button btnCode;

	public RegisterView(BaseActivity _activity) {
		activity = _activity;
		initview();
	}

	private void initview() {
		etPhone = (EditText) activity.findViewById(R.id.register_phone);
		etPass = (EditText) activity.findViewById(R.id.register_pass);
		etRepass = (EditText) activity.findViewById(R.id.register_repass);
		etCode = (EditText) activity.findViewById(R.id.register_code);
		btnRegister = (Button) activity.findViewById(R.id.register_register);
		btnCode = (Button) activity.findViewById(R.id.register_getcode);
		btnCode.setOnClickListener((View.OnClickListener) activity);
		btnRegister.setOnClickListener((View.OnClickListener) activity);

	}

	/**
	 * The getters return the raw text, untrimmed; callers trim or check for empty themselves.
	 */
	public String getPhone() {
		return etPhone.getText().toString();
	}

	public String getPass() {
		return etPass.getText().toString();
	}

	public String getCode() {
		return etCode.getText().toString();
	}

	public String getRepass() {
		return etRepass.getText().toString();
	}

	public void setBtnRegister(String type) {
		btnRegister.setText(type);
	}

	public void setBtnCode(String code) {
		btnCode.setText(code);
	}

	public void setBeforeCodeBtnStatus() {
		btnCode.setEnabled(true);
		btnCode.setBackgroundResource(R.drawable.btn_green);
	}

	/**
	 * Pairs with setBeforeCodeBtnStatus: the button is disabled and gets a different background
	 * while a code countdown runs, and is enabled again when it ends.
	 */
	public void setAfterCodeBtnStatus() {
		btnCode.setEnabled(false);
		btnCode.setBackgroundResource(R.drawable.btn_danhei);
	}

}
