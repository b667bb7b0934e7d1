/*
 * Shows a fixed list of entries for one category inside a MultiListView, with no refresh or
 * paging, and opens a detail screen for the tapped entry. initView builds the list, its adapter
 * and an empty view. setListener wires item clicks. loadData creates a JsXxPTListProtocol, built
 * with 7, and requests the first page once. The protocol callback routes every response and error
 * to handleResult.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.JiangSuAudioDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.Jiangsu_zixunDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.JsXxPtVideoDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.JsxxptListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.JSXXPTListBean;
import net.drarorel.digitalroom_jiangsu.protocol.JsXxPTListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.MultiListView;

import okhttp3.Call;

public class JiansuPlatForm_homeFragment extends AppBaseFragment implements
        View.OnClickListener {

    private View mView;

    private MultiListView lv_pulltorefresh;

    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;
    private View mProgressView;
    private View mNoDataView;

    /**
     * category is taken from the "titles" argument in initView; keyword and type stay empty and
     * are sent unchanged with the single load.
     */
    private String category = "";
    private String keyword = "";
    private String type = "";

    private JsxxptListAdapter jsxxptListAdapter;
    private JsXxPTListProtocol jsXxPTListProtocol;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_jiangsuplatform_home, container,
                false);

        // If the "titles" key is absent, Bundle.getString returns null and that null is passed to
        // the load and to the detail screens.
        category = getArguments().getString("titles");

        lv_pulltorefresh = (MultiListView) mView
                .findViewById(R.id.lv_pulltorefresh);
        // The empty view has no parent and is attached through setEmptyView, so its progress or
        // no-data panel shows while the adapter is empty.
        View mEmptyView = View.inflate(getActivity(),
                R.layout.layout_empty_view, null);
        mProgressView = mEmptyView.findViewById(R.id.rl_progress);

        mNoDataView = mEmptyView.findViewById(R.id.ll_data);

        mNoDataView.setOnClickListener(this);

        mNoDataTextView = (TextView) mEmptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) mEmptyView.findViewById(R.id.iv_sign);

        lv_pulltorefresh.setEmptyView(mEmptyView);

        jsxxptListAdapter = new JsxxptListAdapter(getActivity());
        lv_pulltorefresh.setAdapter(jsxxptListAdapter);

        return mView;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListener() {
        mNoDataView.setOnClickListener(this);


        lv_pulltorefresh
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // No header row sits before the adapter rows here, so the click position
                        // is the adapter index directly.
                        JSXXPTListBean dataBean = (JSXXPTListBean) jsxxptListAdapter
                                .getItem(position);

                        // dataType "1", "2" or "3" picks the detail screen; other values do
                        // nothing when tapped.
                        if (dataBean.getDataType().contentEquals("1")) {
                            // 图文
                            Jiangsu_zixunDetailActivity.startActivity(
                                    getActivity(), dataBean.getId(), category);
                        } else if (dataBean.getDataType().contentEquals("2")) {
                            // 视频
                            JsXxPtVideoDetailActivity.startActivity(
                                    getActivity(), dataBean.getId(), category);

                        } else if (dataBean.getDataType().contentEquals("3")) {
                            // 音频
                            JiangSuAudioDetailActivity.startActivity(
                                    getActivity(), dataBean.getId(), category);
                        }

                    }
                });
    }

    @Override
    protected void loadData() {
        // A failed request calls handleResult with null, which takes the same path as an empty
        // response.
        jsXxPTListProtocol = new JsXxPTListProtocol(7,new Page.NetWorkCallBack<JSXXPTListBean>() {


            @Override
            public void onResponse(List<JSXXPTListBean> dataBeanList) {
                handleResult(dataBeanList);
            }

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }
        });
        // Without a connection no request is sent; nothing in this class retries later, so the
        // list stays empty.
        if (NetUtils.isNetworkConnected()) {
            jsXxPTListProtocol.load(true, category, keyword,type);
        } else {
            ToastUtil.showMessage("未检测到网络，请稍后重试");
        }

    }

    /**
     * Non-empty data goes to the adapter with the protocol's first-page flag. An empty or failed
     * first page clears the adapter and swaps the progress panel for the no-data panel. There is
     * no refresh header here, so only the protocol's running flag is reset afterward.
     */
    private void handleResult(List<JSXXPTListBean> dataBeanList) {
        if (dataBeanList != null && dataBeanList.size() != 0) {
            jsxxptListAdapter.addData(dataBeanList,
                    jsXxPTListProtocol.isFirstPage());
        } else {
            if (jsXxPTListProtocol.isFirstPage()) {
                jsxxptListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }

        jsXxPTListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Taps on the no-data panel land here and take no action.
        case R.id.ll_data:

            break;

        default:
            break;
        }
    }

}
