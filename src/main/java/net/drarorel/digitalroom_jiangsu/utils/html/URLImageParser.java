/*
 * Lets Html.fromHtml show remote images. getDrawable returns an empty placeholder at once and
 * starts a load through MyImageLoader. When the bitmap arrives, the placeholder receives it and
 * both drawables take the size from getSize. The TextView's text is then set again so the new
 * bounds take effect, and subclasses change only getSize.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;

/**
 * Html 中的图片：先占位，下载完成后按原大小显示并刷新 TextView
 */
public class URLImageParser implements Html.ImageGetter {
    protected TextView mTextView;

    public URLImageParser(TextView textView) {
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The placeholder starts with empty bounds, so the image takes no space until it loads,
        // and a failed load leaves it empty.
        final URLDrawable urlDrawable = new URLDrawable();
        MyImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                urlDrawable.mDrawable = new BitmapDrawable(mTextView.getResources(), loadedImage);
                int[] size = getSize(loadedImage);
                urlDrawable.mDrawable.setBounds(0, 0, size[0], size[1]);
                urlDrawable.setBounds(0, 0, size[0], size[1]);
                // Setting the same text again makes the TextView lay out again.
                mTextView.setText(mTextView.getText());
            }
        });
        return urlDrawable;
    }

    /**
     * 图片显示的宽高
     */
    protected int[] getSize(Bitmap bitmap) {
        return new int[]{bitmap.getWidth(), bitmap.getHeight()};
    }

    /**
     * Draws only the wrapped drawable, and only once it has been set.
     */
    private static class URLDrawable extends BitmapDrawable {
        Drawable mDrawable;

        @Override
        public void draw(Canvas canvas) {
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
        }
    }
}
