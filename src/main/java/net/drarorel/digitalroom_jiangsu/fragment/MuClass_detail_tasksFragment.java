/*
 * Shows the task catalogue for one class as an expandable list, together with a summary of score,
 * sections and question counts. onCreateView binds the views, registers a broadcast receiver and
 * calls loadData, which builds the single protocol object that every later reload reuses: the
 * continue button, the receiver and the first load. A successful response fills the summary texts
 * and replaces catalogs, the list that the child-click handler indexes into. Clicking an
 * unfinished section posts a message to the Handler supplied through setmHandler. Clicking a
 * finished one opens the homework log screen.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import net.drarorel.digitalroom_jiangsu.activity.MukeHomeWorkLogActivity;
import net.drarorel.digitalroom_jiangsu.adapter.MuClassTasksExpanableAdapter;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.MukeTasksBean;
import net.drarorel.digitalroom_jiangsu.model.MukeTasksRoot;
import net.drarorel.digitalroom_jiangsu.protocol.GetMukeClassTasksProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.CustomExpandableListView;
import net.drarorel.digitalroom_jiangsu.widget.CustomViewPager;

import okhttp3.Call;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MuClass_detail_tasksFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MuClass_detail_tasksFragment extends Fragment {

    private View view;

    private TextView tv_taskScore;
    private TextView tv_learnprogress;
    private TextView tv_time_yiyong;
    private TextView tv_time_total;
    private TextView tv_continue;
    private CustomExpandableListView elv_muclasscatalog;

    private MuClassTasksExpanableAdapter muClassExpanableAdapter;
    /**
     * Starts as an empty list and is later replaced by the response's list, so clicks made before
     * data arrives are ignored by the size check.
     */
    private List<MukeTasksBean>catalogs;

    /**
     * Stays empty when no user is logged in, and requests are then sent with the empty name.
     */
    private String userName="";
    private String classId="";

    private CustomViewPager cvp;
    /**
     * Receives section ids for unfinished sections, so it must be set before the user can click a
     * child row.
     */
    private Handler mHandler;


    public MuClass_detail_tasksFragment() {
        // Required empty public constructor
    }
    /**
     * Only this constructor sets cvp; an instance made with the no-arg constructor has a null cvp,
     * and its registration call in onCreateView throws and is caught.
     */
    public MuClass_detail_tasksFragment(CustomViewPager cvp) {
        this.cvp=cvp;
    }

    public static MuClass_detail_tasksFragment newInstance(CustomViewPager cvp,String param1) {
        MuClass_detail_tasksFragment fragment = new MuClass_detail_tasksFragment(cvp);
        Bundle args = new Bundle();
        args.putString("classId", param1);
        fragment.setArguments(args);
        return fragment;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_muclasstaskscatalog, container, false);

        tv_taskScore=view.findViewById(R.id.tv_taskScore);
        tv_learnprogress=view.findViewById(R.id.tv_learnprogress);
        tv_time_yiyong=view.findViewById(R.id.tv_time_yiyong);
        tv_time_total=view.findViewById(R.id.tv_time_total);
        tv_continue=view.findViewById(R.id.tv_continue);

        // getArguments() is only non-null when the fragment was built through newInstance, which
        // stores the class id under this key.
        classId=getArguments().getString("classId");


        if(UserDao.getInstance().isLogin()){
            userName= UserDao.getInstance().getUser().getUserName();
        }

        try{
            // Registers this page's root view with the pager at index 3; any failure, such as a
            // null cvp, is printed and the view is still returned.
            cvp.setObjectForPosition(view,3);
        }catch(Exception e){
            e.printStackTrace();
        }

        elv_muclasscatalog=(CustomExpandableListView)view.findViewById(R.id.elv_muclasscatalog);
        muClassExpanableAdapter=new MuClassTasksExpanableAdapter(getActivity());
        elv_muclasscatalog.setAdapter(muClassExpanableAdapter);

        catalogs=new ArrayList<>();

        // Passing null removes the default group expand indicator.
        elv_muclasscatalog.setGroupIndicator(null);
        elv_muclasscatalog.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // catalogs is the same list handed to the adapter, so the group and child
                // positions index into it directly.
                if(catalogs.size()!=0){
                    // A section whose done flag is "0" is sent to the host Handler as message
                    // what=1 carrying the section id; any other value opens the homework log for
                    // that section.
                    if(catalogs.get(groupPosition).getSections().get(childPosition).getSectionHasDone().equals("0")){
                            Message message=new Message();
                            message.what=1;
                            message.obj=catalogs.get(groupPosition).getSections().get(childPosition).getSectionId();
                            mHandler.sendMessage(message);

                    }else{
                        MukeHomeWorkLogActivity.startActivity(getActivity(),
                                catalogs.get(groupPosition).getSections().get(childPosition).getSectionId());
                    }
                }
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });

        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on the protocol created by loadData, which runs later in onCreateView but
                // before any click can be delivered.
                getMukeClassTasksProtocol.load(classId,userName);
            }
        });

        // Registration here is paired with the unregister call in onDestroyView, so the receiver
        // lives exactly as long as the view.
        getActivity().registerReceiver(mReceiver,new IntentFilter("update_taskslist"));

        loadData(classId);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private GetMukeClassTasksProtocol getMukeClassTasksProtocol;
    /**
     * The protocol is built even when offline, so later reloads from the button or the broadcast
     * can still call load on it.
     */
    private void loadData(String classId){
        getMukeClassTasksProtocol=new GetMukeClassTasksProtocol(getActivity(), new NetWorkCallBack<MukeTasksRoot>() {
            @Override
            public void onResponse(MukeTasksRoot catalogRoot) {
                if(catalogRoot!=null){
                    // Only r equal to "1" counts as success; any other code shows a failure toast,
                    // and a null root is ignored without any message.
                    if(catalogRoot.getR().equals("1")){

                        tv_taskScore.setText(catalogRoot.getTaskScoreTotal()+"分");
                        // The section figures are the task counts divided by 5, while the two
                        // lines below show the raw counts as question totals.
                        tv_learnprogress.setText(catalogRoot.getTaskCur()/5+"节/"+catalogRoot.getTaskTotal()/5);
                        tv_time_yiyong.setText(catalogRoot.getTaskCur()+"道");
                        tv_time_total.setText(catalogRoot.getTaskTotal()+"道");

                        catalogs=catalogRoot.getData();
                        muClassExpanableAdapter.addData(catalogRoot.getData());
                    }else{
                        ToastUtil.showMessage("请求失败");
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求失败");
            }
        });
        // The first request is skipped without any message when there is no network connection.
        if(NetUtils.isNetworkConnected()){
            getMukeClassTasksProtocol.load(classId,userName);
        }

    }

    /**
     * Reloads the task list for the current classId and userName whenever an "update_taskslist"
     * broadcast arrives while the view exists.
     */
    private BroadcastReceiver mReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMukeClassTasksProtocol.load(classId,userName);
            getMukeClassTasksProtocol.load(classId,userName);
        }
    };

}
