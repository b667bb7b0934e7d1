/*
 * A sort or filter popup built on one RadioGroup of four buttons whose labels, visibility and
 * reported values depend on the flag passed in. initView relabels or hides buttons by flag.
 * onCheckedChanged maps the checked button and the same flag to a rule string and passes it to the
 * listener on every check change. setmiss clears the group's check so the popup can be reset
 * between uses.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.drarorel.digitalroom_jiangsu.R;

public class OrderPopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener{

    private Activity mContext;

    private OnOrderSelectListener mListener;

    /**
     * Kept as a field so setmiss can clear the check after the view has been built.
     */
    RadioGroup orderGroup;

    private String mNowOrderRule = "";

    private int mFlag;

    /**
     * RadioGroup.clearCheck reports a change with id -1; no case below matches it, so the listener
     * receives mNowOrderRule unchanged.
     */
    public void setmiss()
    {
        if (null != orderGroup)
        {
            orderGroup.clearCheck();
        }
    }

    public OrderPopupWindow(Activity context, int viewWidth, int flag, OnOrderSelectListener listener) {
        mContext = context;
        mFlag = flag;
        mListener = listener;
        initView(viewWidth);
    }

    private void initView(int viewWidth) {
        View view = View.inflate(mContext, R.layout.popupwindow_select_order, null);
        orderGroup = view.findViewById(R.id.rg_order);
        orderGroup.setOnCheckedChangeListener(this);
        RadioButton replayCountButton = view.findViewById(R.id.bar_replay_count);
        RadioButton publishDateButton = view.findViewById(R.id.bar_publish_date);
        RadioButton browseCountButton = view.findViewById(R.id.bar_browse_count);
        RadioButton prizeCountButton = view.findViewById(R.id.bar_prize_count);
        // Flags outside 1 to 8 leave the layout's default labels and visibility. Flags 1 and 3 to
        // 6 hide the first button and its divider; flags 7 and 8 show it together with the fourth
        // button.
        if (mFlag == 1) {
            replayCountButton.setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.GONE);
        } else if(mFlag == 2){
            replayCountButton.setText(R.string.praise_count_order);
        }else if(mFlag == 3){
            replayCountButton.setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.GONE);
            publishDateButton.setText(R.string.name_first_word_order);
            browseCountButton.setText(R.string.adoption_rate_count_order);
        }else if(mFlag == 4){
            replayCountButton.setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.GONE);
            publishDateButton.setText(R.string.name_first_word_order);
            browseCountButton.setText(R.string.numerical_order_order);
        }else if(mFlag == 5){
            replayCountButton.setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.GONE);
            publishDateButton.setText(R.string.guidance_time_order);
            browseCountButton.setText(R.string.name_first_word_order);
        }else if(mFlag == 6){
            replayCountButton.setVisibility(View.GONE);
            view.findViewById(R.id.divider).setVisibility(View.GONE);
            publishDateButton.setText("所有");
            browseCountButton.setText("已报名/购买");
        }else if (mFlag == 7) {
            replayCountButton.setVisibility(View.VISIBLE);
            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            replayCountButton.setText("按时间");
            publishDateButton.setText("按阅读量");
            browseCountButton.setText("按收藏量");
            prizeCountButton.setVisibility(View.VISIBLE);
            prizeCountButton.setText("按价格↓");
        } else if (mFlag == 8) {
            replayCountButton.setVisibility(View.VISIBLE);
            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            publishDateButton.setText("全部");
            browseCountButton.setText("国家级");
            replayCountButton.setText("省市级");
            prizeCountButton.setVisibility(View.VISIBLE);
            prizeCountButton.setText("用户上传");
        }

        setContentView(view);
        setWidth(viewWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The same button yields different rules by flag: the browse-count button gives "rate"
        // with flag 3, but with flag 4 it falls to the default "BrowseCount", because flag 4 has
        // no case of its own in that branch.
        switch (checkedId) {
            case R.id.bar_replay_count:
                if (mFlag == 2) {
                    mNowOrderRule = "DianZan";
                } else if (mFlag == 7) {
                    mNowOrderRule = "date";
                } else if (mFlag == 8) {
                    // With flag 8 the first, third and fourth buttons report "2", "1" and "3"
                    // instead of the sort names the other flags use.
                    mNowOrderRule = "2";
                } else {
                    mNowOrderRule = "ReplayCount";
                }
                break;
            case R.id.bar_publish_date:
                // Flags 3 and 4 share this rule even though they differ on the browse-count
                // button.
                if (mFlag == 3 || mFlag == 4) {
                    mNowOrderRule = "ZiMu";
                } else if (mFlag == 5) {
                    mNowOrderRule = "zdTime";
                }else if (mFlag == 6) {
                    mNowOrderRule = "all";
                }else if (mFlag == 7) {
                    mNowOrderRule = "read";
                } else if (mFlag == 8) {
                    mNowOrderRule = "";
                } else {
                    mNowOrderRule = "PublishDate";
                }
                break;
            case R.id.bar_browse_count:
                if (mFlag == 3) {
                    mNowOrderRule = "rate";
                } else if (mFlag == 5) {
                    mNowOrderRule = "realName";
                } else if (mFlag == 6) {
                    mNowOrderRule = "purclasses";
                } else if (mFlag == 7) {
                    mNowOrderRule = "collect";
                } else if (mFlag == 8) {
                    mNowOrderRule = "1";
                } else {
                    mNowOrderRule = "BrowseCount";
                }
                break;
            // Sends "3" with flag 8 and "price" with every other flag, including flags for which
            // initView leaves this button at the layout's default visibility.
            case R.id.bar_prize_count:
                if (mFlag == 8) {
                    mNowOrderRule = "3";
                } else {
                    mNowOrderRule = "price";
                }
                break;
        }
        // Called for every change, so the rule is reported as soon as a button is checked; there
        // is no confirm step.
        mListener.getOrderRule(mNowOrderRule);
    }

    public interface OnOrderSelectListener {
        void getOrderRule(String orderRule);
    }
}
