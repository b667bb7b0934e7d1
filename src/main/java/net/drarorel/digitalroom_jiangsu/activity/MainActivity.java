/*
 * Runs the main screen: a radio group of five bottom tabs swaps five fragments, each created on
 * first use, in one container, while the activity also re-checks the stored account and offers app
 * updates. initView stores the static instance, reads the saved no-warn flag and re-submits the
 * stored credentials. setListener selects the home tab, and loadData builds the version-check and
 * APK-download protocols and starts only the version check. A newer online version opens a dialog
 * whose buttons record that version code in shared preferences and may start the download, whose
 * progress feeds a dialog and whose file goes to the system installer.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.huangfei.library.commom.AppManager;
import com.huangfei.library.utils.PackageUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.io.File;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.fragment.ExcerciseCenterFragment;
import net.drarorel.digitalroom_jiangsu.fragment.HeNanHomeFragment;
import net.drarorel.digitalroom_jiangsu.fragment.MeFragment;
import net.drarorel.digitalroom_jiangsu.fragment.PeiXunFragment;
import net.drarorel.digitalroom_jiangsu.fragment.SourceCeterFragment;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.VersionInfo;
import net.drarorel.digitalroom_jiangsu.protocol.DownloadNewVersionProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetAuthToken_ApiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetNewestVersionInfoProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.HeNanLoginProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;
import net.drarorel.digitalroom_jiangsu.widget.DownLoadApkDialog;

import okhttp3.Call;

/**
 * 目  的:主界面 —— 底部tab实现
 *
 */

