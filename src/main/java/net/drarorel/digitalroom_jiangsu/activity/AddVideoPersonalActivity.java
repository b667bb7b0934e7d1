/*
 * Runs a two-step screen for submitting a personal video: the user confirms profile details, then
 * picks or records a clip and publishes it. initView pre-fills the form from the stored user.
 * loadData fetches the area and subject lists and builds the upload and statistics clients.
 * onClick validates each step and sends the upload. onActivityResult keeps a video path only if
 * the clip runs one to five minutes and is at most 50 MB.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.FirstDiscipline;
import net.drarorel.digitalroom_jiangsu.model.ProvinceData;
import net.drarorel.digitalroom_jiangsu.model.User;
import net.drarorel.digitalroom_jiangsu.protocol.AllTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.DisciplineProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.DistrictsProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.PostVideoProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.selectiondiscipline.SelectionDisciplineView;
import net.drarorel.digitalroom_jiangsu.widget.selectionprovice.CitiesSelectionDisciplineView;

import okhttp3.Call;

/**
 * Holds the form state in fields that click handlers fill in and the upload call reads, so the
 * values sent are those captured at the last confirm and publish taps.
 */
public class AddVideoPersonalActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult; onActivityResult gives both the same handling.
     */
    private static final int VIDEO_WITH_CAMERA = 3;
    public static final int RESULT_SELECT_FROM_PHOTOS = 4;
    private LinearLayout ll_addpersonalinfo;
    private LinearLayout ll_addvideo;
    private RadioGroup gv_sex;
    private RadioGroup gv_njy;
    private RadioButton rbt_man;
    private RadioButton rbt_woman;
    private RadioButton rbt_yes;
    private RadioButton rbt_no;
    private CitiesSelectionDisciplineView cityselectview;
    private SelectionDisciplineView selectionbar;
    private EditText et_addvideotitle;
    private EditText et_addvideocontent;
    private RelativeLayout rl_videoadd;
    private DistrictsProtocol mDistrictProtocol;
    private List<ProvinceData> mProviceList;
    TextView tv_addvideo;
    TextView tv_title;
    TextView tv_name;
    private Button btn_sure;
    private Button btn_publish;
    private EditText tv_unit;
    private EditText et_phone;
    private EditText et_email;
    int sex = 0;//性别:1男0女
    int isNjy = 0;//1否0是
    private String areaCode = "";//所在城市
    /**
     * Filled only when the confirm step passes validation, then passed unchanged to the upload.
     */
    private String unit;
    private String telphone;
    private String email;
    private String className = "";
    private String classCode = "";
    /**
     * Local file path of the chosen video; any failed check in onActivityResult sets it to an
     * empty string, and publish refuses an empty or null path.
     */
    private String path;
    private String videotitle;
    private String videocontent;
    private PostVideoProtocol postVideoProtocol;
    private String userName;
    private String realname;
    ImageView iv_camera;
    private String zonecode;
    private AllTongjiProtocol allTongjiProtocol;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AddVideoPersonalActivity.class));
    }

    @Override
    protected void init() {

    }


    @Override
    protected void initView() {
        // The personal-info section and the video section share this layout; the confirm button
        // hides one and shows the other.
        setContentView(R.layout.activity_addvideopersonal);
        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_title.setText("确认个人信息");
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_addvideo = (TextView) findViewById(R.id.tv_addvideo);
        tv_unit = (EditText) findViewById(R.id.tv_unit);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_email = (EditText) findViewById(R.id.et_email);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_publish = (Button) findViewById(R.id.btn_publish);
        gv_sex = (RadioGroup) findViewById(R.id.gv_sex);
        gv_njy = (RadioGroup) findViewById(R.id.gv_njy);
        rbt_man = (RadioButton) findViewById(R.id.rbt_man);
        rbt_woman = (RadioButton) findViewById(R.id.rbt_woman);
        rbt_yes = (RadioButton) findViewById(R.id.rbt_yes);
        rbt_no = (RadioButton) findViewById(R.id.rbt_no);
        cityselectview = (CitiesSelectionDisciplineView) findViewById(R.id.cityselectview);
        selectionbar = (SelectionDisciplineView) findViewById(R.id.selectbar);
        et_addvideotitle = (EditText) findViewById(R.id.et_addvideotitle);
        et_addvideocontent = (EditText) findViewById(R.id.et_addvideocontent);
        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        rl_videoadd = ((RelativeLayout) findViewById(R.id.rl_videoadd));
        ll_addvideo = ((LinearLayout) findViewById(R.id.ll_addvideo));
        ll_addpersonalinfo = ((LinearLayout) findViewById(R.id.ll_addpersonalinfo));
        // Pre-fills the form from the locally stored user, so a user who changes nothing can pass
        // the confirm step.
        User user = UserDao.getInstance().getUser();
        tv_name.setText(user.getRealName());
        // An empty sex value is treated as male. In the else branch sex stays at its default 0,
        // which the field comment ties to female.
        if (user.getSex().equals("男") || user.getSex().equals("")) {
            rbt_man.setChecked(true);
            rbt_woman.setChecked(false);
            sex = 1;
        } else {
            rbt_man.setChecked(false);
            rbt_woman.setChecked(true);
        }
        tv_unit.setText(user.getUnit());
        et_phone.setText(user.getPhone());
        et_email.setText(user.getEmail());
        // Starting from the user's zone code means the area check on confirm passes without a new
        // selection.
        areaCode = user.getZoneCode();
        userName = user.getUserName();
        realname = user.getRealName();
        cityselectview.setZoneCode(user.getZoneCode());
    }

    @Override
    protected void setListener() {
        btn_sure.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_addvideo.setOnClickListener(this);
        iv_camera.setOnClickListener(this);

        gv_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbt_man.getId()) {
                    sex = 1;
                } else {
                    sex = 0;
                }
            }
        });
        gv_njy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Inverted mapping: the yes button gives 0 and any other choice gives 1, matching
                // the field's comment.
                if (checkedId == rbt_yes.getId()) {
                    isNjy = 0;
                } else {
                    isNjy = 1;
                }
            }
        });
        // Only the code callback updates areaCode; the callback with province, city and county
        // names is ignored.
        cityselectview.setOnDisciplineSelectListener(new CitiesSelectionDisciplineView.OnDisciplineSelectListener() {
            @Override
            public void OnDisciplineSelect(String disciplineCode, String disciplineName) {
                areaCode = disciplineCode;
            }

            @Override
            public void OnDisciplineSelectwithname(String province, String city, String county) {

            }
        });
        selectionbar.setOnDisciplineSelectListener(new SelectionDisciplineView.OnDisciplineSelectListener() {
            @Override
            public void OnDisciplineSelect(int disciplineCode, String disciplineName) {
                // The int code becomes a string; publish needs both className and classCode
                // non-empty, so no subject chosen means no upload.
                classCode = disciplineCode + "";
                className = disciplineName;
            }
        });
    }

    @Override
    protected void loadData() {
        // The district list fills the city selector; on error nothing happens and the selector
        // stays empty.
        mDistrictProtocol = new DistrictsProtocol(URLConstants.API_GETDISTRICTLIST,
                new Page.NetWorkCallBack<ProvinceData>() {
                    @Override
                    public void onResponse(List<ProvinceData> list) {
                        mProviceList = list;
                        cityselectview.setDiscipline(mProviceList);
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
        mDistrictProtocol.load();
        // Subject list for the selection bar; load errors are ignored the same way.
        DisciplineProtocol mDisciplineProtocol = new DisciplineProtocol("https://videoapi.example/api/GetVedioInfoList/GetVeidoXueKeList", new Page.NetWorkCallBack<FirstDiscipline>() {
            @Override
            public void onResponse(List<FirstDiscipline> list) {
                selectionbar.setDiscipline(list);
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        mDisciplineProtocol.load();
        // A successful upload produces a toast and sends the statistics call. An error with an
        // empty message shows nothing.
        postVideoProtocol = new PostVideoProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), AddVideoPersonalActivity.this);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                UIUtils.showToastSafe("视频上传成功，等待审核通过", AddVideoPersonalActivity.this);
                // Sends the user name, video title, real name and area code with a fixed type tag
                // and three empty strings.
                allTongjiProtocol.load(userName, videotitle, "wsp", realname, areaCode, "", "", "");
            }
        });
        // A successful statistics call closes the screen. It is only sent after a successful
        // upload response.
        allTongjiProtocol = new AllTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String data) {
                finish();
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_publish:
                // Checks run in order: subject, title, description, then video. Only the first
                // failure is shown as a toast.
                if (!className.equals("") && !classCode.equals("")) {
                    videotitle = et_addvideotitle.getText().toString().trim();
                    if (videotitle.isEmpty()) {
                        ToastUtil.showMessage("标题不可为空");
                    } else if (videotitle.length() > 18) {
                        ToastUtil.showMessage("标题请不要超过18字");
                    } else {
                        videocontent = et_addvideocontent.getText().toString().trim();
                        if (videocontent.isEmpty()) {
                            ToastUtil.showMessage("视频说明不可为空");
                        } else if (videocontent.length() > 140) {
                            ToastUtil.showMessage("视频说明请不要超过140字");
                        } else {
                            if (path != null && !path.isEmpty()) {
                                // unit, telphone and email come from the confirm step, not from
                                // the fields as they are now, so edits made after confirming are
                                // not sent.
                                postVideoProtocol.load(isNjy, sex, areaCode, unit, telphone, email, videotitle, videocontent, className, classCode, path);
                            } else {
                                ToastUtil.showMessage("请选择或录制要上传的视频");
                            }
                        }
                    }
                } else {
                    ToastUtil.showMessage("请选择主题");
                }


                break;
            case R.id.btn_sure:
                // Same first-failure pattern: area, work unit, phone, then email, each checked
                // after trimming.
                if (areaCode.isEmpty()) {
                    ToastUtil.showMessage("请选择所在省市县区");
                } else {
                    unit = tv_unit.getText().toString().trim();
                    if (unit.isEmpty()) {
                        ToastUtil.showMessage("工作单位不可为空");
                    } else {
                        telphone = et_phone.getText().toString().trim();
                        if (telphone.isEmpty()) {
                            ToastUtil.showMessage("手机号不可为空");
                        } else {
                            email = et_email.getText().toString().trim();
                            if (email.isEmpty()) {
                                ToastUtil.showMessage("邮箱不可为空");
                            } else {
                                // Switches sections only while the personal-info section is on
                                // screen.
                                if (ll_addpersonalinfo.isShown()) {
                                    ll_addpersonalinfo.setVisibility(View.GONE);
                                    ll_addvideo.setVisibility(View.VISIBLE);
                                    tv_title.setText("上传视频");
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_camera:
                // EXTRA_DURATION_LIMIT is in seconds, so 300 caps recording at the same five
                // minutes that onActivityResult enforces; quality 1 asks the camera for high
                // quality.
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 300);  //限制时长
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(intent, VIDEO_WITH_CAMERA);
                break;
            case R.id.tv_addvideo:
                // Opens the system content picker for any video type, limited to items that can be
                // opened as streams.
                Intent intent1 = new Intent();
                intent1.setType("video/*");
                intent1.setAction(Intent.ACTION_GET_CONTENT);
                intent1.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent1, RESULT_SELECT_FROM_PHOTOS);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A cancelled pick or recording leaves path unchanged, and the checks below still run
            // on the earlier path.
            if (resultCode == RESULT_OK) {
                if (requestCode == VIDEO_WITH_CAMERA) {
                    path = FileUtils.getPathByUri(this, data.getData());
                    rl_videoadd.setVisibility(View.VISIBLE);
                } else if (requestCode == RESULT_SELECT_FROM_PHOTOS) {
                    path = FileUtils.getPathByUri(this, data.getData());
                    rl_videoadd.setVisibility(View.VISIBLE);
                }
            }
            // Duration is in milliseconds: 60 * 1000 = 60000 (1 min) and 300 * 1000 = 300000 (5
            // min). If no duration can be read, parseLong throws and the catch skips the size
            // check and clears path.
            if (Long.parseLong(getRingDuring(path)) < 60 * 1000) {
                ToastUtil.showMessage("视频太短了\n时长请保证在1-5分钟，请重新选择或录制");
                path = "";
            } else if (Long.parseLong(getRingDuring(path)) > 300 * 1000) {
                ToastUtil.showMessage("视频太长了\n时长请保证在1-5分钟，请重新选择或录制");
                path = "";
            }
            // 50 * 1024 * 1024 = 52,428,800 bytes. A path already cleared to "" names no existing
            // file, so the size check is skipped.
            File file = new File(path);
            if (file.exists() && file.length() > 50 * 1024 * 1024) {
                ToastUtil.showMessage("视频要保证不大于50M，请重新选择或录制");
                path = "";
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a null intent or a duration that can't be parsed, clears
            // path, so publish will ask for a video again.
            path = "";
        }
    }

    /**
     * Returns the duration in milliseconds as a string. It returns null when the path is null or
     * the data source can't be read, because that exception is swallowed. The retriever is always
     * released in finally, and release is declared to throw IOException, hence the inner catch.
     */
    public static String getRingDuring(String mUri) {
        String duration = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (mUri != null) {
                mmr.setDataSource(mUri);
                duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            }
        } catch (Exception ex) {
        } finally {
            try { mmr.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return duration;
    }
}
