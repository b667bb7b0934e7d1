/*
 * Edits one self-recommended book record that arrives as a Serializable Bxdd_zjlogbean in the
 * intent extras. initView copies the record into the form and shows its cover. coverpath starts as
 * the record's cover path and is replaced by the server's reply after a new image is uploaded.
 * Choosing a cover goes through a confirmation dialog, the system content picker, compression to a
 * cache file in onActivityResult, and then the upload protocol. Submit checks the form and sends
 * the record id, user name, fields and coverpath through the edit protocol, closing only on an
 * empty reply.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huangfei.library.utils.BitmapUtils;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.Bxdd_zjlogbean;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.protocol.BxddZiJianGetStatusApiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.EditBxddZiJianProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.EditBxdduploadimgProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class Bxdd_editBookActivity extends AppBaseActivity implements View.OnClickListener {
    private Bxdd_zjlogbean bxdd_zjlogbean;
    private EditText et_bname;
    private EditText et_bauthor;
    private EditText et_bpulisher;
    private EditText et_bisbn;
    private EditText et_binfo;
    private EditText et_breason;
    private TextView tv_bxdd_zj_sure;
    private TextView tv_bxdd_zj_cancel;

    private TextView tv_uploadpic;
    private ImageView b_cover;
    /**
     * Request code given to the picker and matched again in onActivityResult.
     */
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334;

    private EditBxddZiJianProtocol editBxddZiJianProtocol;
    private BxddZiJianGetStatusApiProtocol bxddZiJianGetStatusApiProtocol;
    private EditBxdduploadimgProtocol editBxdduploadimgProtocol;

    /**
     * Relative cover path sent on submit. It holds the record's original cover until an upload
     * succeeds, then the path the upload returned.
     */
    private String coverpath = "";

    /**
     * The record is stored under the key bxdd_zjlogbean, which initView reads back.
     */
    public static void startActivity(Activity activity, Bxdd_zjlogbean bxdd_zjlogbean) {
        Intent intent = new Intent(activity, Bxdd_editBookActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bxdd_zjlogbean", bxdd_zjlogbean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bxddeditbook);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("自荐图书编辑");
        tv_uploadpic = (TextView) findViewById(R.id.tv_uploadpic);
        b_cover = (ImageView) findViewById(R.id.b_cover);
        tv_bxdd_zj_sure = (TextView) findViewById(R.id.tv_bxdd_zj_sure);
        tv_bxdd_zj_cancel = (TextView) findViewById(R.id.tv_bxdd_zj_cancel);
        et_bname = (EditText) findViewById(R.id.et_bname);
        et_bauthor = (EditText) findViewById(R.id.et_bauthor);
        et_bpulisher = (EditText) findViewById(R.id.et_bpulisher);
        et_bisbn = (EditText) findViewById(R.id.et_bisbn);
        et_binfo = (EditText) findViewById(R.id.et_binfo);
        et_breason = (EditText) findViewById(R.id.et_breason);

        // getExtras() returns null when the intent has no extras, so this screen must be opened
        // through startActivity(Activity, Bxdd_zjlogbean).
        bxdd_zjlogbean = (Bxdd_zjlogbean) getIntent().getExtras().getSerializable("bxdd_zjlogbean");
        coverpath = bxdd_zjlogbean.getCover();
        // Cover paths are relative and get the server host put in front. The upload callback uses
        // the same prefix.
        MyImageLoader.getInstance().displayImage("https://bookroom.example" + bxdd_zjlogbean.getCover(), b_cover);
        et_bname.setText(bxdd_zjlogbean.getName());
        et_bauthor.setText(bxdd_zjlogbean.getAuthor());
        et_bpulisher.setText(bxdd_zjlogbean.getPress());
        et_bisbn.setText(bxdd_zjlogbean.getISBN());
        et_binfo.setText(bxdd_zjlogbean.getIntroduction());
        et_breason.setText(bxdd_zjlogbean.getRecommendReason());

    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_uploadpic.setOnClickListener(this);
        b_cover.setOnClickListener(this);
        tv_bxdd_zj_sure.setOnClickListener(this);
        tv_bxdd_zj_cancel.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The upload reply body is taken as the new relative cover path without parsing, then
        // stored for submit and shown at once. A failed upload leaves the previous coverpath in
        // place.
        editBxdduploadimgProtocol = new EditBxdduploadimgProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("图片上传失败");
            }

            @Override
            public void onResponse(String response, int id) {

                ToastUtil.showMessage("图片更新成功");
                coverpath = response;
                MyImageLoader.getInstance().displayImage("https://bookroom.example" + response, b_cover);

            }
        });
        // Only an exactly empty body counts as success and closes the screen. Any other body
        // leaves the form open with no message.
        editBxddZiJianProtocol = new EditBxddZiJianProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("提交失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (response.equals("")) {
                    ToastUtil.showMessage("提交成功了");
                    finish();
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_bxdd_zj_cancel:
                finish();
                break;
            case R.id.tv_bxdd_zj_sure:
                // Name and author are required. An empty trimmed value shows a prompt, and break
                // leaves the switch without sending. The other fields are optional and default to
                // empty strings.
                String bname = et_bname.getText().toString().trim();
                if (StringUtils.isEmpty(bname)) {
                    UIUtils.showToastSafe(R.string.please_input_content, this);
                    break;
                }

                String bauthor = et_bauthor.getText().toString().trim();
                if (StringUtils.isEmpty(bauthor)) {
                    UIUtils.showToastSafe(R.string.please_input_content, this);
                    break;
                }
                String bpulisher = et_bpulisher.getText().toString().trim();
                if (StringUtils.isEmpty(bpulisher)) {
                    bpulisher = "";
                }

                String bisbn = et_bisbn.getText().toString().trim();
                if (StringUtils.isEmpty(bisbn)) {
                    bisbn = "";
                }


                String binfo = et_binfo.getText().toString().trim();
                if (StringUtils.isEmpty(binfo)) {
                    binfo = "";
                }

                String breason = et_breason.getText().toString().trim();
                if (StringUtils.isEmpty(breason)) {
                    breason = "";
                }
                // coverpath can come straight from the record, so anything StringUtils.isEmpty
                // treats as empty is sent as an empty string.
                if (StringUtils.isEmpty(coverpath)) {
                    coverpath = "";
                }

                HeNanUser heNanUser = UserDao.getInstance().getHeNanUser();
                String username = heNanUser.getUserName();
                // The id comes from the record passed in, so the edit is sent for that record. The
                // seventh argument is always an empty string from this screen.
                editBxddZiJianProtocol.load(bxdd_zjlogbean.getId(), username, bname, bauthor, bpulisher, bisbn, "", binfo, breason, coverpath);
                break;
            // The cover image and the upload text lead to the same confirmation dialog and picker
            // request.
            case R.id.b_cover:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setIcon(R.drawable.ic_launcher)
                        .setMessage("确定修改照片么？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Asks for any openable JPEG content. The choice comes back to
                                // onActivityResult under RESULT_SELECT_FROM_PHOTOS.
                                Intent intent = new Intent();
                                intent.setType("image/jpeg");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                startActivityForResult(intent, RESULT_SELECT_FROM_PHOTOS);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
                break;
            case R.id.tv_uploadpic:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setIcon(R.drawable.ic_launcher)
                        .setMessage("确定修改照片么？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setType("image/jpeg");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                startActivityForResult(intent, RESULT_SELECT_FROM_PHOTOS);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // A cancelled or failed pick returns here before the switch, so super is not called for
        // such results either.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RESULT_SELECT_FROM_PHOTOS:
                Uri uri = data.getData();
                // The content Uri is turned into a file path, then compressed into a new cache
                // file named after the current time in milliseconds, so repeated picks write
                // separate files.
                String imgPath = FileUtils.getPathByUri(this, uri);
                File file = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                boolean compress = BitmapUtils.compressBmpToFile(imgPath, file);
                // The upload starts only when compression reports success. Otherwise the pick is
                // dropped with no message.
                if (compress)
                    editBxdduploadimgProtocol.load(file.getAbsolutePath());
                break;
            // Request codes this screen does not own are handed to the base class.
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
