/*
 * Keeps one app-wide loading dialog in static fields. showProgressDialog reuses it while the same
 * context is still showing it; otherwise it dismisses any old dialog and builds a new one bound to
 * the given context. cancelProgressDialog always clears all three fields, so the next show starts
 * fresh.
 */
package com.sybenex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.sybenex.R;

/**
 * 加载中对话框：全局只保留一个，多个请求同时显示时共用，任一响应关闭它
 */
public class LoadingDialog {

	private static Dialog dialog;
	private static Context dialogContext;
	private static TextView txMessage;

	public static void showProgressDialog(Context context, String message) {
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// 同一页面已在显示，只换文字
		if (dialog != null && dialog.isShowing() && dialogContext == context) {
			txMessage.setText(message);
			return;
		}
		cancelProgressDialog();
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.progress_dialog);
		// Outside taps do not close it, so it stays up until cancelProgressDialog is called.
		dialog.setCanceledOnTouchOutside(false);
		txMessage = (TextView) dialog.findViewById(R.id.progress_message);
		txMessage.setText(message);
		dialogContext = context;
		dialog.show();
	}

	public static void cancelProgressDialog() {
		if (dialog != null) {
			try {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			} catch (Exception e) {
				// 页面已销毁，窗口已不在
			}
		}
		// The fields are cleared even when dismissing threw, so a dialog from a destroyed page is
		// never reused.
		dialog = null;
		dialogContext = null;
		txMessage = null;
	}
}
