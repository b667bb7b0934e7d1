/*
 * Lists question-and-answer entries in a ListView, each row showing the title plus a line with the
 * author and the browse count. addData replaces the rows when isFirstPage is true and appends
 * otherwise, and clear empties the list; both call notifyDataSetChanged. Rows are recycled through
 * a holder cached in each view's tag, so views are found only when a row is first inflated.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.QuestionAndAnswer;

/**
 * 问征调查
 */
public class QuestionAndAnswerAdapter extends BaseAdapter {

    private Activity mContext ;
    private LayoutInflater mInflater ;
    /**
     * Created empty, so the list has no rows until addData runs.
     */
    private List<QuestionAndAnswer> mList;

    public QuestionAndAnswerAdapter(Activity context){
        mContext = context ;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * A first page replaces the old rows and later pages are appended, so pages of 20 and 20 give
     * 40 rows.
     */
    public void addData(List<QuestionAndAnswer> questionAndAnswers , boolean isFirstPage){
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

        // Inflation and view lookup happen only when no view can be recycled; otherwise the holder
        // comes back from the tag.
        if(convertView == null){

            holder = new ViewHold();

            convertView = mInflater.inflate(R.layout.item_question_and_answer,parent,false);

            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_browse = convertView.findViewById(R.id.tv_browse);

            convertView.setTag(holder);

        }else{
            holder = (ViewHold) convertView.getTag();
        }

        QuestionAndAnswer questionAndAnswer = mList.get(position);

        holder.tv_title.setText(questionAndAnswer.getTitle());
        // For an author "A" with 7 views this reads 作者：A 浏览量：7.
        holder.tv_browse.setText("作者："+questionAndAnswer.getAuthor()+" 浏览量："+questionAndAnswer.getBrowseCount());

        return convertView;
    }

    class ViewHold{
        TextView tv_title;
        TextView tv_browse;
    }
}
