/*
 * Builds a pull-to-refresh list of category sections under an auto-turning image banner. loadData
 * creates two loaders. The section loader fetches categories in titles order, chaining from its
 * own callback through the first four, and the last-item listener fetches the fifth. The first
 * category's result also fills the banner through the handler. The other loader serves message 3
 * from the list adapter, fetching a fresh or next page for one category and swapping that section
 * in place, while datas, curpos, curUpdatePos, clickpos and sectionLoading carry state between the
 * listeners, the handler and both callbacks.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.X5WebViewWithTongjiActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadNewGuaTuListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadGuaTuBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadGuaTuListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.ShuWuReadGuaTuViewHolder;

import okhttp3.Call;

public class ShuWuRead_GuaTuNewFragment extends AppBaseFragment {

    private View mView;
    private View mHeadView;
    private PullToRefreshListView lv_pulltolist;
    private ShuWuReadNewGuaTuListAdapter listAdapter;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private ShuWuReadGuaTuListProtocol shuWuReadGuaTuListProtocol;
    private ShuWuReadGuaTuListProtocol randomGuaTuListProtocol;
    private ConvenientBanner mPager;

    /**
     * Index into titles of the category the section loader is fetching or last fetched; it runs
     * from 0 to 4, and the callbacks read it to label each section.
     */
    private int curpos = 0;
    /**
     * Category index the reload loader is working on, set from message 3 and read by its callback
     * to pick which section to replace.
     */
    private int curUpdatePos = 0;
    /**
     * True while a section fetch chain is in flight; the last-item listener returns early while it
     * is set, so it never starts a second fetch.
     */
    private boolean sectionLoading = false;
    private String keyword = "";
    private String[] titles = {"自然科普","农业科学", "实用生活", "医疗保健", "生活百科"};
    /**
     * Per-category reload counters: zero means the next reload for that category starts fresh,
     * anything else asks for the following page.
     */
    private int[] clickpos = {0, 0, 0, 0, 0,0};
    /**
     * Items of the first category, shown in the banner and indexed by the banner click listener,
     * so click positions line up with the pages given to setPages.
     */
    private List<ShuWuReadGuaTuBean> banners = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // Turns banner pages every 2000 ms while the fragment is visible; onPause stops it so the
        // banner doesn't keep turning in the background.
        mPager.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPager.stopTurning();
    }

    /**
     * Built on the thread that creates the fragment, so posts from the loader callbacks and the
     * adapter run there; what 2 carries a banner item list and what 3 carries a category index to
     * reload.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 2:
                    // Kept in the field so clicks resolve against the same items the banner shows.
                    banners = (List<ShuWuReadGuaTuBean>) msg.obj;
                    mPager.setPages(new CBViewHolderCreator<ShuWuReadGuaTuViewHolder>() {
                        @Override
                        public ShuWuReadGuaTuViewHolder createHolder() {
                            return new ShuWuReadGuaTuViewHolder();
                        }
                    }, banners)
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select});
                    break;

                // 更新某一分类的数据
                case 3:
                    // msg.obj is unboxed as an int, so the sender must post an Integer category
                    // index.
                    curUpdatePos = (int) msg.obj;
                    // 第一次加载
                    if (clickpos[curUpdatePos] == 0) {
                        // The loader is shared, so every other category starts over next time.
                        clickpos = new int[]{0, 0, 0, 0, 0,0};
                        // Marks this category as started, so the next message 3 for it takes the
                        // else branch and asks for more.
                        clickpos[curUpdatePos]++;
                        randomGuaTuListProtocol.load(true, titles[curUpdatePos], "");
                        randomGuaTuListProtocol.setRunning(false);
                    } else {
                        // Once the shared loader reports the last page, another request only shows
                        // a toast and sends nothing.
                        if (randomGuaTuListProtocol.isLastPage()) {
                            ToastUtil.showMessage("没有了");
                        } else {
                            randomGuaTuListProtocol.load(false, titles[curUpdatePos], "");
                            randomGuaTuListProtocol.setRunning(false);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwureadbooknew, container, false);
        lv_pulltolist = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
        // 初始化 adapter
        listAdapter = new ShuWuReadNewGuaTuListAdapter(getActivity(), mHandler);
        // The empty view holds a progress area and a no-data area; the list shows it only while
        // the adapter has no rows.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_pulltolist.setEmptyView(emptyView);
        mHeadView = View.inflate(getActivity(), R.layout.layout_shuwureadheader, null);
        mPager = (ConvenientBanner) mHeadView.findViewById(R.id.cbb);
        // The banner sits in a list header, so it scrolls with the sections, and it is added
        // before setAdapter.
        lv_pulltolist.getRefreshableView().addHeaderView(mHeadView);
        lv_pulltolist.setAdapter(listAdapter);
        return mView;
    }

    @Override
    protected void setListener() {
        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes banners, which holds the first category's items from message 2.
                ShuWuReadGuaTuBean bean = banners.get(position);
                // Opens the detail page in the web activity, with the item's ID and title
                // URL-encoded into the query and the first category name passed along, since the
                // banner only shows that category.
                X5WebViewWithTongjiActivity.startActivity(getActivity(), "http://library.example/KPGT/VideoDetail?TypeName=" + Uri.encode(bean.getID()) + "&Nums=" + bean.getImagesNums() + "&PageIndex=1&NavName=&SearchInput=&Title=" + Uri.encode(bean.getTitle()), "挂图", "资源中心", bean.getID(), bean.getTitle(),"",titles[0]);
            }
        });
        // 通过这个监听器监听上拉和下拉
        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltolist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // 下拉刷新
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the spinner is closed at once, since no callback will arrive
                // to close it.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltolist.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // 初始化参数
                curpos = 0;
                // Resets curpos and every reload counter so the chain restarts at the first
                // category; the callback clears datas when curpos is 0.
                clickpos = new int[]{0, 0, 0, 0, 0,0};
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sectionLoading = true;
                // Sends keyword here, while the chained loads in the callback pass an empty
                // string.
                shuWuReadGuaTuListProtocol.load(true, titles[curpos], keyword);

            }
        });
        // 上拉加载
        lv_pulltolist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // curpos 4 means every category is loaded; restoring pull-down mode ends any
                // manual-refresh state left from the last fetch.
                if (curpos == titles.length - 1) {
                    lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                if (sectionLoading) {
                    return;
                }
                sectionLoading = true;
                curpos++;
                // Manual-refresh mode plus setRefreshing shows the loading indicator while the
                // section loads; the callback switches back to pull-down mode.
                lv_pulltolist.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_pulltolist.setRefreshing(false);
                shuWuReadGuaTuListProtocol.load(true, titles[curpos], keyword);
                shuWuReadGuaTuListProtocol.setRunning(false);
            }
        });
    }

    @Override
    protected void loadData() {
        // Sections shown in the list, one per loaded category and shared by both callbacks; an
        // index here matches the titles index because sections arrive in order from 0.
        final List<ShuWuReadModelBean> datas = new ArrayList<>();
        shuWuReadGuaTuListProtocol = new ShuWuReadGuaTuListProtocol(getActivity(), 3, new Page.NetWorkCallBack<ShuWuReadGuaTuBean>() {
            @Override
            public void onResponse(List<ShuWuReadGuaTuBean> response) {
                ShuWuReadModelBean modelBean = new ShuWuReadModelBean();
                modelBean.setCatalog(titles[curpos]);
                modelBean.setCatalogCode("");
                modelBean.setDatas(response);
                // A curpos of 0 means a first load or a refresh: the banner gets these items, and
                // earlier sections are dropped before the new first one is added.
                if (curpos == 0) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = response;
                    mHandler.sendMessage(message);
                    datas.clear();
                }
                datas.add(modelBean);
                listAdapter.addData(datas, true);
                // Chains the first four categories: responses for curpos 0, 1 and 2 keep
                // sectionLoading true and request the next one, while the response for curpos 3
                // sets it false with four sections, leaving index 4 to the last-item listener.
                sectionLoading = curpos < 3;
                if (curpos < 3) {
                    curpos++;
                    shuWuReadGuaTuListProtocol.load(true, titles[curpos], "");
                }
                lv_pulltolist.onRefreshComplete();
                // Restores pull-down mode after a fetch started in manual-refresh mode by the
                // last-item listener.
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                shuWuReadGuaTuListProtocol.setRunning(false);
            }

            @Override
            public void onError(Call call, Exception error) {
                // Points curpos at the last category in datas, so the next last-item load asks for
                // the failed one again.
                sectionLoading = false;
                curpos = datas.size() - 1;
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                shuWuReadGuaTuListProtocol.setRunning(false);
            }
        });
        // Reloads one section when the adapter posts message 3; its errors are ignored, so a
        // failed reload leaves the old section shown.
        randomGuaTuListProtocol = new ShuWuReadGuaTuListProtocol(getActivity(), 3, new Page.NetWorkCallBack<ShuWuReadGuaTuBean>() {
            @Override
            public void onResponse(List<ShuWuReadGuaTuBean> response) {
                ShuWuReadModelBean modelBean = new ShuWuReadModelBean();
                modelBean.setCatalog(titles[curUpdatePos]);
                modelBean.setDatas(response);
                // Replaces the entry at the category's index. A category not in datas yet, as after
                // a refresh, is skipped.
                if (curUpdatePos < datas.size()) {
                    datas.set(curUpdatePos, modelBean);
                    listAdapter.addData(datas, true);
                }
            }

            @Override
            public void onError(Call call, Exception error) {

            }
        });
        shuWuReadGuaTuListProtocol.setmPageSize(3);
        // Set before the first load so the last-item listener can't add its own fetch while the
        // chain runs.
        sectionLoading = true;
        shuWuReadGuaTuListProtocol.load(true, titles[curpos], "");
        shuWuReadGuaTuListProtocol.setRunning(false);
    }


    /**
     * Nothing to set up here; views come from initView, listeners from setListener and requests
     * from loadData.
     */
    @Override
    protected void init() {
    }
}
