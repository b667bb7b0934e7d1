/*
 * Drives a registration screen: the user enters a phone number and a password twice, picks a role,
 * and picks a region chain under a fixed province (city, county, town, village). Region lists come
 * from four GetHeNanCityProtocol instances. Each response shows its first entry and requests the
 * next level with that entry's code, down to the village, whose code becomes zoneCode. A pick in a
 * region popup stores the picked code, advances the shared level field and refetches through the
 * first instance. The register button checks input in a fixed order and sends it. On success, a
 * second request is made, and its response closes the screen.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.NetUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.model.HeNanCityBean;
import net.drarorel.digitalroom_jiangsu.model.HeNanCityBeanRoot;
import net.drarorel.digitalroom_jiangsu.protocol.GetHeNanCityProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.HeNanRegisterProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.JiangSuTongjiApiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.HeNanCityPopupWindow;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.UserRolePopupWindow;

import okhttp3.Call;

public class Regist_henanActivity extends AppBaseActivity implements View.OnClickListener{
    /**
     * Launches this screen from any Context with a plain Intent and no extras.
     */
    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext,Regist_henanActivity.class);
        mContext.startActivity(intent);
    }

    private Button btn_regist;
    private EditText et_phone,et_pwd,et_pwdconfirm;
    private TextView tv_shengfen,tv_shiji,tv_xianji,tv_zhenji,tv_cunji,tv_selectRole;
    /**
     * Filled from the edit texts only when the register button is pressed. The phone value is
     * reused afterwards by the follow-up request in the register callback.
     */
    private String phone = "",password = "",confirmPassword = "";

    /**
     * Only popup picks fill the region names, and a higher-level pick clears the lower ones. The
     * automatic first-entry chain changes only the text views and zoneCode. zoneCode always holds
     * the code of the most recent pick or chained village entry.
     */
    private String province = "",city = "",county = "" ,town = "" ,village = "" ,zoneCode ="", userRole ="", userGrade="";
    private String level = "1"; //拉取地区级别，返回的列表依次填入市级、区县级、乡镇级、村级

    private HeNanRegisterProtocol heNanRegisterProtocol;
    /**
     * The first instance routes each response by the level field. The other three always fill
     * county, town and village respectively and pass the result on down the chain.
     */
    private GetHeNanCityProtocol getHeNanCityProtocol,getHeNanCityProtocol2,getHeNanCityProtocol3,getHeNanCityProtocol4;
    private JiangSuTongjiApiProtocol jiangSuTongjiApiProtocol;

    private HeNanCityPopupWindow heNanCityPopupWindow;
    private UserRolePopupWindow userRolePopupWindow;

    /**
     * These stay null until their level's first response arrives. The popups use that null state
     * to refuse to open.
     */
    private List<HeNanCityBean> cityBeans1,cityBeans2,cityBeans3,cityBeans4;
    /**
     * Records which region text view (1 city to 4 village) opened the popup, so the shared pick
     * listener knows which level was changed.
     */
    private int curClickPos = 1;

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_registerhenan);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("注册页面");
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwdconfirm = (EditText) findViewById(R.id.et_pwdconfirm);
        tv_shengfen = (TextView) findViewById(R.id.tv_shengfen);
        tv_shiji = (TextView) findViewById(R.id.tv_shiji);
        tv_xianji = (TextView) findViewById(R.id.tv_xianji);
        tv_zhenji = (TextView) findViewById(R.id.tv_zhenji);
        tv_cunji = (TextView) findViewById(R.id.tv_cunji);

        tv_selectRole = (TextView) findViewById(R.id.tv_selectRole);
        btn_regist = (Button) findViewById(R.id.btn_regist);

        // The province is fixed in the UI and in the request data. Its text view only shows a
        // toast when tapped.
        tv_shengfen.setText("江苏省");
        province = "江苏省";

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_shengfen.setOnClickListener(this);
        tv_shiji.setOnClickListener(this);
        tv_xianji.setOnClickListener(this);
        tv_zhenji.setOnClickListener(this);
        tv_cunji.setOnClickListener(this);

        tv_selectRole.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // This instance serves both the initial city request and every refetch after a pick.
        // Because of that, it must read level at response time rather than assume one level.
        getHeNanCityProtocol = new GetHeNanCityProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                // The protocol reports failure as the literal string "fail" instead of calling
                // onError. Any other string is parsed as JSON.
                if(response.equals("fail")){
                    ToastUtil.showMessage("请求地区列表出错");
                }else{
                    Gson gson = new Gson();
                    HeNanCityBeanRoot heNanCityBeanRoot = gson.fromJson(response, HeNanCityBeanRoot.class);
                    // The level set by the last pick decides which list this response fills. Each
                    // branch then shows the first entry and chains the next level's request with
                    // that entry's code, down to village. An empty list stops the chain there.
                    if (level.equals("1")) {
                        cityBeans1 = heNanCityBeanRoot.getData();
                        if (cityBeans1.isEmpty()) {
                            return;
                        }
                        tv_shiji.setText(cityBeans1.get(0).getName());
                        // Starts the chain. This request is answered by the second instance, which
                        // fills the county list without looking at level.
                        getHeNanCityProtocol2.load("2", cityBeans1.get(0).getCode());
                    }else if(level.equals("2")){
                        cityBeans2 = heNanCityBeanRoot.getData();
                        if (cityBeans2.isEmpty()) {
                            return;
                        }
                        tv_xianji.setText(cityBeans2.get(0).getName());
                        getHeNanCityProtocol3.load("3", cityBeans2.get(0).getCode());
                    }else if(level.equals("3")){
                        cityBeans3 = heNanCityBeanRoot.getData();
                        if (cityBeans3.isEmpty()) {
                            return;
                        }
                        tv_zhenji.setText(cityBeans3.get(0).getName());
                        getHeNanCityProtocol4.load("4", cityBeans3.get(0).getCode());
                    }else if(level.equals("4")){
                        cityBeans4 = heNanCityBeanRoot.getData();
                        if (cityBeans4.isEmpty()) {
                            return;
                        }
                        tv_cunji.setText(cityBeans4.get(0).getName());
                        // The village is the end of the chain, so its first entry's code becomes
                        // the zone that will be sent at registration.
                        zoneCode = cityBeans4.get(0).getCode();
                    }
                }
            }
            @Override
            public void onError(Call call, Exception e) {
            }
        });

        // Fills the county list and passes its first code to the town request. With an empty list,
        // the town and village views keep their previous text.
        getHeNanCityProtocol2 = new GetHeNanCityProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                if(response.equals("fail")){
                    ToastUtil.showMessage("请求地区列表出错");
                }else{
                    Gson gson = new Gson();
                    HeNanCityBeanRoot heNanCityBeanRoot = gson.fromJson(response, HeNanCityBeanRoot.class);
                    cityBeans2 = heNanCityBeanRoot.getData();
                    if (cityBeans2.isEmpty()) {
                        return;
                    }
                    tv_xianji.setText(cityBeans2.get(0).getName());
                    getHeNanCityProtocol3.load("3", cityBeans2.get(0).getCode());

                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        getHeNanCityProtocol3 = new GetHeNanCityProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                if(response.equals("fail")){
                    ToastUtil.showMessage("请求地区列表出错");
                }else{
                    Gson gson = new Gson();
                    HeNanCityBeanRoot heNanCityBeanRoot = gson.fromJson(response, HeNanCityBeanRoot.class);
                    cityBeans3 = heNanCityBeanRoot.getData();
                    if (cityBeans3.isEmpty()) {
                        return;
                    }
                    tv_zhenji.setText(cityBeans3.get(0).getName());
                    getHeNanCityProtocol4.load("4", cityBeans3.get(0).getCode());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });

        // Ends the chain: the first village entry's code replaces zoneCode, which may have held a
        // higher-level pick's code until now.
        getHeNanCityProtocol4 = new GetHeNanCityProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                if(response.equals("fail")){
                    ToastUtil.showMessage("请求地区列表出错");
                }else{
                    Gson gson = new Gson();
                    HeNanCityBeanRoot heNanCityBeanRoot = gson.fromJson(response, HeNanCityBeanRoot.class);
                    cityBeans4 = heNanCityBeanRoot.getData();
                    if (cityBeans4.isEmpty()) {
                        return;
                    }
                    tv_cunji.setText(cityBeans4.get(0).getName());
                    zoneCode = cityBeans4.get(0).getCode();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });

        // Sent only after a successful registration. Any response closes the screen; an error
        // leaves it open with no message.
        jiangSuTongjiApiProtocol = new JiangSuTongjiApiProtocol(this, new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
            }
            @Override
            public void onResponse(String response, int id) {
                finish();
            }
        });
        heNanRegisterProtocol = new HeNanRegisterProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A refusal was already shown by the protocol; only a failed connection is told here.
                if (e instanceof IOException) {
                    ToastUtil.showMessage("网络链接失败，请重试");
                }
            }
            @Override
            public void onResponse(String response, int id) {
                // Only an empty body counts as success here. A non-empty body produces no message
                // in this callback.
                if(response.equals("")){
                    ToastUtil.showMessage("注册成功，快去登录吧");
                    // phone was stored when register was pressed, so it still matches the number
                    // that was just registered.
                    jiangSuTongjiApiProtocol.load(phone, "1001", "", "", "");
                }
            }
        });


        // Without a connection, no region list is loaded. The lists stay null, and later taps on
        // city and lower levels only show the "no list" toast.
        if(NetUtils.isNetworkConnected()){
            // Initial request at level "1". The response fills the city list and starts the chain
            // down to the village.
            getHeNanCityProtocol.load(level,"110");
        }else{
            ToastUtil.showMessage("网络链接失败，请重试");
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_shengfen:
                ToastUtil.showMessage("不能动哦");
                break;
            case R.id.tv_shiji:
                curClickPos = 1;
                showCityPopuwindow(tv_shiji ,cityBeans1);
                break;
            case R.id.tv_xianji:
                curClickPos = 2;
                showCityPopuwindow(tv_xianji ,cityBeans2);
                break;
            case R.id.tv_zhenji:
                curClickPos = 3;
                showCityPopuwindow(tv_zhenji ,cityBeans3);
                break;
            case R.id.tv_cunji:
                curClickPos = 4;
                showCityPopuwindow(tv_cunji ,cityBeans4);
                break;
            case R.id.tv_selectRole:
                // The popup returns the chosen label. getMenuListener2 maps these two labels to
                // the role values sent to the server.
                String [] names = {"读者","志愿者"};
                showUserPopupWindow(tv_selectRole ,names);
                break;
            case R.id.btn_regist:
                // Checks run in order: phone empty, phone format, password empty, confirmation
                // empty, match, role, zone. The first failure shows a toast and stops without
                // sending.
                phone = et_phone.getText().toString();
                if(phone.isEmpty()){
                    ToastUtil.showMessage("手机号不可为空");
                    return;
                }
                if(!isPhone(phone)){
                    ToastUtil.showMessage("手机号不对，请重新输入");
                    return;
                }
                password = et_pwd.getText().toString();
                if(password.isEmpty()){
                    ToastUtil.showMessage("密码不可为空");
                    return;
                }
                confirmPassword = et_pwdconfirm.getText().toString();

                if(confirmPassword.isEmpty()){
                    ToastUtil.showMessage("请再次确认密码");
                    return;
                }
                if(!confirmPassword.equals(password)){
                    ToastUtil.showMessage("两次输入密码不一致，请重新输入");
                    return;
                }
                if(userRole.isEmpty()){
                    ToastUtil.showMessage("请选择您的角色");
                    return;
                }
                // A volunteer may register without a zone. Any other role needs zoneCode, which
                // the automatic chain fills once a village list arrives.
                if(!userRole.equals("volunteer") && zoneCode.isEmpty()){
                    ToastUtil.showMessage("请选择所在区域");
                    return;
                }
                // Both password fields are sent even though they were checked to be equal.
                // userGrade is sent as it stands in this class.
                heNanRegisterProtocol.load(phone,password,confirmPassword,province,city,county,town,village,zoneCode,userRole,userGrade);

                break;
        }
    }

    /**
     * Holds the most recently built city pick listener. A new one is built for every popup.
     */
    private HeNanCityPopupWindow.OnOrderSelectListener menu;

    private HeNanCityPopupWindow.OnOrderSelectListener getMenuListener(
            final TextView view, final List<HeNanCityBean> cityBeans) {
        menu = new HeNanCityPopupWindow.OnOrderSelectListener() {

            @Override
            public void getOrderRule(String orderRule) {
                // The popup reports a pick as "name,code". For example, "Alpha,123" sets zoneCode
                // to "123" and the shown text to "Alpha".
                zoneCode = orderRule.split(",")[1];
                String text = orderRule.split(",")[0];

                // The selected state set when the popup opened is cleared here as well as in the
                // dismiss listener.
                view.setSelected(false);
                view.setText(text);
                heNanCityPopupWindow.dismiss();

                // A city pick sets level "2", so the refetch response is handled by the county
                // branch of the first instance. Lower names are cleared because they belonged to
                // the old parent. A county pick and a town pick work the same way one level down.
                if(curClickPos == 1){
                    level = "2";
                    city = text;
                    county = "";
                    town = "";
                    village = "";

                }else if(curClickPos == 2){
                    level = "3";
                    county = text;
                    town = "";
                    village = "";
                }else if(curClickPos == 3){
                    level = "4";
                    town = text;
                    village = "";
                }else if(curClickPos == 4){
                    village = text;
                }
                // A village pick has nothing below it, so its code stays as zoneCode and no
                // request is made.
                if(curClickPos != 4)
                    getHeNanCityProtocol.load(level,""+zoneCode);
            }
        };
        return menu;
    }

    private void showCityPopuwindow(final TextView view, final List<HeNanCityBean> cityBeans) {
        // Guards against opening before the list has arrived (null) or when the server returned no
        // entries for this parent.
        if (cityBeans == null || cityBeans.size() == 0) {
            ToastUtil.showMessage("没有获取到列表哦");
            return;
        }
        // The popup is as wide as the tapped text view and lists the given level's entries.
        heNanCityPopupWindow = new HeNanCityPopupWindow(this, view.getWidth(), cityBeans, getMenuListener(view ,cityBeans));
        heNanCityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setSelected(false);
            }
        });

        heNanCityPopupWindow.setTouchable(true);
        heNanCityPopupWindow.setFocusable(true);
        heNanCityPopupWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // platform versions. A fully transparent color keeps it invisible.
        heNanCityPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        heNanCityPopupWindow.update();

        // Marks the anchor as selected while the popup is open. Dismissal or a pick clears the
        // mark.
        view.setSelected(true);
        heNanCityPopupWindow.showAsDropDown(view);
    }

    private UserRolePopupWindow.OnOrderSelectListener menu2;
    /**
     * The listener writes the chosen label into the view and maps it to a role value. A label
     * other than the two known ones leaves userRole as it was.
     */
    private UserRolePopupWindow.OnOrderSelectListener getMenuListener2(
            final TextView view) {
        menu2 = new UserRolePopupWindow.OnOrderSelectListener() {

            @Override
            public void getOrderRule(String orderRule) {
                view.setText(orderRule);
                // The role values match the volunteer check in onClick, which is the only place
                // the role changes validation.
                if(orderRule.equals("读者")){
                    userRole = "reader";
                }else if(orderRule.equals("志愿者")){
                    userRole = "volunteer";
                }
                userRolePopupWindow.dismiss();
            }
        };
        return menu2;
    }

    private void showUserPopupWindow(final TextView view, String [] name) {

        // Set up like the city popup, but with a fixed label array and no network data, so it
        // always opens.
        userRolePopupWindow = new UserRolePopupWindow(this, view.getWidth(), name, getMenuListener2(view));
        userRolePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setSelected(false);
            }
        });

        userRolePopupWindow.setTouchable(true);
        userRolePopupWindow.setFocusable(true);
        userRolePopupWindow.setOutsideTouchable(true);
        userRolePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        userRolePopupWindow.update();

        view.setSelected(true);
        userRolePopupWindow.showAsDropDown(view);
    }


    private boolean isPhone(String number) {
        Pattern p;
        Matcher m;
        // The pattern accepts exactly 11 digits starting with 1, because matches() needs the whole
        // string to fit. "13812345678" passes; "1381234567" (10 digits) and "23812345678" fail.
        String s = "1[0-9]{10}" ;
        p = Pattern.compile(s);
        m = p.matcher(number);

        if(m.matches())
            return true;
        return false;
    }

}
