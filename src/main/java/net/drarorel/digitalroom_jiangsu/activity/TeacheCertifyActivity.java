/*
 * Runs a three-step form for a teacher certification request (agreement, then text details, then
 * four pictures) and sends it through PostTeacherCertifyProtocol. curPos, from 1 to 3, decides
 * which of the three panels is visible and what tv_next and tv_pro do, and a step only advances
 * once its checks pass. Leaving step 2 copies the text into the tx_ fields, and the unit-type
 * popup fills tx_unitType and tx_unitTypeCode. Each picture picked through the system chooser is
 * compressed into the cache and stored in imgPaths at the slot named by pathPosition. Submitting
 * uses the protocol object built in loadData, whose callback broadcasts "UPDATE_THE_RESULT" and
 * closes the screen when the response is empty.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huangfei.library.utils.BitmapUtils;
import com.huangfei.library.utils.FileUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.protocol.PostTeacherCertifyProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.Util;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.PriceUnitPopupWindow;

import okhttp3.Call;

public class TeacheCertifyActivity extends AppBaseActivity implements View.OnClickListener {

    private LinearLayout ll_certifyfirst;
    private ScrollView sv_certifysecond;
    private ScrollView sv_certifythird;
    private TextView tv_pro, tv_next;
    private CheckBox cb_agreen;
    private EditText et_invCode, et_userName, et_realName, et_userPro, et_userResearch, et_contactPhone,
            et_personInfo;
    /**
     * Current step, 1 to 3; only the tv_next and tv_pro branches of onClick change it.
     */
    private int curPos = 1;
    private PostTeacherCertifyProtocol postTeacherCertifyProtocol;
    /**
     * Snapshots of the form values taken when step 2 passes validation; these, not the live views,
     * are what gets submitted.
     */
    private String tx_invCode = "", tx_userName = "", tx_realname = "", tx_userpro = "", tx_userResearch = "",
            tx_unitType = "", tx_unitTypeCode = "", tx_contactPhone = "", tx_personInfo = "";
    private TextView tv_certifytouxiang, tv_zhengjianzheng, tv_zhengjianfan, tv_zhicheng;
    private ImageView iv_certifytouxiang, iv_zhengjianzheng, iv_zhengjianfan, iv_zhicheng;
    /**
     * Index into the two selector arrays of the popup that is currently open, or -1 when none is
     * shown.
     */
    private int mCurrentTextViewIndex = -1;
    private TextView et_unitType;
    /**
     * The selector arrays run in parallel: entry 0 holds the unit-type view and its popup, and the
     * popup is built on the first tap of that view.
     */
    private TextView[] mSelectConditionTextViews = new TextView[1];
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[1];
    /**
     * List copy of the unitType string array; an entry's position fixes the code sent for it.
     */
    List<String> unitTypes = null;
    String[] unitTypesArray = null;

    /**
     * Four picture slots in order: tv_certifytouxiang, tv_zhengjianzheng, tv_zhengjianfan,
     * tv_zhicheng; an empty string marks a slot not yet chosen.
     */
    private List<String> imgPaths = null;
    /**
     * Request codes for onActivityResult; only RESULT_SELECT_FROM_PHOTOS is sent from this class.
     */
    public final static int RESULT_SELECT_FROM_PHOTOS = 2334;
    public final static int RESULT_TAKE_PHOTO = 2335;
    public final static int RESULT_SELECT_FROM_FILES = 2336;
    /**
     * Slot that the next picker result will fill; each picture button sets it just before it
     * launches the chooser.
     */
    private int pathPosition = 0;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TeacheCertifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_teachercertify);
        ((TextView) findViewById(R.id.tv_title)).setText("教师认证");
        ll_certifyfirst = (LinearLayout) findViewById(R.id.ll_certifyfirst);
        ll_certifyfirst.setVisibility(View.VISIBLE);
        sv_certifysecond = (ScrollView) findViewById(R.id.sv_certifysecond);
        sv_certifythird = (ScrollView) findViewById(R.id.sv_certifythird);
        cb_agreen = (CheckBox) findViewById(R.id.cb_agreen);
        tv_pro = (TextView) findViewById(R.id.tv_pro);
        tv_next = (TextView) findViewById(R.id.tv_next);
        et_invCode = (EditText) findViewById(R.id.et_invCode);
        et_userName = (EditText) findViewById(R.id.et_userName);
        // The user name comes from the logged-in user and can't be focused for editing; the real
        // name is prefilled but stays editable.
        et_userName.setFocusable(false);
        et_userName.setText(UserDao.getInstance().getUser().getUserName());
        et_realName = (EditText) findViewById(R.id.et_realName);
        et_realName.setText(UserDao.getInstance().getUser().getRealName());
        et_userPro = (EditText) findViewById(R.id.et_userPro);
        et_userResearch = (EditText) findViewById(R.id.et_userResearch);
        et_unitType = (TextView) findViewById(R.id.et_unitType);
        et_contactPhone = (EditText) findViewById(R.id.et_contactPhone);
        et_personInfo = (EditText) findViewById(R.id.et_personInfo);
        imgPaths = new ArrayList<>();

        // Registers the unit-type view as selector 0 so the popup logic can address it by index.
        mSelectConditionTextViews[0] = et_unitType;
        tv_certifytouxiang = (TextView) findViewById(R.id.tv_certifytouxiang);
        tv_zhengjianzheng = (TextView) findViewById(R.id.tv_zhengjianzheng);
        tv_zhengjianfan = (TextView) findViewById(R.id.tv_zhengjianfan);
        tv_zhicheng = (TextView) findViewById(R.id.tv_zhicheng);
        iv_certifytouxiang = (ImageView) findViewById(R.id.iv_certifytouxiang);
        iv_zhengjianzheng = (ImageView) findViewById(R.id.iv_zhengjianzheng);
        iv_zhengjianfan = (ImageView) findViewById(R.id.iv_zhengjianfan);
        iv_zhicheng = (ImageView) findViewById(R.id.iv_zhicheng);

        // The array is copied into a list so that indexOf can map a chosen label back to its
        // position.
        unitTypes = new ArrayList<String>();
        unitTypesArray = getResources().getStringArray(R.array.unitType);
        LogUtil.e("unitTypesArray length:" + unitTypesArray.length);
        for (int i = 0; i < unitTypesArray.length; i++) {
            unitTypes.add(unitTypesArray[i]);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_pro.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_certifytouxiang.setOnClickListener(this);
        tv_zhengjianzheng.setOnClickListener(this);
        tv_zhengjianfan.setOnClickListener(this);
        tv_zhicheng.setOnClickListener(this);
        mSelectConditionTextViews[0].setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        // Built once here and reused by every submit on step 3.
        postTeacherCertifyProtocol = new PostTeacherCertifyProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("申请提交失败，请检查网络后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                // Only an empty response body counts as success; any other body leaves the screen
                // open with no message.
                if (response.equals("")) {
                    ToastUtil.showMessage("申请提交成功，请耐心等待");
                    // Lets other screens listening for this action refresh before this one closes.
                    TeacheCertifyActivity.this.sendBroadcast(new Intent("UPDATE_THE_RESULT"));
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
            // Each picture case sets pathPosition, then opens a chooser limited to openable
            // image/jpeg content; all four share one request code, so pathPosition alone tells
            // onActivityResult which slot to fill.
            case R.id.tv_certifytouxiang:
                ToastUtil.showMessage("上传头像");
                pathPosition = 0;
                Intent intent = new Intent();
                intent.setType("image/jpeg");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, RESULT_SELECT_FROM_PHOTOS);
                break;
            case R.id.tv_zhengjianzheng:
                pathPosition = 1;
                ToastUtil.showMessage("上传证件正面");
                Intent intentzhengjianzheng = new Intent();
                intentzhengjianzheng.setType("image/jpeg");
                intentzhengjianzheng.setAction(Intent.ACTION_GET_CONTENT);
                intentzhengjianzheng.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intentzhengjianzheng, RESULT_SELECT_FROM_PHOTOS);
                break;
            case R.id.tv_zhengjianfan:
                pathPosition = 2;
                ToastUtil.showMessage("上传证件反面");
                Intent intentzhengjianfan = new Intent();
                intentzhengjianfan.setType("image/jpeg");
                intentzhengjianfan.setAction(Intent.ACTION_GET_CONTENT);
                intentzhengjianfan.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intentzhengjianfan, RESULT_SELECT_FROM_PHOTOS);
                break;
            case R.id.tv_zhicheng:
                pathPosition = 3;
                ToastUtil.showMessage("上传证书");
                Intent intentzhicheng = new Intent();
                intentzhicheng.setType("image/jpeg");
                intentzhicheng.setAction(Intent.ACTION_GET_CONTENT);
                intentzhicheng.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intentzhicheng, RESULT_SELECT_FROM_PHOTOS);
                break;
            case R.id.tv_next:
                // Step 1 only requires the agreement checkbox to be ticked.
                if (curPos == 1) {
                    if(!cb_agreen.isChecked()) {
                        ToastUtil.showMessage("请先阅读并同意相关协议");
                        return;
                    }
                    curPos = 2;
                    ll_certifyfirst.setVisibility(View.GONE);
                    sv_certifysecond.setVisibility(View.VISIBLE);
                    sv_certifythird.setVisibility(View.GONE);
                    tv_pro.setEnabled(true);
                    tv_pro.setBackgroundResource(R.drawable.btn_greenwhiteborder);
                } else if (curPos == 2) {
                    // The invitation code and user name are read but not checked. The remaining
                    // fields are checked in order, and the first failure shows a toast and returns
                    // with curPos still 2. The unit type is tested through tx_unitTypeCode, which
                    // only the popup sets.
                    tx_invCode = et_invCode.getText().toString();
                    tx_userName = et_userName.getText().toString();
                    if(TextUtils.isEmpty(tx_unitTypeCode)){
                        ToastUtil.showMessage("请选择您的单位类型");
                        return;
                    }
                    tx_realname = et_realName.getText().toString();
                    if(TextUtils.isEmpty(tx_realname)){
                        ToastUtil.showMessage("请输入姓名");
                        return;
                    }
                    tx_userpro = et_userPro.getText().toString();
                    if(TextUtils.isEmpty(tx_userpro)){
                        ToastUtil.showMessage("请输入您的职称");
                        return;
                    }
                    tx_userResearch = et_userResearch.getText().toString();
                    if(TextUtils.isEmpty(tx_userResearch)){
                        ToastUtil.showMessage("请输入您的研究方向");
                        return;
                    }
                    tx_contactPhone = et_contactPhone.getText().toString();
                    if(TextUtils.isEmpty(tx_contactPhone)){
                        ToastUtil.showMessage("请输入您的联系电话");
                        return;
                    }
                    // A non-empty phone number must also pass Util.isMobileNumber.
                    if (!Util.isMobileNumber(tx_contactPhone)) {
                        ToastUtil.showMessage("请填写正确的手机号");
                        return;
                    }
                    tx_personInfo = et_personInfo.getText().toString();
                    if(TextUtils.isEmpty(tx_personInfo)){
                        ToastUtil.showMessage("请输入您的个人简介");
                        return;
                    }
                    curPos = 3;
                    ll_certifyfirst.setVisibility(View.GONE);
                    sv_certifysecond.setVisibility(View.GONE);
                    sv_certifythird.setVisibility(View.VISIBLE);
                    tv_pro.setEnabled(true);
                    tv_pro.setBackgroundResource(R.drawable.btn_greenwhiteborder);

                    // On step 3 the forward button becomes the submit button; going back resets
                    // its text.
                    tv_next.setText("提交申请");

                } else if (curPos == 3) {
                    // All four slots must be filled. Picking only pictures 0 and 2 leaves ["a",
                    // "", "c"], size 3, which is rejected. Then picking picture 3 makes the size
                    // 4, but slot 1 is still "", so contains("") rejects it.
                    if (imgPaths.size() < 4 || imgPaths.contains("")) {
                        ToastUtil.showMessage("您还有资料未选择提交");
                        return;
                    }
                    // Sends the tx_ snapshots. Going back to step 2 and forward again re-reads
                    // them, so they always match the values that passed validation.
                    postTeacherCertifyProtocol.load(tx_invCode, tx_userName, tx_realname, tx_userpro, tx_userResearch,
                            tx_unitTypeCode, tx_contactPhone, tx_personInfo, imgPaths);
                }

                break;
            case R.id.tv_pro:
                // On step 1 there is no earlier step; only a toast is shown.
                if (curPos == 1) {
                    ToastUtil.showMessage("到头了");
                } else if (curPos == 2) {
                    curPos = 1;
                    ll_certifyfirst.setVisibility(View.VISIBLE);
                    sv_certifysecond.setVisibility(View.GONE);
                    sv_certifythird.setVisibility(View.GONE);
                    // Returning to step 1 greys the back button but leaves it enabled.
                    tv_pro.setBackgroundResource(R.drawable.btn_greywhiteborder);
                    tv_next.setText("下一步");
                } else if (curPos == 3) {
                    curPos = 2;
                    ll_certifyfirst.setVisibility(View.GONE);
                    sv_certifysecond.setVisibility(View.VISIBLE);
                    sv_certifythird.setVisibility(View.GONE);
                    tv_pro.setEnabled(true);
                    tv_pro.setBackgroundResource(R.drawable.btn_greenwhiteborder);
                    tv_next.setText("下一步");
                }
                break;
            case R.id.et_unitType:
                // The popup is created once, as wide as the unit-type view, and reused on later
                // taps.
                if (mSelectConditionPopupWindows[0] == null) {
                    mSelectConditionPopupWindows[0] = new PriceUnitPopupWindow(TeacheCertifyActivity.this, mSelectConditionTextViews[0].getWidth(),
                            unitTypes, new PriceUnitPopupWindow.OnOrderSelectListener() {

                        @Override
                        public void getOrderRule(String tu) {
                            tx_unitType = tu;
                            // Maps the chosen label to a code: the entry "其他" sends "20", and any
                            // other entry sends its 1-based position, so the third entry gives
                            // "3".
                            if (tx_unitType.equals("其他")) {
                                tx_unitTypeCode = "20";
                            }else {
                                tx_unitTypeCode = (unitTypes.indexOf(tx_unitType) + 1) + "";
                            }
                            // mCurrentTextViewIndex is 0 here because setSelectConditionState set
                            // it when the popup opened; resetting it to -1 lets the next tap open
                            // the popup again.
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(tx_unitType);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            // Clears the highlight and the open index when the popup closes by an
                            // outside touch rather than by a choice.
                            mSelectConditionTextViews[0].setSelected(false);
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    // Outside touches, together with a transparent background drawable, let a tap
                    // outside close the popup, which runs the dismiss listener above.
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(0));
                    mSelectConditionPopupWindows[0].update();
                }
                // Opens the popup, or closes it if it is already open.
                setSelectConditionState(0);
                break;

            default:
                break;

        }
    }

    /**
     * Toggles selector popups by index. With none open, it highlights and shows the requested one.
     * Asking for the open one again closes it and clears the index. Asking for another shows the
     * new one before it dismisses the old one, then records the new index.
     */
    private void setSelectConditionState(int position) {
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = position;
            mSelectConditionTextViews[position].setSelected(true);
            mSelectConditionPopupWindows[position].showAsDropDown(mSelectConditionTextViews[position]);
        } else {
            if (position == mCurrentTextViewIndex) {
                mSelectConditionTextViews[position].setSelected(false);
                mCurrentTextViewIndex = -1;
                mSelectConditionPopupWindows[position].dismiss();
            } else {
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mSelectConditionTextViews[position].setSelected(true);
                mSelectConditionPopupWindows[position].showAsDropDown(mSelectConditionTextViews[position]);
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                mCurrentTextViewIndex = position;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick changes nothing, so any picture already in that slot stays.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case RESULT_SELECT_FROM_PHOTOS:
                // Resolves the returned URI to a file path and compresses it into a new
                // timestamp-named jpg in the cache directory; the slot and preview change only if
                // compression succeeds.
                String path = FileUtils.getPathByUri(this, data.getData());
                File xFile = new File(FileUtils.getCacheDir() + System.currentTimeMillis() +".jpg");
                if (BitmapUtils.compressBmpToFile(path, xFile)) {
                    // one slot per picture position, empty until chosen
                    while (imgPaths.size() <= pathPosition) {
                        imgPaths.add("");
                    }
                    // Picking the certificate first (slot 3) on an empty list pads it to ["", "",
                    // "", ""] and then sets index 3.
                    imgPaths.set(pathPosition, xFile.getAbsolutePath());
                    if (pathPosition == 0) {
                        MyImageLoader.getInstance().displayImage("file://" + imgPaths.get(pathPosition), iv_certifytouxiang);
                    } else if (pathPosition == 1) {
                        MyImageLoader.getInstance().displayImage("file://" + imgPaths.get(pathPosition), iv_zhengjianzheng);
                    } else if (pathPosition == 2) {
                        MyImageLoader.getInstance().displayImage("file://" + imgPaths.get(pathPosition), iv_zhengjianfan);
                    } else if (pathPosition == 3) {
                        MyImageLoader.getInstance().displayImage("file://" + imgPaths.get(pathPosition), iv_zhicheng);
                    }
                }
                break;
            // These request codes are never sent here, so they are ignored; unknown codes go to
            // the superclass.
            case RESULT_TAKE_PHOTO:
                break;
            case RESULT_SELECT_FROM_FILES:
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;

        }
    }
}
