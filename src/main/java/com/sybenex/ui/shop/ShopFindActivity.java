/*
 * Search screen that reads an int "kw" extra to decide which list activity receives the typed
 * text. On the search button it rejects empty input, hides the keyboard, and starts the chosen
 * activity with the text in a "content" extra. It then finishes itself, so going back skips the
 * search screen.
 */
package com.sybenex.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sybenex.R;
import com.sybenex.base.BaseActivity;
import com.sybenex.ui.CommentActivity;
import com.sybenex.ui.GrouponActivity;
import com.sybenex.ui.ShopNewActivity;
import com.sybenex.view.ShopFindView;

public class ShopFindActivity extends BaseActivity implements View.OnClickListener{
	private ShopFindView findView;
	/**
	 * Destination selector read from the "kw" extra, defaulting to 0 when the extra is absent.
	 * Both 0 and 4 lead to ShopListActivity.
	 */
	private int KW = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopfind);
		findView = new ShopFindView(baseActivity);
		getkW();
	}
	
	private void getkW(){
		KW = getIntent().getIntExtra("kw", 0);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.shopfind_return:
			finish();
			break;
		case R.id.shopfind_find:
			// Both null and zero-length input produce the toast, and no navigation happens.
			if(findView.getContent()==null||findView.getContent().length()<=0){
				showToast("请输入搜索内容");
			}else{
				findView.clearInputMethod();
				Intent intent = null;
				if(KW==0){
					 intent = new Intent(baseActivity, ShopListActivity.class);
				}else if(KW==1){
					 intent = new Intent(baseActivity, ShopNewActivity.class);
				}else if(KW==2){
					 intent = new Intent(baseActivity, GrouponActivity.class);
	        	}else if(KW==3){
	        		 intent = new Intent(baseActivity, CommentActivity.class);
	        	}else if(KW==4){
	        		 intent = new Intent(baseActivity, ShopListActivity.class);
	        	}
				
				// The destination reads this text as its "content" extra.
				intent.putExtra("content", findView.getContent());
				startActivity(intent);
				// Closing here keeps the search screen out of the back stack.
				finish();
			}			
			break;
		default:
			break;
		}
	}

}
