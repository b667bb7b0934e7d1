/*
 * Lets the user reply to an existing post with text and photos; the post id and the post title
 * arrive as intent extras written by startActivity. init reads those extras, loadData builds
 * PostReplyProtocol and BackGroundTongjiProtocol, and onClick sends the reply once the content is
 * non-empty. A successful reply starts the BackGroundTongjiProtocol record, and either outcome of
 * that record toasts success and closes the screen, while a failed reply keeps the screen open.
 * Photos are taken or picked, compressed into cache files and listed in PhotoAdapter, with
 * mTempAddress kept across instance-state saves.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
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
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.PostReplyProtocol;

import okhttp3.Call;

public class PostReplyActivity extends AppBaseActivity implements View.OnClickListener {
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334;
    public static final int RESULT_TAKE_PHOTO = 2335;
    /**
     * startActivity and init share this key for the post id, while the title uses the literal key
     * "tietitle".
     */
    private static final String POST_ID_EXTRA = "post_id_extra";
    private GridView mGridView;
    private EditText mContentEditText;
    private Button mReplyButton;

    private PhotoAdapter mPhotoAdapter;

    private PostReplyProtocol mProtocol;
    /**
     * This is 0 when the extra is missing or the intent is null, and it is sent unchanged to
     * PostReplyProtocol.
     */
    private int mPostId;

    private String mTempAddress;

    private String userName;
    private String realName;
    private String zoneCode;
    private BackGroundTongjiProtocol allTongjiProtocol;
    /**
     * The post title is passed through to the BackGroundTongjiProtocol record after a reply; it is
     * null when the extra was absent.
     */
    private String tieTitle;

    /**
     * Both extras must be set here, because init reads them back under the same keys.
     */
    public static void startActivity(Context context, String tietitle, int postId) {
        Intent intent = new Intent(context, PostReplyActivity.class);
        intent.putExtra("tietitle", tietitle);
        intent.putExtra(POST_ID_EXTRA, postId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_post_reply);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.reply_post);
        mContentEditText = findViewById(R.id.et_content);
        mGridView = findViewById(R.id.gv_photo);
        mReplyButton = findViewById(R.id.bt_publish);

        // The shared bt_publish button is relabelled for replying. setListener attaches onClick
        // through mReplyButton, so initView must have run first.
        mReplyButton.setText(R.string.reply);
        mContentEditText.requestFocus();
        mPhotoAdapter = new PhotoAdapter(this);
        mGridView.setAdapter(mPhotoAdapter);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mPostId = intent.getIntExtra(POST_ID_EXTRA, 0);
            tieTitle = intent.getStringExtra("tietitle");
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.iv_photo).setOnClickListener(this);

        mReplyButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // userName is filled only when UserDao.isHenanLogin() is true; otherwise it reaches the
        // record as null.
        if (UserDao.getInstance().isHenanLogin()) {
            userName = UserDao.getInstance().getHeNanUser().getUserName();
            realName = UserDao.getInstance().getHeNanUser().getRealName();
            zoneCode = UserDao.getInstance().getHeNanUser().getZoneCode();
        }
        mProtocol = new PostReplyProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // An error with an empty message shows nothing, and the screen stays open so the
                // user can tap reply again.
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostReplyActivity.this);
                }
            }

            // The stats call is made only after the reply succeeds. The success toast and finish()
            // sit in the stats callback, so the screen closes once the stats request completes,
            // whether or not it succeeds.
            @Override
            public void onResponse(String response, int id) {
                allTongjiProtocol.load(userName, "回帖", "专家",
                        "专家在线", "", tieTitle, "", "", "");

            }
        });
        // The reply callback reads this field when it fires, not when it is created. Creating it
        // after mProtocol therefore works, provided loadData finishes before the first reply is
        // sent.
        allTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {

            @Override
            public void onError(Call call, Exception e) {
                // A failed record is handled like a success, with the same toast and finish(),
                // because this callback is only reached after the reply itself was accepted.
                UIUtils.showToastSafe(R.string.reply_post_success, PostReplyActivity.this);
                finish();
            }

            @Override
            public void onResponse(String response) {
                UIUtils.showToastSafe(R.string.reply_post_success, PostReplyActivity.this);
                finish();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_publish:
                // Only the content is checked: photos are optional and the post id is not
                // validated.
                String content = mContentEditText.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    UIUtils.showToastSafe(R.string.please_input_reply_post_content, this);
                } else {
                    mProtocol.load(mPostId, content, mPhotoAdapter.getData());
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_camera:
                // Both photo buttons stop once the adapter holds exactly four entries.
                if (mPhotoAdapter.getCount() == 4) {
                    UIUtils.showToastSafe(R.string.select_four_photo_mostly, this);
                } else {
                    // The camera writes to <photo dir>/<millis>.jpg through EXTRA_OUTPUT. The path
                    // is kept in mTempAddress because onActivityResult reads the image from that
                    // path and not from the result intent.
                    mTempAddress = FileUtils.getDir("photo") + System.currentTimeMillis() + ".jpg";
                    File file = new File(mTempAddress);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 照相
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)); // 输出到磁盘
                    intent.putExtra("orientation", 0); // 设置为垂直
                    startActivityForResult(intent, RESULT_TAKE_PHOTO);
                }
                break;
            case R.id.iv_photo:
                if (mPhotoAdapter.getCount() == 4) {
                    UIUtils.showToastSafe(R.string.select_four_photo_mostly, this);
                } else {
                    Intent i = new Intent();
                    i.setType("image/jpeg"); // 相片类型
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(i, RESULT_SELECT_FROM_PHOTOS);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK return before the switch, so a cancelled pick adds nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case RESULT_SELECT_FROM_PHOTOS: {
                // A path is added only when compressBmpToFile returns true, so a failed
                // compression drops the image with no message.
                String filePath = FileUtils.getPathByUri(this, data.getData());
                File file = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                if (BitmapUtils.compressBmpToFile(filePath, file)) {
                    mPhotoAdapter.addData(file.getAbsolutePath());
                }
                break;
            }
            case RESULT_TAKE_PHOTO: {
                Uri uri = Uri.fromFile(new File(mTempAddress));
                // The full-size shot stays at mTempAddress and is announced to the media scanner
                // before a compressed copy is made in the cache.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                File file = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                if (BitmapUtils.compressBmpToFile(mTempAddress, file)) {
                    mPhotoAdapter.addData(file.getAbsolutePath());
                }
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // PostMessageActivity uses the same key, and onRestoreInstanceState reads it back here.
        outState.putString("temp_address", mTempAddress);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mTempAddress = savedInstanceState.getString("temp_address");
    }
}
