/*
 * Offers a search box with saved history and a row of category buttons, each sending the typed
 * text to a module-specific list screen. initView loads stored history from SearchHistoryDao into
 * SearchHistoryAdapter and adds a clear-history footer only when entries exist. setListener wires
 * back, search, the condition picker, history rows and category buttons, and onClick maps each of
 * them to a numeric module code. startSearchModuleActivity turns that code into the target
 * activity. The search button and history rows write to SearchHistoryDao, while the category
 * buttons do not.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.SearchHistoryAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.SearchHistoryDao;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.SearchHistory;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.SearchConditionPopupWindow;

/**
 * 搜索界面
 */
public class SearchActivity extends AppBaseActivity implements View.OnClickListener {
    private EditText mSearchEditText;
    private TextView mSearchConditionTextView;
    private LinearLayout mSearchConditionView;
    private PopupWindow mSearchConditionPopupWindow;
    private ListView mHistoryListView;
    private SearchHistoryAdapter mAdapter;

    private TextView mClearHistoryTextView;

    private TextView search_qikan;
    private TextView search_tushu;
    private TextView search_shipin;
    private TextView search_tingshu;
    private TextView search_baozhi;
    private TextView search_jiangtan;


    /**
     * Index chosen in the condition popup, used to pick the label and hint that are shown.
     */
    private int mSearchCondition;
    /**
     * Label resources for the condition popup and the history adapter. Position i lines up with
     * mSearchHints[i], so both arrays must keep the same length and order.
     */
    private int[] mSearchConditions = new int[]{
            R.string.tingshu,//0
            R.string.youshengshu,//1
            R.string.question_and_answering,//2
            R.string.excellent_and_special,//3
            R.string.agricultural_technique_prescription,//4
            R.string.become_rich_representative,//5
            R.string.micro_video//6
    };
    /**
     * Hint shown in the search box for the condition at the same index. For example, picking index
     * 2 shows question_and_answering as the label and question_and_answering_hint as the hint.
     */
    private int[] mSearchHints = new int[]{
            R.string.experts_online_hint,//0
            R.string.agricultural_technique_guidance_hint,//1
            R.string.question_and_answering_hint,//2
            R.string.excellent_and_special_hint,//3
            R.string.agricultural_technique_prescription_hint,//4
            R.string.become_rich_representative_hint,//5
            R.string.micro_video_hint//6
    };

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search);
        mSearchEditText = (EditText) findViewById(R.id.et_search_content);
        mSearchConditionTextView = (TextView) findViewById(R.id.tv_search_condition);
        mSearchConditionView = (LinearLayout) findViewById(R.id.ll_search_condition);
        mHistoryListView = (ListView) findViewById(R.id.lv_history);
        // The footer is inflated without a parent so it can be added to and removed from the list
        // on demand.
        mClearHistoryTextView = (TextView) View.inflate(SearchActivity.this, R.layout.layout_search_footer, null);
        search_qikan = (TextView) findViewById(R.id.search_qikan);
        search_tushu = (TextView) findViewById(R.id.search_tushu);
        search_shipin = (TextView) findViewById(R.id.search_shipin);
        search_tingshu = (TextView) findViewById(R.id.search_tingshu);
        search_baozhi = (TextView) findViewById(R.id.search_baozhi);
        search_jiangtan = (TextView) findViewById(R.id.search_jiangtan);
        mSearchEditText.requestFocus();
        mAdapter = new SearchHistoryAdapter(SearchActivity.this, mSearchConditions);
        mHistoryListView.setAdapter(mAdapter);
        List<SearchHistory> list = SearchHistoryDao.getInstance().selectAll();
        // The footer is added only when history exists, so an empty history shows no clear button.
        if (list != null && list.size() > 0) {
            mAdapter.addData(list);
            mHistoryListView.addFooterView(mClearHistoryTextView);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        mClearHistoryTextView.setOnClickListener(this);
        mSearchConditionView.setOnClickListener(this);
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchHistory searchHistory = (SearchHistory) mAdapter.getItem(position);
                // Clicking a saved entry updates its stored record, then reopens the module it was
                // saved with, using the stored text.
                SearchHistoryDao.getInstance().update(searchHistory);
                startSearchModuleActivity(searchHistory.getSearchModule(), searchHistory.getHistory());
            }
        });


        search_qikan.setOnClickListener(this);
        search_tushu.setOnClickListener(this);
        search_shipin.setOnClickListener(this);
        search_tingshu.setOnClickListener(this);
        search_baozhi.setOnClickListener(this);
        search_jiangtan.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                String history = mSearchEditText.getText().toString().trim();
                // Empty or all-space input only shows a toast; nothing is saved or opened.
                if (StringUtils.isEmpty(history)) {
                    UIUtils.showToastSafe(R.string.please_input_search_content, SearchActivity.this);
                }else {
                    // Typed searches are saved and routed under module 6, the book list, whichever
                    // condition is shown in the popup.
                    SearchHistoryDao.getInstance().save(history, 6);
                    startSearchModuleActivity(6, history);
                }

                break;
            case R.id.ll_search_condition:
                // The popup is built on the first tap, once the condition bar has been laid out
                // and getWidth returns its real width; later taps reuse the same popup.
                if (mSearchConditionPopupWindow == null) {
                    mSearchConditionPopupWindow = new SearchConditionPopupWindow(SearchActivity.this, mSearchConditions, mSearchConditionView.getWidth(), new SearchConditionPopupWindow.OnConditionSelectListener() {
                        @Override
                        public void getCondition(int condition) {
                            mSearchCondition = condition;
                            mSearchConditionTextView.setText(mSearchConditions[mSearchCondition]);
                            mSearchEditText.setHint(mSearchHints[mSearchCondition]);
                            mSearchConditionPopupWindow.dismiss();
                        }
                    });
                }
                // Prevents calling showAsDropDown while the popup is already open.
                if (!mSearchConditionPopupWindow.isShowing()) {
                    mSearchConditionPopupWindow.showAsDropDown(mSearchConditionView);
                }
                break;
            // Clears storage, adapter rows and footer together, so the list, the stored history
            // and the clear button stay in step.
            case R.id.clearHistory:
                SearchHistoryDao.getInstance().deleteAll();
                mAdapter.clear();
                mHistoryListView.removeFooterView(mClearHistoryTextView);
                break;
            // Category buttons pass the trimmed text, which may be empty, straight to a module and
            // record no history. The codes are qikan 7, tushu 6, shipin 8, tingshu 1, baozhi 9 and
            // jiangtan 10.
            case R.id.search_qikan:
                String qiKanInfo = mSearchEditText.getText().toString().trim();
                startSearchModuleActivity(7, qiKanInfo);
                break;
            case R.id.search_tushu:
                String tuShuInfo = mSearchEditText.getText().toString().trim();
                startSearchModuleActivity(6, tuShuInfo);
                break;
            case R.id.search_shipin:
                String shiPinInfo = mSearchEditText.getText().toString().trim();
                startSearchModuleActivity(8, shiPinInfo);
                break;
            case R.id.search_tingshu:
                String tingShuInfo = mSearchEditText.getText().toString().trim();
                startSearchModuleActivity(1, tingShuInfo);
                break;
            case R.id.search_baozhi:
                String baoZhiInfo = mSearchEditText.getText().toString().trim();
                startSearchModuleActivity(9, baoZhiInfo);
                break;
            case R.id.search_jiangtan:
                String jiangTanInfo = mSearchEditText.getText().toString().trim();
                startSearchModuleActivity(10, jiangTanInfo);
                break;

            default:
                break;
        }

    }

    /**
     * Maps module codes 0 to 10 to activities, and any other code does nothing. The list screens
     * for 0, 1, 6, 7 and 8 get "-1" as the first argument, and those for 9 and 10 get "0", with
     * the search text passed second.
     */
    private void startSearchModuleActivity(int searchModule, String history) {
        switch (searchModule) {
            case 0:
                ShuWuReadTeachBookMoreActivity.startActivity(SearchActivity.this, "-1", history);
                break;
            case 1://听书
                ShuWuReadListenBookMoreActivity.startActivity(SearchActivity.this, "-1", history);
                break;
            case 2:
                // Code 2 opens the question-answer screen without passing the search text.
                ZhiNengWenDaActivity.startActivity(SearchActivity.this);
                break;
            case 3:
                // Codes 3 and 4 open the login screen when isHenanLogin is false and start nothing
                // otherwise.
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(SearchActivity.this);
                }
                break;
            case 4:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(SearchActivity.this);
                }
                break;
            case 5://发布通知
                // Code 5 opens the notice screen with the search text only when isHenanLogin is
                // true; otherwise it opens login.
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(SearchActivity.this);
                } else {
                    Manage_TongZhiActivity.startActivity(SearchActivity.this, history);
                }
                break;
            case 6://图书
                ShuWuReadBookMoreActivity.startActivity(SearchActivity.this, "-1", history);
                break;
            case 7://期刊
                ShuWuReadQiKanMoreActivity.startActivity(SearchActivity.this, "-1", history);
                break;
            case 8://视频
                ShuWuReadVedioMoreActivity.startActivity(SearchActivity.this, "-1", history);
                break;
            case 9://报纸
                ShuWuReadBZMoreActivity.startActivity(SearchActivity.this, "0", history);
                break;
            case 10://讲坛
                ShuWuReadClassMoreActivity.startActivity(SearchActivity.this, "0", history);//跳往讲坛课件更多界面。
                break;
            default:
                break;
        }
    }

}
