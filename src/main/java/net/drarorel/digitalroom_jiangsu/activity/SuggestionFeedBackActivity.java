/*
 * Collects a subject, body text and up to four photos, then submits them through
 * SuggestionFeedBackProtocol. Photos come from the system camera or a JPEG picker;
 * onActivityResult compresses each into a new cache file and adds that path to PhotoAdapter, whose
 * list is what gets sent. The camera writes to mTempAddress, which must outlive the trip to the
 * camera app, so it is saved and restored with the instance state. On a successful response a
 * toast is shown and the screen closes.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.huangfei.library.utils.BitmapUtils;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.PhotoAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.protocol.SuggestionFeedBackProtocol;

import okhttp3.Call;

/**
 * 描述：意见反馈
 */

public class SuggestionFeedBackActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334; //从本地图片 请求码
    public static final int RESULT_TAKE_PHOTO = 2335;
    private EditText mSubjectEditText; // 主题
    private EditText mContentEditText; // 内容
    private GridView mGridView;
    private SuggestionFeedBackProtocol mProtocol;
    private PhotoAdapter mPhotoAdapter;
    /**
     * Full path the camera writes its image to; set just before the camera launches and read back
     * in the RESULT_TAKE_PHOTO branch.
     */
    private String mTempAddress;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SuggestionFeedBackActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // Built once and reused for every submit; success shows a toast and finishes, errors only
        // toast.
        mProtocol = new SuggestionFeedBackProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // An exception with an empty message gives no feedback at all.
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), SuggestionFeedBackActivity.this);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                UIUtils.showToastSafe(R.string.feedback_success, SuggestionFeedBackActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_suggestion_feedback);
        TextView titleTextView = findViewById(R.id.tv_title);
        titleTextView.setText(R.string.suggestion_feedback);
        mSubjectEditText = findViewById(R.id.et_subject);
        mContentEditText = findViewById(R.id.et_content);
        mGridView = findViewById(R.id.gv_photo);
        mSubjectEditText.requestFocus();
        mPhotoAdapter = new PhotoAdapter(this);
        mGridView.setAdapter(mPhotoAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);// 相机
        findViewById(R.id.iv_photo).setOnClickListener(this); // 图片
        findViewById(R.id.bt_publish).setOnClickListener(this); // 反馈
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_camera:
                // Four is the cap; the check runs before each launch, so at most three photos
                // exist when a new one is added and the list never exceeds four.
                if (mPhotoAdapter.getCount() == 4) {
                    UIUtils.showToastSafe(R.string.select_four_photo_mostly, this);
                    return;
                }
                // The timestamp makes each capture file name unique per millisecond, so earlier
                // captures are not overwritten.
                mTempAddress = FileUtils.getDir("photo") + System.currentTimeMillis()
                        + ".jpg";
                File out = new File(mTempAddress);

                // 使用系统相机拍照获取图片
                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takeIntent.addCategory(Intent.CATEGORY_DEFAULT);
                Uri imageUri = Uri.fromFile(out);
                // With EXTRA_OUTPUT the camera writes the image to this file, which is why the
                // result branch reads mTempAddress instead of the returned Intent.
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                takeIntent.putExtra("orientation", 0);
                startActivityForResult(takeIntent, RESULT_TAKE_PHOTO);
                break;
            case R.id.iv_photo:
                if (mPhotoAdapter.getCount() == 4) {
                    UIUtils.showToastSafe(R.string.select_four_photo_mostly, this);
                    return;
                }
                Intent intent = new Intent();
                // Restricts the picker to JPEG images.
                intent.setType("image/jpeg");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, RESULT_SELECT_FROM_PHOTOS);
                break;
            case R.id.bt_publish:
                // Login is checked before any field validation; an unlogged user is sent to the
                // login screen and nothing is submitted.
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(SuggestionFeedBackActivity.this);
                    return;
                }
                // Trimmed, so a subject of only spaces counts as empty.
                String subject = mSubjectEditText.getText().toString().trim();
                if (StringUtils.isEmpty(subject)) {
                    UIUtils.showToastSafe(R.string.please_input_subject, this);
                    return;
                }

                String content = mContentEditText.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    UIUtils.showToastSafe(R.string.please_input_content, this);
                    return;
                }

                // Sends the compressed cache paths held by the adapter, not the original image
                // files.
                mProtocol.load(subject, content, mPhotoAdapter.getData());

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or camera returns here before the switch, so nothing is added and
        // super is not called for any non-OK result.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RESULT_SELECT_FROM_PHOTOS:
                // Resolves the picked content Uri to a file path, then compresses it into a
                // timestamp-named cache file; the path is added only if compression succeeds.
                String path = FileUtils.getPathByUri(this, data.getData());
                File file = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                if (BitmapUtils.compressBmpToFile(path, file)) {
                    mPhotoAdapter.addData(file.getAbsolutePath());
                }
                break;
            case RESULT_TAKE_PHOTO:
                Uri uri = Uri.fromFile(new File(mTempAddress));
                // Asks the media scanner to index the captured original so it appears in the
                // device gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(intent);
                file = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                // The adapter receives the compressed cache copy; the original capture stays in
                // the photo directory.
                if (BitmapUtils.compressBmpToFile(mTempAddress, file)) {
                    mPhotoAdapter.addData(file.getAbsolutePath());
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path if the activity is destroyed while the camera app is in
        // front.
        outState.putString("temp_address", mTempAddress);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the path before onActivityResult needs it for RESULT_TAKE_PHOTO.
        mTempAddress = savedInstanceState.getString("temp_address");
    }
}
