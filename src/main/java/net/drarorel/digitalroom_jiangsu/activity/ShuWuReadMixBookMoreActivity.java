/*
 * Shows a pull-to-refresh grid of books drawn from three paged protocols and filtered by a
 * horizontal strip of catalogs. loadData builds two fixed catalog lists, creates every protocol
 * and then fetches the server catalog. Its callback puts a "全部" entry, the server entries and both
 * fixed lists into titles, selects the entry one past the position extra and loads it through
 * loadCatelog. Each book protocol wraps its rows in ShuWuModel_BookMixSingleBean with an isDigital
 * tag of 0, 1 or 2 and passes them to handleResult; grid taps later use that tag to pick the
 * detail screen. The refresh, paging, tap and result code all choose a protocol from the shared
 * curCatelogPos and getCatelogException fields.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuBookReadCatalogAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.ShuWuReadMixBookListAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.SzzxPage;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.DigitalBookBean;
import net.drarorel.digitalroom_jiangsu.model.Fh_DigitalCatelogBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuModel_BookMixSingleBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiangsu.model.TeachBook;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuDigitalBookCatelogProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadBookListBackProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ShuWuReadDigitalBookListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.TeachBookListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.HorizontalListView;
import net.drarorel.digitalroom_jiangsu.widget.UMExpandLayout;

import okhttp3.Call;

/**
 * Back, search toggle, filter toggle and empty-view taps are handled in onClick. Grid taps, strip
 * taps, pulls and paging go to anonymous listeners set in setListener.
 */
public class ShuWuReadMixBookMoreActivity extends AppBaseActivity implements View.OnClickListener{
    /**
     * Parallel arrays: loadData pairs booktitles[i] with bookcodes[i] for each index of
     * booktitles, so bookcodes must be at least as long.
     */
    private String[] booktitles=new String[]{"种植技术","养殖技术","经济与工程","寻医问药","文学艺术","教育与培训","党政法规","百姓生活"};
    private String[] bookcodes=new String[]{"A","B","C","D","E","F","G","H"};
    /**
     * Parallel arrays paired by index in loadData, in the same way as booktitles and bookcodes.
     */
    private String[] teachbooktitles=new String[]{"农业生产篇","生态建设篇","政策法规篇","时尚生活篇","健康管理篇","物候气象篇"};
    private String[] teachbookcodes=new String[]{"A","B","C","E","I","J"};
    /**
     * Filled once in loadData. The same bean objects are then appended to titles, and contains()
     * checks against these lists decide which protocol serves a titles entry.
     */
    List<Fh_DigitalCatelogBean> bookcatelog=new ArrayList<>();
    List<Fh_DigitalCatelogBean> teachbookarray=new ArrayList<>();
    private PullToRefreshGridView lv_pulltorefresh;
    private EditText et_search_content;
    private TextView tv_title;
    private ImageView iv_operate;
    private ShuWuReadMixBookListAdapter shuWuReadMixBookListAdapter;
    private HorizontalListView lv_horizontal;
    private ShuWuBookReadCatalogAdapter shuWuBookReadCatalogAdapter;
    private TextView tv_curKind,tv_shaixuan;
    private UMExpandLayout ume_layout;
    /**
     * The field names do not match the protocol types: teachBookListProtocol holds a
     * ShuWuReadDigitalBookListProtocol (rows tagged isDigital 0), and
     * teachBookByListenListProtocol holds a TeachBookListProtocol (rows tagged isDigital 2).
     */
    private ShuWuReadDigitalBookListProtocol teachBookListProtocol;
    private ShuWuDigitalBookCatelogProtocol shuWuDigitalBookCatelogProtocol;
    private TeachBookListProtocol teachBookByListenListProtocol;
    private ShuWuReadBookListBackProtocol shuWuReadBookListProtocol;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private int height;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    /**
     * Raw string extra. The catalog callbacks parse it with Integer.parseInt and add one, so it
     * must be a number from -1 up to two less than the size of titles.
     */
    private String position;

