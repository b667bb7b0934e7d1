/*
 * Shows one book's detail page: cover, title, author and publisher at the top, a "详情" and a "评分"
 * tab below, and like, shelf, check-in and read buttons. loadData creates one request object per
 * server call, then starts only the book-info request. Every network callback posts its result to
 * mHandler, and the handler updates the views. When the book bean arrives (message 17), the
 * handler fills both fragments and starts the count, shelf and check-in status requests. The click
 * handlers need that bean. Reading opens a recorded local file when one still exists, and
 * otherwise downloads the file first. A downloaded file is opened in the epub reader or in
 * PDFLocalActivity, chosen by its extension.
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
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuDigitalNewInfoFragment;
import net.drarorel.digitalroom_jiangsu.fragment.ShuWuPingFenFragment;
import net.drarorel.digitalroom_jiangsu.model.DownLoadHistory;
import net.drarorel.digitalroom_jiangsu.model.ResourceCountBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuDigitalBookNewBean;
import net.drarorel.digitalroom_jiangsu.protocol.DigitalBookInfoNewProtocol;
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
import net.drarorel.digitalroom_jiangsu.utils.html.Util;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;
import net.drarorel.digitalroom_jiangsu.widget.RoundAngleImageView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：新书务图书详情
 */

public class ShuWuDigitalBookNewInfoActivity extends AppBaseActivity implements View.OnClickListener, IBookCollection.Listener<Book> {
    private RelativeLayout layout_header;
    /**
     * Book id read from the "bookid" extra in initView. It is used for the book-info request and
     * for the like request.
     */
    private String bookid;
    private TextView tv_title;
    //图书信息
    private RoundAngleImageView iv_cover;
    private TextView tv_bookname, tv_author, tv_publishunit;
    private TextView tv_zan, tv_read, tv_shujia, tv_daka, tv_dakastatus;
    /**
     * Each request object below is built in loadData with its own callback, so none of them can be
     * used before loadData has run.
     */
    private DigitalBookInfoNewProtocol digitalBookInfoProtocol;
    private GetBrowseAndZanCountProtocol getBrowseAndZanCountProtocol;
    private UpdateBrowseAndZanCountProtocol updateBrowseAndZanCountProtocol;
    private GetBookStoreStatusProtocol getBookStoreStatusProtocol;
    private UpdateBookStoreStatusProtocol updateBookStoreStatusProtocol;
    private GetDaKaStatusProtocol getDaKaStatusProtocol;
    private UpdateDakaProtocol updateDakaProtocol;
    /**
     * Bound to its service only when an epub is about to be opened. onDestroy removes this
     * activity as a listener and unbinds it.
     */
    private final BookCollectionShadow bookCollectionShadow = new BookCollectionShadow();
    /**
     * Stays empty until a logged-in user is detected, either in message 17 or in a shelf or
     * check-in click.
     */
    private String username = "";


    /**
     * Stays null until the book-info response reaches the handler as message 17. The like, shelf,
     * check-in and read clicks refuse to act while it is null.
     */
    private ShuWuDigitalBookNewBean shuWuDigitalBookBean;
    private ShuwuFragmentAdapter mAdapter;

    private ShuWuDigitalNewInfoFragment shuWuDigitalInfoFragment;
    private ShuWuPingFenFragment shuWuPingFenFragment;
    /**
     * Progress dialog shown during a download. The download callbacks close it through messages 18
     * and 20.
     */
    private LoadDialog mDialog;


    private DownloadFileProtocol mDownloadFileProtocol;

    /**
     * Plain launch that passes only the book id as the "bookid" extra.
     */
    public static void startActivity(Context context, String bookid) {
        Intent intent = new Intent(context, ShuWuDigitalBookNewInfoActivity.class);
        intent.putExtra("bookid", bookid);
        context.startActivity(intent);
    }

    /**
     * Launch variant that animates shareImg into the new screen under the transition name
     * "shareimg". The animation only links up if a view in the target layout has the same
     * transition name.
     */
    public static void startActivity(Activity context, View shareImg, String bookid) {
        Intent intent = new Intent(context, ShuWuDigitalBookNewInfoActivity.class);
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(context, shareImg, "shareimg").toBundle();
        intent.putExtra("bookid", bookid);
        context.startActivity(intent, bundle);
    }


