/*
 * Runs a points lottery wheel screen with a ticker of recent winners and a pull-to-refresh list of
 * winners. onCreateView binds the views, starts the ticker and calls loadData. loadData builds
 * three protocols: the winners list (paged), the spin request and the prize labels, and starts the
 * list and label loads. The prize callback fills datas and strs, which fix the wheel's slot order.
 * The go button sends a spin request. Its response sets luckPanResult and turns the wheel to the
 * won label's index in datas. LuckPanLayout then calls endAnimation, which reads luckPanResult and
 * strs to show the outcome dialog.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.SavePostInfoActivity;
import net.drarorel.digitalroom_jiangsu.adapter.LuckPanLogActivityAdapter;
import net.drarorel.digitalroom_jiangsu.common.LuckPanPostPage;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.LuckPanResult;
import net.drarorel.digitalroom_jiangsu.model.ZPZJList;
import net.drarorel.digitalroom_jiangsu.protocol.LuckPanPurchasesProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.LuckPanRecordListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.LuckPanRollProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.AutoTextView;
import net.drarorel.digitalroom_jiangsu.widget.LuckPanAlertDialog;
import net.drarorel.digitalroom_jiangsu.widget.LuckPanLayout;
import net.drarorel.digitalroom_jiangsu.widget.RotatePan;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.LuckPanRolePopupWindow;
import net.drarorel.digitalroom_jiangsu.widget.slidinguppanel.SlidingUpPanelLayout;

import okhttp3.Call;

public class JifenLuckpanFragment extends Fragment implements LuckPanLayout.AnimationEndListener,View.OnClickListener {
    /**
     * Inflated without a parent and set as the list's empty view. It holds the progress and
     * no-data sign, and its no-data area reloads the first page when tapped.
     */
    View emptyView;
    /**
     * Latest spin response. endAnimation reads it, and it is always set before rotation is called.
     */
    private LuckPanResult luckPanResult;
    private ImageView goBtn;
    private View mView;
    private LuckPanRolePopupWindow luckPanRolePopupWindow;
    private LuckPanAlertDialog luckPanAlertDialog;
    private TextView tv_seeRoles;
    private LuckPanLayout luckPanLayout;
    private SlidingUpPanelLayout mLayout;
    private PullToRefreshListView mListView;
    private LuckPanRecordListProtocol luckPanRecordListProtocol;//幸运榜
    private LuckPanRollProtocol luckPanRollProtocol;//转一转
    private LuckPanPurchasesProtocol luckPanPurchasesProtocol;//转盘奖品
    private LuckPanLogActivityAdapter luckPanLogActivityAdapter;//幸运榜适配器
    private View mProgressView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mNoDataView;
    /**
     * Drives only the ticker runnable, which onDestroyView removes.
     */
    private Handler handler = new Handler();
    /**
     * Ticker messages, rebuilt by getData from at most the first two winners.
     */
    private List<String> arrList = new ArrayList<>();
    private List<ZPZJList> zpzjlist = new ArrayList<>();
    private AutoTextView tv_dailyaword;
    private ImageView yunIv;
    private RotatePan rotatePan;
    /**
     * Eight labels given to RotatePan, which endAnimation indexes by landed position. They stay
     * placeholders until the prize labels arrive, and only indexes below datas.size() are
     * overwritten.
     */
    private String[] strs = {"111", "111", "111", "111", "111", "111", "111", "111"};
    /**
     * Wheel labels in slot order. A label's index here is the slot rotation turns to.
     */
    private List<String> datas = new ArrayList<>();
    /**
     * Passed to every LuckPanAlertDialog. A message with what 0 opens SavePostInfoActivity, and
     * other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    SavePostInfoActivity.startActivity(getActivity());
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_jifen_luckpan, container, false);
        luckPanLayout = (LuckPanLayout) mView.findViewById(R.id.luckpan_layout);
        rotatePan = (RotatePan) mView.findViewById(R.id.rotatePan);
        luckPanLayout.setAnimationEndListener(this);
        //详情，规则
        mLayout = (SlidingUpPanelLayout) mView.findViewById(R.id.layout_slidingup);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.lv_pull2refresh);
        tv_dailyaword = (AutoTextView) mView.findViewById(R.id.tv_dailyaword);//自动滚动
        tv_seeRoles = (TextView) mView.findViewById(R.id.tv_seeRoles);
        // A tap on its no-data area goes to onClick, which reloads the first page.
        emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);
        // A zero delay starts the ticker at once. Each run schedules the next one 3000 ms later,
        // so this single post keeps it going until onDestroyView.
        handler.postDelayed(runnable, 0);
        tv_dailyaword.setMaxline(1);
        luckPanLogActivityAdapter = new LuckPanLogActivityAdapter(getActivity());
        mListView.setAdapter(luckPanLogActivityAdapter);
        goBtn = (ImageView) mView.findViewById(R.id.go);
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for a spin for the logged-in user's name, and the roll callback in loadData
                // handles the reply. luckPanRollProtocol is assigned in loadData before
                // onCreateView returns, so it exists before any click.
                luckPanRollProtocol.load(UserDao.getInstance().getUser().getUserName());
            }
        });
        // 详情动画操作
        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Only logs the slide offset and changes no state.
                Log.i("jifen", "onPanelSlide, offset " + slideOffset);
            }
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the faded area outside the panel collapses it.
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        // These listeners use luckPanRecordListProtocol, which loadData creates next. That is fine
        // because they only fire on later user actions.
        setListener();
        loadData();
        return mView;
    }

    private void setListener() {
        tv_seeRoles.setOnClickListener(this);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Shown as the "last updated" time under the pull header, using an abbreviated
                // date and time.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // load(true) asks for the first page again, and handleResult ends the refresh
                // state.
                luckPanRecordListProtocol.load(true);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Manual-only mode plus setRefreshing shows the loading header while the next page
                // loads, and blocks another pull. handleResult restores PULL_FROM_START.
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);
                // load(false) asks for the following page.
                luckPanRecordListProtocol.load(false);
            }
        });
    }

    private void loadData() {
        luckPanRecordListProtocol = new LuckPanRecordListProtocol(getActivity(), new LuckPanPostPage.NetWorkCallBack<ZPZJList>() {
            @Override
            public void onResponse(List<ZPZJList> lunBoProductList) {
                // Only a non-empty page replaces zpzjlist and the ticker text, and that includes
                // later pages. An empty or failed page leaves the ticker as it was.
                if (lunBoProductList != null && lunBoProductList.size() > 0) {
                    zpzjlist = lunBoProductList;
                    getData();//获取中奖组合成字符串
                }
                handleResult(lunBoProductList);
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network error is handled like an empty page, so the refresh state still ends.
                handleResult(null);
            }
        });
        luckPanRecordListProtocol.load(true);
        luckPanRollProtocol = new LuckPanRollProtocol(getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!StringUtils.isEmpty(e.getMessage()))
                    UIUtils.showToastSafe(e.getMessage(), getActivity());
            }

            @Override
            public void onResponse(String response, int id) {
                luckPanResult = new Gson().fromJson(response, LuckPanResult.class);
                if (luckPanResult != null) {
                    // Flag 1 means a win. The result is split on "|" and the part before the first
                    // bar is looked up in datas; for "X|Y" the wheel turns to the index of "X".
                    if (luckPanResult.getZJFlag() == 1) {
                        String[] re = luckPanResult.getResult().split("\\|");
                        rotation(re[0]);
                    } else {
                        luckPanAlertDialog = new LuckPanAlertDialog(getActivity(), mHandler);
                        if (luckPanResult.getZJFlag() == 0) {
                            // Flag 0 spins to index 0, a "thanks" slot. endAnimation then replaces
                            // this dialog with the no-win one.
                            rotation("");
                        } else {
                            // Any other flag means no spin, and the result text is shown as a
                            // notice.
                            luckPanAlertDialog.setTitle("提示");
                            luckPanAlertDialog.setDetail(luckPanResult.getResult());
                            luckPanAlertDialog.show();
                        }
                    }
                }
            }
        });
        luckPanPurchasesProtocol = new LuckPanPurchasesProtocol(getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!StringUtils.isEmpty(e.getMessage()))
                    UIUtils.showToastSafe(e.getMessage(), getActivity());
            }

            @Override
            public void onResponse(String response, int id) {
                // Quotes are stripped and the text is split on "|". For "a|b|c|d|e|f", datas
                // becomes [thanks, a, b, c, thanks, d, e, f]. A "thanks" slot goes at index 0 and
                // another after the third label, at index 4.
                String[] data = response.replace("\"", "").split("\\|");
                // Clearing avoids labels from an earlier load piling up.
                if (datas.size() > 0) {
                    datas.clear();
                }
                // At least two parts are needed. Otherwise a toast appears and the wheel keeps its
                // current labels.
                if (data != null && data.length > 1) {
                    datas.add("感谢\n参与");
                    for (int i = 0; i < data.length; i++) {
                        LogUtil.e("test", "data[]::" + data[i]);
                        datas.add(data[i]);
                        if (i == 2) {
                            datas.add("感谢\n参与");
                        }
                    }
                    for (int i = 0; i < datas.size(); i++) {
                        strs[i] = datas.get(i);
                    }
                    // The wheel redraws with the new labels in datas order.
                    rotatePan.setStrs(strs);
                } else {
                    ToastUtil.showMessage("未获取到数据");
                }
            }
        });//转盘奖品
        // Prize labels are requested only when connected, and this code does not retry.
        if (NetUtils.isNetworkConnected()) {
            luckPanPurchasesProtocol.load();
        } else {
            ToastUtil.showMessage("请检查网络");
        }
    }

    /**
     * Shared end step for both list callbacks. An empty or null first page clears the adapter and
     * swaps the progress sign for the no-data sign. An empty later page leaves the list alone, and
     * a non-empty page goes to addData with the first-page flag. Every path then ends the refresh,
     * restores pull-from-start mode and clears the protocol's running flag.
     */
    private void handleResult(List<ZPZJList> lunBoProductList) {
        if (lunBoProductList == null || lunBoProductList.size() == 0) {
            if (luckPanRecordListProtocol.isFirstPage()) {
                luckPanLogActivityAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            luckPanLogActivityAdapter.addData(lunBoProductList, luckPanRecordListProtocol.isFirstPage());
        }
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        luckPanRecordListProtocol.setRunning(false);
    }


    /**
     * An empty label means slot 0. Any other label is found by its position in datas, which is the
     * same order strs gave the wheel.
     */
    public void rotation(String re) {
        int prizeIndex = 0;
        if (!re.equals(""))
            prizeIndex = datas.indexOf(re);
        luckPanLayout.rotate(prizeIndex, 300);
    }

    /**
     * 动画结束后的回调
     *
     * @param position
     */
    @Override
    public void endAnimation(int position) {
        // Slots 0 and 4 are the "thanks" slots the prize callback inserts, so they get the no-win
        // dialog with the raw result text. Other slots split the result on "|" and show the first
        // and second parts on two lines. The toast shows the landed slot and its label from strs.
        luckPanAlertDialog = new LuckPanAlertDialog(getActivity(), mHandler);
        if (position == 0 || position == 4) {
            luckPanAlertDialog.setTitle("很遗憾，未中奖");
            luckPanAlertDialog.setDetail(luckPanResult.getResult());
            luckPanAlertDialog.show();
        } else {
            luckPanAlertDialog.setTitle("恭喜中奖了");
            String[] re = luckPanResult.getResult().split("\\|");
            luckPanAlertDialog.setDetail("获得了" + re[0] + "\n" + re[1]);
            luckPanAlertDialog.show();
        }
        ToastUtil.showMessage("Position = " + position + "," + strs[position]);
    }

    /**
     * 字符轮询
     */
    Runnable runnable = new Runnable() {
        // The next run is posted before the text update, so an exception caught below does not
        // stop the ticker.
        public void run() {
            try {
                handler.postDelayed(this, 3000);
                tv_dailyaword.next();
                // The message is chosen by count modulo the list size. With two messages, counts
                // 0, 1, 2 show messages 0, 1, 0.
                if (arrList.size() != 0)
                    tv_dailyaword.setText(arrList.get(count % arrList.size()));
                else tv_dailyaword.setText("沒有加载到数据");
                count++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Only ever incremented, one step per tick, and never reset when arrList is rebuilt.
     */
    private int count = 0;

    @Override
    public void onDestroyView() {
        // Removing the pending tick stops the runnable from touching tv_dailyaword after the view
        // is gone.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    /**
     * 获取中奖信息，拼接成字符串数据
     */
    private void getData() {
        // Callers only run this when zpzjlist is non-empty, so index 0 exists. A second message is
        // added only when there are two or more winners.
        if (arrList.size() > 0) {
            arrList.clear();
        }
        String strs = "恭喜" + zpzjlist.get(0).getRealName() + "获得了" + zpzjlist.get(0).getRewardName();
        arrList.add(strs);
        if (zpzjlist.size() > 1) {
            String strs2 = "恭喜" + zpzjlist.get(1).getRealName() + "获得了" + zpzjlist.get(1).getRewardName();
            arrList.add(strs2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_seeRoles://规则
                // The rules popup is built on first use and then reused. Its dismiss listener puts
                // the button text back.
                if (luckPanRolePopupWindow == null) {
                    luckPanRolePopupWindow = new LuckPanRolePopupWindow(getActivity(), 400);
                    luckPanRolePopupWindow.setTouchable(true);
                    luckPanRolePopupWindow.setFocusable(true);
                    luckPanRolePopupWindow.setOutsideTouchable(true);
                    // A transparent background plus outside-touchable lets a tap outside close the
                    // popup, which also resets the label.
                    luckPanRolePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    luckPanRolePopupWindow.update();
                    luckPanRolePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tv_seeRoles.setText("查看规则");
                        }
                    });
                }
                // The button text records the popup state: "我知道了" means it is showing, so a tap
                // closes it. Otherwise the label changes and the popup opens below the button.
                if (tv_seeRoles.getText().toString().equals("我知道了")) {
                    luckPanRolePopupWindow.dismiss();
                } else {
                    tv_seeRoles.setText("我知道了");
                    luckPanRolePopupWindow.showAsDropDown(tv_seeRoles);
                }
                break;
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Tapping the no-data sign reloads the first page, but only when online.
                luckPanRecordListProtocol.load(true);
                break;
        }
    }


}
