/*
 * Shows the logged-in user's name, photo, invitation code and award status for the current period.
 * loadData reads the user name from UserDao and the id from shared preferences, then sends the
 * join request; its callback, on any reply or error, starts the award request with the same two
 * values. The join reply is plain text shown as the invitation code, while the award reply is JSON
 * parsed into ExciteMyAward and spread over four text views.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.callback.StringCallback;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.ExciteMyAward;
import net.drarorel.digitalroom_jiangsu.protocol.ExciteJoinProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ExciteMyAwardProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.CircleImageView;

import okhttp3.Call;

import org.json.JSONObject;

public class ExciteAwardFragment extends AppBaseFragment {


    private View view;

    private TextView tv_name, tv_code;
    private CircleImageView civ_photo;
    private TextView tv_classpass;
    private TextView tv_classaward;
    private TextView tv_classsendstatus;
    private TextView tv_classgivetime;
    private ExciteJoinProtocol exciteJoinProtocol;
    private ExciteMyAwardProtocol exciteMyAwardProtocol;
    /**
     * Both are filled in loadData before any request is sent and read again inside the join
     * callbacks, so the award request uses the values read at load time.
     */
    private String username = "", aid = "";
    private TextView tv_myaward;
    private LinearLayout ll_myaward;
    private boolean ison = false;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_excite_award, container, false);
        civ_photo = (CircleImageView) view.findViewById(R.id.civ_photo);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_code = (TextView) view.findViewById(R.id.tv_code);
        tv_classpass = (TextView) view.findViewById(R.id.tv_classpass);
        tv_classaward = (TextView) view.findViewById(R.id.tv_classaward);
        tv_classsendstatus = (TextView) view.findViewById(R.id.tv_classsendstatus);
        tv_classgivetime = (TextView) view.findViewById(R.id.tv_classgivetime);
        // Name and photo come from the stored user when the view is built, not from either reply.
        tv_name.setText(UserDao.getInstance().getUser().getRealName());
        tv_myaward = (TextView) view.findViewById(R.id.tv_myaward);
        ll_myaward = (LinearLayout) view.findViewById(R.id.ll_myaward);
        MyImageLoader.getInstance().displayImage(UserDao.getInstance().getUser().getUserImageUrl(), civ_photo);

        ison = SharedPreferences.getInstance().getBoolean("ykt_ison", false);
        // The award text stays hidden and the award section visible whatever ison holds.
        tv_myaward.setVisibility(View.GONE);
        ll_myaward.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {
        username = UserDao.getInstance().getUser().getUserName();
        // When the preference is absent the id defaults to "0" and is still sent with both
        // requests.
        aid = SharedPreferences.getInstance().getString("ykt_aid", "0");
        exciteMyAwardProtocol = new ExciteMyAwardProtocol(getActivity(), new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    LogUtils.d(response);
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply counts as a success only when R is present and equals "1"; then Data
                    // is parsed with Gson. Another R value shows the server's M message, a missing
                    // R shows the generic error toast, and any parse failure, such as a missing
                    // Data object, lands in the catch and shows the same toast.
                    if (!jsonObject.isNull("R")) {
                        String flag = jsonObject.getString("R");
                        if (flag.equals("1")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("Data");
                            LogUtils.d(jsonObject1.toString());
                            ExciteMyAward exciteMyAward = new Gson().fromJson(jsonObject1.toString(), ExciteMyAward.class);
                            if (exciteMyAward != null) {
                                tv_classpass.setText("本期成功邀请专家并通过课程：" + exciteMyAward.getCouCount() + "套");
                                // Null, empty and the literal text "null" are all treated as not
                                // settled; an award of "null" shows 本期奖励：未结算, while "50" shows
                                // 本期奖励：50.
                                if (exciteMyAward.getAward() == null || exciteMyAward.getAward().equals("") || exciteMyAward.getAward().equals("null")) {
                                    tv_classaward.setText("本期奖励：未结算");
                                } else {
                                    tv_classaward.setText("本期奖励：" + exciteMyAward.getAward() + "");
                                }
                                int state = exciteMyAward.getIssueState();
                                // Only a state of 0 reads as not issued; any other value, such as
                                // 1 or 2, reads as issued.
                                if (state == 0) {
                                    tv_classsendstatus.setText("奖励发放状态：未发放");
                                } else {
                                    tv_classsendstatus.setText("奖励发放状态：已发放");

                                }
                                // The issue date gets the same null, empty and "null" checks as
                                // the award.
                                if (exciteMyAward.getIssueDate() == null || exciteMyAward.getIssueDate().equals("") || exciteMyAward.getIssueDate().equals("null")) {
                                    tv_classgivetime.setText("发放时间：未结算");
                                } else {
                                    tv_classgivetime.setText("发放时间：" + exciteMyAward.getIssueDate() + "");
                                }
                            } else {
                                ToastUtil.showMessage("exciteMyAward 解析出错");
                            }
                        } else {
                            ToastUtil.showMessage(jsonObject.getString("M") + "");
                        }
                    } else {
                        ToastUtil.showMessage("出错了");
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtil.showMessage("出错了");
                }
            }

            // Errors are not reported, so the award text views keep whatever the layout shows.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
        exciteJoinProtocol = new ExciteJoinProtocol(getActivity(), new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // The award request is started here and in onError, so it runs only after the
                // join request ends, whatever its answer, including "fail".
                exciteMyAwardProtocol.load(username, aid);
                // The join reply is compared as raw text: "fail" leaves the code untouched with a
                // toast, "null" or empty shows no code, a reply containing 不存在 shows no code plus
                // a not-joined toast, and any other text is shown whole as the code.
                if (response.equals("fail")) {
                    ToastUtil.showMessage("请求有问题");
                } else {
                    if (response.equals("null") || response.equals("")) {
                        tv_code.setText("邀请码：无");
                    } else {
                        if (response.contains("不存在")) {
                            tv_code.setText("邀请码：无");
                            ToastUtil.showMessage("您还没有参加活动哦");
                        } else {
                            tv_code.setText("邀请码：" + response);
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                exciteMyAwardProtocol.load(username, aid);
                ToastUtil.showMessage("请求有问题");
            }
        });
        // The award request is started only from the join callbacks, so with no connection neither
        // request runs and only the network toast appears.
        if (NetUtils.isNetworkConnected()) {
            exciteJoinProtocol.load(username, "", aid);
        } else {
            ToastUtil.showMessage("网络错误，请检查网络");
        }


    }
}