    @Override
    protected void initView() {
        // Inflates the layout, colours the status bar and header, and reads the book id before any
        // request uses it.
        setContentView(R.layout.activity_shuwudigitalbookinfo);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(ShuWuDigitalBookNewInfoActivity.this, getResources().getColor(R.color.home_title1));
        layout_header
                = (RelativeLayout) findViewById(R.id.layout_header);
        layout_header.setBackgroundColor(getResources().getColor(R.color.home_title1));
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


        mDialog = new LoadDialog(ShuWuDigitalBookNewInfoActivity.this);
        // The dialog cannot be dismissed by the user, so a download can only end it through its
        // callbacks.
        mDialog.setCancel(false);



        File cache_Dir = new File(FileUtils.getCacheDir(), "main.log");
        if (FileUtils.getCacheDir() != null) {
            File errorFile = new File(FileUtils.getCacheDir());
        }

        // 滑动
        String[] titles = new String[]{"详情", "评分"};
        TabLayout tabLayout = ((TabLayout) findViewById(R.id.shuwu_tab_layout));
        ViewPager viewPage = ((ViewPager) findViewById(R.id.shuwu_viewpager));

        List<Fragment> fragments = new ArrayList<>();
        shuWuDigitalInfoFragment = new ShuWuDigitalNewInfoFragment();
        shuWuPingFenFragment = new ShuWuPingFenFragment();
        Bundle bundle1 = new Bundle();
        // The rating fragment receives resType "6" as an argument before it is attached.
        bundle1.putString("resType", "6");
        shuWuPingFenFragment.setArguments(bundle1);
        fragments.add(shuWuDigitalInfoFragment);
        fragments.add(shuWuPingFenFragment);

        // The adapter gets the same mHandler that the network callbacks post to.
        mAdapter = new ShuwuFragmentAdapter(getSupportFragmentManager(), titles, fragments, mHandler);
        viewPage.setAdapter(mAdapter);
        // With a limit of 2, both pages stay alive once created. The fragment references kept here
        // therefore still hold their views when message 17 calls into them.
        viewPage.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPage);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_zan.setOnClickListener(this);
        tv_read.setOnClickListener(this);
        tv_shujia.setOnClickListener(this);
        tv_daka.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

        // Fetches the check-in state for the current user and book. It is started from message 17
        // and again after a successful check-in.
        getDaKaStatusProtocol = new GetDaKaStatusProtocol(this, "https://reading.example/api/SignIn/GetSignInStatus", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    // The literal body "fail" is treated as an error. Any other body is parsed as
                    // JSON, and a parse failure is only printed.
                    if (response.equals("fail")) {
                        ToastUtil.showMessage("请求出错");
                    } else {
                        JSONObject jsonObject = new JSONObject(response);
                        if (!jsonObject.isNull("isSigned")) {
                            // The button text set here is what the check-in click later compares
                            // against "打卡" to decide whether a check-in is still allowed.
                            if (jsonObject.getBoolean("isSigned")) {
                                tv_daka.setText("已打卡");
                                tv_daka.setTextColor(Color.parseColor("#9CD0B7"));
                                tv_daka.setBackgroundResource(R.drawable.ic_dakadone);
                            } else {
                                tv_daka.setText("打卡");
                                tv_daka.setTextColor(Color.parseColor("#FFFFFF"));
                                tv_daka.setBackgroundResource(R.drawable.ic_dakabg);
                            }
                        }

                        if (!jsonObject.isNull("count")) {
                            // The running total is wrapped in a font tag and rendered as HTML. For
                            // a count of 12, "累计打卡" is followed by 12 in the highlight colour and
                            // then "天".
                            String daka = "累计打卡<font color = \"#F7B739\">" + jsonObject.getInt("count") + "</font>天";
                            tv_dakastatus.setText(Html.fromHtml(daka));
                        }
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
        });

