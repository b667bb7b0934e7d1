/*
 * Shows a pull-to-refresh list of book sections under an auto-turning banner, with one section for
 * each catalog column. The columns come from three groups joined into titles: server columns
 * fetched first, then eight book columns and six teach columns built locally. The catalog response
 * starts a chain that loads the first server sections one after another. Each later section loads
 * when the end of the list is reached; curpos names the section in flight and sectionLoading
 * allows only one load at a time. Section responses append a bean to the shared datas list, which
 * the adapter receives whole, while messages 3, 49 and 50 on mHandler reload one section in place
 * through curUpdatePos and the clickpos flags.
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
import net.drarorel.digitalroom_jiangsu.activity.ShuWuDigitalBookInfoActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadNewBookMixListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.SzzxPage;
import net.drarorel.digitalroom_jiangsu.model.DigitalBookBean;
import net.drarorel.digitalroom_jiangsu.model.Fh_DigitalCatelogBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModel_BookMixBean;
import net.drarorel.digitalroom_jiangsu.model.TeachBook;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuDigitalBookCatelogProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadBookListBackProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadDigitalBookListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.TeachBookListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.ShuWuDigitalBookViewHolder;

import okhttp3.Call;

public class ShuWuRead_BookMixFragment extends AppBaseFragment {
    /**
     * Banner in the list header; its pages are the books of the first server section.
     */
    private ConvenientBanner mPager;
    private ShuWuReadNewBookMixListAdapter listAdapter;
    private PullToRefreshListView lv_pulltolist;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwureadbooknew, container, false);
        // Inflated without a parent because it is added below as a header of the inner ListView,
        // so it scrolls with the sections.
        mHeadView = View.inflate(getActivity(), R.layout.layout_shuwureadheader, null);
        lv_pulltolist = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
        // mHandler is a field initializer, so it already exists here; the adapter is handed the
        // same handler whose cases 3, 49 and 50 reload a section.
        listAdapter = new ShuWuReadNewBookMixListAdapter(getActivity(), mHandler);
        // The list shows this view while the adapter is empty; its progress and no-data parts are
        // kept in fields.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_pulltolist.setEmptyView(emptyView);
        mPager = (ConvenientBanner) mHeadView.findViewById(R.id.cbb);
        // The header is added before setAdapter, the order that older ListView versions require
        // for header views.
        lv_pulltolist.getRefreshableView().addHeaderView(mHeadView);
        lv_pulltolist.setAdapter(listAdapter);
        return mView;
    }

    @Override
    protected void setListener() {
        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes banners, which the handler replaces with the first server
                // section's books each time that section loads.
                DigitalBookBean digitalBookBean = banners.get(position);
                ShuWuDigitalBookInfoActivity.startActivity(getActivity(), digitalBookBean.getBookId());
            }
        });
        // Pull-down only; reaching the end of the list is handled by the last-item listener below
        // rather than by a pull-up gesture.
        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltolist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    // The pull has already put the list into the refreshing state, so it is ended
                    // before returning.
                    lv_pulltolist.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // curpos is reset after the network check, so an offline refresh keeps it in step
                // with the sections shown.
                curpos = 0;
                sectionLoading = true;
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The catalog reload restarts the whole chain; the old sections stay in datas
                // until the first section's response clears it.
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
                // At the last section, or with no catalog loaded, nothing more is fetched and
                // pulling is re-enabled. Otherwise the next section loads, and MANUAL_REFRESH_ONLY
                // blocks pulling while the indicator shows; each append callback restores
                // PULL_FROM_START.
                if (curpos >= titles.size() - 1) {
                    lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else if (!sectionLoading) {
                    sectionLoading = true;
                    curpos++;
                    lv_pulltolist.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltolist.setRefreshing(false);
                    LogUtil.e("curpos::" + curpos + " titles:" + titles.get(curpos));
                    // contains finds a match because titles holds the very objects of bookcatelog
                    // and teachbookarray, so a hit tells which local group the section belongs to;
                    // anything not found is loaded as a server column.
                    if (bookcatelog.contains(titles.get(curpos))) {
                        shuWuReadBookListProtocol.load(true, titles.get(curpos).getColumnId(), "");
                        shuWuReadBookListProtocol.setRunning(false);
                    } else if (teachbookarray.contains(titles.get(curpos))) {
                        LogUtil.e("进入了curpos::" + curpos);
                        teachBookByListenListProtocol.load(true, titles.get(curpos).getColumnId(), 0, "", "", "");
                        teachBookByListenListProtocol.setRunning(false);
                    } else {
                        teachBookListProtocol.load(true, titles.get(curpos).getColumnId());
                        teachBookListProtocol.setRunning(false);

                    }
                }

            }
        });
    }

    @Override
    protected void init() {

    }

    /**
     * Position in titles of the section being loaded or most recently appended; the append
     * callbacks read it to label their results.
     */
    private int curpos = 0;
    /**
     * Position of the section a reload message targets; only the random loaders' callbacks read
     * it, so an in-place reload leaves curpos alone.
     */
    private int curUpdatePos = 0;
    /**
     * True while the catalog or a section load is in flight; while it is set the last-item
     * listener starts nothing.
     */
    private boolean sectionLoading = false;
    private List<Fh_DigitalCatelogBean> titles = new ArrayList<>();
    /**
     * One flag per entry in titles: 0 means the next reload click for that section starts at page
     * one, and 1 means it asks for the next page. At most one entry is nonzero, because each first
     * click clears all the others.
     */
    private List<Integer> clickpos = new ArrayList<>();
    private ShuWuDigitalBookCatelogProtocol shuWuDigitalBookCatelogProtocol;
    private ShuWuReadDigitalBookListProtocol teachBookListProtocol;
    private ShuWuReadBookListBackProtocol shuWuReadBookListProtocol;
    private TeachBookListProtocol teachBookByListenListProtocol;
    /**
     * The random loaders are separate objects of the same types as the append loaders, so their
     * load(false) and isLastPage calls follow only the reload clicks.
     */
    private TeachBookListProtocol randomTeachBookByListenListProtocol;
    private ShuWuReadDigitalBookListProtocol randomTeachBookListProtocol;
    private ShuWuReadBookListBackProtocol randomBookListProtocol;
    private List<DigitalBookBean> banners = new ArrayList<>();

    /**
     * Paired by index with bookcodes: entry i becomes a local column named booktitles[i] with id
     * bookcodes[i]; both arrays hold eight entries.
     */
    private String[] booktitles = {"种植技术", "养殖技术", "经济与工程", "寻医问药", "文学艺术",
            "教育与培训", "党政法规", "百姓生活"};
    private String[] bookcodes = {"A", "B", "C", "D", "E", "F", "G", "H"};
    /**
     * Paired by index in the same way with teachbookcodes; both arrays hold six entries.
     */
    private String[] teachbooktitles = {"农业生产篇", "生态建设篇", "政策法规篇", "时尚生活篇", "健康管理篇", "物候气象篇"};
    private String[] teachbookcodes = {"A", "B", "C", "E", "I", "J"};
    /**
     * Filled in loadData; titles holds these same objects after the server columns.
     */
    List<Fh_DigitalCatelogBean> bookcatelog = new ArrayList<>();
    List<Fh_DigitalCatelogBean> teachbookarray = new ArrayList<>();

    @Override
    protected void loadData() {
        // Section beans in titles order, shared by every callback below and passed whole to the
        // adapter on each change, so datas[i] is the section for titles[i].
        final List datas = new ArrayList();

        for (int i = 0; i < booktitles.length; i++) {
            Fh_DigitalCatelogBean shuWuReadCatelog = new Fh_DigitalCatelogBean();
            shuWuReadCatelog.setColumnName(booktitles[i]);
            shuWuReadCatelog.setColumnId(bookcodes[i]);
            bookcatelog.add(shuWuReadCatelog);
        }
        for (int i = 0; i < teachbooktitles.length; i++) {
            Fh_DigitalCatelogBean shuWuReadCatelog = new Fh_DigitalCatelogBean();
            shuWuReadCatelog.setColumnName(teachbooktitles[i]);
            shuWuReadCatelog.setColumnId(teachbookcodes[i]);
            teachbookarray.add(shuWuReadCatelog);
        }
        shuWuDigitalBookCatelogProtocol = new ShuWuDigitalBookCatelogProtocol(getActivity(), new NetWorkCallBack<List<Fh_DigitalCatelogBean>>() {
            @Override
            public void onResponse(List<Fh_DigitalCatelogBean> strings) {
                // Only a non-empty catalog starts the section loads.
                sectionLoading = strings != null && strings.size() != 0;
                if (strings != null) {
                    if (strings.size() != 0) {
                        // A refresh loads the catalog again, so the old titles and counters go first.
                        titles.clear();
                        clickpos.clear();
                        // With 5 server columns, titles holds 5 + 8 + 6 = 19 entries.
                        titles.addAll(strings);
                        titles.addAll(bookcatelog);
                        titles.addAll(teachbookarray);
                        for (int i = 0; i < titles.size(); i++) {
                            clickpos.add(i, 0);
                        }
                        // The two counts tell the adapter where the local book columns and the
                        // teach columns start in titles; with 5 server columns they are 5 and 13.
                        listAdapter.setDigital_num(strings.size());
                        listAdapter.setDigital_num1(strings.size() + bookcatelog.size());
                        // curpos is 0 here on the first load and after each refresh, so the chain
                        // starts at the first server column.
                        teachBookListProtocol.load(true, titles.get(curpos).getColumnId());
                        teachBookListProtocol.setRunning(false);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A failed refresh keeps the sections shown, so curpos goes back to the last.
                sectionLoading = false;
                // Before any section has loaded, datas is empty and curpos becomes -1; with titles
                // also empty, the last-item listener then only resets the pull mode.
                curpos = datas.size() - 1;
                lv_pulltolist.onRefreshComplete();
                ToastUtil.showMessage("加载失败，请重试");
            }
        });
        // Without a network nothing is requested and sectionLoading stays false, so the catalog
        // loads only after a later pull-to-refresh.
        if (NetUtils.isNetworkConnected()) {
            sectionLoading = true;
            shuWuDigitalBookCatelogProtocol.load();
        } else {
            ToastUtil.showMessage("网络未链接，请检查后重试");
        }

        // Loads server columns and tags each result with digital 0.
        teachBookListProtocol = new ShuWuReadDigitalBookListProtocol(getActivity(), 6, new SzzxPage.NetWorkCallBack<DigitalBookBean>() {
            @Override
            public void onResponse(List<DigitalBookBean> list) {
                ShuWuReadModel_BookMixBean shuWuReadModel_BookBean = new ShuWuReadModel_BookMixBean();
                shuWuReadModel_BookBean.setDigital(0);
                shuWuReadModel_BookBean.setCatalog(titles.get(curpos).getColumnName());
                shuWuReadModel_BookBean.setCatalogCode(titles.get(curpos).getColumnId());
                shuWuReadModel_BookBean.setDatas(list);
                // The first server section also supplies the banner pages, posted to the handler.
                // Clearing datas here is what drops the previous sections after a refresh, so the
                // new first section lands at index 0.
                if (curpos == 0) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = list;
                    mHandler.sendMessage(message);
                    datas.clear();
                }
                datas.add(shuWuReadModel_BookBean);
                listAdapter.addData(datas, true);
                // Chains the server columns among the first four sections (positions 0 to 3): each
                // response starts the next load, so they arrive one after another rather than in
                // parallel. Later sections, and the local columns, load only when the end of the
                // list is reached.
                sectionLoading = curpos < 3 && curpos < titles.size() - bookcatelog.size() - teachbookarray.size() - 1;
                // With 5 server columns, the chain loads positions 0, 1, 2 and 3 and stops when 3
                // < 3 fails; with 2 columns it loads 0 and 1 and stops when 1 < 1 fails.
                if (sectionLoading) {
                    curpos++;
                    teachBookListProtocol.load(true, titles.get(curpos).getColumnId());
                }
                // Ends the loading indicator and restores pull-down, which the last-item listener
                // had switched to MANUAL_REFRESH_ONLY.
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                teachBookListProtocol.setRunning(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                // The failed section is requested again when the end of the list is reached.
                sectionLoading = false;
                // With four sections in datas and the fifth failing, curpos drops from 4 to 3, so
                // the next end-of-list step sets it back to 4.
                curpos = datas.size() - 1;
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                ToastUtil.showMessage("加载失败，请重试");
            }
        });

        // Loads the local book columns and tags each result with digital 1.
        shuWuReadBookListProtocol = new ShuWuReadBookListBackProtocol(getActivity(), new Page.NetWorkCallBack<ShuWuReadBookBean>() {
            @Override
            public void onResponse(List<ShuWuReadBookBean> list) {
                ShuWuReadModel_BookMixBean shuWuReadModel_BookBean = new ShuWuReadModel_BookMixBean();
                shuWuReadModel_BookBean.setDigital(1);
                shuWuReadModel_BookBean.setCatalog(titles.get(curpos).getColumnName());
                shuWuReadModel_BookBean.setCatalogCode(titles.get(curpos).getColumnId());
                shuWuReadModel_BookBean.setDatas(list);
                datas.add(shuWuReadModel_BookBean);
                listAdapter.addData(datas, true);
                // This loader never chains to the next section, so the flag is cleared at once and
                // the next end-of-list step can continue.
                sectionLoading = false;
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                shuWuReadBookListProtocol.setRunning(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                // The failed section is requested again when the end of the list is reached.
                sectionLoading = false;
                curpos = datas.size() - 1;
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                ToastUtil.showMessage("加载失败，请重试");
            }
        });
        // Reload loader for server sections, driven by case 49; its result lands at curUpdatePos
        // rather than curpos.
        randomTeachBookListProtocol = new ShuWuReadDigitalBookListProtocol(getActivity(), 6, new SzzxPage.NetWorkCallBack<DigitalBookBean>() {
            @Override
            public void onResponse(List<DigitalBookBean> list) {
                ShuWuReadModel_BookMixBean shuWuReadModel_BookBean = new ShuWuReadModel_BookMixBean();
                shuWuReadModel_BookBean.setDigital(0);
                shuWuReadModel_BookBean.setCatalog(titles.get(curUpdatePos).getColumnName());
                shuWuReadModel_BookBean.setCatalogCode(titles.get(curUpdatePos).getColumnId());
                shuWuReadModel_BookBean.setDatas(list);
                // Replaces the entry in place instead of appending. This relies on datas[i]
                // holding the section for titles[i], which holds because sections are appended
                // strictly in curpos order starting from 0. A section not in datas yet, as after
                // a refresh, is skipped.
                if (curUpdatePos < datas.size()) {
                    datas.set(curUpdatePos, shuWuReadModel_BookBean);
                    listAdapter.addData(datas, true);
                }

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // Reload loader for local book sections, driven by case 3, with the same in-place
        // replacement.
        randomBookListProtocol = new ShuWuReadBookListBackProtocol(getActivity(), new Page.NetWorkCallBack<ShuWuReadBookBean>() {
            @Override
            public void onResponse(List<ShuWuReadBookBean> list) {
                ShuWuReadModel_BookMixBean shuWuReadModel_BookBean = new ShuWuReadModel_BookMixBean();
                shuWuReadModel_BookBean.setDigital(1);
                shuWuReadModel_BookBean.setCatalog(titles.get(curUpdatePos).getColumnName());
                shuWuReadModel_BookBean.setCatalogCode(titles.get(curUpdatePos).getColumnId());
                shuWuReadModel_BookBean.setDatas(list);
                if (curUpdatePos < datas.size()) {
                    datas.set(curUpdatePos, shuWuReadModel_BookBean);
                    listAdapter.addData(datas, true);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // Loads the teach columns and tags each result with digital 2; like the book loader, it
        // ends the load instead of chaining.
        teachBookByListenListProtocol = new TeachBookListProtocol(getActivity(), 6, 1,
                new Page.NetWorkCallBack<TeachBook>() {
                    @Override
                    public void onResponse(List<TeachBook> list) {
                        ShuWuReadModel_BookMixBean shuWuReadModel_BookBean = new ShuWuReadModel_BookMixBean();
                        shuWuReadModel_BookBean.setDigital(2);
                        shuWuReadModel_BookBean.setCatalog(titles.get(curpos).getColumnName());
                        shuWuReadModel_BookBean.setCatalogCode(titles.get(curpos).getColumnId());
                        shuWuReadModel_BookBean.setDatas(list);
                        datas.add(shuWuReadModel_BookBean);
                        listAdapter.addData(datas, true);
                        sectionLoading = false;
                        lv_pulltolist.onRefreshComplete();
                        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        teachBookByListenListProtocol.setRunning(false);

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The failed section is requested again when the end of the list is reached.
                        sectionLoading = false;
                        curpos = datas.size() - 1;
                        lv_pulltolist.onRefreshComplete();
                        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        ToastUtil.showMessage("加载失败，请重试");
                    }
                });
        // Reload loader for teach sections, driven by case 50, replacing the entry at
        // curUpdatePos.
        randomTeachBookByListenListProtocol = new TeachBookListProtocol(getActivity(), 6, 1,
                new Page.NetWorkCallBack<TeachBook>() {
                    @Override
                    public void onResponse(List<TeachBook> list) {
                        ShuWuReadModel_BookMixBean shuWuReadModel_BookBean = new ShuWuReadModel_BookMixBean();
                        shuWuReadModel_BookBean.setDigital(2);
                        shuWuReadModel_BookBean.setCatalog(titles.get(curUpdatePos).getColumnName());
                        shuWuReadModel_BookBean.setCatalogCode(titles.get(curUpdatePos).getColumnId());
                        shuWuReadModel_BookBean.setDatas(list);
                        if (curUpdatePos < datas.size()) {
                            datas.set(curUpdatePos, shuWuReadModel_BookBean);
                            listAdapter.addData(datas, true);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });

    }

    private View mView;
    private View mHeadView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mProgressView;
    private View mNoDataView;

    /**
     * Case 2 comes from the first server section's response; cases 3, 49 and 50 carry the position
     * of the section to reload.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // The click listener on mPager reads this same list, so page positions match
                    // the entries it opens.
                    banners = (List<DigitalBookBean>) msg.obj;
                    mPager.setPages(new CBViewHolderCreator<ShuWuDigitalBookViewHolder>() {
                        @Override
                        public ShuWuDigitalBookViewHolder createHolder() {
                            return new ShuWuDigitalBookViewHolder();
                        }
                    }, banners).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select});
                    break;
                // obj carries the section position. The first click for a section, and the first
                // after another section's, starts from page one (load(true)). Later clicks ask for
                // the next page, and show a toast instead once isLastPage reports the end. The
                // result replaces that section in datas.
                case 3:
                    curUpdatePos = (int) msg.obj;
                    // Example: clicking section 8 twice gives page one and then page two; a click
                    // on section 9 in between clears section 8's flag, so its next click starts at
                    // page one again.
                    int clickposCurpos = clickpos.get(curUpdatePos);
                    if (clickposCurpos == 0) {
                        // The loader is shared, so every other section starts over next time.
                        Collections.fill(clickpos, 0);
                        clickpos.set(curUpdatePos, clickposCurpos + 1);
                        randomBookListProtocol.load(true, titles.get(curUpdatePos).getColumnId(), "");
                        randomBookListProtocol.setRunning(false);
                    } else {
                        // This branch runs only when the loader's previous request was for this
                        // same section, because a click on any other section would have cleared
                        // the flag, so isLastPage refers to this section's pages.
                        if (randomBookListProtocol.isLastPage()) {
                            ToastUtil.showMessage("没有了");
                            return;
                        }
                        randomBookListProtocol.load(false, titles.get(curUpdatePos).getColumnId(), "");
                        randomBookListProtocol.setRunning(false);

                    }
                    break;
                case 49:
                    // Same flow as case 3, for a server section, using
                    // randomTeachBookListProtocol.
                    curUpdatePos = (int) msg.obj;
                    int clickposCurpos1 = clickpos.get(curUpdatePos);
                    if (clickposCurpos1 == 0) {
                        // The loader is shared, so every other section starts over next time.
                        Collections.fill(clickpos, 0);
                        clickpos.set(curUpdatePos, clickposCurpos1 + 1);
                        randomTeachBookListProtocol.load(true, titles.get(curUpdatePos).getColumnId());
                        randomTeachBookListProtocol.setRunning(false);

                    } else {

                        if (randomTeachBookListProtocol.isLastPage()) {
                            ToastUtil.showMessage("没有了");
                            return;
                        }
                        randomTeachBookListProtocol.load(false, titles.get(curUpdatePos).getColumnId());
                        randomTeachBookListProtocol.setRunning(false);

                    }
                    break;
                case 50:
                    // Same flow as case 3, for a teach section, using
                    // randomTeachBookByListenListProtocol.
                    curUpdatePos = (int) msg.obj;
                    int clickposCurpos2 = clickpos.get(curUpdatePos);
                    if (clickposCurpos2 == 0) {
                        // The loader is shared, so every other section starts over next time.
                        Collections.fill(clickpos, 0);
                        clickpos.set(curUpdatePos, clickposCurpos2 + 1);
                        randomTeachBookByListenListProtocol.load(true, titles.get(curUpdatePos).getColumnId(), 0, "", "", "");
                        randomTeachBookByListenListProtocol.setRunning(false);
                    } else {
                        if (randomTeachBookByListenListProtocol.isLastPage()) {
                            ToastUtil.showMessage("没有了");
                            return;
                        }
                        randomTeachBookByListenListProtocol.load(false, titles.get(curUpdatePos).getColumnId(), 0, "", "", "");
                        randomTeachBookByListenListProtocol.setRunning(false);
                    }
                    break;


            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Turns the banner every 2000 ms; onPause stops it, so it turns only while the fragment is
        // resumed.
        mPager.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPager.stopTurning();

    }
}
