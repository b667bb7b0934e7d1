/*
 * Lists the tests of one course. newInstance keeps the view pager in a field and the course id in
 * the arguments, and initView reads both, registers the view with the pager and subscribes to the
 * update_testslist broadcast. loadData builds the request protocol and requests the list when the
 * network is up. Its callback fills datas and the adapter, and it switches between the list and
 * the warning text. Tapping a test whose testhasDone is "0" sends message 2 with the test id to a
 * Handler injected through setmHandler; other tests open their log screen.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.MukeTestLogActivity;
import net.drarorel.digitalroom_jiangsu.adapter.MukeTestesAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.MuKeTestBean;
import net.drarorel.digitalroom_jiangsu.model.MuKeTestBeanRoot;
import net.drarorel.digitalroom_jiangsu.protocol.GetMukeClassTestesProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.CustomViewPager;

import okhttp3.Call;

/**
 * 课程测试列表
 */
public class MuClass_TestListFragment extends AppBaseFragment {

    private ListView lv_testes;//试卷
    private TextView tv_warn;
    private MukeTestesAdapter mukeTestesAdapter;
    private GetMukeClassTestesProtocol getMukeClassTestesProtocol;
    /**
     * Starts empty and is replaced by each successful response; click positions index into it, so
     * it has to hold the items given to the adapter.
     */
    private List<MuKeTestBean> datas;
    /**
     * 课程ID
     */
    private String classId;
    /**
     * Stays empty when UserDao reports no login at the time the view is created.
     */
    private String userName = "";

    /**
     * Supplied by the host; only the item click uses it, so setmHandler must be called before a
     * not-done test is tapped.
     */
    private Handler mHandler;

    private CustomViewPager cvp;

    /**
     * A public no-argument constructor lets the framework re-create the fragment; one built this
     * way has cvp null.
     */
    public MuClass_TestListFragment() {
    }

    public MuClass_TestListFragment(CustomViewPager cvp) {
        this.cvp = cvp;

    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * initView reads classId from the arguments set here, so the fragment needs to be created
     * through this method.
     */
    public static MuClass_TestListFragment newInstance(CustomViewPager cvp, String param1) {
        MuClass_TestListFragment fragment = new MuClass_TestListFragment(cvp);
        Bundle args = new Bundle();
        args.putString("classId", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_muclasstestlist, container, false);
        lv_testes = mView.findViewById(R.id.lv_testes);
        tv_warn = mView.findViewById(R.id.tv_warn);
        datas = new ArrayList<>();
        mukeTestesAdapter = new MukeTestesAdapter(getActivity());
        lv_testes.setAdapter(mukeTestesAdapter);

        classId = getArguments().getString("classId");
        if (UserDao.getInstance().isLogin()) {
            userName = UserDao.getInstance().getUser().getUserName();
        }

        // With cvp null, this call throws and the catch lets initView continue, so the view is
        // simply not registered at position 4.
        try {
            cvp.setObjectForPosition(mView, 4);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered on the activity each time a view is created and unregistered in
        // onDestroyView, which keeps the two calls paired per view.
        getActivity().registerReceiver(mReceiver, new IntentFilter("update_testslist"));
        return mView;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads with the same course id and user name; this relies on loadData having
            // created getMukeClassTestesProtocol before any broadcast arrives.
            getMukeClassTestesProtocol.load("" + classId, userName);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListener() {
        lv_testes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before a successful load, datas is empty, so taps do nothing.
                if (datas.size() > 0) {
                    // For example, an item with testhasDone "0" goes to the host handler as what=2
                    // with its testId, while "1" or any other value opens MukeTestLogActivity for
                    // that test.
                    if (datas.get(position).getTesthasDone().equals("0")) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = datas.get(position).getTestId();
                        mHandler.sendMessage(msg);
                    } else {
                        MukeTestLogActivity.startActivity(getActivity(), datas.get(position).getTestId());
                    }
                }

            }
        });
    }

    @Override
    protected void loadData() {

        getMukeClassTestesProtocol = new GetMukeClassTestesProtocol(getActivity(), new
                NetWorkCallBack<MuKeTestBeanRoot>() {
                    @Override
                    public void onResponse(MuKeTestBeanRoot message) {

                        if (message != null) {
                            // Only r equal to "1" counts as success; any other value, like a null
                            // message, shows the warning text instead of the list.
                            if (message.getR().equals("1")) {
                                // datas is reassigned to the list from the response so that click
                                // positions match the items passed to the adapter.
                                datas = message.getData();
                                mukeTestesAdapter.addData(datas, true);
                                tv_warn.setVisibility(View.GONE);
                                lv_testes.setVisibility(View.VISIBLE);
                            } else {

                                tv_warn.setVisibility(View.VISIBLE);
                                lv_testes.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.showMessage("请求失败了");
                            tv_warn.setVisibility(View.VISIBLE);
                            lv_testes.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showMessage("请求失败了");
                        tv_warn.setVisibility(View.VISIBLE);
                        lv_testes.setVisibility(View.GONE);
                    }

                });
        // When offline, no request is sent and the warning replaces the list; a later
        // update_testslist broadcast can still trigger a load.
        if (NetUtils.isNetworkConnected()) {
            getMukeClassTestesProtocol.load("" + classId, userName);
        } else {
            ToastUtil.showMessage("网络未连接，请稍后重试");
            tv_warn.setVisibility(View.VISIBLE);
            lv_testes.setVisibility(View.GONE);
        }
    }
}
