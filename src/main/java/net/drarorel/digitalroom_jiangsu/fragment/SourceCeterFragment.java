/*
 * Shows a resource-center page with six sections (books, video, audio books, periodicals, BZ lists
 * and classes), each a grid with a "more" entry, plus a search bar. initView inflates the layout,
 * keeps every view in a field and binds each grid to its own adapter. setListener then wires grid
 * taps to detail screens and header taps to this fragment's onClick. loadData builds one list
 * protocol per section, and each protocol's success callback pushes the returned list into that
 * section's adapter. The adapters are the state these methods share: the beans the callbacks add
 * are the objects the click handlers read back by position, so each adapter's item type must match
 * its protocol's bean type.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.DigitalBZQiListActivity;
import net.drarorel.digitalroom_jiangsu.activity.SearchActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuDigitalBookInfoActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuDigitalBookNewInfoActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadBZMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadClassMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadListenBookDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadListenBookMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadMixBookAllMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadQiKanMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadVedioMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadVideoDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuRead_QiKanDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadNewBZItemAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadNewBookItemAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadNewListenBookItemAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadNewMixBookItemAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadNewQiKanItemAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.CnkiBookNewBean;
import net.drarorel.digitalroom_jiangsu.model.DigitalBZBean;
import net.drarorel.digitalroom_jiangsu.model.ListenBookBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadQiKanBean;
import net.drarorel.digitalroom_jiangsu.protocol.DigitalRoomBZListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadBookNewListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadClassListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadListenBookListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadQiKanListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadVedioListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.MyGridView;

import okhttp3.Call;

/**
 * 书吾资源中心
 */
public class SourceCeterFragment extends AppBaseFragment implements View.OnClickListener {


