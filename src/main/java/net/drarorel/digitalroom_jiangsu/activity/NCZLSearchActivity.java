/*
 * Shows search results for one module inside a SanNongSearchFragment and lets the user run more
 * searches from the title bar. startActivity packs the module name and the first search text into
 * the intent. initView reads them back, shows the text in a label and hands both to a newly added
 * fragment as arguments. Later searches skip the arguments: onClick pushes the typed keyword
 * straight into the fragment with setKeyWord and copies it into the label.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.fragment.SanNongSearchFragment;

public class NCZLSearchActivity extends AppBaseActivity implements View.OnClickListener {

    private ImageView iv_operate;
    private EditText et_search_content;
    private TextView tv_searchcontent;
    /**
     * Either the fragment already attached to R.id.fragment or the one added in initView; onClick
     * relies on it being non-null.
     */
    private SanNongSearchFragment searchFragment;

    @Override
    protected void init() {

    }

    /**
     * The extra keys must match the ones initView reads back, including "searchTex" as written.
     */
    public static void startActivity(Context context, String totalModelName, String searchTex) {
        Intent intent = new Intent(context, NCZLSearchActivity.class);
        intent.putExtra("TotalModelName", totalModelName);
        intent.putExtra("searchTex", searchTex);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_nczlsearch);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("搜索界面");
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setImageResource(R.drawable.ic_search_white);
        iv_operate.setVisibility(View.VISIBLE);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的内容");
        tv_searchcontent = (TextView) findViewById(R.id.tv_searchcontent);
        String searchText = getIntent().getStringExtra("searchTex");
        tv_searchcontent.setText(searchText);
        String totalModelName = getIntent().getStringExtra("TotalModelName");
        FragmentManager manager = getSupportFragmentManager();
        // Looking the fragment up first means no second copy is added when the activity is
        // recreated and the fragment manager has restored the old one; in that case the restored
        // fragment keeps its earlier arguments.
        searchFragment = (SanNongSearchFragment) manager.findFragmentById(R.id.fragment);
        if (searchFragment == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            searchFragment = new SanNongSearchFragment();
            Bundle bundle = new Bundle();
            bundle.putString("SearchContext", searchText);
            bundle.putString("TotalModelName", totalModelName);
            searchFragment.setArguments(bundle);
            transaction.add(R.id.fragment, searchFragment);
            transaction.show(searchFragment);
            transaction.commit();
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        // iv_operate is assigned in initView, so this has to run after it.
        iv_operate.setOnClickListener(this);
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
            case R.id.iv_operate:
                // When the input is hidden, a tap only reveals it. Once it is on screen, a tap
                // searches with whatever text it holds, even empty text, and the field stays
                // visible.
                if (et_search_content.isShown()) {
                    String keyword = et_search_content.getText().toString();
                    searchFragment.setKeyWord(keyword);
                    tv_searchcontent.setText(keyword);
                } else {
                    et_search_content.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
