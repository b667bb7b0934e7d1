package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.ActivityBannerBean;

/**
 * One page of the exercise-centre banner. The activity screen pages through drawable ids, the
 * exercise tab through ActivityBannerBeans, whose image is at FileUrl.
 */
public class ExcerciseCenterImageViewHolder implements Holder<Object> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        if (data instanceof Integer) {
            imageView.setImageResource((Integer) data);
        } else {
            MyImageLoader.getInstance().displayImage(((ActivityBannerBean) data).getFileUrl(), imageView);
        }
    }
}
