/*
 * Shows one digital-newspaper article by reusing the whole news detail screen and swapping only
 * the request that fetches it.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;

import net.drarorel.digitalroom_jiangsu.protocol.DigitalBZDetailProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;

/**
 * 数字报纸的一篇文章详情，显示方式同三农资讯详情
 */
public class DigitalBZSpiderDetailActivity extends SanNongSpiderDetailActivity {

    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, DigitalBZSpiderDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * The response goes to the parent's callback, so it must have the same wrapped JSON shape that
     * the parent parses.
     */
    @Override
    protected void loadDetail(String id, NetWorkCallBack<String> callBack) {
        new DigitalBZDetailProtocol(this, callBack).load(id);
    }
}
