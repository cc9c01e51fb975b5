/*
 * Shows interaction comments as list rows. add replaces the whole list and redraws. getView fills
 * each row with the shop type, the text and the praise and tread counts, and sets a click that
 * hands the comment object to a detail screen. The comment is fetched before the row view is
 * prepared, so every position passed in must be valid for the current list.
 */
package com.sybenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenex.R;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.model.InteractComment;
import com.sybenex.ui.CommentDetailActivity;
import com.sybenex.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainCommentAdapter extends BaseAdapter {

	List<InteractComment> comments = new ArrayList<InteractComment>();
	private Context context;
	private LayoutInflater mInflater;

	public MainCommentAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return comments.size();
	}

	public Object getItem(int position) {
		// Returns null for an empty list rather than throwing.
		if (comments != null && comments.size()>0) {
			return comments.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final InteractComment comment = comments.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_main_comment, null);
			holder.txBad = (TextView) convertView
					.findViewById(R.id.comment_bad);
			holder.txContent = (TextView) convertView
					.findViewById(R.id.comment_content);
			holder.txGood = (TextView) convertView
					.findViewById(R.id.comment_good);
			holder.txName = (TextView) convertView
					.findViewById(R.id.comment_name);
			holder.item = (LinearLayout) convertView
					.findViewById(R.id.coment_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (comments != null && comment != null) {
			if(comment.getShop() != null){
				// Both name and hangye start as the shop's type; only hangye is changed for
				// display, while name stays as it is for the length test.
				String name = comment.getShop().getType();
				String hangye = comment.getShop().getType();
	             String inttext="        ";
	             // pad short type names so they line up with longer ones
	             if(name.length()>0 && name.length()<=2){
	            	 // The type must be non-null here; an empty one is shown as it is. For a
	            	 // two-character type, eight spaces go between the characters: "ab" becomes "a        b". A
	            	 // one-character type gets the spaces after it.
	            	 hangye=name.substring(0,1)+inttext+name.substring(1, name.length());
	             }
				// For a type longer than two characters, hangye is still the unchanged type here.
				holder.txName.setText( hangye);
			} else {
				// 复用的行不留上一条的类型
				holder.txName.setText("");
			}
			// An admin review, when Utils.isEmpty finds text in it, replaces the user's own
			// content.
			if (!Utils.isEmpty(comment.getAdminDianping())) {
				holder.txContent.setText("" + comment.getAdminDianping());
			} else {
				holder.txContent.setText("" + comment.getContent());
			}
			// Counts are wrapped in parentheses, so a praise count of 12 shows as (12).
			holder.txGood.setText("(" + comment.getPraise() + ")");
			holder.txBad.setText("(" + comment.getTread() + ")");
			holder.item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(context, CommentDetailActivity.class);
					Bundle bundle = new Bundle();
					// The comment itself goes in under the key condetail; the detail screen must
					// read that same key.
					bundle.putSerializable("condetail", comment);
					i.putExtras(bundle);
					context.startActivity(i);
				}
			});
		}
		
		return convertView;
	}

	private static class ViewHolder {
		private TextView txName;
		private TextView txContent;
		private TextView txGood;
		private TextView txBad;
		private LinearLayout item;
	}

	public void add(List<InteractComment> comment){
		if (comment != null) {
			comments.clear();
			// Inserting at index 0 of the just-cleared list gives the same order as the input.
			comments.addAll(0,comment);
			this.notifyDataSetChanged();
		}
	}
	
	
	private void httpCommentUD(String id,String flag,String type){
		// Sends id, flag and type through HttpRequestHelper; neither callback does anything with
		// the result.
		HttpRequestHelper requestHelper = new HttpRequestHelper();
		requestHelper.httpCommentUD(context, id, flag, type, new HttpCallBack.HttpCallBackListener() {
			
			@Override
			public void success(Serializable successData) {
				
			}
			
			@Override
			public void fail(String fail) {
				
			}
		});
	}
}
