/*
 * Shows a user's statistics screen: a pie chart of the user's per-item counts with a hand-built
 * legend, and, for manager roles, a list of zone statistics. On each resume the fragment sets up
 * the chart and, if a user is logged in, requests the authority and personal data. The role id in
 * that response decides whether the personal view is shown or a second request fills the manager
 * list. The two buttons then switch between the views. The personal response (mTongjiRoot) and the
 * slice colors are shared by the chart, its center text and the legend, so the chart data must be
 * set before the legend is built.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.huangfei.library.utils.NetUtils;

import java.util.ArrayList;
import java.util.Random;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.TongjiManagerAdapter;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.PersonStaListData;
import net.drarorel.digitalroom_jiangsu.model.TongjiManageRoot;
import net.drarorel.digitalroom_jiangsu.model.TongjiRoot;
import net.drarorel.digitalroom_jiangsu.protocol.GetTongjiAuthorityProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.TongjiManagerListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * Handles clicks on the warning text and the two tab buttons, and chart slice selection, so the
 * same instance is registered as listener for all of them.
 */
public class TongjiFragment extends Fragment implements View.OnClickListener, OnChartValueSelectedListener {
    private PieChart mChart;
    private TextView tv_warn;
    private TextView tv_tongjiinfo;
    private TextView tv_titlezone, tv_titlezonecode;
    private GetTongjiAuthorityProtocol getTongjiAuthorityProtocol;
    private TongjiManagerListProtocol tongjiManagerListProtocol;
    /**
     * Tab buttons that switch between the manager list and the personal chart; they are shown only
     * when the role includes manager rights.
     */
    Button btn_manage, btn_single;
    /**
     * Comma-separated role codes from the authority response. In each code the first character is
     * the role type and the second is the area level, as parsed in loadData.
     */
    String roleid;
    private TongjiManagerAdapter mManagerAdapter;
    private int addauthflag = 0;//0只显示个人，1显示管理，2两种角色都有
    private int areajibie = 0;//0表示角色第二位为5（按姓名列出），1表示按地区列出
    private String areajibiecode = "0";//地域码，取角色的第二位
    private String userName = "";
    /**
     * btn1flag and btn2flag record which tab is active. Clicking the tab that is already active
     * does nothing.
     */
    private boolean btn1flag = true;
    private boolean btn2flag = false;
    private LinearLayout ll_tongjisingle, ll_tongjimanager, ll_btn, legendlayout;
    /**
     * Responses kept after loading so tab switches can rebuild the summary text without a new
     * request.
     */
    TongjiRoot mTongjiRoot = null;
    TongjiManageRoot mTongjiManagerRoot = null;
    private ScrollView sv_tongji;
    private View mView;
    Legend legend;
    private ListView lv_tongjimanage;
    /**
     * One color per pie slice, filled in setData. customizeLegend reads it by the same index so
     * each legend swatch matches its slice.
     */
    ArrayList<Integer> colors = null;

