/*
 * Builds a three-column cascading picker of province, city and county from a list of ProvinceData,
 * inflating R.layout.layout_districts into this LinearLayout. The constructor first rewrites the
 * caller's list so that index 0 at every level is an "unlimited" entry. It then fills the three
 * ListViews from the given start positions and attaches the click listeners. A click records that
 * column's index, resets the lower indices to 0 and refills the lower adapters. A choice with no
 * deeper level is reported through OnDistrictSelectListener with a code and a display name, and
 * areajibiecode can lock the upper columns.
 */
package net.drarorel.digitalroom_jiangsu.widget.cascadingdistrict;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.CityData;
import net.drarorel.digitalroom_jiangsu.model.CountyData;
import net.drarorel.digitalroom_jiangsu.model.ProvinceData;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.ForthDisciplineAdapter;

public class DistrictCascadingMenuView extends LinearLayout {
    private static final String TAG = DistrictCascadingMenuView.class.getSimpleName();

    private ListView mFirstMenuListView;
    private FirstDistrictAdapter mFirstMenuListViewAdapter;
    private ListView mSecondMenuListView;
    private SecondDistrictsAdapter mSecondMenuListViewAdapter;
    private ListView mThirdMenuListView;
    private ThirdDistrictAdapter mThirdMenuListViewAdapter;
    private ListView mForthMenuListView;
    private ForthDisciplineAdapter mForthMenuListViewAdapter;
    private List<ProvinceData> mDisciplineList;

    /**
     * Current index in each column. Lower indices are reset to 0 whenever a higher column is
     * clicked, and they decide which nested list the click handlers read.
     */
    private int mFirstPosition;
    private int mSecondPosition;
    private int mThirdPosition;
    private int mForthPosition;
    private List<Boolean> flags = new ArrayList<>();
    private Context mContext;
    private boolean mFlag;

    private Button btn_selforth_sure;

    /**
     * Level code checked by the click handlers: "3" or "4" blocks province changes, and "4" also
     * blocks city changes. It stays "0" until init copies the constructor argument.
     */
    private String areajibiecode = "0";

    /**
     * Passes false for isModel. The three int arguments are the starting province, city and county
     * positions.
     */
    public DistrictCascadingMenuView(int propostion, int citypositon, int countryposition, String areajibiecode,
                                     Context context, List<ProvinceData> tmpDisciplineList) {
        this(propostion, citypositon, countryposition, areajibiecode, context, false, tmpDisciplineList);
    }


    /**
     * The order matters: the list must be rewritten before init builds adapters from it, and
     * setListener needs the ListViews that init looks up.
     */
    public DistrictCascadingMenuView(int propostion, int citypositon, int countryposition, String areajibiecode,
                                     Context context, boolean isModel,
                                     List<ProvinceData> tmpDisciplineList) {
        super(context);

        mContext = context;
        mFlag = isModel;
        mDisciplineList = tmpDisciplineList;

        initDisciplineData(context);

        init(propostion, citypositon, countryposition, areajibiecode, context);
        setListener();
    }

