/*
 * Shows all comments for the shop named by the "shopId" intent extra in a pull-to-refresh list
 * that loads page by page. onCreate sets up the list and loads page 1 with the loading dialog.
 * Pull-down resets the shared counter number to 1 and reloads, while pull-up asks for the page
 * number points at.
 */
package com.sybenex.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybenex.R;
import com.sybenex.adapter.CommentNewAdapter;
import com.sybenex.base.BaseActivity;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.model.InteractComment;
import com.sybenex.util.TimeDataOrString;
import com.sybenex.widget.LoadingDialog;

import java.io.Serializable;
import java.util.List;

public class DetailCommentActivity extends BaseActivity{
	private PullToRefreshListView listView;
	private String shopId;
	private CommentNewAdapter comadAdapter;
	private HttpRequestHelper httrRequest;
	/**
	 * Next page to request. It starts at 1, rises by one after each successful load, and returns
	 * to 1 on pull-down.
	 */
	private int number = 1;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_detail_comment);
    	getTopBarHandler().setMidTitle("本店全部评价");
    	shopId = getIntent().getStringExtra("shopId");
    	httrRequest = new HttpRequestHelper();
    	comadAdapter = new CommentNewAdapter(baseActivity);
    	
    	init();
    	//请求数据
    	httpComent(0);
    }
    
    private void init() {
    	listView = (PullToRefreshListView) findViewById(R.id.comment_list);
    	listView.setAdapter(comadAdapter);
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
				httpComent(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy();  
				endLabels.setPullLabel("上拉加载...");// 刚下拉时，显示的提示  
				endLabels.setRefreshingLabel("正在载入...");// 刷新时  
				endLabels.setReleaseLabel("加载更多...");// 下来达到一定距离时，显示的提示  
				httpComent(2);
			}
		});
	}
    
    /**
     * tag 0 shows the loading dialog; 1 and 2 differ only in what set number beforehand. Page 1
     * results go to addFirst and later ones to addMore, so after the first load number is 2 and a
     * pull-up fetches page 2.
     */
    private void httpComent(final int tag) {
	    if (tag == 0) {
			LoadingDialog.showProgressDialog(baseActivity, "加载中...");
		}
    	httrRequest.httpShopComent(baseActivity, shopId, number + "",new HttpCallBack.HttpCallBackListener() {
			
			@Override
			public void success(Serializable successData) {
				if (listView != null) {
					listView.onRefreshComplete();
				}
				List<InteractComment> comments = (List<InteractComment>) successData;
					if (number == 1) {
						comadAdapter.addFirst(comments);
					}else {
						comadAdapter.addMore(comments);
					}
					
					number = number +1;
			}
			
			@Override
			public void fail(String fail) {
				if (listView != null) {
					listView.onRefreshComplete();
				}
				// Only a failed first page empties the list and shows the toast. A failed later
				// page just stops the refresh, and number stays put so the same page is asked for
				// again.
				if (number == 1) {
					
					comadAdapter.removeAll();
					showToast("无更多数据");
				}
			}
		});
	}
}
