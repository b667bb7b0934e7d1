/*
 * Shows the first page of a news category in a MultiListView without pull-to-refresh, using the
 * category values passed through newInstance. onCreateView reads the arguments, sets up the
 * adapter, item clicks and the empty view, then loadData creates the ZiXunMoreListProtocol and
 * initViewById sends the single first-page request. The response is handled by handleResult, which
 * fills the adapter or shows the no-data state. No later page is requested in this class.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.NewsInformationDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.ZiXunDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ZiXunMoreAdapter;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.ZiXunListBean;
import net.drarorel.digitalroom_jiangsu.protocol.ZiXunMoreListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;
import net.drarorel.digitalroom_jiangsu.widget.MultiListView;

import okhttp3.Call;

/**
 * 资讯首页
 */
public class ZiXunHomeFragment extends Fragment implements View.OnClickListener {

    private List<ZiXunListBean> touTiaos;
    private ZiXunMoreAdapter touTiaoAdapter;
    private ZiXunMoreListProtocol getZiXunMoreListProtocol;
    private MultiListView lv_toutiao;
    private String[] titles = new String[]{"头条新闻", "热点聚焦", "农业补贴", "扶贫政策", "致富经验", "农事指导", "产业扶贫", "扶贫典型"};
    private String type = "";
    private String type2 = "";
    private String keyWord = "";
    private String zCode = "";
    private String param1 = "";

    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    /**
     * The values are stored as fragment arguments, so they survive re-creation of the fragment.
     * onCreateView reads them back under the same three keys.
     */
    public static ZiXunHomeFragment newInstance(String type, String param1, int curfragment) {
        ZiXunHomeFragment fragment = new ZiXunHomeFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("param1", param1);
        args.putInt("curfragment", curfragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nytt_home, container, false);
        lv_toutiao = (MultiListView) rootView.findViewById(R.id.lv_toutiao);

        Bundle bundle = getArguments();
        // getArguments is dereferenced without a check, so the fragment must be built through
        // newInstance. param1 must also be non-null because initViewById calls equals on it.
        int curfragment = bundle.getInt("curfragment");
        param1 = bundle.getString("param1");
        type = bundle.getString("type");


        touTiaoAdapter = new ZiXunMoreAdapter(getActivity());
        lv_toutiao.setAdapter(touTiaoAdapter);
        lv_toutiao.setFocusable(false);
        lv_toutiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter directly, unlike the pull-to-refresh fragments,
                // which subtract one for their header row.
                ZiXunListBean bean = (ZiXunListBean) touTiaoAdapter.getItem(position);
                String remark = bean.get_remark();
                //统计
                if(UserDao.getInstance().isHenanLogin()) {
                    // Only for a logged-in user, the user name and a fixed code are sent as a
                    // usage record before any navigation.
                    String userId = UserDao.getInstance().getHeNanUser().getUserName();
                    Util.jiangsu_tongji(getActivity(), userId, "1007");
                }
                // remark picks the target: text opens the in-app detail, link opens a web page,
                // and any other value opens nothing. remark must not be null.
                if (remark.equals("text")) {
                    ZiXunDetailActivity.startActivity(getActivity(), bean);
                } else if (remark.equals("link")) {
                    // A link containing http is used as is; otherwise it is treated as a relative
                    // path and appended to a fixed base address.
                    if (bean.get_linkurl().contains("http")){
                        NewsInformationDetailActivity.startActivity(getActivity(), bean.get_id() + "", bean.get_title(), bean.get_linkurl());

                    }else {
                        NewsInformationDetailActivity.startActivity(getActivity(), bean.get_id() + "", bean.get_title(), "https://news.example"+bean.get_linkurl());
                    }

                }
            }
        });
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_toutiao.setEmptyView(emptyView);
        loadData(curfragment);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadData(int curfragment) {
        // Both callbacks lead to handleResult, and an error passes null so it takes the same path
        // as an empty list.
        getZiXunMoreListProtocol = new ZiXunMoreListProtocol(7, new Page.NetWorkCallBack<ZiXunListBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<ZiXunListBean> data) {
                handleResult(data);
            }
        });
        initViewById(curfragment);
    }

    @Override
    public void onClick(View v) {

    }

    private void handleResult(List<ZiXunListBean> data) {
        // Only an empty or failed first page clears the adapter and switches the empty view to
        // no-data; otherwise the rows are added, replacing old ones when the protocol reports the
        // first page.
        if (data == null || data.size() == 0) {
            //获取不到数据时
            if (getZiXunMoreListProtocol.isFirstPage()) {
                //加载第一页数据时，提示无数据
                touTiaoAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);

            }
        } else {
            //获取到数据，将数据加载显示到列表中
            touTiaoAdapter.addData(data, getZiXunMoreListProtocol.isFirstPage());
        }
        // Cleared after every handled response, success or failure, so the protocol's running flag
        // never stays set here.
        getZiXunMoreListProtocol.setRunning(false);
    }

    private void initViewById(int curfragment) {
        // Maps the tab index to a sub-category name: 0 to 3 each pick one fixed name, for example
        // 1 picks the second. -1 and any other value leave type2 empty.
        switch (curfragment) {
            case -1:
                type2 = "";
                break;
            case 0:
                type2 = "农业要闻";
                break;
            case 1:
                type2 = "美丽乡村";
                break;
            case 2:
                type2 = "致富经验";
                break;
            case 3:
                type2 = "健康食谱";
                break;
        }
        // param1 equal to show sets keyWord to the text false, and any other param1 leaves it
        // empty. zCode is never reassigned, so the request always carries it empty.
        if (param1.equals("show")) {
            keyWord = "false";
        }
        getZiXunMoreListProtocol.load(true, type, type2, keyWord, zCode);
    }
}
