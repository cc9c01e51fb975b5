/*
 * Shows a one-button message dialog with a title and a message, built from the dialog_custom
 * layout. The only button dismisses it, and nothing is reported back to the caller.
 */
package com.sybenex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sybenex.R;

/**
 * 提示框：标题、内容和一个确定按钮
 */
public class DialogForResult {

	public static void showDialogforResult(Context context, String message, String title) {
		// 页面正在关闭时不再弹出
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_custom);
		// The transparent window background lets the layout's own shape show instead of the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		((TextView) dialog.findViewById(R.id.message_title)).setText(title);
		((TextView) dialog.findViewById(R.id.message_content)).setText(message);
		// The left button is the only one wired; its listener captures the final dialog, so a tap
		// just closes it.
		Button btnOk = (Button) dialog.findViewById(R.id.dialog_btnleft);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
