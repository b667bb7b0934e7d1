/*
 * Shows a course's catalog as an expandable list, with learning progress and used/total time
 * labels. onCreateView reads classId from the arguments, wires the list and the continue button,
 * then calls loadData. loadData builds two protocol objects and, when online, requests the
 * catalog. Its callback fills the progress labels and the adapter, and also replaces catalogs.
 * Section clicks and the current-video response are not handled here: they are sent as messages to
 * the Handler supplied through setmHandler, so that Handler must be set before either can happen.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.MuClassExpanableAdapter;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.Catalog;
import net.drarorel.digitalroom_jiangsu.model.CatalogRoot;
import net.drarorel.digitalroom_jiangsu.model.MuClassCurVedioRoot;
import net.drarorel.digitalroom_jiangsu.protocol.GetMukeClassCatalogProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetMukeCurVedioProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;
import net.drarorel.digitalroom_jiangsu.widget.CustomExpandableListView;
import net.drarorel.digitalroom_jiangsu.widget.CustomViewPager;

import okhttp3.Call;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class MuClass_detail_catalogFragment extends Fragment {
    /**
     * Pager hosting this fragment, set only by the one-argument constructor; with the no-argument
     * constructor it stays null and the registration call in onCreateView fails inside its try
     * block.
     */
    private CustomViewPager cvp;

    /**
     * Receives this fragment's messages: what 0 carries a clicked section, what 4 carries the
     * current-video data.
     */
    private Handler mHandler;

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    private TextView tv_continue;
    private GetMukeCurVedioProtocol getMukeCurVedioProtocol;
    private TextView tv_learnprogress;
    private TextView tv_time_yiyong;
    private TextView tv_time_total;
    private MuClassExpanableAdapter muClassExpanableAdapter;
    /**
     * Catalog groups behind the list: empty from onCreateView until a successful catalog response
     * replaces it; the child-click listener indexes into it.
     */
    private List<Catalog> catalogs;

    private GetMukeClassCatalogProtocol getMukeClassCatalogProtocol;
    private CustomExpandableListView elv_muclasscatalog;
    /**
     * Course id from the arguments; the catalog request passes it through Integer.parseInt, so it
     * must be a decimal integer string.
     */
    private String classId = "";

    public MuClass_detail_catalogFragment() {
        // Required empty public constructor
    }
    public MuClass_detail_catalogFragment(CustomViewPager cvp) {
        this.cvp = cvp;
    }



    /**
     * The pager goes to the constructor and the id into the arguments bundle, where onCreateView
     * reads it.
     */
    public static MuClass_detail_catalogFragment newInstance(CustomViewPager cvp,String param1) {
        MuClass_detail_catalogFragment fragment = new MuClass_detail_catalogFragment(cvp);
        Bundle args = new Bundle();
        args.putString("classId", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_muclassdetailcatalog, container, false);
        classId = getArguments().getString("classId");
        try{
            // Registers this view with the pager as position 1; any exception is only logged, so
            // view creation goes on.
            cvp.setObjectForPosition(view,1);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        tv_continue = (TextView) view.findViewById(R.id.tv_continue);
        elv_muclasscatalog = (CustomExpandableListView) view.findViewById(R.id.elv_muclasscatalog);
        tv_learnprogress = (TextView) view.findViewById(R.id.tv_learnprogress);
        tv_time_yiyong = (TextView) view.findViewById(R.id.tv_time_yiyong);
        tv_time_total = (TextView) view.findViewById(R.id.tv_time_total);

        muClassExpanableAdapter = new MuClassExpanableAdapter(getActivity());
        elv_muclasscatalog.setAdapter(muClassExpanableAdapter);
        catalogs = new ArrayList<Catalog>();

        elv_muclasscatalog.setGroupIndicator(null);
        elv_muclasscatalog.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Before the catalog arrives, clicks are ignored; returning false in both paths
                // leaves the list's own click handling in place.
                if(catalogs.size() == 0)
                {
                    return false;
                }
                Message msg = new Message();
                msg.what = 0;
                // Picks section childPosition of group groupPosition; for example group 1, child 2
                // is the third section of the second group.
                msg.obj = catalogs.get(groupPosition).getSections().get(childPosition);
                mHandler.sendMessage(msg);
                return false;
            }
        });

        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logged-in users may continue; the reply arrives in the current-video
                // callback built in loadData, which onCreateView has already run.
                if(UserDao.getInstance().isLogin())
                {
                    String userName = UserDao.getInstance().getUser().getUserName();
                    getMukeCurVedioProtocol.load(userName,classId);
                }
                else
                {
                    ToastUtil.showMessage("请先登录您的账号");
                }
            }
        });

        loadData(classId);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadData(String classId) {
        // Only creates this protocol; it is loaded solely from the continue button.
        getMukeCurVedioProtocol = new GetMukeCurVedioProtocol(getActivity(), new NetWorkCallBack<MuClassCurVedioRoot>() {
            @Override
            public void onResponse(MuClassCurVedioRoot muClassCurVedioRoot) {
                if(muClassCurVedioRoot == null)
                {
                    return;
                }
                // An R of "1" means success and the data goes to the Handler as what 4; otherwise
                // the server's M text is shown.
                if(muClassCurVedioRoot.getR().equals("1"))
                {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = muClassCurVedioRoot.getData();
                    mHandler.sendMessage(msg);
                }
                else
                {
                    ToastUtil.showMessage(muClassCurVedioRoot.getM());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求失败");
            }
        });

        getMukeClassCatalogProtocol = new GetMukeClassCatalogProtocol(getActivity(), new NetWorkCallBack<CatalogRoot>() {
            @Override
            public void onResponse(CatalogRoot catalogRoot) {
                if(catalogRoot == null)
                {
                    return;
                }
                if(catalogRoot.getR() != null && catalogRoot.getR().equals("1"))
                {
                    try{
                        LogUtil.e("执行到time");
                        // Percent uses integer math with multiplication first, e.g. cur 1800 and
                        // total 7200 give 1800*100/7200 = 25%; a zero total is skipped to avoid
                        // division by zero, and parse errors are caught so the labels and list
                        // below still fill.
                        long curTime = Util.getMills(catalogRoot.getClassCurTime());
                        long totalTime = Util.getMills(catalogRoot.getClassTotalTime());
                        LogUtil.e("curTime:"+curTime+" totalTime:"+totalTime);
                        if(totalTime != 0)
                        {
                            tv_learnprogress.setText(curTime*100/totalTime+"%");
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    tv_time_yiyong.setText(catalogRoot.getClassCurTime());
                    tv_time_total.setText(catalogRoot.getClassTotalTime());
                    // Keeps catalogs in step with what the adapter shows, so click positions map
                    // to the right sections.
                    catalogs = catalogRoot.getData();
                    muClassExpanableAdapter.addData(catalogRoot.getData());
                }
                else
                {
                    ToastUtil.showMessage("请求失败");
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求失败");
            }
        });

        // Offline, nothing is requested and no message is shown; a guest sends an empty user name.
        if(NetUtils.isNetworkConnected()) {
            String userName="";
            if(UserDao.getInstance().isLogin())
            {
                userName = UserDao.getInstance().getUser().getUserName();
            }
            getMukeClassCatalogProtocol.load(Integer.parseInt(classId),userName);
        }
    }


}
