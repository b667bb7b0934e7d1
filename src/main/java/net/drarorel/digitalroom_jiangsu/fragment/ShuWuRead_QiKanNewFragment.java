/*
 * Shows periodicals grouped into ten categories as sections of a pull-to-refresh list, under a
 * header banner filled from the first category's results. One list protocol does the loading: its
 * callback adds a section for the category at curpos and then asks for the next one. So a start or
 * a refresh chains categories 0 to 3, and each later scroll to the list end adds one more.
 * sectionLoading stops scroll loads from starting while a chain or a section is in flight. A
 * second protocol replaces one section in place for 换一批 requests, which reach the Handler as
 * message 3, while message 2 fills the banner.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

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
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuRead_QiKanDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadNewQiKanListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadQiKanBean;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadQiKanListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.ShuWuReadQiKanViewHolder;

import okhttp3.Call;

/**
 * 新期刊
 */
public class ShuWuRead_QiKanNewFragment extends AppBaseFragment {

    private View mView;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private PullToRefreshListView lv_pulltolist;
    private ShuWuReadQiKanListProtocol shuWuReadQiKanListProtocol, randomQiKanListProtocol;
    private ShuWuReadNewQiKanListAdapter listAdapter;

    /**
     * curpos is the index into titles and codes of the category being loaded, or last loaded.
     * curUpdatePos is the section that a 换一批 reply will overwrite.
     */
    private int curpos = 0,
            curUpdatePos = 0;
    /**
     * True from the moment a section request goes out until the chain or the single section
     * finishes or fails; while it is true, reaching the list end does nothing.
     */
    private boolean sectionLoading = false;
    /**
     * The field is private and set only here, so every load passes an empty keyword.
     */
    private String keyword = "";

    // 分类
    String[] titles = {
            "基础教育",
            "文艺文化",
            "科普知识",
            "百姓生活",
            "种植技术",
            "养殖技术",
            "农业经济与工程",
            "职业技能",
            "党政法规",
            "寻医问药"
    };

    /**
     * Parallel to titles: the same index pairs a category name with the code sent to the protocol,
     * and both hold ten entries.
     */
    String[] codes = {
            "M09", "M10", "M03", "M02", "M04", "M05", "M06", "M08", "M07", "M01"
    };
    /**
     * One flag per section for 换一批: 0 means the next click reloads from the first page. It has one
     * entry per category.
     */
    private int[] clickpos = new int[titles.length];

    private ConvenientBanner mPager;
    private View mHeadView;
    /**
     * Replaced by the Handler whenever category 0 loads; the banner click handler reads from it by
     * position.
     */
    private List<ShuWuReadQiKanBean> banners = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        mPager.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        mPager.stopTurning();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and kept in mView, so returning to this fragment reuses the
        // same list, adapter and banner instead of inflating again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_shuwureadbooknew, container, false);
            lv_pulltolist = mView.findViewById(R.id.lv_pulltorefresh);
            // The adapter is given mHandler, which is the route by which message 3 can reach
            // handleMessage.
            listAdapter = new ShuWuReadNewQiKanListAdapter(getActivity(), mHandler);
            View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
            mProgressView = emptyView.findViewById(R.id.rl_progress);
            mNoDataView = emptyView.findViewById(R.id.ll_data);
            mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
            mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
            lv_pulltolist.setEmptyView(emptyView);

