/*
 * Shows a rotating banner of ad images in a ViewPager inside the activity's header. The
 * constructor creates the pager and finds the existing header views; addAdview then installs the
 * adapter, page listener and indicator dots and starts a Timer. Each timer tick runs on the timer
 * thread, advances currIndex and posts it to a Handler, whose handleMessage moves the pager on the
 * Handler's own thread. onPageSelected writes currIndex back, so manual swipes and automatic
 * advances share one counter, and the timer cancels itself once the activity is finishing.
 */
package com.sybenex.view;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sybenex.R;
import com.sybenex.base.BaseActivity;
import com.sybenex.model.AdInfo;
import com.sybenex.util.ScreenUtility;
import com.sybenex.widget.HackyViewPager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AdNewView {

    private BaseActivity activity;
    private Button btnCancleAd;
    private Timer timer;
    private LinearLayout pView,llDian;
    private LinearLayout adItem;

    private int offset = 0;
    /**
     * Index of the page shown, written both by the timer thread and by onPageSelected; the next
     * tick advances from it.
     */
    private int currIndex = 0;
    private int bmpW;
    private String pageSize;
    private Handler handler;
    private List<AdInfo> images;
    private int index;
    private View adv;
    private ViewPager mViewPager;

    public AdNewView(BaseActivity activity) {
        this.activity = activity;
        mViewPager = new HackyViewPager(activity);
        pView = (LinearLayout) this.activity
                .findViewById(R.id.main_header_aditem);
        llDian = (LinearLayout) this.activity
                .findViewById(R.id.main_header_addian);
        adItem = (LinearLayout) this.activity.findViewById(R.id.main_ad_item);
        btnCancleAd = (Button) this.activity.findViewById(R.id.main_header_canclead);
        btnCancleAd.setVisibility(View.GONE);
        btnCancleAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                adItem.setVisibility(View.GONE);
            }
        });
        int width = ScreenUtility.getSreenWidth(activity);

        // The banner height is one sixth of the screen width, e.g. 1080 px wide gives 180 px.
        pView.addView(mViewPager, new ViewGroup.LayoutParams(width, width / 6));
    }

    /**
     * 设置首页轮播
     */
    public void addAdview(List<AdInfo> im) {
        // 没有广告列表时不动轮播
        if (im == null) {
            return;
        }
        images = im;
        btnCancleAd.setVisibility(View.VISIBLE);
        // A new adapter replaces any earlier one on every call, but the handler and timer below
        // are created only once per instance.
        mViewPager.setAdapter(new SamplePagerAdapter(im));
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
      setdian();
        startTimer();
    }

    /**
     * 实例化INdian
     */
    private void setdian() {
        // 再次设置时先去掉上次的点
        llDian.removeAllViews();
        // One dot per image, so the dot count matches the page count that onPageSelected later
        // indexes into with getChildAt.
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ScreenUtility.dip2px(activity, 8), ScreenUtility.dip2px(
                            activity, 8));
            // Margins are raw pixels, unlike the 8 dp dot size converted through dip2px.
            params.setMargins(8, 0, 8, 10);
            imageView.setLayoutParams(params);

            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.shape_ad_sel);
            } else {
                imageView.setBackgroundResource(R.drawable.shape_ad_unsel);
            }
            llDian.addView(imageView);
        }
    }

    /**
     * 定时更换广告
     */
    private void startTimer() {
        if (handler == null) {
            // Created with no Looper argument, so it binds to the calling thread's Looper;
            // addAdview must run on a thread that has one, normally the main thread, where
            // setCurrentItem is then applied.
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                mViewPager.setCurrentItem(msg.what);
                };
            };
        }
        if (timer == null) {
            // Non-daemon timer thread; first tick after 5000 ms, then every 5000 ms, until the
            // activity is finishing.
            timer = new Timer(false);
            // 每隔几秒跳转一次图片
            timer.schedule(task, 5000, 5000);
        }
    }

    /**
     * 定时更换广告具体执行
     */
    private TimerTask task = new TimerTask() {
        public void run() {
            // 页面关闭后停掉定时器, 不再拿着页面
            if (activity.isFinishing()) {
                timer.cancel();
                return;
            }
            if (images != null) {
                // Wraps to the first page after the last, e.g. with three images the index goes 0,
                // 1, 2, 0; with an empty list it resets to 0 on each tick.
                currIndex++;
                if (currIndex > images.size() - 1) {
                    currIndex = 0;
                }
                if (handler != null) {
                    handler.sendEmptyMessage(currIndex);

                }
            }
        }
    };

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        int one = offset * 2 + bmpW;

        int two = one * 2;

        @Override
        public void onPageSelected(int arg0) {
            Animation animation = new TranslateAnimation(one * currIndex, one
                    * arg0, 0, 0);

            // Syncs the shared index with the page actually shown, so the next timer tick
            // continues from a page the user swiped to.
            currIndex = arg0;

            animation.setFillAfter(true);

            animation.setDuration(300);
            // Highlights only the dot at the selected position and clears the rest.
            for (int i = 0; i < images.size(); i++) {
                if (i == arg0) {
                    llDian.getChildAt(i).setBackgroundResource(
                            R.drawable.shape_ad_sel);
                } else {
                    llDian.getChildAt(i).setBackgroundResource(
                            R.drawable.shape_ad_unsel);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    static class SamplePagerAdapter extends PagerAdapter {
        private List<AdInfo> images;

        public SamplePagerAdapter(List<AdInfo> im) {
            images = im;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A new ImageView per position shows default_icon as its background until ImageLoader
            // fills it asynchronously, stretched by FIT_XY to the full pager size.
            ImageView photoView = new ImageView(container.getContext());
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
            photoView.setBackgroundResource(R.drawable.default_icon);
            ImageLoader.getInstance().displayImage("http://img.example/"+images.get(position).getImagePath(),
                    photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so comparing by identity is enough to
            // match a page to its key.
            return view == object;
        }

    }
}
