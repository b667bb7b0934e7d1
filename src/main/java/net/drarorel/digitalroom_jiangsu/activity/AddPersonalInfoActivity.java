/*
 * Lets a user review and edit their profile, then submit it together with a statistics event. The
 * caller packs a HeNanUser and an isThird flag into the intent. initView copies the user's values
 * into the views and into the string fields. loadData builds the network protocols and requests
 * the first tier of regions. The pickers (sex sheet, date popup, reader-type popup, four region
 * popups) write into those same string fields, and the save button validates and sends them.
 * Picking a region reloads the next tier, and the chained responses auto-fill every lower tier
 * down to the village and its ZoneCode. A new photo goes through camera or gallery, then a crop,
 * and is saved to a cache file whose path is sent as ImgPath.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.BitmapUtils;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.HeNanCityBean;
import net.drarorel.digitalroom_jiangsu.model.HeNanCityBeanRoot;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.ProvinceData;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetHeNanCityProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateUserInfoProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.ActionSheetDialog;
import net.drarorel.digitalroom_jiangsu.widget.CircleImageView;
import net.drarorel.digitalroom_jiangsu.widget.jdaaddressselect.BottomDialog;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.DatePopupWindow;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.HeNanCityPopupWindow;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.ReaderTypePopupWindow;

import okhttp3.Call;

/**
 * Description :添加或者修改个人信息
 */
public class AddPersonalInfoActivity extends AppBaseActivity implements View.OnClickListener{


    private EditText et_username,et_realname, et_address, et_workType, et_description;
    private EditText et_sex;
    /**
     * Each region tier (province, city, county, town, village) has one TextView; only the lower
     * four open pickers.
     */
    private TextView tv_readerType, tv_birthday, tv_shengfen, tv_shiji, tv_xianji, tv_zhenji, tv_cunji;
    private Button btn_adduserinfo, btn_editHead;
    private CircleImageView civ_photo;
    /**
     * Profile read from the intent in initView; its values seed every field and the username sent
     * with the statistics event.
     */
    private HeNanUser user;

    // 图库
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334;
    // 摄像
    public static final int RESULT_TAKE_PHOTO = 2335;
    // 裁剪
    public static final int CROP_REQUEST_CODE = 463;
    /**
     * Path the camera is told to write to; onActivityResult reads it back, so it must keep the
     * value from the camera click until the result arrives.
     */
    private String mTempAddress;
    private Bitmap mBitmap;
    private DatePopupWindow datePopupWindow;
    private ReaderTypePopupWindow readerTypePopupWindow;
    private HeNanCityPopupWindow heNanCityPopupWindow;

    private BottomDialog dialog;

    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    /**
     * The first protocol serves every request started from a picker selection and dispatches on
     * level; the other three each handle one fixed tier of the auto-fill chain (county, town,
     * village).
     */
    private GetHeNanCityProtocol getHeNanCityProtocol, getHeNanCityProtocol2, getHeNanCityProtocol3, getHeNanCityProtocol4;
    /**
     * Latest region list per tier (1 city, 2 county, 3 town, 4 village); each picker shows its
     * list, and a null or empty list blocks the picker.
     */
    private List<HeNanCityBean> cityBeans1, cityBeans2, cityBeans3, cityBeans4;
    private List<ProvinceData> mProviceList;
    private UpdateUserInfoProtocol updateUserInfoProtocol;
    /**
     * Values passed positionally to updateUserInfoProtocol.load on save; initView seeds most from
     * the user, and pickers or the save handler overwrite them. ZoneCode always holds the code of
     * the most recently chosen or auto-filled region.
     */
    private String UserName = "", RealName= "", Gender= "", Phone= "", Birthday= "", IdentityNo= "", Province= "",
            City= "", County= "", Town= "", Village= "", ZoneCode = "110", Address= "", ShuWu= "", ReaderType= "", ChanYe= "",
            Description= "", ImgPath= "";
    private boolean isthird = false;
    /**
     * Tier of the next request on getHeNanCityProtocol; it is read when the response arrives, not
     * when the request is sent, so a selection made before then changes how that response is
     * handled.
     */
    private String level = "1";//加载城市列表时候的level
    /**
     * Set just before a region picker opens (1 city to 4 village) so the selection callback knows
     * which tier was picked; -1 means no picker has been opened yet.
     */
    private int curClickPos = -1;//当前点击的类型，是市级还是县级还是。。。
    /**
     * Reader-type labels indexed by code minus one: code "1" is names[0], code "6" is names[5];
     * showUserPopupWindow maps labels back to the same codes.
     */
    private String[] names = {"儿童/青少年", "农民", "农村妇女", "老年人", "农村干部", "书屋管理员"};


