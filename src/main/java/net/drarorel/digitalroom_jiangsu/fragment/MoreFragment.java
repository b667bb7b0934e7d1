/*
 * Runs the settings tab. Two switches persist their state in SharedPreferences under
 * message_setting and download_images, a cache row shows and clears the disk cache, and further
 * rows open About, feedback and a QR dialog. initView restores the switch states before
 * setListener attaches the change listener. loadData's checkVersion compares a cached VersionInfo
 * JSON with the installed version code to decide whether the update row becomes clickable, and
 * onResume recomputes the cache size each time the tab is shown.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.PackageUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.io.File;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.AboutUsActivity;
import net.drarorel.digitalroom_jiangsu.activity.MainActivity;
import net.drarorel.digitalroom_jiangsu.activity.SuggestionFeedBackActivity;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.VersionInfo;
import net.drarorel.digitalroom_jiangsu.widget.switchbutton.SwitchButton;

/**
 * 更多页面
 */
public class MoreFragment extends AppBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private SwitchButton mMessageSettingSwitchButton;
    private SwitchButton mDownloadImagesSwitchButton;

    private TextView mCacheSize;
    private TextView mVersionNameTextView;
    private TextView mVersionUpdateTextView;

    /**
     * Set only by checkVersion and read by the update-row click, which checks it for null first.
     */
    private VersionInfo mVersionInfo;

    private View mView;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_more, container, false);
        mMessageSettingSwitchButton = mView.findViewById(R.id.sb_message_setting);
        mDownloadImagesSwitchButton = mView.findViewById(R.id.sb_download_images);
        mCacheSize = mView.findViewById(R.id.tv_cache_size);
        mVersionNameTextView = mView.findViewById(R.id.tv_version_name);
        mVersionUpdateTextView = mView.findViewById(R.id.tv_new_version);

        // The defaults differ: message_setting reads true when never stored and download_images
        // reads false, so a fresh install shows the first switch on and the second off.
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

        return mView;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListener() {
        // Needs initView first for mView and the switches; because their checked state was already
        // set there, the restore never reaches onCheckedChanged and does not rewrite the
        // preferences.
        mView.findViewById(R.id.rl_clear_cache).setOnClickListener(this);
        mView.findViewById(R.id.rl_about_us).setOnClickListener(this);
        mView.findViewById(R.id.rl_recommend_two_dimension_code).setOnClickListener(this);
        mView.findViewById(R.id.rl_suggestion_feedback).setOnClickListener(this);

        mMessageSettingSwitchButton.setOnCheckedChangeListener(this);
        mDownloadImagesSwitchButton.setOnCheckedChangeListener(this);
    }

    /**
     * The update row gets its click listener only in the newer-version branch. With no stored
     * info, a null parse, or an equal or older code, onClick never receives rl_check_for_updates.
     * For example, a stored versionCode of 12 against an installed 10 shows the new-version marker
     * and the stored name, while 10 against 10 leaves the row inert.
     */
    public void checkVersion() {
        String data = SharedPreferences.getInstance().getString("version_info", null);
        if (!StringUtils.isEmpty(data)) {
            mVersionInfo = new Gson().fromJson(data, VersionInfo.class);
            if (mVersionInfo != null) {
                int currentVersionCode = PackageUtils.getVersionCode();
                if (mVersionInfo.getVersionCode() > currentVersionCode) {
                    mView.findViewById(R.id.rl_check_for_updates).setOnClickListener(this);
                    mVersionUpdateTextView.setVisibility(View.VISIBLE);
                    mVersionNameTextView.setText(mVersionInfo.getVersionName());
                }
            }
        }
    }

    @Override
    protected void loadData() {
        checkVersion();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Measured again on every resume, so the label includes cache written since the last
        // visit.
        mCacheSize.setText(StringUtils.formatFileSize(FileUtils.getTotalSizeOfFile(new File(FileUtils.getCacheDir()))));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.rl_about_us:
                AboutUsActivity.startActivity(getActivity());
                break;
            case R.id.rl_recommend_two_dimension_code:
                showTwoDimensionCodeDialog();
                break;
            case R.id.rl_suggestion_feedback:
                SuggestionFeedBackActivity.startActivity(getActivity());
                break;
            case R.id.rl_check_for_updates:
                // The cast requires the fragment to be hosted by MainActivity.
                if (mVersionInfo != null) {
                    ((MainActivity) getActivity()).showUpdateVersionDialog(mVersionInfo);
                }
                break;
            default:
                break;
        }
    }

    private void showTwoDimensionCodeDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.dialog_two_dimension_code);
        dialog.show();
    }

    private void showClearCacheDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.dialog_clear_cache);
        TextView cancelTextView = dialog.findViewById(R.id.tv_cancel);
        TextView clearTextView = dialog.findViewById(R.id.tv_clear);
        // Cancel only dismisses the dialog and leaves the cache untouched.
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        clearTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the cache directory and then clears the image loader cache; the label is
                // set to 0B directly instead of measuring again.
                FileUtils.deleteDir(new File(FileUtils.getCacheDir()));
                MyImageLoader.getInstance().clearCache();
                mCacheSize.setText("0B");
                UIUtils.showToastSafe(R.string.clear_success, getActivity());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sb_message_setting:
                SharedPreferences.getInstance().putBoolean("message_setting", isChecked);
                break;
            case R.id.sb_download_images:
                SharedPreferences.getInstance().putBoolean("download_images", isChecked);
                break;
            default:
                break;
        }
    }
}
