/*
 * Four-tab filter bar that inflates its layout into itself and shows one PopupWindow at a time
 * below itself. A tab click only calls the matching PopWindowsLisener method. The listener is
 * expected to fetch options and call one of the addPop methods, whose row listeners update the tab
 * text, report the pick through getPopInfo with a tag, and close the popup. The popupWindow field
 * always holds the newest popup, and the row listeners read it at click time.
 */
package com.sybenex.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybenex.R;
import com.sybenex.adapter.PopWindowsAdapter;
import com.sybenex.adapter.PopWindowsTwoAdapter;
import com.sybenex.adapter.PopWindowsTwoRightAdapter;
import com.sybenex.adapter.QuYuAdapter;
import com.sybenex.adapter.QuyuRightAdapter;
import com.sybenex.base.BaseActivity;
import com.sybenex.model.Hangye;
import com.sybenex.model.QuYu;
import com.sybenex.model.SaiXuan;

import java.util.List;

/**
 * 筛选栏：分类、商圈、排序、筛选，点击后在栏下弹出选择列表
 */
public class ShopFiltrateView extends LinearLayout implements View.OnClickListener {

	private BaseActivity activity;
	private LayoutInflater inflater;
	private LinearLayout llModel;
	private LinearLayout llAddress;
	private LinearLayout llAptitude;
	private LinearLayout llFiltrate;
	private TextView txModel;
	private TextView txAddress;
	private TextView txAptitude;
	private TextView txFiltrate;
	private PopupWindow popupWindow;
	/**
	 * Must be set through setLisener before any tab or row is clicked, because clicks call it
	 * without a null check.
	 */
	private PopWindowsLisener lisener;

	/**
	 * 筛选回调
	 */
	public interface PopWindowsLisener {
		// 分类
		public void setModel();

		// 商圈
		public void setAddress();

		// 排序
		public void setAptitude();

		// 筛选
		public void setFiltrate();

		/**
		 * 选中一项
		 * 
		 * @param title 名称
		 * @param id 编号
		 * @param tag 0行业 1子类型 21区域 2商圈 3排序 4筛选
		 */
		public void getPopInfo(String title, String id, int tag);
	}

	public ShopFiltrateView(BaseActivity activity) {
		super(activity);
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		// With this as root, the layout's views become children of this LinearLayout, so init can
		// find them with findViewById.
		inflater.inflate(R.layout.layout_filtrate, this);
		// 横向容器里也占满一行
		setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		init();
	}

	private void init() {
		llModel = (LinearLayout) findViewById(R.id.view_filtrate_model);
		llAddress = (LinearLayout) findViewById(R.id.view_filtrate_address);
		llAptitude = (LinearLayout) findViewById(R.id.view_filtrate_aptitude);
		llFiltrate = (LinearLayout) findViewById(R.id.view_filtrate_filtrate);
		txModel = (TextView) findViewById(R.id.view_filtrate_model_item);
		txAddress = (TextView) findViewById(R.id.view_filtrate_address_item);
		txAptitude = (TextView) findViewById(R.id.view_filtrate_aptitude_item);
		txFiltrate = (TextView) findViewById(R.id.view_filtrate_filtrate_item);
		llModel.setOnClickListener(this);
		llAddress.setOnClickListener(this);
		llAptitude.setOnClickListener(this);
		llFiltrate.setOnClickListener(this);
	}

	public void setLisener(PopWindowsLisener lisener) {
		this.lisener = lisener;
	}

	/**
	 * 分类栏显示的名称
	 */
	public void setPopModel(String name) {
		txModel.setText(name);
	}

	@Override
	public void onClick(View v) {
		// Only forwards the click; no popup opens until the listener calls an addPop method.
		switch (v.getId()) {
		case R.id.view_filtrate_model:
			lisener.setModel();
			break;
		case R.id.view_filtrate_address:
			lisener.setAddress();
			break;
		case R.id.view_filtrate_aptitude:
			lisener.setAptitude();
			break;
		case R.id.view_filtrate_filtrate:
			lisener.setFiltrate();
			break;
		default:
			break;
		}
	}

	/**
	 * 行业二级菜单，左边行业（报0），右边子类型（报tag）
	 */
	public void addPopTwoView(List<Hangye> hangyes, int tag) {
		// Opens with the "全部" row selected and the right list empty.
		addPopTwoView(hangyes, tag, 0);
	}

