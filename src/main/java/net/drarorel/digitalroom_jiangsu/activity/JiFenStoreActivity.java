/*
 * Shows the points store screen: a header with the user's remaining points and three rank figures,
 * above a tab strip that drives a ViewPager of store fragments. initView builds the views with
 * "--" placeholders, links the tabs to the pager and registers a receiver for the "action_hitegg"
 * broadcast. loadData creates the rank protocol and fetches once. Each later "action_hitegg"
 * broadcast calls load() on that same protocol instance, so the one callback redraws the header
 * every time. The receiver stays registered until onDestroy.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.JifenStoreFragmentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.fragment.JifenExchangeFragment;
import net.drarorel.digitalroom_jiangsu.fragment.JifenLuckpanFragment;
import net.drarorel.digitalroom_jiangsu.model.Personjf;
import net.drarorel.digitalroom_jiangsu.model.PersonjfRoot;
import net.drarorel.digitalroom_jiangsu.protocol.GetJiFenRankProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * 积分商城
 */
public class JiFenStoreActivity extends AppBaseActivity implements View.OnClickListener {
    private TabLayout jifenstore_tab_layout;
    private ViewPager jifenstore_viewpager;
    private TextView tv_post;
    private TextView tv_myjifen, tv_jifen_country, tv_jifen_province, tv_jifen_xian, tv_warntxt;
    private JifenStoreFragmentAdapter jifenStoreFragmentAdapter;
    private LinearLayout ll_jifenuser;
    private String[] titles = {"奖品兑换", "幸运转盘", "积分砸奖"};
    /**
     * Created in loadData and shared with mReceiver, which calls load() on this same instance to
     * refresh the header.
     */
    private GetJiFenRankProtocol getJiFenRankProtocol;

    /**
     * Opens the screen without extras; everything it shows comes from its own requests.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, JiFenStoreActivity.class));
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jifenstore);
        TextView tv_titile = findViewById(R.id.tv_title);
        tv_titile.setText("积分商城");
        tv_post = findViewById(R.id.tv_post);
        tv_post.setVisibility(View.VISIBLE);
        tv_post.setText("奖品记录");

        tv_myjifen = findViewById(R.id.tv_myjifen);
        tv_jifen_country = findViewById(R.id.jifen_country);
        tv_jifen_province = findViewById(R.id.jifen_province);
        tv_jifen_xian = findViewById(R.id.jifen_xian);
        tv_warntxt = findViewById(R.id.tv_jifenwarn);
        ll_jifenuser = findViewById(R.id.ll_jifenuser);

        jifenstore_tab_layout = findViewById(R.id.jifenstore_tab_layout);
        jifenstore_viewpager = findViewById(R.id.jifenstore_viewpager);

        // These placeholders stay until a successful rank response arrives. On an error callback
        // they are never replaced.
        tv_myjifen.setText(getString(R.string.tv_myjifen, "--"));
        tv_jifen_country.setText("--");
        tv_jifen_province.setText("--");
        tv_jifen_xian.setText("--");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new JifenExchangeFragment());
        fragments.add(new JifenLuckpanFragment());

        jifenStoreFragmentAdapter = new JifenStoreFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        jifenstore_viewpager.setAdapter(jifenStoreFragmentAdapter);
        // setupWithViewPager builds one tab per pager page from the adapter's page titles and
        // keeps tab taps and page swipes in step.
        jifenstore_tab_layout.setupWithViewPager(jifenstore_viewpager);
        jifenstore_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        jifenstore_tab_layout.setTabsFromPagerAdapter(jifenStoreFragmentAdapter);

        // Paired with unregisterReceiver in onDestroy. Android throws IllegalArgumentException
        // when a receiver that was never registered is unregistered, so the two calls must stay
        // together.
        IntentFilter filter = new IntentFilter("action_hitegg");
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_post.setOnClickListener(this);
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Relies on loadData having already created getJiFenRankProtocol. The reload then runs
            // the same callback, which writes the new points and ranks into the header.
            if (action.equals("action_hitegg")) {
                getJiFenRankProtocol.load();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void loadData() {
        // A rightFlag of 1 means success: the points block is shown, the warning is hidden, and
        // the remaining points and the country, province and county ranks are formatted through
        // tv_myjifen. Any other flag swaps the two views and shows a toast. A null root changes
        // nothing.
        getJiFenRankProtocol = new GetJiFenRankProtocol(this, new NetWorkCallBack<PersonjfRoot>() {
            @Override
            public void onResponse(PersonjfRoot personjfRoot) {
                if (personjfRoot != null) {
                    if (personjfRoot.getRightFlag() == 1) {
                        ll_jifenuser.setVisibility(View.VISIBLE);
                        tv_warntxt.setVisibility(View.GONE);
                        Personjf personjf = personjfRoot.getPersonjf();
                        tv_myjifen.setText(getString(R.string.tv_myjifen, personjf.getRemainNum() + ""));
                        tv_jifen_country.setText(getString(R.string.tv_myjifen, personjf.getCoutrySort() + ""));
                        tv_jifen_province.setText(getString(R.string.tv_myjifen, personjf.getProvinceSort() + ""));
                        tv_jifen_xian.setText(getString(R.string.tv_myjifen, personjf.getCountySort() + ""));
                    } else {
                        tv_warntxt.setVisibility(View.VISIBLE);
                        ll_jifenuser.setVisibility(View.GONE);
                        // Appending "" turns a null message into the text "null" rather than
                        // passing null to the toast.
                        ToastUtil.showMessage(personjfRoot.getWrongMsg() + "");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        getJiFenRankProtocol.load();
    }

    @Override
    public void onClick(View v) {
        // The back icon closes this screen; tv_post opens the prize record screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_post:
                DuiJiangLogActivity.startActivity(this);
                break;
        }
    }

}
