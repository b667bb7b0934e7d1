/*
 * Hosts a tabbed reading section: initView builds five child pages (books, audiobooks,
 * periodicals, videos, newspapers) in a ViewPager tied to a scrollable TabLayout. It also hands
 * the pager adapter a Handler. Messages with codes 6 to 10 reaching that Handler record the code
 * in curposition and show or hide the search icon. Tapping the icon then opens the list activity
 * matching the recorded code, so the search button does nothing until such a message has arrived.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huangfei.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadBZMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadListenBookMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadQiKanMoreActivity;
import net.drarorel.digitalroom_jiangsu.activity.ShuWuReadVedioMoreActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ShuwuFragmentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;

public class ShuWuReadFragment extends AppBaseFragment implements View.OnClickListener {

    private View mView;
    private ShuwuFragmentAdapter mAdapter;
    private EditText et_search_content;
    private ImageView iv_questionsearch, iv_add;
    private TextView tv_class;

    private ShuWuRead_BookNewFragment shuWuRead_bookFragment;

    private ShuWuRead_BookMixFragment shuWuRead_bookMixFragment;

    private ShuWuRead_ListenBookFragment shuWuRead_listenBookFragment;

    private ShuWuRead_QiKanNewFragment shuWuRead_qiKanFragment;

    private ShuWuRead_VedioNewFragment shuWuRead_vedioFragment;

    private ShuWuRead_BaoZhiNewFragment shuWuRead_BaozhiFragment;

    private ShuWuRead_GuaTuNewFragment shuWuRead_guaTuFragment;

    private MicroClassFragment microClassFragment;//微课

    private InfoOfResultFragment infoOfResultFragment;//资讯

    /**
     * Holds the last code from 6 to 10 seen by mHandler, not a pager index; it stays 0 until the
     * first such message, and 0 matches no case in searchCurFragment.
     */
    private int curposition;//当前书屋viewPager位置


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwuread, container, false);

        et_search_content = mView.findViewById(R.id.et_search_content);
        iv_questionsearch = mView.findViewById(R.id.iv_classsearch);
        iv_add = mView.findViewById(R.id.iv_add);
        // Nothing in this class makes the add icon visible again.
        iv_add.setVisibility(View.GONE);
        tv_class = mView.findViewById(R.id.tv_class);

        TabLayout shuwu_tab_layout = mView.findViewById(R.id.shuwu_tab_layout);
        ViewPager shuwu_viewpager = mView.findViewById(R.id.shuwu_viewpager);

        //初始化
        List<Fragment> fragmentList = new ArrayList<>();
        // Five titles for the five pages added below in the same order.
        String[] titles = {"图书","有声书","期刊","视频","报纸"};

        fragmentList.add(shuWuRead_bookMixFragment = new ShuWuRead_BookMixFragment());
        fragmentList.add(shuWuRead_listenBookFragment = new ShuWuRead_ListenBookFragment());
        fragmentList.add(shuWuRead_qiKanFragment = new ShuWuRead_QiKanNewFragment());
        fragmentList.add(shuWuRead_vedioFragment = new ShuWuRead_VedioNewFragment());
        fragmentList.add(shuWuRead_BaozhiFragment = new ShuWuRead_BaoZhiNewFragment());


        // The child fragment manager is used because the pages are nested inside this fragment;
        // mHandler goes to the adapter together with the pages.
        mAdapter = new ShuwuFragmentAdapter(getChildFragmentManager(),titles,fragmentList,mHandler);
        shuwu_viewpager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive; from page 0 that means
        // pages 1 to 3 stay loaded.
        shuwu_viewpager.setOffscreenPageLimit(3);//预加载三个页面
        shuwu_tab_layout.setupWithViewPager(shuwu_viewpager);

        shuwu_tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        shuwu_tab_layout.setTabsFromPagerAdapter(mAdapter);

        //默认选中图书
        shuwu_viewpager.setCurrentItem(0);
        // Selecting the tab as well keeps the tab strip and the pager on the same first page.
        shuwu_tab_layout.getTabAt(0).select();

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
        iv_questionsearch.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_classsearch:
                // The keyword is always empty, so which activity opens depends only on
                // curposition.
                searchCurFragment(curposition,"");
                break;
                default:
                    break;
        }
    }

    private void searchCurFragment(int position,String mKeyword) {
        // Codes 7 to 10 open the audiobook, periodical, video and newspaper lists. The first three
        // pass "-1" as the first argument and the newspaper list passes "0"; 6 or any other code
        // does nothing.
        switch (position){

            case 7://listenBook
                ShuWuReadListenBookMoreActivity.startActivity(getActivity(),"-1","");
                break;
            case 8://qiKan
                ShuWuReadQiKanMoreActivity.startActivity(getActivity(),"-1","");
                break;
            case 9://vedio
                ShuWuReadVedioMoreActivity.startActivity(getActivity(),"-1","");
                break;
            case 10://baozhi
                ShuWuReadBZMoreActivity.startActivity(getActivity(),"0","");
                break;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this fragment.
     * handleMessage touches iv_questionsearch, so messages must arrive after initView has assigned
     * it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Codes 6 and 10 hide the search icon and 7 to 9 show it; each of them still
                // updates curposition.
                case 6:
                    curposition = msg.what;
                    iv_questionsearch.setVisibility(View.GONE);
                    break;
                case 7://listenBook
                    curposition = msg.what;
                    iv_questionsearch.setVisibility(View.VISIBLE);
                    break;
                case 8://qiKan
                    curposition = msg.what;
                    iv_questionsearch.setVisibility(View.VISIBLE);
                    break;
                case 9://vedio
                    curposition = msg.what;
                    iv_questionsearch.setVisibility(View.VISIBLE);
                    break;
                case 10://baozhi
                    curposition = msg.what;
                    iv_questionsearch.setVisibility(View.GONE);
                    break;
                default:
                    // Unknown codes are only logged and leave curposition and the icon unchanged.
                    LogUtils.d("Unhandled msg - " + msg.what);
            }
        }
    };
    /**
     * 强制收回键盘
     * */
    public void KeyBoardCancle(){
        // peekDecorView returns null while the window's decor view is not yet created; then there
        // is no window token and nothing is hidden.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags of 0 hide the keyboard whether or not the user opened it explicitly.
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