	/**
	 * @param position 左边默认选中的行，0为“全部”，行业i在第i+1行
	 */
	public void addPopTwoView(final List<Hangye> hangyes, final int tag, int position) {
		View view = inflater.inflate(R.layout.shop_twomenu_popwindow, null);
		ListView leftList = (ListView) view.findViewById(R.id.shop_poplist_two_left);
		ListView rightList = (ListView) view.findViewById(R.id.shop_poplist_two_right);
		PopWindowsTwoAdapter leftAdapter = new PopWindowsTwoAdapter(activity);
		final PopWindowsTwoRightAdapter rightAdapter = new PopWindowsTwoRightAdapter(activity);
		leftList.setAdapter(leftAdapter);
		rightList.setAdapter(rightAdapter);
		leftAdapter.add(hangyes);
		// Rows are offset by one for "全部": position 2 selects row 2 and shows the subtypes of
		// hangyes.get(1). Position 0, or any value past the list, leaves nothing preselected and
		// the right side empty.
		if (position > 0 && position <= hangyes.size()) {
			leftAdapter.setSelect(position);
			rightAdapter.add(hangyes.get(position - 1).getGoodsTypes());
		}
		// 左边选中的行
		final int[] left = { position };
		leftAdapter.setSaixuanLisener(new PopWindowsAdapter.SaiSuanLisener() {
			@Override
			public void saixuan(String str, String id, int position) {
				left[0] = position;
				txModel.setText(str);
				// The industry is reported with tag 0 right away, before any subtype is chosen, so
				// the listener gets two calls when a subtype follows.
				lisener.getPopInfo(str, id, 0);
				// “全部”没有子类型，直接关闭
				if (position == 0) {
					popupWindow.dismiss();
				} else {
					// The highlight is reset to the first row before the new industry's subtypes
					// are loaded.
					rightAdapter.setSelect(0);
					rightAdapter.add(hangyes.get(position - 1).getGoodsTypes());
				}
			}
		});
		rightAdapter.setSaixuanLisener(new PopWindowsAdapter.SaiSuanLisener() {
			// Picking row 0 on the right puts the industry name on the tab instead of the row
			// text, found through left[0]: left row 3 gives hangyes.get(2).getName(). The pick is
			// then reported with the caller's tag.
			@Override
			public void saixuan(String str, String id, int position) {
				// 选“全部”时栏上显示行业名
				txModel.setText(position != 0 ? str : hangyes.get(left[0] - 1).getName());
				lisener.getPopInfo(str, id, tag);
				popupWindow.dismiss();
			}
		});
		// showPop runs last, so the field already points at this popup when any row is tapped.
		showPop(view);
	}

	/**
	 * 区域二级菜单，左边区域（报21），右边商圈（报tag）
	 */
	public void addPopQuyuView(final List<QuYu> quYus, final int tag) {
		View view = inflater.inflate(R.layout.shop_twomenu_popwindow, null);
		ListView leftList = (ListView) view.findViewById(R.id.shop_poplist_two_left);
		ListView rightList = (ListView) view.findViewById(R.id.shop_poplist_two_right);
		QuYuAdapter leftAdapter = new QuYuAdapter(activity);
		final QuyuRightAdapter rightAdapter = new QuyuRightAdapter(activity);
		leftList.setAdapter(leftAdapter);
		rightList.setAdapter(rightAdapter);
		leftAdapter.add(quYus);
		leftAdapter.setSaixuanLisener(new PopWindowsAdapter.SaiSuanLisener() {
			@Override
			public void saixuan(String str, String id, int position) {
				txAddress.setText(str);
				// Area picks are reported at once with the fixed tag 21, whatever tag the caller
				// passed for districts.
				lisener.getPopInfo(str, id, 21);
				// “全部”没有商圈，直接关闭
				if (position == 0) {
					popupWindow.dismiss();
				} else {
					rightAdapter.setSelect(0);
					// For example, left row 2 loads quYus.get(1).getShangquans().
					rightAdapter.add(quYus.get(position - 1).getShangquans());
				}
			}
		});
		rightAdapter.setSaixuanLisener(new PopWindowsAdapter.SaiSuanLisener() {
			@Override
			public void saixuan(String str, String id, int position) {
				// Picking row 0 keeps the area name the left click put on the tab, but the pick is
				// still reported with tag.
				if (position != 0) {
					txAddress.setText(str);
				}
				lisener.getPopInfo(str, id, tag);
				popupWindow.dismiss();
			}
		});
		showPop(view);
	}

	/**
	 * 一级菜单：排序（tag 3）或筛选（tag 4）
	 */
	public void addPopOneView(List<SaiXuan> saiXuans, final int tag) {
		View view = inflater.inflate(R.layout.shop_onemenu_popwindow, null);
		ListView list = (ListView) view.findViewById(R.id.shop_poplist_one);
		PopWindowsAdapter adapter = new PopWindowsAdapter(activity);
		list.setAdapter(adapter);
		adapter.add(saiXuans);
		// Tag 3 writes the sort tab; any other tag writes the filter tab.
		final TextView txTitle = tag == 3 ? txAptitude : txFiltrate;
		adapter.setSaixuanLisener(new PopWindowsAdapter.SaiSuanLisener() {
			@Override
			public void saixuan(String str, String id, int position) {
				txTitle.setText(str);
				lisener.getPopInfo(str, id, tag);
				popupWindow.dismiss();
			}
		});
		showPop(view);
	}

	/**
	 * 在筛选栏下方弹出
	 */
	private void showPop(View view) {
		// Keeps a single popup open: the old one is closed before the field is overwritten.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// Passing true for focusable lets the popup take key focus, so the back key closes it
		// before the activity.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景点外面才能关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		// Anchored just below the filter bar.
		popupWindow.showAsDropDown(this);
	}
}
