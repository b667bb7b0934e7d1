/*
 * Shows the answer analysis for one section. The section id from the launching intent and the
 * logged-in user's name go through GetMukeClassTestByIdProtocol, and a successful reply's question
 * list is appended to MukeTestlogAdapter for the ListView. initView must run before loadData,
 * because the callback writes into the adapter created there.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.MukeTestlogAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.MuClassTestBean;
import net.drarorel.digitalroom_jiangsu.model.MuClassTestBeanRoot;
import net.drarorel.digitalroom_jiangsu.protocol.GetMukeClassTestByIdProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class MukeTestLogActivity extends AppBaseActivity implements View.OnClickListener {

    private ListView lv_answers;
    private MukeTestlogAdapter mukeTestlogAdapter;
    private List<MuClassTestBean> datas;
    private String sectionId="";
    private GetMukeClassTestByIdProtocol getMukeClassTestByIdProtocol;

    /**
     * The only extra is "sectionId", read back in initView.
     */
    public static void startActivity(Context context, String sectionId) {
        Intent intent = new Intent(context, MukeTestLogActivity.class);
        intent.putExtra("sectionId",sectionId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mukehomeworklog);
        ((TextView) findViewById(R.id.tv_title)).setText("答案解析");
        sectionId=getIntent().getStringExtra("sectionId");
        lv_answers = (ListView) findViewById(R.id.lv_answers);
        mukeTestlogAdapter = new MukeTestlogAdapter(this);
        lv_answers.setAdapter(mukeTestlogAdapter);
        datas=new ArrayList<>();
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // A null reply shows a request-error toast. getR() equal to "1" counts as success and
        // appends the data; any other value shows getM() in the failure toast. Network errors are
        // ignored, leaving the list empty.
        getMukeClassTestByIdProtocol=new GetMukeClassTestByIdProtocol(this, new NetWorkCallBack<MuClassTestBeanRoot>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(MuClassTestBeanRoot muClassTestBeanRoot) {
                if (muClassTestBeanRoot == null) {
                    ToastUtil.showMessage("请求出错");
                    return;
                }
                if (muClassTestBeanRoot.getR().equals("1")){
                    datas=muClassTestBeanRoot.getData();
                    mukeTestlogAdapter.addData(datas);
                }else{
                    ToastUtil.showMessage("获取失败，"+muClassTestBeanRoot.getM());
                }
            }
        });
        // Without a logged-in user no request is made and the list stays empty.
        if (UserDao.getInstance().isLogin()){
            String userName = UserDao.getInstance().getUser().getUserName();
            getMukeClassTestByIdProtocol.load(sectionId,userName);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