    /**
     * Changes the passed-in list and its nested lists in place, so the caller sees the
     * placeholders too. The province list, every city list and every non-null county list must be
     * non-empty, because set(0, ...) throws on an empty list. Whatever was at index 0 of each
     * level is discarded.
     */
    private void initDisciplineData(Context context) {
        for (int i = 0; i < mDisciplineList.size(); i++) {
            ProvinceData mProvData = mDisciplineList.get(i);
            CityData mCityData = new CityData();
            // The placeholder city carries its province's code, so picking "unlimited" in the city
            // column reports that province's code.
            mCityData.setCityCode(mProvData.getProvinceCode());
            mCityData.setCityName(context.getString(R.string.unlimited));

            List<CityData> mCityList = mProvData.getCityModelList();
            mCityList.set(0, mCityData);
            for (int j = 0; j < mCityList.size(); j++) {
                CityData mCity = mCityList.get(j);
                List<CountyData> mCountryList = mCity.getCountyModelList();
                if (mCountryList != null) {
                    CountyData mCountryData = new CountyData();
                    // The placeholder county carries its city's code, which the third-column
                    // handler compares against the city code.
                    mCountryData.setCountyCode(mCity.getCityCode());
                    mCountryData.setCountyName(context.getString(R.string.unlimited));

                    mCountryList.set(0, mCountryData);
                }
            }
        }
        // This runs after the loop, so the new placeholder province at index 0 is never walked by
        // it and gets no city list here.
        ProvinceData mProvinceData = new ProvinceData();
        mProvinceData.setProvinceCode("100");//编号100代表“不限”
        mProvinceData.setProvinceName(context.getString(R.string.unlimited));
        mDisciplineList.set(0, mProvinceData);
    }

    /**
     * Example: with mFirst 2 and mSecond 0, column two is refilled with province 2's cities and
     * city 0 is selected. Column three then shows province 2's first-city counties, and no county
     * is preselected.
     */
    private void init(int mFirst, int mSecond, int mThird, String areajibiecode,Context mContext) {
        this.areajibiecode = areajibiecode;
        LayoutInflater.from(mContext).inflate(R.layout.layout_districts, this, true);
        mFirstMenuListView = (ListView) findViewById(R.id.listView);
        mFirstMenuListViewAdapter = new FirstDistrictAdapter(mContext, mDisciplineList);
        mFirstMenuListView.setAdapter(mFirstMenuListViewAdapter);
        mFirstMenuListViewAdapter.setSelectedPosition(mFirst);

        mSecondMenuListView = (ListView) findViewById(R.id.listView2);
        // mFirstPosition is still 0 at this point, so the city column first shows the list of the
        // province at index 0.
        mSecondMenuListViewAdapter = new SecondDistrictsAdapter(mContext, mDisciplineList.get(mFirstPosition).getCityModelList());
        mSecondMenuListView.setAdapter(mSecondMenuListViewAdapter);
        if (mFirst != 0) {
            mFirstPosition = mFirst;
            mSecondMenuListViewAdapter.addData(mDisciplineList.get(mFirst).getCityModelList());
            mSecondMenuListViewAdapter.setSelectedPosition(mSecond);
        }

        mThirdMenuListView = (ListView) findViewById(R.id.listView3);
        // mFirstPosition now holds mFirst when it is non-zero, but mSecondPosition is still 0, so
        // the first city's counties are read. The null check covers a province without a city
        // list.
        List<CityData> mListList = mDisciplineList.get(mFirstPosition).getCityModelList();
        List<CountyData> mList = null;
        if (mListList != null) {
            mList = mListList.get(mSecondPosition).getCountyModelList();
        }
        mThirdMenuListViewAdapter = new ThirdDistrictAdapter(mContext, mList);
        mThirdMenuListView.setAdapter(mThirdMenuListViewAdapter);
        // Counties are preselected only when both the province and the city start are non-zero.
        // Otherwise mThird is ignored.
        if (mFirst != 0 && mSecond != 0) {
            mSecondPosition = mSecond;
            mThirdMenuListViewAdapter.addData(mDisciplineList.get(mFirst).getCityModelList().get(mSecond).getCountyModelList());
            mThirdMenuListViewAdapter.setSelectedPosition(mThird);
        }
    }

