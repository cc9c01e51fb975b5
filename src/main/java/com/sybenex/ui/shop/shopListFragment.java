/*
 * Shows a pull-to-refresh list of shops, loaded page by page from the server through
 * HttpRequestHelper into a MainStoreAdapter. The first load runs from onCreateView with a loading
 * dialog. Pulling down restarts at page one, and pulling up asks for the next page. The field
 * number is shared by both paths and by the response callback: it is the page to request next, and
 * it moves on only after a successful response.
 */
package com.sybenex.ui.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybenex.R;
import com.sybenex.adapter.MainStoreAdapter;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.model.Shop;
import com.sybenex.util.TimeDataOrString;
import com.sybenex.widget.LoadingDialog;

import java.io.Serializable;
import java.util.List;

public class shopListFragment extends Fragment {

	private View shopView;
	private PullToRefreshListView shopListView;
	private HttpRequestHelper requestHelper;
	/**
	 * Next page to request, starting at 1; sent as a string, raised by one on each success and set
	 * back to 1 by a pull-down.
	 */
	private int number = 1;
	// 首页的商家列表不分行业: 0 为全部(与 ShopFragment 相同)
	private String hid = "0";
	private MainStoreAdapter storeAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shopView = inflater.inflate(R.layout.fragment_shop_list, container,
				false);
		// The helper and adapter must exist before initView, which binds the adapter to the list.
		requestHelper = new HttpRequestHelper();
		storeAdapter = new MainStoreAdapter(getActivity());
		initView();
		httpStoreList(0);
		return shopView;
	}

	private void initView() {
		shopListView = (PullToRefreshListView) shopView
				.findViewById(R.id.shoplist_list);
		shopListView.setMode(PullToRefreshBase.Mode.BOTH);
		shopListView.setAdapter(storeAdapter);
		pulltoReresh();
	}

	private void pulltoReresh() {
		shopListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						long tiem = System.currentTimeMillis();
						String t = "上次刷新时间： "
								+ TimeDataOrString.getStringDate4(tiem);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(t);
						// Resetting before the request makes the success callback treat the answer
						// as page one.
						number = 1;
						httpStoreList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						ILoadingLayout endLabels = refreshView
								.getLoadingLayoutProxy();
						endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
						endLabels.setRefreshingLabel("正在载入...");// 刷新时
						endLabels.setReleaseLabel("加载更多...");// 上拉达到一定距离时，显示的提示
						httpStoreList(1);
					}
				});
	}

	private void httpStoreList(int frist) {
		// 0 marks the first load from onCreateView; refreshes pass 1 and show the pull indicator
		// instead of the dialog.
		if (frist == 0) {
			LoadingDialog.showProgressDialog(getActivity(), "加载中");
		}
		requestHelper.httpStoreList(getActivity(),
				number + "",
				hid,
				new HttpCallBack.HttpCallBackListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void success(Serializable successData) {
						// Stops the pull indicator on either outcome; skipped while the list view
						// is not set.
						if (shopListView != null)
							shopListView.onRefreshComplete();
						// Unchecked cast: the response is taken to be a List of Shop.
						List<Shop> shop = (List<Shop>) successData;
						// Example: the first load sends page 1, calls add and leaves number at 2;
						// a pull-up then sends page 2, calls addMore and leaves it at 3.
						if (number == 1) {
							storeAdapter.add(shop);
						} else {
							storeAdapter.addMore(shop);
						}
						number += 1;
					}

					@Override
					public void fail(String fail) {
						if (shopListView != null)
							shopListView.onRefreshComplete();
					}
				});
	}
}
