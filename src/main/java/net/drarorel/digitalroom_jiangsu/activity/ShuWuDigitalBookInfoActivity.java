/*
 * Shows the details of one digital book and lets a logged-in user like it, check in, add it to the
 * shelf and read it. loadData builds one request object per server call and then asks for the book
 * by the id passed in the intent. Each network callback posts its result to mHandler, so parsing
 * results and updating views happen on the thread that created the handler. Handler message 17
 * stores the book, fills the header and both tab fragments, and starts the follow-up count, shelf
 * and check-in status requests. Every action except back is refused until that book has been
 * stored. Reading opens a saved copy if one still exists; otherwise it downloads the file and
 * opens an epub in the reader or a pdf in PDFLocalActivity.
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
import net.drarorel.digitalroom_jiangsu.utils.html.Util;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;
import net.drarorel.digitalroom_jiangsu.widget.RoundAngleImageView;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to clicks on the back icon and the four action views, and to book collection build
 * events, whose only effect is the progress indicator.
 */
public class ShuWuDigitalBookInfoActivity extends AppBaseActivity implements View.OnClickListener, IBookCollection.Listener<Book> {
    private RoundAngleImageView iv_cover;
    /**
     * The text of tv_daka also serves as state: onClick lets a check-in through only when the
     * label is exactly "打卡", so the label set by the check-in status callback is the only record
     * of today's status.
     */
    private TextView tv_title, tv_bookname, tv_author, tv_publishunit, tv_zan, tv_read, tv_shujia, tv_daka, tv_dakastatus;
    /**
     * All request objects are created in loadData, so they stay null until it has run.
     */
    private DigitalBookInfoProtocol digitalBookInfoProtocol;
    private GetBrowseAndZanCountProtocol getBrowseAndZanCountProtocol;
    private UpdateBrowseAndZanCountProtocol updateBrowseAndZanCountProtocol;
    private UpdateBookStoreStatusProtocol updateBookStoreStatusProtocol;
    private GetBookStoreStatusProtocol getBookStoreStatusProtocol;
    private UpdateDakaProtocol updateDakaProtocol;
    private GetDaKaStatusProtocol getDaKaStatusProtocol;
    private DownloadFileProtocol mDownloadFileProtocol;

    /**
     * The id taken from the intent extra. It is used for the detail request and for the like
     * update, while the other requests use the loaded bean's getBookId.
     */
    private String bookid;
    /**
     * Set only by handler case 17. While it is null, every action except back shows a wait message
     * and returns.
     */
    private ShuWuDigitalBookBean shuWuDigitalBookBean;
    private ShuWuPingFenFragment shuWuPingFenFragment;
    private ShuWuDigitalInfoFragment shuWuDigitalInfoFragment;
    private ShuwuFragmentAdapter mAdapter;
    private RelativeLayout layout_header;
    private LoadDialog mDialog;

    /**
     * Starts the page with the default window transition.
     */
    public static void startActivity(Context context, String bookid) {
        Intent intent = new Intent(context, ShuWuDigitalBookInfoActivity.class);
        intent.putExtra("bookid", bookid);
        context.startActivity(intent);
    }

    /**
     * Starts the page with shareImg as a shared element paired under the name "shareimg". The back
     * button's finishAfterTransition then plays the transition in reverse.
     */
    public static void startActivity(Activity context, View shareImg, String bookid) {
        Intent intent = new Intent(context, ShuWuDigitalBookInfoActivity.class);
        Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(context, shareImg, "shareimg").toBundle();
        intent.putExtra("bookid", bookid);
        context.startActivity(intent, bundle);
    }

