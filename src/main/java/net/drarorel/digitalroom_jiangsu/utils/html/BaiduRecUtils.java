/*
 * Drives speech recognition through an EventManager created for "asr" and hands the recognized
 * text to the caller's Handler. start() asks for the microphone permission first, and only the
 * no-argument granted callback goes on to begin(), which turns a parameter map into JSON and sends
 * asr.start. The engine then reports back through onEvent, because the constructor registered this
 * object as its listener. Partial and final result strings are posted to mHandler as messages, and
 * the finish event also sends asr.stop. stop() and destroy() send stop and cancel commands to the
 * same EventManager.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiangsu.R;

import org.json.JSONObject;

/**
 * 语音识别
 */
public class BaiduRecUtils implements EventListener {
    private static final String TAG = "BaiduRecUtils";
    private Context mContext;
    private EventManager asr;
    /**
     * Read only in begin(), where it is passed to RecAutoCheck; no method in this class changes
     * it.
     */
    private boolean enableOffline = false; // 测试离线命令词，需要改成true
    /**
     * Receives partial results, final results and the rationale signal as Messages, so the
     * caller's handleMessage decides what to do with them on that Handler's thread.
     */
    private Handler mHandler;

    public BaiduRecUtils(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        asr = EventManagerFactory.create(context, "asr");
        asr.registerListener(this); //  EventListener 中 onEvent方法
    }

    /**
     * 语音识别接口调用
     */
    public void start() {
        // Only the microphone permission is requested; the same array is reused in the denied
        // branch to build the dialog text.
        final String[] PERMISSION_REC = {"android.permission.RECORD_AUDIO",};
        com.yxp.permission.util.lib.PermissionUtil.getInstance().request(PERMISSION_REC, new PermissionResultCallBack() {
            // This varargs variant is left empty, so recognition starts only through the
            // no-argument granted callback below.
            @Override
            public void onPermissionGranted(String... strings) {

            }

            @Override
            public void onPermissionGranted() {
                begin();
            }

            @Override
            public void onPermissionDenied(String... strings) {
                // The final local is captured by the dialog's positive button, which opens the
                // permission page through the same instance.
                final PermissionPageUtils utils= new PermissionPageUtils(mContext);
                List<String> permissionText = utils.transformText(mContext,PERMISSION_REC);
                // The permission names from transformText are joined one per line into the
                // message_permission_always_failed string resource.
                String strInfo = mContext.getString(R.string.message_permission_always_failed,TextUtils.join("\n", permissionText));
                AlertDialog builder = new AlertDialog.Builder(mContext).setCancelable(false)
                        .setTitle("提示").setMessage(strInfo)
                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                utils.OpenPermissionPage();
                            }

                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            // The cancel handler does nothing; AlertDialog dismisses itself on a
                            // button click, so recognition simply does not start.
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }

                        }).show();
            }

            @Override
            public void onRationalShow(String... strings) {
                // When a rationale is due, recognition is not started here; an empty message with
                // what 0 tells the caller to handle it.
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    private void begin() {

        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("decoder", 0);
        params.put("accept-audio-volume", false);

        // RecAutoCheck receives the application context and the same params map; its handler only
        // logs the error text when what is 100, holding the checker's lock while it reads it.
        new RecAutoCheck(mContext.getApplicationContext(), new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    RecAutoCheck autoCheck = (RecAutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        LogUtil.e("AutoCheckMessage", message);
                    }
                }
            }

        }, enableOffline).checkAsr(params);

        //  组装上面多个键值对后需要转为json字符串
        String json = null; // 可以替换成自己的json
        json = new JSONObject(params).toString();
        // The start command carries its settings only in the JSON string, so the data array is
        // null and offset and length are 0.
        asr.send("asr.start", json, null, 0, 0);
        LogUtil.e("输入参数：" + json);
    }

    /**
     * 主动停止识别，并等待结果
     */
    public void stop() {
        asr.send("asr.stop", null, null, 0, 0); //   主动停止录音并且将已经录取的音频发送到识别引擎，等待识别结果。
    }

    /**
     * 取消识别，并不再等待结果（通过队列发送取消指令，识别可能已经在进行中）
     */
    public void destroy() {
        asr.send("asr.cancel", "{}", null, 0, 0); //  取消语音识别
    }


    /**
     * 识别事件回调
     * asr.ready
     * asr.begin
     * asr.end
     * asr.partial
     * asr.finish
     */
    @Override
    public void onEvent(String eventName, String params, byte[] data, int offset, int length) {
        // Builds one log line per event: the decoded data, if any, followed by a description of
        // the event.
        String logTxt = "";
        // Data bytes are decoded with the platform default charset, and only the slice from offset
        // for length bytes.
        if (length > 0 && data.length > 0) {
            logTxt = ", 语义解析结果：" + new String(data, offset, length);
        }

        if (eventName.equals("asr.ready")) {
            // 引擎准备就绪，可以开始说话
            logTxt += "引擎准备就绪，可以开始说话";
        } else if (eventName.equals("asr.begin")) {
            // 检测到用户的已经开始说话
            logTxt += "检测到用户的已经开始说话";

        } else if (eventName.equals("asr.end")) {
            // 检测到用户的已经停止说话
            logTxt += "检测到用户的已经停止说话";
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
            }

        } else if (eventName.equals("asr.partial")) {
            // 临时识别结果
            logTxt += "识别临时识别结果";
            // Partial results reach the Handler only when params is non-empty; the raw params
            // string is the Message obj, sent with what 17, so the receiver has to parse it.
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
                Message msg=new Message();
                msg.what = 17;
                msg.obj=params;
                mHandler.sendMessage(msg);
            }
            LogUtil.e(TAG,"Temp Params:"+params);
        } else if (eventName.equals("asr.finish")) {
            // 识别结束， 最终识别结果或可能的错误
            logTxt += "识别结束";
            // 停止识别
            asr.send("asr.stop", null, null, 0, 0);

            // After asr.stop has been sent, the final params string is posted with what 18. Per
            // the comment above, a finish event can also carry an error, and the same path
            // forwards that too.
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
                Message msg=new Message();
                msg.what = 18;
                msg.obj=params;
                mHandler.sendMessage(msg);
            }

            LogUtil.e(TAG,"Result Params:"+params);
        }
        // Every event ends in this log call, including events that none of the branches above
        // match.
        LogUtil.e(logTxt);
    }
}
