/*
 * Hosts the forum tabs: a ViewPager of twelve LuntanTieziListFragment pages bound to a scrollable
 * TabLayout. The fragment arguments decide whether the search box appears at start, filled with a
 * given keyword, in place of the post button. The search icon switches between the post button and
 * the search box. Closing the box stores its text in mkeyword and runs search on the page shown
 * now. The post button opens the login screen or the posting screen depending on login state.
 * loadData requests the discipline list and shows a no-network sign when offline.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiangsu.activity.PostMessageActivity;
import net.drarorel.digitalroom_jiangsu.adapter.LuntanFragmentAdapter;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.FirstDiscipline;
import net.drarorel.digitalroom_jiangsu.protocol.DisciplineProtocol;

import okhttp3.Call;

public class LunTanFragment extends Fragment implements View.OnClickListener {
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    private View mView;
    private EditText et_search_content;
    private ImageView iv_search;
    private TextView mPostTextView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private View mProgressView;
    private ImageView mNoDataImageView;
    private LuntanFragmentAdapter mAdapter;
    private List<FirstDiscipline> mDisciplineList;
    private DisciplineProtocol mExpertOnlineDisciplineProtocol;
    private int mCurrentTextViewIndex = -1;
    /**
     * Only the exact string "true" shows the search box. Any other value, including null from
     * missing arguments, hides it.
     */
    String isShow = "false";//是否显示搜索框
    String searchkeyword = "";//搜索栏跳转
    String mkeyword = "";//搜索词

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_luntan1, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString returns null for a missing key, and initView treats null like "false".
            isShow = bundle.getString("isShow");
            searchkeyword = bundle.getString("search_keyword_extra");
        }
        initView(mView);
        setListener();
        return mView;
    }


    protected void initView(View view) {
        TabLayout mTabLayout = (TabLayout) view.findViewById(R.id.luntan_tab_layout);
        mPostTextView = (TextView) view.findViewById(R.id.tv_track);
        et_search_content = (EditText) view.findViewById(R.id.et_search_content);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        // Shown from arguments means the post button is hidden and the box starts with the passed
        // keyword.
        if ("true".equals(isShow)) {
            mPostTextView.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(searchkeyword);
        } else {
            et_search_content.setVisibility(View.GONE);
        }
        ViewPager mViewPager = (ViewPager) mView.findViewById(R.id.luntan_viewpager);
        // The title at position i pairs with the page whose "fragmentid" argument is i, so titles
        // and ids run "0" to "11" in this order.
        final String[] arraytabLayout = new String[]{"最新","需要回答","精华","农作物","园艺","林业","养殖技术","水产渔业","农业工程","农业经济","农业法规","其他"};
        List<Fragment> tabs = new ArrayList<Fragment>();
        for (int i=0;i<arraytabLayout.length;i++){
            LuntanTieziListFragment luntanTieziListFragment = new LuntanTieziListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("fragmentid",i+"");
            luntanTieziListFragment.setArguments(bundle);
            tabs.add(luntanTieziListFragment);
        }
        mAdapter = new LuntanFragmentAdapter(getChildFragmentManager(), arraytabLayout, tabs);
        mViewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive instead of rebuilding them
        // on swipes.
        mViewPager.setOffscreenPageLimit(3);
        // 将mViewPager与TabLayout 绑定在一起
        mTabLayout.setupWithViewPager(mViewPager);
        //设置可以滑动
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //将adapter绑定到tablayout中
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        //无数据显示进度
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        // These views make up the no-data sign that loadData switches to when offline.
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
    }

    protected void setListener() {
        mPostTextView.setOnClickListener(this);
        iv_search.setOnClickListener(this);
    }

    public String getMkeyword() {
        return mkeyword;
    }

    /**
     * Stores the keyword and searches the current page at once. mAdapter is only set in initView,
     * so this needs the view to be created.
     */
    public void setMkeyword(String mkeyword) {
        this.mkeyword = mkeyword;
        LuntanTieziListFragment luntanTieziListFragment=(LuntanTieziListFragment) mAdapter.getCurrentFragment();
        luntanTieziListFragment.search(mkeyword);
    }

    protected void loadData() {
        mExpertOnlineDisciplineProtocol = new DisciplineProtocol("https://expert.example/expertApi/api/GetXueke/GetXuekeModelList", new Page.NetWorkCallBack<FirstDiscipline>() {
            @Override
            public void onResponse(List<FirstDiscipline> firstDisciplineList) {
                // The list is only stored, and errors are ignored.
                mDisciplineList = firstDisciplineList;
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
        mExpertOnlineDisciplineProtocol.load();
        // The request is sent whatever the connection. When offline, the sign swaps from progress
        // to the no-network message and image.
        if (!NetUtils.isNetworkConnected()) {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_track:
                // Posting needs a login, so a user who is not logged in goes to the login screen
                // first.
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(getActivity());
                } else {
                    PostMessageActivity.startActivity(getActivity());
                }
                break;
            case R.id.iv_search:
                // Whether the post button is showing tells which half of the toggle runs. The
                // first tap opens an empty search box. The next tap takes its text, restores the
                // button, clears the box and hint, and searches the current page with that text.
                if (mPostTextView.isShown()) {
                    mPostTextView.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else {
                    mkeyword = et_search_content.getText().toString();
                    mPostTextView.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    et_search_content.setText("");
                    et_search_content.setHint(R.string.experts_online_hint1);
                    LuntanTieziListFragment luntanTieziListFragment=(LuntanTieziListFragment) mAdapter.getCurrentFragment();
                    luntanTieziListFragment.search(mkeyword);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
