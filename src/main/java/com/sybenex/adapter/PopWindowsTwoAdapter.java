/*
 * Shows a single-choice list of Hangye entries behind a 全部 entry that add always places first. It
 * uses the same highlight and click flow as PopWindowsAdapter and the same listener interface. The
 * select index counts that first entry, so position 0 is the 全部 row and item i of the list passed
 * to add sits at position i+1.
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
import com.sybenex.model.Hangye;
import com.sybenex.model.QuYu;
import com.sybenex.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PopWindowsTwoAdapter extends BaseAdapter {

	List<Hangye> hangyes = new ArrayList<Hangye>();
	private List<QuYu> quYus = new ArrayList<QuYu>();
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Defaults to 0, the prepended entry, so that row is highlighted first.
	 */
	private int select = 0;
	private PopWindowsAdapter.SaiSuanLisener saixuanLisener;

	public void setSaixuanLisener(PopWindowsAdapter.SaiSuanLisener saixuanLisener) {
		this.saixuanLisener = saixuanLisener;
	}

	public PopWindowsTwoAdapter(Context context) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return hangyes.size();
	}

	public Object getItem(int position) {
		if (hangyes != null && hangyes.size() > 0) {
			return hangyes.get(position);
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
			holder.txCount =(TextView) convertView.findViewById(R.id.item_popw_count);
			holder.item = (LinearLayout) convertView.findViewById(R.id.pop_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (hangyes != null ) {
			holder.txTitle.setText(hangyes.get(position).getName());
			// getName must be non-null; the 全部 row never shows its count.
			if(hangyes.get(position).getName().equals("全部")){
				holder.txCount.setText("");
			}else if(!Utils.isEmpty( ""+hangyes.get(position).getSpCount())){
				holder.txCount.setText(""+hangyes.get(position).getSpCount());
			}else{
				holder.txCount.setText("");
			}
			
			if (select == position) {
				holder.item.setBackgroundResource(R.color.all_list_xian);
			} else {
				holder.item.setBackgroundResource(R.color.all_write);
			}
			
			holder.item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					setSelect(position);
					notifyDataSetChanged();
					if (saixuanLisener != null) {
						// The reported position counts the prepended row, so the first real entry
						// reports position 1.
						saixuanLisener.saixuan(hangyes.get(position).getName(), ""+ hangyes.get(position).getId(), position);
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

	public void setSelect(int select) {
		this.select = select;
	}

	// prepends an "all" entry before the given items
	public void add(List<Hangye> list) {
		if (list != null) {
			hangyes.clear();
			// The prepended entry gets only a name and a count of 0; its other fields keep
			// whatever a new Hangye holds.
			Hangye h=new Hangye();
			h.setName("全部");
			h.setSpCount(0);
			hangyes.add(0,h);
			hangyes.addAll(list);
			this.notifyDataSetChanged();
		}
	}
}