public class MainActivity extends AppBaseActivity implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    private RadioGroup mGroup;
    /**
     * Cache of the tab fragments, slot 0 for home through slot 4 for the user tab; a slot is
     * filled on first selection and reused afterwards, so a fragment keeps its state across tab
     * switches.
     */
    private Fragment[] mFragments = new Fragment[5];
    private FragmentManager mFragmentManager;
    /**
     * Index of the fragment now on screen, -1 until the first one is shown; showFragment uses it
     * both to ignore reselection and to find the fragment to hide.
     */
    private int mIndex = -1;

    /**
     * Time of the last back press that showed the exit hint, measured against a two-second window
     * in onBackPressed.
     */
    private long mTempTime;
    /**
     * Last version info taken from the server; a later response with the same version code is
     * dropped so the dialog does not open twice.
     */
    private VersionInfo mVersionInfo;
    private View mUpdateReminderView;
    private GetNewestVersionInfoProtocol mUpdateVersionProtocol;
    private DownloadNewVersionProtocol mDownloadNewVersionProtocol;
    private DownLoadApkDialog downLoadApkDialog;
    private GetAuthToken_ApiProtocol getAuthToken_apiProtocol;

    private static final int APP_DOWNLOADING_PROGRESS_NOTIFICATION_ID = 0x8A69;

    /**
     * Set in initView and cleared in onDestroy only while it still points at this object, so
     * destroying an older instance never clears a newer one.
     */
    private static MainActivity instance = null;

    public static void  startActivity(Activity activity){
        activity.startActivity(new Intent(activity,MainActivity.class));
    }

    /**
     * Returns null before initView has run and after onDestroy.
     */
    public static MainActivity getInstance(){
        return instance;
    }


    /**
     * Live state of the update dialog's checkbox; it is written to preferences under NOUPDATEWARN
     * only when the user picks the next-time button.
     */
    private boolean isupdatewarn = false;
    /**
     * Saved flag read once in initView; when true, the update dialog stays hidden for a version
     * code equal to the one stored under CURVERSION.
     */
    private boolean getisupdatewarn = false;
    private static final String NOUPDATEWARN = "on_update_warn";
    private static final String CURVERSION = "currentversion";

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        instance = MainActivity.this;
        mFragmentManager = getSupportFragmentManager();
        mGroup = (RadioGroup) findViewById(R.id.group);
        mUpdateReminderView = findViewById(R.id.update_reminder);
        downLoadApkDialog = new DownLoadApkDialog(this);

        getisupdatewarn = SharedPreferences.getInstance().getBoolean(NOUPDATEWARN,false);

        //每次进入主界面刷新一遍认证信息
        if(UserDao.getInstance().isHenanLogin()){
            HeNanUser user = UserDao.getInstance().getHeNanUser();
            // Re-submits the stored user name and password; only a null result is reported, with a
            // toast asking the user to log in again, and errors are ignored.
            new HeNanLoginProtocol(this, true, new NetWorkCallBack<HeNanUser>() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(HeNanUser data) {
                    if(data==null) {
                        ToastUtil.showMessage("验证账户信息有误，请重新登陆");
                    }
                }
            },new Handler()).load(user.getUserName(),user.getPassword());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the security prompts in Login come back each time the screen
        // returns while their preference flags stay false.
        if(UserDao.getInstance().isHenanLogin()){
            Login();
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Records a statistics event for the stored user, then checks two preference flags in order: a
     * missing security question is prompted first, and the password-strength prompt appears only
     * once the question flag is true. Each confirm button opens the matching activity; cancel just
     * closes the dialog.
     */
    private void Login() {
        String userName = "";
        String password = "";
        if(UserDao.getInstance().isHenanLogin()){
            userName = UserDao.getInstance().getHeNanUser().getUserName();
            password = UserDao.getInstance().getHeNanUser().getPassword();
            Util.jiangsu_tongji(this,userName,"1002");

            SharedPreferences preferences = SharedPreferences.getInstance();
            boolean pwdStrong = preferences.getBoolean("verify_isStrong", false);
            boolean checkquestion = preferences.getBoolean("verify_canQues", false);
            //密保问题检查
            if(!checkquestion){
                new AlertDialog.Builder(this)
                        .setTitle("确认").setMessage("为了您的账户安全，需要填写您的密保问题")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PwdManageBackActivity.startActivity(MainActivity.this);
                            }

                        }).setNegativeButton("取消", null).show();
            }
            //密码强度检查
            else if(!pwdStrong){
                new AlertDialog.Builder(this)
                        .setTitle("确认").setMessage("您的密码安全级别不够，为了您的账户安全，需要增强密码强度")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PwdEditActivity.startActivity(MainActivity.this);
                            }
                        }).setNegativeButton("取消", null).show();
            }
        }
        // Both strings stay empty when no login is recorded, which leads to the not-logged-in
        // toast.
        if(userName.length()==0||password.length()==0){
            Toast.makeText(this,"您没有登录哦",Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    protected void setListener() {
        mGroup.setOnCheckedChangeListener(this);
        // Calls the handler directly so the home fragment appears without a tap; mIndex is still
        // -1 here, so showFragment adds it instead of hiding another.
        onCheckedChanged(mGroup, R.id.foot_bar_home);
    }

    @Override
    protected void loadData() {
        mUpdateVersionProtocol = new GetNewestVersionInfoProtocol(this, new NetWorkCallBack<VersionInfo>() {

            @Override
            public void onResponse(VersionInfo versionInfo) {
                // A repeat of the version code already handled is dropped before anything else.
                if (mVersionInfo != null && mVersionInfo.getVersionCode() == versionInfo.getVersionCode()) {
                    return;
                }
                mVersionInfo = versionInfo;
                if (mVersionInfo == null) {
                    return;
                }
                int localVersion = PackageUtils.getVersionCode();
                int onlineVersion = mVersionInfo.getVersionCode();
                // Example: local 12 and online 13 with the flag false shows the dialog; with the
                // flag true and 13 stored under CURVERSION it stays hidden, while a later 14 would
                // show it again.
                if (onlineVersion > localVersion) {
                    if (!getisupdatewarn) {
                        showUpdateVersionDialog(mVersionInfo);
                    } else {
                        if (SharedPreferences.getInstance().getInt(CURVERSION, 0) != onlineVersion) {
                            showUpdateVersionDialog(mVersionInfo);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        // Both download outcomes close the progress dialog; an error message is shown only when it
        // is non-empty, and a finished file goes straight to installApk.
        mDownloadNewVersionProtocol = new DownloadNewVersionProtocol(this, new NetWorkCallBack<File>() {

            @Override
            public void onError(Call call, Exception e) {
                downLoadApkDialog.dismiss();
                if(!StringUtils.isEmpty(e.getMessage())){
                    UIUtils.showToastSafe(e.getMessage(), MainActivity.this);
                }
            }

            @Override
            public void onResponse(File flie) {
                downLoadApkDialog.dismiss();
                installApk(flie);
            }

            @Override
            public void inProgress(float progress) {
                // Progress arrives as a fraction that is scaled to a percentage, e.g. 0.37 becomes
                // 37.
                downLoadApkDialog.update((int)(progress * 100));
            }
        });
        // Only the version check starts here; the download waits for the update dialog's button.
        mUpdateVersionProtocol.load();
    }

    private void showDownloadingAppNotification(int progress, boolean finished) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (finished) {
            manager.cancel(APP_DOWNLOADING_PROGRESS_NOTIFICATION_ID);
        } else {
            Notification.Builder notification = new Notification.Builder(this);
            notification.setSmallIcon(R.drawable.ic_launcher);
            Notification mNotification = notification.build();
            RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.layout_version_download);
            mRemoteViews.setTextViewText(R.id.tv_percent, progress + "%");
            mRemoteViews.setInt(R.id.progress, "setProgress", progress);
            mNotification.contentView = mRemoteViews;
            manager.notify(APP_DOWNLOADING_PROGRESS_NOTIFICATION_ID, mNotification);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case fills its mFragments slot if empty before showing it; an id outside the five
        // cases does nothing.
        switch (checkedId) {
            case R.id.foot_bar_home:
                if(mFragments[0]==null){
                    mFragments[0] = new HeNanHomeFragment();
                }
                showFragment(mFragments[0],0);

                break;

            case R.id.foot_bar_manager:
                if (mFragments[1] == null) {
                    mFragments[1] = new SourceCeterFragment();
                }
                showFragment(mFragments[1], 1);
                break;

            case R.id.foot_bar_class:
                if(mFragments[2]==null){
                    mFragments[2] = new PeiXunFragment();
                }
                showFragment(mFragments[2],2);

                break;
            case R.id.foot_bar_zixun:
                if(mFragments[3]==null){
                    mFragments[3] = new ExcerciseCenterFragment();
                }
                showFragment(mFragments[3],3);

                break;
            case R.id.foot_bar_user:
                if (mFragments[4] == null) {
                    mFragments[4] = new MeFragment();
                }
                showFragment(mFragments[4], 4);
                break;
        }
    }

    /**
     * Switches the container with one committed transaction. Reselecting the current index returns
     * at once, a fragment already added is shown while the previous one is hidden, and a new one
     * is added, with the previous one hidden unless this is the first call.
     */
    private void showFragment(Fragment fragment, int index) {
        if (mIndex == index) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (fragment.isAdded()) {
            ft.hide(mFragments[mIndex]).show(fragment).commit();
        } else {
            if (mIndex < 0) {
                ft.add(R.id.fragment_container, fragment).commit();
            } else {
                ft.hide(mFragments[mIndex]).add(R.id.fragment_container, fragment).commit();
            }
        }
        // Updated only after the commit, so the next call hides the fragment shown now.
        mIndex = index;
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms finishes the activity and exits through AppManager;
        // otherwise the hint toast shows and the time is recorded. Presses at 0 and 1500 ms exit,
        // while presses at 0 and 2500 ms only restart the window.
        if (System.currentTimeMillis() - mTempTime < 2000) {
            super.onBackPressed();
            AppManager.getAppManager().appExit(UIUtils.getContext());
        } else {
            ToastUtil.showMessage("再按一次退出");
            mTempTime = System.currentTimeMillis();
        }
    }


    /**
     * Builds a dialog that cannot be cancelled, so the user must pick a button; the next-time
     * button is visible only when getIsUpdate is "no", so any other value leaves the update button
     * as the only choice.
     */
    public void showUpdateVersionDialog(final VersionInfo versionInfo) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_update_version);
        dialog.setCancelable(false);
        TextView nextTimeTv = (TextView) dialog.findViewById(R.id.tv_next_time);
        TextView updateImmediatelyTv = (TextView) dialog.findViewById(R.id.tv_update_immediately);
        TextView updateReminderTv = (TextView) dialog.findViewById(R.id.tv_update_reminder);
        TextView updateContentTv = (TextView) dialog.findViewById(R.id.tv_update_content);
        CheckBox noWarnbtn = (CheckBox) dialog.findViewById(R.id.cb_no_warn);
        // The activity itself listens to the checkbox, which keeps isupdatewarn current until the
        // next-time button saves it.
        noWarnbtn.setOnCheckedChangeListener(this);
        updateReminderTv.setText(getString(R.string.update_reminder, versionInfo.getVersionName()));
        // HTML is stripped and a line break added after every ASCII or full-width semicolon, so
        // list-like notes show one item per line.
        updateContentTv.setText(Util.stripHtml(versionInfo.getUpdateMessage())
                .replace(";", ";\n")
                .replace("；", "；\n"));
        if (versionInfo.getIsUpdate().equals("no")) {
            nextTimeTv.setVisibility(View.VISIBLE);
        } else {
            nextTimeTv.setVisibility(View.GONE);
        }
        nextTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.getInstance().putBoolean(NOUPDATEWARN,isupdatewarn);
                // Storing the offered version code lets the saved flag suppress just this version
                // on later launches, while a newer one still prompts.
                SharedPreferences.getInstance().putInt(CURVERSION,versionInfo.getVersionCode());
                dialog.dismiss();
            }
        });
        updateImmediatelyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the version, starts the download with its URL and code, then shows the
                // progress dialog that the download callbacks update and dismiss.
                SharedPreferences.getInstance().putInt(CURVERSION,versionInfo.getVersionCode());
                mDownloadNewVersionProtocol.load(versionInfo.getUrl(), versionInfo.getVersionCode());
                dialog.dismiss();
                downLoadApkDialog.show();
            }
        });
        dialog.show();
    }



    /**
     * From API 24 on, the installer gets a content URI from FileProvider with read permission
     * granted, since file URIs cannot be shared with other apps there; older versions use
     * Uri.fromFile. The authority string must match the provider the app declares.
     */
    protected void installApk(File file) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "net.drarorel.digitalroom_jiangsu.fileProvider", file);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            uri = Uri.fromFile(file);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(installIntent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the update dialog's checkbox is handled; any other button sending this event is
        // ignored.
        if(buttonView.getId() == R.id.cb_no_warn){
            this.isupdatewarn = isChecked;
        }
    }

}