    public static TongjiFragment newInstance() {
        return new TongjiFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // All content views start hidden and only the loading message is visible. The authority
        // response later decides which of them to show.
        mView = inflater.inflate(R.layout.fragment_tongji, container, false);
        btn_manage = (Button) mView.findViewById(R.id.btn_manage);
        btn_single = (Button) mView.findViewById(R.id.btn_single);
        tv_warn = (TextView) mView.findViewById(R.id.tv_warn);
        tv_warn.setText("正在加载数据...");
        tv_warn.setVisibility(View.VISIBLE);
        tv_tongjiinfo = (TextView) mView.findViewById(R.id.tv_tongjiinfo);
        tv_tongjiinfo.setVisibility(View.GONE);
        lv_tongjimanage = (ListView) mView.findViewById(R.id.lv_tongjimanage);
        ll_tongjisingle = (LinearLayout) mView.findViewById(R.id.ll_tongjisingle);
        ll_tongjisingle.setVisibility(View.GONE);
        ll_tongjimanager = (LinearLayout) mView.findViewById(R.id.ll_tongjimanage);
        ll_tongjimanager.setVisibility(View.GONE);
        ll_btn = (LinearLayout) mView.findViewById(R.id.ll_btn);
        ll_btn.setVisibility(View.GONE);
        legendlayout = (LinearLayout) mView.findViewById(R.id.legendlayout);
        tv_titlezonecode = (TextView) mView.findViewById(R.id.tv_titlezonecode);
        tv_titlezone = (TextView) mView.findViewById(R.id.tv_titlezone);
        sv_tongji = (ScrollView) mView.findViewById(R.id.sv_tongji);
        sv_tongji.setVisibility(View.GONE);
        // The scroll view is reset to the top while it is still hidden.
        sv_tongji.smoothScrollTo(0, 0);
        mManagerAdapter = new TongjiManagerAdapter(getActivity());
        lv_tongjimanage.setAdapter(mManagerAdapter);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Legend rows are added by hand in customizeLegend, so they are cleared here before a
        // reload adds them again.
        legendlayout.removeAllViews();
        initChart(mView);
        setListener();

        // Without a logged-in user, nothing is requested and the loading message stays on screen.
        if (UserDao.getInstance().isLogin()) {
            userName = UserDao.getInstance().getUser().getUserName();
            loadData();
        }
    }

    private void initChart(View view) {
        mChart = (PieChart) view.findViewById(R.id.chart1);
        // Percent values make each slice label show its share of the total. For example, counts of
        // 30 and 10 display as 75% and 25%.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDrawSliceText(false);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);
        mChart.setTransparentCircleColor(getResources().getColor(R.color.white));
        mChart.setTransparentCircleAlpha(110);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setHoleRadius(35);
        mChart.setTransparentCircleRadius(48);
        mChart.setDrawCenterText(true);
        mChart.setNoDataText(getResources().getString(R.string.no_data));
        mChart.setUsePercentValues(true);
        mChart.setCenterText("");
        mChart.setCenterTextSize(15);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.animateY(1000, Easing.EasingOption.EaseInOutQuad);

        legend = mChart.getLegend();
        // The chart's built-in legend is turned off because customizeLegend draws its own rows
        // into legendlayout.
        legend.setEnabled(false);
    }

