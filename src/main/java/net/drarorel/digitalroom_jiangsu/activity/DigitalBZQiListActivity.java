/*
 * Shows one item handed over as a serialized DigitalBZBean: its name, organizer, place of
 * publication and cover, plus two tab pages (a detail fragment and a rating fragment) that both
 * get the item name. loadData builds four request protocols, each with its own callback that
 * updates a label or shows a toast: shelf status, add to shelf, like count and like-count update.
 * When online, it then asks for the shelf status if a user is logged in, and for the like count in
 * every case. onClick uses these protocol fields, so clicks rely on loadData having built them. A
 * successful like triggers a fresh count request, so the label follows the server's value.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.NetUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ShuwuFragmentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuBzInfoFragment;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuPingFenFragment;
import net.drarorel.digitalroom_jiangsu.model.DigitalBZBean;
import net.drarorel.digitalroom_jiangsu.model.ResourceCountBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetBookStoreStatusProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetBrowseAndZanCountProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateBookStoreStatusProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateBrowseAndZanCountProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DigitalBZQiListActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_zan;
    private TextView tv_shujia;
    private TextView tv_readnow;
    private TextView tv_lasttime;
    private ShuWuPingFenFragment shuWuPingFenFragment;
    private ShuwuFragmentAdapter mAdapter;
    private DigitalBZBean digitalBZBean;
    private UpdateBookStoreStatusProtocol updateBookStoreStatusProtocol;
    private GetBookStoreStatusProtocol getBookStoreStatusProtocol;
    private GetBrowseAndZanCountProtocol getBrowseAndZanCountProtocol;
    private UpdateBrowseAndZanCountProtocol updateBrowseAndZanCountProtocol;
    /**
     * Stays empty until a logged-in user's name is read from UserDao, which happens right before
     * each shelf request.
     */
    private String username="";
    private ImageView bz_cover;
    private String bzName;

    /**
     * Packs the bean under the key "digitalBZBean", the same key initView reads it back from; the
     * bean type must be Serializable for Bundle.putSerializable.
     */
    public static void startActivity(Context context, DigitalBZBean bzBean) {
        Intent intent = new Intent(context, DigitalBZQiListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("digitalBZBean", bzBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Given to the pager adapter; its handleMessage only defers to the base Handler, so no message
     * sent to it changes this screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_digitalbzqilist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setPaddingTop(this,toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        StatusBarUtil.setDarkMode(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_zan = (TextView) findViewById(R.id.tv_zan);
        tv_shujia = (TextView) findViewById(R.id.tv_shujia);
        tv_readnow = (TextView) findViewById(R.id.tv_readnow);
        tv_lasttime = (TextView) findViewById(R.id.tv_lasttime);
        bz_cover = (ImageView) findViewById(R.id.bz_cover);
        // Precondition: the screen must be opened through startActivity, because everything below
        // reads from this bean and there is no null check.
        digitalBZBean = (DigitalBZBean) getIntent().getExtras().getSerializable("digitalBZBean");
        tv_title.setText(digitalBZBean.getName());
        tv_name.setText(digitalBZBean.getName());
        bzName = digitalBZBean.getName();
        tv_lasttime.setText("主办单位："+digitalBZBean.getZhuban());
        tv_readnow.setText("出版地："+digitalBZBean.getPublishplace());
        MyImageLoader.getInstance().displayImage(digitalBZBean.getCover(), bz_cover);

        // Tab titles pair by index with fragmentList: the first tab is the detail page, the second
        // the rating page.
        String[] titles = {"详情", "评分"};
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.shuwu_tab_layout);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.shuwu_viewpager);
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        ShuWuBzInfoFragment shuWuBzInfoFragment = new ShuWuBzInfoFragment();
        Bundle bzInfoBundle = new Bundle();
        bzInfoBundle.putString("bzName", bzName);
        shuWuBzInfoFragment.setArguments(bzInfoBundle);

        shuWuPingFenFragment = new ShuWuPingFenFragment();
        Bundle bundle3 = new Bundle();
        // The rating fragment gets the type and the name in one comma-joined string; for an item
        // named "A" this is "4,A". The same "4" is the type sent with the count requests in
        // loadData.
        bundle3.putString("resType", "4" +"," + bzName);
        shuWuPingFenFragment.setArguments(bundle3);

        fragmentList.add(shuWuBzInfoFragment);
        fragmentList.add(shuWuPingFenFragment);
        mAdapter = new ShuwuFragmentAdapter(getSupportFragmentManager(), titles, fragmentList, mHandler);
        mViewPager.setAdapter(mAdapter);

        // A limit of 2 covers both pages, so neither fragment is torn down when the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(2);

        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setImageResource(R.drawable.ic_back_black);
        iv_back.setOnClickListener(this);
        tv_zan.setOnClickListener(this);
        tv_shujia.setOnClickListener(this);
        tv_readnow.setOnClickListener(this);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void loadData() {
        // An empty response body counts as a successful add and flips the shelf label; any other
        // body is reported as failure. onError is empty, so a failed request leaves the label
        // unchanged and shows nothing.
        updateBookStoreStatusProtocol = new UpdateBookStoreStatusProtocol(this, "https://api.reading-portal.example/api/Bookshelf/AddBookshelf",new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (response.equals("")) {
                    ToastUtil.showMessage("已加入书架");
                    tv_shujia.setText("已加入书架");

                } else {
                    ToastUtil.showMessage("加入书架失败");
                }
            }
        });
        getBookStoreStatusProtocol = new GetBookStoreStatusProtocol(this, "https://api.reading-portal.example/api/Bookshelf/GetBookshelfStatus",new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // Reads the status in two steps: flag must be 1, and the data field is itself a
                // JSON string that is parsed again for a boolean status. A missing status leaves
                // the label as it is; malformed JSON is only printed, with no toast.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("flag")) {
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1) {
                            String dataStr = jsonObject.getString("data");
                            JSONObject dataJson = new JSONObject(dataStr);
                            if (!dataJson.isNull("status")) {
                                boolean status = dataJson.getBoolean("status");
                                if (status) {
                                    tv_shujia.setText("已加入书架");
                                } else {
                                    tv_shujia.setText("加入书架");
                                }
                            }
                        } else {
                            ToastUtil.showMessage("获取书架状态失败");
                        }
                    } else {
                        ToastUtil.showMessage("出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // On flag 1 the data string is mapped with Gson into ResourceCountBean and only its liking
        // value is shown; for example, a liking of 12 becomes the text "12".
        getBrowseAndZanCountProtocol = new GetBrowseAndZanCountProtocol(this, "https://api.reading-portal.example/api/CommonRes/GetResCount",new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("flag")) {
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1) {
                            String dataStr = jsonObject.getString("data");
                            Gson gs = new Gson();
                            ResourceCountBean resourceCountBean = gs.fromJson(dataStr, ResourceCountBean.class);
                            tv_zan.setText(resourceCountBean.getLiking() + "");
                        } else {
                            ToastUtil.showMessage("统计信息请求失败");
                        }
                    } else {
                        ToastUtil.showMessage("出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The like update uses the same empty-body success rule as the shelf add. On success it
        // re-requests the count with the arguments loadData used, so tv_zan shows the server's new
        // value rather than a local increment.
        updateBrowseAndZanCountProtocol = new UpdateBrowseAndZanCountProtocol(this, "https://api.reading-portal.example/api/CommonRes/UpdateResCount",new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (response.equals("")) {
                    ToastUtil.showMessage("已赞");
                    getBrowseAndZanCountProtocol.load("4", "", digitalBZBean.getName());
                } else {
                    ToastUtil.showMessage("赞败");
                }
            }
        });
        // With no network, nothing is requested and the labels keep their layout text. Shelf
        // status is only asked for a logged-in user; the add-to-shelf click reads the name again,
        // so a login made after this load is sent too.
        if (NetUtils.isNetworkConnected()) {
            if (UserDao.getInstance().isHenanLogin()) {
                username = UserDao.getInstance().getHeNanUser().getUserName();
                getBookStoreStatusProtocol.load(username, "", digitalBZBean.getName());
            }
            // Counts are fetched whether or not anyone is logged in.
            getBrowseAndZanCountProtocol.load("4", "", digitalBZBean.getName());
        } else {
            ToastUtil.showMessage("未检测到网络，请重试");
        }
    }

    @Override
    public void onClick(View v) {
        // Every case except back uses a protocol field that loadData assigns.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_readnow:
                // Opens the issue list with the item name and its lasttime value, which that
                // screen shows as the issue number in its title.
                DigitalBZQiTitleListActivity.startActivity(this, digitalBZBean.getName(), digitalBZBean.getLasttime());
                break;
            case R.id.tv_zan:
                // Sends a like; the "4" is the same type string used for the counts and the rating
                // fragment.
                updateBrowseAndZanCountProtocol.load("2", "4", "", digitalBZBean.getName());
                break;
            case R.id.tv_shujia:
                // Without a login, the click only opens the login screen; the add is not queued,
                // so the user has to tap again after logging in.
                if(!UserDao.getInstance().isHenanLogin()){
                    HeNanLoginActivity.startActivity(this);
                }else {
                    username = UserDao.getInstance().getHeNanUser().getUserName();
                    // The add request passes the "4" type used in this screen's count and rating
                    // calls, along with the item's name, author and cover.
                    updateBookStoreStatusProtocol.load(username, "4", "", digitalBZBean.getName(), digitalBZBean.getAuthor(), digitalBZBean.getCover());
                }
                break;
        }
    }
}
