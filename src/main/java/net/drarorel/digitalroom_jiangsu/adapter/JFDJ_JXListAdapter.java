/*
 * Shows the prizes that can be redeemed in the points exchange. Each row has a stock progress bar,
 * a quantity stepper and an exchange button. remainScore, set through setRemainScore, is the
 * user's point balance, and the exchange check compares against it. Pressing exchange checks the
 * count, the stock and the points locally, then sends PostDjValidateApiProtocol with the user
 * name, prize id and count. An empty response opens JFDJ_dhSureDialog to confirm; any other
 * response text is shown as a toast.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.JFDJ_jiangxiangBean;
import net.drarorel.digitalroom_jiangsu.protocol.PostDjValidateApiProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.JFDJ_dhSureDialog;

import okhttp3.Call;

/**
 * @类说明：积分兑换奖项列表的item适配器
 */
public class JFDJ_JXListAdapter extends BaseAdapter {
    class ViewHold {

        ImageView iv_jfdjjxcover;//封面
        TextView tv_jxname;//奖项名称
        ProgressBar progress;//进度条
        TextView tv_jxjf;//单个奖项需要总分

        TextView tv_jxyd;//已领取多少
        TextView tv_jxsy;//多少剩余

        TextView tv_addlevel;//+按钮
        EditText et_dhcount;//兑换数量
        TextView tv_reducelevel;//-按钮

        TextView tv_jxdhnow;//立即兑换按钮

    }
    /**
     * Holds the most recent confirmation dialog; each successful validation replaces it with a new
     * one.
     */
    private JFDJ_dhSureDialog jfdj_dhSureDialog;
    private LayoutInflater inflater = null;
    private List<JFDJ_jiangxiangBean> data;
    /**
     * The field can also be written directly, but only setRemainScore refreshes the rows.
     */
    public int remainScore = 0;//用户剩余积分

    private Context cxt;

    public JFDJ_JXListAdapter(Context cxt) {
        inflater = LayoutInflater.from(cxt);
        this.cxt = cxt;
        data = new ArrayList<JFDJ_jiangxiangBean>();
    }