    private void loadData() {
        // Both protocol objects are built before any load call, so the authority callback can call
        // tongjiManagerListProtocol.load.
        getTongjiAuthorityProtocol = new GetTongjiAuthorityProtocol(getActivity(), new NetWorkCallBack<TongjiRoot>() {
            @Override
            public void onResponse(TongjiRoot response) {
                if (response != null) {
                    // An isAuthority value of null or anything other than "no" counts as
                    // permitted. Only "no" shows the str_warn message.
                    if (response.getIsAuthority() == null || !response.getIsAuthority().equals("no")) {
                        mTongjiRoot = response;
                        tv_warn.setVisibility(View.GONE);
                        roleid = response.getRoleId();
                        // The chart is filled from the personal data even when the role later
                        // chooses the manager view. The personal tab can then show it without
                        // another request.
                        initChartData(mTongjiRoot);
                        if (roleid != null && !roleid.equals("")) {
                            String[] proleid = roleid.split(",");
                            // A single role code sets the flags directly from its two characters.
                            // For example, "45" gives addauthflag 0 (personal only), areajibie 0
                            // (list by name) and areajibiecode "5".
                            if (proleid.length == 1) {
                                //只有一个权限
                                String[] proleidd = new String[]{roleid.substring(0, 1), roleid.substring(1, 2)};
                                areajibiecode = proleidd[1];
                                if (proleidd[0].equals("4") || proleidd[0].equals("5")) {
                                    addauthflag = 0;
                                } else {
                                    addauthflag = 1;
                                }
                                if (proleidd[1].equals("5")) {
                                    areajibie = 0;
                                } else {
                                    areajibie = 1;
                                }
                            } else {
                                //多个权限角色
                                areajibiecode = proleid[0].substring(1, 2);
                                boolean has45role = false;
                                boolean has2role = false;
                                boolean has5areaid = false;
                                // has45role is set only by a type of "4", and has2role by a type
                                // of "2" or "1". For example, "23,41" sets both, so addauthflag is
                                // 2. Neither second character is "5", so areajibie is 1 and
                                // areajibiecode is "3".
                                for (int i = 0; i < proleid.length; i++) {
                                    if (proleid[i].substring(0, 1).equals("4")) {
                                        has45role = true;
                                    }
                                    if (proleid[i].substring(0, 1).equals("2")) {
                                        has2role = true;
                                    }
                                    if (proleid[i].substring(0, 1).equals("1")) {
                                        has2role = true;
                                    }
                                    if (proleid[i].substring(1, 2).equals("5")) {
                                        has5areaid = true;
                                    }
                                }
                                if (has45role && has2role) {
                                    addauthflag = 2;
                                } else if (has45role && !has2role) {
                                    addauthflag = 0;
                                } else {
                                    addauthflag = 1;
                                }
                                if (has5areaid) {
                                    areajibie = 0;
                                } else {
                                    areajibie = 1;
                                }
                            }
                            // Only personal-only roles show the chart view here. Flags 1 and 2
                            // both open the manager list first, and flag 2 differs only in that
                            // the personal tab is still reachable.
                            if (addauthflag == 0) {
                                ll_btn.setVisibility(View.GONE);
                                tv_tongjiinfo.setVisibility(View.VISIBLE);
                                tv_tongjiinfo.setText(mTongjiRoot.getPersonStaModelDate().getRealName() + "  产生数据：" + mTongjiRoot.getPersonStaModelDate().getTotalNum() + " 全国排名：" + mTongjiRoot.getPersonStaModelDate().getRowNum());
                                ll_tongjisingle.setVisibility(View.VISIBLE);
                                sv_tongji.setVisibility(View.VISIBLE);
                                ll_tongjimanager.setVisibility(View.GONE);
                                customizeLegend();
                            } else {
                                // Column headings follow the area level: names and accounts when
                                // listing by person, regions and region codes otherwise.
                                if (areajibie == 0) {
                                    tv_titlezone.setText("姓名");
                                    tv_titlezonecode.setText("账户");
                                } else {
                                    tv_titlezone.setText("地区");
                                    tv_titlezonecode.setText("地区码");
                                }
                                ll_btn.setVisibility(View.VISIBLE);
                                // The manager tab is marked active, so a click on btn_manage is
                                // ignored until the personal tab has been chosen.
                                btn1flag = true;
                                btn2flag = false;
                                // The zone list is requested only on this path. Its callback fills
                                // the adapter and the summary line.
                                tongjiManagerListProtocol.load(userName);
                                ll_tongjisingle.setVisibility(View.GONE);
                                sv_tongji.setVisibility(View.GONE);
                                ll_tongjimanager.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        tv_warn.setVisibility(View.VISIBLE);
                        tv_warn.setText(R.string.str_warn);
                    }
                } else {
                    // A null response sets the exact retry text, and onClick matches that text to
                    // decide whether a tap on the warning reloads.
                    tv_warn.setVisibility(View.VISIBLE);
                    tv_warn.setText("加载数据失败，点击重试");
                    ll_tongjisingle.setVisibility(View.GONE);
                    sv_tongji.setVisibility(View.GONE);
                    ToastUtil.showMessage("发生错误了");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                tv_warn.setVisibility(View.VISIBLE);
                tv_warn.setText("加载数据失败，点击重试");
                ToastUtil.showMessage("发生错误了");
            }
        });
        tongjiManagerListProtocol = new TongjiManagerListProtocol(getActivity(), new NetWorkCallBack<TongjiManageRoot>() {
            @Override
            public void onResponse(TongjiManageRoot response) {
                if (response != null) {
                    mTongjiManagerRoot = response;
                    tv_tongjiinfo.setVisibility(View.VISIBLE);
                    // The summary line is replaced with the zone totals and national rank,
                    // overwriting any personal summary.
                    tv_tongjiinfo.setText(mTongjiManagerRoot.getZoneStaModelDate().getZoneName() + "  总数：" + mTongjiManagerRoot.getZoneStaModelDate().getTotalNum() + " 全国排名：" + mTongjiManagerRoot.getZoneStaModelDate().getRowNum());
                    if (mTongjiManagerRoot.getZoneStaListData() != null && mTongjiManagerRoot.getZoneStaListData().size() > 0) {
                        // An empty or null list leaves the adapter unchanged.
                        mManagerAdapter.addData(mTongjiManagerRoot.getZoneStaListData());
                    }
                    // Legend rows are built from the personal data held in mTongjiRoot, not from
                    // the zone list.
                    customizeLegend();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                tv_warn.setVisibility(View.VISIBLE);
                tv_warn.setText("加载数据失败，点击重试");
                ToastUtil.showMessage("发生错误了");
            }
        });
        // Without a network connection, only a toast is shown and the loading message stays
        // visible.
        if (NetUtils.isNetworkConnected()) {
            getTongjiAuthorityProtocol.load(userName);
        } else {
            ToastUtil.showMessage("网络不可用，请检查网络");
        }
    }

    private void setListener() {
        tv_warn.setOnClickListener(this);
        btn_single.setOnClickListener(this);
        btn_manage.setOnClickListener(this);
        mChart.setOnChartValueSelectedListener(this);
    }

    private int getRandomColor() {
        Random rd = new Random();
        // nextInt(255) returns 0 to 254, so each channel stays below full intensity. Colors are
        // drawn again on every setData call, so slices change color on each reload.
        return Color.rgb(rd.nextInt(255), rd.nextInt(255), rd.nextInt(255));
    }

    private void initChartData(TongjiRoot t1) {
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        if (t1.getPersonStaListData() != null) {
            // The list position i is used as each entry's x index, which lets onValueSelected and
            // the center text look up the matching item by getXIndex.
            for (int i = 0; i < t1.getPersonStaListData().size(); i++) {
                // Slice labels join the name and count directly, for example "A" with 3 becomes
                // "A3".
                xVals.add(t1.getPersonStaListData().get(i).getModelName() + t1.getPersonStaListData().get(i).getModelNum());
                yVals.add(new Entry((float) t1.getPersonStaListData().get(i).getModelNum(), i));
            }
            // With a null list the chart data is left unchanged and the no-data text shows.
            setData(xVals, yVals);
        }
    }

    private void setData(ArrayList<String> xVals, ArrayList<Entry> yVals) {
        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);
        // one random color per slice
        colors = new ArrayList<Integer>();
        for (int i = 0; i < xVals.size(); i++) {
            colors.add(getRandomColor());
        }
        dataSet.setColors(colors);
        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.WHITE);
        // The center text starts with the first item's name and its value truncated to an int. It
        // is skipped when the list is empty.
        if (yVals.size() > 0)
            mChart.setCenterText(mTongjiRoot.getPersonStaListData().get(yVals.get(0).getXIndex()).getModelName() + "\n" + (int) yVals.get(0).getVal());
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_warn:
                // Only the failure message triggers a retry. Taps on the loading or no-authority
                // messages do nothing.
                if (tv_warn.getText().toString().equals("加载数据失败，点击重试")) {
                    getTongjiAuthorityProtocol.load(userName);
                }
                break;
            case R.id.btn_manage:
                if (!btn1flag) {
                    ll_tongjisingle.setVisibility(View.GONE);
                    sv_tongji.setVisibility(View.GONE);
                    ll_tongjimanager.setVisibility(View.VISIBLE);
                    // The scroll view is reset to the top when leaving the personal view.
                    sv_tongji.smoothScrollTo(0, 0);
                    btn_manage.setBackgroundResource(R.drawable.press_btn_zuo);
                    btn_single.setBackgroundResource(R.drawable.btn_you);
                    btn1flag = true;
                    btn2flag = false;

                    // The summary is rebuilt only if the zone response has arrived. Otherwise the
                    // previous text stays.
                    if (mTongjiManagerRoot != null) {
                        tv_tongjiinfo.setText(mTongjiManagerRoot.getZoneStaModelDate().getZoneName() + "  总数：" + mTongjiManagerRoot.getZoneStaModelDate().getTotalNum() + " 全国排名：" + mTongjiManagerRoot.getZoneStaModelDate().getRowNum());
                    }
                }
                break;
            case R.id.btn_single:
                if (!btn2flag) {
                    ll_tongjisingle.setVisibility(View.VISIBLE);
                    sv_tongji.setVisibility(View.VISIBLE);
                    ll_tongjimanager.setVisibility(View.GONE);
                    btn_manage.setBackgroundResource(R.drawable.btn_zuo);
                    btn_single.setBackgroundResource(R.drawable.press_btn_you);
                    btn1flag = false;
                    btn2flag = true;

                    if (mTongjiRoot != null) {
                        tv_tongjiinfo.setText(mTongjiRoot.getPersonStaModelDate().getRealName() + " 产生数据：" + mTongjiRoot.getPersonStaModelDate().getTotalNum() + " 全国排名：" + mTongjiRoot.getPersonStaModelDate().getRowNum());
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // The entry's x index equals its position in the personal list, so the same list supplies
        // the name, and the value is shown truncated to an int.
        mChart.setCenterText(mTongjiRoot.getPersonStaListData().get(e.getXIndex()).getModelName() + "\n" + (int) e.getVal());
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * Adds one row per personal item to legendlayout, pairing the color at index i with the item's
     * name and count. It relies on setData having filled colors for the same list.
     */
    private void customizeLegend() {
        // Any exception, such as missing personal data or colors, is printed and stops the loop,
        // so only the rows already added remain.
        try {
            for (int i = 0; i < mTongjiRoot.getPersonStaListData().size(); i++) {
                LinearLayout.LayoutParams mLinearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                mLinearLayoutParams.weight = 1;
                // The start margin of 120 is in pixels, unlike the swatch sizes, which come from
                // dimension resources.
                mLinearLayoutParams.setMarginStart(120);
                LinearLayout layout = new LinearLayout(getActivity());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setLayoutParams(mLinearLayoutParams);

                int imgWidth = getActivity().getResources().getDimensionPixelSize(R.dimen.dp_20);
                int imgMarginLeft = getActivity().getResources().getDimensionPixelSize(R.dimen.dp_15);
                int imgMarginTop = getActivity().getResources().getDimensionPixelSize(R.dimen.dp_5);

                LinearLayout.LayoutParams colorParams = new LinearLayout.LayoutParams(imgWidth, imgWidth);
                colorParams.setMargins(imgMarginLeft, imgMarginTop, imgMarginTop, imgMarginTop);
                LinearLayout legendcolor = new LinearLayout(getActivity());
                legendcolor.setLayoutParams(colorParams);
                legendcolor.setBackgroundColor(colors.get(i));
                layout.addView(legendcolor);

                TextView name = new TextView(getActivity());
                name.setText(mTongjiRoot.getPersonStaListData().get(i).getModelName() + "          " + mTongjiRoot.getPersonStaListData().get(i).getModelNum() + "条数据");
                name.setTextSize(15);
                layout.addView(name);
                legendlayout.addView(layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
