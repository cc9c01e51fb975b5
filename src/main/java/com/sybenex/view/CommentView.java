/*
 * Drives the top bar of a comment screen: it finds the two tab buttons, a search icon and a search
 * text view, routes their clicks to the hosting activity, and highlights the first tab at
 * construction. setBtnBg later switches the highlight, and setFindTx changes the search text.
 */
package com.sybenex.view;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybenex.R;
import com.sybenex.base.BaseActivity;

public class CommentView {

	private BaseActivity activity;
	private Button btnChoice;
	private ImageView btnFind;
	private Button btnRtime;
	private TextView txFind;
	private LinearLayout llFintItem;
	private PullToRefreshListView listView;

	public CommentView(BaseActivity activity) {
		super();
		this.activity = activity;
		initvew();
		setBtnBg(0);
	}

	private void initvew() {
		btnChoice = (Button) activity.findViewById(R.id.comment_choiceness);
		btnFind = (ImageView) activity.findViewById(R.id.comment_find);
		btnRtime = (Button) activity.findViewById(R.id.comment_rtime);
		// The cast requires the activity to implement View.OnClickListener, or construction fails
		// with a ClassCastException; the activity tells the views apart itself.
		btnChoice.setOnClickListener((View.OnClickListener) activity);
		btnFind.setOnClickListener((View.OnClickListener) activity);
		btnRtime.setOnClickListener((View.OnClickListener) activity);
		txFind = (TextView) activity.findViewById(R.id.coment_find);
		txFind.setOnClickListener((View.OnClickListener) activity);
	}

	/**
	 * 设置按钮背景变换
	 * 
	 * @param tag 传入按钮位置
	 */
	public void setBtnBg(int tag) {
		// Any tag other than 0 selects the second button; the selected one gets its drawable and
		// green text, the other the touming background and white text.
		if (tag == 0) {// 精选点评
			btnChoice
					.setBackgroundResource(R.drawable.shop_topbar_center_bg_store_select);
			btnRtime.setBackgroundResource(R.color.touming);
			btnChoice.setTextColor(Color.parseColor("#49cd65"));
			btnRtime.setTextColor(Color.parseColor("#ffffff"));
		} else {
			btnRtime.setBackgroundResource(R.drawable.shop_topbar_center_bg_groupon_select);
			btnChoice.setBackgroundResource(R.color.touming);
			btnChoice.setTextColor(Color.parseColor("#ffffff"));
			btnRtime.setTextColor(Color.parseColor("#49cd65"));
		}
	}
    public void setFindTx(String Find){
    	txFind.setText(Find);
    }

}