    private void setListener() {
        mFirstMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A locked level shows a toast and leaves every index and column unchanged.
                if (areajibiecode.equals("3") || areajibiecode.equals("4")) {
                    ToastUtil.showMessage("领导，您不能切换这一级别地区哦...");
                } else {
                    // The lower indices are reset so that the refilled columns point at their
                    // index-0 "unlimited" entry.
                    mFirstPosition = position;
                    mSecondPosition = 0;
                    mThirdPosition = 0;
                    mForthPosition = 0;
                    mFirstMenuListViewAdapter.setSelectedPosition(mFirstPosition);

                    ProvinceData mDFirst = mDisciplineList.get(mFirstPosition);

                    List<CityData> mDSecondList = mDFirst.getCityModelList();

                    mSecondMenuListViewAdapter.addData(mDSecondList);

                    List<CountyData> mListList = null;
                    // A province with no city list leaves the third column with null.
                    if (mDSecondList != null) {
                        mListList = mDSecondList.get(mSecondPosition).getCountyModelList();
                    }

                    mThirdMenuListViewAdapter.addData(mListList);

                    // Picking the "100" entry notifies the listener at once. Other provinces are
                    // reported only when a lower column is clicked.
                    if (mDFirst.getProvinceCode().equals("100")) {
                        if (mOnSelectListener != null) {
                            mOnSelectListener.getDistrict(mDFirst.getProvinceCode(), mDFirst.getProvinceName());
                        }
                    }
                }
            }
        });

        mSecondMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only level "4" blocks city changes.
                if (areajibiecode.equals("4")) {
                    ToastUtil.showMessage("领导，您不能切换这一级别地区哦...");
                } else {
                    mSecondPosition = position;
                    mThirdPosition = 0;
                    mForthPosition = 0;
                    mSecondMenuListViewAdapter.setSelectedPosition(mSecondPosition);

                    ProvinceData mProvData = mDisciplineList.get(mFirstPosition);
                    CityData mDThird = mProvData.getCityModelList().get(mSecondPosition);
                    List<CountyData> mList = mDThird.getCountyModelList();
                    mThirdMenuListViewAdapter.addData(mList);

                    // A city that has counties waits for a county click. A city without a county
                    // list is final and is reported here.
                    if (mDThird.getCountyModelList() == null) {
                        if (mOnSelectListener != null) {
                            // This is a reference comparison. When true, the province name is
                            // reported with the city's code instead of the city's own label.
                            if (mProvData.getProvinceCode() == mDThird.getCityCode()) {
                                mOnSelectListener.getDistrict(mDThird.getCityCode(), mProvData.getProvinceName());
                            } else {
                                mOnSelectListener.getDistrict(mDThird.getCityCode(), mDThird.getCityName());
                            }
                        }
                    }
                }
            }
        });

        mThirdMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No level check applies here, so the county can always be changed.
                mThirdPosition = position;
                mForthPosition = 0;
                mThirdMenuListViewAdapter.setSelectedPosition(mThirdPosition);

                ProvinceData mProvData = mDisciplineList.get(mFirstPosition);
                CityData mCity = mProvData.getCityModelList().get(mSecondPosition);

                CountyData mCounty = (mCity.getCountyModelList()).get(mThirdPosition);

                if (mOnSelectListener != null) {
                    // This is a reference comparison against the city code that initDisciplineData
                    // copied into each placeholder county. When it holds, the city name is
                    // reported instead of the county label.
                    if (mCity.getCityCode() == mCounty.getCountyCode()) {
                        mOnSelectListener.getDistrict(mCounty.getCountyCode(), mCity.getCityName());
                    } else {
                        mOnSelectListener.getDistrict(mCounty.getCountyCode(), mCounty.getCountyName());
                    }
                }
            }
        });
    }

    /**
     * Optional: every handler checks it for null before notifying.
     */
    private OnDistrictSelectListener mOnSelectListener;

    /**
     * Interface definition for a callback to be invoked when a district is selected.
     */
    public interface OnDistrictSelectListener {
        /**
         * Called when a district is selected.
         *
         * @param currentId The code of the selected district.
         * @param name      The name of the selected district.
         */
        void getDistrict(String currentId, String name);
    }

    /**
     * Register a callback to be invoked when a district is selected
     *
     * @param onSelectListener The callback that will run
     */
    public void setOnDistrictSelectListener(OnDistrictSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }
}
