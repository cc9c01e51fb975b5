/*
 * Shows interaction comments in a pull-to-refresh list and lets the user narrow them with
 * ShopFiltrateView popups for industry, type, area and district. onCreate loads page one with a
 * loading dialog, then fetches the option lists for the popups. Popup choices are stored in the
 * hangye, type, quyu and shangquan fields, which every request sends along with the search keyword
 * from the intent. Paging rests on number, the next page to ask for: a page-one success replaces
 * the list, a later one appends, and every success moves number forward by one.
 */
package com.sybenex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sybenex.R;
import com.sybenex.adapter.CommentNewAdapter;
import com.sybenex.base.BaseActivity;
import com.sybenex.httprequest.HttpCallBack;
import com.sybenex.httprequest.HttpRequestHelper;
import com.sybenex.model.Hangye;
import com.sybenex.model.InteractComment;
import com.sybenex.model.QuYu;
import com.sybenex.model.SaiXuan;
import com.sybenex.model.SaiXuanItem;
import com.sybenex.ui.shop.ShopFindActivity;
import com.sybenex.util.TimeDataOrString;
import com.sybenex.util.Utils;
import com.sybenex.view.CommentView;
import com.sybenex.view.ShopFiltrateView;
import com.sybenex.widget.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity implements View.OnClickListener {

    private CommentNewAdapter comadAdapter;

    private HttpRequestHelper requestHelper;

    private List<SaiXuan> shangquandata;
    private List<SaiXuan> quyudata;
    private List<SaiXuan> fenleidata;

    private ShopFiltrateView filtrateView;
    private PullToRefreshListView comListView;
    private LinearLayout llPop;

    /**
     * Starts false, unlike istheQuyuFirst, so httpHangye never issues its follow-up request, while
     * httpQUyu issues exactly one after its first success.
     */
    private boolean istheHangyeFirst;
    private boolean istheQuyuFirst = true;
    private List<Hangye> hangyes;
    private List<QuYu> quYus;
    /**
     * Next page to request; it is reset to 1 whenever the list must be replaced rather than
     * extended.
     */
    private int number = 1;

    private CommentView commentView;

    String keyword = "";

    // ----------选择好的结果-----------
    String hangye = "";
    String type = "";
    String quyu = "";
    String shangquan = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // The view and adapter are built before getIntentInfo and initdata, which call setFindTx
        // on the view and attach the adapter to the list.
        commentView = new CommentView(baseActivity);
        comadAdapter = new CommentNewAdapter(baseActivity);
        getIntentInfo();
        initdata();
        // Must exist before the first request below; initdata makes no requests, so creating it
        // here is early enough.
        requestHelper = new HttpRequestHelper();
        httpCommetn(0);
        refresh();
        // The listener is set before the popup lists arrive, and popups opened too early fall back
        // to fetching them.
        setPopLisener();
        httpAreai();
        httpHangye(0);
        httpQUyu(0);
    }

    private void initdata() {
        comListView = (PullToRefreshListView) findViewById(R.id.comment_list);
        comListView.setAdapter(comadAdapter);
        llPop = (LinearLayout) findViewById(R.id.comment_pop);
        filtrateView = new ShopFiltrateView(baseActivity);
        llPop.addView(filtrateView);

    }

    private void getIntentInfo() {
        Intent intent = getIntent();
        // A keyword from the intent is also echoed into the comment view's search text.
        if (!Utils.isEmpty(intent.getStringExtra("content"))) {
            keyword = intent.getStringExtra("content");
            commentView.setFindTx(keyword);
        } else {
            keyword = "";
        }
    }

    /** PullToRefreshListView下拉刷新 */
    private void refresh() {
        // BOTH enables pull-down refresh and pull-up load-more on the same list.
        comListView.setMode(PullToRefreshBase.Mode.BOTH);
        comListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                long tiem = System.currentTimeMillis();
                String t = "上次刷新时间： " + TimeDataOrString.getStringDate4(tiem);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(t);
                // Back to page 1 so the success callback replaces the list instead of appending.
                number = 1;
                // Mode 1 skips the loading dialog, since the pull indicator already shows
                // progress.
                httpCommetn(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy();
                endLabels.setPullLabel("上拉加载...");
                endLabels.setRefreshingLabel("正在载入...");
                endLabels.setReleaseLabel("加载更多...");
                // 上拉加载
                httpCommetn(2);
            }

        });
    }

    private void httpAreai() {
        requestHelper.httpArea(baseActivity, "", new HttpCallBack.HttpCallBackListener() {
            @Override
            public void success(Serializable successData) {
                // The helper must deliver a SaiXuanItem here; because fail() is empty, a failed
                // request leaves shangquandata and fenleidata null.
                SaiXuanItem item = (SaiXuanItem) successData;
                shangquandata = item.getJsonShangquans();
                fenleidata = item.getJsonTypes();
            }

            @Override
            public void fail(String fail) {
            }
        });
    }

    private void httpHangye(final int theFirst) {
        // theFirst is sent as the string "0" or "1" together with the current filter fields and
        // keyword.
        requestHelper.httpStoreHangYe(baseActivity, "comment", hangye, type, shangquan, quyu,
                keyword, theFirst + "", new HttpCallBack.HttpCallBackListener() {
                    @Override
                    public void success(Serializable successData) {
                        hangyes = (List<Hangye>) successData;
                        if (istheHangyeFirst) {
                            httpHangye(1);
                            istheHangyeFirst = false;
                        }
                    }

                    @Override
                    public void fail(String fail) {

                    }
                });
    }

    private void httpQUyu(final int theFirst) {
        requestHelper.httpQUYu(baseActivity, "comment",
                hangye,
                type,
                shangquan, keyword, keyword, theFirst + "", new HttpCallBack.HttpCallBackListener() {
                    @Override
                    public void success(Serializable successData) {
                        quYus = (List<QuYu>) successData;
                        // The flag limits this to one extra request, made with theFirst 1, after
                        // the first success.
                        if (istheQuyuFirst) {
                            httpQUyu(1);
                            istheQuyuFirst = false;
                        }
                    }

                    @Override
                    public void fail(String fail) {

                    }
                });
    }

    private void setPopLisener() {
        filtrateView.setLisener(new ShopFiltrateView.PopWindowsLisener() {

            @Override
            public void setModel() {
                // If the list has not arrived, no popup opens; a fetch starts and the user must
                // tap again.
                if (hangyes != null) {
                    filtrateView.addPopTwoView(hangyes, 1);
                } else {
                    httpHangye(0);
                }

            }

            @Override
            public void setFiltrate() {
                filtrateView.addPopOneView(getSaixuan(), 4);
            }

            @Override
            public void setAptitude() {
                filtrateView.addPopOneView(getXuans(), 3);
            }

            @Override
            public void setAddress() {
                if (quYus != null) {
                    filtrateView.addPopQuyuView(quYus, 2);
                } else {
                    httpQUyu(0);
                }

            }

            @Override
            public void getPopInfo(String title, String id, int tag) {
                // Tags 1 (type) and 2 (district) reset paging and refetch options and comments.
                // Tags 0 and 21 only store the industry or area, which take effect on the next
                // refetch or pull-down refresh.
                if (tag == 0) {
                    hangye = title;
                } else if (tag == 1) {
                    type = title;
                    number = 1;
                    httpHangye(1);
                    httpQUyu(1);
                    httpCommetn(1);
                } else if (tag == 2) {
                    shangquan = title;
                    number = 1;
                    httpHangye(1);
                    httpQUyu(1);
                    httpCommetn(1);
                } else if (tag == 3) {

                } else if (tag == 4) {

                } else if (tag == 21) {
                    quyu = title;
                }
            }

        });
    }

    /**
     * Builds six sort options with ids 1 to 6, shown in the popup with tag 3.
     */
    private List<SaiXuan> getXuans() {
        List<SaiXuan> saiXuans = new ArrayList<SaiXuan>();
        SaiXuan ss = new SaiXuan();
        ss.setId(1);
        ss.setName("默认排序");
        saiXuans.add(ss);

        ss = new SaiXuan();
        ss.setId(2);
        ss.setName("离我最近");
        saiXuans.add(ss);

        ss = new SaiXuan();
        ss.setId(3);
        ss.setName("评价最高");
        saiXuans.add(ss);

        ss = new SaiXuan();
        ss.setId(4);
        ss.setName("最新发布");
        saiXuans.add(ss);

        ss = new SaiXuan();
        ss.setId(5);
        ss.setName("价格最低");
        saiXuans.add(ss);

        ss = new SaiXuan();
        ss.setId(6);
        ss.setName("价格最高");
        saiXuans.add(ss);

        return saiXuans;
    }

    /**
     * A single filter option with id 1, shown with tag 4.
     */
    private List<SaiXuan> getSaixuan() {
        List<SaiXuan> saiXuans = new ArrayList<SaiXuan>();
        SaiXuan ss = new SaiXuan();
        ss.setId(1);
        ss.setName("免预约");
        saiXuans.add(ss);
        return saiXuans;
    }

    /**
     * frist is 0 for the first load, 1 for a refresh and 2 for load-more; only 0 changes behavior
     * here, by opening the loading dialog. The page sent is number's value at call time.
     */
    private void httpCommetn(int frist) {
        if (frist == 0) {
            LoadingDialog.showProgressDialog(baseActivity, "加载中...");
        }
        requestHelper.httpComment(baseActivity, number + "", keyword, hangye, type, quyu,
                shangquan, new HttpCallBack.HttpCallBackListener() {
                    @Override
                    public void success(Serializable successData) {
                        // The refresh indicator is stopped on every outcome, even when no pull
                        // started the request.
                        if (comListView != null) {
                            comListView.onRefreshComplete();
                        }
                        List<InteractComment> comments = (List<InteractComment>) successData;
                        // Example: the first load asks for page 1, addFirst replaces the list and
                        // number becomes 2; a pull-up asks for page 2, addMore appends and number
                        // becomes 3; a pull-down resets it to 1.
                        if (number == 1) {
                            comadAdapter.addFirst(comments);
                        } else {
                            comadAdapter.addMore(comments);
                        }
                        // Only success advances the page, so a failed load-more asks for the same
                        // page next time.
                        number++;
                    }

                    @Override
                    public void fail(String fail) {
                        if (comListView != null) {
                            comListView.onRefreshComplete();
                        }
                        // A failure on page 1 empties the list and shows a no-more-data toast; on
                        // later pages the list and number are left as they were.
                        if (number == 1) {
                            comadAdapter.removeAll();
                            showToast("无更多数据");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both search ids open ShopFindActivity, passing the integer 3 under the extra "kw".
            case R.id.comment_find:
            case R.id.coment_find:
                Intent intent = new Intent(baseActivity, ShopFindActivity.class);
                intent.putExtra("kw", 3);
                startActivity(intent);
                break;
            case R.id.comment_choiceness:
                // The other two ids pass index 0 or 1 to commentView.setBtnBg.
                commentView.setBtnBg(0);
                break;
            case R.id.comment_rtime:
                commentView.setBtnBg(1);
                break;
            default:
                break;
        }
    }
}
