/*
 * Wraps the shared top bar of an activity's current layout. It looks up the back button and title
 * text once and makes the back button finish the activity.
 */
package com.sybenex.base;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sybenex.R;

/**
 * 顶部栏：左边返回，中间标题
 */
public class TopBarHandler {

	private Button btnLeft;
	private TextView txtMid;

	public TopBarHandler(final Activity activity) {
		// findViewById returns null if the current layout lacks these ids, and the listener line
		// below then throws.
		btnLeft = (Button) activity.findViewById(R.id.btn_topmenu_left);
		txtMid = (TextView) activity.findViewById(R.id.txt_topmenu_mid);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public void setMidTitle(String title) {
		txtMid.setText(title);
	}
}
