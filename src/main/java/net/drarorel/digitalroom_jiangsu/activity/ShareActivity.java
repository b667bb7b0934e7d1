/*
 * Presents a panel of share targets for a Share passed in as an extra, and closes right after any
 * tap. Email and SMS go out through system intents. The other targets get parameters built for a
 * ShareSDK platform, with this activity as the result listener. Those listener callbacks post
 * message codes to mHandler, which turns them into toasts. onCreate calls init, which starts the
 * SDK and reads the extra, before initView and setListener; setListener needs the layout that
 * initView inflates.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.HashMap;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.Share;

/**
 * 分享页面
 *
 */

public class ShareActivity extends Activity implements View.OnClickListener, PlatformActionListener {

    /**
     * Edge length in pixels of the thumbnail that the launcher icon is scaled to for QQ and WeChat
     * shares.
     */
    private static final int THUMB_SIZE = 150;
    private Share mShare;
    private static final String SHARE_EXTRA = "share_extra";

    /**
     * Codes that the platform callbacks post; handleMessage maps each one to its toast.
     */
    private static final int CANCEL_SHARE = 1;
    private static final int SHARE_FAIL = 2;
    private static final int SHARE_SUCCESS = 3;
    /**
     * Built when the activity is created, so it is tied to that thread's looper and the toasts run
     * there, whichever thread the callback came from.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_FAIL:
                    UIUtils.showToastSafe(getString(R.string.share_fail), ShareActivity.this);
                    break;
                case CANCEL_SHARE:
                    UIUtils.showToastSafe(R.string.share_cancel, ShareActivity.this);
                    break;
                case SHARE_SUCCESS:
                    UIUtils.showToastSafe(R.string.share_success, ShareActivity.this);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * 启动Activity,设置分享信息
     */
    public static void startActivity(Context context, Share share) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(SHARE_EXTRA, share);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        setListener();
    }

    protected void initView() {
        setContentView(R.layout.activity_share);
        // Anchoring the window to the bottom at full width and content height makes the activity
        // appear as a bottom panel.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void init() {
        //初始化Share SDK
        ShareSDK.initSDK(this);
        //获取启动ShareActivity的Intent
        Intent intent = getIntent();
        // mShare stays null when no intent or extra is present, and every click branch reads it.
        if (intent != null)
            mShare = (Share) intent.getSerializableExtra(SHARE_EXTRA);
    }

    protected void setListener() {
        findViewById(R.id.tv_weixin).setOnClickListener(this);
        findViewById(R.id.tv_friends).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_weibo).setOnClickListener(this);
        findViewById(R.id.tv_note).setOnClickListener(this);
        findViewById(R.id.tv_email).setOnClickListener(this);
    }

    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_email:
                Intent email = new Intent(Intent.ACTION_SENDTO);
                // With no recipient in the mailto URI, only email apps match; the subject is the
                // title and the body is the summary built by getContent.
                email.setData(Uri.parse("mailto:"));// 模糊暗示只有邮件app才能接收这个意图
                email.putExtra(Intent.EXTRA_SUBJECT, mShare.getTitle());
                email.putExtra(Intent.EXTRA_TEXT, getContent());
                startActivity(email);
                break;
            case R.id.tv_friends:
                shareToWechatMoments();
                break;
            case R.id.tv_note:
                Intent msg = new Intent(Intent.ACTION_VIEW);
                msg.putExtra("sms_body", getContent());
                // The MIME type aims the view intent at the messaging app, with getContent as the
                // draft body.
                msg.setType("vnd.android-dir/mms-sms");
                startActivity(msg);
                break;
            case R.id.tv_qq:
                shareToQQ();
                break;
            case R.id.tv_weibo:
                shareToWeiBo();
                break;
            case R.id.tv_weixin:
                shareToWechat();
                break;
        }
        // Closes after every tap, even one matching no branch, so results arrive only as toasts.
        finish();
    }

    private void shareToWeiBo() {

        SinaWeibo.ShareParams sinaWeibo = new SinaWeibo.ShareParams();
        // Weibo gets text only; the link reaches it inside the summary that getContent builds.
        sinaWeibo.setText(getContent());

        Platform msg = ShareSDK.getPlatform(SinaWeibo.NAME);
        msg.setPlatformActionListener(this); // 设置分享事件回调
        msg.share(sinaWeibo);

    }

    private void shareToQQ() {

        QQ.ShareParams qq = new QQ.ShareParams();
        qq.setTitle(mShare.getTitle());
        qq.setTitleUrl(mShare.getUrl());// 标题的超链接
        qq.setText(mShare.getContent());
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        // The thumbnail is scaled from the decoded icon, and the full-size source is recycled
        // afterwards because only the thumbnail is passed on.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        qq.setImageData(thumb);

        Platform msg = ShareSDK.getPlatform(QQ.NAME);
        msg.setPlatformActionListener(this); // 设置分享事件回调
        // 执行分享
        msg.share(qq);
    }

    /**
     * 分享到微信好友
     */
    private void shareToWechat() {

        Platform.ShareParams wxParams = new Platform.ShareParams();
        wxParams.setShareType(Platform.SHARE_WEBPAGE);
        wxParams.setTitle(mShare.getTitle());
        wxParams.setUrl(mShare.getUrl());
        wxParams.setImageUrl(mShare.getImgurl());
        wxParams.setText(mShare.getContent());
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        wxParams.setImageData(thumb);

        // WeChat friends are looked up by a string name with a context, while the other platforms
        // use their NAME constants.
        Platform wechat = ShareSDK.getPlatform(this, "Wechat");
        wechat.setPlatformActionListener(this); // 设置分享事件回调
        // 执行分享
        wechat.share(wxParams);
    }

    /**
     * 分享到朋友圈
     */
    private void shareToWechatMoments() {
        // Moments gets only the title, link and thumbnail, with no body text or image URL.
        WechatMoments.ShareParams wxParams = new WechatMoments.ShareParams();
        wxParams.setShareType(Platform.SHARE_WEBPAGE);
        wxParams.setTitle(mShare.getTitle());
        wxParams.setUrl(mShare.getUrl());

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        wxParams.setImageData(thumb);

        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(this); // 设置分享事件回调
        // 执行分享
        wechatMoments.share(wxParams);
    }

    /**
     * 获取分享内容
     */
    private String getContent() {
        // Example: title "T", author "A", and a 25-character description give "【T】A：" plus the
        // first 20 characters, "...", the URL and the share_from_zhinong string. A description of
        // 20 characters or fewer goes in whole, and an empty author or description is left out.
        String shareContent = "【" + mShare.getTitle() + "】";
        if (!StringUtils.isEmpty(mShare.getAuthor())) {
            shareContent = shareContent + mShare.getAuthor() + "：";
        }
        String desc = mShare.getContent();
        if (!StringUtils.isEmpty(desc)) {
            if (desc.length() > 20) {
                shareContent = shareContent + mShare.getContent().substring(0, 20) + "...";
            } else {
                shareContent += mShare.getContent();
            }
        }
        shareContent = shareContent + mShare.getUrl() + getString(R.string.share_from_zhinong);
        return shareContent;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Each of the three callbacks only posts its code; the toast itself is shown by mHandler.
        mHandler.sendEmptyMessage(SHARE_SUCCESS);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        mHandler.sendEmptyMessage(SHARE_FAIL);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        mHandler.sendEmptyMessage(CANCEL_SHARE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the initSDK call in init, so the SDK is stopped when this activity is destroyed.
        ShareSDK.stopSDK(this);
    }

}
