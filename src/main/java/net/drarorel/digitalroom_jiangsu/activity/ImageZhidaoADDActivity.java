/*
 * Shows image URLs in a swipeable ViewPager through PhotoViewAdapter, starting at the index passed
 * to startActivity, with the title tracking the page as "current/total". It works like
 * ImageGalleryActivity and uses the same layout and extra key strings, but it also logs each
 * received URL before building the pager. init must fill mPosition and mImgUrls before initView
 * reads them for the title and adapter.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.huangfei.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.widget.photoview.PhotoViewAdapter;

public class ImageZhidaoADDActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String IMAGE_POSITION_EXTRA = "position";
    private static final String IMAGE_URLS_EXTRA = "images";
    private TextView mTitleTextView;
    private ViewPager mViewPager;
    private List<String> mImgUrls;
    private int mPosition;

    /**
     * Puts the start position and URL list under the keys that init reads back.
     */
    public static void startActivity(Context context, int position, ArrayList<String> imgUrls) {
        Intent i = new Intent(context, ImageZhidaoADDActivity.class);
        i.putExtra(IMAGE_POSITION_EXTRA, position);
        i.putStringArrayListExtra(IMAGE_URLS_EXTRA, imgUrls);
        context.startActivity(i);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        mPosition = intent.getIntExtra(IMAGE_POSITION_EXTRA, 0);
        mImgUrls = intent.getStringArrayListExtra(IMAGE_URLS_EXTRA);
        // A missing list becomes empty, so the title and adapter always get a non-null list.
        if (mImgUrls == null) {
            mImgUrls = new ArrayList<>();
        }
    }

    protected void initView() {
        setContentView(R.layout.activity_image_gallery);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mTitleTextView.setText(mPosition + 1 + "/" + mImgUrls.size());

       // Writes every URL to the log, one entry per image, before the adapter is set.
       for (int i=0;i<mImgUrls.size();i++){
           LogUtils.e("mImgUrls::"+mImgUrls.get(i));
       }
        mViewPager = (ViewPager) findViewById(R.id.viewer);
        PhotoViewAdapter adapter = new PhotoViewAdapter(this, mImgUrls);
        // Up to three pages on each side of the current one stay built.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(mPosition);
    }

    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based page index to a 1-based title: index 0 of 4 shows "1/4".
                mTitleTextView.setText(position + 1 + "/" + mImgUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled, and it closes the screen.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