    /**
     * Entry point: passes the user as a Serializable under "user" and the flag under "isThird",
     * the keys initView reads back.
     */
    public static void startActivity(Context context, boolean isThird, HeNanUser user) {
        Intent intent = new Intent(context, AddPersonalInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        intent.putExtras(bundle);
        intent.putExtra("isThird", isThird);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        // Must run before setListener, which attaches listeners to the views found here.
        setContentView(R.layout.activity_addpersonalinfo);

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("添加个人信息");

        et_username = (EditText) findViewById(R.id.et_username);
        et_realname = (EditText) findViewById(R.id.et_realname);
        et_sex = (EditText) findViewById(R.id.et_sex);
        et_address = (EditText) findViewById(R.id.et_address);
        tv_readerType = (TextView) findViewById(R.id.tv_readerType);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        et_workType = (EditText) findViewById(R.id.et_workType);
        et_description = (EditText) findViewById(R.id.et_description);
        tv_shengfen = (TextView) findViewById(R.id.tv_shengfen);
        tv_shiji = (TextView) findViewById(R.id.tv_shiji);
        tv_xianji = (TextView) findViewById(R.id.tv_xianji);
        tv_zhenji = (TextView) findViewById(R.id.tv_zhenji);
        tv_cunji = (TextView) findViewById(R.id.tv_cunji);
        civ_photo = (CircleImageView) findViewById(R.id.civ_photo);
        btn_adduserinfo = (Button) findViewById(R.id.btn_adduserinfo);
        btn_editHead = (Button) findViewById(R.id.btn_editHead);

        // The intent must carry a user; every line below reads from it without checking.
        user = (HeNanUser) getIntent().getSerializableExtra("user");
        isthird = getIntent().getBooleanExtra("isThird", false);
        if (!isthird) {
            if (null != user) {
                user.getUserName();
            }
        }

        MyImageLoader.getInstance().displayImage("https://library-portal.example" + user.getImg(), civ_photo);

        et_username.setText(UserName = user.getUserName());
        ZoneCode = user.getZoneCode();
        Phone = user.getPhone();
        Birthday = user.getBirthday();
        Gender = user.getGender();
        et_realname.setText(user.getRealName());
        et_sex.setText(user.getGender());
        tv_birthday.setText(Birthday);
        tv_shengfen.setText(Province = user.getProvince());
        tv_shiji.setText(City = user.getCity());
        tv_xianji.setText(County = user.getCounty());
        tv_zhenji.setText(Town = user.getTown());
        tv_cunji.setText(Village = user.getVillage());
        et_address.setText(Address = user.getAddress());
        ReaderType = user.getReaderType();
        // A missing or empty reader type falls back to "1" so the lookup below always has a number
        // to parse.
        if (null == ReaderType || ReaderType.equals("")) {
            ReaderType = "1";
        }
        // Converts the code to a label, e.g. "3" gives names[2] "农村妇女"; any value outside "1".."6"
        // or non-numeric would throw here.
        tv_readerType.setText(names[Integer.parseInt(ReaderType) - 1]);
        et_workType.setText(ChanYe = user.getChanYe());
        et_description.setText(Description = user.getDescription());
    }

    @Override
    protected void loadData() {
        // The statistics callbacks ignore both outcomes; the event is sent only from the save
        // button.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(AddPersonalInfoActivity.this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String result) {

            }
        });

        getHeNanCityProtocol = new GetHeNanCityProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String result) {
                // A response of "fail" marks a failed request; anything else is parsed as JSON
                // into HeNanCityBeanRoot.
                if (!result.equals("fail")) {
                    HeNanCityBeanRoot cityBeanRoot = new Gson().fromJson(result, HeNanCityBeanRoot.class);
                    // Level "1" is only the initial load; while curClickPos is still -1 the list
                    // is just stored, so the user's saved city stays on screen.
                    if (level.equals("1")) {//市
                        cityBeans1 = cityBeanRoot.getData();
                        if (curClickPos != -1 && !cityBeans1.isEmpty()) {
                            tv_shiji.setText(cityBeans1.get(0).getName());
                            // Each tier auto-selects its first entry and requests the next tier.
                            // This chains city → county → town → village, and an empty list stops
                            // the chain at its tier.
                            getHeNanCityProtocol2.load("2", cityBeans1.get(0).getCode());
                        }

                    } else if (level.equals("2")) {//县
                        // This and the next two branches handle responses to picker selections at
                        // city, county or town level; each shows the first entry of the new tier
                        // and hands on to the dedicated protocol for the tier below.
                        cityBeans2 = cityBeanRoot.getData();
                        if (cityBeans2.isEmpty()) {
                            return;
                        }
                        tv_xianji.setText(County = cityBeans2.get(0).getName());
                        getHeNanCityProtocol3.load("3", cityBeans2.get(0).getCode());
                    } else if (level.equals("3")) {//镇
                        cityBeans3 = cityBeanRoot.getData();
                        if (cityBeans3.isEmpty()) {
                            return;
                        }
                        tv_zhenji.setText(Town = cityBeans3.get(0).getName());
                        getHeNanCityProtocol4.load("4", cityBeans3.get(0).getCode());
                    } else if (level.equals("4")) {//村
                        // Village is the last tier, so its first entry's code becomes the ZoneCode
                        // sent on save and no further request is made.
                        cityBeans4 = cityBeanRoot.getData();
                        if (cityBeans4.isEmpty()) {
                            return;
                        }
                        tv_cunji.setText(Village = cityBeans4.get(0).getName());
                        ZoneCode = cityBeans4.get(0).getCode();
                    }
                } else {
                    ToastUtil.showMessage("请求地区列表出错");
                }
            }

        });

        // Handles county lists requested by the level-1 branch: it fills County with the first
        // entry and asks protocol3 for that county's towns.
        getHeNanCityProtocol2 = new GetHeNanCityProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String result) {
                if (!result.equals("fail")) {
                    HeNanCityBeanRoot cityBeanRoot = new Gson().fromJson(result, HeNanCityBeanRoot.class);
                    cityBeans2 = cityBeanRoot.getData();
                    if (cityBeans2.isEmpty()) {
                        return;
                    }
                    tv_xianji.setText(County = cityBeans2.get(0).getName());
                    getHeNanCityProtocol3.load("3", cityBeans2.get(0).getCode());
                } else {
                    ToastUtil.showMessage("请求地区列表出错");
                }
            }

        });

        // Handles town lists: it fills Town with the first entry and asks protocol4 for that
        // town's villages.
        getHeNanCityProtocol3 = new GetHeNanCityProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String result) {
                if (!result.equals("fail")) {
                    HeNanCityBeanRoot cityBeanRoot = new Gson().fromJson(result, HeNanCityBeanRoot.class);
                    cityBeans3 = cityBeanRoot.getData();
                    if (cityBeans3.isEmpty()) {
                        return;
                    }
                    tv_zhenji.setText(Town = cityBeans3.get(0).getName());
                    getHeNanCityProtocol4.load("4", cityBeans3.get(0).getCode());
                } else {
                    ToastUtil.showMessage("请求地区列表出错");
                }
            }

        });

        // Ends the auto-fill chain: it stores the villages, shows the first one and takes its code
        // as ZoneCode.
        getHeNanCityProtocol4 = new GetHeNanCityProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String result) {
                if (!result.equals("fail")) {
                    HeNanCityBeanRoot cityBeanRoot = new Gson().fromJson(result, HeNanCityBeanRoot.class);
                    cityBeans4 = cityBeanRoot.getData();
                    if (cityBeans4.isEmpty()) {
                        return;
                    }
                    tv_cunji.setText(Village = cityBeans4.get(0).getName());
                    ZoneCode = cityBeans4.get(0).getCode();
                } else {
                    ToastUtil.showMessage("请求地区列表出错");
                }
            }

        });

        // Only an exact empty response counts as success: it stores the "update_userinfo" flag as
        // "yes", toasts, and closes the screen; any other response or an error leaves the screen
        // open with no message.
        updateUserInfoProtocol = new UpdateUserInfoProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String result, int i) {
                if (result.equals("")){
                    SharedPreferences.getInstance().putString("update_userinfo", "yes");
                    ToastUtil.showMessage("修改成功");
                    finish();
                }
            }

        });

        // The first request asks for level "1" under root code "110"; with no network nothing is
        // loaded, and every region picker then reports an empty list.
        if (NetUtils.isNetworkConnected()) {
            getHeNanCityProtocol.load(level, "110");
        } else {
            ToastUtil.showMessage("网络未连接，请检查网络");
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        et_username.setOnClickListener(this);

        // Making the sex field non-focusable stops it taking text input, so a tap reaches onClick
        // and opens the action sheet instead.
        et_sex.setFocusable(false);
        et_sex.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        tv_readerType.setOnClickListener(this);
        btn_adduserinfo.setOnClickListener(this);
        btn_editHead.setOnClickListener(this);
        civ_photo.setOnClickListener(this);
        tv_shengfen.setOnClickListener(this);
        tv_shiji.setOnClickListener(this);
        tv_xianji.setOnClickListener(this);
        tv_zhenji.setOnClickListener(this);
        tv_cunji.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_adduserinfo:
                // Validation runs in this order and stops at the first failure with a toast.
                // Free-text values are re-read from their EditTexts here, while Gender, Birthday,
                // ReaderType and the region names come from the fields the pickers set. Town and
                // Village are not checked.
                RealName = et_realname.getText().toString();
                if (RealName.isEmpty()) {
                    ToastUtil.showMessage("请输入真实姓名");
                    return;
                }
                if (ZoneCode.isEmpty()) {
                    ToastUtil.showMessage("请选择地域");
                    return;
                }
                if (Gender.isEmpty()) {
                    ToastUtil.showMessage("请选择性别");
                    return;
                }
                if (ReaderType.isEmpty()) {
                    ToastUtil.showMessage("请选择读者类型");
                    return;
                }
                if (Province.isEmpty() || City.isEmpty() || County.isEmpty()) {
                    ToastUtil.showMessage("请选择省份区域");
                    return;
                }
                if (Birthday.isEmpty()) {
                    ToastUtil.showMessage("请选择出生年月日");
                    return;
                }
                Address = et_address.getText().toString();
                if (Address.isEmpty()) {
                    ToastUtil.showMessage("请填写详细地址");
                    return;
                }
                ChanYe = et_workType.getText().toString();
                if (ChanYe.isEmpty()) {
                    ToastUtil.showMessage("请填写所属产业");
                    return;
                }
                Description = et_description.getText().toString();
                if (Description.isEmpty()) {
                    ToastUtil.showMessage("请简单描述下自己");
                    return;
                }

                // The statistics event is sent before the update, with the user's name and fixed
                // labels.
                backGroundTongjiProtocol.load(user.getUserName(), "完善个人信息", "", "个人信息", "", "", "", "", "");

                // Eighteen values in a fixed positional order; changing the order here changes
                // which server field each value fills.
                updateUserInfoProtocol.load(UserName, RealName, Gender, Phone, Birthday, IdentityNo, Province, City, County, Town,
                        Village, ZoneCode, Address, ShuWu, ReaderType, ChanYe, Description, ImgPath);
                break;
            case R.id.btn_editHead:
                showChangePhotoDialog();
                break;
            case R.id.et_sex:
                // Each sheet item updates both the visible text and Gender, which the save check
                // reads.
                new ActionSheetDialog(AddPersonalInfoActivity.this).builder()
                        .setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        et_sex.setText("男");
                                        Gender = "男";
                                    }
                                })
                        .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        et_sex.setText("女");
                                        Gender = "女";
                                    }
                                }).show();
                break;
            case R.id.tv_birthday:
                showDataPopuWindow(tv_birthday);
                break;
            case R.id.tv_readerType:
                showUserPopupWindow(tv_readerType, names);
                break;

            // The province is fixed; its view only shows a toast.
            case R.id.tv_shengfen:
                ToastUtil.showMessage("不能动哦");
                break;
            case R.id.tv_shiji:
                // curClickPos must be set before the popup opens, because the popup's selection
                // callback reads it to decide which tier was picked.
                curClickPos = 1;
                showCityPopuwindow(tv_shiji, cityBeans1);
                break;
            case R.id.tv_xianji:
                curClickPos = 2;
                showCityPopuwindow(tv_xianji, cityBeans2);
                break;
            case R.id.tv_zhenji:
                curClickPos = 3;
                showCityPopuwindow(tv_zhenji, cityBeans3);
                break;
            case R.id.tv_cunji:
                curClickPos = 4;
                showCityPopuwindow(tv_cunji, cityBeans4);
                break;
            case R.id.et_username:
                ToastUtil.showMessage("此项不可修改");
                break;
        }
    }

    /**
     * Offers camera or gallery; both results come back through onActivityResult with their own
     * request codes.
     */
    private void showChangePhotoDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_change_photo);

        TextView tv_camera = (TextView) dialog.findViewById(R.id.tv_camera);
        TextView tv_map_storage = (TextView) dialog.findViewById(R.id.tv_map_storage);

        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // 获得被保存图片的唯一路径
                    mTempAddress = FileUtils.getDir("photo") + System.currentTimeMillis() + ".jpg";
                    File vFile = new File(mTempAddress);

                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // EXTRA_OUTPUT makes the camera write the full image to vFile instead of
                    // returning it in the result.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(vFile));
                    intent.putExtra("orientation", 0);
                    startActivityForResult(intent, RESULT_TAKE_PHOTO);
                } catch (Exception e) {
                    // Any failure while building or starting the camera intent ends in this toast;
                    // the dialog is dismissed either way.
                    ToastUtil.showMessage("请确保拍照权限被打开");
                }
                dialog.dismiss();
            }
        });

        tv_map_storage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent getImageByalbum = new Intent();
                // Asks for a JPEG from any app that can return openable content; the chosen item's
                // Uri arrives in the result data.
                getImageByalbum.setType("image/jpeg");
                getImageByalbum.setAction(Intent.ACTION_GET_CONTENT);
                getImageByalbum.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(getImageByalbum, RESULT_SELECT_FROM_PHOTOS);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private boolean isPhone(String phone) {
        // Matches only a whole string of 11 digits starting with 1: "12345678901" passes, "1234"
        // and "123456789012" fail.
        String regex = "1[0-9]{10}";
        if (Pattern.compile(regex).matcher(phone).matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the reader-type list under the tapped view at its width; a choice updates the text and
     * the numeric ReaderType code.
     */
    private void showUserPopupWindow(final TextView textView, String[] names) {
        readerTypePopupWindow = new ReaderTypePopupWindow(this, textView.getWidth(), names, new ReaderTypePopupWindow.OnOrderSelectListener() {
            @Override
            public void getOrderRule(String orderRule) {
                textView.setText(orderRule);
                // Reverse of the names lookup in initView: a label maps to its index plus one,
                // e.g. "老年人" gives "4"; a label not listed leaves ReaderType unchanged.
                if (orderRule.equals("儿童/青少年")) {
                    ReaderType = "1";
                } else if (orderRule.equals("农民")) {
                    ReaderType = "2";
                } else if (orderRule.equals("农村妇女")) {
                    ReaderType = "3";
                } else if (orderRule.equals("老年人")) {
                    ReaderType = "4";
                } else if (orderRule.equals("农村干部")) {
                    ReaderType = "5";
                } else if (orderRule.equals("书屋管理员")) {
                    ReaderType = "6";
                }
                readerTypePopupWindow.dismiss();
            }
        });
        // The anchor is marked selected while the popup is open and cleared here on any dismissal,
        // including taps outside.
        readerTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setSelected(false);
            }
        });

        readerTypePopupWindow.setTouchable(true);
        readerTypePopupWindow.setFocusable(true);
        readerTypePopupWindow.setOutsideTouchable(true);
        // A fully transparent background is set together with the touch flags; the popup draws
        // none of its own.
        readerTypePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        readerTypePopupWindow.update();
        textView.setSelected(true);
        readerTypePopupWindow.showAsDropDown(textView);
    }

    private void showCityPopuwindow(final TextView textView, final List<HeNanCityBean> beans) {
        // Stops before building the popup when a tier's list has not loaded or came back empty.
        if (null == beans || beans.size() == 0) {
            ToastUtil.showMessage("没有获取到列表哦");
            return;
        }
        heNanCityPopupWindow = new HeNanCityPopupWindow(this, textView.getWidth(), beans, new HeNanCityPopupWindow.OnOrderSelectListener() {
            @Override
            public void getOrderRule(String orderRule) {//选择了地块之后 就会去获取下一级的区间
                // The selection arrives as "name,code", e.g. "A,1234" gives name "A" and ZoneCode
                // "1234"; a string without a comma would throw at index 1.
                ZoneCode = orderRule.split(",")[1];
                String name = orderRule.split(",")[0];
                textView.setSelected(false);
                textView.setText(name);
                heNanCityPopupWindow.dismiss();

                // Choosing a tier clears every tier below it and sets level to the next tier. The
                // chained responses then refill those tiers, so a stale lower selection is never
                // sent with a new upper one.
                if (curClickPos == 1) {//市
                    level = "2";
                    City = name;
                    County = "";
                    Town = "";
                    Village = "";
                } else  if (curClickPos == 2) {//县
                    level = "3";
                    County = name;
                    Town = "";
                    Village = "";
                } else  if (curClickPos == 3) {//镇
                    level = "4";
                    Town = name;
                    Village = "";
                } else if (curClickPos == 4) {//村,村只是最后一级，没下级
                    Village = name;
                }

                // Village has no tier below it, so only city, county and town selections start a
                // new request; its response is routed by the level set above.
                if (curClickPos != 4){
                    getHeNanCityProtocol.load(level, ZoneCode + "");
                }

            }
        });
        heNanCityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                textView.setSelected(false);
            }
        });

        heNanCityPopupWindow.setTouchable(true);
        heNanCityPopupWindow.setFocusable(true);
        heNanCityPopupWindow.setOutsideTouchable(true);
        heNanCityPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        heNanCityPopupWindow.update();
        textView.setSelected(true);
        heNanCityPopupWindow.showAsDropDown(textView);
    }

    private void showDataPopuWindow(final TextView editText) {
        // The picked date string is shown and stored as Birthday unchanged; its format comes from
        // DatePopupWindow.
        datePopupWindow = new DatePopupWindow(this, new DatePopupWindow.OnDateSelectListener() {
            @Override
            public void getDate(String date) {
                datePopupWindow.dismiss();
                Birthday = date;
                editText.setText(date);
            }
        });
        datePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                editText.setSelected(false);
            }
        });

        datePopupWindow.setTouchable(true);
        datePopupWindow.setFocusable(true);
        datePopupWindow.setOutsideTouchable(true);
        datePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        datePopupWindow.update();
        editText.setSelected(true);
        datePopupWindow.showAsDropDown(editText);
    }


    /**
     * The local part is runs of letters or digits, each optionally followed by one of '-', '|',
     * '_' or '.', and must end in a letter or digit. The domain is one or more labels, each with
     * an optional single hyphenated part, ending in a letter-only suffix of two or more
     * characters. Example: "a.b@x-y.com" matches and "a@b" does not. Any exception gives false.
     */
    public boolean checkEmail(String email) {
        boolean flag = false;
        try {
            String check = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so mTempAddress and ImgPath keep their earlier
        // values.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RESULT_TAKE_PHOTO:
                // The camera returns no data, so the photo is found through the path chosen before
                // launch. The media-scanner broadcast adds the file to the gallery before it is
                // cropped.
                Uri uri = Uri.fromFile(new File(mTempAddress));
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                startImageZoom(uri);
                break;
            case RESULT_SELECT_FROM_PHOTOS:
                // Gallery results carry the chosen image's Uri in data.
                uri = data.getData();
                startImageZoom(uri);
                break;
            case CROP_REQUEST_CODE:
                // 图片剪裁返回的数据
                mBitmap = data.getParcelableExtra("data");
                // The fixed name means each crop overwrites the previous cached image; ImgPath
                // then points at it for the next save.
                String imagePath = FileUtils.getCacheDir() + "temp.png";
                BitmapUtils.saveBitmap(mBitmap, imagePath);
                ImgPath = imagePath;
                civ_photo.setImageBitmap(mBitmap);
                break;

            default:
                // Request codes not issued here go to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 图片剪裁
    private void startImageZoom(Uri uri) {
        // Asks a crop activity for a square 300 by 300 image, returned in the result intent; the
        // reply comes back under CROP_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }


}
