/*
 * Shows a book's title with its description, the author text and the publisher with ISBN. The
 * views are found in initView, and changeText fills them from a ShuWuDigitalBookBean, so it must
 * be called only after the view has been created.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.model.ShuWuDigitalBookBean;

/**
 * 内容简介
 */
public class ShuWuDigitalInfoFragment extends AppBaseFragment {

    private View mView;
    private TextView tv_authordesctription;
    private TextView tv_desctription;
    private TextView tv_banquan;

    public ShuWuDigitalInfoFragment() {
    }

    @Override
    protected void init() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_shuwudigitalinfo,
                container, false);
        tv_authordesctription = (TextView) mView.findViewById(R.id.tv_authordesctription);
        tv_desctription = (TextView) mView.findViewById(R.id.tv_desctription);
        tv_banquan = (TextView) mView.findViewById(R.id.tv_banquan);

        // The author text scrolls inside its own view.
        tv_authordesctription.setMovementMethod(ScrollingMovementMethod.getInstance());

        return mView;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * 更换文本
     *
     * @param shuWuDigitalBookBean
     */
    public void changeText(ShuWuDigitalBookBean shuWuDigitalBookBean) {
        // From API 24 the two-argument Html.fromHtml with FROM_HTML_MODE_LEGACY is used; older
        // systems only have the one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            // The title and content are joined into one string and rendered as HTML. The author is
            // rendered the same way into its own view.
            tv_desctription.setText(Html.fromHtml(shuWuDigitalBookBean.getTitle() + "\n  " + shuWuDigitalBookBean.getContent(),Html.FROM_HTML_MODE_LEGACY));
            tv_authordesctription.setText(Html.fromHtml(shuWuDigitalBookBean.getAuthor(),Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv_desctription.setText(Html.fromHtml(shuWuDigitalBookBean.getTitle() + "\n  " + shuWuDigitalBookBean.getContent()));
            tv_authordesctription.setText(Html.fromHtml(shuWuDigitalBookBean.getAuthor()));
        }

        // The publisher line is plain text, so the "\n" is a real line break before the "ISBN:"
        // line.
        tv_banquan.setText(shuWuDigitalBookBean.getPublisher() + "\n" + "ISBN:" + shuWuDigitalBookBean.getISBN());
    }

}
