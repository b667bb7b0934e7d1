/*
 * Shows a QR code for a share link and offers to pass the same link on through ShareActivity.
 * onCreate renders shareUrl into a square bitmap sized by the dp_200 dimension. When the share
 * text is tapped, it builds a Share whose title and content begin with the logged-in user's real
 * name.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.ShareActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.Share;
import net.drarorel.digitalroom_jiangsu.utils.html.ZXingUtils;

public class TuiJianCodeDialog extends AlertDialog {

    private String shareUrl;
    private Context mContext;


    public TuiJianCodeDialog(Context context, String shareurl) {
        super(context);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
        this.shareUrl = shareurl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_dimension_code);
        ImageView iv_twocode = (ImageView) findViewById(R.id.iv_twoCode);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        // The dimension is resolved to pixels for the screen density, and the same value is used
        // for both sides so the code stays square.
        int width = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_200);
        int height = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_200);
        Bitmap bitmap = ZXingUtils.createQRImage(shareUrl, width, height);
        // FIT_XY stretches the bitmap to the view's bounds, which distorts it only if the view is
        // not square.
        iv_twocode.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_twocode.setImageBitmap(bitmap);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Share share = new Share();
                // A user who is not logged in gets an empty name, so the title and content start
                // directly with the invitation text.
                String realName = "";
                if (UserDao.getInstance().isLogin()) {
                    realName = UserDao.getInstance().getUser().getRealName();
                }
                share.setTitle(realName + "邀请您成为知农用户");
                share.setContent(realName + "邀请您成为知农用户,快去下载注册吧！");
                share.setUrl(shareUrl);
                // The share carries the same URL that was encoded in the QR code.
                ShareActivity.startActivity(mContext, share);
            }
        });
    }


}