        // Posts a check-in. An empty response body counts as success, and the status is then
        // reloaded so the button and the running total refresh.
        updateDakaProtocol = new UpdateDakaProtocol(this, "https://reading.example/api/SignIn/ResSignIn", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String response, int i) {
                if (response.equals("")) {
                    ToastUtil.showMessage("打卡成功");
                    // Reads the book bean without a null check. The click that starts this request
                    // has already made sure the bean exists.
                    getDaKaStatusProtocol.load(username, "1", shuWuDigitalBookBean.getBookId() + "", shuWuDigitalBookBean.getBookName());
                } else {
                    ToastUtil.showMessage("打卡失败");
                }
            }
        });

        // Adds the book to the user's shelf. An empty body counts as success and switches the
        // button text straight away, with no status request afterwards.
        updateBookStoreStatusProtocol = new UpdateBookStoreStatusProtocol(this, "https://reading.example/api/Bookshelf/AddBookshelf", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String response, int i) {
                if (response.equals("")) {
                    ToastUtil.showMessage("已加入书架");
                    tv_shujia.setText("已加入书架");
                } else {
                    ToastUtil.showMessage("加入书架失败");
                }
            }
        });

        // Reads whether the book is on the user's shelf. The status sits inside "data", which
        // arrives as a JSON string and is parsed a second time.
        getBookStoreStatusProtocol = new GetBookStoreStatusProtocol(this, "https://reading.example/api/Bookshelf/GetBookshelfStatus", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("flag")) {
                        // Only flag 1 carries data. Any other flag shows a failure toast, and a
                        // missing flag shows the generic error toast.
                        if (jsonObject.getInt("flag") == 1) {
                            String data = jsonObject.getString("data");
                            JSONObject jsonObjectData = new JSONObject(data);
                            if (!jsonObjectData.isNull("status")) {
                                if (jsonObjectData.getBoolean("status")) {
                                    tv_shujia.setText("已加入书架");
                                } else {
                                    tv_shujia.setText("加入书架");
                                }
                            }
                        } else {
                            ToastUtil.showMessage("获取书架状态失败");
                        }
                    } else {
                        ToastUtil.showMessage("出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Fetches the resource counts. The raw "data" string goes to the handler as message 1, and
        // the handler deserializes it there.
        getBrowseAndZanCountProtocol = new GetBrowseAndZanCountProtocol(this, "https://reading.example/api/CommonRes/GetResCount", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("flag")) {
                        if (jsonObject.getInt("flag") == 1) {
                            String data = jsonObject.getString("data");
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = data;
                            mHandler.sendMessage(msg);
                        } else {
                            ToastUtil.showMessage("统计信息请求失败");
                        }
                    } else {
                        ToastUtil.showMessage("出错了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Sends a like. An empty body counts as success and triggers a fresh count request, so the
        // displayed total updates through message 1.
        updateBrowseAndZanCountProtocol = new UpdateBrowseAndZanCountProtocol(this, "https://reading.example/api/CommonRes/UpdateResCount", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String response, int i) {
                if (response.equals("")) {
                    ToastUtil.showMessage("已赞");
                    getBrowseAndZanCountProtocol.load("1", shuWuDigitalBookBean.getBookId() + "", shuWuDigitalBookBean.getBookName());
                } else {
                    ToastUtil.showMessage("赞败");
                }
            }
        });

        // Loads the book details. Here the flag is compared as the string "1", and the "data"
        // object is mapped with Gson onto ShuWuDigitalBookNewBean.
        digitalBookInfoProtocol = new DigitalBookInfoNewProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("flag")) {
                        if (jsonObject.getString("flag").equals("1")) {
                            String data = jsonObject.getString("data");
                            ShuWuDigitalBookNewBean bookBean = new Gson().fromJson(data, ShuWuDigitalBookNewBean.class);

                            Message msg = new Message();
                            msg.what = 17;
                            msg.obj = bookBean;

                            mHandler.sendMessage(msg);

                        } else {
                            // When the flag is not "1", the server's message is shown only if it
                            // is non-empty. A missing "message" key throws JSONException, which is
                            // only printed.
                            if(!jsonObject.getString("message").isEmpty()){
                                String message = jsonObject.getString("message");
                                if (!message.isEmpty()){
                                    ToastUtil.showMessage(""+message);
                                }

                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Downloads the book file. A failure sends 18 to close the dialog, progress sends 19 to
        // update the dialog text, and completion sends 20 with the saved File.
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
                Message msg = new Message();
                msg.what = 20;
                msg.obj = response;
                mHandler.sendMessage(msg);
            }

            @Override
            public void inProgress(float progress) {
                // Progress arrives as a fraction. For example, 0.37 becomes 37, and the dialog
                // then reads "请稍后37%".
                int baifenbi = (int) (progress * 100);
                LogUtil.e("请稍后" + baifenbi + "%");
                Message msg = new Message();
                msg.what = 19;
                msg.arg1 = baifenbi;
                mHandler.sendMessage(msg);
            }
        });

        if (NetUtils.isNetworkConnected()) {
            digitalBookInfoProtocol.load(bookid);
        } else {
            ToastUtil.showMessage("未检测到网络，请重试");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bookCollectionShadow.removeListener(this);
        bookCollectionShadow.unbind();
    }


    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity. All view updates from the network callbacks are funnelled through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only the liking count from the deserialized counts is shown, on the like button.
                case 1: {
                    String data = (String) msg.obj;
                    ResourceCountBean resourceCountBean = new Gson().fromJson(data, ResourceCountBean.class);
                    tv_zan.setText(resourceCountBean.getLiking() + "");
                    break;
                }
                // Stores the bean, hands it to both tab fragments, and fills the header. It then
                // starts the follow-up requests that need the book's id and name.
                case 17: {
                    shuWuDigitalBookBean = (ShuWuDigitalBookNewBean) msg.obj;
                    if (shuWuDigitalBookBean != null) {
                        shuWuDigitalInfoFragment.changeText(shuWuDigitalBookBean);
                        shuWuPingFenFragment.loadPinFenData(shuWuDigitalBookBean);
                        MyImageLoader.getInstance().displayImage(shuWuDigitalBookBean.getCover(), iv_cover);

                        // The two-argument Html.fromHtml exists from API 24. Older devices fall
                        // back to the single-argument form, and both render HTML markup in the
                        // book name.
                        if (Build.VERSION.SDK_INT >= 24) {
                            tv_bookname.setText(Html.fromHtml(shuWuDigitalBookBean.getBookName(), 0));
                        } else {
                            tv_bookname.setText(Html.fromHtml(shuWuDigitalBookBean.getBookName()));
                        }

                        tv_author.setText(shuWuDigitalBookBean.getAuthor());
                        tv_publishunit.setText(shuWuDigitalBookBean.getPublisher());
                        // Counts are fetched whether or not a user is logged in. Shelf and
                        // check-in status need a username and are fetched only after login.
                        getBrowseAndZanCountProtocol.load("1", "" + shuWuDigitalBookBean.getBookId(), shuWuDigitalBookBean.getBookName());
                        // username is assigned here when this book response arrives while logged
                        // in, and again in onClick before the shelf and check-in calls.
                        if (UserDao.getInstance().isHenanLogin()) {
                            username = UserDao.getInstance().getHeNanUser().getUserName();
                            getBookStoreStatusProtocol.load(username, shuWuDigitalBookBean.getBookId() + "", shuWuDigitalBookBean.getBookName());
                            getDaKaStatusProtocol.load(username, "1", shuWuDigitalBookBean.getBookId() + "", shuWuDigitalBookBean.getBookName());
                        }
                    }
                    break;
                }
                case 18: {
                    mDialog.dismiss();
                    break;
                }
                case 19: {
                    int baifenbi = msg.arg1;
                    mDialog.setContent("请稍后" + baifenbi + "%");
                    break;
                }
                // Records the download so a later read click finds this file in the history and
                // skips downloading.
                case 20: {
                    mDialog.dismiss();
                    final File file = (File) msg.obj;
                    DownLoadHistoryDao.getInstance().save(shuWuDigitalBookBean.getBookId() + "", shuWuDigitalBookBean.getBookName(), file.getAbsolutePath());

                    // The file extension picks the viewer: ".epub" opens in the epub reader,
                    // ".pdf" opens PDFLocalActivity, and any other extension opens nothing.
                    if (file.getAbsolutePath().endsWith(".epub")) {
                        // The Book lookup and reader launch run in the Runnable passed to
                        // bindToService, so they only happen once the collection service is bound.
                        bookCollectionShadow.bindToService(ShuWuDigitalBookNewInfoActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                Book book = bookCollectionShadow.getBookByFile(file.getAbsolutePath());
                                KooReader.openBookActivity(ShuWuDigitalBookNewInfoActivity.this, book, null);
                                overridePendingTransition(R.anim.tran_fade_in, R.anim.tran_fade_out);
                            }
                        });
                    } else if (file.getAbsolutePath().endsWith(".pdf")) {
                        PDFLocalActivity.startActivity(ShuWuDigitalBookNewInfoActivity.this, shuWuDigitalBookBean.getBookName(), file.getAbsolutePath());
                    }
                    break;
                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishAfterTransition();
                break;

            case R.id.tv_zan:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                if (shuWuDigitalBookBean == null) {
                    ToastUtil.showMessage("信息加载中，请稍后");
                    return;
                }
                // The like request uses the id from the launching intent, not the id inside the
                // bean.
                updateBrowseAndZanCountProtocol.load("2", "1", bookid, shuWuDigitalBookBean.getBookName());
                break;
            case R.id.tv_shujia:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                if (shuWuDigitalBookBean == null) {
                    ToastUtil.showMessage("信息加载中，请稍后");
                    return;
                }
                username = UserDao.getInstance().getHeNanUser().getUserName();
                updateBookStoreStatusProtocol.load(username, "1", shuWuDigitalBookBean.getBookId() + "", shuWuDigitalBookBean.getBookName(), shuWuDigitalBookBean.getAuthor(), shuWuDigitalBookBean.getCover());
                break;
            case R.id.tv_daka:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                if (shuWuDigitalBookBean == null) {
                    ToastUtil.showMessage("信息加载中，请稍后");
                    return;
                }
                username = UserDao.getInstance().getHeNanUser().getUserName();
                // A check-in is sent only while the button reads "打卡". That text comes from the
                // status response, so "已打卡" produces the "already checked in today" toast.
                if (tv_daka.getText().toString().equals("打卡")) {
                    if(UserDao.getInstance().isHenanLogin()){
                        // Reports a statistics event for the user with the fixed code "1102"
                        // before the check-in request is sent.
                        Util.jiangsu_tongji(ShuWuDigitalBookNewInfoActivity.this,UserDao.getInstance().getHeNanUser().getUserName(),"1102");
                    }
                    updateDakaProtocol.load(username, "1", shuWuDigitalBookBean.getBookId() + "", shuWuDigitalBookBean.getBookName());
                } else {
                    ToastUtil.showMessage("今日已打卡，明天再来哦");
                }
                break;

            case R.id.tv_read:

                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    return;
                }

                // 判断书是否下载过
                if (shuWuDigitalBookBean == null) {
                    ToastUtil.showMessage("信息加载中，请稍后");
                    return;
                }

                // Looks up earlier downloads of this book id and uses the first recorded file that
                // still exists on disk. Rows whose files were deleted are skipped, so the book is
                // downloaded again.
                final List<DownLoadHistory> downLoadHistories = DownLoadHistoryDao.getInstance().selectById(shuWuDigitalBookBean.getBookId() + "");
                // The first history row for this book id whose saved file still exists is used.
                DownLoadHistory existingHistory = null;
                if (downLoadHistories != null) {
                    for (DownLoadHistory history : downLoadHistories) {
                        if (new File(history.getSavepath()).exists()) {
                            existingHistory = history;
                            break;
                        }
                    }
                }
                if (existingHistory != null) {
                    //下载过
                    final DownLoadHistory downLoadHistory = existingHistory;
                    String savepath = downLoadHistory.getSavepath();
                    // The saved path's extension chooses the epub reader or the PDF screen, the
                    // same way as after a fresh download.
                    if (savepath.endsWith(".epub")) {
                        bookCollectionShadow.bindToService(ShuWuDigitalBookNewInfoActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                Book book = bookCollectionShadow.getBookByFile(downLoadHistory.getSavepath());
                                KooReader.openBookActivity(ShuWuDigitalBookNewInfoActivity.this, book, null);
                                overridePendingTransition(R.anim.tran_fade_in, R.anim.tran_fade_out);
                            }
                        });
                    } else if (savepath.endsWith(".pdf")) {
                        PDFLocalActivity.startActivity(ShuWuDigitalBookNewInfoActivity.this, downLoadHistory.getBookname(), savepath);
                    }
                } else {
                    // 没下载过
                    if (NetUtils.isWifiConnected()) {
                        mDialog.show();
                        String filepath = shuWuDigitalBookBean.getFilePath();
                        String filename = "";
                        // The local file name combines the current time, the book id and the
                        // extension of the remote path, so repeated downloads of one book get
                        // distinct names.
                        if (filepath.endsWith(".epub")) {
                            filename = System.currentTimeMillis() + shuWuDigitalBookBean.getBookId() + ".epub";
                        } else if (filepath.endsWith(".pdf")) {
                            filename = System.currentTimeMillis() + shuWuDigitalBookBean.getBookId() + ".pdf";
                        }
                        mDownloadFileProtocol.load(filepath, filename);
                    } else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setTitle("网络提示");
                        alertDialog.setMessage("当前在非WIFI网络环境，该阅读操作将消耗一定流量，建议更换无线网络后阅读，确定继续阅读吗？");
                        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mDialog.show();
                                String filepath = shuWuDigitalBookBean.getFilePath();
                                String filename = "";
                                if (filepath.endsWith(".epub")) {
                                    filename = System.currentTimeMillis() + shuWuDigitalBookBean.getBookId() + ".epub";
                                } else if (filepath.endsWith(".pdf")) {
                                    filename = System.currentTimeMillis() + shuWuDigitalBookBean.getBookId() + ".pdf";
                                }
                                mDownloadFileProtocol.load(filepath, filename);
                            }
                        });
                        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        alertDialog.show();
                    }
                }
                break;
        }
    }


    @Override
    public void onBuildEvent(final IBookCollection.Status status) {
        setProgressBarIndeterminateVisibility(!status.IsComplete);
    }

    @Override
    public void onBookEvent(BookEvent bookEvent, Book book) {

    }
}
