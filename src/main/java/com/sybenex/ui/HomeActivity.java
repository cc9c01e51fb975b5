/*
 * Home tab screen that builds the industry grid from two parallel arrays, starts the ad and
 * hot-comment requests, and embeds the shop list fragment, all inside one ScrollView. Results
 * arrive through HttpRequestHelper callbacks that push data into AdNewView and MainCommentAdapter.
 * Clicks open the shop list or shop search, or switch the hosting MainActivity's tab. onStart then
 * hooks the fragment's list so that it can scroll inside the outer ScrollView.
 */
package com.sybenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybenex.MainActivity;
import com.sybenex.R;
import com.sybenex.adapter.MainCommentAdapter;
import com.sybenex.base.BaseActivity;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.model.AdInfo;
import com.sybenex.model.InteractComment;
import com.sybenex.ui.shop.ShopFindActivity;
import com.sybenex.ui.shop.ShopListActivity;
import com.sybenex.ui.shop.shopListFragment;
import com.sybenex.view.AdNewView;
import com.sybenex.widget.ListViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页：广告、行业入口、热门点评、商家列表
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 行业名称和图标，id依次为1到8
	 */
	private String[] hyNames = new String[] { "餐饮美食", "金融服务", "酒店住宿", "生活服务",
			"医疗健康", "购物商品", "便民缴费", "休闲娱乐" };
	/**
	 * Must keep the same order and length as hyNames, because initView reads both arrays with the
	 * same index i to pair name i with icon i.
	 */
	private int[] hyIcons = new int[] { R.drawable.main_header_catering,
			R.drawable.main_header_finance, R.drawable.main_header_hotel,
			R.drawable.main_header_life, R.drawable.main_header_medical,
			R.drawable.main_header_merchandise, R.drawable.main_header_pay,
			R.drawable.main_header_yule };

	private ScrollView scrollView;
	private AdNewView adView;
	private GridView gvHangye;
	private ListViewForScrollView comList;
	private MainCommentAdapter commentAdapter;
	private shopListFragment shopFragment;
	private HttpRequestHelper requestHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		requestHelper = new HttpRequestHelper();
		initView();
		httpAd();
		httpComment();
	}

	private void initView() {
		scrollView = (ScrollView) findViewById(R.id.main_scrollview);
		findViewById(R.id.home_find).setOnClickListener(this);
		adView = new AdNewView(baseActivity);

		// 行业入口
		gvHangye = (GridView) findViewById(R.id.main_header_grid_view);
		// Each map is one grid cell, holding its icon and name under the keys that the adapter
		// below binds to the item layout.
		List<Map<String, Object>> hangyes = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < hyNames.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("icon", hyIcons[i]);
			map.put("name", hyNames[i]);
			hangyes.add(map);
		}
		// This is android.widget.SimpleAdapter, not the app's class of the same name. The
		// from-keys "icon" and "name" bind in order to the icon and name view ids.
		gvHangye.setAdapter(new SimpleAdapter(this, hangyes,
				R.layout.main_viewpager_item, new String[] { "icon", "name" },
				new int[] { R.id.main_pager_item_icon, R.id.main_pager_item_name }));
		gvHangye.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(baseActivity, ShopListActivity.class);
				// Industry ids start at 1, so the cell at position 0 sends hid "1", passed as a
				// String.
				intent.putExtra("hid", (position + 1) + "");
				intent.putExtra("content", hyNames[position]);
				startActivity(intent);
			}
		});

		// 热门点评，底部“更多”切到点评页
		comList = (ListViewForScrollView) findViewById(R.id.mian_list_comment);
		// Inflating with comList as parent and attachToRoot false keeps the footer's list layout
		// params without attaching it; addFooterView then appends it.
		View footer = getLayoutInflater().inflate(
				R.layout.item_home_comment_footerview, comList, false);
		footer.findViewById(R.id.home_comment_more).setOnClickListener(this);
		// Added before setAdapter, which older ListView versions require for header and footer
		// views.
		comList.addFooterView(footer);
		commentAdapter = new MainCommentAdapter(baseActivity);
		comList.setAdapter(commentAdapter);

		// 商家列表
		shopFragment = new shopListFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_list_store, shopFragment).commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 商家列表在ScrollView里：按在列表上时由列表自己滚动
		if (shopFragment.getView() != null) {
			PullToRefreshListView shopList = (PullToRefreshListView) shopFragment
					.getView().findViewById(R.id.shoplist_list);
			// On ACTION_DOWN the ScrollView is told not to intercept the rest of the gesture, so
			// drags reach the shop list. Returning false leaves the event to the list's own
			// handling.
			shopList.getRefreshableView().setOnTouchListener(
					new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								scrollView.requestDisallowInterceptTouchEvent(true);
							}
							return false;
						}
					});
		}
	}

	/**
	 * 广告
	 */
	private void httpAd() {
		requestHelper.httpHomeAd(baseActivity, new HttpCallBack.HttpCallBackListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void success(Serializable successData) {
				// The Serializable result is cast without a check. A failed request does nothing,
				// leaving the ad view as it was.
				adView.addAdview((List<AdInfo>) successData);
			}

			@Override
			public void fail(String fail) {
			}
		});
	}

	/**
	 * 热门点评
	 */
	private void httpComment() {
		requestHelper.httpCommentList(baseActivity, new HttpCallBack.HttpCallBackListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void success(Serializable successData) {
				// Same unchecked cast for the comment list; on failure the list simply stays as it
				// is.
				commentAdapter.add((List<InteractComment>) successData);
			}

			@Override
			public void fail(String fail) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_find:
			Intent intent = new Intent(baseActivity, ShopFindActivity.class);
			// "kw" is sent as the int 0.
			intent.putExtra("kw", 0);
			startActivity(intent);
			break;
		// getParent() is the activity hosting this screen as a tab, and the cast throws if this
		// screen runs on its own.
		case R.id.home_comment_more:
			// 第4个标签是点评
			((MainActivity) getParent()).onChangeTab(3);
			break;
		default:
			break;
		}
	}
}
