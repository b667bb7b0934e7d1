/*
 * Groups static helpers used across the app: HTML-to-text conversion, phone and email checks,
 * local IP lookup, a synchronous XML POST, time and search-highlight formatting, random strings
 * and percent-encoding. It also sends a statistics report through JiangSuTongjiApiProtocol without
 * handling the result. The methods share no state apart from the RANDOM_CHARS alphabet.
 */
package net.drarorel.digitalroom_jiangsu.utils.html;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.protocol.JiangSuTongjiApiProtocol;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 通用工具：HTML 文本处理、格式校验、IP 地址、统计上报等
 */
public class Util {
    /**
     * The alphabet has 62 characters: lowercase letters, uppercase letters and digits.
     */
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * 去掉 HTML 标签：<br> 和段落结束变为换行，&nbsp; 变为空格，其余标签删除
     */
    public static String stripHtml(String content) {
        if (content == null) {
            return "";
        }
        // Line-break tags become newlines before all other tags are dropped, e.g. "<p>a<br/>b</p>"
        // becomes "a\nb"; only &nbsp; is decoded.
        return content.replaceAll("(?i)<br\\s*/?>|</p>", "\n")
                .replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ")
                .trim();
    }

    /**
     * 按 HTML 解析为纯文本（实体也被还原），去掉首尾空白
     */
    public static String clearHtml(String content) {
        // Unlike stripHtml, this decodes entities and does not special-case null input.
        return Html.fromHtml(content).toString().trim();
    }

    /**
     * 上报一次江苏积分统计（如 1002 登录、1007 看横幅、1008 导读、1102 阅读），结果不处理
     */
    public static void jiangsu_tongji(Activity activity, String userName, String activityId) {
        // Both callbacks are empty, so the outcome is dropped, and the last three arguments are
        // sent as empty strings.
        new JiangSuTongjiApiProtocol(activity, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        }).load(userName, activityId, "", "", "");
    }

    /**
     * WiFi 下本机的 IP 地址，未连接 WiFi 时为 ""
     */
    public static String getLocalIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        // An address of 0 means there is no WiFi connection or no info is available.
        if (ip == 0) {
            return "";
        }
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * 任一网卡上第一个非回环的 IPv4 地址，没有时为 ""
     */
    public static String getLocalIpAddress() {
        try {
            // Returns the first match in enumeration order, and any exception gives "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isMobileNumber(String mobile) {
        // The number must be eleven digits, starting with 1 followed by a digit from 3 to 9; e.g.
        // "13800138000" matches and "12800138000" does not.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /**
     * 首页应用的图标；没有单独图标的应用用默认图标
     */
    public static Drawable getDrawable(String name) {
        return UIUtils.getResources().getDrawable(R.drawable.ic_empty);
    }

    /**
     * 同步 POST 文本（如微信支付的 XML），返回应答内容；失败时返回空数组
     */
    public static byte[] httpPost(String url, String entity) {
        // Runs synchronously on the caller's thread, so it must not be called on the Android main
        // thread.
        Request request = new Request.Builder().url(OkHttpUtils.resolve(url))
                .post(RequestBody.create(MediaType.parse("text/xml; charset=utf-8"), entity)).build();
        // try-with-resources closes the response; a non-success code or any exception returns an
        // empty array.
        try (Response response = OkHttpUtils.getOkHttpClient().newCall(request).execute()) {
            if (response.isSuccessful()) {
                return response.body().bytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * "时:分:秒"（或"分:秒"）换算为毫秒，如 "00:01:30" 为 90000
     */
    public static long getMills(String time) {
        long seconds = 0;
        for (String part : time.trim().split(":")) {
            // Each part is folded in as a base-60 digit, e.g. "1:02:03" gives 3723 s, or 3723000
            // ms; a non-numeric part throws NumberFormatException.
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds * 1000;
    }

    /**
     * text 中每处 keyword 用 color 着色
     */
    public static SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString spannable = new SpannableString(text);
        // Pattern.quote makes the keyword literal, so a character such as "." matches only itself;
        // matching is case-sensitive.
        Matcher matcher = Pattern.compile(Pattern.quote(keyword)).matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static String getRandomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn independently, and length 0 gives "".
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 非 ASCII 字符按 UTF-8 编码为 %XX，用于拼接到链接中
     */
    public static String toUtf8String(String s) {
        StringBuilder sb = new StringBuilder();
        // Steps by code point so that a surrogate pair is encoded as one four-byte sequence.
        for (int i = 0; i < s.length(); i += Character.charCount(s.codePointAt(i))) {
            int c = s.codePointAt(i);
            // ASCII passes through unchanged, including spaces and reserved characters.
            if (c < 128) {
                sb.append((char) c);
            } else {
                for (byte b : new String(Character.toChars(c)).getBytes(StandardCharsets.UTF_8)) {
                    // Each UTF-8 byte becomes %XX in uppercase hex, e.g. "中" gives "%E4%B8%AD".
                    sb.append('%').append(String.format("%02X", b & 0xFF));
                }
            }
        }
        return sb.toString();
    }
}
