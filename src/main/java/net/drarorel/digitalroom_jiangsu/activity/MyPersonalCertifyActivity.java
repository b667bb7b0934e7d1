/*
 * Shows the signed-in user's personal certification status and lets them choose a certification
 * type, attach photos and submit an application. loadData builds two network protocols, then
 * fetches the current record with the stored auth token. onResponse fills the status text, the
 * type selector and the photo grid according to the returned status. Picked photos, deletions from
 * the grid and the type chosen in a popup all change shared lists that the save button turns into
 * an upload request. After a successful submit, or after cancelling an edit, the lists are cleared
 * and the record is fetched again so the screen shows server state.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.BitmapUtils;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.CertifyPhotoAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.PersonalCertifyBean;
import net.drarorel.digitalroom_jiangsu.protocol.GetPersonalWithCertifyProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.PostPersonCertifyProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.SpUtils;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.MyGridView;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.HeNanProvincePopupWindow;

import okhttp3.Call;

import org.json.JSONObject;

public class MyPersonalCertifyActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; only
     * RESULT_SELECT_FROM_PHOTOS is started in this class, and RESULT_TAKE_PHOTO is matched but
     * does nothing.
     */
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334;
    public static final int RESULT_TAKE_PHOTO = 2335;
    public static final int RESULT_SELECT_FROM_FILES = 2336;
    private TextView tv_status;
    private TextView tv_modify;
    private MyGridView mygv;
    private Button btn_save;
    private TextView tv_selectcertify;
    private HeNanProvincePopupWindow certifyPopupWindow;
    //认证类型
    private List<String> certifys = new ArrayList<>();
    //服务器图片和本地图片
    private ArrayList<String> paths = new ArrayList<>();
    //新增图片地址集合（本地）
    private List<String> newFilepaths = new ArrayList<>();
    //已存在图片地址（已在网络）//上传图片参数
    private List<String> exitFilepaths = new ArrayList<>();
    //静态数据::获取网络图片的地址list
    private List<String> initNetImgPaths = new ArrayList<>();
    //静态数据::个人认证状态
    private String initAuthStr = "";
    /**
     * Rebuilt on every save as the ';'-joined server-relative paths of pictures to keep.
     */
    private String ExistPictures = "";
    //网络请求
    private GetPersonalWithCertifyProtocol getPersonalWithCertifyProtocol;
    private PostPersonCertifyProtocol postPersonCertifyProtocol;
    //认证类型
    private String[] certifyArray = {"中小学教师", "健康管理师", "医疗从业者", "农业专家", "心理咨询师", "美食专家", "大学生", "技能培训师", "农技人员"};
    /**
     * Parallel to certifyArray: the type at index i is sent as certifyposes[i], so the codes skip
     * 2 and are not the array index plus one.
     */
    private int[] certifyposes = {1, 3, 4, 5, 6, 7, 8, 9, 10};
    //认证类型位置
    private int certifypos = -1;
    //选择适配器
    private CertifyPhotoAdapter certifyPhotoAdapter;
    //静态数据：username
    private String username = "";

    /**
     * Convenience launcher; the activity reads everything it needs from UserDao and preferences,
     * so no extras are put on the intent.
     */
    public static void startActivity(Context context) {

        Intent intent = new Intent(context, MyPersonalCertifyActivity.class);

        context.startActivity(intent);

    }

    /**
     * Receives delete requests from CertifyPhotoAdapter: a message with what 0 carries the grid
     * position in obj, and the matching entry is dropped from paths and from either the
     * kept-server list or the new-local list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int position = (int) msg.obj;
                String getpath = paths.get(position);
                // Server images are stored in paths with the absolute prefix added in onResponse,
                // so an "https:" path means an existing picture whose relative form sits in
                // exitFilepaths.
                if (getpath.contains("https:")) {
                    //已存在图片，去掉服务器地址前缀
                    String subText = getpath.substring(23, getpath.length());
                    LogUtil.e("subText::" + subText);
                    exitFilepaths.remove(subText);
                } else {
                    //新增图片
                    newFilepaths.remove(getpath);
                }
                // Removal by index happens last so the path read at that position above is still
                // valid.
                paths.remove(position);
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mypersonalcertify);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的认证");

        btn_save = (Button) findViewById(R.id.btn_save);

        tv_selectcertify = (TextView) findViewById(R.id.tv_selectcertify);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_modify = (TextView) findViewById(R.id.tv_certifymodify);

        mygv = (MyGridView) findViewById(R.id.mygv);

        // The adapter gets the handler so it can post delete requests back to this activity rather
        // than change the lists itself.
        certifyPhotoAdapter = new CertifyPhotoAdapter(this, mHandler);

        mygv.setAdapter(certifyPhotoAdapter);

        mygv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "none" is the placeholder cell kept at the end of paths while editing; tapping
                // it opens the system picker, and any other cell opens the gallery at that
                // position over the full paths list.
                if (certifyPhotoAdapter.getItem(position).equals("none")) {
                    Intent intent = new Intent();
                    /* 开启Pictures画面Type设定为image */ /*相册*/
                    intent.setType("image/jpeg");
                    /* 使用Intent.ACTION_GET_CONTENT这个Action */ /*开启Pictures画面*/
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // The result comes back in onActivityResult under this request code.
                    startActivityForResult(intent, RESULT_SELECT_FROM_PHOTOS);
                } else {
                    ImageGalleryActivity.startActivity(MyPersonalCertifyActivity.this, position, paths);
                }
            }
        });

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_selectcertify.setOnClickListener(this);
        tv_modify.setOnClickListener(this);
        btn_save.setOnClickListener(this);

    }

    @Override
    protected void loadData() {

        // The username is read once here and reused by every later fetch and by the submit call.
        username = UserDao.getInstance().getHeNanUser().getUserName();

        //加载证书数据
        for (int i = 0; i < certifyArray.length; i++) {
            certifys.add(certifyArray[i]);
        }

        // Errors from this request are ignored, so a failed fetch leaves the screen in whatever
        // state it already had.
        getPersonalWithCertifyProtocol = new GetPersonalWithCertifyProtocol(this, "https://certify.example/api/Userinfo/GetPersonalInfo", new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.d(response);
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without "flag" is ignored; the flag is read as an int and
                    // compared as text, so only the value 1 counts as success and any other value
                    // shows the server's message.
                    if (!jsonObject.isNull("flag")) {
                        String flag = jsonObject.getInt("flag") + "";
                        if (flag.equals("1")) {
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            PersonalCertifyBean personalCertifyBean = gson.fromJson(data, PersonalCertifyBean.class);
                            //未申请
                            if (personalCertifyBean.getAuthStatus().equals("")) {
                                tv_status.setText("未申请");

                                tv_modify.setVisibility(View.GONE);
                                tv_selectcertify.setEnabled(true);
                                btn_save.setVisibility(View.VISIBLE);
                                paths.add("none");
                                certifyPhotoAdapter.addData(paths);
                                certifyPhotoAdapter.setmFlag(true);

                            } else if (personalCertifyBean.getAuthStatus().equals("0")) {// 审核中

                                tv_status.setText("正在审核....");
                                tv_selectcertify.setText(personalCertifyBean.getAuthTypeStr());
                                initAuthStr = personalCertifyBean.getAuthTypeStr();

                                tv_selectcertify.setEnabled(false);
                                // The server's type code is kept so a resubmission without
                                // reopening the popup still sends the same type; a non-numeric
                                // code throws and is swallowed by the catch below, leaving the
                                // view only partly updated.
                                certifypos = Integer.parseInt(personalCertifyBean.getAuthType());

                                tv_status.setTextColor(getResources().getColor(R.color.blue_037));
                                tv_modify.setVisibility(View.VISIBLE);
                                btn_save.setVisibility(View.GONE);
                                //网络回显图片开始
                                exitFilepaths = personalCertifyBean.getAuthPics();
                                initNetImgPaths = personalCertifyBean.getAuthPics();
                                //拼接地址远程地址
                                for (int i = 0; i < personalCertifyBean.getAuthPics().size(); i++) {
                                    paths.add("https://certify.example" + personalCertifyBean.getAuthPics().get(i));
                                }
                                certifyPhotoAdapter.addData(paths);
                                // setmFlag(false) puts the grid in view-only mode; the modify
                                // action switches it back.
                                certifyPhotoAdapter.setmFlag(false);
                                //网络回显图片结束
                            } else if (personalCertifyBean.getAuthStatus().equals("1")) {// 通过审核
                                // Approved applications show neither modify nor save, so the
                                // record cannot be edited from this screen.
                                tv_status.setText("恭喜您，已通过审核。");
                                tv_status.setTextColor(getResources().getColor(R.color.home_title));
                                tv_selectcertify.setText(personalCertifyBean.getAuthTypeStr());
                                initAuthStr = personalCertifyBean.getAuthTypeStr();
                                tv_selectcertify.setEnabled(false);
                                certifypos = Integer.parseInt(personalCertifyBean.getAuthType());

                                tv_modify.setVisibility(View.GONE);
                                btn_save.setVisibility(View.GONE);

                                //网络回显图片开始
                                initNetImgPaths = personalCertifyBean.getAuthPics();
                                exitFilepaths = personalCertifyBean.getAuthPics();
                                //拼接地址远程地址
                                for (int i = 0; i < personalCertifyBean.getAuthPics().size(); i++) {
                                    paths.add("https://certify.example" + personalCertifyBean.getAuthPics().get(i));
                                }
                                certifyPhotoAdapter.addData(paths);
                                certifyPhotoAdapter.setmFlag(false);
                                //网络回显图片结束

                            } else if (personalCertifyBean.getAuthStatus().equals("2")) {// 未通过审核
                                // Rejected applications keep the modify action visible so the user
                                // can correct and resubmit.
                                ToastUtil.showMessage("申请未通过");
                                tv_status.setText("很遗憾，未通过审核。");
                                tv_status.setTextColor(getResources().getColor(R.color.red_d90000));
                                tv_selectcertify.setText(personalCertifyBean.getAuthTypeStr());

                                initAuthStr = personalCertifyBean.getAuthTypeStr();
                                tv_selectcertify.setEnabled(false);
                                certifypos = Integer.parseInt(personalCertifyBean.getAuthType());

                                tv_modify.setVisibility(View.VISIBLE);
                                btn_save.setVisibility(View.GONE);

                                //网络回显图片开始
                                initNetImgPaths = personalCertifyBean.getAuthPics();
                                exitFilepaths = personalCertifyBean.getAuthPics();
                                //拼接地址远程地址
                                for (int i = 0; i < personalCertifyBean.getAuthPics().size(); i++) {
                                    paths.add("https://certify.example" + personalCertifyBean.getAuthPics().get(i));
                                }
                                certifyPhotoAdapter.addData(paths);
                                certifyPhotoAdapter.setmFlag(false);
                                //网络回显图片结束

                            }
                        } else {
                            ToastUtil.showMessage(jsonObject.getString("message"));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        // The submit callback treats an empty body as success and any other body, or a transport
        // error, as failure.
        postPersonCertifyProtocol = new PostPersonCertifyProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("提交失败");
            }

            @Override
            public void onResponse(String response, int id) {

                if (response.equals("")) {
                    ToastUtil.showMessage("提交成功，请耐心等待审核通过");
                    // The lists are emptied before the reload because onResponse appends to paths
                    // rather than replacing it; without this the grid would show each picture
                    // twice.
                    paths.clear();
                    newFilepaths.clear();
                    exitFilepaths.clear();
                    tv_modify.setText("修改");

                    String auth_token = SpUtils.getInstance(MyPersonalCertifyActivity.this).getString("auth_token", "");

                    if (auth_token.equals("")) {
                        ToastUtil.showMessage("未监测到您账户的授权码，请重新登陆后重试");
                    } else {
                        // 重新加载认证信息
                        getPersonalWithCertifyProtocol.load(username, "true", auth_token);
                    }
                } else {
                    ToastUtil.showMessage("提交失败");
                }
            }
        });


        // The network check and the token check both run before the first fetch; a missing token
        // shows a prompt to log in again and nothing is loaded.
        if (NetUtils.isNetworkConnected()) {
            String auth_token = SpUtils.getInstance(this).getString("auth_token", "");
            if (auth_token.equals("")) {
                ToastUtil.showMessage("未监测到您账户的授权码，请重新登陆后重试");
            } else {
                getPersonalWithCertifyProtocol.load(username, "true", auth_token);
            }
        } else {
            ToastUtil.showMessage("网络未连接，请重试");
        }

    }


    @Override
    protected void init() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_selectcertify:
                //认证类型
                if (certifyPopupWindow == null) {
                    // The popup is built once and reused; its width follows the selector, and the
                    // chosen text is mapped back to a type code, e.g. "健康管理师" is at index 1, so
                    // certifypos becomes certifyposes[1] = 3.
                    certifyPopupWindow = new HeNanProvincePopupWindow(MyPersonalCertifyActivity.this, tv_selectcertify.getWidth(), certifys, new HeNanProvincePopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String val) {
                            tv_selectcertify.setText(val);
                            //对应取值集合
                            certifypos = certifyposes[certifys.indexOf(val)];
                            certifyPopupWindow.dismiss();
                            tv_selectcertify.setSelected(false);
                        }
                    });
                }
                // The dismiss listener clears the selector's selected state however the popup
                // closes, including a tap outside it.
                certifyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        tv_selectcertify.setSelected(false);
                    }
                });
                certifyPopupWindow.setTouchable(true);
                certifyPopupWindow.setFocusable(true);
                certifyPopupWindow.setOutsideTouchable(true);
                // 设置PopupWindow可触摸在点击外部时关闭
                certifyPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                certifyPopupWindow.update();
                // Selected state marks the selector as open while the popup shows and is cleared
                // on dismiss or choice.
                tv_selectcertify.setSelected(true);
                certifyPopupWindow.showAsDropDown(tv_selectcertify);
                break;
            case R.id.btn_save:

                //提交前检查
                if (certifypos == -1) {
                    ToastUtil.showMessage("请选择认证类型");
                    return;
                }
                // The placeholder is removed first so it can never be sent; the check below looks
                // only at the two path lists, not at paths.
                paths.remove("none");
                if (exitFilepaths.size() == 0 && newFilepaths.size() == 0) {
                    ToastUtil.showMessage("请选择要上传的认证资料");
                    return;
                }
                // Reset before joining so repeated saves do not accumulate; for kept pictures
                // "/a.jpg" and "/b.jpg" the result is "/a.jpg;/b.jpg;", and with none kept it
                // stays empty.
                ExistPictures = "";
                if (exitFilepaths.size() > 0) {
                    for (int i = 0; i < exitFilepaths.size(); i++) {
                        ExistPictures += exitFilepaths.get(i) + ";";
                    }
                }
                //    Username, AuthType, ExistPictures, Filepaths
                postPersonCertifyProtocol.load(username, certifypos + "", ExistPictures, newFilepaths);
                break;
            case R.id.tv_certifymodify:
                //修改触发
                if (tv_modify.getText().toString().equals("修改")) {

                    tv_modify.setText("取消");
                    tv_selectcertify.setEnabled(true);
                    btn_save.setVisibility(View.VISIBLE);
                    paths.add("none");
                    certifyPhotoAdapter.addData(paths);
                    certifyPhotoAdapter.setmFlag(true);

                } else {//取消触发
                    // Cancelling discards local edits by clearing every list and reloading the
                    // record, so deleted server pictures and newly picked files are both undone.
                    tv_modify.setText("修改");
                    //如果取消当前界面，重新加载界面数据
                    paths.clear();
                    newFilepaths.clear();
                    exitFilepaths.clear();

                    String auth_token = SpUtils.getInstance(this).getString("auth_token", "");
                    if (auth_token.equals("")) {
                        ToastUtil.showMessage("未监测到您账户的授权码，请重新登陆后重试");
                    } else {
                        // 重新加载认证信息
                        getPersonalWithCertifyProtocol.load(username, "true", auth_token);
                    }


                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as a cancelled picker, returns early without calling super.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case RESULT_TAKE_PHOTO:
                break;

            case RESULT_SELECT_FROM_PHOTOS:
                Uri uri = data.getData();
                // The picked image is resolved to a file path and compressed into a new cache file
                // named by the current time in milliseconds, so repeated picks do not overwrite
                // each other.
                String imagePath = FileUtils.getPathByUri(MyPersonalCertifyActivity.this, uri);
                File imageFile = new File(FileUtils.getCacheDir()
                        + System.currentTimeMillis() + ".jpg");
                // If compression fails nothing is added and the grid stays unchanged.
                if (BitmapUtils.compressBmpToFile(imagePath, imageFile)) {
                    //以集合形式保存
                    newFilepaths.add(imageFile.getAbsolutePath());
                    // The placeholder is moved so it stays the last cell after the new picture is
                    // appended.
                    paths.remove("none");
                    paths.add(imageFile.getAbsolutePath());
                    paths.add("none");
                    // The whole list is handed to the adapter again after each change so the grid
                    // shows the current paths.
                    certifyPhotoAdapter.addData(paths);
                }
                break;

            default:
                // Request codes not started by this activity are passed to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


}
