/*
 * Binds the rows of a comment's reply list from the inherited data list, keeping a view holder in
 * each row's tag. Each row shows the quoted parent comment when there is one and marks the admin
 * account by label and color. A tap on a row passes the comment's id, content, user name and level
 * as strings to the ReplyCommentListener that the host screen sets.
 */
package com.sybenex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenex.R;
import com.sybenex.model.InteractComment;
import com.sybenex.util.Utils;

public class ComentDetailAdapter extends SimpleAdapter<InteractComment> {

	/**
	 * Caches a row's child views; it is created once per inflated row and reused when the list
	 * recycles convertView.
	 */
	private static class ViewHolder {
		private TextView txGood;
		private TextView txBad;
		private TextView txContent;
		private TextView txName;
		private ImageView ivIcon;
		private TextView txTime;
		private TextView txComsize;
		private LinearLayout item;
		private TextView txOther;
	}

	/**
	 * Receives reply taps; it may stay null, and then taps do nothing.
	 */
	public ReplyCommentListener listener;
	
	public ReplyCommentListener getListener() {
		return listener;
	}

	public void setListener(ReplyCommentListener listener) {
		this.listener = listener;
	}

	public ComentDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its children are looked up once, while a recycled row takes
		// its holder from the tag. Every view bound below must therefore be set in both branches.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_coment_datail_list,
					null);
			holder.txGood = (TextView) convertView
					.findViewById(R.id.comment_good);
			holder.txBad = (TextView) convertView.findViewById(R.id.comment_bad);
			holder.txContent = (TextView) convertView
					.findViewById(R.id.con_content);
			holder.txName = (TextView) convertView.findViewById(R.id.con_name);
			holder.ivIcon = (ImageView) convertView
					.findViewById(R.id.comment_icon);
			holder.txTime = (TextView) convertView.findViewById(R.id.con_date);
			holder.txComsize = (TextView) convertView
					.findViewById(R.id.commment_comment);
			holder.item = (LinearLayout) convertView.findViewById(R.id.con_item);
			holder.txOther = (TextView)convertView.findViewById(R.id.con_other);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (!Utils.isEmpty(data)) {
			 final InteractComment comment = data.get(position);
			// A recycled row may still show an old quote, so the no-reply branch hides it. For
			// example, a parent by user a with content hi shows as "Re:a:  hi".
			if(comment.getReplyOf() != null){
				holder.txOther.setVisibility(View.VISIBLE);
				String other = "Re:" + comment.getReplyOf().getUsername() + ":  " + comment.getReplyOf().getContent();
				holder.txOther.setText(other);
			}else {
				holder.txOther.setVisibility(View.GONE);
			}
			// Only the exact name "admin" gets the red system admin label; the else branch
			// restores black, which a recycled row would otherwise lose.
			if(comment.getUsername().equals("admin")){
				holder.txName.setTextColor(Color.RED);
				holder.txName.setText("系统管理员");
			}else {
				holder.txName.setTextColor(Color.BLACK);
				holder.txName.setText(comment.getUsername());
			}
			holder.txTime.setText(""+comment.getCdate()+comment.getCtime());

			holder.txContent.setText(comment.getContent());
			// The listener field is read at tap time, not bind time, so a listener set later still
			// receives taps for the comment captured for this row.
			holder.item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(listener != null){
						// Arguments go in the order id, content, username, level.
						listener.reply(comment.getId()+"",comment.getContent(),comment.getUsername(),comment.getLevel()+"");
					}
				}
			});

		}
		return super.getView(position, convertView, parent);
	}

	private void setTextView(TextView tx, String text, String part) {
		int bstart = text.indexOf(part);
		int bend = bstart + part.length();
		SpannableStringBuilder style;
		style = new SpannableStringBuilder(text);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6633")),
				bstart, bend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tx.setText(style);
	}

	public interface ReplyCommentListener{
		public void reply(String id,String content,String name,String level);
	}
}
