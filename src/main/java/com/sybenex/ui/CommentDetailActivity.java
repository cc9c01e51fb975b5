/*
 * Shows one comment, passed as the "condetail" intent extra, in a list header and loads its
 * replies page by page below it. It also lets the user vote on the comment or post a reply.
 * onCreate reads the comment, builds the header and list in init, then fetches the first page.
 * Pull-down and pull-up call the same loader and share the page counter number. Replying to a row
 * goes through ReplyCommentActivity and comes back in onActivityResult, which uses the rid and
 * level stored by the adapter callback.
 */
package com.sybenex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybenex.R;
import com.sybenex.adapter.ComentDetailAdapter;
import com.sybenex.base.BaseActivity;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.model.InteractComment;
import com.sybenex.ui.user.UserLoginActivity;
import com.sybenex.util.TimeDataOrString;
import com.sybenex.util.Utils;
import com.sybenex.widget.LoadingDialog;

import java.io.Serializable;
import java.util.List;

public class CommentDetailActivity extends BaseActivity implements View.OnClickListener{

	private ComentDetailAdapter adapter;
	private PullToRefreshListView listView;
	private HttpRequestHelper requestHelper;
	private Button btnSubmit;
	private EditText etContent;
	/**
	 * Next page to request from the server. It starts at 1, rises by one after each successful
	 * load, and goes back to 1 on pull-down or after a post.
	 */
	private int number = 1;
	/**
	 * content holds the text to submit. rid and level are set when a row's reply action is used
	 * and stay set until the next such use.
	 */
	String content,rid,name,level;
    
	private LinearLayout item;
	private InteractComment conment;
	private String cId;
	
	private TextView txContent,txName,txTime,txComsize,txBad,txGood,txShop;
	/**
	 * Separate helper from requestHelper: this one sends votes and new replies, while
	 * requestHelper only fetches pages.
	 */
	private HttpRequestHelper httpRequest;
	
