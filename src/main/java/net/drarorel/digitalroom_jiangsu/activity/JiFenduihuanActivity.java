/*
 * Lists the prizes that can be bought with points and starts the redemption of one. loadData
 * builds three protocols: rank fills the points header, goods fills the prize grid and keeps the
 * list in jifenJiangxiangs, and mail info decides where a redemption goes. onResume reloads rank
 * and goods, so both refresh when the user comes back from a redemption screen. A message from the
 * grid adapter carries the chosen position in what. mHandler stores that position in curPosition
 * and requests mail info, and the mail-info callback reads it to open either the confirm screen or
 * the address form.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.JiangxiangGridAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.model.JifenJiangpinRoot;
import net.drarorel.digitalroom_jiangsu.model.JifenJiangxiang;
import net.drarorel.digitalroom_jiangsu.model.MailInfoRoot;
import net.drarorel.digitalroom_jiangsu.model.Personjf;
import net.drarorel.digitalroom_jiangsu.model.PersonjfRoot;
import net.drarorel.digitalroom_jiangsu.model.User;
import net.drarorel.digitalroom_jiangsu.protocol.GetJiFenGoodsProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetJiFenRankProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetSaveMailInfoProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * 积分兑奖
 */
public class JiFenduihuanActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_jiangpinlog;
    private TextView tv_myjifen, tv_jifen_country, tv_jifen_province, tv_jifen_xian, tv_warntxt;
    private GridView grid_jiangxiang;
    private GetJiFenGoodsProtocol getJiFenGoodsProtocol;
    private GetJiFenRankProtocol getJiFenRankProtocol;
    private JiangxiangGridAdapter mJifenAdapter;
    /**
     * Warning for the rank header. tv_warntxt is a separate view that stands in place of the prize
     * grid until the goods load.
     */
    private TextView tv_jifenwarn;
    private LinearLayout ll_jifenuser;
    private ImageView tv_hitegg;
    /**
     * The latest prize list from the goods response. The grid only becomes visible after this is
     * set, so grid messages normally arrive with the list already filled.
     */
    List<JifenJiangxiang> jifenJiangxiangs;
    /**
     * Written by mHandler and read by the mail-info callback when the reply arrives. If a second
     * message comes before that reply, the reply uses the newer position.
     */
    int curPosition;
    private GetSaveMailInfoProtocol getSaveMailInfoProtocol;

    /**
     * Puts the user into the Intent as a Serializable extra under "user"; init reads it back with
     * the same key.
     */
    public static void startActivity(Context context, User user) {
        Intent intent = new Intent(context, JiFenduihuanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_jifenduihuan);
        TextView tv_titile = findViewById(R.id.tv_title);
        tv_titile.setText("积分兑奖");

        Intent intent = getIntent();
        User user = (User) intent.getSerializableExtra("user");

        tv_myjifen = findViewById(R.id.tv_myjifen);
        tv_jifen_country = findViewById(R.id.jifen_coutry);
        tv_jifen_province = findViewById(R.id.jifen_province);
        tv_jifen_xian = findViewById(R.id.jifen_xian);
        grid_jiangxiang = findViewById(R.id.grid_jiangxiang);
        tv_jiangpinlog = findViewById(R.id.tv_jiangpinlog);
        tv_jifenwarn = findViewById(R.id.tv_jifenwarn);
        tv_hitegg = findViewById(R.id.iv_hitegg);
        tv_warntxt = findViewById(R.id.tv_warntxt);
        ll_jifenuser = findViewById(R.id.ll_jifenuser);
        if (user != null) {
            tv_myjifen.setText(getString(R.string.tv_myjifen, "--"));
            tv_jifen_country.setText("--");
        } else {
            tv_myjifen.setText(getString(R.string.tv_myjifen, "--"));
            tv_jifen_country.setText("--");
        }
        tv_jifen_province.setText("--");
        tv_jifen_xian.setText("--");
        // The grid stays hidden behind tv_warntxt until a successful goods response swaps the two
        // views.
        tv_warntxt.setVisibility(View.VISIBLE);
        grid_jiangxiang.setVisibility(View.GONE);

        // The adapter is given mHandler so that an item can post its position back to this screen.
        mJifenAdapter = new JiangxiangGridAdapter(this, mHandler);
        grid_jiangxiang.setAdapter(mJifenAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both protocols are null until loadData builds them, so these checks skip a resume that
        // comes earlier. After that, every resume fetches the points and prizes again.
        if (getJiFenRankProtocol != null) {
            getJiFenRankProtocol.load();
        }
        if (getJiFenGoodsProtocol != null) {
            getJiFenGoodsProtocol.load();
        }
    }

    /**
     * Handler() with no arguments binds to the Looper of the creating thread. This field is set
     * while the activity is constructed, so handleMessage runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what is used as the index into jifenJiangxiangs.
            curPosition = msg.what;
            // Needs loadData to have created getSaveMailInfoProtocol first.
            getSaveMailInfoProtocol.load();
        }
    };

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_jiangpinlog.setOnClickListener(this);
        tv_hitegg.setOnClickListener(this);
        grid_jiangxiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a grid cell only shows a toast. Redemption goes through the adapter's
                // handler message instead.
                Toast.makeText(JiFenduihuanActivity.this, "兑换单项已经点击", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void loadData() {
        getJiFenRankProtocol = new GetJiFenRankProtocol(this, new NetWorkCallBack<PersonjfRoot>() {
            @Override
            public void onResponse(PersonjfRoot personjfRoot) {
                if (personjfRoot != null) {
                    // The rank handling matches the store screen: flag 1 fills the header, and any
                    // other flag hides it and shows wrongMsg.
                    if (personjfRoot.getRightFlag() == 1) {
                        ll_jifenuser.setVisibility(View.VISIBLE);
                        tv_jifenwarn.setVisibility(View.GONE);
                        Personjf personjf = personjfRoot.getPersonjf();
                        tv_myjifen.setText(getString(R.string.tv_myjifen, personjf.getRemainNum() + ""));
                        tv_jifen_country.setText(getString(R.string.tv_myjifen, personjf.getCoutrySort() + ""));
                        tv_jifen_province.setText(getString(R.string.tv_myjifen, personjf.getProvinceSort() + ""));
                        tv_jifen_xian.setText(getString(R.string.tv_myjifen, personjf.getCountySort() + ""));
                    } else {
                        tv_jifenwarn.setVisibility(View.VISIBLE);
                        ll_jifenuser.setVisibility(View.GONE);
                        ToastUtil.showMessage(personjfRoot.getWrongMsg() + "");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        getJiFenRankProtocol.load();

        getJiFenGoodsProtocol = new GetJiFenGoodsProtocol(this, new NetWorkCallBack<JifenJiangpinRoot>() {
            @Override
            public void onResponse(JifenJiangpinRoot jifenJiangpinRoot) {
                if (jifenJiangpinRoot != null) {
                    if (jifenJiangpinRoot.getRightFlag() == 1) {
                        tv_warntxt.setVisibility(View.GONE);
                        grid_jiangxiang.setVisibility(View.VISIBLE);

                        // Kept in the field so that curPosition can pick the chosen prize once the
                        // mail-info reply arrives.
                        jifenJiangxiangs = jifenJiangpinRoot.getGoodsInfoList();
                        mJifenAdapter.addData(jifenJiangxiangs, true);
                    } else {
                        ToastUtil.showMessage(jifenJiangpinRoot.getWrongMsg());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错");
            }
        });
        getJiFenGoodsProtocol.load();
        // Built here but not loaded. Only mHandler calls load(), once for each redemption request.
        getSaveMailInfoProtocol = new GetSaveMailInfoProtocol(this, new NetWorkCallBack<MailInfoRoot>() {
            @Override
            public void onResponse(MailInfoRoot mailInfoRoot) {
                if (mailInfoRoot != null) {
                    if (mailInfoRoot.getRightFlag() == 1) {
                        // With a saved address, the flow goes straight to confirmation with both
                        // the prize and the address. Without one, it opens the address form with
                        // the prize and a null address.
                        if (mailInfoRoot.getMailInfo() != null) {
                            DuiJiangSureActivity.startActivity(JiFenduihuanActivity.this, jifenJiangxiangs.get(curPosition), mailInfoRoot.getMailInfo());
                        } else {
                            SavePostInfoActivity.startActivity(JiFenduihuanActivity.this, jifenJiangxiangs.get(curPosition), null);
                        }
                    } else {
                        // A non-success flag and a null response give the same toast. Network
                        // errors give it too.
                        ToastUtil.showMessage("请求出错");
                    }
                } else {
                    ToastUtil.showMessage("请求出错");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错");
            }
        });
    }

    /**
     * This screen builds its views in init, so there is nothing to do here.
     */
    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        // The record link opens the same prize log screen as tv_post on the store screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_jiangpinlog:
                DuiJiangLogActivity.startActivity(this);
                break;
        }
    }

}
