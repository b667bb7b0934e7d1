/*
 * Shows a home screen with an auto-turning image banner, a grid of labelled shortcuts and three
 * tabbed news lists in a collapsing app bar. initView builds the views and tab pages, setListener
 * wires the clicks, and loadData fetches the banner list and refreshes the stored login. Banner
 * results and tab changes both arrive as messages on mHandler, which fills the banner and records
 * the current tab for the more button. Banner auto-turning starts when the view is built, stops
 * when the fragment is hidden or the app bar leaves its fully expanded position, and resumes when
 * it is shown or expanded again.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.BaiXingDianDanActivity;
import net.drarorel.digitalroom_jiangsu.activity.BannerDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.DdJdListActivity;
import net.drarorel.digitalroom_jiangsu.activity.ExerciseCenterActivity;
import net.drarorel.digitalroom_jiangsu.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiangsu.activity.JFDJ_jiangsuActivity;
import net.drarorel.digitalroom_jiangsu.activity.NewsInformationDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.PeiXunCenterActivity;
import net.drarorel.digitalroom_jiangsu.activity.RDZTActivity;
import net.drarorel.digitalroom_jiangsu.activity.SearchActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadBZMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadClassMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadListenBookMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadMixBookAllMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadQiKanMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadVedioMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.SourceCenterActivity;
import net.drarorel.digitalroom_jiangsu.activity.X5WebViewActivity;
import net.drarorel.digitalroom_jiangsu.activity.ZiXunMoreActivity;
import net.drarorel.digitalroom_jiangsu.adapter.AppsNameGridAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.FragmentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.TongzhiBean;
import net.drarorel.digitalroom_jiangsu.model.User;
import net.drarorel.digitalroom_jiangsu.model.ZiXunListBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetHeNanBannerListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.LoginProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.StartAppUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;
import net.drarorel.digitalroom_jiangsu.widget.ImageViewHolder;
import net.drarorel.digitalroom_jiangsu.widget.MyGridView;

import okhttp3.Call;

/**
 * Acts as its own click listener for the search bar, banner image and more button, and as the app
 * bar offset listener that pauses the banner while the bar is collapsed.
 */
public class HeNanHomeFragment extends AppBaseFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {


    public static final String UPDATE_HOME_DATA_RECEIVER="update_post_data_receiver";
    private MyGridView lv_horizontal;
    private ConvenientBanner mPager;
    /**
     * Banner items from the last response, in the same order as the banner pages, so a page
     * position indexes straight into this list on click.
     */
    private List<ZiXunListBean> curBannerBeans;
    private ImageView iv_js_banner;
    private View mView;
    private FragmentAdapter mAdapter;
    private LinearLayout ll_search;
    private RelativeLayout rl_search;
    private View colorview;
    /**
     * Tab index set from handler codes 0 to 3 and read by onClick to choose the more branch; it
     * starts at 0 before any message arrives.
     */
    private int curpos=0;
    private RelativeLayout tv_more;
    private ViewPager viewPager;
    private TabLayout tab_layout;
    private AppBarLayout appbar;
    private int curcolorpos=0;
    /**
     * Category passed to ZiXunMoreActivity by the more button; this starting value holds until the
     * handler receives a tab code.
     */
    private String type = "活动发布";
    private String[] colors = new String[]{"#64bdeb", "#79E595", "#356FC4", "#D90000", "#08893F", "#ff6600"};



    private GetHeNanBannerListProtocol getBannerListProtocol;
    private AppsNameGridAdapter appsNameGridAdapter;

    public HeNanHomeFragment() {
    }

    /**
     * Hidden pauses the banner and puts the status bar in light mode with the title colour; shown
     * restarts turning every 2000 ms and restores the dark mode and colour that initView sets.
     */
    public void onHiddenChanged(boolean paramBoolean) {
        super.onHiddenChanged(paramBoolean);
        LogUtil.e("isVisibleToUser;;" + paramBoolean);
        if(paramBoolean){
            mPager.stopTurning();
            StatusBarUtil.setLightMode(getActivity());
            StatusBarUtil.setColor(getActivity(), getActivity().getResources().getColor(R.color.home_title));
        }else{
            mPager.startTurning(2000);
            StatusBarUtil.setDarkMode(getActivity());
            StatusBarUtil.setColor(getActivity(), getActivity().getResources().getColor(R.color.main_me_bg));
        }
    }



    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 0 to 3 store the tab index and its category; this handler is given to
                // FragmentAdapter in initView.
                case 0:
                    curpos=0;
                    type = "今日推荐";
                    break;
                case 1:
                    curpos=1;
                    type = "书屋动态";
                    break;
                case 2:
                    curpos=2;;
                    type = "活动发布";
                    break;
                case 3:
                    curpos=3;
                    type = "活动发布";
                    break;

