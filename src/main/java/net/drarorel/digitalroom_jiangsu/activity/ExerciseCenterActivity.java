/*
 * Builds an activity center screen with a two-page image banner and four lists that are filled
 * from the network. initView creates the four adapters, binds them to the grid and list views, and
 * sets up the banner. setListener then wires the item and header clicks, and it needs the views
 * that initView assigned. loadData creates four list protocols whose callbacks each append results
 * to one adapter, and it only starts them when a network is connected. The category codes "1", "2"
 * and "3" are used both as load filters and as the type passed to the detail and "more" screens,
 * so each list, its header and its requests stay paired by code.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.huangfei.library.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadActivity_ItemAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadActivity_remenItemAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.JchdActivityBean;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadJCHDListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.ExcerciseCenterImageViewHolder;
import net.drarorel.digitalroom_jiangsu.widget.MultiListView;
import net.drarorel.digitalroom_jiangsu.widget.MyGridView;

import okhttp3.Call;

/**
 * 活动中心
 */
public class ExerciseCenterActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * The grids show categories "1" and "2", and the lists show category "3" and the "liking"
     * list.
     */
    private MyGridView mgv_sphc,mgv_jcmt;
    private MultiListView lv_wzjs,lv_rmzp;
    private RelativeLayout rl_sphc,rl_jpmt,rl_wzjs;
    /**
     * There is one adapter per category list. Only the category "3" adapter is built with the flag
     * set to true.
     */
    private ShuWuReadActivity_ItemAdapter shuWuReadActivity_itemAdaptervedio,shuWuReadActivity_itemAdaptertu,shuWuReadActivity_itemAdapterbook;
    private ShuWuReadActivity_remenItemAdapter shuWuReadActivity_remenItemAdapter;
    /**
     * These are created in loadData. Each holds a callback that writes into exactly one adapter.
     */
    private ShuWuReadJCHDListProtocol shuWuReadJCHDListProtocolvedio,shuWuReadJCHDListProtocoltu,shuWuReadJCHDListProtocolbook, shuWuReadJCHDListProtocolremen;
    /**
     * Turning starts in onResume and stops in onPause, so the banner only flips while the screen
     * is in front.
     */
    private ConvenientBanner banner;

    /**
     * No extras are needed, because the screen loads everything itself in loadData.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, ExerciseCenterActivity.class));
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exercisecenter);
        ((TextView) findViewById(R.id.tv_title)).setText("活动中心");

        // The adapters must exist before the setAdapter calls below and before any loadData
        // callback writes into them.
        shuWuReadActivity_itemAdaptervedio = new ShuWuReadActivity_ItemAdapter(this,false);
        shuWuReadActivity_itemAdaptertu = new ShuWuReadActivity_ItemAdapter(this,false);
        shuWuReadActivity_itemAdapterbook = new ShuWuReadActivity_ItemAdapter(this,true);
        shuWuReadActivity_remenItemAdapter = new ShuWuReadActivity_remenItemAdapter(this);

        mgv_sphc = (MyGridView) findViewById(R.id.mgv_sphc);
        rl_sphc = (RelativeLayout) findViewById(R.id.rl_sphc);
        mgv_jcmt = findViewById(R.id.mgv_jcmt);
        rl_jpmt = findViewById(R.id.rl_jpmt);
        lv_wzjs = (MultiListView) findViewById(R.id.lv_wzjs);
        rl_wzjs = (RelativeLayout) findViewById(R.id.rl_wzjs);
        lv_rmzp = findViewById(R.id.lv_rmzp);

        mgv_sphc.setAdapter(shuWuReadActivity_itemAdaptervedio);
        mgv_jcmt.setAdapter(shuWuReadActivity_itemAdaptertu);
        lv_wzjs.setAdapter(shuWuReadActivity_itemAdapterbook);
        lv_rmzp.setAdapter(shuWuReadActivity_remenItemAdapter);
        banner = (ConvenientBanner) findViewById(R.id.banner);
        // The order of these drawables fixes the banner positions: index 0 is the first image and
        // index 1 is the second, and the click handler below branches on that index.
        List<Integer> lists = new ArrayList<>();
        lists.add(R.drawable.ic_exercisebanner1);
        lists.add(R.drawable.ic_exercisecenter_jiangsai);
        banner.setPages(new CBViewHolderCreator<ExcerciseCenterImageViewHolder>() {

            @Override
            public ExcerciseCenterImageViewHolder createHolder() {
                return new ExcerciseCenterImageViewHolder();
            }
        }, lists);
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position ==0){
                    // Position 0 goes to the exercise screen only when UserDao reports a login.
                    // Otherwise it opens the login screen instead.
                    if (UserDao.getInstance().isHenanLogin()){
                        ShuWuReadExerciseActivity.startActivity(ExerciseCenterActivity.this);
                    }else {
                        HeNanLoginActivity.startActivity(ExerciseCenterActivity.this);
                    }
                }else{
                    // Any position other than 0, which here means only the second image, opens a
                    // fixed web page in the detail screen with this title.
                    ZGNJDetailActivity.startActivity(ExerciseCenterActivity.this,"","活动中心","http://nongminjingsai.com/njsw_web/index_wap?nofooter=1");
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // 开始自动翻页
        banner.startTurning(2000);
    }

    // 停止自动翻页
    @Override
    public void onPause() {
        super.onPause();
        // Stopping here pairs with startTurning in onResume, so no timer keeps flipping pages
        // while the activity is paused.
        banner.stopTurning();
    }
    @Override
    protected void setListener() {
        // rl_sphc, rl_jpmt, rl_wzjs and the views below are assigned in initView, so calling this
        // first would throw a NullPointerException.
        findViewById(R.id.iv_back).setOnClickListener(this);
        rl_sphc.setOnClickListener(this);
        rl_jpmt.setOnClickListener(this);
        rl_wzjs.setOnClickListener(this);
        mgv_sphc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's own data, and the cast relies on that adapter
                // holding JchdActivityBean items.
                JchdActivityBean item = (JchdActivityBean) shuWuReadActivity_itemAdaptervedio.getItem(position);
                // The code "1" matches the category filter this grid is loaded with, so the detail
                // screen gets the same type as the list.
                ExerciseCenterDetailActivity.startActivity(ExerciseCenterActivity.this,"1",item.getId());
            }
        });
        mgv_jcmt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JchdActivityBean item = (JchdActivityBean) shuWuReadActivity_itemAdaptertu.getItem(position);
                ExerciseCenterDetailActivity.startActivity(ExerciseCenterActivity.this,"2",item.getId());
            }
        });
        lv_wzjs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JchdActivityBean item = (JchdActivityBean) shuWuReadActivity_itemAdapterbook.getItem(position);
                ExerciseCenterDetailActivity.startActivity(ExerciseCenterActivity.this,"3",item.getId());
            }
        });
        lv_rmzp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JchdActivityBean item = (JchdActivityBean) shuWuReadActivity_remenItemAdapter.getItem(position);
                // The liking list is loaded without a category filter, so it can mix types. The
                // type therefore comes from each item's getWorkType instead of a fixed code.
                ExerciseCenterDetailActivity.startActivity(ExerciseCenterActivity.this,item.getWorkType(),item.getId());
            }
        });
    }

    @Override
    protected void loadData() {
        // The three category protocols are built with 4, and the liking protocol is built with 5.
        shuWuReadJCHDListProtocolvedio = new ShuWuReadJCHDListProtocol(4, new Page.NetWorkCallBack<JchdActivityBean>() {
            @Override
            public void onResponse(List<JchdActivityBean> response) {
                // Each success callback appends only to its own adapter, so the four requests can
                // finish in any order.
                shuWuReadActivity_itemAdaptervedio.addData(response,true);
            }
            // Errors are ignored, which leaves that section's adapter untouched.
            @Override
            public void onError(Call call, Exception e) {
            }
        });
        shuWuReadJCHDListProtocoltu = new ShuWuReadJCHDListProtocol(4, new Page.NetWorkCallBack<JchdActivityBean>() {
            @Override
            public void onResponse(List<JchdActivityBean> response) {
                shuWuReadActivity_itemAdaptertu.addData(response,true);
            }
            @Override
            public void onError(Call call, Exception e) {
            }
        });
        shuWuReadJCHDListProtocolbook = new ShuWuReadJCHDListProtocol(4, new Page.NetWorkCallBack<JchdActivityBean>() {
            @Override
            public void onResponse(List<JchdActivityBean> response) {
                shuWuReadActivity_itemAdapterbook.addData(response,true);
            }
            @Override
            public void onError(Call call, Exception e) {
            }
        });
        shuWuReadJCHDListProtocolremen = new ShuWuReadJCHDListProtocol(5, new Page.NetWorkCallBack<JchdActivityBean>() {
            @Override
            public void onResponse(List<JchdActivityBean> response) {
                shuWuReadActivity_remenItemAdapter.addData(response,true);
            }
            @Override
            public void onError(Call call, Exception e) {
            }
        });

        // The protocols are created even when offline, so the fields are never null after this
        // method. Offline, no request is sent and only a toast is shown.
        if (NetUtils.isNetworkConnected()) {
            // The fourth argument selects the category ("1", "2", "3"), matching the codes used by
            // the click handlers.
            shuWuReadJCHDListProtocolvedio.load(true, "110","","1","");
            shuWuReadJCHDListProtocoltu.load(true, "110","","2","");
            shuWuReadJCHDListProtocolbook.load(true, "110","","3","");
            // The liking list passes no category and sets the fifth argument to "liking" instead.
            shuWuReadJCHDListProtocolremen.load(true, "110","","","liking");
        }else{
            ToastUtil.showMessage("网络未连接，请重试");
        }
    }
    @Override
    public void onClick(View v) {
        // Clicks on the back button and on the three section headers all arrive here through
        // setListener.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_sphc:
                // Each header opens the "more" screen with the same code its list is loaded with,
                // for example rl_sphc with "1" for mgv_sphc.
                ExerciseCenterMoreActivity.startActivity(this,"1");
            break;
            case R.id.rl_jpmt:
                ExerciseCenterMoreActivity.startActivity(this,"2");
                break;
            case R.id.rl_wzjs:
                ExerciseCenterMoreActivity.startActivity(this,"3");
                break;
        }
    }
}
