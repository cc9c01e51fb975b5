/*
 * Binds the search page's input box, return button and search button from the activity's layout,
 * and sends both clicks to that activity as its click listener. The activity then reads the query
 * through getContent and hides the keyboard with clearInputMethod. Construct it only after the
 * activity's layout is set, because initView looks the views up at once.
 */
package com.sybenex.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sybenex.R;
import com.sybenex.base.BaseActivity;
import com.sybenex.util.Utils;

/**
 * 搜索页面：输入框、返回和搜索
 */
public class ShopFindView {

	private BaseActivity activity;
	private EditText etContent;
	private TextView btnReturn;
	private Button btnFind;

	public ShopFindView(BaseActivity activity) {
		super();
		this.activity = activity;
		initView();
	}

	private void initView() {
		etContent = (EditText) activity.findViewById(R.id.shopfind_content);
		btnReturn = (TextView) activity.findViewById(R.id.shopfind_return);
		btnFind = (Button) activity.findViewById(R.id.shopfind_find);
		// 页面须实现View.OnClickListener
		btnReturn.setOnClickListener((View.OnClickListener) activity);
		btnFind.setOnClickListener((View.OnClickListener) activity);
	}

	/**
	 * 输入的内容，去掉首尾空格
	 */
	public String getContent() {
		// Trimming turns input of only spaces into an empty string, so callers can test for
		// emptiness directly.
		return etContent.getText().toString().trim();
	}

	/**
	 * 收起软键盘
	 */
	public void clearInputMethod() {
		Utils.clearInputMethod(etContent);
	}
}
