/*
 * Lets a signed-in user compose and publish a new message with a title, content, a chosen
 * discipline and photos. loadData builds the two protocol objects and fills the discipline picker
 * from the network. onClick checks the input, then sends the post together with a
 * BackGroundTongjiProtocol record. Camera and gallery picks come back through onActivityResult,
 * where each image is compressed into a cache file whose path is added to PhotoAdapter; those
 * paths are sent with the post. mTempAddress survives instance-state saves so that a camera result
 * can still find its file.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.PhotoAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.FirstDiscipline;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.DisciplineProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.PostMessageProtocol;
import net.drarorel.digitalroom_jiangsu.widget.selectiondiscipline.SelectionDisciplineView;

import okhttp3.Call;

public class PostMessageActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * These are used as request codes: they are passed to startActivityForResult and matched again
     * in onActivityResult. PostReplyActivity uses the same two values.
     */
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334;
    public static final int RESULT_TAKE_PHOTO = 2335;

    private EditText mTitleEditText;
    private EditText mContentEditText;
    private SelectionDisciplineView mSelectionDisciplineView;
    private GridView mGridView;
    private PhotoAdapter mPhotoAdapter;

    /**
     * Zero means no discipline has been picked yet. The listener set up in setListener overwrites
     * it, and onClick refuses to publish while it is still 0.
     */
    private int mDisciplineCode;
    private String mDisciplineName;

    private PostMessageProtocol mProtocol;

    /**
     * This is the path the camera app is told to write to. onClick sets it just before the capture
     * intent, and onActivityResult reads it back. It is carried through onSaveInstanceState and
     * onRestoreInstanceState because Android may recreate the activity while the camera is open.
     */
    private String mTempAddress;
    /**
     * These are filled in loadData only when UserDao reports isHenanLogin; otherwise they stay
     * null, and userName reaches BackGroundTongjiProtocol.load as null.
     */
    private String userName;
    private String realName;
    private String zoneCode;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PostMessageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Created during construction, so it handles messages on the thread that built the activity.
     * onResponse only posts what=0 here, and after a successful post the screen closes only
     * through this dialog's button. A screen already left gets no dialog.
     */
    private Handler mHandler=new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0 && !isFinishing()){
                AlertDialog.Builder builder = new AlertDialog.Builder(PostMessageActivity.this);
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("提示");
                builder.setMessage("您的问题已经提交成功，请耐心等待审核通过");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.show();
            }

        }
    };


    @Override
    protected void initView() {
        setContentView(R.layout.activity_post_message);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.post_message);
        mTitleEditText = findViewById(R.id.et_title);
        mContentEditText = findViewById(R.id.et_content);
        mSelectionDisciplineView = findViewById(R.id.sdv_discipline);
        mGridView = findViewById(R.id.gv_photo);

        mTitleEditText.requestFocus();
        mPhotoAdapter = new PhotoAdapter(this);
        mGridView.setAdapter(mPhotoAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.iv_photo).setOnClickListener(this);
        findViewById(R.id.bt_publish).setOnClickListener(this);

        // This listener is the only place that sets mDisciplineCode and mDisciplineName, so
        // publishing always uses the last pick. It relies on initView having assigned
        // mSelectionDisciplineView.
        mSelectionDisciplineView.setOnDisciplineSelectListener(new SelectionDisciplineView.OnDisciplineSelectListener() {
            @Override
            public void OnDisciplineSelect(int discipline, String disciplineName) {
                mDisciplineCode = discipline;
                mDisciplineName = disciplineName;
            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        if (UserDao.getInstance().isHenanLogin()) {
            userName = UserDao.getInstance().getHeNanUser().getUserName();
            realName = UserDao.getInstance().getHeNanUser().getRealName();
            zoneCode = UserDao.getInstance().getHeNanUser().getZoneCode();
        }
        mProtocol = new PostMessageProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The message is checked for being non-empty before contains() is called. A
                // message containing "timeout" gets a fixed retry prompt, and any other message is
                // shown raw. Either way the form stays open for another try.
                if(!StringUtils.isEmpty(e.getMessage()) && e.getMessage().contains("timeout")){
                    UIUtils.showToastSafe("请求超时，请重试",PostMessageActivity.this);
                }else{
                    UIUtils.showToastSafe(e.getMessage(),PostMessageActivity.this);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                UIUtils.showToastSafe(R.string.post_message_success, PostMessageActivity.this);
                Message message=new Message();
                message.what=0;
                mHandler.sendMessage(message);
            }
        });
        // Its callbacks are empty, so the outcome of this record never changes the screen.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {

            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        // The discipline list is fetched once per loadData call. On error the picker gets no data
        // from here, so onClick keeps blocking because mDisciplineCode stays 0.
        new DisciplineProtocol("https://expert.example/expertApi/api/GetXueke/GetXuekeModelList", new Page.NetWorkCallBack<FirstDiscipline>() {
            @Override
            public void onResponse(List<FirstDiscipline> data) {
                mSelectionDisciplineView.setDiscipline(data);
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        }).load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_publish:
                // The checks run in the order discipline, title, content, and only the first
                // failing one is toasted.
                String title = mTitleEditText.getText().toString().trim();
                if (mDisciplineCode == 0) {
                    UIUtils.showToastSafe(R.string.please_select_discipline, this);
                } else if (StringUtils.isEmpty(title)) {
                    UIUtils.showToastSafe(R.string.please_input_title, this);
                } else {
                    String content = mContentEditText.getText().toString().trim();
                    if (StringUtils.isEmpty(content)) {
                        UIUtils.showToastSafe(R.string.please_input_content, this);
                    } else {
                        // The post and the BackGroundTongjiProtocol record go out on the same tap.
                        // The record is therefore sent whatever the post's later outcome, and each
                        // tap that passes the checks sends both again.
                        mProtocol.load(title, content, mDisciplineName, mDisciplineCode, mPhotoAdapter.getData());

                        backGroundTongjiProtocol.load(userName, "发帖", "专家", "专家在线",
                                "", title, "", "", "");
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_camera:
                // The camera and gallery buttons share this check, so neither can request another
                // photo once the adapter holds exactly four.
                if (mPhotoAdapter.getCount() == 4) {
                    UIUtils.showToastSafe(R.string.select_four_photo_mostly, this);
                } else {
                    // The path is built as the "photo" directory from FileUtils.getDir plus the
                    // current millis and ".jpg", giving <photo dir>/<millis>.jpg. The camera
                    // writes the full-size image there through EXTRA_OUTPUT, so onActivityResult
                    // reads the image from this path rather than from the result intent.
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
        // A cancelled or failed result returns before the switch. The adapter is left unchanged,
        // and super is skipped for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case RESULT_SELECT_FROM_PHOTOS: {
                // The chosen content Uri is resolved to a file path and compressed into a new
                // cache file named by the current millis. The cache path is added only when
                // compression succeeds, so the adapter holds compressed copies rather than the
                // picked original.
                String filePath = FileUtils.getPathByUri(this, data.getData());
                File file = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                if (BitmapUtils.compressBmpToFile(filePath, file)) {
                    mPhotoAdapter.addData(file.getAbsolutePath());
                }
                break;
            }
            case RESULT_TAKE_PHOTO: {
                Uri uri = Uri.fromFile(new File(mTempAddress));
                // The full-size camera file is announced to the media scanner, then a compressed
                // copy is made in the cache the same way as in the gallery branch.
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
        // The pending camera path is stored under "temp_address", the key onRestoreInstanceState
        // reads back.
        outState.putString("temp_address", mTempAddress);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mTempAddress = savedInstanceState.getString("temp_address");
    }
}
