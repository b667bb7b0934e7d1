/*
 * Shows paged course evaluations in a list, one row per EvaluatData, with the evaluator's avatar,
 * name, time, text and up to three tags. addData appends a page, or replaces everything when
 * isfirst is true, and clear empties the list. getView parses each evaluation's HTML and splits
 * the plain text on "•" into a body and tags. It uses a ViewHold cached in the row's tag so that
 * recycled rows skip the findViewById calls.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.EvaluatData;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.MyTagHandler;
import net.drarorel.digitalroom_jiangsu.widget.CircleImageView;

public class MukeEvaluateDataAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<EvaluatData> mList;

    public MukeEvaluateDataAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * When isfirst is true the adapter starts over with this page; when false the page is appended
     * after the rows already shown. list must be non-null.
     */
    public void addData(List<EvaluatData> list, boolean isfirst) {
        if (isfirst) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // On a row's first use, inflate it and cache its child views in a ViewHold stored as the
        // view's tag; later calls get the same holder back from recycled rows.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_mukeevaluatedata, parent, false);
            viewHold.iv_muke_eva = convertView.findViewById(R.id.iv_muke_eva);
            viewHold.tv_evauser = convertView.findViewById(R.id.tv_evauser);
            viewHold.tv_evatime = convertView.findViewById(R.id.tv_evatime);
            viewHold.tv_content = convertView.findViewById(R.id.tv_content);
            viewHold.ll_evacontent = convertView.findViewById(R.id.ll_evacontent);
            viewHold.tv_tag1 = convertView.findViewById(R.id.tv_tag1);
            viewHold.tv_tag2 = convertView.findViewById(R.id.tv_tag2);
            viewHold.tv_tag3 = convertView.findViewById(R.id.tv_tag3);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        EvaluatData data = mList.get(position);
        viewHold.tv_evauser.setText(data.getEvaluatorName());
        // Every "T" in the timestamp becomes a space, so a date and time joined by T display as
        // date, space, time.
        viewHold.tv_evatime.setText(data.getEvaluateTime().replace("T", " "));
        //解析HTML内容，按“•”拆分出正文和标签
        MyTagHandler myTagHandler = new MyTagHandler(mContext);
        Spanned charSequence = Html.fromHtml(data.getEvaluateContent(), null, myTagHandler);
        LogUtil.e("contenttxt:" + charSequence.toString());
        // The first piece is the body and each later piece is a tag. For "Great
        // course•Clear•Useful" the body is "Great course" and the tags are "Clear" and "Useful".
        // String.split drops trailing empty pieces, so "Great course•" yields one piece and no
        // tags.
        String[] split = charSequence.toString().split("•");
        if (split != null && split.length != 1) {
            // More than one piece means at least one tag, so the tag row is shown.
            viewHold.ll_evacontent.setVisibility(View.VISIBLE);
            viewHold.tv_content.setVisibility(View.VISIBLE);
            int length = split.length;
            viewHold.tv_content.setText(split[0]);
            if (length == 2) {
                viewHold.tv_content.setText(split[0]);
                viewHold.tv_tag1.setBackgroundResource(R.drawable.tv_yellow_border);
                viewHold.tv_tag1.setText(split[1]);
                // Unused tag views are wiped of text and background because a recycled row may
                // still show tags from an earlier evaluation.
                viewHold.tv_tag2.setBackgroundResource(0);
                viewHold.tv_tag2.setText("");
                viewHold.tv_tag3.setBackgroundResource(0);
                viewHold.tv_tag3.setText("");
            } else if (length == 3) {
                viewHold.tv_content.setText(split[0]);
                viewHold.tv_tag1.setBackgroundResource(R.drawable.tv_yellow_border);
                viewHold.tv_tag1.setText(split[1]);
                viewHold.tv_tag2.setBackgroundResource(R.drawable.tv_yellow_border);
                viewHold.tv_tag2.setText(split[2]);
                viewHold.tv_tag3.setBackgroundResource(0);
                viewHold.tv_tag3.setText("");
            } else if (length >= 4) {
                viewHold.tv_content.setText(split[0]);
                viewHold.tv_tag1.setBackgroundResource(R.drawable.tv_yellow_border);
                viewHold.tv_tag1.setText(split[1]);
                viewHold.tv_tag2.setBackgroundResource(R.drawable.tv_yellow_border);
                viewHold.tv_tag2.setText(split[2]);
                viewHold.tv_tag3.setBackgroundResource(R.drawable.tv_yellow_border);
                viewHold.tv_tag3.setText(split[3]);
            }
        } else {
            // One piece means there are no tags: the tag row is hidden and the whole text becomes
            // the body.
            viewHold.ll_evacontent.setVisibility(View.GONE);
            viewHold.tv_content.setVisibility(View.VISIBLE);
            viewHold.tv_content.setText(split[0]);
        }
        // The avatar is requested on every bind, using the current row's evaluator URL, so a
        // recycled row is pointed at the right picture.
        MyImageLoader.getInstance().displayImage(data.getEvaluatorUrl(), viewHold.iv_muke_eva);
        return convertView;
    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    class ViewHold {
        CircleImageView iv_muke_eva;
        TextView tv_evauser;
        TextView tv_evatime;
        TextView tv_content;
        LinearLayout ll_evacontent;
        TextView tv_tag1;
        TextView tv_tag2;
        TextView tv_tag3;
    }
}
