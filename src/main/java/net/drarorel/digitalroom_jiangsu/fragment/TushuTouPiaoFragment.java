/*
 * Shows a single book vote: the vote-data request fills the header, builds category tabs and
 * starts the book list, and the list request feeds handleResult, which fills the grid. The list is
 * reloaded with the current category code and keyword from three places: the first vote-data
 * response, a tab click and the search button. bxdd_votedatabean and catalogCode are the shared
 * state between these paths, and each list load reads the vote id from bxdd_votedatabean. Votes
 * cast in grid items come back through mHandler and are sent as statistics events.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.BXDD_TPItemAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuBookReadCatalogAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.BxddTpBean;
import net.drarorel.digitalroom_jiangsu.model.Bxdd_votebooktypebean;
import net.drarorel.digitalroom_jiangsu.model.Bxdd_votedatabean;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.protocol.Add_bxddsearchProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.Bxdd_votebookListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetVoteDataApiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.HorizontalListView;
import net.drarorel.digitalroom_jiangsu.widget.MyGridView;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TushuTouPiaoFragment extends AppBaseFragment implements View.OnClickListener{
    /**
     * Set from the first element of the vote-data "data" array, and null until such a response
     * arrives; search checks it before use, while the tab and vote paths run only after it is set,
     * because tabs and list items are filled only after the assignment.
     */
    private Bxdd_votedatabean bxdd_votedatabean;//投票详情基本信息
    private View mView;
    private TextView tv_flag,tv_search;
    private EditText et_tpkey;
    private TextView tv_num_tp,tv_num_canyu,tp_starttime,tp_endtime,tp_rule,tp_stats,tv_tpstatement;
    private HorizontalListView lv_horizontal;
    private MyGridView lv_pulltorefresh;
    private LinearLayout ll_havedata;
    private LinearLayout ll_nodata;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private View mProgressView;
    private ImageView mNoDataImageView;
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    private BXDD_TPItemAdapter bxdd_tpItemAdapter;
    private Bxdd_votebookListProtocol bxddVotebookListProtocol;
    private GetVoteDataApiProtocol getVoteDataApiProtocol;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    /**
     * An empty string means "all categories"; it is reset to "" whenever the tabs are rebuilt and
     * is sent with every tab-click and search load.
     */
    private String catalogCode;//当前选中标签的code

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tushutoupiao, container, false);
        ll_havedata = mView.findViewById(R.id.ll_havedata);
        ll_nodata = mView.findViewById(R.id.ll_nodata);
        tv_flag = mView.findViewById(R.id.tv_flag);
        tv_search = mView.findViewById(R.id.tv_search);
        et_tpkey = mView.findViewById(R.id.et_tpkey);
        tv_num_tp = mView.findViewById(R.id.tv_num_tp);
        tv_num_canyu = mView.findViewById(R.id.tv_num_canyu);
        tp_starttime = mView.findViewById(R.id.tp_starttime);
        tp_endtime = mView.findViewById(R.id.tp_endtime);
        tp_rule = mView.findViewById(R.id.tp_rule);
        tp_stats = mView.findViewById(R.id.tp_stats);
        tv_tpstatement = mView.findViewById(R.id.tv_tpstatement);
        lv_horizontal = mView.findViewById(R.id.lv_horizontal);
        lv_pulltorefresh = mView.findViewById(R.id.lv_pulltorefresh);
        //横向分类列表
        shuWuBookReadCatalogAdapter=new ShuWuBookReadCatalogAdapter(getContext());
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);
        bxdd_tpItemAdapter=new BXDD_TPItemAdapter(getActivity(),mHandler);
        lv_pulltorefresh.setAdapter(bxdd_tpItemAdapter);
        //空数据视图初始化
        View emptyView = View.inflate(getContext(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataTextView = emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = emptyView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(emptyView);
        return mView;
    }

    @Override
    protected void setListener() {
        tv_flag.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped tab and reads its "code" from the map built in the
                // vote-data response, then reloads the first page with no keyword. For example,
                // position 0 gives code "", which lists all books.
                shuWuBookReadCatalogAdapter.setSelectedPosition(position);
                HashMap<String,Object> map= (HashMap<String, Object>) shuWuBookReadCatalogAdapter.getItem(position);
                catalogCode=map.get("code").toString();
                bxddVotebookListProtocol.load(true,""+bxdd_votedatabean.getId(),catalogCode,"");
            }
        });
        // Grid item taps do nothing here; votes in items are reported through mHandler instead.
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SharedPreferences.getInstance().getBoolean("tp_click",false)){
            if (getVoteDataApiProtocol!=null){
                getVoteDataApiProtocol.load("","","");
            }
        }
    }

    @Override
    protected void loadData() {
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(getActivity(),new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception exception) {

            }
            @Override
            public void onResponse(String str) {

            }
        });
        // A failed list request is passed on as null, so handleResult treats it the same as an
        // empty page.
        bxddVotebookListProtocol = new Bxdd_votebookListProtocol(getActivity(), new Page.NetWorkCallBack<BxddTpBean>() {
            @Override
            public void onResponse(List<BxddTpBean> data) {
                handleResult(data);
            }
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }
        });
        //获取投票基本信息
        getVoteDataApiProtocol = new GetVoteDataApiProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String result) {
                // An empty body counts as a failed request.
                if (result.equals("")){
                    ToastUtil.showMessage("请求出错了");
                }else{
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // When "flag" is missing or null, no view is changed.
                        if (!jsonObject.isNull("flag")){
                            if (jsonObject.getBoolean("flag")){//表示请求到正确的数据
                                String da=jsonObject.getString("data");
                                JSONArray array = new JSONArray(da);
                                // With an empty data array the content area is swapped for the
                                // no-data layout and the method returns before any list load.
                                if (array.length()==0){
                                    ll_havedata.setVisibility(View.GONE);
                                    ll_nodata.setVisibility(View.VISIBLE);
                                    return;
                                }
                                bxdd_votedatabean=new Gson().fromJson(array.getString(0),Bxdd_votedatabean.class);
                                tv_flag.setText(bxdd_votedatabean.getName());
                                tp_starttime.setText(bxdd_votedatabean.getBeginTime());
                                tp_endtime.setText(bxdd_votedatabean.getEndTime());
                                // Builds the rule sentence from the rule text and the allowed vote
                                // count, for example a count of 3 ends with "可以投票的次数为3次".
                                tp_rule.setText("投票期间"+bxdd_votedatabean.getRule()+"可以投票的次数为"+bxdd_votedatabean.getTimes()+"次");
                                tv_num_tp.setText("总票数："+bxdd_votedatabean.getVoteNum());
                                tv_num_canyu.setText("参与人数："+bxdd_votedatabean.getAttendNum());
                                tv_tpstatement.setText(bxdd_votedatabean.getContent());
                                //标签请求到的数据
                                List<Bxdd_votebooktypebean> beanList= bxdd_votedatabean.getBookTypeList();
                                // Tab 0 is a synthetic "全部" entry with an empty code, followed by
                                // one tab per book type. For example, two types give three tabs,
                                // and index 0 matches the empty catalogCode set here.
                                catalogCode="";//默认选中全部，传空code
                                List<HashMap<String, Object>> listData = new ArrayList<>();
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("title", "全部");
                                map.put("code", "");
                                listData.add(map);
                                for (int i = 0; i <beanList.size() ; i++) {
                                    Bxdd_votebooktypebean bean=beanList.get(i);
                                    HashMap<String, Object> map1 = new HashMap<>();
                                    map1.put("title", bean.getName());
                                    map1.put("code", bean.getItemId());
                                    listData.add(map1);
                                }
                                shuWuBookReadCatalogAdapter.addData(listData, true);
                                shuWuBookReadCatalogAdapter.setSelectedPosition(0);//默认选中第一个标签全部
                                // Loads the first page with an empty category and keyword, which
                                // matches tab 0 being selected.
                                bxddVotebookListProtocol.load(true,""+bxdd_votedatabean.getId(),"","");
                            }else{
                                // When flag is false, the server's "msg" is shown and the no-data
                                // layout replaces the content.
                                ToastUtil.showMessage(jsonObject.getString("msg"));
                                ll_havedata.setVisibility(View.GONE);
                                ll_nodata.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON gets the same toast and no-data state as a network error.
                        showVoteDataError();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                showVoteDataError();
            }
        });
        if (NetUtils.isNetworkConnected()){
            getVoteDataApiProtocol.load("","","");
        }else{
            ToastUtil.showMessage("网络链接失败，请重试");
        }

    }

    /**
     * Hides the spinner in the grid's empty view and shows the no-data text and image.
     */
    private void showVoteDataError(){
        ToastUtil.showMessage("请求出错了");
        mProgressView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.VISIBLE);
        mNoDataTextView.setText(R.string.no_data);
        mNoDataImageView.setImageResource(R.drawable.ic_no_data);
    }

    /**
     * A null or empty result shows the no-data view only for the first page, after clearing the
     * grid; an empty later page leaves the loaded items as they are. Non-empty data goes to the
     * adapter with the first-page flag. The running flag is cleared on every path, including
     * errors.
     */
    private void handleResult(List<BxddTpBean> data){
        if (data==null||data.size()==0){
            if (bxddVotebookListProtocol.isFirstPage()) {

                //没有数据，展示没有数据提示页
                bxdd_tpItemAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);

                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }else{
            bxdd_tpItemAdapter.addData(data, bxddVotebookListProtocol.isFirstPage());
        }
        bxddVotebookListProtocol.setRunning(false);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_search:
                String tpkey = et_tpkey.getText().toString();
                if (TextUtils.isEmpty(tpkey)){
                    ToastUtil.showMessage("请输入搜索关键词");
                }else if (bxdd_votedatabean==null){
                    ToastUtil.showMessage("网络链接失败，请重试");
                }else{
                    HeNanUser henanUser = UserDao.getInstance().getHeNanUser();
                    backGroundTongjiProtocol.load(henanUser.getUserName(),"检索",bxdd_votedatabean.getName(),"百姓点单","","","","",tpkey);
                    //调获取数据接口
                    bxddVotebookListProtocol.load(true,""+bxdd_votedatabean.getId(),catalogCode,tpkey);
                    //添加检索记录
                    Add_bxddsearchProtocol add_bxddsearchProtocol = new Add_bxddsearchProtocol(getActivity(), new NetWorkCallBack<String>() {
                        @Override
                        public void onResponse(String str) {

                        }

                        @Override
                        public void onError(Call call, Exception exception) {

                        }
                    });
                    add_bxddsearchProtocol.load(""+bxdd_votedatabean.getId());
                }
                break;
        }
    }
    //处理列表项投票后发来的统计消息
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://投票
                    String title= (String) msg.obj;
                    HeNanUser heNanUser = UserDao.getInstance().getHeNanUser();
                    title="(投票)"+title;
                    backGroundTongjiProtocol.load(heNanUser.getUserName(),"检索",bxdd_votedatabean.getName(),"百姓点单","","","","",title);
                    break;
            }
        }

    };
    @Override
    protected void init() {

    }
}
