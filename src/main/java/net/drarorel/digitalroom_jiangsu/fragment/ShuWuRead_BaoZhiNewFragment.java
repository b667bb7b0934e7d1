/*
 * Shows newspapers in a pull-to-refresh list split into two sections, one per entry of titles,
 * with a banner in the list header built from the first section's items. loadData creates two list
 * loaders. The main loader fetches section 0 and then chains straight into section 1. The second
 * loader reloads one section whenever message 3 arrives on mHandler. Both loaders write into the
 * same datas list, which is handed to the adapter, while curpos and sectionLoading keep a pull,
 * the end-of-list callback and a response from starting overlapping section loads.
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
import net.drarorel.digitalroom_jiangsu.activity.DigitalBZQiListActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadBaoZhiListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.DigitalBZBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiangsu.protocol.DigitalRoomBZListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.ShuWuReadBaoZhiHolder;

import okhttp3.Call;

/**
 * 数字书屋  报纸 新
 */
public class ShuWuRead_BaoZhiNewFragment extends AppBaseFragment {

    private View mView;
    private View mHeadView;
    private PullToRefreshListView lv_pulltolist;
    private DigitalRoomBZListProtocol digitalRoomBZListProtocol;
    private DigitalRoomBZListProtocol randomBZListProtocol;
    /**
     * Index into titles of the section the main loader is fetching or last fetched; it can drop to
     * -1 after a failed first load, as set in onError.
     */
    private int curpos = 0;
    /**
     * Section index carried by the latest message 3, read by the second loader's callbacks to pick
     * the entry of datas to replace.
     */
    private int curUpdatePos = 0;
    /**
     * True while the main loader is working through sections; the end-of-list listener returns
     * early while it is set.
     */
    private boolean sectionLoading = false;
    private String keyword = "";
    private String[] titles = {"中央级", "地方级"};

    /**
     * Per-section tap count for message 3: zero means the next tap loads that section's first
     * page, and any other value asks for the following page.
     */
    private int[] clickpos = {0,0};

    private View mProgressView;

    private View mNoDataView;

    private TextView mNoDataTextView;

    private ImageView mNoDataImageView;



    private ShuWuReadBaoZhiListAdapter listAdapter;
    private ConvenientBanner mPager;
    /**
     * Replaced by message 2 and indexed by the banner click listener, so click positions match the
     * list last given to the pager.
     */
    private List<DigitalBZBean> banners = new ArrayList<>();

