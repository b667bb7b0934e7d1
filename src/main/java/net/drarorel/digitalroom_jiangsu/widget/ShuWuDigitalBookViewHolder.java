/*
 * Builds one banner page for a ConvenientBanner Holder of DigitalBookBean. createView inflates the
 * card layout and caches its child views in fields, and UpdateUI then writes the cover, title and
 * author into those cached views. createView must run first on the same instance, because UpdateUI
 * relies on the fields it sets.
 */
package net.drarorel.digitalroom_jiangsu.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.DigitalBookBean;

public class ShuWuDigitalBookViewHolder implements Holder<DigitalBookBean> {
    private View view;
    private CardView cv_cardview;
    private ImageView iv_cover;
    private TextView tv_title;
    private TextView tv_content;

    @Override
    public View createView(Context context) {
        // Inflating with no parent ignores the root's layout params; the banner attaches the
        // returned view itself.
        view = LayoutInflater.from(context).inflate(R.layout.layout_shuwureadbanner, null);
        cv_cardview= view.findViewById(R.id.cv_cardview);
        iv_cover = view.findViewById(R.id.iv_cover);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        // The card colour is fixed and does not depend on the bound book.
        cv_cardview.setCardBackgroundColor(Color.parseColor("#D35050"));
        return view;
    }

    @Override
    public void UpdateUI(Context context, final int position, final DigitalBookBean data) {
        //数据加载
        MyImageLoader.getInstance().displayImage(data.getCover(), iv_cover);
        // The book name is parsed as HTML, so markup in it is rendered as styled text. From API 24
        // the flagged overload is used, and older devices fall back to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_title.setText(Html.fromHtml(data.getBookName(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv_title.setText(Html.fromHtml(data.getBookName()));
        }

        // The author is set as plain text, without HTML parsing.
        tv_content.setText(data.getAuthor());
    }

}
