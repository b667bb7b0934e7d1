/*
 * Supplies ViewPager pages, one zoomable PhotoView per URL in the list given to the constructor,
 * and removes each page when the pager discards it. The list is held by reference, so its size
 * sets the page count and its order sets which image each position shows. Each image is loaded
 * through MyImageLoader only after its view has been added to the container.
 */
package net.drarorel.digitalroom_jiangsu.widget.photoview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;

public class PhotoViewAdapter extends PagerAdapter {
    protected final Context mContext;
    private List<String> mImgUrls;

    public PhotoViewAdapter(Context context, List<String> imgUrls) {
        this.mContext = context;
        if (this.mImgUrls != null) {
            this.mImgUrls.clear();
            this.mImgUrls = null;
        }
        this.mImgUrls = imgUrls;
    }

    /**
     * The page count is the URL list size; a null list from the constructor makes this throw.
     */
    public int getCount() {
        return mImgUrls.size();
    }

    /**
     * instantiateItem returns the view itself as the page key, so an identity check is enough.
     */
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public View instantiateItem(ViewGroup container, final int position) {
        final PhotoView iv = new PhotoView(mContext);
        iv.enable();
        iv.setLayoutParams(new ViewGroup.LayoutParams(800,
                1024));//设置ViewPager容器中的ImageView的宽和高
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Posting defers loading until the view has been added and the UI thread's queue reaches
        // it; position is final so the runnable uses this page's URL.
        iv.post(new Runnable() {
            public void run() {
                MyImageLoader.getInstance().displayImage(mImgUrls.get(position), iv);
            }
        });
        container.addView(iv, 0);
        return iv;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
