/*
 * Lists the group-buy meals of the shop named by the "shopId" intent extra, loaded page by page
 * into a pull-to-refresh list. onCreate loads page 1 with the loading dialog. Pull-down resets
 * number to 1 and reloads, while pull-up fetches the page number points at.
 */
package com.sybenex.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybenex.R;
import com.sybenex.adapter.GrouponAdapter;
import com.sybenex.base.BaseActivity;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.model.Meal;
import com.sybenex.util.TimeDataOrString;
import com.sybenex.widget.LoadingDialog;

import java.io.Serializable;
import java.util.List;

public class DetailGruoponActivity extends BaseActivity {

	private PullToRefreshListView listView;
	private String shopId;
	private HttpRequestHelper httrRequest;
	private GrouponAdapter adapter;
	/**
	 * Page counter shared by both pull directions. It starts at 1, and only a successful load
	 * moves it on.
	 */
	private int number = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_groupon);
		getTopBarHandler().setMidTitle("本店全部团购");
		shopId = getIntent().getStringExtra("shopId");
		httrRequest = new HttpRequestHelper();
		adapter = new GrouponAdapter(baseActivity,1);

		init();
		
		httpGroupon(0);
	}

	private void init() {
		listView = (PullToRefreshListView) findViewById(R.id.groupon_list);
		listView.setAdapter(adapter);
		refresh();
	}

	/** 下拉刷新 */
	private void refresh() {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				long tiem = System.currentTimeMillis();
				String t = "上次刷新时间： "+TimeDataOrString.getStringDate4(tiem);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(t);
				number = 1;
				httpGroupon(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy();  
				endLabels.setPullLabel("上拉加载...");// 刚下拉时，显示的提示  
				endLabels.setRefreshingLabel("正在载入...");// 刷新时  
				endLabels.setReleaseLabel("加载更多...");// 下来达到一定距离时，显示的提示  
				httpGroupon(2);
			}
		});
	}

	/**
	 * Page 1 goes to addMealData and later pages go to addMealMore. For example, the first load
	 * leaves number at 2, so the first pull-up requests page 2 and leaves the counter at 3.
	 */
	private void httpGroupon(final int tag) {
		if (tag == 0) {
			LoadingDialog.showProgressDialog(baseActivity, "加载中...");
		}
		httrRequest.httpShopOther(baseActivity, shopId, number + "", new HttpCallBack.HttpCallBackListener() {

					@Override
					public void success(Serializable successData) {
						if (listView != null) {
							listView.onRefreshComplete();
						}
						 List<Meal> meals = (List<Meal>) successData;
						 if (number == 1) {
							 adapter.addMealData(meals);
						 }else {
							 adapter.addMealMore(meals);
						 }
						 
						 number = number +1;
					}

					@Override
					public void fail(String fail) {
						if (listView != null) {
							listView.onRefreshComplete();
						}
						 // On a failed first page the adapter is emptied and the toast is shown; a
						 // failure on a later page only ends the refresh and keeps number
						 // unchanged.
						 if (number == 1) {
							 adapter.removeAll();
							 showToast("无更多数据");
						 }
					}
				});
	}
}
