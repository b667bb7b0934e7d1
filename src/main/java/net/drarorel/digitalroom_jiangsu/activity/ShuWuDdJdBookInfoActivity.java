/*
 * Shows the details of one book named by the "bookid" intent extra, and lets a logged-in user like
 * it, add it to the shelf, check in, and read it. loadData builds one protocol object per server
 * call and then requests the book details. Their callbacks post messages to mHandler, whose case
 * 17 stores shuWuDigitalBookBean, fills the header and both tab fragments, and fires the count,
 * shelf-status and check-in-status requests. The click handlers reuse that stored bean. Reading
 * opens an epub or pdf already recorded in the download history, or downloads it first and reports
 * progress through the handler.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.NetUtils;
import com.koolearn.android.kooreader.KooReader;
import com.koolearn.klibrary.libraryService.BookCollectionShadow;
import com.koolearn.kooreader.book.Book;
import com.koolearn.kooreader.book.BookEvent;
import com.koolearn.kooreader.book.IBookCollection;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.ShuwuFragmentAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.dao.DownLoadHistoryDao;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuDigitalInfoFragment;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuPingFenFragment;
import net.drarorel.digitalroom_jiangsu.model.DownLoadHistory;
import net.drarorel.digitalroom_jiangsu.model.ResourceCountBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuDigitalBookBean;
import net.drarorel.digitalroom_jiangsu.protocol.DigitalBookInfoProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.DownloadFileProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetBookStoreStatusProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetBrowseAndZanCountProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetDaKaStatusProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateBookStoreStatusProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateBrowseAndZanCountProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateDakaProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;
import net.drarorel.digitalroom_jiangsu.widget.RoundAngleImageView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShuWuDdJdBookInfoActivity extends AppBaseActivity implements View.OnClickListener, IBookCollection.Listener<Book> {
    /**
     * Taken from the intent in initView and used only for the details request and the like
     * request; every other call passes the bean's own getBookId().
     */
    private String bookid;
    private ShuwuFragmentAdapter mAdapter;

    private GetBookStoreStatusProtocol getBookStoreStatusProtocol;
    private UpdateBookStoreStatusProtocol updateBookStoreStatusProtocol;
    private GetDaKaStatusProtocol getDaKaStatusProtocol;
    private UpdateDakaProtocol updateDakaProtocol;
    private GetBrowseAndZanCountProtocol getBrowseAndZanCountProtocol;
    private UpdateBrowseAndZanCountProtocol updateBrowseAndZanCountProtocol;
    private DigitalBookInfoProtocol digitalBookInfoProtocol;
    private DownloadFileProtocol mDownloadFileProtocol;

    /**
     * Null until handler case 17 assigns it. The update callbacks and most click paths dereference
     * it, so they rely on the details having arrived.
     */
    private ShuWuDigitalBookBean shuWuDigitalBookBean;

    private RoundAngleImageView iv_cover;
    private TextView tv_bookname;
    private TextView tv_author;
    private TextView tv_publishunit;
    private TextView tv_zan;
    private TextView tv_read;
    private TextView tv_shujia;
    private TextView tv_daka;
    private RelativeLayout layout_header;
    private TextView tv_title;

    private TextView tv_dakastatus;

    /**
     * Empty until a logged-in user name is read in case 17 or by the shelf and check-in clicks;
     * the check-in callback reuses whatever value it holds.
     */
    private String username = "";
    private LoadDialog mDialog;
    private ShuWuPingFenFragment shuWuPingFenFragment;
    private ShuWuDigitalInfoFragment shuWuDigitalInfoFragment;

    /**
     * Bound only on demand through bindToService when an epub is opened, and unbound in onDestroy.
     */
    private final BookCollectionShadow bookCollectionShadow = new BookCollectionShadow();

    @Override
    public void onBuildEvent(IBookCollection.Status status) {
        // The indeterminate progress indicator stays visible while the collection status reports
        // that its build is incomplete.
        ShuWuDdJdBookInfoActivity.this.setProgressBarIndeterminateVisibility(!status.IsComplete);
    }

    @Override
    public void onBookEvent(BookEvent event, Book book) {

    }

    /**
     * Message codes: 1 carries the count JSON string, 17 the parsed book bean, 18 a download
     * failure, 19 the download percent in arg1, and 20 the downloaded File. Created as a field, so
     * it handles messages on the thread that built the activity.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    String obj = (String) msg.obj;
                    Gson gson = new Gson();
                    // The data string comes from the count callback, which forwards it without
                    // parsing; only the like count is shown.
                    ResourceCountBean resourceCountBean = gson.fromJson(obj, ResourceCountBean.class);
                    tv_zan.setText(resourceCountBean.getLiking()+"");
                    break;
                case 17:
                    shuWuDigitalBookBean = (ShuWuDigitalBookBean) msg.obj;
                    // Gson returns null for empty input, and in that case nothing on screen is
                    // filled.
                    if(shuWuDigitalBookBean!=null){
                        //加载详情
                        shuWuDigitalInfoFragment.changeText(shuWuDigitalBookBean);
                        //加载评分
                        shuWuPingFenFragment.loadPinFenData(shuWuDigitalBookBean);

                        MyImageLoader.getInstance().displayImage(shuWuDigitalBookBean.getCover(),iv_cover);
                        // The two-argument fromHtml exists from API 24; older devices use the
                        // single-argument form. Either way the title may contain HTML markup.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tv_bookname.setText(Html.fromHtml(shuWuDigitalBookBean.getTitle(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            tv_bookname.setText(Html.fromHtml(shuWuDigitalBookBean.getTitle()));
                        }
                        tv_author.setText(shuWuDigitalBookBean.getAuthor());
                        tv_publishunit.setText(shuWuDigitalBookBean.getPublisher());

                        // The same "1" literal is passed as resType to the rating fragment in
                        // initView.
                        getBrowseAndZanCountProtocol.load("1",shuWuDigitalBookBean.getBookId()+"",shuWuDigitalBookBean.getTitle());
                        // Shelf and check-in status need a user name, so a logged-out user sees
                        // the labels as the layout sets them.
                        if(UserDao.getInstance().isHenanLogin()){
                            // username is assigned here once the details arrive, and again by the
                            // shelf and check-in clicks so that a later login is used.
                            username = UserDao.getInstance().getHeNanUser().getUserName();
                            getBookStoreStatusProtocol.load(username,shuWuDigitalBookBean.getBookId()+"",shuWuDigitalBookBean.getTitle());
                            getDaKaStatusProtocol.load(username,"1",shuWuDigitalBookBean.getBookId()+"",shuWuDigitalBookBean.getTitle());
                        }
                    }
                    break;
                case 18:
                    mDialog.dismiss();
                    break;
                case 19:
                    int arg1 = msg.arg1;
                    // arg1 is the whole-number percent computed in inProgress, for example 37
                    // gives "请稍后37%".
                    mDialog.setContent("请稍后" + arg1 + "%");
                    break;
                case 20:
                    mDialog.dismiss();
                    File file = (File) msg.obj;
                    //数据记录数据库
                    DownLoadHistoryDao.getInstance().save(shuWuDigitalBookBean.getBookId() + "", shuWuDigitalBookBean.getTitle(), file.getAbsolutePath());
                    // The file extension decides the reader; a file with any other extension is
                    // recorded but not opened.
                    if(file.getAbsolutePath().endsWith(".epub")){
                        //epub阅读
                        bookCollectionShadow.bindToService(ShuWuDdJdBookInfoActivity.this, new Runnable() {
                            public void run() {
                                final Book book = bookCollectionShadow.getBookByFile(file.getAbsolutePath());
                                KooReader.openBookActivity(ShuWuDdJdBookInfoActivity.this, book, null);
                                overridePendingTransition(R.anim.tran_fade_in, R.anim.tran_fade_out);
                            }
                        });
                    }else if(file.getAbsolutePath().endsWith(".pdf")){
                        //pdf阅读
                        PDFLocalActivity.startActivity(ShuWuDdJdBookInfoActivity.this, shuWuDigitalBookBean.getTitle(), file.getAbsolutePath());
                    }
                    break;
            }
        }
    };

    /**
     * Plain launch without a transition; the book id travels as the "bookid" extra read in
     * initView.
     */
    public static void startActivity(Context context, String bookid) {
        Intent intent = new Intent(context, ShuWuDdJdBookInfoActivity.class);
        intent.putExtra("bookid", bookid);
        context.startActivity(intent);
    }

    /**
     * Pairs shareImg with the transition name "shareimg" for a shared-element entry; the back
     * button's finishAfterTransition plays it in reverse.
     */
    public static void startActivity(Activity context, View shareImg, String bookid) {
        Intent intent = new Intent(context, ShuWuDdJdBookInfoActivity.class);
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(context, shareImg, "shareimg");
        Bundle bundle = compat.toBundle();
        intent.putExtra("bookid", bookid);
        context.startActivity(intent, bundle);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwudigitalbookinfo);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.home_title1));
        layout_header = (RelativeLayout) findViewById(R.id.layout_header);
        layout_header.setBackgroundColor(getResources().getColor(R.color.home_title1));

        // Null if the launcher gave no extra; it is then passed on as is to the details request.
        bookid = getIntent().getStringExtra("bookid");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("图书详情");

        iv_cover = (RoundAngleImageView) findViewById(R.id.iv_cover);
        tv_bookname = (TextView) findViewById(R.id.tv_bookname);
        tv_author = (TextView) findViewById(R.id.tv_author);
        tv_publishunit = (TextView) findViewById(R.id.tv_publishunit);
        tv_zan = (TextView) findViewById(R.id.tv_zan);
        tv_read = (TextView) findViewById(R.id.tv_read);
        tv_shujia = (TextView) findViewById(R.id.tv_shujia);
        tv_daka = (TextView) findViewById(R.id.tv_daka);
        tv_dakastatus = (TextView) findViewById(R.id.tv_dakastatus);

        // Not cancelable, so it stays up during a download until message 18 or 20 dismisses it.
        mDialog = new LoadDialog(this);
        mDialog.setCancel(false);
        new File(FileUtils.getCacheDir(), "main" + ".log");
        if(FileUtils.getCacheDir()!=null){
            FileUtils.getCacheDir();
        }


        // Tab titles follow the order of the fragments added to the list below.
        String[] strings = {"详情", "评分"};
        TabLayout tabLayout = (TabLayout) findViewById(R.id.shuwu_tab_layout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.shuwu_viewpager);
        List<Fragment> list = new ArrayList<Fragment>();
        // Kept in fields because handler case 17 pushes the loaded bean into both fragments
        // directly.
        shuWuDigitalInfoFragment = new ShuWuDigitalInfoFragment();
        shuWuPingFenFragment = new ShuWuPingFenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("resType","1");
        shuWuPingFenFragment.setArguments(bundle);
        list.add(shuWuDigitalInfoFragment);
        list.add(shuWuPingFenFragment);
        mAdapter = new ShuwuFragmentAdapter(getSupportFragmentManager(), strings, list, mHandler);
        viewPager.setAdapter(mAdapter);
        // A limit of 2 keeps both pages alive, so both fragments stay attached when case 17
        // updates them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        // The back button is handled in onClick before the login and details checks apply.
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_zan.setOnClickListener(this);
        tv_read.setOnClickListener(this);
        tv_shujia.setOnClickListener(this);
        tv_daka.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // A body of "fail" shows an error; otherwise "isSigned" sets the button's look and "count"
        // sets the total, each only when its key is present and non-null.
        getDaKaStatusProtocol = new GetDaKaStatusProtocol(this, "https://shuwu.example/api/SignIn/GetSignInStatus", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    if(s.equals("fail")){
                        ToastUtil.showMessage("请求出错");
                    }else{
                        JSONObject jsonObject = new JSONObject(s);
                        if(!jsonObject.isNull("isSigned")){
                            boolean isSigned = jsonObject.getBoolean("isSigned");
                            // The label text is also the state that onClick reads: only an exact
                            // "打卡" allows a new check-in.
                            if(isSigned){
                                //已打卡状态
                                tv_daka.setText("已打卡");
                                tv_daka.setTextColor(Color.parseColor("#9CD0B7"));
                                tv_daka.setBackgroundResource(R.drawable.ic_dakadone);
                            }else{
                                //打卡状态
                                tv_daka.setText("打卡");
                                tv_daka.setTextColor(Color.WHITE);
                                tv_daka.setBackgroundResource(R.drawable.ic_dakabg);
                            }
                        }
                        if(!jsonObject.isNull("count")){
                            int count = jsonObject.getInt("count");
                            // With count 5 the markup is "累计打卡<font color =
                            // \"#F7B739\">5</font>天", which fromHtml renders with the 5 colored.
                            String dayStr = "累计打卡<font color = \"#F7B739\">"+count+"</font>天";
                            tv_dakastatus.setText(Html.fromHtml(dayStr));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // An empty body counts as success. The status is then fetched again so the button label
        // and total update.
        updateDakaProtocol = new UpdateDakaProtocol(this, "https://shuwu.example/api/SignIn/ResSignIn", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                if(s.equals("")){
                    ToastUtil.showMessage("打卡成功");
                    // Uses the username and bean that the tv_daka click relied on.
                    getDaKaStatusProtocol.load(username,"1",shuWuDigitalBookBean.getBookId()+"",shuWuDigitalBookBean.getTitle());
                }else{
                    ToastUtil.showMessage("打卡失败");
                }
            }
        });

        // An empty body counts as success. Only the label changes here; the status is not fetched
        // again.
        updateBookStoreStatusProtocol = new UpdateBookStoreStatusProtocol(this, "https://shuwu.example/api/Bookshelf/AddBookshelf", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                if(s.equals("")){
                    ToastUtil.showMessage("已加入书架");
                    tv_shujia.setText("已加入书架");
                }else{
                    ToastUtil.showMessage("加入书架失败");
                }
            }
        });

        // On flag 1 the "data" value is itself a JSON string that is parsed a second time to read
        // "status". A missing "status" leaves the label untouched.
        getBookStoreStatusProtocol = new GetBookStoreStatusProtocol(this, "https://shuwu.example/api/Bookshelf/GetBookshelfStatus", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if(!jsonObject.isNull("flag")){
                        int flag = jsonObject.getInt("flag");
                        if(flag==1){
                            String data = jsonObject.getString("data");
                            JSONObject jsonObjectData = new JSONObject(data);
                            if(!jsonObjectData.isNull("status")){
                                boolean status = jsonObjectData.getBoolean("status");
                                if(status){
                                    tv_shujia.setText("已加入书架");
                                }else{
                                    tv_shujia.setText("加入书架");
                                }

                            }
                        }else{
                            ToastUtil.showMessage("获取书架状态失败");
                        }
                    }else{
                        ToastUtil.showMessage("出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // On flag 1 the raw data string goes to handler message 1, which parses it into
        // ResourceCountBean.
        getBrowseAndZanCountProtocol = new GetBrowseAndZanCountProtocol(this, "https://shuwu.example/api/CommonRes/GetResCount", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if(!jsonObject.isNull("flag")){
                        int flag = jsonObject.getInt("flag");
                        if(flag==1){
                            String data = jsonObject.getString("data");
                            Message message = new Message();
                            message.what = 1;
                            message.obj = data;
                            mHandler.sendMessage(message);
                        }else{
                            ToastUtil.showMessage("统计信息请求失败");
                        }
                    }else{
                        ToastUtil.showMessage("出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // An empty body counts as success. The counts are then fetched again so tv_zan shows the
        // new like total.
        updateBrowseAndZanCountProtocol = new UpdateBrowseAndZanCountProtocol(this, "https://shuwu.example/api/CommonRes/UpdateResCount", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                if(s.equals("")){
                    ToastUtil.showMessage("已赞");
                    getBrowseAndZanCountProtocol.load("1",shuWuDigitalBookBean.getBookId()+"",shuWuDigitalBookBean.getTitle());
                }else{
                    ToastUtil.showMessage("赞败");
                }
            }
        });

        // State "S" means success: "data" becomes a ShuWuDigitalBookBean sent as message 17.
        // Otherwise "msg" is shown only when "reason" is empty and "msg" is not; a missing key
        // throws JSONException, which is caught and printed.
        digitalBookInfoProtocol = new DigitalBookInfoProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(!jsonObject.isNull("state")){
                        String states = jsonObject.getString("state");
                        if(states.equals("S")){
                            String book = jsonObject.getString("data");
                            Gson gson = new Gson();
                            ShuWuDigitalBookBean bean = gson.fromJson(book, ShuWuDigitalBookBean.class);
                            Message message = new Message();
                            message.what = 17;
                            message.obj = bean;
                            mHandler.sendMessage(message);
                        }else{
                            String reason = jsonObject.getString("reason");
                            if(reason.isEmpty()){
                                String reasonstr = jsonObject.getString("msg");
                                if(!reasonstr.isEmpty()){
                                    ToastUtil.showMessage(reasonstr+"");
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Each outcome is turned into a handler message: failure into 18, the finished file into
        // 20, progress into 19.
        mDownloadFileProtocol = new DownloadFileProtocol(this, new NetWorkCallBack<File>() {

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e("失败了");
                ToastUtil.showMessage("失败了");
                mHandler.sendEmptyMessage(18);
            }

            @Override
            public void onResponse(File response) {
                LogUtil.e("成功了");
                ToastUtil.showMessage("加载成功");
                Message message = new Message();
                message.what = 20;
                message.obj = response;
                mHandler.sendMessage(message);
            }

            @Override
            public void inProgress(float progress) {
                // progress is a fraction, so 0.375 times 100 is 37.5, which the int cast truncates
                // to 37.
                int baifenbi = (int) (progress * 100);
                LogUtil.e("请稍后" + baifenbi + "%");
                Message message = new Message();
                message.what = 19;
                message.arg1 = baifenbi;
                mHandler.sendMessage(message);

            }
        });

        // Without a network the details are never requested, so the bean stays null and the screen
        // stays empty.
        if(NetUtils.isNetworkConnected()){
            digitalBookInfoProtocol.load(bookid);
        }else{
            ToastUtil.showMessage("未检测到网络，请重试");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity as a listener and releases the binding that any epub opening set
        // up.
        bookCollectionShadow.removeListener(this);
        bookCollectionShadow.unbind();
    }

    @Override
    public void onClick(View v) {
        // Applies only to a logged-in user before the details arrive. A logged-out user passes
        // through to the case's own login check, which opens the login screen before the bean is
        // touched.
        if (v.getId() != R.id.iv_back && UserDao.getInstance().isHenanLogin() && shuWuDigitalBookBean == null) {
            ToastUtil.showMessage("出错了");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_zan:
                if(!UserDao.getInstance().isHenanLogin()){
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                // Passes the bookid from the intent, while the reload after success uses the
                // bean's getBookId().
                updateBrowseAndZanCountProtocol.load("2", "1", bookid, shuWuDigitalBookBean.getTitle());
                break;
            case R.id.iv_back:
                finishAfterTransition();
                break;
            case R.id.tv_shujia:
                if(!UserDao.getInstance().isHenanLogin()){
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                // Read again at click time so that a login made after the details loaded is used.
                username = UserDao.getInstance().getHeNanUser().getUserName();
                updateBookStoreStatusProtocol.load(username,"1",shuWuDigitalBookBean.getBookId()+"",shuWuDigitalBookBean.getTitle(),shuWuDigitalBookBean.getAuthor(),shuWuDigitalBookBean.getCover());
                break;
            case R.id.tv_daka:
                if(!UserDao.getInstance().isHenanLogin()){
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                // Relies on the label set by the check-in status callback; any text other than
                // exactly "打卡" shows the already-checked-in message.
                String datastr = tv_daka.getText().toString();
                username = UserDao.getInstance().getHeNanUser().getUserName();
                if(datastr.equals("打卡")){
                    updateDakaProtocol.load(username,"1",shuWuDigitalBookBean.getBookId()+"",shuWuDigitalBookBean.getTitle());
                }else{
                    ToastUtil.showMessage("今日已打卡，明天再来哦");
                }
                break;
            case R.id.tv_read:
                if(!UserDao.getInstance().isHenanLogin()){
                    HeNanLoginActivity.startActivity(this);
                } else {
                    //判断书籍是否存在
                    List<DownLoadHistory> downLoadHistories = DownLoadHistoryDao.getInstance().selectById(shuWuDigitalBookBean.getBookId() + "");
                    // The first history entry for this book whose saved file still exists is used.
                    DownLoadHistory existingHistory = null;
                    // selectById may return null or a list; stale entries are skipped in the loop
                    // below.
                    if(downLoadHistories!=null){
                        for (DownLoadHistory history : downLoadHistories) {
                            // Entries whose saved file has been deleted are ignored, so a deleted
                            // book is downloaded again.
                            if (new File(history.getSavepath()).exists()) {
                                existingHistory = history;
                                break;
                            }
                        }
                    }
                    if(existingHistory!=null){
                        DownLoadHistory downLoadHistory = existingHistory;
                        String savepath = downLoadHistory.getSavepath();
                        // A saved path with neither extension leads to no action.
                        if(savepath.endsWith(".epub")){
                            //epub阅读
                            bookCollectionShadow.bindToService(ShuWuDdJdBookInfoActivity.this, new Runnable() {
                                public void run() {
                                    final Book book = bookCollectionShadow.getBookByFile(downLoadHistory.getSavepath());
                                    KooReader.openBookActivity(ShuWuDdJdBookInfoActivity.this, book, null);
                                    overridePendingTransition(R.anim.tran_fade_in, R.anim.tran_fade_out);
                                }
                            });
                        }else if(savepath.endsWith(".pdf")){
                            //pdf阅读
                            PDFLocalActivity.startActivity(ShuWuDdJdBookInfoActivity.this,downLoadHistory.getBookname(),savepath);
                        }
                    }else{
                        //书籍不存在
                        if(NetUtils.isWifiConnected()){
                            // Shown before the request starts; messages 19, 18 and 20 then update
                            // and close it.
                            mDialog.show();
                            String contentUrl = shuWuDigitalBookBean.getResUrl();
                            // If getResUrl ends in neither extension, murl stays the empty string
                            // when passed to the download.
                            String murl = "";
                            if(contentUrl.endsWith(".epub")){
                                // The name starts with the current time in milliseconds, then the
                                // bean's getBookId() and the extension.
                                murl = System.currentTimeMillis()+shuWuDigitalBookBean.getBookId()+".epub";
                            }else if(contentUrl.endsWith(".pdf")){
                                murl = System.currentTimeMillis()+shuWuDigitalBookBean.getBookId()+".pdf";
                            }
                            mDownloadFileProtocol.load(contentUrl,murl);
                        }else{
                            // On a non-WIFI connection the user must confirm first; the positive
                            // button repeats the download steps below and the negative button does
                            // nothing.
                            AlertDialog.Builder builder  = new AlertDialog.Builder(this);
                            builder.setTitle("网络提示") ;
                            builder.setMessage("当前在非WIFI网络环境，该阅读操作将消耗一定流量，建议更换无线网络后阅读，确定继续阅读吗？") ;
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same steps as the WIFI branch: show the dialog, build the
                                    // file name from the resource extension, and start the
                                    // download.
                                    mDialog.show();
                                    String contentUrl = shuWuDigitalBookBean.getResUrl();
                                    String murl = "";
                                    if(contentUrl.endsWith(".epub")){
                                        murl = System.currentTimeMillis()+shuWuDigitalBookBean.getBookId()+".epub";
                                    }else if(contentUrl.endsWith(".pdf")){
                                        murl = System.currentTimeMillis()+shuWuDigitalBookBean.getBookId()+".pdf";
                                    }
                                    mDownloadFileProtocol.load(contentUrl,murl);
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show() ;
                        }
                    }
                }
                break;
        }
    }
}
