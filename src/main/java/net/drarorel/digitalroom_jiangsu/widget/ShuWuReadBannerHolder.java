/*
 * Banner page holder shared by several carousels. createView inflates a red card and keeps its
 * cover, title and text views in fields. UpdateUI then fills them from the three strings that the
 * subclass's getTexts returns for the item. createView must run before UpdateUI, because the
 * fields are set only there.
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

/**
 * 书屋各栏目的轮播页：红色卡片上显示封面、标题和一行说明（同 ShuWuDigitalBookViewHolder），
 * 子类只给出各自资源的 {封面地址, 标题, 说明}。
 */
public abstract class ShuWuReadBannerHolder<T> implements Holder<T> {
    private ImageView iv_cover;
    private TextView tv_title;
    private TextView tv_content;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_shuwureadbanner, null);
        CardView cv_cardview = view.findViewById(R.id.cv_cardview);
        iv_cover = view.findViewById(R.id.iv_cover);
        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        cv_cardview.setCardBackgroundColor(Color.parseColor("#D35050"));
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, T data) {
        // Entries 0 to 2 are read, so getTexts must return at least three: the image address, then
        // two text lines.
        String[] texts = getTexts(data);
        MyImageLoader.getInstance().displayImage(texts[0], iv_cover);
        tv_title.setText(texts[1]);
        tv_content.setText(texts[2]);
    }

    /** 封面地址、标题、说明 */
    protected abstract String[] getTexts(T data);
}
