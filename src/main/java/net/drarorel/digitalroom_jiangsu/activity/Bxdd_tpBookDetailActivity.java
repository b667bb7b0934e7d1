/*
 * Shows one book from a vote list, passed as a Serializable BxddTpBean, with its cover, details
 * and vote count, and lets the user vote for it. Opening the screen stores false under the shared
 * preference key tp_click, and a successful vote stores true. The key therefore tells whether a
 * vote succeeded during the latest visit. The vote button sends the book id, the vote id and the
 * UserDao user name through the protocol built in loadData.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.callback.StringCallback;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.BxddTpBean;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.protocol.NewPostTPApiProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class Bxdd_tpBookDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_tpbname;
    private TextView tv_tpbauthor;
    private TextView tv_tpbpublisher;
    private TextView tv_tpbisbn;
    private TextView tv_tpbinfo;
    private TextView tv_tpnum;
    private ImageView iv_bcover;
    private TextView btn_tp;
    private BxddTpBean bxddTpBean;
    private NewPostTPApiProtocol setBxddVoteDataProtocol;

    public static void startActivity(Activity activity, BxddTpBean bxddTpBean) {
        Intent intent = new Intent(activity, Bxdd_tpBookDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tpbean", bxddTpBean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bxddtpbookdetail);
        // The bean is read back under the key tpbean used by startActivity. Opening the screen any
        // other way leaves getExtras() null.
        bxddTpBean = (BxddTpBean) getIntent().getExtras().getSerializable("tpbean");
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("图书详情页");
        iv_bcover = (ImageView) findViewById(R.id.iv_tpbcover);
        tv_tpbname = (TextView) findViewById(R.id.tv_tpbname);
        tv_tpbauthor = (TextView) findViewById(R.id.tv_tpbauthor);
        tv_tpbpublisher = (TextView) findViewById(R.id.tv_tpbpublisher);
        tv_tpbisbn = (TextView) findViewById(R.id.tv_tpbisbn);
        tv_tpbinfo = (TextView) findViewById(R.id.tv_tpbinfo);
        tv_tpnum = (TextView) findViewById(R.id.tv_tpnum);
        btn_tp = (TextView) findViewById(R.id.btn_tp);
        SharedPreferences.getInstance().putBoolean("tp_click",false);
        // The cover is shown only when its path is non-null and non-empty. Otherwise the image
        // view is set to GONE, so it takes no space in the layout.
        boolean hasCover = bxddTpBean.getCover() != null;
        // hasNonEmptyCover is built with &&, so length() is never called on a null cover. This makes
        // the non-short-circuit & below harmless.
        boolean hasNonEmptyCover = hasCover && bxddTpBean.getCover().length() != 0;
        if (hasCover & hasNonEmptyCover) {
            iv_bcover.setVisibility(View.VISIBLE);
            MyImageLoader.getInstance().displayImage("https://bookroom.example" + bxddTpBean.getCover(), iv_bcover);
        } else {
            iv_bcover.setVisibility(View.GONE);
        }
        tv_tpbname.setText(bxddTpBean.getName());
        tv_tpbauthor.setText("作者：" + bxddTpBean.getAuthor());
        tv_tpbpublisher.setText("出版社：" + bxddTpBean.getPress());
        tv_tpbisbn.setText("ISBN：" + bxddTpBean.getISBN());
        // Joining with "" turns a null introduction into the text "null" instead of passing null
        // to setText.
        tv_tpbinfo.setText("" + bxddTpBean.getIntroduction());
        tv_tpnum.setText("当前投票数量：" + bxddTpBean.getVoteNum() + "票");
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        btn_tp.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        setBxddVoteDataProtocol = new NewPostTPApiProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("投票失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // Only an empty body counts as success. Any other body gives no message and no
                // change to the count.
                if (response.equals("")) {
                    ToastUtil.showMessage("投票成功");
                    // The new count is worked out from the bean's count string, which parseInt
                    // needs to be a decimal integer. The bean is not updated, so for "12" every
                    // successful vote shows 13.
                    int num = Integer.parseInt(bxddTpBean.getVoteNum()) + 1;
                    tv_tpnum.setText("当前投票数量：" + num + "票");
                    SharedPreferences.getInstance().putBoolean("tp_click",true);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        HeNanUser heNanUser;
        String username;
        switch (v.getId()) {
            case R.id.btn_tp:
                heNanUser = UserDao.getInstance().getHeNanUser();
                username = heNanUser.getUserName();
                // The vote id from the bean is sent with the book id, so the vote is recorded
                // against that voting round.
                setBxddVoteDataProtocol.load(bxddTpBean.getId(), bxddTpBean.getVoteId(), username);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
