/*
 * Shows question-and-answer entries in a ListView, optionally coloring a search keyword inside
 * each title. addData replaces the rows for a first page or appends later pages, and clear empties
 * them; both trigger a redraw. setKeyword only stores the keyword, which getView reads on each
 * bind. Each row also shows province, author and read count, and reveals a video icon only when
 * the entry has a video path.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.QABean;

/**
 * 问征调查
 */
public class QAAdapter extends BaseAdapter {

    private Activity mContext ;
    private LayoutInflater mInflater ;
    private List<QABean> mList;
    /**
     * Starts empty, which getView treats as no search, so titles are shown without highlighting.
     */
    private String keyword="";

    public QAAdapter(Activity context){
        mContext = context ;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * A first page replaces the old rows; later pages are appended, so pages of 20 and 5 give 25
     * rows.
     */
    public void addData(List<QABean> questionAndAnswers , boolean isFirstPage){
        if(isFirstPage){
            mList.clear();
        }

        mList.addAll(questionAndAnswers);
        notifyDataSetChanged();
    }

    public void clear(){
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * 搜索关键词
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * Triggers no redraw itself; rows pick up the new keyword the next time they are bound.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold holder = null ;

        if(convertView == null){

            holder = new ViewHold();

            convertView = mInflater.inflate(R.layout.item_question_and_answer,parent,false);

            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_browse = convertView.findViewById(R.id.tv_browse);
            holder.iv_vedio = convertView.findViewById(R.id.iv_vedio);
            convertView.setTag(holder);

        }else{
            holder = (ViewHold) convertView.getTag();
        }

        QABean questionAndAnswer = mList.get(position);
        // An empty keyword shows the plain title; any other keyword goes through matcherSearchText
        // with the search color.
        if (!keyword.equals("")) {
            holder.tv_title.setText(matcherSearchText(mContext.getResources().getColor(R.color.search_color), questionAndAnswer.getTitle(), keyword));
        } else {
            holder.tv_title.setText(questionAndAnswer.getTitle());
        }
        // The text is built as province, " | ", author, then a new line with 阅读量（n）, so a read
        // count of 12 ends in 阅读量（12）.
        holder.tv_browse.setText(questionAndAnswer.getProvince() + " | " + questionAndAnswer.getAuthor() + "\n阅读量（" + questionAndAnswer.getBrowse() + "）");
        // Visibility is set in both branches, so a recycled row that showed the video icon hides
        // it again when its new entry has a null or empty path.
        if (questionAndAnswer.getVideoPath() != null && !questionAndAnswer.getVideoPath().equals("")) {
            holder.iv_vedio.setVisibility(View.VISIBLE);
        }else{
            holder.iv_vedio.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Only the first match is colored: for text "abcabc" and keyword "bc", indexOf gives 1 and
     * characters 1 to 2 are colored, while the second "bc" stays plain.
     */
    public CharSequence matcherSearchText(int color, String text, String keyword) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        int indexOf = text.indexOf(keyword);
        // No match leaves the text uncolored. EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge of the span outside the color.
        if (indexOf != -1)
            spannableString.setSpan(new ForegroundColorSpan(color), indexOf, indexOf + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    class ViewHold{
        TextView tv_title;
        TextView tv_browse;
        ImageView iv_vedio;
    }
}