    @Override
    protected void initView() {
        // The layout must be set before any findViewById call below, or the lookups return null.
        setContentView(R.layout.activity_shuwudigitalbookinfo);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.home_title1));
        layout_header = findViewById(R.id.layout_header);
        layout_header.setBackgroundColor(getResources().getColor(R.color.home_title1));
        // A missing extra leaves bookid null, and that null is passed on to the detail request.
        bookid = getIntent().getStringExtra("bookid");
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("图书详情");
        iv_cover = findViewById(R.id.iv_cover);
        tv_bookname = findViewById(R.id.tv_bookname);
        tv_author = findViewById(R.id.tv_author);
        tv_publishunit = findViewById(R.id.tv_publishunit);
        tv_zan = findViewById(R.id.tv_zan);
        tv_read = findViewById(R.id.tv_read);
        tv_shujia = findViewById(R.id.tv_shujia);
        tv_daka = findViewById(R.id.tv_daka);
        tv_dakastatus = findViewById(R.id.tv_dakastatus);
        // The dialog can't be cancelled by the user. Only handler messages 18 (download error) and
        // 20 (download done) close it.
        mDialog = new LoadDialog(this);
        mDialog.setCancel(false);
        File file = new File(FileUtils.getCacheDir(), "main.log");
        if ((FileUtils.getCacheDir()) != null) {
            file = new File(FileUtils.getCacheDir());
        }
        // The title order must match the fragment list order: index 0 is the details page and
        // index 1 is the rating page.
        String[] mTitles = new String[]{"详情", "评分"};
        final TabLayout tabLayout = findViewById(R.id.shuwu_tab_layout);
        ViewPager viewPager = findViewById(R.id.shuwu_viewpager);
        List<Fragment> list = new ArrayList<Fragment>();
        shuWuDigitalInfoFragment = new ShuWuDigitalInfoFragment();
        shuWuPingFenFragment = new ShuWuPingFenFragment();
        // The rating fragment is told which resource type it shows through the "resType" argument.
        Bundle bundle = new Bundle();
        bundle.putString("resType", "1");
        shuWuPingFenFragment.setArguments(bundle);
        list.add(shuWuDigitalInfoFragment);
        list.add(shuWuPingFenFragment);

        // mHandler is a field initializer, so it already exists here. The adapter gets the same
        // handler that the network callbacks post to.
        mAdapter = new ShuwuFragmentAdapter(getSupportFragmentManager(), mTitles, list, mHandler);
        viewPager.setAdapter(mAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so case 17 can update the
        // page that is off screen.
        viewPager.setOffscreenPageLimit(2); //设置缓存两侧
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabsFromPagerAdapter(mAdapter);
    }


    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        // Only these five views are wired up. Every one of them goes through the single onClick
        // switch.
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_zan.setOnClickListener(this);
        tv_read.setOnClickListener(this);
        tv_shujia.setOnClickListener(this);
        tv_daka.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // A body of "fail" counts as an error. Any other body is parsed as JSON with optional
        // "isSigned" and "count" keys, and a missing key leaves that view unchanged. For example,
        // count 12 shows "累计打卡12天" with the 12 in #F7B739. The broad catch also absorbs a null
        // body, because s.equals then throws.
        getDaKaStatusProtocol = new GetDaKaStatusProtocol(this, "https://bookroom.example/api/SignIn/GetSignInStatus", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    if (s.equals("fail")) {
                        ToastUtil.showMessage("请求出错");
                    } else {
                        JSONObject jsonObject = new JSONObject(s);
                        if (!jsonObject.isNull("isSigned")) {
                            // These labels are what onClick later compares against, so changing
                            // the text changes the check-in gate.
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
                            String str = "累计打卡" + "<font color = \"#F7B739\">" + jsonObject.getInt("count") + "</font>天";
                            tv_dakastatus.setText(Html.fromHtml(str));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // An empty body means the check-in succeeded. Status is then fetched again with the
        // username field that onClick set just before sending, so the button turns to "已打卡" and
        // the count goes up.
        updateDakaProtocol = new UpdateDakaProtocol(this, "https://bookroom.example/api/SignIn/ResSignIn", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                if (s.equals("")) {
                    ToastUtil.showMessage("打卡成功");
                    getDaKaStatusProtocol.load(username, "1", "" + shuWuDigitalBookBean.getBookId(), shuWuDigitalBookBean.getTitle());
                } else {
                    ToastUtil.showMessage("打卡失败");
                }
            }
        });

        // An empty body means success. Only the label is changed locally and the shelf status is
        // not fetched again.
        updateBookStoreStatusProtocol = new UpdateBookStoreStatusProtocol(this, "https://bookroom.example/api/Bookshelf/AddBookshelf", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                if (s.equals("")) {
                    ToastUtil.showMessage("已加入书架");
                    tv_shujia.setText("已加入书架");
                } else {
                    ToastUtil.showMessage("加入书架失败");
                }
            }
        });

        // The book is only marked as shelved when "flag" is 1 and the nested "status" is true. A
        // different flag and a missing flag give different toasts.
        getBookStoreStatusProtocol = new GetBookStoreStatusProtocol(this, "https://bookroom.example/api/Bookshelf/GetBookshelfStatus", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (!jsonObject.isNull("flag")) {
                        if (jsonObject.getInt("flag") == 1) {
                            String data = jsonObject.getString("data");
                            // getString returns the nested "data" object as text, so it is parsed
                            // a second time before "status" is read.
                            JSONObject jsonObject1 = new JSONObject(data);
                            if (!jsonObject1.isNull("status")) {
                                if (jsonObject1.getBoolean("status")) {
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

        // A successful response passes the raw "data" text to the handler as message 1, which
        // parses it and updates tv_zan. Network errors are ignored silently.
        getBrowseAndZanCountProtocol = new GetBrowseAndZanCountProtocol(this, "https://bookroom.example/api/CommonRes/GetResCount", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (!jsonObject.isNull("flag")) {
                        if (jsonObject.getInt("flag") == 1) {
                            String data = jsonObject.getString("data");
                            Message message = new Message();
                            message.what = 1;
                            message.obj = data;
                            mHandler.sendMessage(message);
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

        // An empty body means the like was stored. The counts are then requested again so tv_zan
        // shows the new number.
        updateBrowseAndZanCountProtocol = new UpdateBrowseAndZanCountProtocol(this, "https://bookroom.example/api/CommonRes/UpdateResCount", new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String s, int i) {
                if (s.equals("")) {
                    ToastUtil.showMessage("已赞");
                    getBrowseAndZanCountProtocol.load("1", "" + shuWuDigitalBookBean.getBookId(), shuWuDigitalBookBean.getTitle());
                } else {
                    ToastUtil.showMessage("赞败");
                }
            }
        });

        // Here "flag" is read with getString, which turns a numeric 1 into "1" as well, so both
        // forms match. The local bean shadows the field, and the field is set only when the
        // handler handles message 17.
        digitalBookInfoProtocol = new DigitalBookInfoProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (!jsonObject.isNull("flag")) {
                        if (jsonObject.getString("flag").equals("1")) {
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            ShuWuDigitalBookBean shuWuDigitalBookBean = gson.fromJson(data, ShuWuDigitalBookBean.class);
                            Message message = new Message();
                            message.what = 17;
                            message.obj = shuWuDigitalBookBean;
                            mHandler.sendMessage(message);
                        } else {
                            // For any other flag, the server's "message" text is shown when it is
                            // present and not empty. Otherwise nothing is shown.
                            if (!jsonObject.isNull("message")) {
                                String message = jsonObject.getString("message");
                                if (!message.isEmpty()) {
                                    ToastUtil.showMessage("" + message);
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错");
            }
        });
        // Download results go to the handler: 20 with the saved File, 19 with a whole percentage
        // in arg1, and 18 on error.
        mDownloadFileProtocol = new DownloadFileProtocol(this, new NetWorkCallBack<File>() {
            @Override
            public void onResponse(File file) {
                LogUtil.e("成功了");
                ToastUtil.showMessage("加载成功");
                Message message = new Message();
                message.what = 20;
                message.obj = file;
                mHandler.sendMessage(message);
            }

            @Override
            public void inProgress(float progress) {
                // The progress is scaled by 100 and truncated, so 0.456 becomes 45 and the dialog
                // reads "请稍后45%".
                int baifenbi = (int) (progress * 100);
                LogUtil.e("请稍后" + baifenbi + "%");
                Message message = new Message();
                message.what = 19;
                message.arg1 = baifenbi;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e("失败了");
                ToastUtil.showMessage("失败了");
                mHandler.sendEmptyMessage(18);
            }
        });

        // Without a connection the book is never requested, so every action keeps hitting the
        // null-bean check until the page is opened again.
        if (NetUtils.isNetworkConnected()) {
            digitalBookInfoProtocol.load(bookid);//加载图书详情
        } else {
            ToastUtil.showMessage("未检测到网络，请重试");
        }
    }

    /**
     * Message codes: 1 is counts, 17 is book details, 18 is download error, 19 is download
     * progress, 20 is download done. A code not listed here is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    String respose = (String) message.obj;
                    Gson gson = new Gson();
                    // Only the like count is shown. tv_read is not updated from this bean.
                    ResourceCountBean resourceCountBean = gson.fromJson(respose, ResourceCountBean.class);
                    tv_zan.setText("" + resourceCountBean.getLiking());
                    break;
                case 17:
                    // Gson returns null for a JSON null "data", which skips the whole block and
                    // leaves the field null.
                    shuWuDigitalBookBean = (ShuWuDigitalBookBean) message.obj;
                    if (shuWuDigitalBookBean != null) {
                        // The details page is updated whichever tab is currently shown.
                        shuWuDigitalInfoFragment.changeText(shuWuDigitalBookBean);
                        shuWuPingFenFragment.loadPinFenData(shuWuDigitalBookBean);
                        MyImageLoader.getInstance().displayImage(shuWuDigitalBookBean.getCover(), iv_cover);
                        // The title is rendered as HTML, with the flagged overload on API 24 and
                        // up. The raw title string is still what the requests send.
                        if (Build.VERSION.SDK_INT >= 24) {
                            tv_bookname.setText(Html.fromHtml(shuWuDigitalBookBean.getTitle(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            tv_bookname.setText(Html.fromHtml(shuWuDigitalBookBean.getTitle()));
                        }
                        tv_author.setText(shuWuDigitalBookBean.getAuthor());
                        tv_publishunit.setText(shuWuDigitalBookBean.getPublisher());
                        // Counts are requested for every visitor. Shelf and check-in status depend
                        // on login.
                        getBrowseAndZanCountProtocol.load("1", "" + shuWuDigitalBookBean.getBookId(), shuWuDigitalBookBean.getTitle());
                        // username is filled here for the status requests. The check-in and shelf
                        // requests in onClick read it again from the logged-in user.
                        if (UserDao.getInstance().isHenanLogin()) {
                            username = UserDao.getInstance().getHeNanUser().getUserName();
                            getBookStoreStatusProtocol.load(username, "" + shuWuDigitalBookBean.getBookId(), shuWuDigitalBookBean.getTitle());
                            getDaKaStatusProtocol.load(username, "1", "" + shuWuDigitalBookBean.getBookId(), shuWuDigitalBookBean.getTitle());
                        }
                    }
                    break;
                case 18:
                    // A failed download only closes the dialog. No history is written.
                    mDialog.dismiss();
                    break;
                case 19:
                    int baifenbi = message.arg1;
                    mDialog.setContent("请稍后" + baifenbi + "%");
                    break;
                case 20:
                    mDialog.dismiss();
                    File file = (File) message.obj;
                    // The path is recorded before the book is opened, so the next read click finds
                    // it in the history and skips the download.
                    DownLoadHistoryDao.getInstance().save(shuWuDigitalBookBean.getBookId() + "", shuWuDigitalBookBean.getTitle(), file.getAbsolutePath());
                    // The reader is chosen from the file extension. A file with any other
                    // extension is saved to history but not opened.
                    if (file.getAbsolutePath().endsWith(".epub")) {
                        // The Runnable runs after the book collection service is bound. The book
                        // is then looked up by its absolute path and handed to the reader with a
                        // fade transition.
                        bookCollectionShadow.bindToService(ShuWuDigitalBookInfoActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                final Book book = bookCollectionShadow.getBookByFile(file.getAbsolutePath());
                                KooReader.openBookActivity(ShuWuDigitalBookInfoActivity.this, book, null);
                                overridePendingTransition(R.anim.tran_fade_in, R.anim.tran_fade_out);
                            }
                        });
                    } else if (file.getAbsolutePath().endsWith(".pdf")) {
                        PDFLocalActivity.startActivity(ShuWuDigitalBookInfoActivity.this, shuWuDigitalBookBean.getTitle(), file.getAbsolutePath());
                    }
                    break;
            }
        }
    };

    /**
     * Shared by the download path and the saved-copy path. It is unbound in onDestroy.
     */
    private final BookCollectionShadow bookCollectionShadow = new BookCollectionShadow();
    /**
     * Stays empty until a status request or a click fills it from the logged-in user.
     */
    private String username = "";

    @Override
    public void onBuildEvent(IBookCollection.Status status) {
        // The indeterminate progress indicator stays visible until the collection reports that its
        // build is complete.
        setProgressBarIndeterminateVisibility(!status.IsComplete);
    }

    @Override
    public void onBookEvent(BookEvent event, Book book) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before the service binding is released.
        bookCollectionShadow.removeListener(this);
        bookCollectionShadow.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finishAfterTransition();
                break;
            case R.id.tv_daka:
                // Each action checks in the same order: first login, which opens the login page,
                // then the loaded book, then its own rule.
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(ShuWuDigitalBookInfoActivity.this);
                    return;
                }
                if (shuWuDigitalBookBean == null) {
                    ToastUtil.showMessage("正在请求数据,请稍等");
                    return;
                }
                // Any label other than exactly "打卡", including "已打卡", blocks the request with the
                // already-checked-in toast.
                if (!tv_daka.getText().toString().equals("打卡")) {
                    ToastUtil.showMessage("今日已打卡，明天再来哦");
                    return;
                }
                if (UserDao.getInstance().isHenanLogin()) {
                    Util.jiangsu_tongji(ShuWuDigitalBookInfoActivity.this, UserDao.getInstance().getHeNanUser().getUserName(), "1102");
                }
                // The name is read again from the logged-in user right before sending. The success
                // callback reuses it for the status refresh.
                username = UserDao.getInstance().getHeNanUser().getUserName();
                updateDakaProtocol.load(username, "1", "" + shuWuDigitalBookBean.getBookId(), shuWuDigitalBookBean.getTitle());
                break;
            case R.id.tv_zan:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(ShuWuDigitalBookInfoActivity.this);
                    return;
                }
                if (shuWuDigitalBookBean == null) {
                    ToastUtil.showMessage("正在请求数据,请稍等");
                    return;
                }
                // The like request sends the id from the intent instead of the bean's id.
                updateBrowseAndZanCountProtocol.load("2", "1", bookid, shuWuDigitalBookBean.getTitle());
                break;
            case R.id.tv_read:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(ShuWuDigitalBookInfoActivity.this);
                    return;
                }
                if (shuWuDigitalBookBean == null) {
                    ToastUtil.showMessage("正在请求数据,请稍等");
                    return;
                }
                // An earlier download of this book is opened from its saved path. The first history
                // entry whose saved file still exists is used, and no network is needed.
                List<DownLoadHistory> list = DownLoadHistoryDao.getInstance().selectById(shuWuDigitalBookBean.getBookId() + "");
                DownLoadHistory existingHistory = null;
                if (list != null) {
                    for (DownLoadHistory history : list) {
                        if (new File(history.getSavepath()).exists()) {
                            existingHistory = history;
                            break;
                        }
                    }
                }
                // The saved copy is opened the same way as a fresh download, but the pdf title
                // comes from the history entry's book name.
                if (existingHistory != null) {
                    final DownLoadHistory downLoadHistory = existingHistory;
                    String path = downLoadHistory.getSavepath();
                    if (path.endsWith(".epub")) {
                        bookCollectionShadow.bindToService(ShuWuDigitalBookInfoActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                final Book book = bookCollectionShadow.getBookByFile(downLoadHistory.getSavepath());
                                KooReader.openBookActivity(ShuWuDigitalBookInfoActivity.this, book, null);
                                overridePendingTransition(R.anim.tran_fade_in, R.anim.tran_fade_out);
                            }
                        });
                    } else if (path.endsWith(".pdf")) {
                        PDFLocalActivity.startActivity(ShuWuDigitalBookInfoActivity.this, downLoadHistory.getBookname(), path);
                    }
                    return;
                }
                // On Wi-Fi the download starts at once. On other networks a confirmation dialog
                // runs the same steps only after the positive button is pressed.
                if (NetUtils.isWifiConnected()) {
                    mDialog.show();
                    String savePath = "";
                    String respath = shuWuDigitalBookBean.getResUrl();
                    if (respath.endsWith(".epub")) {
                        // The file name joins the current time and the book id with the extension.
                        // Whether the first two are added or concatenated follows from the Java
                        // type of getBookId.
                        savePath = System.currentTimeMillis() + shuWuDigitalBookBean.getBookId() + ".epub";
                    } else if (respath.endsWith(".pdf")) {
                        savePath = System.currentTimeMillis() + shuWuDigitalBookBean.getBookId() + ".pdf";
                        // Only pdf paths get the host prefix. Epub URLs are used as returned. A
                        // URL with neither extension is requested with an empty save path.
                        respath = "https://bookroom.example" + respath;
                    }
                    mDownloadFileProtocol.load(respath, savePath);
                } else {
                    // Cancelling the dialog does nothing, and the loading dialog is never shown.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShuWuDigitalBookInfoActivity.this);
                    builder.setTitle("网络提示");
                    builder.setMessage("当前在非WIFI网络环境，该阅读操作将消耗一定流量，建议更换无线网络后阅读，确定继续阅读吗？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Repeats the Wi-Fi branch: it shows the dialog, builds the save name,
                            // prefixes pdf paths and starts the download.
                            mDialog.show();
                            String savePath = "";
                            String respath = shuWuDigitalBookBean.getResUrl();
                            if (respath.endsWith(".epub")) {
                                savePath = System.currentTimeMillis() + shuWuDigitalBookBean.getBookId() + ".epub";
                            } else if (respath.endsWith(".pdf")) {
                                savePath = System.currentTimeMillis() + shuWuDigitalBookBean.getBookId() + ".pdf";
                                respath = "https://bookroom.example" + respath;
                            }
                            mDownloadFileProtocol.load(respath, savePath);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.show();
                }
                break;
            case R.id.tv_shujia:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(ShuWuDigitalBookInfoActivity.this);
                    return;
                }
                // This sends the logged-in user's name. It also needs shuWuDigitalBookBean to be
                // loaded.
                if (shuWuDigitalBookBean == null) {
                    ToastUtil.showMessage("正在请求数据,请稍等");
                    return;
                }
                // Adding to the shelf sends the title, author and cover as well as the id. Success
                // only relabels tv_shujia.
                username = UserDao.getInstance().getHeNanUser().getUserName();
                updateBookStoreStatusProtocol.load(username, "1", "" + shuWuDigitalBookBean.getBookId(), shuWuDigitalBookBean.getTitle(), shuWuDigitalBookBean.getAuthor(), shuWuDigitalBookBean.getCover());
                break;
            default:
                break;
        }
    }
}
