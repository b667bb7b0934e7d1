/*
 * Chooses between a two-page guide gallery on a first launch and a logo shown for two seconds on
 * later launches; both paths end by starting MainActivity and finishing this screen. A boolean
 * preference under FIRST_TIME_USE decides the path, and it becomes false only when the user taps
 * the second guide page. The shared Handler holds the delayed logo launch and is cleared in
 * onDestroy.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.AppsConstants;
import net.drarorel.digitalroom_jiangsu.utils.html.StatusBarUtil;

public class SplashActivity extends AppCompatActivity {
    private static final int RC_CODE_CALLPHONE = 1024;
    private static final String FIRST_TIME_USE = "first_time_use";
    /**
     * Guide pages in display order; index 1 is the page whose tap ends the guide, so reordering or
     * adding pages changes which tap finishes it.
     */
    private int[] mImages = {
            R.drawable.ic_splash1,
            R.drawable.ic_splash2
    };
    private ViewPager mPager;
    private GalleryPagerAdapter mAdapter;
    /**
     * Created while the activity is constructed on the main thread, so the delayed Runnable posted
     * in initLaunchLogo runs on that thread.
     */
    private final Handler mHandler = new Handler();

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForWindow(this);
        setContentView(R.layout.activity_splash);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending 2000 ms launch; without this, leaving during the logo would still
        // start MainActivity after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    protected void initView() {
        // The default of true means a fresh install with no stored value gets the guide gallery.
        if (SharedPreferences.getInstance().getBoolean(FIRST_TIME_USE, true)) {
            initGuideGallery();
        } else {
            initLaunchLogo();
        }
    }

    private void initLaunchLogo() {
        findViewById(R.id.iv_splash).setVisibility(View.VISIBLE);
        // After 2000 ms MainActivity opens and this activity finishes, unless onDestroy removed
        // the Runnable first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.startActivity(SplashActivity.this);
                finish();
            }
        }, 2000);
    }

    private void initGuideGallery() {
        mPager = findViewById(R.id.pager);
        mPager.setVisibility(View.VISIBLE);
        mAdapter = new GalleryPagerAdapter();
        mPager.setAdapter(mAdapter);
    }

    /**
     * Builds one full-screen ImageView per entry of mImages; the view itself is the page key
     * returned by instantiateItem.
     */
    public class GalleryPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(SplashActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(mImages[position]);
            container.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the second page reacts; a tap on page 0 does nothing, so the user must
                    // swipe to page 1. The flag is stored before leaving so the next launch takes
                    // the logo path.
                    if (position == 1) {
                        SharedPreferences.getInstance().putBoolean(FIRST_TIME_USE, false);
                        MainActivity.startActivity(SplashActivity.this);
                        finish();
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Removes the same ImageView that instantiateItem added, since that view is the key
            // object.
            collection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the page view itself.
            return view == object;
        }

    }

    /**
     * Writes one boolean per entry of AppsConstants.appsName, keyed by the name itself: true for
     * the twelve names listed, false for all others, e.g. "微课" gets true and any unlisted name
     * gets false.
     */
    private void initHomeApps() {
        for (int i = 0; i < AppsConstants.appsName.length; i++) {
            if (AppsConstants.appsName[i].equals("网络书屋")
                    || AppsConstants.appsName[i].equals("农业头条")
                    || AppsConstants.appsName[i].equals("积分兑奖")
                    || AppsConstants.appsName[i].equals("成果推介")
                    || AppsConstants.appsName[i].equals("通知通告")
                    || AppsConstants.appsName[i].equals("专家在线")
                    || AppsConstants.appsName[i].equals("视频咨询")
                    || AppsConstants.appsName[i].equals("智能问答")
                    || AppsConstants.appsName[i].equals("微课")
                    || AppsConstants.appsName[i].equals("云课堂")
                    || AppsConstants.appsName[i].equals("豫农优品")
                    || AppsConstants.appsName[i].equals("农民竞赛")) {
                SharedPreferences.getInstance().putBoolean(AppsConstants.appsName[i], true);
            } else {
                SharedPreferences.getInstance().putBoolean(AppsConstants.appsName[i], false);
            }

        }

    }
}
