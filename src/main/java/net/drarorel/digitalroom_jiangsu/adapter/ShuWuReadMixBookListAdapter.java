/*
 * Shows one mixed list whose rows can hold three kinds of book, each drawn with a cover image and
 * a title in the same row layout. Each ShuWuModel_BookMixSingleBean carries an isDigital code, and
 * getView uses it to choose how to cast and render that row's datas. Rows are loaded through
 * addData or removed through clear. Two counters are kept for callers through their getters and
 * setters.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.DigitalBookBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuModel_BookMixSingleBean;
import net.drarorel.digitalroom_jiangsu.model.ShuWuReadBookBean;
import net.drarorel.digitalroom_jiangsu.model.TeachBook;

public class ShuWuReadMixBookListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ShuWuModel_BookMixSingleBean> mList;
    private int digital_num;//数字图书数
    private int digital_num1;

    public ShuWuReadMixBookListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }
    public void addData(List<ShuWuModel_BookMixSingleBean> datas, boolean isFirst){
        if(isFirst){
            mList.clear();
        }
        mList.addAll(datas);
        notifyDataSetChanged();
    }
    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }

    public int getDigital_num() {
        return digital_num;
    }

    public void setDigital_num(int digital_num) {
        this.digital_num = digital_num;
    }

    public int getDigital_num1() {
        return digital_num1;
    }

    public void setDigital_num1(int digital_num1) {
        this.digital_num1 = digital_num1;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        // Views are inflated and cached only when no recycled row is given; the title text view
        // comes from the layout id tv_swrbtitle.
        if(convertView == null){
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_shuwureaddigitalbook,parent,false);
            viewHold.iv_cover = (ImageView)convertView.findViewById(R.id.iv_cover);
            viewHold.tv_content = (TextView)convertView.findViewById(R.id.tv_swrbtitle);
            convertView.setTag(viewHold);
        }else{
            viewHold = (ViewHold)convertView.getTag();
        }
        // Code 0 means datas is a DigitalBookBean and code 1 a ShuWuReadBookBean; both names go
        // through Html.fromHtml, so markup in them is rendered as styled text. Any other code is
        // treated as a TeachBook. A datas object whose type does not match its code throws
        // ClassCastException at the cast.
        if (mList.get(position).isDigital()==0){
            DigitalBookBean bean = (DigitalBookBean) mList.get(position).getDatas();
            MyImageLoader.getInstance().displayImage(bean.getCover(),viewHold.iv_cover);
            // The flag-taking fromHtml exists from API 24 (N); older devices fall back to the
            // single-argument form, which FROM_HTML_MODE_LEGACY matches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHold.tv_content.setText(Html.fromHtml(bean.getBookName(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHold.tv_content.setText(Html.fromHtml(bean.getBookName()));
            }
        }else if (mList.get(position).isDigital()==1){
            ShuWuReadBookBean bean = (ShuWuReadBookBean) mList.get(position).getDatas();
            MyImageLoader.getInstance().displayImage(bean.getCover(),viewHold.iv_cover);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHold.tv_content.setText(Html.fromHtml(bean.getTitle(),Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHold.tv_content.setText(Html.fromHtml(bean.getTitle()));
            }
        }else{
            // getImg is appended to a fixed download address to form the image URL, and the title
            // is set as plain text without HTML parsing.
            TeachBook bean = (TeachBook) mList.get(position).getDatas();
            MyImageLoader.getInstance().displayImage("http://images.example/filedownload/"+bean.getImg(),viewHold.iv_cover);
            viewHold.tv_content.setText(bean.getTitle());
        }

        return convertView;
    }

    private class ViewHold{
        ImageView iv_cover;
        TextView tv_content;
    }
}