	private PopupWindow mPopWin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_detail);
		getTopBarHandler().setMidTitle("评论详情");
		conment = (InteractComment) getIntent().getSerializableExtra("condetail");
		// Comment id as a string, sent with every page request and every post.
		cId = conment.getId() +"";
		
		requestHelper = new HttpRequestHelper();
		adapter = new ComentDetailAdapter(baseActivity);
		
		init();
		httpRequest = new HttpRequestHelper();
		
		// Tag 0 marks the first load, the only one that shows the loading dialog.
		httpGetComent(0);
	}


	private void init() {
		listView = (PullToRefreshListView) findViewById(R.id.cmt_list);
		// 设置Header
		ImageView hideTop = new ImageView(this);
		hideTop.setBackgroundColor(Color.BLACK);
		hideTop.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		AbsListView.LayoutParams topParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		View header = getLayoutInflater().inflate(R.layout.view_coment_detail_header, listView, false);
		
		header.setLayoutParams(topParams);
		ListView lv = listView.getRefreshableView();
		lv.setFocusable(false);
		// The header is added before setAdapter, an order older ListView versions require, and it
		// then stays above all reply rows.
		lv.addHeaderView(header);
		listView.setAdapter(adapter);
		
		etContent = (EditText) findViewById(R.id.cmt_content);
		Utils.clearInputMethod(etContent);
		btnSubmit = (Button) findViewById(R.id.cmt_submit);
		
		btnSubmit.setOnClickListener(this);
		// Puts the list in both pull directions and wires them to the page loader.
		refresh();
		
		txGood = (TextView) header.findViewById(R.id.comment_good);
		txBad = (TextView) header.findViewById(R.id.comment_bad);
		txContent = (TextView ) header.findViewById(R.id.commment_content);
		txName = (TextView) header.findViewById(R.id.comment_name);
		txTime = (TextView) header.findViewById(R.id.commment_date);
		txComsize = (TextView) header.findViewById(R.id.commment_comment);
		item = (LinearLayout) header.findViewById(R.id.coment_item);
		txShop = (TextView) header.findViewById(R.id.comment_shop);
		
		if(conment != null){
			txContent.setText(conment.getContent() +"");
			txGood.setText(conment.getPraise() +"");
			txBad.setText(conment.getTread() + "");
			txName.setText(conment.getUsername());
			txTime.setText(conment.getCdate());
			// A missing reply count shows as "0" instead of the text "null" that string
			// concatenation would produce.
			if (conment.getReplyCount() != null) {
				txComsize.setText(conment.getReplyCount() +"");
			}else{
				txComsize.setText("0");
			}
			if (conment.getShop() != null) {
				// Shows the area in brackets, then the shop name; tapping the label opens that
				// shop's detail page with its id under "shopId".
				txShop.setText("【"+conment.getShop().getQuyu() +"】" +conment.getShop().getShopName());
				txShop.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(baseActivity, ShopDetailActivity.class);
						intent.putExtra("shopId", conment.getShop().getId());
						startActivity(intent);
					}
				});
			}
			
		}
		
		// Each row's reply action saves the row id and level in fields, then opens the reply
		// screen with request code 100. The typed text comes back through onActivityResult.
		adapter.setListener(new ComentDetailAdapter.ReplyCommentListener() {
			
			@Override
			public void reply(String id,String content,String name,String lv) {
				rid = id;
				level = lv;
				Intent intent = new Intent(baseActivity,ReplyCommentActivity.class);
				intent.putExtra("cid", cId);
				intent.putExtra("rid", id);
				intent.putExtra("content", content);
				intent.putExtra("name", name);
				intent.putExtra("level", lv);
				startActivityForResult(intent, 100);
			}
		});
		
		txGood.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Log.d("", "=============");
				final String value;
				// A tap adds one vote, capped at 999: a count of 5 sends "6", and counts of 998 or
				// 999 both send "999".
				if (conment.getPraise() +1 < 999) {
					value = (conment.getPraise() +1) +"";
				}else{
					value = "999";
				}
				
				httpRequest.httpCommentUD(baseActivity, conment.getId() +"",value, "praise", new HttpCallBack.HttpCallBackListener() {
					
					@Override
					public void success(Serializable successData) {
						// The header changes only once the server accepts the new value; the
						// comment keeps it, so the next tap counts on from there.
						conment.setPraise(Integer.valueOf(value));
						txGood.setText(value);
					}
					
					@Override
					public void fail(String fail) {
						showToast(fail);
					}
				});
			}
		});
		
		txBad.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Log.d("", "====11========");
				final String value;
				// Same capped rule as the praise counter, applied to the tread count and sent with
				// the type "tread".
				if (conment.getTread() +1 < 999) {
					value = (conment.getTread() +1) +"";
				}else{
					value = "999";
				}
				
				httpRequest.httpCommentUD(baseActivity, conment.getId() +"",value, "tread", new HttpCallBack.HttpCallBackListener() {
					
					@Override
					public void success(Serializable successData) {
						conment.setTread(Integer.valueOf(value));
						txBad.setText(value);
					}
					
					@Override
					public void fail(String fail) {
						showToast(fail);
					}
				});
			}
		});
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Runs only when the returned result code is 100 and data came back. The text to post
    	// comes from the "content" extra, and the saved rid and level go with it.
    	if (resultCode == 100 && data !=null) {
			content = data.getExtras().getString("content");
			httpSubmitComent(rid,level);
		}
    }
	
	/** 下拉刷新 */
	private void refresh() {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				long tiem = System.currentTimeMillis();
				String t= "上次刷新时间： "+TimeDataOrString.getStringDate4(tiem);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(t);
				// Restarting at page 1 makes the loader pass the result to addFirst instead of
				// addMore.
				number = 1;
				httpGetComent(1);// 刷新
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy();  
				endLabels.setPullLabel("上拉加载...");// 刚下拉时，显示的提示  
				endLabels.setRefreshingLabel("正在载入...");// 刷新时  
				endLabels.setReleaseLabel("加载更多...");// 下来达到一定距离时，显示的提示 
				// Asks for the page in number, which the last successful load already moved
				// forward.
				httpGetComent(2); // 加载
			}
		});
	}
	
	/**
	 * tag only decides whether the loading dialog shows; the page comes from number. Page 1 goes
	 * to addFirst and later pages go to addMore. For example, after the first load number is 2, so
	 * a pull-up fetches page 2, appends it, and leaves number at 3.
	 */
	private void httpGetComent(final int tag) {
		if (tag == 0) {
			LoadingDialog.showProgressDialog(baseActivity, "加载中...");
		}

		requestHelper.httpComentDetailList(baseActivity, cId, number +"",new HttpCallBack.HttpCallBackListener() {
							@Override
							public void success(Serializable successData) {
								List<InteractComment> coments = (List<InteractComment>) successData;
								if (listView != null) {
									listView.onRefreshComplete();
								}
								
								if (number == 1) {
									adapter.addFirst(coments);
								} else {
									adapter.addMore(coments);
								}
								// Only a successful load advances the counter, so a failed pull-up
								// asks for the same page again the next time.
								number ++;
							}

							@Override
							public void fail(String fail) {
								// Any failure, the first page included, ends the refresh animation
								// and shows the no-more-data toast, and the list is left as it is.
								listView.onRefreshComplete();
								showToast("无更多数据");
							}
						});
	}
	
	/**
	 * rid and level are null for a top-level post from the bottom input, or hold the values saved
	 * by the reply listener. The text always comes from the content field.
	 */
	private void httpSubmitComent(String rid ,String level) {
		httpRequest.httpComentSubmit(baseActivity, cId,rid,content,level,
						new HttpCallBack.HttpCallBackListener() {
							
							@Override
							public void success(Serializable successData) {
								// After a post the input is cleared and the list reloads from page
								// 1 without the loading dialog, so the new reply can appear.
								etContent.setText("");
								number = 1;
								httpGetComent(1);
								showToast("评论成功");
							}
							
							@Override
							public void fail(String fail) {
								showToast("提交失败");
							}
						});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.cmt_submit:
			// Posting needs a login; without one the login screen opens and nothing is sent.
			if (!getSetting().isLogin()) {
				Intent intent = new Intent(baseActivity,UserLoginActivity.class);
				startActivity(intent);
				return;
			}
			// Blank or whitespace-only input is refused, but the text sent is the untrimmed field
			// value.
			if (Utils.isEmpty(etContent.getText().toString().trim())) {
				showToast("请输入评论内容");
				return;
			}
			Utils.clearInputMethod(etContent);
			content = etContent.getText().toString();
			httpSubmitComent(null, null);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a full-screen focusable popup from pop_comment and centres it over the header's item
	 * view. The transparent ColorDrawable replaces the BitmapDrawable set just before it.
	 */
	private void showComentPop() {
		
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pop_comment, null);
		mPopWin = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
		mPopWin.setBackgroundDrawable(new BitmapDrawable());   
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT); 
		mPopWin.setBackgroundDrawable(dw);
		mPopWin.setTouchable(true);
		mPopWin.setOutsideTouchable(true);
		mPopWin.update();
		mPopWin.showAtLocation(item, Gravity.CENTER, 0, 0);
		
	}

}
