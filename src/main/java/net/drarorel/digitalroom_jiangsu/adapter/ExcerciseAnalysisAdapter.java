/*
 * Feeds a list of quiz review rows, one for each DatiResultQuesBean in an internal list that
 * addData replaces or extends and clear empties, with every change followed by
 * notifyDataSetChanged so the list rebinds. getView reuses recycled rows through a ViewHold kept
 * in the view tag and numbers the question. It turns stored answer codes into display text. It
 * colours the end of the user's answer grey on a match and orange on a miss, and tints the
 * analysis line the same way. Section headings and numbering depend only on position: one heading
 * on row 0, another on row 9, and numbering starts again at row 10.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.DatiResultQuesBean;

/**
 * 答题错题分析
 */
public class ExcerciseAnalysisAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity mContext;
    /**
     * The adapter owns this list; addData copies the caller's element references into it, so later
     * edits to the caller's list are not shown until addData is called again.
     */
    private List<DatiResultQuesBean> mList;

    public ExcerciseAnalysisAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * 下拉刷新或下拉加载数据
     */
    public void addData(List<DatiResultQuesBean> data, boolean isRefresh) {
        // A refresh replaces all current rows; otherwise the new page is appended after the rows
        // already shown.
        if (isRefresh) {
            mList.clear();
        }

        mList.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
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
        // Ids are just the row positions, so after a refresh the same id can refer to a different
        // question.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        // The layout is inflated and the six TextViews are looked up only for a brand-new row; a
        // recycled row gets its holder back from the tag.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_excerciseanalysis, parent, false);
            hold.tv_etitle = (TextView) convertView.findViewById(R.id.tv_etitle);
            hold.tv_myanswer = (TextView) convertView.findViewById(R.id.tv_myanswer);
            hold.tv_correctanswer = (TextView) convertView.findViewById(R.id.tv_correctanswer);
            hold.tv_answeranalysis = (TextView) convertView.findViewById(R.id.tv_answeranalysis);
            hold.tv_line = (TextView) convertView.findViewById(R.id.tv_line);

            hold.tv_line1 = (TextView) convertView.findViewById(R.id.tv_line1);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }






        DatiResultQuesBean bean = mList.get(position);

        // Positions 0 to 9 are numbered 1 to 10 and later rows count again from 1. For example,
        // position 9 shows "10." and position 10 shows "1.".
        if (position > 9) {
            hold.tv_etitle.setText((position-9) + ". " + bean.getQuestion());
        }else {
            hold.tv_etitle.setText((position+1) + ". " + bean.getQuestion());
        }

        // This first sets the raw stored answer. For types other than "1" the text is overwritten
        // below with a mark.
        hold.tv_myanswer.setText("您的答案：" + bean.getAnswer5());
        String correctAnswer;
        String myownanswer;
        myownanswer = bean.getAnswer5();
        correctAnswer = bean.getCorrectAnswer();

       // The first heading appears only on row 0, as a 100 px tall orange-text block with 5 px
       // margins.
       if (position==0){
            hold.tv_line1.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,100);
            lp.setMargins(5, 5, 5, 5);
            hold.tv_line1.setLayoutParams(lp);
            hold.tv_line1.setText("判断题（共10题）");
            hold.tv_line1.setTextColor(Color.parseColor("#ff6633"));
        }else {
            // It must be hidden explicitly because a recycled row 0 view can be reused for any
            // other position.
            hold.tv_line1.setVisibility(View.GONE);
        }

        // Row 9 gets the second heading in its tv_line, 100 px tall on a light background.
        if (position==9){
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,100);
            lp.setMargins(5, 5, 5, 5);
            hold.tv_line.setLayoutParams(lp);
            hold.tv_line.setText("单选题（共20题）");
            hold.tv_line.setBackgroundColor(Color.parseColor("#F7F7F7"));
            hold.tv_line.setTextColor(Color.parseColor("#ff6633"));
        }else {
            // Every other row resets tv_line to a 5 px grey divider with 40 px above and below and
            // no text. Without this reset, a recycled row 9 view would carry the heading into
            // other rows.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,5);
            lp.setMargins(0, 40, 0, 40);
            hold.tv_line.setLayoutParams(lp);
            hold.tv_line.setBackgroundColor(Color.parseColor("#C8C7CC"));
            hold.tv_line.setText("");
        }



        // This holds the letter form of the correct choice for type "1" questions. It stays empty
        // for codes outside 1 to 4.
        String correctanswer = "";
        // Type "1" stores the correct choice as a code from 1 to 4 that is shown as A to D. For
        // example, code "3" prints 正确答案：C and sets correctanswer to "C".
        if (bean.getType().equals("1")) {
            if (correctAnswer.equals("1")) {
                hold.tv_correctanswer.setText("正确答案：A");
                correctanswer = "A";
            } else if (correctAnswer.equals("2")) {
                hold.tv_correctanswer.setText("正确答案：B");
                correctanswer = "B";
            } else if (correctAnswer.equals("3")) {
                hold.tv_correctanswer.setText("正确答案：C");
                correctanswer = "C";
            } else if (correctAnswer.equals("4")) {
                hold.tv_correctanswer.setText("正确答案：D");
                correctanswer = "D";
            } else {
                hold.tv_correctanswer.setText("正确答案：");
            }
        } else {
            // Other types are shown as judgments. A stored "T" becomes √, "未选" is kept as text,
            // and any other value becomes ×. The correct answer is √ only for "T" and × otherwise.
            if (myownanswer.equals("T")) {
                hold.tv_myanswer.setText( "您的答案：√");
            } else {
                if (myownanswer.equals("未选")) {
                    hold.tv_myanswer.setText( "您的答案：未选");
                } else {
                    hold.tv_myanswer.setText( "您的答案：×");
                }
            }
            if (correctAnswer.equals("T")) {
                hold.tv_correctanswer.setText("正确答案：√");
            } else {
                hold.tv_correctanswer.setText("正确答案：×");
            }
        }

        // The text that was just set is read back so the span offsets fit exactly what the row
        // shows.
        String str = hold.tv_myanswer.getText().toString();
        SpannableStringBuilder style=new SpannableStringBuilder(str);
        ForegroundColorSpan orangeSpan=new ForegroundColorSpan(Color.parseColor("#ff6633"));
        ForegroundColorSpan greySpan=new ForegroundColorSpan(Color.parseColor("#7F7F7F"));
        // For type "1" the letter is compared with the raw answer. With correctanswer "B" and
        // answer "B", the last character turns grey. With answer "C", "您的答案：C" has its last
        // character turned orange.
        if (bean.getType().equals("1")) {
            if (correctanswer.equals(bean.getAnswer5())) {
                style.setSpan(greySpan,str.length()-1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hold.tv_answeranalysis.setTextColor(Color.parseColor("#7F7F7F"));
            } else {
                // "未选" is two characters long, so the span starts at length - 2 to colour the
                // whole word.
                if (bean.getAnswer5().equals("未选")) {
                    style.setSpan(orangeSpan, str.length()-2, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hold.tv_answeranalysis.setTextColor(Color.parseColor("#ff6633"));
                } else {
                    style.setSpan(orangeSpan, str.length()-1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hold.tv_answeranalysis.setTextColor(Color.parseColor("#ff6633"));
                }

            }
        } else {
            // Here the raw codes are compared directly. For example, correct "T" and answer "T"
            // colour the trailing √ grey.
            if (correctAnswer.equals(bean.getAnswer5())) {
                style.setSpan(greySpan,str.length()-1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                hold.tv_answeranalysis.setTextColor(Color.parseColor("#7F7F7F"));
            } else {
                if (bean.getAnswer5().equals("未选")) {
                    style.setSpan(orangeSpan, str.length()-2, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hold.tv_answeranalysis.setTextColor(Color.parseColor("#ff6633"));
                } else {
                    style.setSpan(orangeSpan, str.length()-1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hold.tv_answeranalysis.setTextColor(Color.parseColor("#ff6633"));
                }
            }
        }
        hold.tv_myanswer.setText(style);
        // A null or empty analysis is shown as 无, so the line always has content.
        if (bean.getAnswerParsing() != null && !bean.getAnswerParsing().equals("")) {
            hold.tv_answeranalysis.setText("【答案解析】：" + bean.getAnswerParsing());
        } else {
            hold.tv_answeranalysis.setText("【答案解析】：" + "无");
        }
        return convertView;
    }

    /**
     * The holder caches the row's view lookups so that recycled rows skip findViewById.
     */
    class ViewHold {
        TextView tv_etitle, tv_myanswer, tv_correctanswer, tv_answeranalysis, tv_line,tv_line1;
    }
}
