/*
 * Shows a paged shop list in a pull-to-refresh list inside a fragment. onCreateView inflates the
 * layout, attaches the adapter and refresh listener, then requests the first page with a loading
 * dialog. The field number is the page counter shared by every request and callback. A result for
 * page 1 goes to addData and later pages go to addMore. Pull-down resets the counter to 1, while
 * pull-up requests whatever page the counter currently holds.
 */
package com.sybenex.ui.fragment;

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
import com.sybenex.adapter.GrouponAdapter;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.model.Shop;
import com.sybenex.util.TimeDataOrString;
import com.sybenex.widget.LoadingDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 商家页面
 */
public class ShopFragment extends Fragment{
	
	private GrouponAdapter gpAdapter;
	private PullToRefreshListView shopList;
	/**
	 * Next page to request. It starts at 1 and only a successful response advances it, so after a
	 * failure the next pull requests the same page again.
	 */
	private int number = 1;
	
	View view;
	
	/**
	 * Packs the given shop into the arguments under the key "data" before returning the fragment.
	 */
	public static Fragment newInstance(Shop shop){
		Bundle bundle = new Bundle();
		Fragment frag = new ShopFragment();
		bundle.putSerializable("data", shop);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_shop, container,false);
		initview();
		// Argument 0 marks the initial load, which is the only case that shows the loading dialog.
		// The refresh paths pass 1 or 2 so the pull-to-refresh indicator is used instead.
		httpStoreList(0);
		return view;
	}
	
	private void initview(){
		gpAdapter = new GrouponAdapter(getActivity());
		shopList = (PullToRefreshListView)view.findViewById(R.id.shop_list);
		shopList.setAdapter(gpAdapter);
		pulltoReresh();
	}
	
	/**
	 * 接口请求商家列表
	 */
	private void httpStoreList(final int frist){
		if(frist==0){
			LoadingDialog.showProgressDialog(getActivity(), "加载中");
		}
    	HttpRequestHelper httpRequestHelper = new HttpRequestHelper();
    	// The page counter is sent as a decimal string, so page 1 goes out as "1".
    	httpRequestHelper.httpStoreList(getActivity(), number+"", "0",new HttpCallBack.HttpCallBackListener() {
			@Override
			public void success(Serializable data) {
				List<Shop> shop = (List<Shop>) data;
				// The refresh indicator is closed on both success and failure so the pull header
				// does not stay spinning.
				if(shopList!=null){
					shopList.onRefreshComplete();
				}
				// Example: after a pull-down the counter is 1, so the result goes to addData and
				// the counter becomes 2. A following pull-up then sends page 2, which goes to
				// addMore.
				if(number==1){
					gpAdapter.addData(shop);
				}else{
					gpAdapter.addMore(shop);
				}
				
				number = number+1;
				
			}
			
			@Override
			public void fail(String result) {
				// 失败也要收起下拉/上拉的提示
				if(shopList!=null){
					shopList.onRefreshComplete();
				}
			}
		});
    	
	}
	
	private void pulltoReresh(){
		shopList.setMode(PullToRefreshBase.Mode.BOTH);
		shopList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				long tiem = System.currentTimeMillis();
				String time = "上次刷新时间： "+TimeDataOrString.getStringDate4(tiem);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(time);
				// The counter is reset before the request so the callback treats the response as a
				// first page.
				number = 1;
				httpStoreList(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				ILoadingLayout proxy = refreshView.getLoadingLayoutProxy();
				// The pull-up labels are set again on each pull-up, after the header text has been
				// shown.
				proxy.setPullLabel("上拉加载...");  
				proxy.setRefreshingLabel("正在载入...");  
				proxy.setReleaseLabel("加载更多...");
				httpStoreList(2);
			}
		});
	}
	
}
