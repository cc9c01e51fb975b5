/*
 * Binds the main comment feed from the inherited data list: content, praise and tread counts,
 * author, shop label, date and reply count. Tapping a row opens the comment detail screen, and
 * tapping the shop label opens that shop. Tapping a count sends the new absolute count to the
 * server; the stored comment is updated and the list redrawn only on success. setIsDetail hides
 * the shop label on every row.
 */
package com.sybenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenex.R;
import com.sybenex.base.BaseActivity;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.model.InteractComment;
import com.sybenex.ui.CommentDetailActivity;
import com.sybenex.ui.ShopDetailActivity;
import com.sybenex.util.Utils;

import java.io.Serializable;

public class CommentNewAdapter extends SimpleAdapter<InteractComment> {

	private static class ViewHolder {
		private TextView txGood;
		private TextView txBad;
		private TextView txContent;
		private TextView txName;
		private ImageView ivIcon;
		private TextView txTime;
		private TextView txShop;
		private TextView txComsize;
		private LinearLayout item;

	}

	/**
	 * When true, each row hides its shop label. The flag is read at bind time, so a change shows
	 * only after rows are bound again.
	 */
	private boolean isDetail = false;

	public CommentNewAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_comment_new, null);
			holder.txGood = (TextView) convertView
					.findViewById(R.id.comment_good);
			holder.txBad = (TextView) convertView.findViewById(R.id.comment_bad);
			holder.txContent = (TextView) convertView
					.findViewById(R.id.commment_content);
			holder.txName = (TextView) convertView.findViewById(R.id.comment_name);
			holder.ivIcon = (ImageView) convertView
					.findViewById(R.id.comment_icon);
			holder.txTime = (TextView) convertView
					.findViewById(R.id.commment_date);
			holder.txComsize = (TextView) convertView
					.findViewById(R.id.commment_comment);
			holder.item = (LinearLayout) convertView
					.findViewById(R.id.coment_item);
			holder.txShop = (TextView) convertView.findViewById(R.id.comment_shop);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		if (!Utils.isEmpty(data)) {
			final InteractComment comment = data.get(position);
			// Visibility is set both ways because a recycled row keeps its last state.
			if (isDetail) {
				holder.txShop.setVisibility(View.GONE);
			}else {
				holder.txShop.setVisibility(View.VISIBLE);
			}
			holder.txContent.setText(comment.getContent() + "");
			holder.txGood.setText(comment.getPraise() + "");
			holder.txBad.setText(comment.getTread()+"");
			// Only the exact name "admin" gets the red system admin label; the else branch
			// restores black for recycled rows.
			if(comment.getUsername().equals("admin")){
				holder.txName.setTextColor(Color.RED);
				holder.txName.setText("系统管理员");
			}else {
				holder.txName.setTextColor(Color.BLACK);
				holder.txName.setText(comment.getUsername());
			}
			if(comment.getShop() != null){
				// The label puts getQuyu in corner brackets before the shop name, so values A and
				// B show as "【A】B".
				holder.txShop.setText("【"+comment.getShop().getQuyu() +"】"+ comment.getShop().getShopName());
			} else {
				// 复用的行不留上一条的商家
				holder.txShop.setText("");
			}
			holder.txTime.setText(comment.getCdate()+"  "+comment.getCtime());
			// A missing reply count shows as 0 instead of blank.
			if (comment.getReplyCount() != null) {
				holder.txComsize.setText(comment.getReplyCount() + "");
			} else {
				holder.txComsize.setText("0");

			}
			holder.item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The whole comment goes to the detail screen as a Serializable under the key
					// "condetail"; the shop tap passes only the shop id under "shopId".
					Intent intent = new Intent(context,
							CommentDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("condetail", comment);
					intent.putExtras(bundle);
					context.startActivity(intent);

				}
			});
			holder.txShop.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 没有商家的点评点了不打开
					if (comment.getShop() == null)
						return;
					Intent intent = new Intent(context, ShopDetailActivity.class);
					intent.putExtra("shopId", comment.getShop().getId());
					context.startActivity(intent);
				}
			});

			holder.txGood.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					final String value;
					// Sends the absolute new count, not a delta, capped at 999. For example, 41
					// sends "42", and 998 sends "999". It is computed from the comment's stored
					// count, which the success callback then updates.
					if(comment.getPraise() + 1 < 999){
						value = (comment.getPraise()+1)+"";
					}else{
						value = "999";
					}
					// Every tap sends its own request. The context must be a BaseActivity, because
					// failures are shown through its showToast.
					new HttpRequestHelper().httpCommentUD(context, comment.getId()+"", value, "praise",  new HttpCallBack.HttpCallBackListener() {
						
						@Override
						public void success(Serializable successData) {
							// The visible count changes only after the server reports success: the
							// comment keeps the new count and the list rebinds, so a recycled row
							// shows its own comment.
							comment.setPraise(Integer.valueOf(value));
							notifyDataSetChanged();

						}
						
						@Override
						public void fail(String fail) {
							((BaseActivity)context).showToast(fail);
						}
					});

				}
			});
			holder.txBad.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					final String value;
					// Tread uses the same cap: a count of 10 sends "11", and a count of 999 sends
					// "999" again.
					if(comment.getTread() + 1 < 999){
						value = (comment.getTread()+1)+"";
					}else{
						value = "999";
					}
					new HttpRequestHelper().httpCommentUD(context, comment.getId()+"", value, "tread",  new HttpCallBack.HttpCallBackListener() {
						
						@Override
						public void success(Serializable successData) {
							// Same as praise; the count shows as it does when the row is bound.
							comment.setTread(Integer.valueOf(value));
							notifyDataSetChanged();
						}
						
						@Override
						public void fail(String fail) {
							((BaseActivity)context).showToast(fail);
						}
					});
				}
			});
		}
		return super.getView(position, convertView, parent);
	}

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
	
	/**
	 * Only stores the flag; rows already drawn keep their label until they are bound again.
	 */
	public void setIsDetail(boolean isDetail) {
		this.isDetail = isDetail;
	}

}
