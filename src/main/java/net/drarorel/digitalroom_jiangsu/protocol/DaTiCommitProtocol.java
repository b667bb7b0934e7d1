/*
 * Posts a finished quiz to the server: the paper category, the time used, the user's judge and
 * choice answers and the correct answers, plus the user name when logged in. A loading dialog
 * covers the request. The parser returns the guid the server assigns, or the literal fail, which
 * is the kind of value DaTiShowInfoProtocol.load takes. A busy flag blocks overlapping
 * submissions, and both callbacks clear it, notify the StringCallback and then dismiss the dialog
 * if its activity is still alive.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class DaTiCommitProtocol {
    // 是否有请求正在进行
    private boolean mIsRunning;
    // 上下文
    private Activity mContext;
    // 数据回调接口
    private StringCallback mNetWorkCallBack;
    // 对话框
    private LoadDialog mDialog;

    /**
     * 构造方法
     *
     * @param context         上下文
     * @param callBack 数据回调接口
     **/
    public DaTiCommitProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        // No text is set here; load sets the commit message before each show.
        mDialog = new LoadDialog(context);
    }

    /**
     * @param userName            答题用户
     * @param category            试卷类型
     * @param useTime             答题用时
     * @param valueJudge          判断题答案
     * @param valueChoice         选择题答案
     * @param correctChoiceAnswer 选择题正确答案
     * @param correctJudgeAnswer  判断题正确答案
     */
    public void load(String userName, String category, String useTime, String valueJudge, String valueChoice,
                     String correctChoiceAnswer, String correctJudgeAnswer) {
        // Offline calls get a toast and never set the busy flag; calls during a pending submission
        // return silently.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mDialog.setContent(R.string.commit_loading);
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        // 登录后才添加用户名
        if (UserDao.getInstance().isLogin()) {
            params.put("userName", userName);
        }
        // The other six values are stored as given, with no empty-value substitution like the list
        // protocols use.
        params.put("category", category);
        params.put("useTime", useTime);
        params.put("valueJudge", valueJudge);
        params.put("valueChoice", valueChoice);
        params.put("correctChoiceAnswer", correctChoiceAnswer);
        params.put("correctJudgeAnswer", correctJudgeAnswer);
        // Logs every submitted field, including both correct-answer strings, before sending.
        LogUtil.e("data","userName:"+userName +" category:"+category+" useTime:"+useTime+" valueJudge:"+valueJudge+
        " valueChoice："+valueChoice+" correctChoiceAnswer:"+correctChoiceAnswer+" correctJudgeAnswer:"+correctJudgeAnswer);
        PostFormBuilder builder = OkHttpUtils.post();
        String url = "http://quiz.example/AnswerQuestionApi/AddContent";
        builder.url(url)
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        // A body that is not JSON makes the JSONObject constructor throw, which
                        // ends at onError; other outcomes reach onResponse.
                        String body = response.body().string();
                        LogUtils.d(body);
                        JSONObject json = new JSONObject(body);
                        // {"flag":1,"guid":"g1"} returns g1, and flag 1 without a guid throws. Any
                        // other flag shows a toast and falls through, and a missing or null flag
                        // falls through silently. Both return fail, so callers must compare the
                        // response with fail to detect rejection.
                        if (!json.isNull("flag")) {
                            int flag = json.getInt("flag");
                            if (flag == 1) {
                                String guid = json.getString("guid");
                                return guid;
                            } else {
                                String msg = json.getString("reason");
                                ToastUtil.showMessage("提交失败了");
                            }
                        }
                        return "fail";
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e, id);
                        // The dialog is dismissed only while its activity is alive, so a late
                        // reply does not touch a finishing or destroyed screen.
                        Activity activity = mDialog.getActivity();
                        if (!(activity == null || activity.isDestroyed() || activity.isFinishing())) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response, id);
                        Activity activity = mDialog.getActivity();
                        if (!(activity == null || activity.isDestroyed() || activity.isFinishing())) {
                            mDialog.dismiss();
                        }
                    }

                    // Only logs progress; the result still arrives through onResponse or onError.
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        LogUtils.d("inProgress:" + progress);
                    }
                });
    }

}
