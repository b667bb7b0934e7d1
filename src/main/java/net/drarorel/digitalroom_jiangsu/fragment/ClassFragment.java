/*
 * Shows a two-page pager (MOOC list and exercises) under a TabLayout, with a title bar that swaps
 * between a title and a search box. initView builds the child fragments and gives mHandler to
 * FragmentAdapter. Messages on that handler store the current page in curposition and set the
 * search hint and toolbar icons. A second press of the search icon hides the box and sends the
 * keyword to the child fragment matching curposition, then hides the keyboard. setVisiable must be
 * called before the view is built, because initView reads the flag once to show the back arrow.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.AddVideoPersonalActivity;
import net.drarorel.digitalroom_jiangsu.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiangsu.adapter.FragmentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

public class ClassFragment extends AppBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String MESSAGE_SETTING = "message_setting";
    public static final String DOWNLOAD_IMAGES = "download_images";

    private EditText et_search_content;
    private ImageView iv_questionsearch;
    private ImageView iv_add;

    /**
     * muClassFragment and exercisesFragment become the pager's pages; microClassFragment is still
     * used by searchCurFragment for position 1, and teachBookFragment is only constructed.
     */
    MuClassFragment muClassFragment;
    MicroClassFragment microClassFragment;
    TeachBookFragment teachBookFragment;
    ExercisesFragment exercisesFragment;

    private TextView tv_class;
    private ImageView iv_class_back;

    private View mView;

    /**
     * Index of the page last reported through mHandler. It stays -1 until the first message
     * arrives, and in that state searchCurFragment matches no case, so a search does nothing.
     */
    private int curposition = -1;

    // 用于说明是否允许显示返回按钮
    private boolean visiable = false;

    public boolean isVisiable() {
        return visiable;
    }

    public void setVisiable(boolean visiable) {
        this.visiable = visiable;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        mView = inflater.inflate(R.layout.fragment_class, container, false);
        TabLayout tabLayout = (TabLayout) mView.findViewById(R.id.class_tab_layout);
        et_search_content = (EditText) mView.findViewById(R.id.et_search_content);
        iv_questionsearch = (ImageView) mView.findViewById(R.id.iv_classsearch);
        iv_add = (ImageView) mView.findViewById(R.id.iv_add);
        iv_add.setVisibility(View.VISIBLE);
        tv_class = (TextView) mView.findViewById(R.id.tv_class);
        iv_class_back = (ImageView) mView.findViewById(R.id.iv_class_back);
        // Titles pair by index with fragmentArrayList: index 0 is the MOOC page and index 1 the
        // exercises page, so both lists must change together.
        String[] title = new String[]{"慕课", "习题"};
        // The back arrow is shown only when setVisiable(true) ran beforehand; otherwise it keeps
        // the layout's own visibility.
        if(visiable) {
            iv_class_back.setVisibility(View.VISIBLE);
        }

        List<Fragment> fragmentArrayList = new ArrayList<>();
        muClassFragment = new MuClassFragment();
        fragmentArrayList.add(muClassFragment);
        // 微课和教材页面已创建，但不加入标签页
        microClassFragment = new MicroClassFragment();
        teachBookFragment = new TeachBookFragment();
        exercisesFragment = new ExercisesFragment();
        fragmentArrayList.add(exercisesFragment);

        ViewPager mViewPager = (ViewPager) mView.findViewById(R.id.class_viewpager);
        // mHandler goes to the adapter, and the messages it receives drive curposition and the
        // toolbar state in handleMessage.
        FragmentAdapter mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), title, fragmentArrayList, mHandler);
        mViewPager.setAdapter(mFragmentAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        //设置TabLayout的模式
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabsFromPagerAdapter(mFragmentAdapter);

        return mView;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        // The back arrow closes the whole host activity, not just this fragment.
        iv_class_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        iv_questionsearch.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // Users who are not logged in go to the login screen instead of the add-video
                // screen.
                if(!UserDao.getInstance().isLogin()){
                    HeNanLoginActivity.startActivity(getActivity());
                }else {
                    AddVideoPersonalActivity.startActivity(getActivity());
                }
                break;
            case R.id.iv_classsearch:
                // The search icon is a toggle. The first press swaps the title for the search box,
                // and the second press swaps back and searches. Example: with curposition 0 and
                // "abc" typed, the second press calls muClassFragment.setKeywords("abc").
                if (tv_class.isShown()) {
                    tv_class.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else {
                    tv_class.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    // Empty text shows a prompt toast and sends nothing to the child page, but the
                    // box is still closed.
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        searchCurFragment(curposition, et_search_content.getText().toString());
                    }
                    // The keyboard is hidden after every second press, whether or not a search
                    // ran.
                    KeyBoardCancle();
                }
                break;
        }
    }

    /**
     * msg.what is taken as a page index from 0 to 3, and other values are ignored. Each case
     * stores the index, sets the search hint and shows or hides the search icon. Every case hides
     * iv_add, overriding the VISIBLE that initView set.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    curposition = 0;
                    et_search_content.setHint("请输入要检索标题关键字");
                    iv_questionsearch.setVisibility(View.VISIBLE);
                    iv_add.setVisibility(View.GONE);
                    break;
                case 1:
                    curposition = 1;
                    et_search_content.setHint(R.string.micro_video_hint);
                    iv_questionsearch.setVisibility(View.GONE);
                    iv_add.setVisibility(View.GONE);
                    break;
                case 2:
                    curposition = 2;
                    et_search_content.setHint("请输入要检索的关键字");
                    iv_questionsearch.setVisibility(View.VISIBLE);
                    iv_add.setVisibility(View.GONE);
                    break;
                // For index 3, an open search box is closed and the title restored, because the
                // search icon is hidden and could no longer toggle it back.
                case 3:
                    curposition = 3;
                    if (et_search_content.isShown()) {
                        et_search_content.setVisibility(View.GONE);
                        tv_class.setVisibility(View.VISIBLE);
                    }
                    iv_questionsearch.setVisibility(View.GONE);
                    iv_add.setVisibility(View.GONE);
                    break;
            }
        }
    };


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
        }
    }

    /**
     * Only positions 0 and 1 forward the keyword. Positions 2, 3 and -1 fall through with no
     * effect.
     */
    private void searchCurFragment(int position, String mKeyword) {
        switch (position) {
            case 0:
                muClassFragment.setKeywords(mKeyword);
                break;
            case 1:
                microClassFragment.setmKeyWord(mKeyword);
                break;
        }
    }


    //关闭软键
    public void KeyBoardCancle() {
        //关闭软键盘
        View view1 = getActivity().getWindow().peekDecorView();
        // peekDecorView returns null before the window's decor exists, so the check avoids asking
        // for a window token from nothing.
        if (view1 != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
        }
    }



}
