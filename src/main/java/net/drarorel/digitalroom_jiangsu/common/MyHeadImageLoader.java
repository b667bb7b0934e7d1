/*
 * Lazily creates one shared avatar loader on first use. It reuses MyImageLoader's configuration
 * with the default user icon as the placeholder for loading, empty and failed images.
 */
package net.drarorel.digitalroom_jiangsu.common;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.drarorel.digitalroom_jiangsu.R;

/**
 * 头像加载：没有头像或加载失败时显示默认头像
 */
public class MyHeadImageLoader extends ImageLoader {
    private static MyHeadImageLoader instance;

    public static synchronized MyHeadImageLoader getInstance() {
        if (instance == null) {
            instance = new MyHeadImageLoader();
            instance.init(MyImageLoader.configuration(R.drawable.ic_user_default));
        }
        return instance;
    }
}
