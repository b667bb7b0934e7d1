/*
 * Overrides URLImageParser's size hook so that images wider than the TextView's content width
 * shrink to that width, keeping their aspect ratio.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import android.graphics.Bitmap;
import android.widget.TextView;

/**
 * 图文内容中的图片：宽度超过 TextView 时按比例缩小到 TextView 的宽度
 */
public class TeachBookURLImageParser extends URLImageParser {

    public TeachBookURLImageParser(TextView textView) {
        super(textView);
    }

    @Override
    protected int[] getSize(Bitmap bitmap) {
        int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
        // Before layout the width is 0, so images keep their own size.
        if (maxWidth <= 0 || bitmap.getWidth() <= maxWidth) {
            return super.getSize(bitmap);
        }
        // For example, a 1200x800 image in 600 pixels gives 600x400; multiplying before dividing
        // keeps integer precision.
        return new int[]{maxWidth, bitmap.getHeight() * maxWidth / bitmap.getWidth()};
    }
}
