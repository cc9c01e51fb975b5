/*
 * Wraps the top bar of the shop list page and starts with the store button selected. It finds the
 * return button, search text, search row, store and groupon buttons and the filter container in
 * the activity's layout, and sends every click to the activity. After that the activity drives it:
 * it shows or hides the search row, sets or reads the keyword, appends filter bars and calls
 * setBtnBg when the user switches between store and groupon. Build it only after the activity has
 * set its content view.
 */
package com.sybenex.view;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenex.R;
import com.sybenex.base.BaseActivity;

/**
 * 商家列表页面的顶部：返回、搜索框、商家/团购切换和筛选栏容器
 */
public class ShopListView {

	private BaseActivity activity;
	private TextView btnReturn;
	private TextView txFind;
	private LinearLayout llFindItem;
	private Button btnStore;
	private Button btnGroupon;
	private LinearLayout llPop;

	public ShopListView(BaseActivity activity) {
		super();
		this.activity = activity;
		initView();
		// 默认选中商家
		setBtnBg(0);
	}

	private void initView() {
		btnReturn = (TextView) activity.findViewById(R.id.shoplist_return);
		txFind = (TextView) activity.findViewById(R.id.shoplist_find);
		llFindItem = (LinearLayout) activity.findViewById(R.id.shoplist_finditem);
		btnStore = (Button) activity.findViewById(R.id.shoplist_store);
		btnGroupon = (Button) activity.findViewById(R.id.shoplist_groupon);
		llPop = (LinearLayout) activity.findViewById(R.id.shoplist_pop);
		// 点击都交给页面处理，页面须实现View.OnClickListener
		btnReturn.setOnClickListener((View.OnClickListener) activity);
		txFind.setOnClickListener((View.OnClickListener) activity);
		btnStore.setOnClickListener((View.OnClickListener) activity);
		btnGroupon.setOnClickListener((View.OnClickListener) activity);
	}

	/**
	 * 是否显示搜索框
	 */
	public void setIsFind(boolean isFind) {
		// GONE rather than INVISIBLE, so a hidden search row takes no space in the bar.
		if (isFind) {
			llFindItem.setVisibility(View.VISIBLE);
		} else {
			llFindItem.setVisibility(View.GONE);
		}
	}

	public void setFindContent(String content) {
		txFind.setText(content);
	}

	/**
	 * 搜索框里的关键字
	 */
	public String getKeyWord() {
		// Returns the search text exactly as shown, untrimmed; after setFindContent it is the
		// string that was passed in.
		return txFind.getText().toString();
	}

	/**
	 * 加入筛选栏
	 */
	public void addPopView(View view) {
		// Each call appends one more child after the existing ones, and nothing is ever removed
		// here.
		llPop.addView(view);
	}

	/**
	 * 设置按钮背景变换
	 * 
	 * @param tag 0商家 1团购
	 */
	public void setBtnBg(int tag) {
		// Any tag other than 0 selects groupon, so 1 and 2 behave the same. Both branches swap the
		// same pair of backgrounds and text colors, so exactly one button looks selected.
		if (tag == 0) {// 商家
			btnStore.setBackgroundResource(R.drawable.shop_topbar_center_bg_store_select);
			btnGroupon.setBackgroundResource(R.color.touming);
			btnStore.setTextColor(Color.parseColor("#49cd65"));
			btnGroupon.setTextColor(Color.parseColor("#ffffff"));
		} else {// 团购
			btnGroupon.setBackgroundResource(R.drawable.shop_topbar_center_bg_groupon_select);
			btnStore.setBackgroundResource(R.color.touming);
			btnStore.setTextColor(Color.parseColor("#ffffff"));
			btnGroupon.setTextColor(Color.parseColor("#49cd65"));
		}
	}
}