                // Code 4370 is the one loadData posts with the banner response list.
                case 4370:
                    // Kept in the field so the banner click listener can look up the tapped item
                    // later.
                    curBannerBeans= (List<ZiXunListBean>) msg.obj;
                    List<String> curStr = new ArrayList<String>();
                    for (int i = 0; i < curBannerBeans.size(); i++) {
                        // Each cover path is appended to the fixed host prefix, so a cover of
                        // "/a.jpg" becomes the prefix followed by "/a.jpg"; a null cover would
                        // append the text "null".
                        curStr.add("https://bookhouse.example"+curBannerBeans.get(i).get_cover());
                    }
                    // Pages are built from curStr in list order, one ImageViewHolder each, with
                    // the indicator on the right using the normal and selected drawables.
                    mPager.setPages(new CBViewHolderCreator<ImageViewHolder>() {
                        @Override
                        public ImageViewHolder createHolder() {
                            return new ImageViewHolder();
                        }
                    }, curStr)
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                            .setPageIndicator(new int[]{R.drawable.banner_selector_normal, R.drawable.banner_selector_select});


                    break;
                default:
                    LogUtils.d("Unhandled msg - " + msg.what);
                    break;
            }
        }
    };



    @Override
    protected View initView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, since the fragment base returns it as the
        // root view.
        this.mView = paramLayoutInflater.inflate(R.layout.fragment_jiangsuhome, paramViewGroup, false);
        // The window is made transparent first, then given dark mode and the main colour, the same
        // state onHiddenChanged restores when the fragment is shown again.
        StatusBarUtil.setTransparentForWindow(this.getActivity());
        StatusBarUtil.setDarkMode(this.getActivity());
        StatusBarUtil.setColor(getActivity(), getActivity().getResources().getColor(R.color.main_me_bg));
        this.tab_layout = this.mView.findViewById(R.id.shuwu_tab_layout);
        this.viewPager = this.mView.findViewById(R.id.viewpager);
        this.tv_more = this.mView.findViewById(R.id.tv_more);
        this.iv_js_banner = this.mView.findViewById(R.id.iv_js_banner);
        this.lv_horizontal = this.mView.findViewById(R.id.gv_appName);
        this.ll_search = this.mView.findViewById(R.id.ll_search);
        this.rl_search = this.mView.findViewById(R.id.rl_search);
        this.colorview = this.mView.findViewById(R.id.colorview);
        this.appbar = this.mView.findViewById(R.id.appbar);
        this.mPager = this.mView.findViewById(R.id.cbb);

        this.rl_search.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        this.colorview.setBackgroundColor(getActivity().getResources().getColor(R.color.white));

        appsNameGridAdapter = new AppsNameGridAdapter(getActivity());
        lv_horizontal.setAdapter(appsNameGridAdapter);
        // Auto-turning starts before any pages are set; the pages arrive later through the 4370
        // message.
        mPager.startTurning(2000);
        // Registered here and removed in onDestroyView so the destroyed view's banner is not
        // driven by later offsets.
        appbar.addOnOffsetChangedListener(this);

        String[] titles = new String[]{"今日推荐", "书屋动态", "活动发布"};

        // Three pages, each built from the title at the same index with an empty second argument
        // and -1, in the same order as the tab titles.
        List<Fragment> lists = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            lists.add(ZiXunHomeFragment.newInstance(titles[i],"",-1));

        }
        mAdapter = new FragmentAdapter(getChildFragmentManager(), titles, lists,mHandler);

        // The adapter and tabs are set up only when the pager has no adapter yet, so an existing
        // adapter is not replaced.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(mAdapter);
            tab_layout.setupWithViewPager(viewPager);
            // A limit of 3 covers both pages beside the current one, so all three tab fragments
            // are kept alive while switching.
            viewPager.setOffscreenPageLimit(3);
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tab_layout.setTabsFromPagerAdapter(mAdapter);

        }


        return this.mView;
    }


    /**
     * Finds the indicator child by its id among the banner pager's siblings and centres it
     * horizontally with a 1000 pixel top margin; -1 is RelativeLayout.TRUE for addRule.
     */
    private void setBannerIndicatorLocation() {
        ViewGroup viewPagerParent = (ViewGroup) mPager.getViewPager().getParent();
        for (int i = 0; i < viewPagerParent.getChildCount(); i++) {
            if (viewPagerParent.getChildAt(i).getId() == R.id.loPageTurningPoint) {
                View item = viewPagerParent.getChildAt(i);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                params.setMargins(0, 1000, 0, 0);
                item.setLayoutParams(params);
            }
        }
    }


    @Override
    protected void setListener() {

        tv_more.setOnClickListener(this);
        iv_js_banner.setOnClickListener(this);

        // The same final list feeds the grid adapter and resolves clicks, so grid position i
        // always maps to label i, for example position 0 to the first label.
        final List<String> appdatas = new ArrayList<>();
        appdatas.add("图书");
        appdatas.add("视频");
        appdatas.add("期刊");
        appdatas.add("报纸");
        appdatas.add("讲堂");
        appdatas.add("听书");
        appdatas.add("导读荐读");
        appdatas.add("乡村专题");
        appdatas.add("积分兑奖");
        appdatas.add("百姓点单");




        appsNameGridAdapter.addData(appdatas,true);


        ll_search.setOnClickListener(this);
        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label at the tapped position is routed by startActivityBytxt.
                startActivityBytxt(appdatas.get(position));
            }
        });
        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A null list means no banner response has been handled yet, and the tap is
                // ignored without a message.
                if (curBannerBeans != null) {
                    if (curBannerBeans.size() > 0) {
                        // A logged-in user's tap is reported first with their user name and the
                        // code "1007", before navigation.
                        if(UserDao.getInstance().isHenanLogin()){
                            String userName = UserDao.getInstance().getHeNanUser().getUserName();

                            Util.jiangsu_tongji(getActivity(),userName,"1007");
                        }
                        String curUrl=curBannerBeans.get(position).get_linkurl();
                        // Without a link, the item's own fields are copied into a TongzhiBean with
                        // an empty file path and shown in the banner detail screen.
                        if(curUrl==null||curUrl.equals("")){
                            TongzhiBean tongzhiBean = new TongzhiBean();
                            // The view count is shown in the author slot with a fixed prefix.
                            tongzhiBean.setAuthorName("浏览量："+curBannerBeans.get(position).get_look());
                            tongzhiBean.setId(curBannerBeans.get(position).get_id());
                            tongzhiBean.setTitle(curBannerBeans.get(position).get_title());
                            tongzhiBean.setContent(curBannerBeans.get(position).get_content());
                            tongzhiBean.setInsertTime(curBannerBeans.get(position).get_createtime());
                            tongzhiBean.setUnit(curBannerBeans.get(position).get_creatorname());
                            tongzhiBean.setFilePath("");
                            BannerDetailActivity.startActivity(getActivity(), curBannerBeans.get(position).get_title(), tongzhiBean);
                        }else{
                            // A link containing "http" is opened as given; any other link, such as
                            // "/news/1.html", is appended to the fixed host prefix like the cover
                            // images.
                            if(curUrl.contains("http")){
                                NewsInformationDetailActivity.startActivity(getActivity(), curBannerBeans.get(position).get_id()+"", curBannerBeans.get(position).get_title(), curBannerBeans.get(position).get_linkurl());
                            }else{
                                NewsInformationDetailActivity.startActivity(getActivity(), curBannerBeans.get(position).get_id()+"", curBannerBeans.get(position).get_title(), "https://bookhouse.example"+curBannerBeans.get(position).get_linkurl());
                            }
                        }
                    } else {
                        ToastUtil.showMessage("未获取到任何Banner数据");
                    }
                }

            }
        });
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the index of the selected banner page.
                curcolorpos=position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    /**
     * Matches the label exactly; the value-only lists open with "-1" or "0" as shown, and any
     * label with no case shows a toast.
     */
    private void startActivityBytxt(String text) {
        switch (text) {
            case "培训中心":
                PeiXunCenterActivity.startActivity(getActivity());
                break;
            case "活动中心":
                ExerciseCenterActivity.startActivity(getActivity());
                break;
            case "资源中心":
                SourceCenterActivity.startActivity(getActivity());
                break;
            case "讲堂":
                ShuWuReadClassMoreActivity.startActivity(getActivity(), "-1", "");
                break;
            case "听书":
                ShuWuReadListenBookMoreActivity.startActivity(getActivity(), "-1", "");
                break;
            case "期刊":
                ShuWuReadQiKanMoreActivity.startActivity(getActivity(), "0", "");
                break;
            case "视频":
                ShuWuReadVedioMoreActivity.startActivity(getActivity(), "0", "");
                break;
            case "报纸":
                ShuWuReadBZMoreActivity.startActivity(getActivity(), "0", "");
                break;
            case "图书":
                ShuWuReadMixBookAllMoreActivity.startActivity(getActivity(), "-1");
                break;
            case "学习平台":
                X5WebViewActivity.startActivity(getActivity(), "https://js.xuexi.cn/", "");
                break;
            case "学习强国":

                StartAppUtil.doStartApplicationWithPackageName(getActivity(),"cn.xuexi.android");

                break;
            case "三农专题":

                X5WebViewActivity.startActivity(getActivity(), "http://bookhouse.example/snzt/index.html", "");
                break;
            case "乡村专题":
                RDZTActivity.startActivity(getActivity());
                break;
            case "导读荐读":
                DdJdListActivity.startActivity(getActivity());
                break;
            case "豫农优品":
                startSmallProject(getActivity(),"");
                break;
            case "百姓点单":
                //没有登录没有权限点击，登录之后即可点击
                if(!UserDao.getInstance().isHenanLogin()){
                    HeNanLoginActivity.startActivity(getActivity());
                }else{
                    BaiXingDianDanActivity.startActivity(getActivity());
                }
                break;

            case "积分兑奖":
                //没有登录没有权限点击，登录之后即可点击
                if(!UserDao.getInstance().isHenanLogin()){
                    HeNanLoginActivity.startActivity(getActivity());
                }else{
                    JFDJ_jiangsuActivity.startActivity(getActivity());
                }
                break;
            case "视频咨询":
                // This label is matched but does nothing.
                break;
            default:
                ToastUtil.showMessage("您能告诉我您到底点了什么.....");
                break;
        }

    }

    /**
     * A new API object is created on every call from the given context, and the request asks for
     * the release build of the mini program at the given path.
     */
    public void startSmallProject(Context context,String mPath){
        IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_ID_PLACEHOLDER";  // 填小程序原始id
        req.path = mPath;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the banner timer and unregisters the offset listener added in initView, so neither
        // outlives the view.
        mPager.stopTurning();
        appbar.removeOnOffsetChangedListener(this);
    }


    @Override
    protected void init() {

    }




    @Override
    protected void loadData() {

        // The protocol is built before load is called below, and its response is handed to
        // mHandler as message 4370 rather than touching the banner here.
        getBannerListProtocol = new GetHeNanBannerListProtocol(getActivity(), new NetWorkCallBack<List<ZiXunListBean>>() {
            @Override
            public void onResponse(List<ZiXunListBean>  response) {
                try {
                    Message curMessage = new Message();
                    curMessage.what = 4370;
                    curMessage.obj = response;
                    mHandler.sendMessage(curMessage);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Errors are dropped, so the banner keeps whatever pages it already had or none.
            @Override
            public void onError(Call call, Exception e) {

            }
        });

        // For a logged-in user the stored phone number, prefixed with "hy_", and password are sent
        // again, and the returned user name is saved under "NYUSERNAME"; failure leaves the saved
        // value untouched.
        if(UserDao.getInstance().isHenanLogin()){

            new LoginProtocol(getActivity(), new NetWorkCallBack<User> () {
                @Override
                public void onResponse(User response) {
                    SharedPreferences.getInstance().putString("NYUSERNAME",response.getNyUserName());
                }

                @Override
                public void onError(Call call, Exception e) {

                }
            }).load("hy_"+UserDao.getInstance().getHeNanUser().getPhone(),UserDao.getInstance().getHeNanUser().getPassword());
        }


        // With no network the banner is hidden and no request is made; otherwise it is shown and
        // the banner list is requested with the fixed arguments.
        if (NetUtils.isNetworkConnected()) {
            mPager.setVisibility(View.VISIBLE);
            getBannerListProtocol.load("首页轮播", "", "", "110", "1");
        } else {
            mPager.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_js_banner:
                X5WebViewActivity.startActivity(getActivity(), "https://js.xuexi.cn/", "");
                break;
            case R.id.ll_search:
                SearchActivity.startActivity(getActivity());
                break;

            // For each curpos from 0 to 3 the more screen opens with the current type and a flag
            // that is true only when type equals the one label checked; any other curpos opens
            // nothing.
            case R.id.tv_more:
                if (curpos == 0) {
                    if (type.equals("农业头条")) {
                        ZiXunMoreActivity.startActivity(getActivity(),type,true);
                    } else {
                        ZiXunMoreActivity.startActivity(getActivity(),type,false);
                    }
                } else if (curpos == 1) {
                    if (type.equals("农业头条")) {
                        ZiXunMoreActivity.startActivity(getActivity(),type,true);
                    } else {
                        ZiXunMoreActivity.startActivity(getActivity(),type,false);
                    }
                } else if (curpos == 2) {
                    if (type.equals("农业头条")) {
                        ZiXunMoreActivity.startActivity(getActivity(),type,true);
                    } else {
                        ZiXunMoreActivity.startActivity(getActivity(),type,false);
                    }
                } else if (curpos == 3) {
                    if (type.equals("农业头条")) {
                        ZiXunMoreActivity.startActivity(getActivity(),type,true);
                    } else {
                        ZiXunMoreActivity.startActivity(getActivity(),type,false);
                    }
                }
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            mPager.startTurning(2000);
        } else {
            mPager.stopTurning();
        }
    }
}
