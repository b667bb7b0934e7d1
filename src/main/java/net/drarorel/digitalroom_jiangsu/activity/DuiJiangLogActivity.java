/*
 * Shows the prize record list, requested once in loadData through JiangPinRecordListProtocol with
 * load(true). A non-null reply hides the no-data warning and hands the records to the adapter; a
 * null reply or an error shows the warning instead. loadMore pages further in steps of 15, checked
 * against the static count.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.JiangpinLogAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.JiangPinRecord;
import net.drarorel.digitalroom_jiangsu.protocol.JiangPinRecordListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class DuiJiangLogActivity extends AppBaseActivity implements View.OnClickListener {
    private JiangPinRecordListProtocol getJiangPinlogProtocol;
    TextView title;
    private int currentPage=1;
    /**
     * loadMore compares against this total; it starts at 0, so until something assigns it,
     * loadMore only shows the no-more-data toast.
     */
    public static int count=0;
    private boolean isSetFirst=true;

    /**
     * The bundle is empty; this screen takes no arguments.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DuiJiangLogActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_huojianglog);
        tv_nodatawarn=(TextView)findViewById(R.id.tv_nodatawarn);
        this.title = (TextView) findViewById(R.id.tv_title);
        title.setText("奖品记录");
        lv_jianglog=(ListView)findViewById(R.id.lv_jianglog);
        jiangpinLogAdapter = new JiangpinLogAdapter(this);
        lv_jianglog.setAdapter(jiangpinLogAdapter);

    }
    TextView tv_nodatawarn;
    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    @Override
    protected void init() {

    }
    /**
     * Replaced by each non-null reply rather than appended to.
     */
    List<JiangPinRecord> jiangpinLogList=new ArrayList<>();
    @Override
    protected void loadData() {

            getJiangPinlogProtocol = new JiangPinRecordListProtocol(this, new Page.NetWorkCallBack<JiangPinRecord>() {
                @Override
                public void onError(Call call, Exception e) {
                    tv_nodatawarn.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResponse(List<JiangPinRecord> data) {
                    // A non-null but empty list still hides the warning, which leaves an empty
                    // list on screen.
                    if (data!=null) {
                        tv_nodatawarn.setVisibility(View.GONE);
                        jiangpinLogList = data;
                        jiangpinLogAdapter.addData(jiangpinLogList,false);
                    }else{
                        tv_nodatawarn.setVisibility(View.VISIBLE);
                    }
                }
            });
            getJiangPinlogProtocol.load(true);
    }

    JiangpinLogAdapter jiangpinLogAdapter;
    private ListView lv_jianglog;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }



    public  void loadMore(){
        // Pages hold 15 records. With count 40, calls move from page 1 to 2 (15 < 40) and from 2
        // to 3 (30 < 40); at page 3, 45 is not below 40, so the toast shows.
        if (currentPage*15<count) {
            currentPage++;
            isSetFirst=false;
            getJiangPinlogProtocol.load(false);
        }else{
            ToastUtil.showMessage("无更多数据");
        }
    }
}
