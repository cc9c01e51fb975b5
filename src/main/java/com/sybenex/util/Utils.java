/*
 * Stateless static helpers: emptiness checks for strings and lists that accept null, and hiding
 * the soft keyboard for an EditText.
 */
package com.sybenex.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

public class Utils {

	/**
	 * 字符串是否为空：null、"" 和文字 "null"（如 ""+null）都算空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0 || str.equals("null");
	}

	/**
	 * 列表是否为空：null 或没有元素
	 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * 隐藏软键盘
	 */
	public static void clearInputMethod(EditText editText) {
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the EditText's window token, so it only has an effect while the view is attached to
		// a window. Flags 0 means no special hide conditions.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
