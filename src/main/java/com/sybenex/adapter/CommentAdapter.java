/*
 * Keeps its own list of comments and binds each one to a row showing the content, the praise and
 * tread counts, the user name and the shop type. add replaces the list and addMore appends a page.
 * Both ignore null and call notifyDataSetChanged so the list redraws. Rows reuse a view holder
 * kept in the row tag.
 */
package com.sybenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenex.R;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.model.InteractComment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private static class ViewHolder {
		private LinearLayout llGood;
		private LinearLayout llBad;
		private TextView txGood;
		private TextView txBad;
		private LinearLayout llComt;
		private LinearLayout llShare;
		private TextView txContent;
		private TextView txModel;
		private TextView txName;
		private ImageView ivIcon;
		private TextView txTime;
	}

	private Context context;
	private LayoutInflater mInflater;
	/**
	 * This list backs both getCount and getView. It starts empty and is only changed through add
	 * and addMore.
	 */
	List<InteractComment> comments = new ArrayList<InteractComment>();

	public CommentAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list instead of indexing into it; otherwise position must be
		// from 0 to size minus 1.
		return (comments != null && comments.size() > 0) ? comments
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so the same id can point to a different comment after add
		// replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child lookups run only when a row is inflated; recycled rows take their holder from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_comment, null);
			holder.llGood = (LinearLayout) convertView
					.findViewById(R.id.item_comment_good);
			holder.llBad = (LinearLayout) convertView
					.findViewById(R.id.item_comment_bad);
			holder.txGood = (TextView) convertView
					.findViewById(R.id.item_comment_good_amount);
			holder.txBad = (TextView) convertView
					.findViewById(R.id.item_comment_bad_amount);
			holder.llComt = (LinearLayout) convertView
					.findViewById(R.id.item_comment_comt);
			holder.llShare = (LinearLayout) convertView
					.findViewById(R.id.item_comment_share);
			holder.txContent = (TextView) convertView
					.findViewById(R.id.item_comment_content);
			holder.txModel = (TextView) convertView
					.findViewById(R.id.item_comment_model);
			holder.txName = (TextView) convertView
					.findViewById(R.id.item_comment_name);
			holder.ivIcon = (ImageView) convertView
					.findViewById(R.id.item_comment_icon);
			holder.txTime = (TextView) convertView
					.findViewById(R.id.item_comment_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (comments != null && comments.size() > 0) {
			InteractComment comment = comments.get(position);
			// The counts are turned into text first, because a number passed to setText would be
			// taken as a string resource id.
			holder.txContent.setText(comment.getContent() + "");
			holder.txGood.setText(comment.getPraise() + "");
			holder.txBad.setText(comment.getTread() + "");
			holder.txName.setText(comment.getUsername());
			if(comment.getShop() != null){
				holder.txModel.setText(comment.getShop().getType());
			} else {
				// 复用的行不留上一条的类型
				holder.txModel.setText("");
			}
		}
		return convertView;
	}

	/**
	 * Appends after the existing items; for example, 20 shown plus a page of 10 gives 30 rows.
	 */
	public void addMore(List<InteractComment> storeInfo) {
		if (storeInfo != null) {
			comments.addAll(storeInfo);
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces rather than merges: an empty list empties the view, while null leaves the current
	 * items untouched.
	 */
	public void add(List<InteractComment> comment) {
		if (comment != null) {
			comments.clear();
			comments.addAll(0, comment);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 点赞或者踩
	 * @param id
	 * @param value
	 * @param flag 点赞：praise  踩：tread
	 */
	private void httpCommentUD(String id,String value,String flag){
		new HttpRequestHelper().httpCommentUD(context, id, value, flag, new HttpCallBack.HttpCallBackListener() {
			
			@Override
			public void success(Serializable successData) {
				
			}
			
			@Override
			public void fail(String fail) {
			}
		});
	}

}
