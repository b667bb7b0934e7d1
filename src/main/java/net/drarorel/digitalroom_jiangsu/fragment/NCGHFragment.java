/*
 * Reuses the parent list fragment and changes only the category key. After the parent builds the
 * view, a non-null "type" argument is put in front of qListText.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 分类资讯列表：参数 "TotalModelName"、"title"（小标题）与可选的 "type"（大标题），
 * 按 "type:title" 分类（无 type 时按 title）加载爬取的资讯，可下拉刷新、上拉加载更多
 */
public class NCGHFragment extends Dangzheng_buwangchuxinFragment {

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View view = super.initView(inflater, container, b);
        String type = getArguments().getString("type");
        if (type != null) {
            // Runs after super.initView, so it extends the value the parent set; when "type" is
            // absent the key is left unchanged.
            qListText = type + ":" + qListText;
        }
        return view;
    }
}
