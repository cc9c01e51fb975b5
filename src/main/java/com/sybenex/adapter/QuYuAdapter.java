/*
 * Backs a popup list of QuYu entries, each row showing a name and, where one is set, a dp count.
 * add() replaces the contents with a synthetic "全部" entry followed by the given list. A row click
 * records the selected position, redraws the list so the highlight follows, and passes the entry's
 * name, id and position to the SaiSuanLisener if one has been set.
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
import com.sybenex.model.QuYu;

import java.util.ArrayList;
import java.util.List;

public class QuYuAdapter extends BaseAdapter {

	List<QuYu> quYus = new ArrayList<QuYu>();
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * This is the highlighted row. It defaults to 0, which is the "全部" entry once add() has run.
	 */
	private int select = 0;
	private PopWindowsAdapter.SaiSuanLisener saixuanLisener;

	public void setSaixuanLisener(PopWindowsAdapter.SaiSuanLisener saixuanLisener) {

		this.saixuanLisener = saixuanLisener;
	}

	public QuYuAdapter(Context context) {

		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return quYus.size();
	}

	@Override
	public Object getItem(int position) {

		if (quYus != null && quYus.size() > 0) {
			return quYus.get(position);
		} else {
			return null;
		}

	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	private static class ViewHolder {
		private TextView txTitle;
		private TextView txCount;
		private LinearLayout item;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The ViewHolder kept in the view's tag lets recycled rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_popwindows, null);
			holder.txTitle = (TextView) convertView
					.findViewById(R.id.item_popw_title);
			holder.txCount = (TextView) convertView
					.findViewById(R.id.item_popw_count);
			holder.item = (LinearLayout) convertView
					.findViewById(R.id.pop_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 获得项目标题
		if (quYus != null) {

			holder.txTitle.setText(quYus.get(position).getName());
			// The count text is cleared both for a null dp count and for the "全部" entry. Clearing
			// it explicitly matters because a recycled row would otherwise keep the previous row's
			// number.
			if(quYus.get(position).getDpCount()!=null)
			{
				if (quYus.get(position).getName().equals("全部")) {
					holder.txCount.setText("");
				} else {
					holder.txCount.setText("" + quYus.get(position).getDpCount());
				}
			}else{
				holder.txCount.setText("");
			}
			
			// Both colours are set on every bind because the background of a reused row is not
			// reset by itself.
			if (select == position) {

				holder.item.setBackgroundResource(R.color.all_list_xian);
			} else {

				holder.item.setBackgroundResource(R.color.all_write);
			}

			// The listener is bound again on each call so the final position it captures belongs
			// to the row's current entry.
			holder.item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					setSelect(position);

					// notifyDataSetChanged() rebinds the visible rows, so the old highlight is
					// cleared before the listener hears of the new choice.
					notifyDataSetChanged();

					if (saixuanLisener != null)

						saixuanLisener.saixuan(quYus.get(position).getName(),
								""+quYus.get(position).getId(),position);

				}
			});
		}

		return convertView;
	}

	public void setSelect(int i) {

		this.select = i;

	}

	/**
	 * Null input is ignored. Otherwise the previous entries are dropped and list item i ends up at
	 * position i + 1 behind the "全部" entry; for example, two areas give three rows.
	 */
	public void add(List<QuYu> list) {
		if (list != null) {
			quYus.clear();
			QuYu all = new QuYu();
			all.setName("全部");
			quYus.add(0, all);
			quYus.addAll(list);

			notifyDataSetChanged();
		}
	}

	
}
