/*
 * Shows a class's credit summary and drives the re-study flow that ends in a test. onCreateView
 * builds three protocols and, if a user is logged in, loads the summary, which fills the credit,
 * duration, pass status, re-study and post-time texts. The re-study button requests a re-credit;
 * on success, the returned id is stored in curTestId and used to fetch that test. A non-empty test
 * then opens MukeTestActivity with the id and the whole response, so curTestId is the state shared
 * between the two callbacks. A header row toggles an expandable section and flips its arrow.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.MukeTestActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.MuClassTestBeanRoot;
import net.drarorel.digitalroom_jiangsu.model.MukeXuefenBean;
import net.drarorel.digitalroom_jiangsu.model.MukeXuefenRoot;
import net.drarorel.digitalroom_jiangsu.model.XuefenReCreditBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetMukeClassTestByIdProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetMukeXueFenProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetMukeXueFenReCreditProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.CustomViewPager;
import net.drarorel.digitalroom_jiangsu.widget.ExpandLayout;

import okhttp3.Call;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MuClass_xuefenFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MuClass_xuefenFragment extends Fragment implements View.OnClickListener{

    private RelativeLayout rl_expandbtn;
    private ExpandLayout expandLayout;
    /**
     * Filled only from the summary response; when no user is logged in they keep whatever the
     * layout defines.
     */
    private TextView tv_warn1,tv_credit,tv_classDuration,tv_classlearnDuration,tv_learnStatus,tv_relearn,tv_postStatus,tv_postTime;
    private TextView tv_relearnBtn,tv_arrow;

    /**
     * Every protocol is created in onCreateView, so onClick and the callbacks depend on the view
     * having been created first.
     */
    private GetMukeXueFenReCreditProtocol getMukeXueFenReCreditProtocol;
    private GetMukeClassTestByIdProtocol getMukeClassTestByIdProtocol;
    private GetMukeXueFenProtocol getMukeXueFenProtocol;


    private String classId="";//课程id
    /**
     * Written by the re-credit callback and read by the test-fetch callback, so it holds the id of
     * the test most recently granted.
     */
    private String curTestId="";//试卷id

    private CustomViewPager cvp;


    public MuClass_xuefenFragment() {
        // Required empty public constructor
    }
    public MuClass_xuefenFragment(CustomViewPager cvp) {
        this.cvp=cvp;
    }

    /**
     * Stores the class id in the arguments, where onCreateView reads it back; the pager is kept
     * only through the constructor.
     */
    public static MuClass_xuefenFragment newInstance(CustomViewPager cvp,String param1) {
        MuClass_xuefenFragment fragment = new MuClass_xuefenFragment(cvp);
        Bundle args = new Bundle();
        args.putString("classId", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_muclassxuefen, container, false);

        rl_expandbtn=view.findViewById(R.id.rl_expandbtn);
        expandLayout=view.findViewById(R.id.expandLayout);
        tv_arrow=view.findViewById(R.id.tv_arrow);
        // Set up before the click listener is attached, so the first toggle works from this
        // initial state.
        expandLayout.initExpand(true);
        rl_expandbtn.setOnClickListener(this);


        try{
            // Registers the root view with the pager at index 5; a failure, such as a null cvp
            // after the no-arg constructor, is printed and ignored.
            cvp.setObjectForPosition(view,5);
        }catch(Exception e){
            e.printStackTrace();
        }

        tv_warn1=view.findViewById(R.id.tv_warn1);
        tv_credit=view.findViewById(R.id.tv_credit);
        tv_classDuration=view.findViewById(R.id.tv_classDuration);
        tv_classlearnDuration=view.findViewById(R.id.tv_classlearnDuration);
        tv_learnStatus=view.findViewById(R.id.tv_learnStatus);
        tv_relearn=view.findViewById(R.id.tv_relearn);
        tv_relearnBtn=view.findViewById(R.id.tv_relearnBtn);
        tv_relearnBtn.setOnClickListener(this);
        tv_postStatus=view.findViewById(R.id.tv_postStatus);
        tv_postTime=view.findViewById(R.id.tv_postTime);

        classId=getArguments().getString("classId");


        getMukeXueFenReCreditProtocol=new GetMukeXueFenReCreditProtocol(getActivity(), new NetWorkCallBack<XuefenReCreditBean>() {
            @Override
            public void onResponse(XuefenReCreditBean xuefenReCreditBean) {

                if(xuefenReCreditBean!=null){
                    // This endpoint signals success with r equal to "0", unlike the other two
                    // callbacks, which expect "1".
                    if(xuefenReCreditBean.getR().equals("0")){
                        // A success without data carries no test id, so only the server message is
                        // shown and no test is fetched.
                        if(xuefenReCreditBean.getData()==null){
                            ToastUtil.showMessage(xuefenReCreditBean.getM());
                        }else{
                            // Concatenating with an empty string turns whatever object data holds
                            // into its string form for use as the test id.
                            curTestId=""+xuefenReCreditBean.getData();
                            // Calling getUser() without a login check relies on onClick, the only
                            // place this request starts, having checked login first.
                            getMukeClassTestByIdProtocol.load(""+curTestId,UserDao.getInstance().getUser().getUserName());
                            // The toast appears as soon as the test request is sent, before its
                            // result is known.
                            ToastUtil.showMessage("可以考试B了");
                        }
                    }else{
                        ToastUtil.showMessage(xuefenReCreditBean.getM());
                    }
                }else{
                    ToastUtil.showMessage("请求出错");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错");
            }
        });

        getMukeClassTestByIdProtocol=new GetMukeClassTestByIdProtocol(getActivity(), new NetWorkCallBack<MuClassTestBeanRoot>() {
            @Override
            public void onResponse(MuClassTestBeanRoot muKeTestBeanRoot) {
                if(muKeTestBeanRoot==null){
                    ToastUtil.showMessage("请求出错");
                    return;
                }
                if(muKeTestBeanRoot.getR().equals("1")){
                    // An empty question list shows a toast instead of opening the test screen.
                    if(muKeTestBeanRoot.getData().size()==0){
                        ToastUtil.showMessage("该试卷没有试题");

                    }else{
                        // Passes curTestId together with the already-loaded response, so the test
                        // screen receives the questions directly.
                        MukeTestActivity.startActivity(getActivity(),curTestId,muKeTestBeanRoot);
                    }
                }else{
                    ToastUtil.showMessage("获取失败，"+muKeTestBeanRoot.getM());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错");
            }
        });

        getMukeXueFenProtocol=new GetMukeXueFenProtocol(getActivity(), new NetWorkCallBack<MukeXuefenRoot>() {
            @Override
            public void onResponse(MukeXuefenRoot mukeXuefenRoot) {
                if(mukeXuefenRoot==null){
                    ToastUtil.showMessage("请求出错");
                    return;
                }
                if(mukeXuefenRoot.getR().equals("1")){
                    MukeXuefenBean mukeXuefenBean=mukeXuefenRoot.getData();

                    // A missing credit counts as 0; for example, a class credit of "2.5" and a
                    // time credit of "1" give 3.5, shown below as "3.5分(学时学分1.0分+课程学分2.5分)". A
                    // non-numeric string makes Float.parseFloat throw NumberFormatException.
                    float myclassCredit=mukeXuefenBean.getMyclassCredit()!=null?Float.parseFloat(mukeXuefenBean.getMyclassCredit()):0;
                    float myTimeCredit=mukeXuefenBean.getMyTimeCredit()!=null?Float.parseFloat(mukeXuefenBean.getMyTimeCredit()):0;
                    float myCredit=myclassCredit+myTimeCredit;

                    // The class standard text is rendered as HTML markup rather than shown as
                    // plain text.
                    tv_warn1.setText(Html.fromHtml(mukeXuefenBean.getClassStandard()));

                    tv_credit.setText(myCredit+"分(学时学分"+myTimeCredit+"分+课程学分"+myclassCredit+"分)");
                    tv_classDuration.setText(mukeXuefenBean.getClassDuration()+"分钟");
                    tv_classlearnDuration.setText(mukeXuefenBean.getLearnDuration()+"分钟");
                    // Only the value "0" means not passed; every other value shows passed, and the
                    // same result fills both the learning and the post status.
                    if(mukeXuefenBean.getLearnStatus().equals("0")){
                        tv_learnStatus.setText("未通过");
                        tv_postStatus.setText("未通过");
                    }else{
                        tv_learnStatus.setText("通过");
                        tv_postStatus.setText("通过");
                    }
                    // A null re-study flag is shown the same as "0", as 否.
                    if(mukeXuefenBean.getIsReStudy()!=null){
                        if(mukeXuefenBean.getIsReStudy().equals("0")){
                            tv_relearn.setText("否");
                        }else{
                            tv_relearn.setText("是");
                        }
                    }else{
                        tv_relearn.setText("否");
                    }
                    // A missing post time is shown as "--".
                    if(mukeXuefenBean.getPostTime()!=null){
                        tv_postTime.setText(mukeXuefenBean.getPostTime());
                    }else{
                        tv_postTime.setText("--");
                    }


                }else{
                    // Appending an empty string makes a null server message display as the text
                    // "null" instead of throwing.
                    ToastUtil.showMessage(mukeXuefenRoot.getM()+"");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错");
            }
        });

        // When no user is logged in, no summary request is made at all.
        if(UserDao.getInstance().isLogin())
        getMukeXueFenProtocol.load(classId, UserDao.getInstance().getUser().getUserName());


        return view;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_expandbtn:
                        // The arrow is chosen from the state before the toggle, so an expanded
                        // section gets the down arrow as it collapses, and a collapsed one gets
                        // the up arrow.
                        if(expandLayout.isExpand()){
                            tv_arrow.setBackgroundResource(R.drawable.arrow_down2);
                        }else{
                            tv_arrow.setBackgroundResource(R.drawable.arrow_up2);
                        }
                        expandLayout.toggleExpand();
                break;
            case R.id.tv_relearnBtn:
                // Re-study needs a logged-in user because both the re-credit and the follow-up
                // test request send the user name.
                if(UserDao.getInstance().isLogin()){
                    getMukeXueFenReCreditProtocol.load(classId,UserDao.getInstance().getUser().getUserName());
                }else{
                    ToastUtil.showMessage("请先登录");
                }
                break;
        }
    }
}
