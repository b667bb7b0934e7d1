/*
 * Shows one periodical's detail screen, keyed by the pykm string from the launching Intent. It has
 * a header, a details tab and a rating tab, plus like, bookshelf and check-in actions. loadData
 * builds one protocol object per server call and then requests the detail. The parsed bean travels
 * through mHandler, which fills the header, hands the bean to the rating fragment and starts the
 * like-count, bookshelf-status and check-in-status requests. The bean that mHandler stores is the
 * shared state every action reads, so like, bookshelf and check-in requests are only sent once it
 * has arrived, and only for a logged-in Henan user.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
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
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuPingFenFragment;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuReadQiKanInfoFragment;
import net.drarorel.digitalroom_jiangsu.model.ResourceCountBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuQiKanDetailBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetBookStoreStatusProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetBrowseAndZanCountProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetDaKaStatusProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadQiKanDetailProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateBookStoreStatusProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateBrowseAndZanCountProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateDakaProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuWuRead_QiKanDetailActivity extends AppBaseActivity implements View.OnClickListener {
    private ImageView iv_swrbcover;
    /**
     * Header views are filled by mHandler from the detail bean; tv_zan, tv_shujia, tv_daka and
     * tv_dakastatus show the like count, bookshelf state and check-in state as the server returns
     * them.
     */
    private TextView tv_swrbtitle, tv_swrbdate, tv_swrbpublisher, tv_zan, tv_shujia, tv_daka, tv_dakastatus;

    private ShuwuFragmentAdapter mAdapter;
    /**
     * One protocol object per server call, each created with its response callback in loadData, so
     * none of them may be used before loadData has run.
     */
    private GetDaKaStatusProtocol getDaKaStatusProtocol;
    private UpdateDakaProtocol updateDakaProtocol;
    private UpdateBrowseAndZanCountProtocol updateBrowseAndZanCountProtocol;
    private GetBookStoreStatusProtocol getBookStoreStatusProtocol;
    private UpdateBookStoreStatusProtocol updateBookStoreStatusProtocol;
    private GetBrowseAndZanCountProtocol getBrowseAndZanCountProtocol;
    private ShuWuReadQiKanDetailProtocol shuWuReadQiKanDetailProtocol;
    /**
     * pykm is replaced by the Intent extra in initView and then keys the detail and like-count
     * requests; username is read again from the logged-in user before each request that sends it.
     */
    private String pykm = "", thname = "", username = "";
    /**
     * Kept as a field so mHandler can pass the loaded detail bean to the rating tab later.
     */
    private ShuWuPingFenFragment shuWuPingFenFragment;
    /**
     * Null until mHandler receives the detail; the click handlers check it before reading
     * baseinfo.
     */
    private ShuWuQiKanDetailBean shuWuQiKanDetailBean;

    /**
     * Callers must supply pykm here, because initView reads it from this extra and the detail
     * request is keyed on it.
     */
    public static void startAcitivity(Context context, String pykm) {
        Intent intent = new Intent(context, ShuWuRead_QiKanDetailActivity.class);
        intent.putExtra("pykm", pykm);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwureadqikandetail);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("期刊详情");
        tv_title.setTextColor(Color.WHITE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        StatusBarUtil.setTransparentForWindow(this);
        StatusBarUtil.setPaddingTop(this, toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Read before the fragments are built, because the details tab receives pykm through its
        // arguments bundle.
        pykm = getIntent().getStringExtra("pykm");
        tv_zan = findViewById(R.id.tv_zan);
        tv_shujia = findViewById(R.id.tv_shujia);

        iv_swrbcover = findViewById(R.id.iv_swrbcover);
        tv_swrbtitle = findViewById(R.id.tv_swrbtitle);
        tv_swrbdate = findViewById(R.id.tv_swrbdate);
        tv_swrbpublisher = findViewById(R.id.tv_swrbpublisher);
        tv_daka = findViewById(R.id.tv_daka);
        tv_dakastatus = findViewById(R.id.tv_dakastatus);
        // Titles pair by index with fragmentList: index 0 is the details tab and index 1 the
        // rating tab.
        String[] FRAGMENT_TITLE = new String[]{"详情", "评分"};
        TabLayout shuwu_tab_layout = (TabLayout) findViewById(R.id.shuwu_tab_layout);
        ViewPager shuwu_viewpager = (ViewPager) findViewById(R.id.shuwu_viewpager);
        List<Fragment> fragmentList = new ArrayList<>();
        ShuWuReadQiKanInfoFragment shuWuReadInfoFragment = new ShuWuReadQiKanInfoFragment();
        Bundle b = new Bundle();
        b.putString("pykm", pykm);
        shuWuReadInfoFragment.setArguments(b);
        shuWuPingFenFragment = new ShuWuPingFenFragment();
        Bundle b1 = new Bundle();
        // The rating tab only gets the type here; the periodical itself reaches it later through
        // loadPinFenData in mHandler. The same "3" literal is sent as the type in the status and
        // count requests below.
        b1.putString("resType", "3");
        shuWuPingFenFragment.setArguments(b1);

        fragmentList.add(shuWuReadInfoFragment);
        fragmentList.add(shuWuPingFenFragment);
        // mHandler is already non-null here, because field initializers run when the activity
        // object is constructed, before any lifecycle callback.
        mAdapter = new ShuwuFragmentAdapter(getSupportFragmentManager(), FRAGMENT_TITLE, fragmentList, mHandler);
        shuwu_viewpager.setAdapter(mAdapter);
        // A limit of 2 covers both pages, so the rating page is kept while the details tab is
        // shown and can still take loadPinFenData.
        shuwu_viewpager.setOffscreenPageLimit(2);
        shuwu_tab_layout.setupWithViewPager(shuwu_viewpager);//将TabLayout和ViewPager关联起来
        shuwu_tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        shuwu_tab_layout.setTabsFromPagerAdapter(mAdapter);//给Tabs设置适配器
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_zan.setOnClickListener(this);
        tv_shujia.setOnClickListener(this);
        tv_daka.setOnClickListener(this);
    }

    /**
     * Every protocol is built with its callback first, and only the detail request is fired at the
     * end. The other requests are chained from mHandler and from the update callbacks, so all
     * protocols must exist before the detail response can arrive.
     */
    @Override
    protected void loadData() {
        getDaKaStatusProtocol = new GetDaKaStatusProtocol(this, "https://reading.example/api/SignIn/GetSignInStatus", new
                StringCallback() {
                    // Transport errors are dropped here, so the check-in views keep whatever they
                    // last showed.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Failure comes back as the plain text fail rather than JSON; any
                            // other body is parsed as an object whose two fields are each
                            // optional.
                            if (response.equals("fail")) {
                                ToastUtil.showMessage("请求出错");
                            } else {
                                JSONObject json = new JSONObject(response);
                                // isSigned switches the button between its done and pending look;
                                // a missing or null field leaves the button unchanged.
                                if (!json.isNull("isSigned")) {
                                    if (json.getBoolean("isSigned")) {
                                        tv_daka.setText("已打卡");
                                        tv_daka.setTextColor(Color.parseColor("#9CD0B7"));
                                        tv_daka.setBackgroundResource(R.drawable.ic_dakadone);
                                    } else {
                                        tv_daka.setText("打卡");
                                        tv_daka.setTextColor(Color.WHITE);
                                        tv_daka.setBackgroundResource(R.drawable.ic_dakabg);
                                    }
                                }
                                if (!json.isNull("count")) {
                                    // For a count of 5 this builds 累计打卡<font color =
                                    // "#F7B739">5</font>天, and Html.fromHtml renders only the
                                    // number in that colour.
                                    String strTime = "累计打卡<font color = \"#F7B739\">" + json.getInt("count") + "</font>天";
                                    tv_dakastatus.setText(Html.fromHtml(strTime));
                                }
                            }
                        } catch (Exception e) {
                            // Malformed JSON or a field of the wrong type lands here and only
                            // prints the stack trace.
                            e.printStackTrace();
                        }
                    }
                });

        updateDakaProtocol = new UpdateDakaProtocol(this, "https://reading.example/api/SignIn/ResSignIn", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty body counts as success. On success the status is fetched again, so the
                // button and the running total come from the server instead of being set locally.
                if (response.equals("")) {
                    ToastUtil.showMessage("打卡成功");
                    // The bean is non-null here, because the check-in click checks it before it
                    // sends this update.
                    getDaKaStatusProtocol.load(username, "3",
                            shuWuQiKanDetailBean.getBaseinfo().getPykm() + "", shuWuQiKanDetailBean.getBaseinfo().getChnkm());
                } else {
                    ToastUtil.showMessage("打卡失败");
                }
            }
        });
        //加入书架
        updateBookStoreStatusProtocol = new UpdateBookStoreStatusProtocol(this, "https://reading.example/api/Bookshelf/AddBookshelf", new
                StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Unlike check-in and like, success here sets the label directly instead
                        // of fetching the bookshelf status again.
                        if (response.equals("")) {
                            ToastUtil.showMessage("已加入书架");
                            tv_shujia.setText("已加入书架");
                        } else {
                            ToastUtil.showMessage("加入书架失败");
                        }
                    }
                });
        //获取书架状态
        getBookStoreStatusProtocol = new GetBookStoreStatusProtocol(this, "https://reading.example/api/Bookshelf/GetBookshelfStatus", new
                StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The body is an envelope: flag 1 means success, and data is read as
                            // text and parsed a second time to reach status.
                            JSONObject json = new JSONObject(response);
                            if (!json.isNull("flag")) {
                                if (json.getInt("flag") == 1) {
                                    String data = json.getString("data");
                                    JSONObject json1 = new JSONObject(data);
                                    if (!json1.isNull("status")) {
                                        if (json1.getBoolean("status")) {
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
        //获取点赞次数
        getBrowseAndZanCountProtocol = new GetBrowseAndZanCountProtocol(this,
                "https://reading.example/api/CommonRes/GetResCount", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Same envelope as the bookshelf status: data is mapped by Gson onto
                    // ResourceCountBean, and only the liking count is shown.
                    JSONObject json = new JSONObject(response);
                    if (!json.isNull("flag")) {
                        if (json.getInt("flag") == 1) {
                            String data = json.getString("data");
                            Gson gson = new Gson();
                            ResourceCountBean resourceCountBean = gson.fromJson(data, ResourceCountBean.class);
                            // Concatenating with the empty string yields a String whatever
                            // getLiking returns; an int passed straight to setText would be read
                            // as a resource id.
                            tv_zan.setText("" + resourceCountBean.getLiking());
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
        //点赞
        updateBrowseAndZanCountProtocol = new UpdateBrowseAndZanCountProtocol(this, "https://reading.example/api/CommonRes/UpdateResCount", new
                StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Success is again an empty body. The count is fetched again rather than
                        // incremented locally, so the label shows the server's total.
                        if (response.equals("")) {
                            ToastUtil.showMessage("已赞");
                            getBrowseAndZanCountProtocol.load("3", pykm + "", shuWuQiKanDetailBean.getBaseinfo().getChnkm());
                        } else {
                            ToastUtil.showMessage("赞败");
                        }
                    }
                });
        //获取期刊具体信息
        shuWuReadQiKanDetailProtocol = new ShuWuReadQiKanDetailProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (!json.isNull("flag")) {
                        if (json.getInt("flag") == 1) {
                            String data = json.getString("data");
                            Gson gson = new Gson();
                            // The bean is handed to mHandler instead of being applied here, so the
                            // header updates and follow-up requests run on the handler's thread.
                            // This local shadows the field, which only mHandler assigns.
                            ShuWuQiKanDetailBean shuWuQiKanDetailBean = gson.fromJson(data, ShuWuQiKanDetailBean.class);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = shuWuQiKanDetailBean;
                            mHandler.sendMessage(msg);
                        } else {
                            // For a flag other than 1, the server's own message is shown as is.
                            String message = json.getString("message");
                            ToastUtil.showMessage(message);
                        }
                    }else {
                        ToastUtil.showMessage("请求出错了");
                    }
                } catch (Exception e) {
                    // The catch takes Gson errors as well as JSON errors; either way nothing
                    // reaches mHandler and the bean stays as it was.
                    e.printStackTrace();
                }

            }
        });
        // With no network the detail is never requested, so the bean stays null and the like,
        // bookshelf and check-in clicks return without sending their update.
        if (NetUtils.isNetworkConnected()) {
            shuWuReadQiKanDetailProtocol.load(pykm);
        } else {
            ToastUtil.showMessage("未检测到网络，请重试");
        }

    }

    /**
     * Built with no Looper argument while the activity is constructed, so it handles messages on
     * the main thread; only what == 1, posted by the detail callback, is acted on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The field is assigned even when the bean is null; in that case nothing else
                // happens and the clicks keep returning early.
                shuWuQiKanDetailBean = (ShuWuQiKanDetailBean) msg.obj;
                if (shuWuQiKanDetailBean != null) {
                    if (shuWuQiKanDetailBean.getBaseinfo() != null) {
                        // The rating fragment object was created in initView, so it exists here
                        // even if its page has never been shown.
                        shuWuPingFenFragment.loadPinFenData(shuWuQiKanDetailBean);
                        tv_swrbtitle.setText(shuWuQiKanDetailBean.getBaseinfo().getTitle());
                        tv_swrbdate.setText(shuWuQiKanDetailBean.getBaseinfo().getAuthor());
                        tv_swrbpublisher.setText(shuWuQiKanDetailBean.getBaseinfo().getChnkm());
                        MyImageLoader.getInstance().displayImage(shuWuQiKanDetailBean.getBaseinfo().getCover(), iv_swrbcover);
                        //浏览点赞数
                        getBrowseAndZanCountProtocol.load("3", pykm + "", shuWuQiKanDetailBean.getBaseinfo().getChnkm());
                        //打卡 书架
                        if (UserDao.getInstance().isHenanLogin()) {
                            // The bookshelf and check-in clicks in onClick read username again, so
                            // a login made after this load is sent too.
                            username = UserDao.getInstance().getHeNanUser().getUserName();
                            getBookStoreStatusProtocol.load(username, shuWuQiKanDetailBean.getBaseinfo().getPykm() + "",
                                    shuWuQiKanDetailBean.getBaseinfo().getChnkm());
                            getDaKaStatusProtocol.load(username, "3",
                                    shuWuQiKanDetailBean.getBaseinfo().getPykm() + "", shuWuQiKanDetailBean.getBaseinfo().getChnkm());
                        }
                    } else {
                        ToastUtil.showMessage("未请求到信息");
                    }
                }
            }

        }
    };

    @Override
    protected void init() {
    }

    @Override
    public void onClick(View v) {
        // Like, bookshelf and check-in share the same gate: without a login the login screen
        // opens, and with no loaded detail the click returns without a request.
        switch (v.getId()) {
            case R.id.iv_back:
                ShuWuRead_QiKanDetailActivity.this.finish();
                break;
            case R.id.tv_zan:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(ShuWuRead_QiKanDetailActivity.this);
                    return;
                }
                // 详情尚未加载
                if (shuWuQiKanDetailBean == null || shuWuQiKanDetailBean.getBaseinfo() == null) {
                    return;
                }
                // The like update is keyed on the pykm from the Intent, while bookshelf and
                // check-in use the pykm inside the loaded bean.
                updateBrowseAndZanCountProtocol.load("2", "3", pykm, shuWuQiKanDetailBean.getBaseinfo().getChnkm());
                break;
            case R.id.tv_shujia:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(ShuWuRead_QiKanDetailActivity.this);
                    return;
                }
                if (shuWuQiKanDetailBean == null || shuWuQiKanDetailBean.getBaseinfo() == null) {
                    return;
                }
                //加入书架
                username = UserDao.getInstance().getHeNanUser().getUserName();
                // Besides the user and the ids, the author and cover from the bean are sent with
                // the add request.
                updateBookStoreStatusProtocol.load(username, "3",
                        shuWuQiKanDetailBean.getBaseinfo().getPykm() + "", shuWuQiKanDetailBean.getBaseinfo().getChnkm(),
                        shuWuQiKanDetailBean.getBaseinfo().getAuthor(), shuWuQiKanDetailBean.getBaseinfo().getCover());
                break;
            case R.id.tv_daka:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(ShuWuRead_QiKanDetailActivity.this);
                    return;
                }
                // The statistics call comes before the detail check, so a check-in tap is recorded
                // even when the detail has not loaded and no check-in request follows.
                if (UserDao.getInstance().isHenanLogin()) {
                    //统计
                    Util.jiangsu_tongji(ShuWuRead_QiKanDetailActivity.this, UserDao.getInstance().getHeNanUser().getUserName(),"1102");
                }
                if (shuWuQiKanDetailBean == null || shuWuQiKanDetailBean.getBaseinfo() == null) {
                    return;
                }
                //打卡
                username = UserDao.getInstance().getHeNanUser().getUserName();
                updateDakaProtocol.load(username, "3", shuWuQiKanDetailBean.getBaseinfo().getPykm() + "", shuWuQiKanDetailBean.getBaseinfo().getChnkm());
                break;
            default:
                break;
        }
    }

}
