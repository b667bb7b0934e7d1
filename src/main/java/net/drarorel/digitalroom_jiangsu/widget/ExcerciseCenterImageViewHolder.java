package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;

import net.drarorel.digitalroom_jiangsu.model.ActivityBannerBean;

/**
 * One page of the exercise-centre banner. The activity screen pages through drawable ids, the
 * exercise tab through ActivityBannerBeans, whose image is at FileUrl.
 */
public class ExcerciseCenterImageViewHolder extends ImageViewHolder {

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        if (data instanceof Integer) {
            imageView.setImageResource((Integer) data);
        } else {
            super.UpdateUI(context, position, ((ActivityBannerBean) data).getFileUrl());
        }
    }
}
