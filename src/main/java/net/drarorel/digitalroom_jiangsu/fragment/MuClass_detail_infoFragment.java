/*
 * Shows the course-information tab of a course detail screen: teacher name, title, score, rating,
 * photo, target audience and four course descriptions. onCreateView inflates the layout, may
 * register it with the pager, binds every view field, then calls loadData with the classId stored
 * by newInstance. loadData sends one request, and its callback writes the response into those same
 * view fields. The binding must therefore happen before the request starts. The callback also
 * copies the score into another tab's view held by the hosting MukeVideoDetailActivity.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.MukeVideoDetailActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.MukeClass;
import net.drarorel.digitalroom_jiangsu.model.MukeClassRoot;
import net.drarorel.digitalroom_jiangsu.protocol.GetMukeClassBaseInfoProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;
import net.drarorel.digitalroom_jiangsu.widget.CircleImageView;
import net.drarorel.digitalroom_jiangsu.widget.CustomViewPager;

import okhttp3.Call;

/*
*课程详情——课程信息
* */
public class MuClass_detail_infoFragment extends Fragment {

    /**
     * These view fields are assigned in onCreateView and read later by the network callback in
     * loadData, so they must be bound before loadData runs.
     */
    private TextView tv_teacherobj;
    private TextView tv_teacherscore;
    private CircleImageView civ_photo;
    private RatingBar rtb_teacher;
    private TextView tv_teachername;
    private TextView tv_forPeople;
    private TextView tv_classInfo,tv_classObj,tv_classSpe,tv_typicalApp;
    private GetMukeClassBaseInfoProtocol getMukeClassBaseInfoProtocol;
    /**
     * Holds the data of the last successful response; it is replaced on each one.
     */
    private MukeClass mukeClass;
    /**
     * Only the one-argument constructor sets this; with the no-argument constructor it stays null.
     */
    private CustomViewPager cvp;


    public MuClass_detail_infoFragment() {
    }

    public MuClass_detail_infoFragment(CustomViewPager cvp) {

        this.cvp=cvp;
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MuClass_detail_infoFragment.
     */
    public static MuClass_detail_infoFragment newInstance(CustomViewPager cvp, String param1) {
        MuClass_detail_infoFragment fragment = new MuClass_detail_infoFragment(cvp);
        Bundle args = new Bundle();
        // The id is stored as a String but later parsed with Integer.parseInt in loadData, so it
        // must be a decimal integer such as "12".
        args.putString("classId", param1);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        final View view = inflater.inflate(R.layout.fragment_muclassdetailinfo, container,false);

        // This read is outside the try below, so it relies on arguments having been set, which
        // newInstance does.
        String classId=getArguments().getString("classId");
        try {
            // This registers the view as page 0 of the pager. cvp is set only by the one-argument
            // constructor. If it is null, registration is skipped and the views are still bound.
            if (cvp != null) {
                cvp.setObjectForPosition(view,0);
            }
            tv_teachername = (TextView) view.findViewById(R.id.tv_teachername);//教师姓名

            tv_teacherobj = (TextView) view.findViewById(R.id.tv_teacherobj);//教师职称
            tv_teacherscore = (TextView) view.findViewById(R.id.tv_teacherscore);//教师得分

            tv_forPeople = (TextView) view.findViewById(R.id.tv_forPeople);//适合人群

            tv_classInfo = (TextView) view.findViewById(R.id.tv_classInfo);//课程简介
            tv_classObj = (TextView) view.findViewById(R.id.tv_classObj);//课程目标
            tv_classSpe = (TextView) view.findViewById(R.id.tv_classSpe);//课程特色
            tv_typicalApp = (TextView) view.findViewById(R.id.tv_typicalApp);//典型应用

            rtb_teacher = (RatingBar) view.findViewById(R.id.rtb_teacher);
            civ_photo = (CircleImageView) view.findViewById(R.id.civ_photo);


            // Any exception while binding or starting the request is caught below, such as a
            // classId that is not a decimal integer. In that case the view is still returned,
            // showing only its layout defaults.
            loadData(classId);//获取课程信息详情

        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /*
    *
    * 获取课程信息详情
    * */
    private void loadData(String classId){

        // onError is empty, so a failed request leaves every field with its layout text and shows
        // no message.
        getMukeClassBaseInfoProtocol=new GetMukeClassBaseInfoProtocol(MuClass_detail_infoFragment.this.getActivity(), new NetWorkCallBack<MukeClassRoot>() {
            @Override
            public void onResponse(MukeClassRoot mukeClassRoot) {
                if (mukeClassRoot!=null){
                    // An r of "1" means success. Any other value shows an error toast, and a null
                    // root is ignored without a message.
                    if (mukeClassRoot.getR().equals("1")){
                        mukeClass=mukeClassRoot.getData();
                        if (mukeClass!=null){
                            tv_teachername.setText(mukeClass.getTeacher());
                            // The next line also writes the score into tv_score of the fragment at
                            // index 2 of MukeVideoDetailActivity.fragments, only when this fragment
                            // is attached and that fragment's view already exists.
                            tv_teacherscore.setText("综合评分："+mukeClass.getCompsiteScore()+"分");
                            View scoreView = getActivity() == null ? null : (((MukeVideoDetailActivity)getActivity()).fragments.get(2)).getView();
                            if (scoreView != null) {
                                ((TextView)scoreView.findViewById(R.id.tv_score)).setText(mukeClass.getCompsiteScore()+"分");
                            }
                            tv_teacherobj.setText(mukeClass.getTeacherpro());
                            tv_forPeople.setText(mukeClass.getForPeople());

                            MyImageLoader.getInstance().displayImage(mukeClass.getTeacherimgurl(), civ_photo);
                            // The score is turned into text and parsed back as a float, e.g. 4.5
                            // becomes "4.5" and then 4.5f. The RatingBar's own star count and step
                            // decide how that is drawn.
                            rtb_teacher.setRating(Float.parseFloat(""+mukeClass.getCompsiteScore()));
                            // Each description is optional: a null value leaves the layout's text
                            // in place, and a non-null one has its HTML stripped by Util.clearHtml
                            // before it is shown.
                            if (mukeClass.getClassInfo()!=null){
                                tv_classInfo.setText(Util.clearHtml(mukeClass.getClassInfo()));
                            }
                            if (mukeClass.getClassObj()!=null){
                                tv_classObj.setText(Util.clearHtml(mukeClass.getClassObj()));
                            }
                            if (mukeClass.getClassSpe()!=null){
                                tv_classSpe.setText(Util.clearHtml(mukeClass.getClassSpe()));
                            }
                            if (mukeClass.getTypicalApp()!=null){
                                tv_typicalApp.setText(Util.clearHtml(mukeClass.getTypicalApp()));
                            }
                        }else {
                            ToastUtil.showMessage("为请求到课程信息");
                        }

                    }else {
                        ToastUtil.showMessage("请求出错。。。");
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // Integer.parseInt throws NumberFormatException for a non-numeric id, and that exception
        // reaches the catch in onCreateView.
        getMukeClassBaseInfoProtocol.load(Integer.parseInt(classId));

    }
}
