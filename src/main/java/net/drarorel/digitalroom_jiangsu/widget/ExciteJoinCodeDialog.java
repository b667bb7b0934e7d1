/*
 * Shows the logged-in user's invitation code in a dialog and gives two ways to pass it on. The
 * public constructor stores the share link, the code and an image address. onCreate inflates the
 * layout, fills in the user's name and the code, and wires two click handlers. The copy handler
 * puts the name, the code and a fixed verification link on the clipboard, then shows a toast. The
 * share handler builds a Share whose URL carries the name and code as query parameters and opens
 * ShareActivity with it.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.ShareActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.Share;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

/**
 * 邀请朋友 对话框
 */
public class ExciteJoinCodeDialog extends AlertDialog {

    /**
     * Needed for the clipboard service and for starting ShareActivity; only the public constructor
     * sets it.
     */
    private Context mContext;
    TextView tv_exciteuser;// 当前登录用户
    TextView tv_joincode;// 邀请码
    TextView tv_joincodecopy;// 复制邀请码
    private TextView tv_dialogshare;//分享

    /**
     * Stored by the public constructor and read only later, in onCreate or when a handler fires.
     */
    private String shareUrl,code,imgUrl;

    public ExciteJoinCodeDialog(Context context, String shareurl,String joinCode,String imgurl) {
        super(context);
        this.mContext = context;
        setCanceledOnTouchOutside(true);

        shareUrl = shareurl;
        code = joinCode;
        imgUrl = imgurl;
    }

    protected ExciteJoinCodeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected ExciteJoinCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_excitejoincode);

        tv_exciteuser = findViewById(R.id.tv_exciteuser);
        tv_joincode = findViewById(R.id.tv_joincode);
        tv_joincodecopy = findViewById(R.id.tv_joincodecopy);
        tv_dialogshare = findViewById(R.id.tv_dialogshare);

        // The real name is fetched from UserDao on each use rather than cached, so every label and
        // message uses whoever is logged in at that moment.
        tv_exciteuser.setText(UserDao.getInstance().getUser().getRealName()+"的邀请码：");
        tv_joincode.setText(code);

        tv_joincodecopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard text is name, code and link on separate lines, so the receiver
                // gets everything needed in one paste.
                cmb.setText(UserDao.getInstance().getUser().getRealName()+"邀请码：\n"+code+"\n快去使用邀请码去认证吧\nhttp://invite.example/Verifyrequest");
                ToastUtil.showMessage("复制成功，可以发给朋友们了。");
            }
        });

        tv_dialogshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Share share = new Share();
                share.setTitle(UserDao.getInstance().getUser().getRealName()+"的邀请码：\n"+code);
                // Name and code are appended as they are. For example, shareUrl "…/invite" with
                // code 1234 becomes "…/invite?name=<name>&code=1234".
                share.setUrl(shareUrl+"?name="+UserDao.getInstance().getUser().getRealName()+"&code="+code);
                share.setContent("快使用邀请码去教师认证吧");
                share.setImgurl(imgUrl);
                ShareActivity.startActivity(mContext,share);
            }
        });
    }
}
