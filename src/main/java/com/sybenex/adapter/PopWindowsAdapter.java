/*
 * Drives a single-choice list of filter entries: the row at the select index is drawn in the
 * highlight colour and every other row in the plain one. A click moves the selection and redraws.
 * It then reports the entry's name, its id as text and its position to the listener, if one is
 * set. PopWindowsTwoAdapter also reuses SaiSuanLisener.
 */
package com.sybenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybenex.R;
import com.sybenex.model.SaiXuan;

import java.util.ArrayList;
import java.util.List;

public class PopWindowsAdapter extends BaseAdapter {

	List<SaiXuan> saiXuans = new ArrayList<SaiXuan>();
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Starts at 0, so the first entry is highlighted until a click or setSelect changes it; add
	 * does not reset it.
	 */
	private int select = 0;
	private PopWindowsAdapter.SaiSuanLisener saixuanLisener;

	public interface SaiSuanLisener {
		public void saixuan(String str, String id, int position);
	}

	public void setSaixuanLisener(PopWindowsAdapter.SaiSuanLisener saixuanLisener) {
		this.saixuanLisener = saixuanLisener;
	}

	public PopWindowsAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return saiXuans.size();
	}

	public Object getItem(int position) {
		if (saiXuans != null && saiXuans.size() > 0) {
			return saiXuans.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_popwindows, null);
			holder.txTitle = (TextView) convertView.findViewById(R.id.item_popw_title);
			holder.txCount=(TextView)convertView.findViewById(R.id.item_popw_count);
			holder.item = (LinearLayout) convertView.findViewById(R.id.pop_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (saiXuans != null ) {
			holder.txTitle.setText(saiXuans.get(position).getName());
			// A null count shows as blank; otherwise the count is shown as text.
			if(saiXuans.get(position).getDpCount()!= null){
				holder.txCount.setText(""+saiXuans.get(position).getDpCount());
			}else{
				holder.txCount.setText("");
			}
		
			// Both branches set a background, so a reused row never keeps the highlight from the
			// entry it showed before.
			if (select == position) {
				holder.item.setBackgroundResource(R.color.all_list_xian);
			} else {
				holder.item.setBackgroundResource(R.color.all_write);
			}
			
			holder.item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					setSelect(position);
					// Redrawing moves the highlight from the old row to this one.
					notifyDataSetChanged();
					if (saixuanLisener != null) {
						saixuanLisener.saixuan(saiXuans.get(position).getName(), ""
								+ saiXuans.get(position).getId(), position);
					}
				}
			});
		}
		
		return convertView;
	}

	private static class ViewHolder {
		private TextView txTitle;
		private TextView txCount;
		private LinearLayout item;
	}

	/**
	 * Does not redraw on its own; a caller outside the click handler must call
	 * notifyDataSetChanged for the highlight to move.
	 */
	public void setSelect(int select) {
		this.select = select;
	}


	public void add(List<SaiXuan> list) {
		if (list != null) {
			saiXuans.clear();
			// Inserting at index 0 of the cleared list keeps the input order.
			saiXuans.addAll(0, list);
			this.notifyDataSetChanged();
		}
	}

}