    /**
     * Message 2 carries the first section's beans for the banner, and message 3 carries a section
     * index as an Integer in obj.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case 2:
                    banners = (List<DigitalBZBean>) msg.obj;
                    mPager.setPages(new CBViewHolderCreator<ShuWuReadBaoZhiHolder>() {
                        @Override
                        public ShuWuReadBaoZhiHolder createHolder() {
                            return new ShuWuReadBaoZhiHolder();
                        }
                    }, banners).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select});
                    break;
                case 3:
                    curUpdatePos = (int) msg.obj;
                    // On the first tap of a section the counts are reset and its first page is
                    // requested; later taps page forward until the loader reports the last page.
                    if(clickpos[curUpdatePos] == 0){
                        // The loader is shared, so the other section starts over next time.
                        clickpos = new int[] {0,0};
                        clickpos[curUpdatePos]++;
                        randomBZListProtocol.load(true,titles[curUpdatePos],"");
                        randomBZListProtocol.setRunning(false);
                    }else {
                        if (randomBZListProtocol.isLastPage()) {
                            ToastUtil.showMessage("没有了");
                        } else {
                            // The boolean passed to load is true for a section's first request and
                            // false when paging on from it.
                            randomBZListProtocol.load(false,titles[curUpdatePos],"");
                            randomBZListProtocol.setRunning(false);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void init() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-turns the banner every 2000 ms while the fragment is resumed; onPause stops it.
        mPager.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPager.stopTurning();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so the list, adapter, empty view and
        // header are set up only once.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_shuwureadbooknew, container, false);
            lv_pulltolist = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);

            listAdapter = new ShuWuReadBaoZhiListAdapter(getActivity(),mHandler);
            View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
            mProgressView = emptyView.findViewById(R.id.rl_progress);
            mNoDataView = emptyView.findViewById(R.id.ll_data);
            mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
            mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
            // The list shows this view while the adapter has no rows, for example before the first
            // section arrives.
            lv_pulltolist.setEmptyView(emptyView);
            mPager = (ConvenientBanner) mView.findViewById(R.id.cbb);
            lv_pulltolist.setAdapter(listAdapter);

            mHeadView = View.inflate(getActivity(), R.layout.layout_shuwureadheader, null);
            // This second lookup is the banner every later call uses, the one inside the list
            // header, so it scrolls with the rows.
            mPager = (ConvenientBanner) mHeadView.findViewById(R.id.cbb);
            lv_pulltolist.getRefreshableView().addHeaderView(mHeadView);
        }
        return mView;
    }

    /**
     * 当页面销毁时，从父布局移除view
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached view from its old parent lets initView hand it to a new container
        // later.
        if (mView != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    @Override
    protected void setListener() {
        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes banners, the list last passed to setPages by message 2.
                DigitalBZBean dataBean = banners.get(position);
                DigitalBZQiListActivity.startActivity(getActivity(), dataBean);
            }
        });

        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltolist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltolist.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // A refresh restarts the chain at section 0, and the first response clears datas,
                // so the list is rebuilt instead of appended to.
                curpos = 0;
                clickpos = new int[] {0,0};
                sectionLoading = true;

                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE |
                                DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel  
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                digitalRoomBZListProtocol.load(true,titles[curpos],"");
                digitalRoomBZListProtocol.setRunning(false);
            }
        });

        lv_pulltolist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                // The last section is already loaded or requested, so there is nothing more to
                // append.
                if(curpos == titles.length-1){
                    lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Skips while a chain started by a refresh or by onResponse is still running, so a
                // section is not requested twice.
                if (sectionLoading) {
                    return;
                }
                sectionLoading = true;
                curpos ++;

                // Blocks pulling while the next section loads; both callbacks of the main loader
                // set PULL_FROM_START again.
                lv_pulltolist.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);

                lv_pulltolist.setRefreshing(false);

                digitalRoomBZListProtocol.load(true,titles[curpos],"");
                digitalRoomBZListProtocol.setRunning(false);
            }
        });
    }

    @Override
    protected void loadData() {
        // Section models shared by both loaders and given to the adapter; once loaded, index i
        // holds section titles[i].
        final List<ShuWuReadModelBean> datas = new ArrayList<>();
        digitalRoomBZListProtocol = new DigitalRoomBZListProtocol(getActivity(), 4, new Page.NetWorkCallBack<DigitalBZBean>() {
            @Override
            public void onResponse(List<DigitalBZBean> dataBeen) {
                ShuWuReadModelBean model = new ShuWuReadModelBean();
                model.setCatalog(titles[curpos]);
                model.setDatas(dataBeen);
                // Only section 0 feeds the banner, and its arrival starts a new list, dropping
                // models left from an earlier load.
                if(curpos == 0){
                    Message message = new Message();
                    message.what = 2;
                    message.obj = dataBeen;
                    mHandler.sendMessage(message);
                    datas.clear();
                }
                datas.add(model);
                listAdapter.addData(datas,true);


                // Example: when section 0 arrives curpos is 0, so sectionLoading stays true and
                // section 1 is requested at once; when section 1 arrives curpos is 1, so the chain
                // stops and sectionLoading is cleared.
                sectionLoading = curpos < 1;
                if (curpos < 1) {
                    curpos++;
                    digitalRoomBZListProtocol.load(true,titles[curpos],"");
                }
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                digitalRoomBZListProtocol.setRunning(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                // The failed section is requested again when the end of the list is reached.
                sectionLoading = false;
                // Example: if section 0 loaded and section 1 failed, the size is 1 and curpos
                // becomes 0, so the end-of-list listener moves to 1 and asks again; a failed first
                // load gives -1, so section 0 is retried.
                curpos = datas.size() - 1;
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                ToastUtil.showMessage("加载失败，请重试");
            }
        });

        randomBZListProtocol = new DigitalRoomBZListProtocol(getActivity(), 4, new Page.NetWorkCallBack<DigitalBZBean>() {
            @Override
            public void onResponse(List<DigitalBZBean> dataBeen) {
                ShuWuReadModelBean model = new ShuWuReadModelBean();
                model.setCatalog(titles[curUpdatePos]);
                model.setDatas(dataBeen);
                // Replaces the section's entry in place, so datas must already hold an entry at
                // curUpdatePos; indexes match titles because the main protocol adds section 0 and
                // then section 1. A section not in datas yet, as after a refresh, is skipped.
                if (curUpdatePos < datas.size()) {
                    datas.set(curUpdatePos,model);
                    listAdapter.addData(datas,true);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // The next tap on this section starts from its first page again.
                clickpos[curUpdatePos] = 0;
                ToastUtil.showMessage("加载失败，请重试");
            }
        });

        // Marks the chain as running before the first request so the end-of-list listener cannot
        // start section 1 early.
        sectionLoading = true;
        digitalRoomBZListProtocol.load(true,titles[curpos],"");
        digitalRoomBZListProtocol.setRunning(false);
    }


}
