/*
 * Lets the user build a selection of SFHBean entries from a paged pull-to-refresh list or a name
 * search, add new entries through a form, and return the selection to the caller. loadData creates
 * three network protocols. Their callbacks feed handleResult, searchhandleResult and the
 * add-success path. Clicks in either list add to sfhAddAdapter's selection, which is copied into
 * the horizontal sfhSelectAdapter strip. Tapping a strip item removes it from both. The shared
 * field person holds the search text and decides which list is visible and which handler a
 * main-list response goes to. Confirming puts the strip's data into the result intent under
 * "sfhtex" and finishes.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.SfhAddAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.SfhSearchAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.SfhSelectAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.SFHBean;
import net.drarorel.digitalroom_jiangsu.model.SelSFHBean;
import net.drarorel.digitalroom_jiangsu.protocol.AddSFHInfoProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetSFHListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetSearchSFHListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * 类描述：添加示范户
 */
public class AddSFHActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_addsfh, tv_modify, tv_sfhwarn;

    private RecyclerView sfhrecycleview;
    private EditText et_sfhname, et_sfhcun, et_sfhsearch;
    private Button btn_addsfh, btn_cancel;
    private PullToRefreshListView lv_addsfh, lv_searchaddsfh;
    private LinearLayout ll_addsfh;

    private GetSFHListProtocol getSFHListProtocol;
    private GetSearchSFHListProtocol getSearchSFHListProtocol;
    private AddSFHInfoProtocol addSFHInfoProtocol;
    private SfhSelectAdapter sfhSelectAdapter;
    private SfhAddAdapter sfhAddAdapter;
    private SfhSearchAdapter sfhSearchAdapter;

    private View emptyView;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    private String userName = "";
    private String person = "";

    /**
     * Latest search response. Search-list clicks index into it, so it must match what
     * sfhSearchAdapter shows.
     */
    private List<SFHBean> searchlist;

    /**
     * Starts the screen with a plain startActivity, so the result set on confirm is delivered only
     * when a caller starts it for a result instead.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AddSFHActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_addsfh);
        ((TextView) findViewById(R.id.tv_title)).setText("添加示范户");
        tv_addsfh = findViewById(R.id.tv_addsfh);
        tv_modify = findViewById(R.id.tv_modify);
        tv_modify.setVisibility(View.VISIBLE);
        tv_modify.setText("确定");
        tv_sfhwarn = findViewById(R.id.tv_sfhwarn);
        et_sfhname = findViewById(R.id.et_sfhname);
        et_sfhcun = findViewById(R.id.et_sfhcun);
        et_sfhsearch = findViewById(R.id.et_sfhsearch);
        btn_addsfh = findViewById(R.id.btn_addsfh);
        btn_cancel = findViewById(R.id.btn_cancel);

        lv_addsfh = findViewById(R.id.lv_addsfh);
        lv_searchaddsfh = findViewById(R.id.lv_searchaddsfh);

        sfhrecycleview = findViewById(R.id.rcview);

        ll_addsfh = findViewById(R.id.ll_addsfh);

        // Inflated once and shared. afterTextChanged also attaches it to the search list, so one
        // progress/no-data view serves whichever list is visible. Its ll_data area is the retry
        // button handled in onClick.
        emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = emptyView.findViewById(R.id.iv_sign);
        lv_addsfh.setEmptyView(emptyView);
        sfhAddAdapter = new SfhAddAdapter(this);
        lv_addsfh.setAdapter(sfhAddAdapter);
        sfhSearchAdapter = new SfhSearchAdapter(this);
        lv_searchaddsfh.setAdapter(sfhSearchAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sfhrecycleview.setLayoutManager(linearLayoutManager);
        // The adapter gets mHandler so it can post the 0/1 messages that switch between the
        // warning text and the strip.
        sfhSelectAdapter = new SfhSelectAdapter(this, mHandler);
        sfhrecycleview.setAdapter(sfhSelectAdapter);
        // When nobody is logged in, userName stays "" and is still sent with every load.
        if (UserDao.getInstance().isLogin())
            userName = UserDao.getInstance().getUser().getUserName();
    }

    @Override
    protected void setListener() {
        tv_addsfh.setOnClickListener(this);
        btn_addsfh.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        tv_modify.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Pulling is allowed only from the top for a full reload. Later pages are fetched by the
        // last-item listener instead.
        lv_addsfh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_addsfh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pull gesture has already started the refresh indicator, so it must be
                // completed here or the spinner would stay visible.
                if (!NetUtils.isNetworkConnected()) {
                    lv_addsfh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, AddSFHActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(
                        AddSFHActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL
                );
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // person is passed through, so while a search is active the response is routed to
                // searchhandleResult by the callback in loadData.
                getSFHListProtocol.load(true, userName, person);

            }
        });
        lv_addsfh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, AddSFHActivity.this);
                    return;
                }
                // On the last page the listener only restores pull mode. Otherwise
                // MANUAL_REFRESH_ONLY stops user pulls while setRefreshing(false) shows the
                // indicator without scrolling. handleResult or onError later resets the mode to
                // PULL_FROM_START.
                if (getSFHListProtocol.isLastPage()) {
                    lv_addsfh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_addsfh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_addsfh.setRefreshing(false);
                    getSFHListProtocol.load(false, userName, person);
                }

            }
        });

        lv_addsfh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // sfhAddAdapter owns the selection, and the strip is refilled from its getSelList
                // on every click. With three entries selected the label becomes 确定(3), and the
                // strip scrolls to index 2.
                sfhAddAdapter.setSelectPosition(position);
                sfhSelectAdapter.addData(sfhAddAdapter.getSelList(), true);
                tv_modify.setText("确定(" + sfhAddAdapter.getSelList().size() + ")");
                sfhrecycleview.scrollToPosition(sfhAddAdapter.getSelList().size() - 1);
            }
        });

        sfhSelectAdapter.setOnItemClickLitener(new SfhSelectAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is read from the strip before removeData runs. Removing first would
                // shift positions and deselect a different entry in sfhAddAdapter.
                sfhAddAdapter.cancelSelect(sfhSelectAdapter.getmDatas().get(position));
                sfhSelectAdapter.removeData(position);
                tv_modify.setText("确定(" + sfhAddAdapter.getSelList().size() + ")");

            }
        });

        lv_searchaddsfh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position - 1 skips the header row that the pull-to-refresh ListView counts as
                // position 0, so the first visible result maps to searchlist index 0.
                SFHBean sfhBean = searchlist.get(position - 1);
                SelSFHBean selSFHBean = new SelSFHBean();
                selSFHBean.setSfhBean(sfhBean);
                selSFHBean.setSfhusername(sfhBean.getSfhUserName());
                // Clearing the box fires afterTextChanged with empty text. That resets person to
                // "" and swaps back to the main list before the explicit visibility changes below.
                et_sfhsearch.setText("");
                // The checked flag on the bean blocks a second pick of the same entry. A new pick
                // is appended to sfhAddAdapter, and the strip is rebuilt from its selection.
                if (sfhBean.isChecked()) {
                    ToastUtil.showMessage("该示范户已被选择");
                } else {
                    sfhBean.setChecked(true);
                    sfhAddAdapter.addData(sfhBean);
                    sfhSelectAdapter.addData(sfhAddAdapter.getSelList(), true);
                }
                tv_modify.setText("确定(" + sfhAddAdapter.getSelList().size() + ")");
                sfhrecycleview.scrollToPosition(sfhAddAdapter.getSelList().size() - 1);
                lv_searchaddsfh.setVisibility(View.GONE);
                lv_addsfh.setVisibility(View.VISIBLE);
            }
        });

        et_sfhsearch.addTextChangedListener(new EditChangedListener());

    }

    @Override
    protected void loadData() {

        getSFHListProtocol = new GetSFHListProtocol(this, new Page.NetWorkCallBack<SFHBean>() {
            @Override
            public void onResponse(List<SFHBean> list) {
                // An empty person means a plain list load. Otherwise the main protocol's result is
                // shown as a search result.
                if (person.equals(""))
                    handleResult(list);
                else
                    searchhandleResult(list);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Resets pull mode and the running flag so the next pull or page request can start
                // again after a failure.
                lv_addsfh.onRefreshComplete();
                lv_addsfh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                getSFHListProtocol.setRunning(false);
                ToastUtil.showMessage("加载失败，请稍后重试");
            }

        });
        getSearchSFHListProtocol = new GetSearchSFHListProtocol(this, new Page.NetWorkCallBack<SFHBean>() {
            @Override
            public void onResponse(List<SFHBean> list) {
                // Kept so search-list clicks can map a row back to its bean.
                searchlist = list;
                searchhandleResult(list);
            }

            @Override
            public void onError(Call call, Exception e) {
                lv_searchaddsfh.onRefreshComplete();
                lv_searchaddsfh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                getSearchSFHListProtocol.setRunning(false);
                ToastUtil.showMessage("搜索失败，请稍后重试");
            }

        });

        addSFHInfoProtocol = new AddSFHInfoProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showMessage("添加失败，请稍后重试");
            }

            @Override
            public void onResponse(String s, int i) {
                // After a successful add, the main list reloads. The new name is also put into the
                // search box, which through EditChangedListener starts a search for it.
                ToastUtil.showMessage("添加“" + et_sfhname.getText().toString() + "”成功");
                getSFHListProtocol.load(true, userName, person);
                et_sfhsearch.setText(et_sfhname.getText().toString());
            }
        });

        // Only the first page is requested at start-up. When offline nothing loads until the user
        // pulls or taps the empty view.
        if (NetUtils.isNetworkConnected()) {
            getSFHListProtocol.load(true, userName, person);
        } else {
            ToastUtil.showMessage("当前没有网络哦");
        }
    }

    /**
     * 处理查询列表数据结果
     */
    private void handleResult(List<SFHBean> list) {
        // Both adapters are cleared before the response is added. The strip is then refilled from
        // sfhAddAdapter.getSelList, so it matches the selection kept in that adapter.
        sfhSelectAdapter.clear();
        sfhAddAdapter.sfhclear();
        if (list != null && list.size() != 0) {
            // isFirstPage is passed so the adapter can tell a fresh load from a later page.
            sfhAddAdapter.addData(list, getSFHListProtocol.isFirstPage());
            sfhSelectAdapter.addData(sfhAddAdapter.getSelList(), true);
        } else {
            // An empty first page shows the no-data state. An empty later page only ends paging
            // without changing the list.
            if (getSFHListProtocol.isFirstPage()) {
                sfhAddAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        // Runs for every response, empty or not, so the indicator, pull mode and running flag are
        // always reset.
        lv_addsfh.onRefreshComplete();
        lv_addsfh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getSFHListProtocol.setRunning(false);
    }

    /**
     * 处理搜索列表数据结果
     */
    private void searchhandleResult(List<SFHBean> list) {

        if (list != null && list.size() != 0) {
            // After adding the rows, the current selection is handed to the search adapter so its
            // rows can reflect what is already picked.
            sfhSearchAdapter.addData(list, getSearchSFHListProtocol.isFirstPage());
            sfhSearchAdapter.setSelSfhtex(sfhAddAdapter.getSelSfhtex());

        } else {
            if (getSearchSFHListProtocol.isFirstPage()) {
                sfhSearchAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        lv_searchaddsfh.onRefreshComplete();
        lv_searchaddsfh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getSearchSFHListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_addsfh:
                // Both form fields must be non-empty, and the name is checked first. A value of
                // only spaces is not empty and passes.
                String sfhName = et_sfhname.getText().toString();
                if (sfhName.isEmpty()) {
                    ToastUtil.showMessage("请输入示范户姓名");
                    return;
                }
                String sfhCun = et_sfhcun.getText().toString();
                if (sfhCun.isEmpty()) {
                    ToastUtil.showMessage("请输入示范户所在村镇");
                    return;
                }
                addSFHInfoProtocol.load(userName, sfhCun, sfhName);
                break;
            case R.id.btn_cancel:
                // Cancel only hides the form. The typed text stays for the next time the form is
                // opened.
                if (ll_addsfh.isShown()) {
                    ll_addsfh.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_modify:
                Intent intent = new Intent();
                // The cast compiles for any List but succeeds at run time only if the object
                // getmDatas returns implements Serializable.
                intent.putExtra("sfhtex", (Serializable) sfhSelectAdapter.getmDatas());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_addsfh:
                // tv_addsfh toggles the add form, while btn_cancel only closes it.
                if (ll_addsfh.isShown())
                    ll_addsfh.setVisibility(View.GONE);
                else
                    ll_addsfh.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_data:
                // The shared empty view sits under whichever list is shown: the search list while
                // person is set, else the main list.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, AddSFHActivity.this);
                } else if (person.equals("")) {
                    getSFHListProtocol.load(true, userName, person);
                } else {
                    getSearchSFHListProtocol.load(true, userName, person);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Message 0 shows the warning text and hides the strip, and message 1 does the reverse. Any
     * other what value is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    tv_sfhwarn.setVisibility(View.VISIBLE);
                    sfhrecycleview.setVisibility(View.GONE);
                    break;
                case 1:
                    tv_sfhwarn.setVisibility(View.GONE);
                    sfhrecycleview.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Drives search from the search box. Every edit that leaves text starts a fresh first-page
     * search, so typing "ab" sends one search for "a" and one for "ab".
     */
    public class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private final int charMaxNum = 10;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Keeps the text as it was before the edit.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty box shows the search list and sets person, so main-list responses now go
            // to searchhandleResult. An empty box clears person and shows the main list again.
            if (s.toString().length() != 0) {
                lv_addsfh.setVisibility(View.GONE);
                lv_searchaddsfh.setVisibility(View.VISIBLE);
                lv_searchaddsfh.setEmptyView(emptyView);
                person = s.toString();
                getSearchSFHListProtocol.load(true, userName, person);
            } else {
                person = "";
                lv_addsfh.setVisibility(View.VISIBLE);
                lv_searchaddsfh.setVisibility(View.GONE);
            }
        }
    }

}