            mHeadView = View.inflate(getActivity(), R.layout.layout_shuwureadheader, null);
            mPager = mHeadView.findViewById(R.id.cbb);
            // The banner is added as a list header before setAdapter, so it scrolls with the
            // sections.
            lv_pulltolist.getRefreshableView().addHeaderView(mHeadView);
            lv_pulltolist.setAdapter(listAdapter);
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //销毁View，不然切换回来的时候，会有 java.lang.IllegalStateException: The specified child already has a parent
        if (mView != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    @Override
    protected void init() {

    }

    /**
     * 设置事件
     */
    @Override
    protected void setListener() {
        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Banner pages always come from the category 0 reply, so the stored current code
                // and name are those of the first category.
                ShuWuReadQiKanBean bean = banners.get(position);
                SharedPreferences.getInstance().putString("qikan_curcode", codes[0]);
                SharedPreferences.getInstance().putString("qikan_curcodename", titles[0]);
                ShuWuRead_QiKanDetailActivity.startAcitivity(getActivity(), bean.getPykm());
            }
        });
        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltolist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the pull is ended at once, so the refresh indicator does not
                // stay shown.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltolist.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                curpos = 0;
                // Clearing every flag means the first 换一批 click after a refresh reloads that
                // section from its first page.
                clickpos = new int[titles.length];
                sectionLoading = true;
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);// 设置最后更新的时间
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);// 显示最后更新的时间
                // Restarting at category 0 makes onResponse clear datas and rebuild the chain of
                // sections 0 to 3.
                shuWuReadQiKanListProtocol.load(true, codes[curpos], keyword);
                shuWuReadQiKanListProtocol.setRunning(false);
            }
        });
        lv_pulltolist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // At category index 9 every section is already present, so no further request is
                // made.
                if (curpos == titles.length - 1) {
                    lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                if (sectionLoading) {
                    return;
                }
                sectionLoading = true;
                curpos++;
                // Pull gestures are disabled while the single section loads; onResponse and
                // onError restore PULL_FROM_START.
                lv_pulltolist.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_pulltolist.setRefreshing(false);
                shuWuReadQiKanListProtocol.load(true, codes[curpos], keyword);
                shuWuReadQiKanListProtocol.setRunning(false);
            }
        });
    }

    // 数据加载
    @Override
    protected void loadData() {
        // datas is shared by both callbacks and holds one ShuWuReadModelBean per loaded category,
        // in category order.
        final List<ShuWuReadModelBean> datas = new ArrayList<>();
        shuWuReadQiKanListProtocol = new ShuWuReadQiKanListProtocol(getActivity(), 6, new Page.NetWorkCallBack<ShuWuReadQiKanBean>() {
            @Override
            public void onResponse(List<ShuWuReadQiKanBean> list) {
                ShuWuReadModelBean bean = new ShuWuReadModelBean();
                bean.setCatalog(titles[curpos]);
                bean.setCatalogCode(codes[curpos]);
                bean.setDatas(list);
                // A category 0 reply starts a fresh list: it sends the banner data and drops all
                // older sections. A refresh therefore replaces the list instead of appending to
                // it.
                if (curpos == 0) {
                    // 加载轮播数据
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = list;
                    mHandler.sendMessage(msg);
                    datas.clear();
                }
                datas.add(bean);
                listAdapter.addData(datas, true);
                // After the first three replies the next category is requested at once. Example:
                // replies at curpos 0, 1 and 2 each increment curpos and load, and the reply at 3
                // sets sectionLoading to false and stops with four sections. Later sections come
                // one per scroll to the end.
                sectionLoading = curpos < 3;
                if (curpos < 3) {
                    curpos++;
                    shuWuReadQiKanListProtocol.load(true, codes[curpos], "");
                }
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                shuWuReadQiKanListProtocol.setRunning(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                // The failed category is requested again when the end of the list is reached.
                sectionLoading = false;
                // This points curpos at the last loaded section, so the next list-end scroll adds
                // one and asks for the failed category again. Example: with sections 0 and 1
                // loaded and 2 failing, curpos becomes 1 and the next scroll loads codes[2]. If
                // nothing has loaded yet, curpos becomes -1 and the next scroll asks for codes[0].
                curpos = datas.size() - 1;
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                ToastUtil.showMessage("加载失败，请重试");
            }
        });
        randomQiKanListProtocol = new ShuWuReadQiKanListProtocol(getActivity(), 6, new Page.NetWorkCallBack<ShuWuReadQiKanBean>() {
            @Override
            public void onResponse(List<ShuWuReadQiKanBean> list) {
                ShuWuReadModelBean bean = new ShuWuReadModelBean();
                bean.setCatalog(titles[curUpdatePos]);
                bean.setDatas(list);
                // set does not grow the list, so a section not in datas yet, as after a refresh, is
                // skipped.
                if (curUpdatePos < datas.size()) {
                    datas.set(curUpdatePos, bean);
                    listAdapter.addData(datas, true);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // The first load starts the chain from curpos 0 and holds off list-end scroll loads until
        // section 3 arrives.
        sectionLoading = true;
        shuWuReadQiKanListProtocol.load(true, codes[curpos], "");
        shuWuReadQiKanListProtocol.setRunning(false);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:// 更新轮播数据
                    // The list from the category 0 reply becomes both the banner pages and the
                    // data that banner clicks index into.
                    banners = (List<ShuWuReadQiKanBean>) msg.obj;
                    mPager.setPages(new CBViewHolderCreator<ShuWuReadQiKanViewHolder>() {
                        @Override
                        public ShuWuReadQiKanViewHolder createHolder() {
                            return new ShuWuReadQiKanViewHolder();
                        }
                    }, banners)
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)//设置指示器的方向
                            .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select});
                    break;
                case 3:
                    // 换一批：首次点击重新加载，之后加载下一页。加载器只有一个，所以换到另一栏目时其他栏目从头开始
                    curUpdatePos = ((int) msg.obj);
                    // Example: tapping section 2 twice sends load(true, M03) and sets clickpos[2]
                    // to 1, then load(false, M03) for the next page. Tapping section 5 next clears
                    // clickpos[2], so section 2 would start over.
                    if (clickpos[curUpdatePos] == 0) {
                        clickpos = new int[titles.length];
                        clickpos[curUpdatePos]++;
                        randomQiKanListProtocol.load(true, codes[curUpdatePos], "");
                        randomQiKanListProtocol.setRunning(false);
                    } else {
                        // isLastPage reflects the pages already fetched by the shared random
                        // protocol, which at this point belong to the section tapped last.
                        if (randomQiKanListProtocol.isLastPage()) {
                            ToastUtil.showMessage("没有了");
                            return;
                        }
                        randomQiKanListProtocol.load(false, codes[curUpdatePos], "");
                        randomQiKanListProtocol.setRunning(false);
                    }
                    break;
            }
        }
    };

}
