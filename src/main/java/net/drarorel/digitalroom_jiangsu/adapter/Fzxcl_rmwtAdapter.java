/*
 * Shows popular questions in simple one-line rows, with each row showing the bean's title instead
 * of its toString text.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.model.Fzxc_RMWTBean;

/**
 * 热门问题列表：每行显示一个问题标题
 */
public class Fzxcl_rmwtAdapter extends ArrayAdapter<Fzxc_RMWTBean> {

    public Fzxcl_rmwtAdapter(Activity context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    /**
     * 替换当前全部数据
     */
    public void addData(List<Fzxc_RMWTBean> list) {
        // Replaces the whole contents, and a null list makes addAll throw.
        clear();
        addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView inflates or recycles simple_list_item_1, whose root is a TextView, which
        // makes this cast valid. The title then overwrites the text that super set.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getTitle());
        return view;
    }
}
