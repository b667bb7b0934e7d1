/*
 * Builds an exercise center screen from an auto-turning image banner and four item sections, two
 * grids and two list views, each filled by its own network request. initView inflates the layout,
 * creates and attaches the four adapters and wires the banner tap; setListener relies on those
 * views and adapters already being set, so it must run after initView. loadData builds one
 * protocol per section and starts all five requests together, and each callback touches only its
 * own adapter or the banner, so replies may arrive in any order. Taps on an item open a detail
 * screen and taps on a section header open a more screen, both with the category code that section
 * was loaded with.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.huangfei.library.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.ExerciseCenterDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.ExerciseCenterMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadExerciseActivity;
import net.drarorel.digitalroom_jiangsu.activity.ZGNJDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadActivity_ItemAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadActivity_remenItemAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.ActivityBannerBean;
import net.drarorel.digitalroom_jiangsu.model.JchdActivityBean;
import net.drarorel.digitalroom_jiangsu.protocol.ExcerciseBannerListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadJCHDListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.ExcerciseCenterImageViewHolder;
import net.drarorel.digitalroom_jiangsu.widget.MultiListView;
import net.drarorel.digitalroom_jiangsu.widget.MyGridView;

import okhttp3.Call;

/**
 * Every view, adapter and protocol is kept in a field so the anonymous callbacks created in
 * initView, setListener and loadData can still reach them after those methods return.
 */
