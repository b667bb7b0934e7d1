/*
 * Runs the settings screen: two switches that save booleans to shared preferences, a cache-size
 * label with a clear action, an account-cancellation confirmation, and an in-app update flow.
 * initView must run before setListener and loadData, because both use the views and the progress
 * dialog it assigns. For updates, checkVersion reads cached version JSON and enables the update
 * row only when that version is newer. A click on that row opens showUpdateVersionDialog, whose
 * download goes through mDownloadNewVersionProtocol (built in loadData). That protocol's callback
 * drives the progress dialog and, on success, installApk.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.PackageUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.VersionInfo;
import net.drarorel.digitalroom_jiangsu.protocol.CancelUserAPIProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.DownloadNewVersionProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;
import net.drarorel.digitalroom_jiangsu.widget.DownLoadApkDialog;
import net.drarorel.digitalroom_jiangsu.widget.switchbutton.SwitchButton;

import okhttp3.Call;

/**
 * 更多页面
 *
 */

public class SettingActivity extends AppBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Created in loadData, so downloads can only start after loadData has run; its callback
     * updates downLoadApkDialog and passes the finished file to installApk.
     */
    private DownloadNewVersionProtocol mDownloadNewVersionProtocol;
    /**
     * Filled by checkVersion from the stored JSON; stays null when nothing is stored or the JSON
     * parses to null, and the update click then does nothing.
     */
    private VersionInfo mVersionInfo;
    private SwitchButton mMessageSettingSwitchButton;
    private SwitchButton mDownloadImagesSwitchButton;
    private TextView mVersionNameTextView;
    private TextView mVersionUpdateTextView;
    /**
     * Shown when a download starts, fed whole percentages while it runs, and dismissed on both
     * success and error.
     */
    private DownLoadApkDialog downLoadApkDialog;
    private Button btn_zhuxiao;
    private TextView mCacheSize;
    /**
     * A fixed id, so each notify replaces the same notification rather than stacking new ones, and
     * cancel can remove it.
     */
    private final static int APP_DOWNLOADING_PROGRESS_NOTIFICATION_ID = 35433;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_more);
        mMessageSettingSwitchButton = ((SwitchButton) findViewById(R.id.sb_message_setting));
        mDownloadImagesSwitchButton = ((SwitchButton) findViewById(R.id.sb_download_images));
        mCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        mVersionNameTextView = ((TextView) findViewById(R.id.tv_version_name));
        mVersionUpdateTextView = ((TextView) findViewById(R.id.tv_new_version));
        btn_zhuxiao = (Button) findViewById(R.id.btn_zhuxiao);
        downLoadApkDialog = new DownLoadApkDialog(this);


        // Shows the stored choice; message_setting counts as on when it was never saved, while
        // download_images counts as off.
        if (SharedPreferences.getInstance().getBoolean("message_setting", true)) {
            mMessageSettingSwitchButton.setChecked(true);
        } else {
            mMessageSettingSwitchButton.setChecked(false);
        }

        if (SharedPreferences.getInstance().getBoolean("download_images", false)) {
            mDownloadImagesSwitchButton.setChecked(true);
        } else {
            mDownloadImagesSwitchButton.setChecked(false);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so the label is current again after returning from other
        // screens; the total byte size of the cache directory is formatted for display.
        mCacheSize.setText(StringUtils.formatFileSize(FileUtils.getTotalSizeOfFile(new File(FileUtils.getCacheDir()))));
    }

    @Override
    protected void setListener() {
        // The check-for-updates row is not registered here; checkVersion registers it only when a
        // newer version is known.
        findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.rl_about_us).setOnClickListener(this);
        findViewById(R.id.rl_recommend_two_dimension_code).setOnClickListener(this);
        findViewById(R.id.rl_suggestion_feedback).setOnClickListener(this);
        btn_zhuxiao.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.my_settings);
        // These listeners are attached only after initView has set the checked states, so those
        // first setChecked calls do not write the preferences back.
        mMessageSettingSwitchButton.setOnCheckedChangeListener(this);
        mDownloadImagesSwitchButton.setOnCheckedChangeListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Runs before the protocol exists, which is fine because checkVersion only enables a
        // click; a download needs a further user action.
        checkVersion();
        mDownloadNewVersionProtocol = new DownloadNewVersionProtocol(this, new NetWorkCallBack<File>() {
            @Override
            public void onError(Call call, Exception e) {
                downLoadApkDialog.dismiss();
                // The dialog is always dismissed, but a toast appears only when the exception
                // carries a non-empty message.
                if (!StringUtils.isEmpty(e.getMessage()))
                    UIUtils.showToastSafe(e.getMessage(), SettingActivity.this);
            }

            @Override
            public void onResponse(File response) {
                downLoadApkDialog.dismiss();
                installApk(response);
            }

            @Override
            public void inProgress(float progress) {
                LogUtils.d(progress + "");
                // The fraction is multiplied by 100 and truncated by the int cast, so 0.427 shows
                // as 42.
                downLoadApkDialog.update((int) (100 * progress));
            }
        });
    }

    /**
     * Draws a custom-layout progress notification under the fixed id; passing isFinish removes it
     * instead and ignores percent.
     */
    private void showDownloadingAppNotification(int percent, boolean isFinish) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (isFinish) {
            manager.cancel(APP_DOWNLOADING_PROGRESS_NOTIFICATION_ID);
            return;
        }

        Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.layout_version_download);
        contentView.setTextViewText(R.id.tv_percent, percent + "%");
        // Calls setProgress on the layout's progress bar with the percent, because RemoteViews can
        // only reach views through such named-method calls.
        contentView.setInt(R.id.progress, "setProgress", percent);
        notification.contentView = contentView;
        manager.notify(APP_DOWNLOADING_PROGRESS_NOTIFICATION_ID, notification);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_zhuxiao:
                // Asks for confirmation first. On confirm, the stored user id is blanked and the
                // local user record is removed right after the request starts. This happens
                // without waiting for the empty callbacks, so local state is cleared whatever the
                // server answers.
                new AlertDialog.Builder(this).setTitle("提示").setIcon(R.drawable.ic_launcher).setMessage("确定注销该账户么？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                CancelUserAPIProtocol cancelUserAPIProtocol = new CancelUserAPIProtocol(SettingActivity.this, new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                    }

                                    @Override
                                    public void onResponse(String response, int id) {

                                    }
                                });
                                cancelUserAPIProtocol.load();
                                SharedPreferences.getInstance().putString("adduserid", "");
                                UserDao.getInstance().deleteHeNan();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_check_for_updates:
                // Reachable only after checkVersion registered this row; the null check keeps a
                // missing version from opening the dialog.
                if (mVersionInfo != null) showUpdateVersionDialog(mVersionInfo);
                break;
            case R.id.rl_about_us:
                AboutUsActivity.startActivity(SettingActivity.this);
                break;
            case R.id.rl_recommend_two_dimension_code:
                showTwoDimensionCodeDialog();
                break;
            case R.id.rl_suggestion_feedback:
                SuggestionFeedBackActivity.startActivity(SettingActivity.this);
                break;
            case R.id.rl_clear_cache:
                showClearCacheDialog();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch writes under the same key initView reads, so the choice survives the next
        // visit.
        if (buttonView.getId() == R.id.sb_message_setting) {
            SharedPreferences.getInstance().putBoolean("message_setting", isChecked);
        } else if (buttonView.getId() == R.id.sb_download_images) {
            SharedPreferences.getInstance().putBoolean("download_images", isChecked);
        }
    }

    /**
     * Consumes the first back key press (repeat count 0) so the update dialog stays open; every
     * other key falls through to default handling.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            //按返回键不触发事件
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a dialog that can't be cancelled. "Next time" is offered only when isUpdate equals
     * "no"; any other value hides it, leaving updating as the only way out. A null isUpdate would
     * throw at the equals call.
     */
    public void showUpdateVersionDialog(final VersionInfo versionInfo) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_update_version);
        dialog.setOnKeyListener(keylistener);
        dialog.setCancelable(false);
        TextView nextTime = (TextView) dialog.findViewById(R.id.tv_next_time);
        TextView updateImmediately = (TextView) dialog.findViewById(R.id.tv_update_immediately);
        TextView versionName = (TextView) dialog.findViewById(R.id.tv_update_reminder);
        TextView updateContent = (TextView) dialog.findViewById(R.id.tv_update_content);
        versionName.setText(getString(R.string.update_reminder, versionInfo.getVersionName()));
        // HTML tags are stripped, then a line break is added after every ASCII and full-width
        // semicolon, so "a;b；c" becomes "a;\nb；\nc".
        updateContent.setText(Util.stripHtml(versionInfo.getUpdateMessage()).replace(";", ";\n").replace("；", "；\n"));
        ((CheckBox) dialog.findViewById(R.id.cb_no_warn)).setVisibility(View.GONE);
        if (versionInfo.getIsUpdate().equals("no")) {
            nextTime.setVisibility(View.VISIBLE);
        } else {
            nextTime.setVisibility(View.GONE);
        }
        nextTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        updateImmediately.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                downLoadApkDialog.show();
                // Starts the download with the URL and the version code, then closes this dialog;
                // the progress dialog stays until the callback dismisses it.
                mDownloadNewVersionProtocol.load(versionInfo.getUrl(), versionInfo.getVersionCode());

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Android N and later need a content URI from FileProvider plus a read grant for the
     * installer; older versions take a plain file URI. NEW_TASK is set on both paths.
     */
    protected void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string has to match the one declared for this app's FileProvider, or
            // getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(this, "net.drarorel.digitalroom_jiangsu.fileProvider", apkFile);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    private void showClearCacheDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_clear_cache);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView clear = (TextView) dialog.findViewById(R.id.tv_clear);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the cache directory and the image loader's cache, then writes "0B"
                // directly instead of measuring again; onResume measures again later.
                FileUtils.deleteDir(new File(FileUtils.getCacheDir()));
                MyImageLoader.getInstance().clearCache();
                mCacheSize.setText("0B");
                Toast.makeText(SettingActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showTwoDimensionCodeDialog() {
        // Shows a static layout with no handlers, so only the dialog's default cancel behaviour
        // closes it.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_two_dimension_code);
        dialog.show();
    }

    /**
     * Nothing changes unless the stored versionCode is strictly greater than the installed one.
     * For example, stored 12 against installed 11 enables the row, shows the new-version marker
     * and writes the version name. Equal codes, or no stored JSON, leave the screen untouched.
     */
    public void checkVersion() {
        String versionInfoString = SharedPreferences.getInstance().getString("version_info", null);
        if (!StringUtils.isEmpty(versionInfoString)) {
            mVersionInfo = new Gson().fromJson(versionInfoString, VersionInfo.class);
            if (mVersionInfo != null) {
                int versionCode = PackageUtils.getVersionCode();
                if (mVersionInfo.getVersionCode() > versionCode) {
                    findViewById(R.id.rl_check_for_updates).setOnClickListener(this);
                    mVersionUpdateTextView.setVisibility(View.VISIBLE);
                    mVersionNameTextView.setText(mVersionInfo.getVersionName());

                }
            }
        }
    }

}
