/*
 * Reuses GetInfoDetailProtocol's request, in-flight guard and parsing unchanged, pointing them at
 * the "more" endpoint through the protected constructor.
 */
package net.drarorel.digitalroom_jiangsu.protocol;

import android.app.Activity;

import net.drarorel.digitalroom_jiangsu.common.URLConstants;

/**
 * 成果的更多信息（图片列表 checkMore），请求和解析同成果详情
 */
public class GetInfoMoreProtocol extends GetInfoDetailProtocol {

    public GetInfoMoreProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        super(context, URLConstants.GET_INFOOFRESULT_MORE, netWorkCallBack);
    }
}
