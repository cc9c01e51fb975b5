/*
 * Hosts five screens in a TabHost and drives them from a custom bottom bar. onCreate starts the
 * Umeng update check and online config, stores a last known location, then adds the tabs and wires
 * the bar. Clicks, onChangeTab and onResume all repaint the bar through setSelectItem, and the
 * back key needs two presses within two seconds to finish.
 */
package com.sybenex;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.sybenex.setting.Setting;
import com.sybenex.ui.CommentActivity;
import com.sybenex.ui.GrouponActivity;
import com.sybenex.ui.HomeActivity;
import com.sybenex.ui.MyActivity;
import com.sybenex.ui.ShopNewActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends TabActivity implements View.OnClickListener{
	
	/**
	 * Time of the last back press that showed the toast; starting at 0 means the first press
	 * always takes the toast branch.
	 */
	private long exitTime = 0;
	
	/**
	 * Bar index i maps to tag i+1, so index 0 selects "1" and index 4 selects "5".
	 */
	private static final String TAB_ONE = "1";
	private static final String TAB_TWO = "2";
	private static final String TAB_THREE = "3";
	private static final String TAB_FOUR = "4";
	private static final String TAB_FIVE = "5";
	private TabHost mtabHost;
	
	private List<Button> listB = new ArrayList<Button>();
	private List<TextView> listT = new ArrayList<TextView>();
	
	/**
	 * These are parallel arrays by tab index 0 to 4: the item container, icon button, label, and
	 * the normal and selected drawables. Their order must match the order in which initView adds
	 * the tabs.
	 */
	private int [] iId = new int[]{R.id.item0,R.id.item1,R.id.item2,R.id.item3,R.id.item4 } ;
	private int [] bId = new int[]{R.id.radio_button0,R.id.radio_button1,R.id.radio_button2,R.id.radio_button3,R.id.radio_button4 } ;
	private int [] tId = new int[]{R.id.radio_text0,R.id.radio_text1,R.id.radio_text2,R.id.radio_text3,R.id.radio_text4 } ;
	private int [] tabbarBg = new int[]{R.drawable.tab_home_up,R.drawable.tab_shop_up,R.drawable.tab_groupon_up,R.drawable.tab_comment_up,R.drawable.tab_my_up} ;
	private int [] tabbarSelBg = new int[]{R.drawable.tab_home_down,R.drawable.tab_shop_down,R.drawable.tab_groupon_down,R.drawable.tab_comment_down,R.drawable.tab_my_down} ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		MobclickAgent.updateOnlineConfig(this);
		initLocation();
		initView();
	}

	/**
	 * 定位: 取手机最近的位置存到 Setting, 商家和团购标签页把它发给服务器算距离。没有位置时不存。
	 */
	private void initLocation() {
		String[] perms = { android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION };
		// Only the coarse permission is checked, but both are requested. Below API 23 permissions
		// are granted at install time, so no check runs.
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(perms[1]) != PackageManager.PERMISSION_GRANTED) {
			// 6.0 以上运行时申请, 用户允许后再取
			requestPermissions(perms, 0);
			return;
		}
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Stores the first non-null fix from the enabled providers, so provider order decides
		// which one wins; a longitude of 12.5 is stored as "12.5".
		for (String provider : lm.getProviders(true)) {
			Location location = lm.getLastKnownLocation(provider);
			if (location != null) {
				Setting setting = new Setting(this);
				setting.setLongitude(location.getLongitude() + "");
				setting.setLatitude(location.getLatitude() + "");
				return;
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 允许了精确或大致位置
		if (checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			// This callback only follows requestPermissions, which runs only on API 23 and up. If
			// coarse location was refused, nothing is stored.
			initLocation();
		}
	}
	
	private void initView(){
		mtabHost = this.getTabHost();  
		
		TabHost.TabSpec ts1 = mtabHost.newTabSpec(TAB_ONE).setIndicator(
				TAB_ONE);
		ts1.setContent(new Intent(this, HomeActivity.class));
		mtabHost.addTab(ts1);
		
		TabHost.TabSpec ts2 = mtabHost.newTabSpec(TAB_TWO).setIndicator(
				TAB_TWO);
		ts2.setContent(new Intent(this, ShopNewActivity.class));
		mtabHost.addTab(ts2);
		
		TabHost.TabSpec ts3 = mtabHost.newTabSpec(TAB_THREE).setIndicator(
				TAB_THREE);
		ts3.setContent(new Intent(this, GrouponActivity.class));
		mtabHost.addTab(ts3);
		
		TabHost.TabSpec ts4 = mtabHost.newTabSpec(TAB_FOUR).setIndicator(
				TAB_FOUR);
		ts4.setContent(new Intent(this, CommentActivity.class));
		mtabHost.addTab(ts4);
		
		TabHost.TabSpec ts5 = mtabHost.newTabSpec(TAB_FIVE).setIndicator(
				TAB_FIVE);
		ts5.setContent(new Intent(this, MyActivity.class));
		mtabHost.addTab(ts5);
		
		// The container, icon and label all carry tag i and share onClick, so a tap anywhere on
		// item i selects tab i.
		for(int i=0; i<iId.length ; i++){
			LinearLayout l  = (LinearLayout) this.findViewById(iId[i]) ;
			l.setOnClickListener(this);
			l.setTag(i);
			
			Button b  = (Button) this.findViewById(bId[i]) ;
			b.setOnClickListener(this);
			b.setTag(i);
			listB.add(b);
			
			TextView t  = (TextView) this.findViewById(tId[i]) ;
			t.setOnClickListener(this);
			t.setTag(i);
			listT.add(t);
		}
	}
	
	/**
	 * The item matching tag gets the selected drawable and highlight color, and every other item
	 * gets the normal ones. A tag outside 0 to 4 leaves no item selected.
	 */
	private void setSelectItem(int tag){
		for(int i=0; i<iId.length ; i++){
			if(tag == i){
				listB.get(i).setBackgroundResource(tabbarSelBg[i]);
				listT.get(i).setTextColor(Color.parseColor("#38d605"));
			}else {
				listB.get(i).setBackgroundResource(tabbarBg[i]);
				listT.get(i).setTextColor(Color.parseColor("#333333"));
			}
		}
	}
	
	public void onChangeTab(Object object) {
		if(object instanceof Integer){
    		int tag = (Integer) object;
    		// Anything that is not an Integer from 0 to tab count minus 1 is ignored; for example,
    		// 2 opens the third tab and highlights its bar item.
    		if(tag>=0 && tag< mtabHost.getTabWidget().getTabCount()){
    			mtabHost.setCurrentTab(tag);
    			setSelectItem(tag);
    		}
    	}
	}
	
	@Override 
	protected void onResume() {
		super.onResume();
		if(mtabHost != null){
			setSelectItem(mtabHost.getCurrentTab());
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key press goes to ExitApp and returns false without calling super, so the default
		// back handling never runs; other keys pass through.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				ExitApp();
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private void ExitApp() {
		// With exitTime at 10000, a press at 11500 finishes the activity, while a press at 12500
		// shows the toast again and restarts the two-second window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序~", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The bar repaints first, then the tag picks the tab. Only views tagged in initView should
		// use this listener, because the cast below needs an Integer tag.
		if(view.getTag() instanceof Integer){
			Integer tagObj = (Integer) view.getTag();
			setSelectItem(tagObj);
		}
		switch (id) {
		default:
			int tag = (Integer) view.getTag();
			switch (tag) {
			case 0:
				mtabHost.setCurrentTabByTag(TAB_ONE);
				break;
			case 1:
				mtabHost.setCurrentTabByTag(TAB_TWO);
				break;
			case 2:
				mtabHost.setCurrentTabByTag(TAB_THREE);
				break;
			case 3:
				mtabHost.setCurrentTabByTag(TAB_FOUR);
				break;
			case 4:
				mtabHost.setCurrentTabByTag(TAB_FIVE);
				break;
			}
			break ;
		}
	}
	
}
