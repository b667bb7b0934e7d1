/*
 * Keeps one lazily created Universal Image Loader whose default options cache images in memory and
 * on disk. configuration and options have package access, so the avatar loader shares the same
 * settings with a different placeholder. displayImage builds new options on every call, so each
 * caller can choose its own default image.
 */
package net.drarorel.digitalroom_jiangsu.common;

import android.widget.ImageView;

import com.huangfei.library.utils.UIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载（Universal Image Loader），首次使用时配置：内存和磁盘缓存
 */
public class MyImageLoader extends ImageLoader {
    private static MyImageLoader instance;

    public static synchronized MyImageLoader getInstance() {
        if (instance == null) {
            instance = new MyImageLoader();
            // With 0 as the resource id, no placeholder image is set for loading, empty or failed
            // images.
            instance.init(configuration(0));
        }
        return instance;
    }

    /**
     * 默认配置；defaultImage 不为 0 时，加载中、地址为空和失败都显示它
     */
    static ImageLoaderConfiguration configuration(int defaultImage) {
        return new ImageLoaderConfiguration.Builder(UIUtils.getContext())
                .defaultDisplayImageOptions(options(defaultImage))
                .build();
    }

    static DisplayImageOptions options(int defaultImage) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * The options built here replace the loader's defaults for this call only; caching stays on
     * because options always sets it.
     */
    public void displayImage(String uri, ImageView imageView, int defaultImage) {
        displayImage(uri, imageView, options(defaultImage));
    }

    /**
     * 清空内存和磁盘中的图片缓存
     */
    public void clearCache() {
        // The memory cache is cleared before the disk cache; the two calls do not depend on each
        // other.
        clearMemoryCache();
        clearDiskCache();
    }
}
