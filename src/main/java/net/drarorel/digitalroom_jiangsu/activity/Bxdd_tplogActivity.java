/*
 * Shows the current user's vote log as an expandable list and lets the user filter it by vote name
 * and a start and end date. loadData builds one list protocol whose callback installs a fresh
 * adapter over each returned group list, and the search button reuses that same protocol with the
 * filter values. A group click copies that group's vote details into the adapter before expanding
 * it, while the expand listener collapses every other group. The date fields are filled by a
 * bottom popup, and the search reads their text back as query strings.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.BxddTplogAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.Bxdd_votedetailBean;
import net.drarorel.digitalroom_jiangsu.model.Bxdd_votelogbean;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.protocol.Bxdd_votelogListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.DatePopupWindow;

import okhttp3.Call;

public class Bxdd_tplogActivity extends AppBaseActivity implements View.OnClickListener{

    /**
     * Holds one entry per vote group; each group's detail list is shown as its children.
     */
    private ExpandableListView lv_expandabellistview;
    private Bxdd_votelogListProtocol bxdd_votelogListProtocol;
    private List<Bxdd_votelogbean> mgrouplist;
    private BxddTplogAdapter bxddTplogAdapter;
    /**
     * Index of the group whose details were last pushed into the adapter.
     */
    private int groupPos;
    private TextView tv_sel_startdate;
    private TextView tv_sel_enddate;
    private TextView tv_searchbtn;
    private DatePopupWindow datePopupWindow;
    private ImageView iv_back;
    private LinearLayout ll_root;
    private EditText et_votename;

    /**
     * Opens this screen; nothing is passed in the intent, since the user comes from UserDao.
     */
    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, Bxdd_tplogActivity.class);
        context.startActivity(intent);
    }

    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bxddtplog);
        lv_expandabellistview = (ExpandableListView) findViewById(R.id.lv_expandabellistview);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("投票记录");
        tv_sel_startdate = (TextView) findViewById(R.id.tv_sel_startdate);
        tv_sel_enddate = (TextView) findViewById(R.id.tv_sel_enddate);
        tv_searchbtn = (TextView) findViewById(R.id.tv_searchbtn);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        et_votename = (EditText) findViewById(R.id.et_votename);
    }

    @Override
    protected void setListener() {

        iv_back.setOnClickListener(this);
        tv_sel_startdate.setOnClickListener(this);
        tv_sel_enddate.setOnClickListener(this);
        tv_searchbtn.setOnClickListener(this);
        lv_expandabellistview.setGroupIndicator(null);
        lv_expandabellistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A collapsed group is expanded by hand and the click is consumed by returning
                // true, so the list's own toggle does not run. For an open group it returns false
                // and lets the list collapse it.
                boolean groupExpanded = parent.isGroupExpanded(groupPosition);
                if (!groupExpanded) {
                    groupPos = groupPosition;
                    LogUtils.e("groupPos：：：：" + groupPos);
                    // The adapter's child data is swapped to this group's details before
                    // expandGroup, so the rows drawn under the group belong to it.
                    List<Bxdd_votedetailBean> voteDetail = mgrouplist.get(groupPos).getVoteDetail();
                    if (voteDetail != null && voteDetail.size() > 0) {
                        bxddTplogAdapter.setChildData(voteDetail);
                        lv_expandabellistview.expandGroup(groupPos);
                    } else {
                        // A group with a null or empty detail list is never expanded; a toast is
                        // shown instead.
                        ToastUtil.showMessage("没有相关投票");
                    }
                    return true;
                }
                return false;
            }
        });

        lv_expandabellistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing every group except the one just opened keeps at most one group open,
                // matching the single child list last set on the adapter.
                int count = lv_expandabellistview.getExpandableListAdapter().getGroupCount();
                for(int i=0;i<count;i++){
                    if (groupPosition!=i) {
                        lv_expandabellistview.collapseGroup(i);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The callback replaces mgrouplist and builds a new adapter, so each load, initial or
        // filtered, redraws the whole list and drops any open group.
        bxdd_votelogListProtocol = new Bxdd_votelogListProtocol(this, new Page.NetWorkCallBack<Bxdd_votelogbean>() {
            @Override
            public void onResponse(List<Bxdd_votelogbean> data) {
                mgrouplist=data;
                bxddTplogAdapter = new BxddTplogAdapter(Bxdd_tplogActivity.this, mgrouplist);
                lv_expandabellistview.setAdapter(bxddTplogAdapter);
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        if (NetUtils.isNetworkConnected()) {
            HeNanUser heNanUser = UserDao.getInstance().getHeNanUser();
            // The first load sends only the user name; the vote name and both dates go as empty
            // strings so nothing is filtered.
            bxdd_votelogListProtocol.load(true,"",heNanUser.getUserName(),"","");
            bxdd_votelogListProtocol.setRunning(false);
        }else{
            ToastUtil.showMessage("网络链接错误，请重试");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sel_startdate://开始日期
                showDataPopuWindow(tv_sel_startdate);
                break;
            case R.id.tv_sel_enddate://结束日期
                showDataPopuWindow(tv_sel_enddate);
                break;
            case R.id.tv_searchbtn:
                String votename = et_votename.getText().toString();
                // An empty field is sent as an empty string, so leaving the name or a date blank
                // drops that filter.
                if (TextUtils.isEmpty(votename)) {
                    votename="";
                }
                String startdate = tv_sel_startdate.getText().toString();
                if (TextUtils.isEmpty(startdate)) {
                    startdate="";
                }
                String enddate = tv_sel_enddate.getText().toString();
                if (TextUtils.isEmpty(enddate)) {
                    enddate="";
                }
                HeNanUser heNanUser = UserDao.getInstance().getHeNanUser();
                // Same call as the first load, now with the typed name and the chosen dates, e.g.
                // name empty with dates set queries by date range only.
                bxdd_votelogListProtocol.load(true,votename,heNanUser.getUserName(),startdate,enddate);
                bxdd_votelogListProtocol.setRunning(false);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Either date field is passed in, so one popup shape serves both; the picked date string is
     * written into that field.
     */
    private void showDataPopuWindow(final TextView editText) {
        datePopupWindow = new DatePopupWindow(this, new DatePopupWindow.OnDateSelectListener() {
            @Override
            public void getDate(String date) {
                datePopupWindow.dismiss();
                editText.setText(date);
            }
        });
        datePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 窗口关闭时取消文本框的选中状态
            public void onDismiss() {
                editText.setSelected(false);
            }
        });
        // A focusable, outside-touchable popup with a transparent ColorDrawable background closes
        // on a tap outside it, which then runs the dismiss listener.
        datePopupWindow.setTouchable(true);
        datePopupWindow.setFocusable(true);
        datePopupWindow.setOutsideTouchable(true);
        datePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        datePopupWindow.update();
        // The field stays selected while the popup is open and is cleared again in onDismiss.
        editText.setSelected(true);
        // Shown at the bottom of the root layout, so the screen's layout must define ll_root.
        datePopupWindow.showAtLocation(ll_root, Gravity.BOTTOM, 0, 0);
    }
}
