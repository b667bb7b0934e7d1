/*
 * Builds one banner page for a ConvenientBanner Holder of ListenBookBean, using the same card
 * layout and colour as the digital-book holder. createView caches the child views, which UpdateUI
 * then fills, so createView must run first on the same instance.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.ListenBookBean;

public class ShuWuListenBookViewHolder implements Holder<ListenBookBean> {
    private View view;
    private CardView cv_cardview;
    private ImageView iv_cover;
    private TextView tv_title;
    private TextView tv_content;

    @Override
    public View createView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_shuwureadbanner, null);
        cv_cardview= view.findViewById(R.id.cv_cardview);
        iv_cover = view.findViewById(R.id.iv_cover);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        cv_cardview.setCardBackgroundColor(Color.parseColor("#D35050"));
        return view;
    }

    @Override
    public void UpdateUI(Context context, final int position, final ListenBookBean data) {
        //数据加载
        if(data.getRemark().equals("local")){
            // A remark of exactly "local" marks the cover as a path on the app's own site, so the
            // fixed host prefix is prepended. For example, a cover of /img/a.jpg is loaded from
            // that host followed by /img/a.jpg. Any other remark uses the cover as given. equals
            // is called on the remark, so it must not be null.
            MyImageLoader.getInstance().displayImage("https://reading.example"+data.getCover(), iv_cover);
        } else {
            MyImageLoader.getInstance().displayImage(data.getCover(), iv_cover);
        }

         // Unlike the digital-book holder, the title is shown as plain text and not parsed as
         // HTML.
         tv_title.setText(data.getBookName());
        tv_content.setText(data.getAuthor());
    }

}
