/*
 * Lists a test attempt question by question, one MuClassTestBean per row, with a numbered title,
 * options, the correct answer, the learner's answer and the analysis. It uses the same row layout
 * and binding steps as the homework log. addData replaces the list and redraws, and getView reuses
 * a ViewHold kept in the row's tag.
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
import net.drarorel.digitalroom_jiangsu.model.MuClassTestBean;

public class MukeTestlogAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<MuClassTestBean> mList =new ArrayList<>();
    public MukeTestlogAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces, never appends; list must be non-null.
     */
    public void addData(List<MuClassTestBean> list) {
        if(mList.size()>0){
            mList.clear();
        }
        mList.addAll(list);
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
        ViewHold viewHold;

        if (convertView == null) {
            viewHold = new ViewHold();
            // Uses the homework log's row layout, so the view ids match those used below.
            convertView = mInflater.inflate(R.layout.item_homeworklog, parent, false);
            viewHold.tv_quetitle = convertView.findViewById(R.id.tv_quetitle);
            viewHold.tv_options = convertView.findViewById(R.id.tv_options);
            viewHold.tv_collectans = convertView.findViewById(R.id.tv_collectans);
            viewHold.tv_yourans = convertView.findViewById(R.id.tv_yourans);
            viewHold.tv_anAsys = convertView.findViewById(R.id.tv_anAsys);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        // Titles are numbered from 1: position 2 with title "Q" shows "3.Q".
        viewHold.tv_quetitle.setText((position+1)+"."+mList.get(position).getTaskTitle());
        // Type "1" rows show no options; clearing the text keeps a recycled row from showing
        // another question's options. The type must be non-null.
        if (mList.get(position).getTaskType().equals("1")){
            viewHold.tv_options.setText("");
        }else {
            // Each "<br />"-separated option goes on its own line, with a newline after the last
            // one, so two options give two lines and a trailing newline.
            String[] split = mList.get(position).getTaskOption().split("<br />");
            String options="";
            for (int i =0;i<split.length;i++){options =options+split[i]+"\n";}
            viewHold.tv_options.setText(options);
        }

        // Answers are shown as given after fixed labels; for example, a correct option "B" shows
        // "正确答案：B".
        viewHold.tv_collectans.setText("正确答案："+mList.get(position).getTaskCorrectOption());
        viewHold.tv_yourans.setText("您的答案："+mList.get(position).getTaskYourAnswer());

        viewHold.tv_anAsys.setText(mList.get(position).getTaskAnswerAnalysis());
        return convertView;
    }
    class ViewHold {
        TextView tv_quetitle;
        TextView tv_options;
        TextView tv_collectans;
        TextView tv_yourans;
        TextView tv_anAsys;
    }
}