public class ExcerciseCenterFragment extends AppBaseFragment implements View.OnClickListener {
    private ConvenientBanner banner;
    private View mView;
    private RelativeLayout rl_sphc;
    private RelativeLayout rl_jpmt;
    private RelativeLayout rl_wzjs;
    private MyGridView mgv_sphc;
    private MyGridView mgv_jcmt;
    private MultiListView lv_wzjs;
    private MultiListView lv_rmzp;
    /**
     * Three adapters of one type back the two grids and the first list view; they differ only in
     * the boolean given to the constructor, false for both grids and true for the book list.
     */
    private ShuWuReadActivity_ItemAdapter shuWuReadActivity_itemAdaptervedio;
    private ShuWuReadActivity_ItemAdapter shuWuReadActivity_itemAdaptertu;
    private ShuWuReadActivity_ItemAdapter shuWuReadActivity_itemAdapterbook;
    private ExcerciseBannerListProtocol excerciseBannerListProtocol;
    /**
     * Stays null until a banner reply with at least one entry arrives, then holds only the enabled
     * entries in reply order; it is the same list handed to the banner pages, so a page position
     * indexes it directly.
     */
    private List<ActivityBannerBean> activityBannerBeans;
    private ShuWuReadJCHDListProtocol shuWuReadJCHDListProtocolvedio;
    private ShuWuReadJCHDListProtocol shuWuReadJCHDListProtocoltu;
    private ShuWuReadJCHDListProtocol shuWuReadJCHDListProtocolbook;
    private ShuWuReadJCHDListProtocol shuWuReadJCHDListProtocolremen;
    private ShuWuReadActivity_remenItemAdapter shuWuReadActivity_remenItemAdapter;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_excercisecenter, container, false);
        // Adapters are created before the views are looked up so each can be attached right after;
        // item clicks later read entries back from these same instances.
        shuWuReadActivity_itemAdaptervedio = new ShuWuReadActivity_ItemAdapter(getActivity(),false);
        shuWuReadActivity_itemAdaptertu = new ShuWuReadActivity_ItemAdapter(getActivity(),false);
        shuWuReadActivity_itemAdapterbook = new ShuWuReadActivity_ItemAdapter(getActivity(),true);
        shuWuReadActivity_remenItemAdapter = new ShuWuReadActivity_remenItemAdapter(getActivity());
        rl_sphc = mView.findViewById(R.id.rl_sphc);
        rl_jpmt = mView.findViewById(R.id.rl_jpmt);
        rl_wzjs = mView.findViewById(R.id.rl_wzjs);
        mgv_sphc = mView.findViewById(R.id.mgv_sphc);
        mgv_jcmt = mView.findViewById(R.id.mgv_jcmt);
        lv_wzjs = mView.findViewById(R.id.lv_wzjs);
        lv_rmzp = mView.findViewById(R.id.lv_rmzp);
        mgv_sphc.setAdapter(shuWuReadActivity_itemAdaptervedio);
        mgv_jcmt.setAdapter(shuWuReadActivity_itemAdaptertu);
        lv_wzjs.setAdapter(shuWuReadActivity_itemAdapterbook);
        lv_rmzp.setAdapter(shuWuReadActivity_remenItemAdapter);
        //初始化轮播控件
        banner= (ConvenientBanner) mView.findViewById(R.id.banner);

        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards taps made before the banner reply arrives or after it failed, when the
                // list is still null or empty.
                if(activityBannerBeans==null||activityBannerBeans.size()==0){
                    ToastUtil.showMessage("滚图连接获取失败");
                }else {
                    ActivityBannerBean activityBannerBean =activityBannerBeans.get(position);
                    String linkUrl = activityBannerBean.getLinkUrl();
                    String title = activityBannerBean.getTitle();
                    // Entries whose title contains the reading check-in text ignore their link: a
                    // user logged in through UserDao goes straight to the reading exercise screen,
                    // anyone else to the login screen.
                    if (title.contains("阅读打卡")) {
                       if (UserDao.getInstance().isHenanLogin()){
                           ShuWuReadExerciseActivity.startActivity(getActivity());
                       }else {
                           HeNanLoginActivity.startActivity(getActivity());
                       }

                    } else {
                        // Other entries need a non-empty link, which opens in the detail screen
                        // under a fixed title; an empty link only shows a toast.
                        if (linkUrl.equals("")) {
                            ToastUtil.showMessage("未获取到活动链接，请联系客服人员");
                        } else {
                            ZGNJDetailActivity.startActivity(getActivity(), "", "活动中心", linkUrl);
                        }

                    }
                }
            }
        });
        return mView;
    }

    /**
     * Turning restarts with a 2000 ms interval on every resume and is stopped in onPause, so the
     * banner does not keep paging while the fragment is paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        banner.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        banner.stopTurning();
    }
    @Override
    protected void init() {

    }

    /**
     * Header taps go to onClick; item taps read the tapped entry from the adapter backing that
     * view and pass its id plus a category code to the detail screen.
     */
    @Override
    protected void setListener() {
        rl_sphc.setOnClickListener(this);
        rl_jpmt.setOnClickListener(this);
        rl_wzjs.setOnClickListener(this);
        mgv_sphc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JchdActivityBean jchdActivityBean = (JchdActivityBean) shuWuReadActivity_itemAdaptervedio.getItem(position);
                // The code "1" is the same value given as the fourth load argument for this grid,
                // so list and detail refer to one section; the other grid and the book list use
                // "2" and "3" the same way.
                ExerciseCenterDetailActivity.startActivity(getActivity(),"1",jchdActivityBean.getId());
            }
        });
        mgv_jcmt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JchdActivityBean jchdActivityBean = (JchdActivityBean) shuWuReadActivity_itemAdaptertu.getItem(position);
                ExerciseCenterDetailActivity.startActivity(getActivity(),"2",jchdActivityBean.getId());
            }
        });
        lv_wzjs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JchdActivityBean jchdActivityBean = (JchdActivityBean) shuWuReadActivity_itemAdapterbook.getItem(position);
                ExerciseCenterDetailActivity.startActivity(getActivity(),"3",jchdActivityBean.getId());
            }
        });
        lv_rmzp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JchdActivityBean jchdActivityBean = (JchdActivityBean) shuWuReadActivity_remenItemAdapter.getItem(position);
                // The hot list is loaded without a category code, so each entry supplies its own
                // work type instead of a fixed one.
                ExerciseCenterDetailActivity.startActivity(getActivity(),jchdActivityBean.getWorkType(),jchdActivityBean.getId());
            }
        });
    }

    @Override
    protected void loadData() {
        // The banner reply is filtered to enabled entries before being shown; for example three
        // entries with the second disabled give two pages, and page 1 then maps to the third
        // entry. A null or empty reply, or a request error, only shows a toast and leaves the
        // previous banner list in place.
        excerciseBannerListProtocol = new ExcerciseBannerListProtocol("https://api.example/Activities/GetActivityCenterList", new Page.NetWorkCallBack<ActivityBannerBean>() {
            @Override
            public void onResponse(List<ActivityBannerBean> list) {
                if (list==null||list.size()==0){
                    ToastUtil.showMessage("滚图获取失败");
                }else {
                    activityBannerBeans = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        ActivityBannerBean activityBannerBean = list.get(i);
                        if (activityBannerBean.getIsEnable()) {
                            activityBannerBeans.add(activityBannerBean);
                        }
                    }

                    // setPages receives the filtered list itself, which keeps page positions and
                    // activityBannerBeans indexes equal for the tap handler.
                    banner.setPages(new CBViewHolderCreator<ExcerciseCenterImageViewHolder>() {
                                        @Override
                                        public ExcerciseCenterImageViewHolder createHolder() {
                                            return new ExcerciseCenterImageViewHolder();
                                        }
                                    },
                            activityBannerBeans);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("滚图获取失败");
            }
        });

        // Each section protocol passes its whole reply to its adapter with the flag true; onError
        // does nothing, so a failed request leaves that section as it was.
        shuWuReadJCHDListProtocolvedio = new ShuWuReadJCHDListProtocol(4, new Page.NetWorkCallBack<JchdActivityBean>() {
            @Override
            public void onResponse(List<JchdActivityBean> list) {
                shuWuReadActivity_itemAdaptervedio.addData(list,true);
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        shuWuReadJCHDListProtocoltu = new ShuWuReadJCHDListProtocol(4, new Page.NetWorkCallBack<JchdActivityBean>() {
            @Override
            public void onResponse(List<JchdActivityBean> list) {
                shuWuReadActivity_itemAdaptertu.addData(list,true);
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        shuWuReadJCHDListProtocolbook = new ShuWuReadJCHDListProtocol(4, new Page.NetWorkCallBack<JchdActivityBean>() {
            @Override
            public void onResponse(List<JchdActivityBean> list) {
                shuWuReadActivity_itemAdapterbook.addData(list,true);
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        shuWuReadJCHDListProtocolremen = new ShuWuReadJCHDListProtocol(5, new Page.NetWorkCallBack<JchdActivityBean>() {
            @Override
            public void onResponse(List<JchdActivityBean> list) {
                shuWuReadActivity_remenItemAdapter.addData(list,true);
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // All five requests start only when a connection is reported; otherwise a toast is shown
        // and nothing here retries, so the banner list stays null and banner taps show the failure
        // toast.
        if (NetUtils.isNetworkConnected()) {
            excerciseBannerListProtocol.load();
            shuWuReadJCHDListProtocolvedio.load(true,"110","","1","");
            shuWuReadJCHDListProtocoltu.load(true,"110","","2","");
            shuWuReadJCHDListProtocolbook.load(true,"110","","3","");
            // Unlike the three section loads, this one passes an empty category code and a
            // non-empty last argument.
            shuWuReadJCHDListProtocolremen.load(true,"110","","","liking");
        } else {
            ToastUtil.showMessage("网络未连接，请重试");
        }
    }

    /**
     * Each section header opens the more screen with the same category code its items were loaded
     * and opened with; taps from any other view fall through the switch with no effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_sphc:
                ExerciseCenterMoreActivity.startActivity(getActivity(),"1");
                break;
            case R.id.rl_jpmt:
                ExerciseCenterMoreActivity.startActivity(getActivity(),"2");
                break;
            case R.id.rl_wzjs:
                ExerciseCenterMoreActivity.startActivity(getActivity(),"3");

                break;
        }
    }
}
