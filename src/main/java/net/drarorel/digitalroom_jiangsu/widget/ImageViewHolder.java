/*
 * ConvenientBanner calls createView to make the page's ImageView, kept in the field for
 * subclasses, and then UpdateUI to load the page's data into it. FIT_XY stretches the image to
 * fill the page.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;

/**
 * One ConvenientBanner page: the image at a URL, filling the page.
 */
public class ImageViewHolder implements Holder<Object> {
    protected ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        // The data is cast to String and handed to MyImageLoader as the image address. Subclasses
        // override this method for other data types.
        MyImageLoader.getInstance().displayImage((String) data, imageView);
    }
}
