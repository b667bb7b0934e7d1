/*
 * Shows the forum post list by hosting an ExpertOnlinePostFragment in the fragment container,
 * optionally opened with a search keyword. initView uses that keyword to choose between a title
 * view and a search field, and passes the choice and the keyword to the fragment as arguments. The
 * search icon later toggles between the two views and pushes a typed keyword into the fragment
 * through setMkeyword. The add icon opens the login screen or the post editor, depending on
 * whether UserDao reports a logged-in user.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.fragment.ExpertOnlinePostFragment;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

public class LunTanJiaoLiuActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key, also reused as the fragment argument key for the keyword.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, LunTanJiaoLiuActivity.class));
    }

    /**
     * Opens the screen in search mode, with the keyword shown and passed to the list.
     */
    public static void startActivity(Context context, String keyword) {
        Intent intent = new Intent(context, LunTanJiaoLiuActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, keyword);
        context.startActivity(intent);
    }

    private ImageView iv_add;
    private TextView tv_manager;
    private ImageView iv_location;
    private ImageView iv_managesearch;
    private EditText et_search_content;
    /**
     * Kept so the search button can update the keyword; after recreation it points at the restored
     * fragment.
     */
    ExpertOnlinePostFragment luntanfragment;
    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_luntan_list);

        tv_manager=(TextView) this.findViewById(R.id.tv_manager);

        iv_add=(ImageView) this.findViewById(R.id.iv_add);
        iv_location=(ImageView) this.findViewById(R.id.iv_location);
        iv_managesearch=(ImageView) this.findViewById(R.id.iv_managesearch);
        et_search_content = (EditText)this.findViewById(R.id.et_search_content);
        // The location icon is hidden, though it still gets the click listener, where no case
        // matches it.
        iv_location.setVisibility(View.GONE);


        FragmentManager fm = getSupportFragmentManager();

        luntanfragment=new ExpertOnlinePostFragment();
        String keyword = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        // A null keyword means the plain entry point: the title is shown and the fragment gets
        // "false" and an empty keyword; any non-null value, even an empty one, selects search mode
        // with "true".
        if (keyword!=null){
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(keyword);
            Bundle data = new Bundle();//创建新的bundle对象
            data.putString("isShow", "true");
            data.putString(SEARCH_KEYWORD_EXTRA, keyword);
            luntanfragment.setArguments(data);
        }else{
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle data = new Bundle();//创建新的bundle对象
            data.putString("isShow", "false");
            data.putString(SEARCH_KEYWORD_EXTRA, "");
            luntanfragment.setArguments(data);
        }

        // When a fragment already sits in the container, the new one and its arguments are dropped
        // and this transaction is never committed.
        FragmentTransaction transaction = fm.beginTransaction();
        //通过fragmentTransaction得添加fragment资源，第一个参数是布局的资源id,第二个参数是添加fragment
        if (fm.findFragmentById(R.id.fragment) instanceof ExpertOnlinePostFragment) {
            // A fragment restored into the container after recreation is reused, not added again.
            luntanfragment = (ExpertOnlinePostFragment) fm.findFragmentById(R.id.fragment);
        } else if (luntanfragment != null) {
            transaction.add(R.id.fragment, luntanfragment);
            // 事务处理显示fragment
            transaction.show(luntanfragment);
            // 最后提交事务就ok了
            transaction.commit();
        }

    }

    @Override
    protected void setListener() {
        // Back simply closes the screen.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_add.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        iv_managesearch.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                // Without a login this opens LoginActivity and leaves this screen open underneath.
                if(!UserDao.getInstance().isLogin())
                {
                    LoginActivity.startActivity(this);
                }
                else {
                    PostMessageActivity.startActivity(LunTanJiaoLiuActivity.this);

                }

                break;


            case R.id.iv_managesearch:
                // The title's visibility decides the mode: the first tap opens the search field,
                // the next tap closes it and runs the search.
                if(tv_manager.isShown())
                {
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                }
                else
                {
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);
                    // An empty field only shows a toast and leaves the fragment's keyword
                    // unchanged; text is passed untrimmed, so "  abc" is searched with its spaces.
                    if(et_search_content.getText().toString().equals(""))
                    {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    }
                    else
                    {
                        luntanfragment.setMkeyword(et_search_content.getText().toString());
                    }

                    // 关闭键盘
                    KeyBoardCancle();
                }
                break;

        }
    }

    // 隐藏键盘
    public void KeyBoardCancle() {
        //获取当前activity的view，判断是否存在
        View view =  getWindow().peekDecorView();
        // peekDecorView returns null before the window's decor view exists, and then there is no
        // keyboard to hide.
        if (null != view) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
