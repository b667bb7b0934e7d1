/*
 * A three-level province, city and county picker: a row of three labels, each opening a drop-down
 * list drawn from one ProvinceData tree held in mDisciplineList. A click on a label or its icon
 * goes through onClick, which shows the popup for that level, building it on first use from the
 * branch of the tree that is selected at that moment. Each popup reports only a row index. This
 * view keeps the three indexes, reads names and codes back from the tree, updates the labels and
 * pushes child lists into later popups that already exist. setZoneCode must come before
 * setDiscipline for a preset zone to be resolved when the data arrives.
 */
package net.drarorel.digitalroom_jiangsu.widget.selectionprovice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.CityData;
import net.drarorel.digitalroom_jiangsu.model.CountyData;
import net.drarorel.digitalroom_jiangsu.model.ProvinceData;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

/**
 * 省、市、县三级选择器
 */

public class CitiesSelectionDisciplineView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept so onClick can construct the popups on first use.
     */
    private Context mContext;

    private LinearLayout mFirstDisciplineLayout;
    private LinearLayout mSecondDisciplineLayout;
    private LinearLayout mThirdDisciplineLayout;

    private TextView mFirstDisciplineTextView;
    private TextView mSecondDisciplineTextView;
    private TextView mThirdDisciplineTextView;

    private ProvincePopupWindow mFirstDisciplinePopupWindow;
    private CityPopupWindow mSecondDisciplinePopupWindow;
    private XianPopupWindow mThirdDisciplinePopupWindow;

    /**
     * The whole tree. It is null until setDiscipline supplies it, and while it is null every level
     * shows a loading toast instead of a popup.
     */
    private List<ProvinceData> mDisciplineList;

    /**
     * Selected index at each level, where -1 means nothing is chosen. The city list refuses to
     * open while the province index is negative, and the county list refuses while the city index
     * is negative.
     */
    private int mFirstPosition = -1;
    private int mSecondPosition = -1;
    private int mThirdPosition = -1;


    private OnDisciplineSelectListener mListener;
    /**
     * Code matched by initCity against province, city and county codes in the tree.
     */
    private String zoneCode;

    public String getZoneCode() {
        return zoneCode;
    }

    /**
     * Setting a code moves all three indexes to 0, so the later lists can open at once and any
     * level that initCity does not match keeps pointing at the first entry. For example, a code
     * that matches only a province leaves that province's first city and that city's first county
     * on the labels.
     */
    public void setZoneCode(String zoneCode) {
        this.zoneCode = zoneCode;
        mFirstPosition = 0;
        mSecondPosition = 0;
        mThirdPosition = 0;
    }

    public CitiesSelectionDisciplineView(Context context) {
        super(context);
        initView(context);
    }

    public CitiesSelectionDisciplineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // The layout is inflated and attached with this view as parent, so the findViewById calls
        // below find its children.
        LayoutInflater.from(context).inflate(R.layout.layout_selection_discipline, this, true);

        mFirstDisciplineLayout = (LinearLayout) findViewById(R.id.ll_first_discipline);
        mSecondDisciplineLayout = (LinearLayout) findViewById(R.id.ll_second_discipline);
        mThirdDisciplineLayout = (LinearLayout) findViewById(R.id.ll_third_discipline);

        mFirstDisciplineTextView = (TextView) findViewById(R.id.tv_first_discipline);
        mSecondDisciplineTextView = (TextView) findViewById(R.id.tv_second_discipline);
        mThirdDisciplineTextView = (TextView) findViewById(R.id.tv_third_discipline);

        // Each label starts with its placeholder text. The selection handlers put the lower
        // placeholders back when a higher level changes.
        mFirstDisciplineTextView.setText("所在省");
        mFirstDisciplineTextView.setTextColor(0xff000000);
        mSecondDisciplineTextView.setText("所在市");
        mSecondDisciplineTextView.setTextColor(0xff000000);
        mThirdDisciplineTextView.setText("所在县");
        mThirdDisciplineTextView.setTextColor(0xff000000);
        setListener();
    }

    /**
     * At each level the label and its icon share this listener, and onClick handles both of their
     * ids alike.
     */
    private void setListener() {
        mFirstDisciplineTextView.setOnClickListener(this);
        mSecondDisciplineTextView.setOnClickListener(this);
        mThirdDisciplineTextView.setOnClickListener(this);
        findViewById(R.id.iv_first_discipline).setOnClickListener(this);
        findViewById(R.id.iv_second_discipline).setOnClickListener(this);
        findViewById(R.id.iv_third_discipline).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_first_discipline:
            case R.id.tv_first_discipline:
                // No popup can be built without data, because each popup takes its list when it is
                // constructed.
                if (mDisciplineList == null) {
                    ToastUtil.showMessage("正在加载列表哦...");
                } else {
                    if (mFirstDisciplinePopupWindow == null) {
                        //第一次显示时，实例化，并添加监听
                        mFirstDisciplinePopupWindow = new ProvincePopupWindow(mContext, mDisciplineList, mFirstDisciplineLayout.getWidth());
                        mFirstDisciplinePopupWindow.setOnFirstDisciplineSelectListener(new ProvincePopupWindow.OnFirstDisciplineSelectListener() {
                            @Override
                            public void onFirstDisciplineSelect(int position) {
                                // Picking a province sets the city index to -1, so the county list
                                // cannot open until a city is picked again. The county index is
                                // left unchanged.
                                mFirstPosition = position;
                                mSecondPosition = -1;
                                ProvinceData first = mDisciplineList.get(mFirstPosition);
                                mFirstDisciplineTextView.setText(first.getProvinceName());
                                mSecondDisciplineTextView.setText("所在市");
                                mThirdDisciplineTextView.setText("所在县");
                                // The city popup gets the new province's cities only if it already
                                // exists; otherwise it is built from mFirstPosition on its first
                                // open.
                                if (mSecondDisciplinePopupWindow != null) {
                                    mSecondDisciplinePopupWindow.addData(first.getCityModelList());//更新数据
                                }
                                mFirstDisciplinePopupWindow.dismiss();//点击之后收回
                                // A partial pick reports code "0" and a null city name.
                                if (mListener != null) {
                                    mListener.OnDisciplineSelect("0", null);
                                }
                            }
                        });
                    }
                    // The popup keeps the width the layout had when the popup was first built.
                    mFirstDisciplinePopupWindow.showAsDropDown(mFirstDisciplineLayout);//在外层布局下方显示
                }
                break;
            case R.id.iv_second_discipline:
            case R.id.tv_second_discipline:
                if (mDisciplineList == null) {
                    ToastUtil.showMessage("正在加载列表哦...");
                    break;
                }
                // With no province chosen there is no city list to show, so the click is ignored
                // without a message.
                if (mFirstPosition < 0)
                    break;

                if (mSecondDisciplinePopupWindow == null) {
                    //第一次显示时，实例化，并添加监听
                    mSecondDisciplinePopupWindow = new CityPopupWindow(mContext, mDisciplineList.get(mFirstPosition).getCityModelList(), mSecondDisciplineLayout.getWidth());
                    mSecondDisciplinePopupWindow.setOnSecondDisciplineSelectListener(new CityPopupWindow.OnSecondDisciplineSelectListener() {
                        @Override
                        public void onSecondDisciplineSelect(int position) {
                            mSecondPosition = position;
                            // The city is looked up again through mFirstPosition, so the popup's
                            // position must refer to the city list of the currently selected
                            // province.
                            CityData second = mDisciplineList.get(mFirstPosition).getCityModelList().get(mSecondPosition);
                            mSecondDisciplineTextView.setText(second.getCityName());
                            mThirdDisciplineTextView.setText("所在县");
                            // The county popup gets the new list only if it exists. The county
                            // index is not reset here.
                            if (mThirdDisciplinePopupWindow != null) {
                                mThirdDisciplinePopupWindow.addData(second.getCountyModelList());
                            }
                            mSecondDisciplinePopupWindow.dismiss();
                            if (mListener != null) {
                                mListener.OnDisciplineSelect("0", null);
                            }
                        }
                    });
                }
                mSecondDisciplinePopupWindow.showAsDropDown(mSecondDisciplineLayout);
                break;
            case R.id.iv_third_discipline:
            case R.id.tv_third_discipline:


                if (mDisciplineList == null) {
                    ToastUtil.showMessage("正在加载列表哦...");
                    break;
                }
                // With no city chosen there is no county list, so the click is ignored.
                if (mSecondPosition < 0) {
                    break;
                }

                if (mThirdDisciplinePopupWindow == null) {
                    //第一次显示时，实例化，并添加监听
                    mThirdDisciplinePopupWindow = new XianPopupWindow(mContext, mDisciplineList.get(mFirstPosition).getCityModelList()
                            .get(mSecondPosition).getCountyModelList(), mThirdDisciplineLayout.getWidth());
                    mThirdDisciplinePopupWindow.setOnThirdDisciplineSelectListener(new XianPopupWindow.OnThirdDisciplineSelectListener() {
                        @Override
                        public void onThirdDisciplineSelect(int position) {
                            mThirdPosition = position;
                            // The city and county are resolved from the stored indexes, not passed
                            // in by the popup.
                            CityData second = mDisciplineList.get(mFirstPosition).getCityModelList().get(mSecondPosition);
                            CountyData third = second.getCountyModelList().get(mThirdPosition);
                            mThirdDisciplineTextView.setText(third.getCountyName());
                            mThirdDisciplinePopupWindow.dismiss();
                            if (mListener != null) {
                                // Only a county pick reports a real code: first the county code
                                // with its city name, then the province, city and county names
                                // resolved from the three indexes.
                                mListener.OnDisciplineSelect(third.getCountyCode(), second.getCityName());
                                mListener.OnDisciplineSelectwithname(mDisciplineList.get(mFirstPosition).getProvinceName(),mDisciplineList.get(mFirstPosition).getCityModelList().get(mSecondPosition).getCityName(),third.getCountyName() );
                            }

                        }
                    });
                }
                mThirdDisciplinePopupWindow.showAsDropDown(mThirdDisciplineLayout);
                break;
        }
    }

    /**
     * 设置省、市、县的数据
     *
     * @param list 所有数据
     */
    public void setDiscipline(List<ProvinceData> list) {
        // The list is stored even when it is null, which puts the click handlers back into the
        // loading state.
        this.mDisciplineList = list;
        if (list != null) {
            // A preset is resolved only when a non-empty zone code was set beforehand. Setting the
            // code after the data arrives does not update the labels.
            if (zoneCode != null && !zoneCode.equals("")) {
                initCity(mDisciplineList);
            }
        }
    }

    public void setOnDisciplineSelectListener(OnDisciplineSelectListener listener) {
        this.mListener = listener;
    }


    /**
     * Receives each pick: OnDisciplineSelect on every level, and OnDisciplineSelectwithname only
     * after a county is chosen.
     */
    public interface OnDisciplineSelectListener {
        void OnDisciplineSelect(String code, String cityName);

        void OnDisciplineSelectwithname(String provinceName, String cityName, String countyName);
    }

    /**
     * 根据zoneCode初始化默认城市
     * @param list 所有数据
     */
    private void initCity(List<ProvinceData> list) {

        // Walks the provinces in order. A province code match disables the province label and
        // stops the whole walk. Otherwise each of that province's cities is checked, and each
        // non-matching city's counties after it.
        for (int fisrt = 0; fisrt < list.size(); fisrt++) {
            if (zoneCode.equals(list.get(fisrt).getProvinceCode())) {
                mFirstPosition = fisrt;
                mFirstDisciplineTextView.setEnabled(false);
                break;
            } else {
                for (int second = 0; second < list.get(fisrt).getCityModelList().size(); second++) {
                    if (zoneCode.equals(list.get(fisrt).getCityModelList().get(second).getCityCode())) {
                        mFirstPosition = fisrt;
                        mSecondPosition = second;
                        // This break leaves only the city loop, so the walk goes on through the
                        // following provinces, and a later match would overwrite the indexes.
                        break;
                    } else {
                        for (int third = 0; third < list.get(fisrt).getCityModelList().get(second).getCountyModelList().size(); third++) {
                            if (zoneCode.equals(list.get(fisrt).getCityModelList().get(second).getCountyModelList().get(third).getCountyCode())) {
                                mFirstPosition = fisrt;
                                mSecondPosition = second;
                                mThirdPosition = third;
                                // This break leaves only the county loop, and the walk continues
                                // with the next city.
                                break;
                            }

                        }

                    }
                }
            }
        }

        // Labels are filled from the resolved indexes. When nothing matches, the indexes are still
        // 0 from setZoneCode, so the first province, its first city and that city's first county
        // are shown.
        mFirstDisciplineTextView.setText(list.get(mFirstPosition).getProvinceName());
        mSecondDisciplineTextView.setText(list.get(mFirstPosition).getCityModelList().get(mSecondPosition).getCityName());
        mThirdDisciplineTextView.setText(list.get(mFirstPosition).getCityModelList().get(mSecondPosition).getCountyModelList().get(mThirdPosition).getCountyName());
    }

}
