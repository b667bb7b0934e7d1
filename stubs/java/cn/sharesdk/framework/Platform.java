/*
 * Stand-in for the ShareSDK sharing and sign-in service (not rebuilt): a platform with no
 * signed-in user. Sign-in, user lookup and sharing are reported as cancelled through the
 * listener, on the main thread.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * isValid is always false and the Db's user id, name and icon are empty strings. SSOSetting,
 * removeAccount and the ShareParams given to share are ignored, and with no listener set the
 * actions report nothing at all. ShareSDK, by contrast, signs the user in, fetches the user's
 * details and sends the share.
 */
public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 2;
    private static final int ACTION_SHARE = 3;

    /** What a share sends. */
    public static class ShareParams {
        private String mTitle;
        private String mTitleUrl;
        private String mText;
        private String mUrl;
        private String mImageUrl;
        private Bitmap mImageData;
        private int mShareType;

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setTitleUrl(String titleUrl) {
            mTitleUrl = titleUrl;
        }

        public void setText(String text) {
            mText = text;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public void setImageData(Bitmap imageData) {
            mImageData = imageData;
        }

        public void setShareType(int shareType) {
            mShareType = shareType;
        }
    }

    /** The signed-in user's record: empty, as no one signs in. */
    public static class Db {
        public String getUserId() {
            return "";
        }

        public String getUserName() {
            return "";
        }

        public String getUserIcon() {
            return "";
        }
    }

    private final String mName;
    private final Db mDb = new Db();
    private PlatformActionListener mListener;

    protected Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public boolean isValid() {
        return false;
    }

    public Db getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void authorize() {
        cancel(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        cancel(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        cancel(ACTION_SHARE);
    }

    private void cancel(final int action) {
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel(Platform.this, action);
            }
        });
    }
}