    /**
     * Root view inflated in initView and returned to the base class; every other view field is
     * looked up from it.
     */
    private View mView;
    // 图书更多 视频更多 听书更多 期刊更多 课件更多
    private RelativeLayout rl_tushu_more, rl_vedio_more, rl_listenbook_more, rl_qikan_more, rl_bz_more, rl_class_more;
    /**
     * Search bar; onClick's only action for it is opening SearchActivity.
     */
    private LinearLayout ll_search;
    /**
     * One grid per section, paired by initView and loadData with one adapter and one protocol,
     * e.g. mgv_tushu with the mixed-book adapter and teachBookListProtocol.
     */
    private MyGridView mgv_tushu, mgv_vedio, mgv_listenbook, mgv_qikan, mgv_bz, mgv_class;
    /**
     * Feeds the book grid mgv_tushu, not a separate digital-book section, and holds the
     * CnkiBookNewBean items added by the book callback.
     */
    private ShuWuReadNewMixBookItemAdapter shuWuReadNewDigitalBookItemAdapter;
    /**
     * Feeds the video grid mgv_vedio and holds ShuWuReadBookBean items, as both the video callback
     * and the video click handler assume.
     */
    private ShuWuReadNewBookItemAdapter shuWuReadVedioItemAdapter;
    private ShuWuReadNewListenBookItemAdapter shuWuReadNewListenBookItemAdapter;
    private ShuWuReadNewQiKanItemAdapter shuWuReadNewQiKanItemAdapter;
    private ShuWuReadNewBZItemAdapter shuWuReadNewBZItemAdapter;
    /**
     * Same adapter class as the audio-book grid, used here for the class grid; both sections carry
     * ListenBookBean items and open the same detail screen.
     */
    private ShuWuReadNewListenBookItemAdapter shuWuReadNewClassItemAdapter;
    /**
     * Loads the book section's CnkiBookNewBean list into the mgv_tushu adapter.
     */
    private ShuWuReadBookNewListProtocol teachBookListProtocol;
    private ShuWuReadVedioListProtocol shuWuReadVedioListProtocol;
    private ShuWuReadListenBookListProtocol listenBookListProtocol;
    private ShuWuReadQiKanListProtocol shuWuReadQiKanListProtocol;
    private DigitalRoomBZListProtocol digitalRoomBZListProtocol;
    private ShuWuReadClassListProtocol shuWuReadClassListProtocol;
    /**
     * Section titles; onClick routes each one to the same list screen as its "more" area.
     */
    private TextView tv_sc_tushu, tv_sc_vedio, tv_sc_listenbook, tv_sc_qikan, tv_sc_bz, tv_sc_class;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Light status-bar mode is set in both branches, so only the color changes: home_title
        // while this fragment is hidden, sourcecenter_color while it is shown.
        if (hidden) {
            StatusBarUtil.setLightMode(getActivity());
            StatusBarUtil.setColor(getActivity(), getActivity().getResources().getColor(R.color.home_title));
        } else {
            StatusBarUtil.setLightMode(getActivity());
            StatusBarUtil.setColor(getActivity(), getActivity().getResources().getColor(R.color.sourcecenter_color));
        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflated view detached and returns it as the fragment's view,
        // instead of returning the container.
        mView = inflater.inflate(R.layout.fragment_sourcecenter, container, false);
        rl_tushu_more = (RelativeLayout) mView.findViewById(R.id.rl_tushu_more);
        rl_vedio_more = (RelativeLayout) mView.findViewById(R.id.rl_vedio_more);
        rl_listenbook_more = (RelativeLayout) mView.findViewById(R.id.rl_listenbook_more);
        rl_qikan_more = (RelativeLayout) mView.findViewById(R.id.rl_qikan_more);
        rl_bz_more = (RelativeLayout) mView.findViewById(R.id.rl_bz_more);
        rl_class_more = (RelativeLayout) mView.findViewById(R.id.rl_class_more);
        ll_search = (LinearLayout) mView.findViewById(R.id.ll_search);
        mgv_tushu = (MyGridView) mView.findViewById(R.id.mgv_tushu);
        mgv_vedio = (MyGridView) mView.findViewById(R.id.mgv_vedio);
        mgv_listenbook = (MyGridView) mView.findViewById(R.id.mgv_listenbook);
        mgv_qikan = (MyGridView) mView.findViewById(R.id.mgv_qikan);
        mgv_bz = (MyGridView) mView.findViewById(R.id.mgv_bz);
        mgv_class = (MyGridView) mView.findViewById(R.id.mgv_class);

        tv_sc_tushu = (TextView) mView.findViewById(R.id.tv_sc_tushu);
        tv_sc_vedio = (TextView) mView.findViewById(R.id.tv_sc_vedio);
        tv_sc_listenbook = (TextView) mView.findViewById(R.id.tv_sc_listenbook);
        tv_sc_qikan = (TextView) mView.findViewById(R.id.tv_sc_qikan);
        tv_sc_bz = (TextView) mView.findViewById(R.id.tv_sc_bz);
        tv_sc_class = (TextView) mView.findViewById(R.id.tv_sc_class);
        //在适配其中绑定
        shuWuReadNewDigitalBookItemAdapter = new ShuWuReadNewMixBookItemAdapter(getActivity());
        // Each adapter is attached to its grid here, before any data arrives; loadData's callbacks
        // add the items later, so a grid has only what its adapter already holds until its request
        // answers.
        mgv_tushu.setAdapter(shuWuReadNewDigitalBookItemAdapter);
        shuWuReadVedioItemAdapter = new ShuWuReadNewBookItemAdapter(getActivity());
        mgv_vedio.setAdapter(shuWuReadVedioItemAdapter);
        shuWuReadNewListenBookItemAdapter = new ShuWuReadNewListenBookItemAdapter(getActivity());
        mgv_listenbook.setAdapter(shuWuReadNewListenBookItemAdapter);
        shuWuReadNewQiKanItemAdapter = new ShuWuReadNewQiKanItemAdapter(getActivity());
        mgv_qikan.setAdapter(shuWuReadNewQiKanItemAdapter);
        shuWuReadNewBZItemAdapter = new ShuWuReadNewBZItemAdapter(getActivity());
        mgv_bz.setAdapter(shuWuReadNewBZItemAdapter);
        // A second, separate instance of the audio-book adapter, so the class section keeps its
        // own list apart from the audio-book section.
        shuWuReadNewClassItemAdapter = new ShuWuReadNewListenBookItemAdapter(getActivity());
        mgv_class.setAdapter(shuWuReadNewClassItemAdapter);
        return mView;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        // These handlers read the grid and adapter fields, so initView must have run first;
        // otherwise the fields are still null when the listeners are set.
        mgv_tushu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's own list, filled by the book callback in
                // loadData; the cast holds because that callback only adds CnkiBookNewBean.
                CnkiBookNewBean bean = (CnkiBookNewBean) shuWuReadNewDigitalBookItemAdapter.getItem(position);
                // The comparison is exact and case-sensitive: resSource "kbase" opens
                // ShuWuDigitalBookInfoActivity, while any other value, e.g. "KBASE", opens
                // ShuWuDigitalBookNewInfoActivity; both screens get only the file name.
                if (bean.getResSource().equals("kbase")) {
                    ShuWuDigitalBookInfoActivity.startActivity(getActivity(), bean.getFileName());
                } else {
                    ShuWuDigitalBookNewInfoActivity.startActivity(getActivity(), bean.getFileName());

                }
            }
        });
        mgv_vedio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
                // The video detail screen is keyed only by the item's file name.
                ShuWuReadBookBean shuWuReadBookBean = (ShuWuReadBookBean) shuWuReadVedioItemAdapter.getItem(position);
                ShuWuReadVideoDetailActivity.startActivity(getActivity(), shuWuReadBookBean.getFileName());
            }
        });
        mgv_listenbook.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
                ListenBookBean listenBookBean = (ListenBookBean) shuWuReadNewListenBookItemAdapter.getItem(position);
                // The tapped cell's cover ImageView goes to the detail screen as a view object,
                // together with the book name.
                ShuWuReadListenBookDetailActivity.startActivity(getActivity(), iv_cover, listenBookBean.getBookName());
            }
        });
        mgv_qikan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShuWuReadQiKanBean shuWuReadQiKanBean = (ShuWuReadQiKanBean) shuWuReadNewQiKanItemAdapter.getItem(position);
                // Periodicals are keyed by getPykm() rather than by a file name as in the book and
                // video sections.
                ShuWuRead_QiKanDetailActivity.startAcitivity(getActivity(), shuWuReadQiKanBean.getPykm());
            }
        });
        mgv_bz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DigitalBZBean digitalBZBean = (DigitalBZBean) shuWuReadNewBZItemAdapter.getItem(position);
                // The whole DigitalBZBean is handed to the list screen, unlike the other grids,
                // which pass a single string.
                DigitalBZQiListActivity.startActivity(getActivity(), digitalBZBean);
            }
        });
        mgv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
                ListenBookBean listenBookBean = (ListenBookBean) shuWuReadNewClassItemAdapter.getItem(position);
                // Same handling as the audio-book grid: cover view plus book name into the same
                // detail screen.
                ShuWuReadListenBookDetailActivity.startActivity(getActivity(), iv_cover, listenBookBean.getBookName());
            }
        });
        // All "more" areas, section titles and the search bar share this fragment's onClick, which
        // dispatches on the view id.
        rl_tushu_more.setOnClickListener(this);
        rl_vedio_more.setOnClickListener(this);
        rl_listenbook_more.setOnClickListener(this);
        rl_qikan_more.setOnClickListener(this);
        rl_bz_more.setOnClickListener(this);
        rl_class_more.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        tv_sc_qikan.setOnClickListener(this);
        tv_sc_tushu.setOnClickListener(this);
        tv_sc_listenbook.setOnClickListener(this);
        tv_sc_vedio.setOnClickListener(this);
        tv_sc_bz.setOnClickListener(this);
        tv_sc_class.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        //图书
        teachBookListProtocol = new ShuWuReadBookNewListProtocol(getActivity(), 6, new Page.NetWorkCallBack<CnkiBookNewBean>() {
            @Override
            public void onResponse(List<CnkiBookNewBean> data) {
                // The bean type of this list fixes the type the book click handler casts to.
                shuWuReadNewDigitalBookItemAdapter.addData(data, true);
            }
            @Override
            public void onError(Call call, Exception error) {
            }
        });
        //视频
        shuWuReadVedioListProtocol = new ShuWuReadVedioListProtocol(getActivity(), 4, new Page.NetWorkCallBack<ShuWuReadBookBean>() {
            @Override
            public void onResponse(List<ShuWuReadBookBean> data) {
                // ShuWuReadBookBean here is what the video click handler casts to.
                shuWuReadVedioItemAdapter.addData(data, true);
            }
            @Override
            public void onError(Call call, Exception error) {
            }
        });
        //听书
        listenBookListProtocol = new ShuWuReadListenBookListProtocol(getActivity(), 3, new Page.NetWorkCallBack<ListenBookBean>() {
            @Override
            public void onResponse(List<ListenBookBean> data) {
                // Fills the audio-book grid with the ListenBookBean items that its click handler
                // reads back by position.
                shuWuReadNewListenBookItemAdapter.addData(data, true);
            }
            @Override
            public void onError(Call call, Exception error) {
            }
        });
        //期刊
        shuWuReadQiKanListProtocol = new ShuWuReadQiKanListProtocol(getActivity(), 6, new Page.NetWorkCallBack<ShuWuReadQiKanBean>() {
            @Override
            public void onResponse(List<ShuWuReadQiKanBean> data) {
                // The periodical beans added here are the ones whose getPykm() the periodical
                // click handler reads.
                shuWuReadNewQiKanItemAdapter.addData(data, true);
            }
            @Override
            public void onError(Call call, Exception error) {
            }
        });
        //备战
        digitalRoomBZListProtocol = new DigitalRoomBZListProtocol(getActivity(), 6, new Page.NetWorkCallBack<DigitalBZBean>() {
            @Override
            public void onResponse(List<DigitalBZBean> data) {
                // Whole DigitalBZBean objects land here and are later passed unchanged to
                // DigitalBZQiListActivity.
                shuWuReadNewBZItemAdapter.addData(data, true);
            }
            @Override
            public void onError(Call call, Exception error) {
            }
        });
        //课件
        shuWuReadClassListProtocol = new ShuWuReadClassListProtocol(getActivity(), 3, new Page.NetWorkCallBack<ListenBookBean>() {
            @Override
            public void onResponse(List<ListenBookBean> data) {
                shuWuReadNewClassItemAdapter.addData(data, true);
            }
            @Override
            public void onError(Call call, Exception error) {
            }
        });
        // All six requests start only when a network is connected; otherwise none starts, one
        // toast is shown, and the grids keep what they already hold.
        if (NetUtils.isNetworkConnected()) {
            // Every protocol is built above before any load call, so each callback targets an
            // adapter that already exists; each load is followed at once by setRunning(false) on
            // the same protocol.
            teachBookListProtocol.load(true, "", "");
            teachBookListProtocol.setRunning(false);
            shuWuReadVedioListProtocol.load(true, "", "");
            shuWuReadVedioListProtocol.setRunning(false);
            listenBookListProtocol.load(true, "", "");
            listenBookListProtocol.setRunning(false);
            shuWuReadQiKanListProtocol.load(true, "", "");
            shuWuReadQiKanListProtocol.setRunning(false);
            // The BZ list is the only request given a non-empty second argument, the string "中央级";
            // the other five pass empty strings.
            digitalRoomBZListProtocol.load(true, "中央级", "");
            digitalRoomBZListProtocol.setRunning(false);
            shuWuReadClassListProtocol.load(true, "", "");
            shuWuReadClassListProtocol.setRunning(false);
        } else {
            ToastUtil.showMessage("网络连接失败，请重试");
        }

    }

    @Override
    public void onClick(View v) {
        // Each pair of cases maps a "more" area and its section title to one list screen; an id
        // not listed matches no case and the click does nothing.
        switch (v.getId()) {
            //更多
            case R.id.rl_vedio_more:
            case R.id.tv_sc_vedio:
                // Video, periodical and BZ screens receive "0", while audio-book, book and class
                // screens receive "-1"; the values are passed unchanged.
                ShuWuReadVedioMoreActivity.startActivity(getActivity(), "0", "");
                break;
            case R.id.rl_listenbook_more:
            case R.id.tv_sc_listenbook:
                ShuWuReadListenBookMoreActivity.startActivity(getActivity(), "-1", "");
                break;
            case R.id.rl_qikan_more:
            case R.id.tv_sc_qikan:
                ShuWuReadQiKanMoreActivity.startActivity(getActivity(), "0", "");
                break;
            case R.id.rl_tushu_more:
            case R.id.tv_sc_tushu:
                // The book list screen is the only one started with a single argument.
                ShuWuReadMixBookAllMoreActivity.startActivity(getActivity(), "-1");
                break;
            case R.id.rl_class_more:
            case R.id.tv_sc_class:
                ShuWuReadClassMoreActivity.startActivity(getActivity(), "-1", "");
                break;
            case R.id.rl_bz_more:
            case R.id.tv_sc_bz:
                ShuWuReadBZMoreActivity.startActivity(getActivity(), "0", "");
                break;
            case R.id.ll_search:
                // Search takes no arguments and is reached only from the search bar.
                SearchActivity.startActivity(getActivity());
                break;
        }
    }
}
