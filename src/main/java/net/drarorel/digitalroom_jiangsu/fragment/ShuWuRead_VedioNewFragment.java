/*
 * Shows a pull-to-refresh list of video sections under an auto-turning banner, with one section
 * per category in the parallel titles and codes arrays. The banner is filled from the first
 * category's results. Two loaders share one local section list. The main loader appends sections
 * in category order, chaining through the first four on start and then adding one more each time
 * the list's end is reached. The second loader replaces a single section when the handler gets a
 * reload request. curpos, curUpdatePos and the two busy flags tie each callback to the request
 * that started it.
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
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadVideoDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadNewVedioListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadVedioListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.ShuWuReadVideoViewHolder;

import okhttp3.Call;

public class ShuWuRead_VedioNewFragment extends AppBaseFragment {
    private View mView;
    private ShuWuReadVedioListProtocol shuWuReadVedioListProtocol;

    private PullToRefreshListView lv_pulltolist;
    private ShuWuReadNewVedioListAdapter listAdapter;
    /**
     * Index into titles and codes of the category last requested from the main loader; its
     * response is labelled with whatever value this holds when it arrives.
     */
    private int curpos = 0;
    /**
     * Section being reloaded by the second loader, read back when its response arrives.
     */
    private int curUpdatePos = 0;
    /**
     * sectionLoading blocks end-of-list loads while the main loader is busy; sectionUpdating
     * blocks reload clicks while the second loader is busy.
     */
    private boolean sectionLoading = false, sectionUpdating = false;
    private String keyword = "";

    private View mProgressView;
    private View mNoDataView;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;

    /**
     * titles[i] names the category whose request code is codes[i]; sections, clickpos and the
     * banner click all index both arrays together, so they must keep the same length and order.
     */
    private String[] titles = new String[]{"种植技术", "养殖技术", "经济与工程", "寻医问药", "文学艺术", "教育与培训", "党政法规", "百姓生活"};
    private String[] codes = new String[]{"A", "B", "C", "D", "E", "F", "G", "H"};

    private View mHeadView;
    private ConvenientBanner mPager;
    /**
     * Per-category click count for the reload handler; zero means the next click on that section
     * restarts it from its first page.
     */
    private int[] clickpos = new int[titles.length];
    private ShuWuReadVedioListProtocol randomVedioListProtocol;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept, so coming back to this fragment reuses the list,
        // adapter and loaded sections instead of rebuilding them.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_shuwureadbooknew, container, false);
            lv_pulltolist = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);

            // The handler is passed to the adapter; handler case 3 expects an Integer section
            // index in msg.obj.
            listAdapter = new ShuWuReadNewVedioListAdapter(getActivity(), mHandler);
            View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
            mProgressView = emptyView.findViewById(R.id.rl_progress);
            mNoDataView = emptyView.findViewById(R.id.ll_data);
            mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
            mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
            lv_pulltolist.setEmptyView(emptyView);

            mHeadView = View.inflate(getActivity(), R.layout.layout_shuwureadheader, null);
            mPager = (ConvenientBanner) mHeadView.findViewById(R.id.cbb);
            // The header is added before setAdapter because ListView on Android versions before
            // 4.4 rejects headers added after an adapter is set.
            lv_pulltolist.getRefreshableView().addHeaderView(mHeadView);

            lv_pulltolist.setAdapter(listAdapter);
        }
        return mView;
    }

    /**
     * The banner advances every 2000 ms only while the fragment is resumed, and onPause stops it;
     * both use mPager, so initView must already have run.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        mPager.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止自动翻页
        mPager.stopTurning();
    }

    /**
     * Items shown in the banner; the banner click maps a page position to an item here, so this
     * must be the same list passed to setPages.
     */
    private List<ShuWuReadBookBean> banners = new ArrayList<>();

    /**
     * Message 2 replaces the banner pages and message 3 reloads one section.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // msg.obj is the first category's response list, sent from the main loader's
                    // callback.
                    banners = (List<ShuWuReadBookBean>) msg.obj;
                    mPager.setPages(new CBViewHolderCreator<ShuWuReadVideoViewHolder>() {
                                        @Override
                                        public ShuWuReadVideoViewHolder createHolder() {
                                            return new ShuWuReadVideoViewHolder();
                                        }

                                    }, banners)
                            //设置指示器的方向
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select});
                    break;
                case 3:
                    // A click while an earlier reload is pending is ignored, since its response
                    // is written to curUpdatePos.
                    if (sectionUpdating) {
                        break;
                    }
                    curUpdatePos = (int) msg.obj;
                    // msg.obj is an Integer section index; clickpos has one slot per category.
                    // The first click on a section reloads its first page, and later clicks fetch
                    // the next page.
                    sectionUpdating = NetUtils.isNetworkConnected();
                    if (clickpos[curUpdatePos] == 0) {
                        // The loader is shared, so every other section starts over next time.
                        clickpos = new int[titles.length];
                        clickpos[curUpdatePos]++;
                        randomVedioListProtocol.load(true, codes[curUpdatePos], "");
                        randomVedioListProtocol.setRunning(false);
                    } else {
                        // The loader still holds the clicked section here, because a click on any
                        // other section finds its clickpos reset to zero and reloads it first.
                        if (randomVedioListProtocol.isLastPage()) {
                            sectionUpdating = false;
                            ToastUtil.showMessage("没有了");
                            return;
                        }
                        randomVedioListProtocol.load(false, codes[curUpdatePos], "");
                        randomVedioListProtocol.setRunning(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Detaching the kept view lets initView return it into a new container, since Android won't
     * add a view that still has a parent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //将Fragment布局从父容器中移除
        if (mView != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    @Override
    protected void setListener() {
        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Banner items come from the first category's response, so the first code and
                // title are stored as the current ones before the detail screen opens.
                ShuWuReadBookBean shuWuReadBookBean = banners.get(position);
                SharedPreferences.getInstance().putString("vedio_curCode", codes[0]);
                SharedPreferences.getInstance().putString("vedio_curCodename", titles[0]);
                ShuWuReadVideoDetailActivity.startActivity(getActivity(), shuWuReadBookBean.getFileName());
            }
        });

        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltolist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline, only the refresh animation is ended and nothing is requested.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltolist.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Counters are reset after the network check, so an offline refresh keeps the
                // sections already shown in step with curpos.
                curpos = 0;
                clickpos = new int[titles.length];
                sectionLoading = true;
                // The label under the pull header shows when this refresh started, as abbreviated
                // date and time.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Asking for category 0 makes onResponse clear the sections and refill the banner,
                // and then chain through the next three categories.
                shuWuReadVedioListProtocol.load(true, codes[curpos], keyword);
                shuWuReadVedioListProtocol.setRunning(false);
            }
        });
        lv_pulltolist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Index 7 is the last category, so nothing more is requested and pulling is
                // switched back on.
                if (curpos == titles.length - 1) {
                    lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                if (sectionLoading) {
                    return;
                }
                sectionLoading = true;
                curpos++;
                // While the end-of-list load runs, pulling is disabled and the refreshing state is
                // shown without scrolling. onResponse or onError switches the mode back to
                // PULL_FROM_START.
                lv_pulltolist.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_pulltolist.setRefreshing(false);
                shuWuReadVedioListProtocol.load(true, codes[curpos], keyword);
                shuWuReadVedioListProtocol.setRunning(false);
            }
        });
    }

    @Override
    protected void loadData() {
        // Sections in category order, shared by both loaders' callbacks; index i holds category i
        // because each response advances curpos by one.
        final List<ShuWuReadModelBean> datas = new ArrayList<>();
        shuWuReadVedioListProtocol = new ShuWuReadVedioListProtocol(getActivity(), 4, new Page.NetWorkCallBack<ShuWuReadBookBean>() {
            @Override
            public void onResponse(List<ShuWuReadBookBean> bookSummaryBeen) {
                ShuWuReadModelBean model = new ShuWuReadModelBean();
                model.setCatalog(titles[curpos]);
                model.setCatalogCode(codes[curpos]);
                model.setDatas(bookSummaryBeen);

                // A response for category 0 starts a fresh list, whether it comes from the first
                // load or a pull refresh, and also fills the banner.
                if (curpos == 0) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = bookSummaryBeen;
                    mHandler.sendMessage(message);
                    datas.clear();
                }

                datas.add(model);
                listAdapter.addData(datas, true);

                // The chain stops at index 3. Responses for 0, 1 and 2 each request the next
                // category and keep sectionLoading set. From 3 on, the flag is cleared and later
                // sections wait for the end of the list. For example, the response for 2 requests
                // 3, and the response for 3 clears the flag.
                sectionLoading = curpos < 3;
                if (curpos < 3) {
                    curpos++;
                    shuWuReadVedioListProtocol.load(true, codes[curpos], "");
                }
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                shuWuReadVedioListProtocol.setRunning(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                // The failed category is requested again when the end of the list is reached.
                sectionLoading = false;
                // Example: sections 0 to 2 are in datas and category 3 fails, so curpos drops to 2
                // and the next end-of-list load raises it back to 3. With nothing loaded, curpos
                // becomes -1 and that load asks for category 0.
                curpos = datas.size() - 1;
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                ToastUtil.showMessage("加载失败，请重试");
            }
        });
        randomVedioListProtocol = new ShuWuReadVedioListProtocol(getActivity(), 4, new Page.NetWorkCallBack<ShuWuReadBookBean>() {
            @Override
            public void onResponse(List<ShuWuReadBookBean> bookSummaryBeen) {
                ShuWuReadModelBean model = new ShuWuReadModelBean();
                model.setCatalog(titles[curUpdatePos]);
                model.setDatas(bookSummaryBeen);
                // Because sections were appended in category order after the clear, curUpdatePos
                // is also their index in datas. Clicks are ignored until this response arrives, so
                // curUpdatePos is still the clicked section. One not in datas yet, as after a
                // refresh, is skipped.
                sectionUpdating = false;
                if (curUpdatePos < datas.size()) {
                    datas.set(curUpdatePos, model);
                    listAdapter.addData(datas, true);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // clickpos was already raised by the click, so the next click on this section
                // takes the next-page branch.
                sectionUpdating = false;
            }
        });
        // The flag is set before the first request so an end-of-list event during start-up can't
        // start a second section load alongside the chain.
        sectionLoading = true;
        shuWuReadVedioListProtocol.load(true, codes[curpos], "");
        shuWuReadVedioListProtocol.setRunning(false);
    }

    @Override
    protected void init() {

    }

}
