/*
 * Shows teaching books in six catalog sections in a pull-to-refresh list, with a banner carousel
 * built from the first section's books. One shared loader fetches sections one at a time, indexed
 * by curpos: the first load chains through sections 0 to 3, and each later reach of the list
 * bottom fetches one more, up to the sixth. Both loader callbacks add to or replace entries in one
 * list, which is handed whole to the adapter each time. A second loader reloads a single section
 * in place when the adapter sends message 3 with that section's index through mHandler.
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
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.TeachBookDetailsActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadNewTeachBookListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiangsu.model.TeachBook;
import net.drarorel.digitalroom_jiangsu.protocol.TeachBookListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.ShuWuReadTeachBookViewHolder;

import okhttp3.Call;

public class ShuWuRead_TeachBookNewFragment extends AppBaseFragment {

    private View mView;
    private View mNoDataView;
    private View mProgressView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private ShuWuReadNewTeachBookListAdapter listAdapter;
    private PullToRefreshListView lv_pulltolist;

    private TeachBookListProtocol teachBookListProtocol;
    private TeachBookListProtocol randomTeachBookListProtocol;

    /**
     * curpos is the index into titles and codes of the section last requested from
     * teachBookListProtocol, and its callbacks read it to label the result; curUpdatePos is the
     * section being reloaded by randomTeachBookListProtocol.
     */
    private int curpos = 0,curUpdatePos = 0;
    /**
     * True while a chained section load is in flight, so reaching the list bottom does not start
     * another section at the same time.
     */
    private boolean sectionLoading = false;
    private String catalogCode = "", keyWord = "";
    private View mHeadView;
    private ConvenientBanner mPager;//轮播图
    /**
     * titles and codes are parallel arrays, so index i labels and fetches the same section, and
     * their length of six bounds curpos.
     */
    private String[] titles = {"农业生产篇", "生态建设篇", "政策法规篇", "时尚生活篇", "健康管理篇", "物候气象篇"};
    private String[] codes = {"A", "B", "C", "E", "I", "J"};
    /**
     * 0 means the section is not the last one reloaded since the last refresh, so its next reload
     * starts with a fresh load instead of a next page.
     */
    private int[] clickpos = {0, 0, 0, 0, 0, 0};

    /**
     * Books of section 0 from the latest load; they are shown in the carousel and indexed by the
     * banner click position.
     */
    private List<TeachBook> banners = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // Pages advance every 2000 ms while the fragment is visible; onPause stops this.
        mPager.startTurning(2000);

    }

    @Override
    public void onPause() {
        super.onPause();
        mPager.stopTurning();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused when the fragment's view is recreated, so the
        // adapter, header and empty view are also set up only once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_shuwureadbooknew, container, false);
            LogUtil.e("teachbook initview");
            mHeadView = View.inflate(getActivity(), R.layout.layout_shuwureadheader, null);

            lv_pulltolist = mView.findViewById(R.id.lv_pulltorefresh);
            listAdapter = new ShuWuReadNewTeachBookListAdapter(getActivity(), mHandler);
            View view = View.inflate(getActivity(), R.layout.layout_empty_view, null);
            mProgressView = view.findViewById(R.id.rl_progress);
            mNoDataView = view.findViewById(R.id.ll_data);
            mNoDataTextView = view.findViewById(R.id.tv_sign);
            mNoDataImageView = view.findViewById(R.id.iv_sign);
            lv_pulltolist.setEmptyView(view);

            mPager = mHeadView.findViewById(R.id.cbb);
            lv_pulltolist.getRefreshableView().addHeaderView(mHeadView);
            lv_pulltolist.setAdapter(listAdapter);
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached mView still has the old container as its parent; detaching it lets initView
        // return it so that it can be added to a new parent, because a view can have only one
        // parent.
        if (mView != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    @Override
    protected void setListener() {
        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes banners, the same list passed to setPages, so each click maps
                // to the book shown on that page.
                TeachBook teachBook = banners.get(position);
                TeachBookDetailsActivity.startActivity(getActivity(), teachBook.getId(), teachBook.getTitle(), teachBook.getInfo());
            }
        });
        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //刷新相应的代码
        lv_pulltolist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //无网络时不刷新
                if (!NetUtils.isNetworkConnected()) {
                    // Ends the pull spinner at once, since nothing will be loaded.
                    lv_pulltolist.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                curpos = 0;
                // Resetting clickpos makes the next reload of any section start again from its
                // first page.
                clickpos = new int[]{0, 0, 0, 0, 0, 0};
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                sectionLoading = true;
                // Restarts the chain at section 0; that response clears datas and rebuilds the
                // banners before adding.
                teachBookListProtocol.load(true, codes[curpos], 0, "",
                        "", "");
                teachBookListProtocol.setRunning(false);
            }
        });

        //底部刷新的代码
        lv_pulltolist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;//无网络时不加载
                }
                // Once the sixth section (index 5) has been requested there are no more sections,
                // so reaching the bottom does nothing.
                if (curpos == titles.length - 1) {
                    lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                if (sectionLoading) {
                    return;
                }
                sectionLoading = true;
                curpos++;
                // Manual mode with the refreshing state shown marks the section load; both
                // callbacks set PULL_FROM_START again.
                lv_pulltolist.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_pulltolist.setRefreshing(false);
                teachBookListProtocol.load(true, codes[curpos], 0, "", "", "");
                teachBookListProtocol.setRunning(false);
            }
        });
    }

    @Override
    protected void loadData() {
        // Sections in display order, so index i holds section i because sections are loaded in
        // order; both callbacks capture and share this list.
        final List<ShuWuReadModelBean> datas = new ArrayList<>();
        teachBookListProtocol = new TeachBookListProtocol(getActivity(), 6,
                1, new Page.NetWorkCallBack<TeachBook>() {
            @Override
            public void onResponse(List<TeachBook> result) {
                ShuWuReadModelBean readModelBean = new ShuWuReadModelBean();
                readModelBean.setCatalog(titles[curpos]);
                readModelBean.setCatalogCode(codes[curpos]);
                readModelBean.setDatas(result);

                //轮播图
                if (curpos == 0) {
                    // Section 0 arrives first on the initial load and on every refresh, so its
                    // books go to the carousel through mHandler and the older sections are
                    // dropped.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = result;
                    mHandler.sendMessage(message);
                    datas.clear();
                }
                datas.add(readModelBean);
                // The whole accumulated list is passed each time, not only the new section.
                listAdapter.addData(datas, true);
                //默认依次加载前四个篇章
                sectionLoading = curpos < 3;
                // Trace: the responses for curpos 0, 1 and 2 each request the next code, and the
                // response for 3 stops the chain with sectionLoading false, leaving sections A, B,
                // C and E shown.
                if (curpos < 3) {
                    curpos++;//增加curpos是为了显示titles的项目名
                    teachBookListProtocol.load(true, codes[curpos], 0, "", "", "");
                }
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                teachBookListProtocol.setRunning(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                //加载错误时结束刷新，curpos 回到 datas 中最后一个篇章，下次到底时重新加载失败的篇章
                sectionLoading = false;
                // For example, a failure while loading section 2 leaves two entries, so curpos
                // becomes 1 and the next bottom reach raises it back to 2; with no entries it
                // becomes -1 and the next reach requests section 0.
                curpos = datas.size() - 1;
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                teachBookListProtocol.setRunning(false);
            }
        });
        // The chain is marked as in flight before the first request, so an early bottom reach
        // cannot skip ahead.
        sectionLoading = true;
        teachBookListProtocol.load(true, codes[curpos], 0, "", "", "");
        teachBookListProtocol.setRunning(false);

        // Used only for single-section reloads started through message 3; its response is labelled
        // from curUpdatePos, not curpos.
        randomTeachBookListProtocol = new TeachBookListProtocol(getActivity(),
                6, 1, new Page.NetWorkCallBack<TeachBook>() {
            @Override
            public void onResponse(List<TeachBook> result) {
                ShuWuReadModelBean readModelBean = new ShuWuReadModelBean();
                readModelBean.setCatalog(titles[curUpdatePos]);
                readModelBean.setDatas(result);
                // Replaces the section in place. A section not in datas yet, as after a refresh, is
                // skipped.
                if (curUpdatePos < datas.size()) {
                    datas.set(curUpdatePos, readModelBean);
                    listAdapter.addData(datas, true);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * Message 2 carries section 0's book list for the carousel; message 3 carries a section index
     * from the adapter, which is given this handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // Replacing banners keeps the click positions in step with the pages now
                    // shown.
                    banners = (List<TeachBook>) msg.obj;

                    mPager.setPages(new CBViewHolderCreator<ShuWuReadTeachBookViewHolder>() {
                        @Override
                        public ShuWuReadTeachBookViewHolder createHolder() {
                            return new ShuWuReadTeachBookViewHolder();
                        }
                    }, banners)
                            //设置指示器的方向
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select});
                    break;

                case 3:
                    curUpdatePos = (int) msg.obj;
                    // The first reload of a section after a refresh, or after another section's,
                    // starts over, and later ones ask for the next page. They stop with a toast
                    // once the last page is reached.
                    if (clickpos[curUpdatePos] == 0) {
                        // The loader is shared, so every other section starts over next time.
                        clickpos = new int[]{0, 0, 0, 0, 0, 0};
                        clickpos[curUpdatePos] = clickpos[curUpdatePos] + 1;
                        randomTeachBookListProtocol.load(true, codes[curUpdatePos], 0, "", "", "");
                        randomTeachBookListProtocol.setRunning(false);
                    } else {
                        // The shared loader's last request was for this section, since clickpos is
                        // reset whenever another section is reloaded, so isLastPage refers to this
                        // section.
                        if (randomTeachBookListProtocol.isLastPage()) {
                            ToastUtil.showMessage("没有了");
                        } else {
                            randomTeachBookListProtocol.load(false, codes[curUpdatePos], 0, "", "", "");
                            randomTeachBookListProtocol.setRunning(false);
                        }
                    }
                    break;

            }
        }
    };

    @Override
    protected void init() {
    }
}
