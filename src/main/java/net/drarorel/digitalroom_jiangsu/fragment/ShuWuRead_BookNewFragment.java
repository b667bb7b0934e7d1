/*
 * Shows book catalogs as sections of a pull-to-refresh list, with an auto-turning banner of the
 * first catalog's books at the top. One loader fetches catalogs in the order of codes. Sections 0
 * to 3 chain from each response, and each later section is fetched when the end of the list
 * becomes visible, up to the last code. A second loader handles per-section requests that arrive
 * at the handler as message 3 and replaces that section's books in place. The callbacks of both
 * loaders share the local section list, the index curpos and the sectionLoading flag.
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
import net.drarorel.digitalroom_jiangsu.activity.X5WebViewActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadNewBookListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadModelBean;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadBookListBackProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.ShuWuReadBookViewHolder;

import okhttp3.Call;

public class ShuWuRead_BookNewFragment extends AppBaseFragment {

    private ShuWuReadBookListBackProtocol shuWuReadBookListProtocol;
    private ShuWuReadBookListBackProtocol randomBookListProtocol;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    private PullToRefreshListView lv_pulltolist;
    private ShuWuReadNewBookListAdapter listAdapter;
    private View mHeadView;
    private ConvenientBanner mPager;
    private View mView;
    /**
     * Index into codes and titles of the catalog the main loader last requested; its callbacks
     * read it to label the response, so it must not change while a load is running.
     */
    private int curpos = 0;
    /**
     * Index of the section the random loader is fetching, set from message 3 and read by that
     * loader's response.
     */
    private int curUpdatePos = 0;
    /**
     * True while the main loader is fetching a section; the end-of-list listener starts no load
     * while it is set.
     */
    private boolean sectionLoading = false;
    private String catalogCode = "";
    private String keyword = "";
    private String curtitle = "";

    //加载动画
    private View mProgressView;
    //没有数据时显示的View
    private View mNoDataView;
    //没有数据时TextView
    private TextView mNoDataTextView;
    //没有数据时显示的ImageView
    private ImageView mNoDataImageView;

    /**
     * titles and codes are parallel: index i in each names the same catalog, and their length of 8
     * bounds curpos and curUpdatePos.
     */
    private String[] titles = new String[]{"种植技术", "养殖技术", "经济与工程", "寻医问药", "文学艺术", "教育与培训", "党政法规", "百姓生活"};
    private String[] codes = new String[]{"A", "B", "C", "D", "E", "F", "G", "H"};
    /**
     * Tap count per section; a nonzero entry means the next tap on that section asks for the
     * following page instead of the first.
     */
    private int[] clickpos = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Set only from message 2, so it always holds the first catalog's books; the banner click
     * listener indexes it by banner position.
     */
    private List<ShuWuReadBookBean> banners = new ArrayList<ShuWuReadBookBean>();
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent only by the main loader's response for index 0; the banner pages are
                // rebuilt from that list with a centred two-drawable indicator.
                case 2:
                    banners = (List<ShuWuReadBookBean>) msg.obj;
                    mPager.setPages(
                            new CBViewHolderCreator<ShuWuReadBookViewHolder>() {
                                @Override
                                public ShuWuReadBookViewHolder createHolder() {
                                    return new ShuWuReadBookViewHolder();
                                }
                            }, banners)
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select});

                    break;
                case 3:
                    // msg.obj must be an Integer in 0..7, since it indexes clickpos, codes and
                    // titles directly.
                    curUpdatePos = (int) msg.obj;
                    // Example: a first tap on section 2 loads page one of "C" and leaves clickpos
                    // as {0,0,1,0,0,0,0,0}. Tapping 2 again asks for the next page. Tapping 5
                    // afterwards finds clickpos[5] at 0 and starts over from page one of "F".
                    if (clickpos[curUpdatePos] == 0) {
                        // The loader is shared, so every other section starts over next time.
                        clickpos = new int[]{0, 0, 0, 0, 0, 0, 0, 0};
                        clickpos[curUpdatePos]++;
                        catalogCode = codes[curUpdatePos];
                        curtitle = titles[curUpdatePos];
                        randomBookListProtocol.load(true, catalogCode, "");
                        randomBookListProtocol.setRunning(false);
                    } else {
                        // Once the random loader reports its last page, further taps on this
                        // section only show a toast and send no request.
                        if (randomBookListProtocol.isLastPage()) {
                            ToastUtil.showMessage("没有了");
                            return;
                        }
                        catalogCode = codes[curUpdatePos];
                        curtitle = titles[curUpdatePos];
                        randomBookListProtocol.load(false, codes[curUpdatePos], "");
                        randomBookListProtocol.setRunning(false);
                    }
                    break;
            }
        }
    };


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so the list, adapter, empty view and
        // header are built once per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_shuwureadbooknew, container, false);
            lv_pulltolist = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
            listAdapter = new ShuWuReadNewBookListAdapter(getActivity(), mHandler);
            View view = View.inflate(getActivity(), R.layout.layout_empty_view, null);
            mProgressView = view.findViewById(R.id.rl_progress);
            mNoDataView = view.findViewById(R.id.ll_data);
            mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
            mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);
            lv_pulltolist.setEmptyView(view);
            mHeadView = View.inflate(getActivity(), R.layout.layout_shuwureadheader, null);
            mPager = (ConvenientBanner) mHeadView.findViewById(R.id.cbb);
            // The header is added before setAdapter, which older ListView versions require for
            // headers to appear.
            lv_pulltolist.getRefreshableView().addHeaderView(mHeadView);
            lv_pulltolist.setAdapter(listAdapter);
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A View can have only one parent. Detaching the cached view here lets initView return it
        // again without the new container throwing.
        if (mView != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    @Override
    protected void setListener() {
        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ShuWuReadBookBean bookBean = banners.get(position);
                // The browse event is logged only for a logged-in user. It passes the first
                // catalog's code and title because banners comes only from section 0.
                if (UserDao.getInstance().isHenanLogin()) {
                    String userName = UserDao.getInstance().getHeNanUser().getUserName();
                    backGroundTongjiProtocol.load(userName, "浏览", "图书", "资源中心",
                            bookBean.getFileName(), bookBean.getTitle(), codes[0], titles[0], "");
                }
                // File name and title are URI-encoded, so characters such as & or spaces stay
                // inside their own query parameters.
                X5WebViewActivity.startActivity(getActivity(),
                        "http://shuwu.example/wap_neimenggu/KPTS_Detail?tsid="
                                + Uri.encode(bookBean.getFileName()) + "&title=" + Uri.encode(bookBean.getTitle()), "show");
            }
        });

        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltolist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 网络断开时提示
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltolist.onRefreshComplete();// 设置刷新结束
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());

                } else {
                    // A refresh restarts at section 0. The response for 0 clears the section list
                    // and resets the banner, and the chain then reloads sections 1 to 3.
                    curpos = 0;
                    sectionLoading = true;
                    String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    //下拉刷新
                    shuWuReadBookListProtocol.load(true, codes[curpos], keyword);
                    shuWuReadBookListProtocol.setRunning(false);
                }
            }
        });
        lv_pulltolist.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    // At index 7 every catalog has been requested, so only pull-from-start refresh
                    // remains.
                    if (curpos == titles.length - 1) {
                        lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        return;
                    } else if (!sectionLoading) {
                        sectionLoading = true;
                        curpos++;
                        // The list is switched to manual-refresh mode and set refreshing while the
                        // next section loads; onResponse or onError restores PULL_FROM_START.
                        lv_pulltolist.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        lv_pulltolist.setRefreshing(false);
                        catalogCode = codes[curpos];
                        //加载更多
                        shuWuReadBookListProtocol.load(
                                true,
                                catalogCode,
                                keyword);
                        shuWuReadBookListProtocol.setRunning(false);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(
                getActivity(),
                new NetWorkCallBack<String>() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String s) {

                    }
                }
        );
        // Sections handed to the adapter in load order. It is shared by both loaders' callbacks,
        // and the random loader replaces entries in it by catalog index.
        final List<ShuWuReadModelBean> datas = new ArrayList<ShuWuReadModelBean>();
        shuWuReadBookListProtocol = new ShuWuReadBookListBackProtocol(getActivity(), new Page.NetWorkCallBack<ShuWuReadBookBean>() {
            @Override
            public void onResponse(List<ShuWuReadBookBean> list1) {
                ShuWuReadModelBean mode = new ShuWuReadModelBean();
                mode.setCatalog(titles[curpos]);
                mode.setCatalogCode(codes[curpos]);
                mode.setDatas(list1);
                // Only the response for the first catalog feeds the banner and empties the list,
                // so a refresh replaces the sections instead of appending after the old ones.
                if (curpos == 0) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = list1;
                    mHandler.sendMessage(message);
                    datas.clear();
                }
                datas.add(mode);
                listAdapter.addData(datas, true);
                // The flag is computed before the increment. Responses for 0, 1 and 2 keep it set
                // and request the next catalog. The response for 3 clears it and leaves later
                // sections to the end-of-list listener.
                sectionLoading = curpos < 3;
                if (curpos < 3) {
                    curpos++;
                    catalogCode = codes[curpos];
                    //加载更多
                    shuWuReadBookListProtocol.load(
                            true,
                            catalogCode,
                            "");
                }
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                shuWuReadBookListProtocol.setRunning(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                // The failed catalog is requested again when the end of the list is reached.
                sectionLoading = false;
                // Example: with sections 0 to 3 loaded and section 4 failing, curpos becomes 3, so
                // the next end-of-list increment asks for 4 again.
                curpos = datas.size() - 1;
                lv_pulltolist.onRefreshComplete();
                lv_pulltolist.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                ToastUtil.showMessage("加载失败，请重试");
            }
            });
        randomBookListProtocol = new ShuWuReadBookListBackProtocol(getActivity(), new Page.NetWorkCallBack<ShuWuReadBookBean>() {
            @Override
            public void onResponse(List<ShuWuReadBookBean> list) {
                ShuWuReadModelBean mode = new ShuWuReadModelBean();
                mode.setCatalog(titles[curUpdatePos]);
                mode.setDatas(list);
                // Replaces the section at the same index as the tapped item. A section not in datas
                // yet, as after a refresh, is skipped.
                if (curUpdatePos < datas.size()) {
                    // The new section carries only a title and books, not the catalog code the
                    // main loader sets.
                    datas.set(curUpdatePos, mode);
                    listAdapter.addData(datas, true);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // The first load starts at curpos, which is 0 on first creation. The flag is set so the
        // end-of-list listener waits while the chain for sections 1 to 3 runs.
        catalogCode = codes[curpos];
        sectionLoading = true;
        shuWuReadBookListProtocol.load(true, catalogCode, "");
        shuWuReadBookListProtocol.setRunning(false);

    }

    @Override
    protected void init() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner turns its pages every 2000 ms while the fragment is resumed; onPause stops it
        // again.
        mPager.startTurning(2000);
    }

    @Override
    public void onPause() {
        super.onPause();
// 停止翻页
        mPager.stopTurning();
    }
}
