package com.sybenex.ui.user;

import android.os.Bundle;

import com.sybenex.R;
import com.sybenex.base.BaseActivity;

public class UserForgetPassActivity extends BaseActivity {

	private RegisterView registerView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanrceState) {
		super.onCreate(savedInstanrceState);
		setContentView(R.layout.activity_user_forgetpass);
		// Comes after setContentView because RegisterView finds its widgets in that layout.
		registerView=new RegisterView(baseActivity);
	}

	
	
}