    public void addData(List<JFDJ_jiangxiangBean> list, boolean clearBeforeAdd) {
        if (clearBeforeAdd) {
            data.clear();
        }
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The exchange listeners read remainScore when clicked, so the new balance applies to the next
     * exchange. The refresh also rebinds visible rows, which resets every count field to 1.
     */
    public void setRemainScore(int score) {
        this.remainScore = score;
        notifyDataSetChanged();
    }
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Empty text, non-numeric text and numbers too large for int all give 0, and every caller
     * treats 0 as fewer than one item.
     */
    private int parseCount(EditText et) {
        try {
            return Integer.parseInt(et.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold holder;
        if (convertView == null) {
            holder = new ViewHold();
            // With a null parent, the layout params on the XML root are not applied to the row.
            convertView = inflater.inflate(R.layout.item_jfdjjx, null);
            holder.iv_jfdjjxcover = (ImageView) convertView.findViewById(R.id.iv_jfdjjxcover);
            holder.tv_jxname = (TextView) convertView.findViewById(R.id.tv_jxname);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            holder.tv_jxjf = (TextView) convertView.findViewById(R.id.tv_jxjf);
            holder.tv_jxyd = (TextView) convertView.findViewById(R.id.tv_jxyd);
            holder.tv_jxsy = (TextView) convertView.findViewById(R.id.tv_jxsy);
            holder.tv_addlevel = convertView.findViewById(R.id.tv_addlevel);
            holder.et_dhcount = convertView.findViewById(R.id.et_dhcount);
            holder.tv_reducelevel = convertView.findViewById(R.id.tv_reducelevel);
            holder.tv_jxdhnow = convertView.findViewById(R.id.tv_jxdhnow);

            convertView.setTag(holder);
        } else {
            holder = (ViewHold) convertView.getTag();
        }
        // Declared final so the click listeners created below keep this row's bean.
        final JFDJ_jiangxiangBean jiangxiangBean = data.get(position);

        // The prize's image path is appended to a fixed base address to form the cover image
        // address.
        MyImageLoader.getInstance().displayImage("https://images.example" + jiangxiangBean.getJp_titleimage(), holder.iv_jfdjjxcover);//封面
        // The bar's maximum is the total stock and its progress is the amount already exchanged,
        // so the filled part is the share already taken.
        holder.progress.setMax(jiangxiangBean.getJp_totalnum());
        holder.progress.setProgress(jiangxiangBean.getJp_dhnum());
        holder.tv_jxname.setText(jiangxiangBean.getJp_name());//名称
        holder.tv_jxjf.setText(jiangxiangBean.getJp_score() + "积分");
        holder.tv_jxyd.setText(jiangxiangBean.getJp_dhnum() + "已兑换");
        // Example: total 50 with 46 exchanged gives remainnum 4. The click handlers below keep
        // this value from bind time, so later stock changes are seen only after the next bind.
        final int remainnum = jiangxiangBean.getJp_totalnum()-jiangxiangBean.getJp_dhnum();
        //剩余比例低于10%时显示为红色
        if(jiangxiangBean.getJp_totalnum() == 0 || (remainnum*100/jiangxiangBean.getJp_totalnum()) < 10) {
            // Reached when the total is 0, where the first test short-circuits so the division
            // never runs, or when the remaining share is under 10%: 4*100/50 = 8. Integer division
            // truncates, so 5 of 50 gives exactly 10 and takes the green branch.
            holder.tv_jxjf.setTextColor(cxt.getResources().getColor(R.color.red_ff));
            holder.tv_jxdhnow.setBackgroundResource(R.drawable.btn_border_gradient_red);

            Drawable drawable = cxt.getResources().getDrawable(R.drawable.progressbar_bg_red);
            holder.progress.setProgressDrawable(drawable);
        } else {
            // Both branches set the text colour, the button background and the bar drawable, so a
            // recycled row never keeps the other branch's look.
            holder.tv_jxjf.setTextColor(cxt.getResources().getColor(R.color.home_title));
            holder.tv_jxdhnow.setBackgroundResource(R.drawable.btn_border_gradient_green);

            Drawable drawable = cxt.getResources().getDrawable(R.drawable.progressbar_bg);
            holder.progress.setProgressDrawable(drawable);
        }
        holder.tv_jxsy.setText(remainnum + "剩余数");
        // The count is reset on every bind, so a number typed into a row is lost when that row
        // scrolls away or the list refreshes.
        holder.et_dhcount.setText("1");
        // final copy of the holder for the listeners below. Every listener is replaced on each
        // bind, so a recycled row never keeps listeners tied to its old position.
        final ViewHold hold = holder;
        holder.tv_addlevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A count field without an integer counts as 0. There is no upper limit here; stock
                // and points are checked only when exchanging.
                int val = parseCount(hold.et_dhcount);
                val++;
                hold.et_dhcount.setText(""+val);
            }
        });
        holder.tv_reducelevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int val = parseCount(hold.et_dhcount);
                // Decrements only while the value is above 1; at 1, or at 0 for unreadable text, a
                // toast is shown instead.
                if(val > 1) {
                    val--;
                    hold.et_dhcount.setText(""+val);
                } else {
                    ToastUtil.showMessage("至少兑换一件物品哦");
                }
            }
        });
        //立即兑换点击事件
        holder.tv_jxdhnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is checked first, then stock, then points. Example: score 200 and count 3 give
                // needScore 600; with remainScore 500 the points toast appears. The validation
                // request goes out only when all checks pass.
                final int curcount = parseCount(hold.et_dhcount);
                int needScore = jiangxiangBean.getJp_score()*curcount;
                if(curcount < 1) {
                    ToastUtil.showMessage("至少兑换一件物品哦");
                } else if(curcount > remainnum) {
                    ToastUtil.showMessage("所剩物品不足");
                } else if (needScore > remainScore) {
                    ToastUtil.showMessage("您所剩积分不足");
                }  else {
                    //发出验证请求
                    String userid = UserDao.getInstance().getHeNanUser().getUserName();
                    PostDjValidateApiProtocol postDjValidateApiProtocol = new PostDjValidateApiProtocol(cxt, new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {

                        }

                        @Override
                        public void onResponse(String s, int i) {
                            // An empty response string means validation passed; any other string
                            // is the server's message and is shown as it is.
                            if(s.equals("")) {
                                //弹出dialog
                                jfdj_dhSureDialog = new JFDJ_dhSureDialog(cxt, jiangxiangBean, curcount);
                                // Non-cancelable, so the back key and taps outside the dialog do
                                // not close it.
                                jfdj_dhSureDialog.setCancelable(false);
                                jfdj_dhSureDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置窗口背景透明
                                jfdj_dhSureDialog.show();
                            } else {
                                ToastUtil.showMessage(s);
                            }
                        }
                    });
                    // The prize id and the count are sent as strings.
                    postDjValidateApiProtocol.load(userid, jiangxiangBean.getJp_id() + "" , curcount+"");
                }
            }
        });
        return convertView;
    }

}
