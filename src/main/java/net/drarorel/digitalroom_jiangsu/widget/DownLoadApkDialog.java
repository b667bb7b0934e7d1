/*
 * update may be called before the dialog is created. The percent is kept in mPercent, and onCreate
 * writes it to the bar and text once the views exist. Later calls write straight to the views.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;

/**
 * Progress of the new version's download, in percent, shown until the file has arrived.
 */
public class DownLoadApkDialog extends Dialog {

    private int mPercent;
    private ProgressBar pb_download;
    private TextView tv_percent;

    public DownLoadApkDialog(Context context) {
        super(context);
        // requestWindowFeature must come before any content is set, which is why it runs in the
        // constructor, ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_apk);
        pb_download = (ProgressBar) findViewById(R.id.pb_download);
        tv_percent = (TextView) findViewById(R.id.tv_download_percent);
        update(mPercent);
    }

    /** percent: 0 to 100. */
    public void update(int percent) {
        mPercent = percent;
        // pb_download is null until onCreate has run. The same check covers tv_percent, which is
        // assigned in the same step.
        if (pb_download != null) {
            pb_download.setProgress(percent);
            tv_percent.setText(percent + "%");
        }
    }
}