    /**
     * Starts this screen with position as a string extra. Example: "0" selects titles index 1 once
     * the catalog arrives.
     */
    public static void startActivity(Context context, String position) {
        Intent intent = new Intent(context, ShuWuReadMixBookMoreActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwureaddigitalbookmore);
        position = getIntent().getStringExtra("position");
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("图书");
        et_search_content=(EditText)findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的关键字");
        iv_operate=(ImageView)findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.GONE);

        iv_operate.setImageResource(R.drawable.ic_search_white);
        // A position of "-1" later selects index 0 (全部), and it also starts the screen with the
        // search box shown in place of the title.
        if(position.equals("-1")){
            et_search_content.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
        }


        ume_layout=(UMExpandLayout)findViewById(R.id.ume_layout);
        // Starts collapsed. The tv_shaixuan case in onClick toggles it and flips the button text.
        ume_layout.collapse();
        tv_curKind=(TextView)findViewById(R.id.tv_curKind);
        tv_shaixuan=(TextView)findViewById(R.id.tv_shaixuan);
        lv_horizontal=(HorizontalListView)findViewById(R.id.lv_horizontal);
        shuWuBookReadCatalogAdapter=new ShuWuBookReadCatalogAdapter(this);
        lv_horizontal.setAdapter(shuWuBookReadCatalogAdapter);
        lv_pulltorefresh=(PullToRefreshGridView)findViewById(R.id.lv_pulltorefresh);
        // One empty view serves both states. handleResult hides its progress part and shows its
        // no-data part when the current catalog's first page comes back empty or fails.
        View view=View.inflate(this,R.layout.layout_empty_view,null);
        mProgressView=view.findViewById(R.id.rl_progress);
        mNoDataView=view.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView=(TextView)view.findViewById(R.id.tv_sign);
        mNoDataImageView=(ImageView)view.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(view);
        shuWuReadMixBookListAdapter=new ShuWuReadMixBookListAdapter(this);
        lv_pulltorefresh.setAdapter(shuWuReadMixBookListAdapter);
        height=getResources().getDimensionPixelSize(R.dimen.dp_40);
    }

    @Override
    protected void init() {

    }

    private boolean show=false;
    /**
     * Set from the tapped strip entry. The three book converters stamp it and catalogName on each
     * row when a response arrives. The initial catalog load leaves both unchanged, and a pull
     * clears only catalogCode.
     */
    private String catalogCode="";
    private String catalogName="";
    /**
     * Strip entries in display order: 全部 first, then any server entries, then bookcatelog, then
     * teachbookarray. Positions in lv_horizontal index straight into this list.
     */
    private List<Fh_DigitalCatelogBean> titles=new ArrayList<>();
    /**
     * Index into titles of the selected catalog. Every routing check reads it through
     * curCatelog().
     */
    private int curCatelogPos;
    @Override
    protected void setListener() {

        iv_operate.setOnClickListener(this);
        tv_shaixuan.setOnClickListener(this);
        mNoDataView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // Only pulling from the start is enabled. Paging is driven by onLastItemVisible, not by a
        // pull from the end.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull resets the selection to index 0 (全部) and clears catalogCode before
                // loading page one. The network check comes after the reset, so an offline pull
                // still moves the strip back to 全部.
                catalogCode="";
                curCatelogPos=0;
                tv_curKind.setText("全部");
                shuWuBookReadCatalogAdapter.setSelectedPosition(0);
                if(!NetUtils.isNetworkConnected()){
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check,ShuWuReadMixBookMoreActivity.this);
                    return;
                }
                // Puts the current date and time, in abbreviated form, on the pull header.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Uses the same protocol as the last two branches of loadCatelog for 全部, but
                // passes the cleared catalogCode instead of the entry's column id.
                if(getCatelogException){
                    shuWuReadBookListProtocol.load(true,catalogCode,"");
                }else{
                    teachBookListProtocol.load(true,catalogCode);
                }
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if(!NetUtils.isNetworkConnected()){
                    UIUtils.showToastSafe(R.string.no_net_and_check,ShuWuReadMixBookMoreActivity.this);
                    return;
                }
                // The last-page state is read from the protocol that serves the current catalog.
                if (fromBookList(curCatelog()) ? shuWuReadBookListProtocol.isLastPage()
                        : teachbookarray.contains(curCatelog()) ? teachBookByListenListProtocol.isLastPage() : teachBookListProtocol.isLastPage()) {
                    // On the last page the mode stays pull-from-start and nothing is loaded.
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // The mode is switched to MANUAL_REFRESH_ONLY while the next page loads.
                    // handleResult sets PULL_FROM_START again when that page arrives or fails.
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    // Routing here must match handleResult and the catalog click. bookcatelog
                    // entries load from shuWuReadBookListProtocol, teachbookarray entries from
                    // teachBookByListenListProtocol, and everything else from
                    // teachBookListProtocol, or from shuWuReadBookListProtocol after a catalog failure.
                    if(bookcatelog.contains(curCatelog())){
                        shuWuReadBookListProtocol.load(false,titles.get(curCatelogPos).getColumnId(),"");
                    }else if(teachbookarray.contains(curCatelog())){
                        teachBookByListenListProtocol.load(false,titles.get(curCatelogPos).getColumnId(),0,"","","");
                    }else if(getCatelogException){
                        shuWuReadBookListProtocol.load(false,"","");
                    }else{
                        teachBookListProtocol.load(false,catalogCode);
                    }
                }
            }
        });
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row tag picks the target screen: isDigital 0 wraps a DigitalBookBean, 1 a
                // ShuWuReadBookBean, and anything else a TeachBook, matching the three converters
                // in loadData.
                ShuWuModel_BookMixSingleBean shuWuModel_bookMixSingleBean = (ShuWuModel_BookMixSingleBean) shuWuReadMixBookListAdapter.getItem(position);
                if(shuWuModel_bookMixSingleBean.isDigital()==0){
                    // The tapped cell's cover ImageView is passed to the info screen together with
                    // the book id.
                    ImageView iv_book=view.findViewById(R.id.iv_cover);
                    DigitalBookBean datas = (DigitalBookBean) shuWuModel_bookMixSingleBean.getDatas();
                    ShuWuDigitalBookInfoActivity.startActivity(ShuWuReadMixBookMoreActivity.this,iv_book,datas.getBookId());
                }else  if(shuWuModel_bookMixSingleBean.isDigital()==1){
                    ShuWuReadBookBean datas = (ShuWuReadBookBean) shuWuModel_bookMixSingleBean.getDatas();
                    // The file name and title are URI-encoded as query values. The current
                    // catalog's id and name are passed along with the page.
                    X5WebViewWithTongjiActivity.startActivity(ShuWuReadMixBookMoreActivity.this,
                            "http://reader.example/wap_neimenggu/KPTS_Detail?tsid="+Uri.encode(datas.getFileName())+"&title="+Uri.encode(datas.getTitle()),
                            "图书",
                            "资源中心",
                            datas.getFileName(),
                            datas.getTitle(),
                            titles.get(curCatelogPos).getColumnId(),
                            titles.get(curCatelogPos).getColumnName());
                }else{
                    TeachBook teachBook= (TeachBook) shuWuModel_bookMixSingleBean.getDatas();
                    // The selected catalog is stored under teachbook_curcode and
                    // teachbook_curcodename before details open, so readers of those keys see the
                    // catalog selected at tap time.
                    SharedPreferences.getInstance().putString("teachbook_curcode",titles.get(curCatelogPos).getColumnId());
                    SharedPreferences.getInstance().putString("teachbook_curcodename",titles.get(curCatelogPos).getColumnName());
                    TeachBookDetailsActivity.startActivity(ShuWuReadMixBookMoreActivity.this,teachBook.getId(),teachBook.getTitle(),teachBook.getInfo());
                }
            }
        });

        lv_horizontal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The strip adapter's items are maps built from titles in the same order, so
                // position also indexes titles.
                shuWuBookReadCatalogAdapter.setSelectedPosition(position);
                curCatelogPos=position;
                HashMap<String,Object> hashMap=(HashMap)shuWuBookReadCatalogAdapter.getItem(position);
                catalogCode=hashMap.get("code").toString();
                catalogName=hashMap.get("title").toString();
                tv_curKind.setText(catalogName);
                if(catalogCode.equals("")){
                    catalogCode="";
                }
                // Same routing as loadCatelog(true, position): fixed book codes, then fixed teach
                // codes, then either the catalog-failure fallback or the entry's own column id.
                if(bookcatelog.contains(titles.get(position))){
                    shuWuReadBookListProtocol.load(true,titles.get(position).getColumnId(),"");
                }else if(teachbookarray.contains(titles.get(position))){
                    teachBookByListenListProtocol.load(true,titles.get(position).getColumnId(),0,"","","");
                }else{
                    if(getCatelogException){
                        shuWuReadBookListProtocol.load(true,"","");
                    }else{
                        teachBookListProtocol.load(true,titles.get(position).getColumnId());
                    }
                }
            }
        });
    }

    /**
     * Set when the catalog request fails or returns nothing, and cleared when it returns entries.
     * While set, every catalog outside teachbookarray, 全部 included, loads from
     * shuWuReadBookListProtocol.
     */
    private boolean getCatelogException=false;
    @Override
    protected void loadData() {

        // Wraps each fixed title/code pair in a bean. These beans form the tail of titles in
        // either catalog callback.
        for(int i=0;i<booktitles.length;i++){
            Fh_DigitalCatelogBean shuWuDigitalCatelogBean=new Fh_DigitalCatelogBean();
            shuWuDigitalCatelogBean.setColumnName(booktitles[i]);
            shuWuDigitalCatelogBean.setColumnId(bookcodes[i]);
            bookcatelog.add(shuWuDigitalCatelogBean);
        }
        for(int i=0;i<teachbooktitles.length;i++){
            Fh_DigitalCatelogBean shuWuDigitalCatelogBean=new Fh_DigitalCatelogBean();
            shuWuDigitalCatelogBean.setColumnName(teachbooktitles[i]);
            shuWuDigitalCatelogBean.setColumnId(teachbookcodes[i]);
            teachbookarray.add(shuWuDigitalCatelogBean);
        }
        // All four protocols are created before this load is started, because both catalog
        // callbacks load the chosen catalog through loadCatelog.
        shuWuDigitalBookCatelogProtocol = new ShuWuDigitalBookCatelogProtocol(this, new NetWorkCallBack<List<Fh_DigitalCatelogBean>>() {
            @Override
            public void onError(Call call, Exception e) {
                // On failure titles becomes 全部 plus the 8 book entries and 6 teach entries, 15 in
                // all. Example: position "0" gives fi = 1, the first bookcatelog entry, which
                // loads through shuWuReadBookListProtocol.
                getCatelogException=true;
                LogUtil.e("Exception::"+e.toString());
                List<HashMap<String,Object>> list=new ArrayList<>();
                Fh_DigitalCatelogBean shuWuDigitalCatelogBean=new Fh_DigitalCatelogBean();
                shuWuDigitalCatelogBean.setColumnName("全部");
                // 全部 carries column id "3". loadCatelog passes that id to teachBookListProtocol
                // only when the catalog request succeeded.
                shuWuDigitalCatelogBean.setColumnId("3");
                titles.addAll(bookcatelog);
                titles.addAll(teachbookarray);
                // Inserted after the fixed lists are added, so 全部 ends up at index 0 ahead of
                // them.
                titles.add(0,shuWuDigitalCatelogBean);
                for(int i=0;i<titles.size();i++){
                    HashMap<String,Object> hashMap=new HashMap<>();
                    hashMap.put("title",titles.get(i).getColumnName());
                    hashMap.put("code",titles.get(i).getColumnId());
                    list.add(hashMap);
                }
                // fi must fall inside titles; titles.get throws for a position past the end.
                int fi=Integer.parseInt(position)+1;
                curCatelogPos=fi;
                tv_curKind.setText(titles.get(fi).getColumnName());
                shuWuBookReadCatalogAdapter.addData(list,true);
                shuWuBookReadCatalogAdapter.setSelectedPosition(fi);
                // Page one of the initial catalog is requested here, so the first content appears
                // without a pull or a strip tap.
                loadCatelog(true,fi);
                teachBookListProtocol.setRunning(false);
            }

            @Override
            public void onResponse(List<Fh_DigitalCatelogBean> catelogBeanList) {
                List<HashMap<String,Object>> list=new ArrayList<>();
                // A null or empty list is handled like a failure. Only 全部 comes before the fixed
                // lists, and getCatelogException routes 全部 to shuWuReadBookListProtocol.
                if(catelogBeanList==null || catelogBeanList.size()==0){
                    getCatelogException=true;
                    catelogBeanList=new ArrayList<>();
                    Fh_DigitalCatelogBean shuWuDigitalCatelogBean=new Fh_DigitalCatelogBean();
                    shuWuDigitalCatelogBean.setColumnName("全部");
                    shuWuDigitalCatelogBean.setColumnId("3");
                    catelogBeanList.add(0,shuWuDigitalCatelogBean);
                }else{
                    // With n server entries, titles holds 1 + n + 8 + 6 items. Example: position
                    // "0" gives fi = 1, the first server entry, which teachBookListProtocol loads
                    // with that entry's column id.
                    getCatelogException=false;
                    Fh_DigitalCatelogBean shuWuDigitalCatelogBean=new Fh_DigitalCatelogBean();
                    shuWuDigitalCatelogBean.setColumnName("全部");
                    shuWuDigitalCatelogBean.setColumnId("3");
                    catelogBeanList.add(0,shuWuDigitalCatelogBean);
                }
                titles.addAll(catelogBeanList);
                titles.addAll(bookcatelog);
                titles.addAll(teachbookarray);
                for(int i=0;i<titles.size();i++){
                    HashMap<String,Object> hashMap=new HashMap<>();
                    hashMap.put("title",titles.get(i).getColumnName());
                    hashMap.put("code",titles.get(i).getColumnId());
                    list.add(hashMap);
                }
                int fi=Integer.parseInt(position)+1;
                curCatelogPos=fi;
                tv_curKind.setText(titles.get(fi).getColumnName());
                shuWuBookReadCatalogAdapter.addData(list,true);
                shuWuBookReadCatalogAdapter.setSelectedPosition(fi);
                loadCatelog(true,fi);
                teachBookListProtocol.setRunning(false);
            }
        });
        // Used only to report a search keyword from onClick. Both callbacks ignore the outcome.
        backGroundTongjiProtocol=new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String s) {

            }
        });

        // Rows from this protocol are tagged isDigital 2 and stamped with the catalogCode and
        // catalogName current when the response arrives.
        teachBookByListenListProtocol=new TeachBookListProtocol(this, 10, 1,new Page.NetWorkCallBack<TeachBook>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed page is passed on as null, which handleResult treats like an empty
                // page.
                handleResult(null);
            }

            @Override
            public void onResponse(List<TeachBook> list) {
                List<ShuWuModel_BookMixSingleBean> listbooks = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ShuWuModel_BookMixSingleBean shuWuModel_bookMixSingleBean = new ShuWuModel_BookMixSingleBean();
                    shuWuModel_bookMixSingleBean.setDigital(2);
                    shuWuModel_bookMixSingleBean.setCatalogCode(catalogCode);
                    shuWuModel_bookMixSingleBean.setCatalog(catalogName);
                    shuWuModel_bookMixSingleBean.setDatas(list.get(i));
                    listbooks.add(shuWuModel_bookMixSingleBean);
                }
                handleResult(listbooks);
            }
        });
        // Rows from this protocol are tagged isDigital 1. As in the other converters, an error is
        // passed on as null.
        shuWuReadBookListProtocol=new ShuWuReadBookListBackProtocol(this, new Page.NetWorkCallBack<ShuWuReadBookBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<ShuWuReadBookBean> list) {
                List<ShuWuModel_BookMixSingleBean> listbooks = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ShuWuModel_BookMixSingleBean shuWuModel_bookMixSingleBean = new ShuWuModel_BookMixSingleBean();
                    shuWuModel_bookMixSingleBean.setDigital(1);
                    shuWuModel_bookMixSingleBean.setCatalogCode(catalogCode);
                    shuWuModel_bookMixSingleBean.setCatalog(catalogName);
                    shuWuModel_bookMixSingleBean.setDatas(list.get(i));
                    listbooks.add(shuWuModel_bookMixSingleBean);
                }
                handleResult(listbooks);
            }
        });

        // Rows from this protocol are tagged isDigital 0. Every converter keeps the server's
        // order.
        teachBookListProtocol = new ShuWuReadDigitalBookListProtocol(this, 10, new SzzxPage.NetWorkCallBack<DigitalBookBean>(){
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<DigitalBookBean> list) {
                List<ShuWuModel_BookMixSingleBean> listbooks = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ShuWuModel_BookMixSingleBean shuWuModel_bookMixSingleBean = new ShuWuModel_BookMixSingleBean();
                    shuWuModel_bookMixSingleBean.setDigital(0);
                    shuWuModel_bookMixSingleBean.setCatalogCode(catalogCode);
                    shuWuModel_bookMixSingleBean.setCatalog(catalogName);
                    shuWuModel_bookMixSingleBean.setDatas(list.get(i));
                    listbooks.add(shuWuModel_bookMixSingleBean);
                }
                handleResult(listbooks);
            }
        });
        // Without a network no catalog request is sent. titles stays empty, so curCatelog()
        // returns null and the strip gets no entries.
        if(NetUtils.isNetworkConnected()){
            shuWuDigitalBookCatelogProtocol.load();
        }else{
            ToastUtil.showMessage("网络链接失败，请重试");
        }
    }

    /**
     * Picks the protocol with the same rule used for loading, so a page is credited to whichever
     * catalog is selected when it arrives.
     */
    private void handleResult(List<ShuWuModel_BookMixSingleBean> list) {
        if (list != null&&list.size()!=0) {
            if(fromBookList(curCatelog())){
                // The rows are passed to addData together with the owning protocol's isFirstPage
                // flag.
                shuWuReadMixBookListAdapter.addData(list,shuWuReadBookListProtocol.isFirstPage());
            }else if(teachbookarray.contains(curCatelog())){
                LogUtil.e("进入了curpos::"+curCatelogPos);
                shuWuReadMixBookListAdapter.addData(list,teachBookByListenListProtocol.isFirstPage());
            }else{
                shuWuReadMixBookListAdapter.addData(list,teachBookListProtocol.isFirstPage());
            }
        } else {
            // The empty view is only shown when the current catalog's protocol reports its first
            // page. An empty or failed later page leaves the grid as it is.
            if (curIsFirstPage()) {
                shuWuReadMixBookListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        // Runs for every result: it ends the refresh animation, sets pull-from-start again after
        // the paging switch to MANUAL_REFRESH_ONLY, and then marks the routing protocol idle.
        lv_pulltorefresh.onRefreshComplete();
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if(fromBookList(curCatelog())){
            shuWuReadBookListProtocol.setRunning(false);
        }else if(teachbookarray.contains(curCatelog())){
            LogUtil.e("进入了curpos::"+curCatelogPos);
            teachBookByListenListProtocol.setRunning(false);
        }else{
            teachBookListProtocol.setRunning(false);
        }
    }

    /**
     * Returns null while titles is empty. contains(null) is then false for both fixed lists, so
     * routing depends on getCatelogException alone.
     */
    private Fh_DigitalCatelogBean curCatelog() {
        return titles.isEmpty() ? null : titles.get(curCatelogPos);
    }

    // bookcatelog entries, and after a catalog failure every entry outside teachbookarray, load
    // from shuWuReadBookListProtocol.
    private boolean fromBookList(Fh_DigitalCatelogBean catelog) {
        return bookcatelog.contains(catelog) || getCatelogException && !teachbookarray.contains(catelog);
    }

    /**
     * Chooses the first-page flag with the same three-way rule as handleResult.
     */
    private boolean curIsFirstPage() {
        if (fromBookList(curCatelog())) {
            return shuWuReadBookListProtocol.isFirstPage();
        } else if (teachbookarray.contains(curCatelog())) {
            return teachBookByListenListProtocol.isFirstPage();
        }
        return teachBookListProtocol.isFirstPage();
    }

    /**
     * Routes a page load by titles index. The catalog callbacks and the empty view call it, and
     * the strip tap and paging listener repeat the same checks inline. pos must be a valid titles
     * index.
     */
    private void loadCatelog(boolean isFirst, int pos) {
        if (bookcatelog.contains(titles.get(pos))) {
            shuWuReadBookListProtocol.load(isFirst, titles.get(pos).getColumnId(), "");
        } else if (teachbookarray.contains(titles.get(pos))) {
            teachBookByListenListProtocol.load(isFirst, titles.get(pos).getColumnId(), 0, "", "", "");
        } else if (getCatelogException) {
            shuWuReadBookListProtocol.load(isFirst, "", "");
        } else {
            teachBookListProtocol.load(isFirst, titles.get(pos).getColumnId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate:{
                // The button switches between the title and the search box. Only the step that
                // closes the search box acts on the text.
                if(tv_title.isShown()){
                    tv_title.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                }else{
                    tv_title.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    // An empty keyword only shows a prompt. A nonempty one is reported through
                    // backGroundTongjiProtocol, and only when UserDao reports a login; the grid is
                    // not reloaded for the keyword.
                    if(et_search_content.getText().toString().equals("")){
                        ToastUtil.showMessage("请输入要检索的关键字");
                    }else{
                        String keyword=et_search_content.getText().toString();
                        if(UserDao.getInstance().isHenanLogin()){
                            String userName=UserDao.getInstance().getHeNanUser().getUserName();
                            backGroundTongjiProtocol.load(userName, "检索", "听书","全网检索","","","","",keyword);
                        }
                    }
                    // The keyboard is hidden each time the search box closes, whether or not a
                    // keyword was entered.
                    KeyBoardCancle();
                }
            }
            break;
            // Tapping the empty view reloads page one of the current catalog from its protocol,
            // using teachBookListProtocol with the current catalogCode outside the fixed lists
            // unless the catalog failed.
            case R.id.ll_data:
                if(fromBookList(curCatelog())||teachbookarray.contains(curCatelog())){
                    loadCatelog(true,curCatelogPos);
                }else{
                    teachBookListProtocol.load(true,catalogCode);
                }
                break;
            case R.id.tv_shaixuan:
                // The button text flips between 筛选 and 收起 on each tap, while ume_layout toggles
                // its expanded state.
                if(tv_shaixuan.getText().toString().equals("筛选")){
                    tv_shaixuan.setText("收起");
                }else{
                    tv_shaixuan.setText("筛选");
                }
                ume_layout.toggleExpand();
                break;
        }
    }

    /**
     * peekDecorView returns null before the window's decor view exists. There is then no window
     * token, and nothing is hidden.
     */
    public void KeyBoardCancle(){
        View view = ShuWuReadMixBookMoreActivity.this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) ShuWuReadMixBookMoreActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
