/*
 * Shows a pull-to-refresh list of digital-book columns under a turning banner that is built from
 * the first column's books. loadData creates three loaders. The catalog response fills titles and
 * clickpos and starts teachBookListProtocol at curpos. Each response from that loader appends one
 * column to the captured datas list and chains on to the next column, up to index 3. Further
 * columns load one at a time when the end of the list is reached, while column taps in the adapter
 * post message 3 so that one column is paged through randomTeachBookListProtocol and swapped into
 * datas by index.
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
import net.drarorel.digitalroom_jiangsu.activity.X5WebViewActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadDigitalBookListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.SzzxPage;
import net.drarorel.digitalroom_jiangsu.model.DigitalBookBean;
import net.drarorel.digitalroom_jiangsu.model.Fh_DigitalCatelogBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuDigitalBookCatelogProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadDigitalBookListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.ShuWuDigitalBookViewHolder;

import okhttp3.Call;

public class ShuWuRead_DigitalBookFragment extends AppBaseFragment {

    /**
     * Index into titles of the column last requested by teachBookListProtocol; its response reads
     * this to label the data, so it must not change while a request is out.
     */
    private int curpos = 0;
    /**
     * Index of the column being paged by the single-column loader; set from message 3 and read
     * when that loader responds.
     */
    private int curUpdatePos = 0;
    /**
     * True while the catalog or a column chain is loading; onLastItemVisible starts nothing while
     * it is set.
     */
    private boolean sectionLoading = false;
    private List<Fh_DigitalCatelogBean> titles = new ArrayList<>();
    /**
     * Per-column counters kept parallel to titles; each non-empty catalog rebuilds them with one
     * zero per title.
     */
    private List<Integer> clickpos = new ArrayList<>();
    /**
     * Books of the first column; banner click positions index into this list.
     */
    private List<DigitalBookBean> banners = new ArrayList<>();
    private View mProgressView;
    private View mView;
    private View mNoDataView;
    private PullToRefreshListView lv_pulltolist;
    private ShuWuReadDigitalBookListAdapter listAdapter;
    private View mHeadView;

    private ConvenientBanner mPager;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    private ShuWuReadDigitalBookListProtocol teachBookListProtocol;

    private ShuWuReadDigitalBookListProtocol randomTeachBookListProtocol;

    /**
     * Message 2 carries a book list for the banner, and message 3 carries a column index sent
     * through the handler given to the adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // Replacing the field as well as the pages keeps banner clicks indexing the
                    // list now shown.
                    banners = (List<DigitalBookBean>) msg.obj;
                    mPager.setPages(new CBViewHolderCreator<ShuWuDigitalBookViewHolder>() {
                        @Override
                        public ShuWuDigitalBookViewHolder createHolder() {
                            return new ShuWuDigitalBookViewHolder();
                        }
                    }, banners).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select});
                    break;
                case 3:
                    //点击刷新该栏目（第一次重新加载，之后加载下一页）
                    curUpdatePos = (int) msg.obj;
                    // Example: with clickpos [0,2,0] and a tap on column 2, count is 0, so the
                    // list becomes [0,0,1] and page one of column 2 loads; a second tap on column
                    // 2 finds 1 and asks for the next page.
                    int count = clickpos.get(curUpdatePos);
                    if (count == 0) {
                        // The loader is shared, so every other column starts over next time.
                        Collections.fill(clickpos, 0);
                        clickpos.set(curUpdatePos, ++count);
                        randomTeachBookListProtocol.load(true, titles.get(curUpdatePos).getColumnId());
                        randomTeachBookListProtocol.setRunning(false);
                    } else {
                        // A non-zero count means this column was the last one the shared loader
                        // fetched, because any first tap elsewhere zeroes every counter, so
                        // isLastPage refers to this column.
                        if (randomTeachBookListProtocol.isLastPage()) {//是否是最后一页
                            ToastUtil.showMessage("没有了");
                        } else {
                            randomTeachBookListProtocol.load(false, titles.get(curUpdatePos).getColumnId());
                            randomTeachBookListProtocol.setRunning(false);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        mPager.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止轮播
        mPager.stopTurning();
    }


    @Override
    protected View initView(LayoutInflater inflater,
                            ViewGroup container,
                            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwureadbooknew, container, false);
        // The header is inflated with no parent and added to the inner ListView, so the banner
        // scrolls with the columns.
        mHeadView = View.inflate(getActivity(), R.layout.layout_shuwureadheader, null);
        lv_pulltolist = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
        listAdapter = new ShuWuReadDigitalBookListAdapter(getActivity(), mHandler);
        // The empty view holds both a progress area and a no-data area, which the list shows when
        // the adapter has no rows.
        View view = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);
        lv_pulltolist.setEmptyView(view);
        mPager = (ConvenientBanner) mHeadView.findViewById(R.id.cbb);

        // Added before setAdapter, which older ListView versions require for header views.
        lv_pulltolist.getRefreshableView().addHeaderView(mHeadView);
        lv_pulltolist.setAdapter(listAdapter);
        return mView;
    }

    @Override
    protected void setListener() {

        mPager.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes banners, the list from the latest message 2.
                DigitalBookBean digitalBookBean = banners.get(position);
                // Opens the book's detail page in the web view, with the book id as the last query
                // value.
                X5WebViewActivity.startActivity(getActivity(), "https://bookshop.example/WX_jiangsu/TSFHDetail?hideFooter=true&menuFlag=shuwu&id=" + digitalBookBean.getBookId(), "show");
            }
        });


        // Only pull-down refresh is enabled; more columns come from the last-item listener, not
        // from a pull-up.
        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltolist.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Without network the refresh is ended at once so the indicator does not stay up.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltolist.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Reset after the network check so the next catalog response reloads from the
                // first column.
                curpos = 0;
                sectionLoading = true;
                // 更新显示的label
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                //刷新数据重新加载全部数据
                // 显示最后更新的时间
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The catalog response restarts the column chain at curpos, which is now 0.
                shuWuDigitalBookCatelogProtocol.load();
            }
        });


        lv_pulltolist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                //所有栏目都已加载
                if (curpos >= titles.size() - 1) {
                    lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Repeated last-item events while a chain or refresh runs would otherwise move
                // curpos past a column whose response has not arrived.
                if (sectionLoading) {
                    return;
                }
                sectionLoading = true;
                curpos++;

                //加载下一个栏目
                lv_pulltolist.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_pulltolist.setRefreshing(false);

                // Requests the first page of the new column; its response is appended at curpos.
                teachBookListProtocol.load(true, titles.get(curpos).getColumnId());
                teachBookListProtocol.setRunning(false);
            }
        });
    }

    /**
     * Created in loadData and reused by every pull refresh.
     */
    private ShuWuDigitalBookCatelogProtocol shuWuDigitalBookCatelogProtocol;

    @Override
    protected void loadData() {
        //刷新整个数据
        final List<ShuWuReadModelBean> datas = new ArrayList<>();
        shuWuDigitalBookCatelogProtocol = new ShuWuDigitalBookCatelogProtocol(getActivity(),
                new NetWorkCallBack<List<Fh_DigitalCatelogBean>>() {
                    @Override
                    public void onResponse(List<Fh_DigitalCatelogBean> strings) {
                        // A null or empty catalog keeps the previous titles and counters,
                        // starts no column load and ends the refresh.
                        if (strings != null && strings.size() != 0) {
                            titles.clear();
                            clickpos.clear();
                            titles.addAll(strings);
                            //记录各栏目的点击次数
                            for (int i = 0; i < strings.size(); i++) {
                                clickpos.add(i, 0);
                            }
                            // Starts the chain at curpos, which is 0 on first load and after a
                            // pull refresh.
                            teachBookListProtocol.load(true, titles.get(curpos).getColumnId());
                            teachBookListProtocol.setRunning(false);
                        } else {
                            sectionLoading = false;
                            lv_pulltolist.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed refresh keeps the columns shown, so curpos goes back to the last.
                        sectionLoading = false;
                        // Example: with four columns shown, curpos becomes 3 and the next
                        // end-of-list event requests column 4; with none shown it becomes -1, so a
                        // non-empty catalog restarts at column 0.
                        curpos = datas.size() - 1;
                        lv_pulltolist.onRefreshComplete();
                        ToastUtil.showMessage("加载失败，请重试");
                    }
                });

        if (NetUtils.isNetworkConnected()) {
            // Set before the request so that end-of-list events wait for the catalog.
            sectionLoading = true;
            shuWuDigitalBookCatelogProtocol.load();
        } else {
            ToastUtil.showMessage("网络未链接，请检查后重试");
        }


        teachBookListProtocol = new ShuWuReadDigitalBookListProtocol(getActivity(),
                3, new SzzxPage.NetWorkCallBack<DigitalBookBean>() {
            @Override
            public void onResponse(List<DigitalBookBean> list) {
                ShuWuReadModelBean shuWuReadModelBean = new ShuWuReadModelBean();
                shuWuReadModelBean.setCatalog(titles.get(curpos).getColumnName());
                shuWuReadModelBean.setCatalogCode(titles.get(curpos).getColumnId());
                shuWuReadModelBean.setDatas(list);
                //第一个栏目同时作为轮播图
                if (curpos == 0) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = list;
                    mHandler.sendMessage(message);
                    datas.clear();
                }
                datas.add(shuWuReadModelBean);
                // The whole list is handed to the adapter on every response, not only the new
                // column.
                listAdapter.addData(datas, true);

                //依次加载前几个栏目
                sectionLoading = curpos < 3 && curpos < titles.size() - 1;
                if (sectionLoading) {
                    curpos = curpos + 1;
                    teachBookListProtocol.load(true, titles.get(curpos).getColumnId());
                }

                // Runs after every response, even mid-chain, so the pull indicator ends when the
                // first column arrives.
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                teachBookListProtocol.setRunning(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                // The failed column is requested again when the end of the list is reached.
                sectionLoading = false;
                // Example: if column 2 fails after columns 0 and 1 were added, curpos falls back
                // to 1 and the next end-of-list event asks for column 2 again.
                curpos = datas.size() - 1;
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                ToastUtil.showMessage("加载失败，请重试");
            }
        });


        //刷新单个栏目数据
        randomTeachBookListProtocol = new ShuWuReadDigitalBookListProtocol(getActivity(),
                3, new SzzxPage.NetWorkCallBack<DigitalBookBean>() {

            @Override
            public void onResponse(List<DigitalBookBean> strings) {
                ShuWuReadModelBean shuWuReadModelBean = new ShuWuReadModelBean();
                // Labels come from titles at curUpdatePos as it stands when the response arrives.
                shuWuReadModelBean.setCatalog(titles.get(curUpdatePos).getColumnName());
                shuWuReadModelBean.setCatalogCode(titles.get(curUpdatePos).getColumnId());
                shuWuReadModelBean.setDatas(strings);
                // Replaces in place by column index, which relies on datas having been filled in
                // titles order. A column not in datas yet, as after a refresh, is skipped.
                if (curUpdatePos < datas.size()) {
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
