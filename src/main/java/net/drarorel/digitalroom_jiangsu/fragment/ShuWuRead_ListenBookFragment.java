/*
 * Shows a pull-to-refresh list of listen-book sections, one section per catalog title, with a
 * banner header built from the first catalog's books. loadData fetches the catalog titles, then
 * teachBookListProtocol fetches books one catalog at a time: the first three catalogs load in a
 * chain, and each later one loads when the list end comes into view. Sections collect in a local
 * list datas, indexed like titles, and the whole list is handed to the adapter after every change.
 * mHandler, also given to the adapter, takes message 2 to build the banner and message 3 with a
 * catalog index; message 3 fetches more books through randomTeachBookListProtocol, which replaces
 * that catalog's section in place.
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
import java.util.Collections;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadListenBookDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadListenBookListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.ListenBookBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuListenBookCatelogProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadListenBookListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.ShuWuListenBookViewHolder;

import okhttp3.Call;

public class ShuWuRead_ListenBookFragment extends AppBaseFragment {
    private View mView;
    /**
     * Index in titles of the catalog last requested by teachBookListProtocol; its responses read
     * it to label the new section.
     */
    private int curpos = 0;
    /**
     * Catalog index from the last message 3; randomTeachBookListProtocol's response uses it to
     * choose which section to replace.
     */
    private int curUpdatePos = 0;
    /**
     * True while the catalog request or the section chain is running; it stops the end-of-list
     * listener from starting another section load.
     */
    private boolean sectionLoading = false;
    private PullToRefreshListView lv_pulltolist;
    private ShuWuReadListenBookListAdapter listAdapter;
    private ConvenientBanner mPager;
    private View mHeadView;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    /**
     * Catalog titles from the catalog request; index i here matches section i in datas and counter
     * i in clickpos.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Per-catalog count of message-3 requests since the counters were last reset; 0 means the next
     * request for that catalog uses load(true, ...).
     */
    private List<Integer> clickpos = new ArrayList<>();

    /**
     * Books of the first catalog shown by the banner; item clicks index into this list, so it must
     * be the same list that was passed to setPages.
     */
    private List<ListenBookBean> banners = new ArrayList<>();

    private ShuWuListenBookCatelogProtocol shuWuListenBookCatelogProtocol;
    private ShuWuReadListenBookListProtocol teachBookListProtocol;
    private ShuWuReadListenBookListProtocol randomTeachBookListProtocol;

    /**
     * Turns banner pages every 2000 ms while visible; mPager is assigned in initView, so that must
     * have run first.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始滚动
        mPager.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止滚动
        mPager.stopTurning();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwureadbooknew, container, false);
        mHeadView = View.inflate(getActivity(), R.layout.layout_shuwureadheader, null);
        lv_pulltolist = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
        listAdapter = new ShuWuReadListenBookListAdapter(getActivity(),mHandler);

        //设置显示空界面
        View doc = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = doc.findViewById(R.id.rl_progress);
        mNoDataView = doc.findViewById(R.id.ll_data);
        mNoDataTextView = (TextView) doc.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) doc.findViewById(R.id.iv_sign);
        lv_pulltolist.setEmptyView(doc);

        mPager = (ConvenientBanner) mHeadView.findViewById(R.id.cbb);
        // The header is added before setAdapter, since older ListView versions reject headers
        // added after an adapter is set.
        lv_pulltolist.getRefreshableView().addHeaderView(mHeadView);
        lv_pulltolist.setAdapter(listAdapter);
        return mView;
    }

    @Override
    protected void setListener() {
        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is the banner page index, which follows the order of banners.
                ListenBookBean listenBookBean = banners.get(position);

                ShuWuReadListenBookDetailActivity.startActivity(getActivity(),listenBookBean.getBookName());
            }
        });

        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltolist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without network the refresh is ended at once so the pull indicator does not stay
                // open.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltolist.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    // A refresh restarts from catalog 0, and sectionLoading blocks end-of-list
                    // loads until the chain finishes.
                    curpos = 0;
                    sectionLoading = true;
                    String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),

                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    shuWuListenBookCatelogProtocol.load();
                }
            }
        });

        lv_pulltolist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    // Example: with 4 titles and curpos 3 every catalog has been requested, so
                    // only the pull mode is restored.
                    if (curpos >= titles.size()-1) {
                        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else if (!sectionLoading) {
                        sectionLoading = true;
                        curpos++;
                        // Switching to manual mode and calling setRefreshing shows the loading
                        // indicator while the next catalog is fetched; the response sets
                        // PULL_FROM_START back.
                        lv_pulltolist.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        lv_pulltolist.setRefreshing(false);
                        teachBookListProtocol.load(true, titles.get(curpos), "");
                        teachBookListProtocol.setRunning(false);
                    }
                }
            }
        });

    }

    /**
     * Message 2 carries the first catalog's books for the banner; message 3 carries the index of a
     * catalog whose section should get new books.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2:
                    //设置轮播
                    banners = (List<ListenBookBean>) msg.obj;
                    mPager.setPages(new CBViewHolderCreator<ShuWuListenBookViewHolder>() {
                        @Override
                        public ShuWuListenBookViewHolder createHolder() {
                            return new ShuWuListenBookViewHolder();
                        }
                    }, banners)
                            //设置指示器位置（左、中、右）
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select});
                    break;
                case 3:
                    curUpdatePos = (Integer) msg.obj;
                    // Example: counters [0,1,0] and index 1 give 1, so the else branch asks for
                    // the next page of catalog 1 unless the last page was reached.
                    int lclickPos = clickpos.get(curUpdatePos);
                    if (lclickPos == 0){
                        // The loader is shared, so every other catalog starts over next time.
                        Collections.fill(clickpos, 0);
                        clickpos.set(curUpdatePos,lclickPos+1);
                        randomTeachBookListProtocol.load(true, titles.get(curUpdatePos), "");
                        randomTeachBookListProtocol.setRunning(false);
                    } else {
                        if (randomTeachBookListProtocol.isLastPage()){
                            ToastUtil.showMessage("没有了");
                        } else {
                            randomTeachBookListProtocol.load(false, titles.get(curUpdatePos), "");
                            randomTeachBookListProtocol.setRunning(false);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void loadData() {
        // Sections in catalog order, shared by the three callbacks below; its index matches
        // titles.
        final List<ShuWuReadModelBean> datas = new ArrayList<>();
        shuWuListenBookCatelogProtocol = new ShuWuListenBookCatelogProtocol(getActivity(), new NetWorkCallBack<List<String>>() {
            @Override
            public void onResponse(List<String> lists) {
                    // An empty catalog list ends the refresh and leaves the old titles and
                    // sections in place.
                    if(lists == null || lists.size() == 0){
                        sectionLoading = false;
                        lv_pulltolist.onRefreshComplete();
                        return;
                    }
                    // A refresh loads the catalog again, so the old titles and counters go first.
                    titles.clear();
                    clickpos.clear();
                    titles.addAll(lists);
                    for (int i = 0; i < lists.size(); i++) {
                        clickpos.add(i,0);
                    }
                // Starts the section chain at curpos, which is 0 on the first load and after a
                // refresh.
                teachBookListProtocol.load(true, titles.get(curpos), "");
                teachBookListProtocol.setRunning(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                // A failed refresh keeps the sections shown, so curpos goes back to the last.
                sectionLoading = false;
                // Example: with three sections shown curpos becomes 2, so the next end-of-list
                // event requests catalog 3; with none shown it becomes -1.
                curpos = datas.size() - 1;
                lv_pulltolist.onRefreshComplete();
                ToastUtil.showMessage("加载失败，请重试");
            }
        });
        // The catalog callback uses teachBookListProtocol, which is only assigned below, so its
        // response must arrive after loadData returns.
        if (NetUtils.isNetworkConnected()){
            sectionLoading = true;
            shuWuListenBookCatelogProtocol.load();
        }else {
            ToastUtil.showMessage("网络未链接，请检查后重试");
        }

        teachBookListProtocol = new ShuWuReadListenBookListProtocol(getActivity(), 6, new Page.NetWorkCallBack<ListenBookBean>() {
            @Override
            public void onResponse(List<ListenBookBean> listenBookBeanList) {
                ShuWuReadModelBean shuWuReadModelBean = new ShuWuReadModelBean();
                shuWuReadModelBean.setCatalog(titles.get(curpos));
                shuWuReadModelBean.setCatalogCode("");
                shuWuReadModelBean.setDatas(listenBookBeanList);

                // A response for catalog 0 starts a new list: its books also feed the banner, and
                // any sections kept from before a refresh are dropped.
                if (curpos == 0) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = listenBookBeanList;
                    mHandler.sendMessage(message);
                    datas.clear();
                }

                datas.add(shuWuReadModelBean);
                // The whole list is passed each time, so the adapter gets every section loaded so
                // far.
                listAdapter.addData(datas, true);
                // Chains the next catalog only up to index 2. Example: with 5 titles, responses at
                // curpos 0 and 1 load catalogs 1 and 2; at curpos 2 the chain stops and the rest
                // wait for the list end. With 2 titles, curpos 1 stops because 1 < 1 is false.
                sectionLoading = curpos < 2 && curpos < titles.size() - 1;
                if (sectionLoading){
                    ++curpos;
                    teachBookListProtocol.load(true, titles.get(curpos), "");
                }
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                teachBookListProtocol.setRunning(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                // The failed catalog is requested again when the end of the list is reached.
                sectionLoading = false;
                // Example: if catalog 3 fails with sections 0 to 2 shown, curpos goes back to 2,
                // so the next end-of-list event increments it to 3 and retries.
                curpos = datas.size() - 1;
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                ToastUtil.showMessage("加载失败，请重试");
            }
        });

        // A separate loader for message-3 requests, so its isLastPage state is not changed by the
        // section chain.
        randomTeachBookListProtocol = new ShuWuReadListenBookListProtocol(getActivity(),6, new Page.NetWorkCallBack<ListenBookBean>() {
            @Override
            public void onResponse(List<ListenBookBean> listenBookBeanList) {
                ShuWuReadModelBean shuWuReadModelBean = new ShuWuReadModelBean();
                shuWuReadModelBean.setCatalog(titles.get(curUpdatePos));
                shuWuReadModelBean.setDatas(listenBookBeanList);
                // A catalog not in datas yet, as after a refresh, is skipped.
                if (curUpdatePos < datas.size()) {
                    // Replaces the section instead of appending, which keeps datas aligned with
                    // titles.
                    datas.set(curUpdatePos, shuWuReadModelBean);
                    listAdapter.addData(datas, true);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    @Override
    protected void init() {

    }


}
