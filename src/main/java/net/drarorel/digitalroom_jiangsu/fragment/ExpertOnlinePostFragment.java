/*
 * Shows a filterable, paged list of expert-online posts with pull-to-refresh, loading more rows
 * when the last row comes into view, and opening a post's detail screen on tap. Four drop-down
 * filters (district, discipline, more, order) each write one field of the shared filter state, and
 * every change re-requests the first page from the list protocol with all of those fields. Each
 * protocol callback goes through handleResult, which fills the adapter or shows the empty view and
 * then restores the list's refresh mode. onCreateView must run initView, setListener and loadData
 * in that order, because the listeners and the broadcast receiver call the protocol that loadData
 * creates. The province list for the district filter is read from a bundled asset on a background
 * task, and the discipline tree is fetched once over the network.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.PostDetailActivity;
import net.drarorel.digitalroom_jiangsu.adapter.ExpertOnlinePostAdapter;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.FirstDiscipline;
import net.drarorel.digitalroom_jiangsu.model.ForthDiscipline;
import net.drarorel.digitalroom_jiangsu.model.Post;
import net.drarorel.digitalroom_jiangsu.model.Province;
import net.drarorel.digitalroom_jiangsu.protocol.DisciplineProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.ExpertOnlinePostListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline.CascadingMenuView;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.CityPopupWindow;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.DisciplinePopupWindow;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.OrderPopupWindow;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.ZhuanjiazaixiangMorePopupWindow;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as the click listener for the four filter bars and for the no-data view, so onClick tells
 * them apart by view id.
 */
public class ExpertOnlinePostFragment extends Fragment implements View.OnClickListener {
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    private static final int SELECT_PROVINCE_REQUEST_CODE = 0xde;

    private PullToRefreshListView mListView;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;

    private InputMethodManager mInputMethodManager;
    private DisciplineProtocol mExpertOnlineDisciplineProtocol;
    private ExpertOnlinePostListProtocol mExpertOnlinePostListProtocol;
    private ExpertOnlinePostAdapter mExpertOnlineAdapter;

    /**
     * Starts empty and is replaced by ProvinceAsyncTask's result, so a district tap before the
     * task finishes only shows a toast.
     */
    private List<Province> mList;

    /**
     * Stays null until the discipline request succeeds; a failed request leaves it null, and
     * discipline taps then do nothing.
     */
    private List<FirstDiscipline> mDisciplineList;
    private View mSelectLayout;
    private View mView;
    private String mBbsType;
    public static final String UPDATE_POST_DATA_RECEIVER = "update_post_data_receiver";

    /**
     * Registered in initView and unregistered in onDestroyView, so it only reloads while this
     * fragment's view exists.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the first page with the current filters.
            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
        }
    };

    String isShow = "false";
    /**
     * The text view and popup arrays are parallel: slot 0 is district, 1 discipline, 2 more, 3
     * order; popups are built lazily on first tap and reused afterwards.
     */
    private TextView[] mSelectConditionTextViews = new TextView[4];
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[4];
    /**
     * Slot of the popup that is currently open, or -1 when none is open; setSelectConditionState
     * and the dismiss listeners keep it in step with the selected text view.
     */
    private int mCurrentTextViewIndex = -1;
    private int mZoneCode;
    private long mKindCode;
    /**
     * -1 is the value used by resets and by the '全部' choice in the 'more' filter; any other choice
     * there sets 1.
     */
    private int mIsImage = -1;
    /**
     * Default sort key, restored by pull-to-refresh and by any 'more' selection.
     */
    private String mOrder = "PublishDate";
    private String mKeyWord = "";
    private boolean isShowPic = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_expert_online_list, container, false);
        // Bundle.getString returns null for a missing key, so arguments without a keyword replace
        // the empty-string default with null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            isShow = arguments.getString("isShow");
            mKeyWord = arguments.getString(SEARCH_KEYWORD_EXTRA);
        }
        // Order matters: the listeners and the receiver call mExpertOnlinePostListProtocol, which
        // only exists once loadData has run.
        initView(mView);
        setListener();
        loadData();
        return mView;
    }

    protected void initView(View view) {
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mSelectLayout = view.findViewById(R.id.layoutSelect);
        mListView = (PullToRefreshListView) view.findViewById(R.id.lv_post);

        // The empty view is a separate layout that holds both the progress spinner and the no-data
        // panel; tapping the panel retries through onClick.
        View empty = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = empty.findViewById(R.id.rl_progress);
        mNoDataView = empty.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) empty.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) empty.findViewById(R.id.iv_sign);
        mListView.setEmptyView(empty);

        mSelectConditionTextViews[0] = (TextView) view.findViewById(R.id.select_bar_district);
        mSelectConditionTextViews[1] = (TextView) view.findViewById(R.id.select_bar_discipline);
        mSelectConditionTextViews[2] = (TextView) view.findViewById(R.id.select_bar_more);
        mSelectConditionTextViews[3] = (TextView) view.findViewById(R.id.select_bar_order);

        view.findViewById(R.id.select_bar_source).setVisibility(View.GONE);
        view.findViewById(R.id.source_divider).setVisibility(View.GONE);

        mSelectConditionTextViews[2].setText("更多");

        mExpertOnlineAdapter = new ExpertOnlinePostAdapter(getActivity());
        mListView.setAdapter(mExpertOnlineAdapter);

        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(UPDATE_POST_DATA_RECEIVER));
    }

    protected void setListener() {
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);
        mSelectConditionTextViews[3].setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up at position - 1 so that the list view's position lines up
                // with the adapter's index, which leaves one row ahead of the adapter's first
                // item.
                PostDetailActivity.startActivity(getActivity(), (Post) mExpertOnlineAdapter.getItem(position - 1));
            }
        });
        //下拉刷新
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Every filter is reset to its default before the network check, so an offline
                // pull still clears the filters; only the 'more' label is reset here.
                mZoneCode = 0;
                mKindCode = 0;
                mKeyWord = "";
                mOrder = "PublishDate";
                mBbsType = "";
                mIsImage = -1;
                mSelectConditionTextViews[2].setText("更多");

                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // The last-updated label is only set when a request will actually be made.
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
            }
        });
        //上拉加载更多
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page the mode is simply restored; otherwise pull is disabled and the
                // list is shown as refreshing while the next page (load with false) is requested,
                // and handleResult switches the mode back once it answers.
                if (mExpertOnlinePostListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mExpertOnlinePostListProtocol.load(false, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
                }
            }
        });
    }

    public String getMkeyword() {
        return mKeyWord;
    }

    /**
     * Must only be called after onCreateView, because it calls the protocol that loadData creates;
     * the new keyword also goes to the adapter for later results through handleResult.
     */
    public void setMkeyword(String mkeyword) {
        this.mKeyWord = mkeyword;
        mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mkeyword, mOrder, mBbsType, mIsImage);
    }

    protected void loadData() {
        // Both callbacks go through handleResult, so a request error is treated like an empty
        // result: on the first page it shows the no-data panel.
        mExpertOnlinePostListProtocol = new ExpertOnlinePostListProtocol(new Page.NetWorkCallBack<Post>() {
            @Override
            public void onResponse(List<Post> response) {
                handleResult(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }
        });

        // The response is only stored; the discipline popup is built from it on the first
        // discipline tap.
        mExpertOnlineDisciplineProtocol = new DisciplineProtocol("https://api.example/expertApi/api/GetXueke/GetXuekeModelList", new Page.NetWorkCallBack<FirstDiscipline>() {
            @Override
            public void onResponse(List<FirstDiscipline> response) {
                mDisciplineList = response;
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        mList = new ArrayList<>();
        // The asset read and the discipline request run at the same time, and each fills its own
        // field when it finishes.
        new ProvinceAsyncTask().execute();
        mExpertOnlineDisciplineProtocol.load();

        // Offline at start, the spinner is swapped for the no-data panel with the no-network text,
        // and tapping it retries.
        if (NetUtils.isNetworkConnected()) {
            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }


    }

    private void handleResult(List<Post> result) {
        // A non-empty batch goes to the adapter together with the protocol's first-page flag; the
        // keyword is set first for the adapter's use with that batch.
        if (null != result && result.size() != 0) {
            mExpertOnlineAdapter.setKeyword(mKeyWord);
            mExpertOnlineAdapter.addData(result, mExpertOnlinePostListProtocol.isFirstPage());
        } else if (mExpertOnlinePostListProtocol.isFirstPage()) {
            mExpertOnlineAdapter.clear();
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_data);
            mNoDataImageView.setImageResource(R.drawable.ic_no_data);
        }
        // These run for every outcome, which ends any pull or load-more indicator and re-enables
        // pulling after onLastItemVisible switched to MANUAL_REFRESH_ONLY.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mExpertOnlinePostListProtocol.setRunning(false);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_data:
                // A retry from the no-data panel reloads the first page and also re-requests
                // disciplines if they never arrived.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
                if (mDisciplineList == null) {
                    mExpertOnlineDisciplineProtocol.load();
                }
                break;
            case R.id.select_bar_discipline:
                // Built only once the discipline list exists; with no list yet the tap is ignored
                // without a message.
                if (mSelectConditionPopupWindows[1] == null) {
                    if (mDisciplineList != null) {
                        mSelectConditionPopupWindows[1] = new DisciplinePopupWindow(getActivity(), mDisciplineList, new CascadingMenuView.OnDisciplineSelectListener() {
                            @Override
                            public void getDiscipline(long disciplineCode, String disciplineName) {
                                // Uses mCurrentTextViewIndex to find its text view and popup, so
                                // it relies on slot 1 still being the open one when a discipline
                                // is picked.
                                mKindCode = disciplineCode;
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(disciplineName);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;
                                mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
                            }

                            @Override
                            public void getSelForthDisciplin(List<ForthDiscipline> boards, boolean sign) {

                            }
                        });
                        mSelectConditionPopupWindows[1].setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mSelectConditionTextViews[1].setSelected(false);
                                if (mCurrentTextViewIndex == 1) mCurrentTextViewIndex = -1;
                            }
                        });
                        // A transparent background is set together with outside-touchable so that
                        // touches outside the popup close it.
                        mSelectConditionPopupWindows[1].setTouchable(true);
                        mSelectConditionPopupWindows[1].setFocusable(true);
                        mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                        mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(0));
                        mSelectConditionPopupWindows[1].update();
                        setSelectConditionState(1);
                    }
                } else {
                    setSelectConditionState(1);
                }
                break;
            case R.id.select_bar_district:

                if (mSelectConditionPopupWindows[0] == null) {

                    // The popup width is taken from the district bar's width at the moment of the
                    // first tap.
                    if (mList != null && !mList.isEmpty()) {
                        mSelectConditionPopupWindows[0] = new CityPopupWindow(getActivity(), mSelectConditionTextViews[0].getWidth(), mList, new CityPopupWindow.OnOrderSelectListener() {
                            @Override
                            public void getOrderRule(String type) {
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mCurrentTextViewIndex = -1;
                                // The selection string is expected as "name,code", e.g. "Name,32"
                                // sets mZoneCode to 32 and the bar text to "Name"; a non-numeric
                                // second part makes parseInt throw.
                                mZoneCode = Integer.parseInt(type.split(",")[1]);
                                mSelectConditionTextViews[0].setText(type.split(",")[0]);
                                mSelectConditionPopupWindows[0].dismiss();
                                mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
                            }
                        });
                        mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mSelectConditionTextViews[0].setSelected(false);
                                if (mCurrentTextViewIndex == 0) mCurrentTextViewIndex = -1;
                            }
                        });
                        mSelectConditionPopupWindows[0].setTouchable(true);
                        mSelectConditionPopupWindows[0].setFocusable(true);
                        mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                        mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(0));
                        mSelectConditionPopupWindows[0].update();
                        setSelectConditionState(0);
                    } else {
                        // Shown while the province task has not yet filled mList.
                        ToastUtil.showMessage("正在加载列表");
                    }
                } else {
                    setSelectConditionState(0);
                }

                break;
            case R.id.select_bar_order:
                if (mSelectConditionPopupWindows[3] == null) {
                    // The chosen rule string becomes the sort key as-is and triggers a first-page
                    // reload.
                    mSelectConditionPopupWindows[3] = new OrderPopupWindow(getActivity(), mSelectConditionTextViews[3].getWidth(), 0, new OrderPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String rule) {
                            mOrder = rule;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
                        }
                    });
                    mSelectConditionPopupWindows[3].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[3].setSelected(false);
                            if (mCurrentTextViewIndex == 3) mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[3].setTouchable(true);
                    mSelectConditionPopupWindows[3].setFocusable(true);
                    mSelectConditionPopupWindows[3].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[3].setBackgroundDrawable(new ColorDrawable(0));
                    mSelectConditionPopupWindows[3].update();
                }
                setSelectConditionState(3);
                break;
            case R.id.select_bar_more:
                if (mSelectConditionPopupWindows[2] == null) {
                    mSelectConditionPopupWindows[2] = new ZhuanjiazaixiangMorePopupWindow(getActivity(), mSelectConditionTextViews[2].getWidth(), new ZhuanjiazaixiangMorePopupWindow.OnOrderSelectListener() {

                        @Override
                        public void getOrderRule(String rule) {
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                            // Any 'more' choice clears every other filter, so the district,
                            // discipline, keyword and order settings are dropped before the image
                            // flag is applied.
                            mBbsType = "";
                            mZoneCode=0;
                            mKindCode=0;
                            mKeyWord="";
                            mOrder="PublishDate";

                            if(rule.equals("全部")){
                                mIsImage = -1;
                            }else {
                                mIsImage = 1;
                            }
                            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
                        }
                    });
                    mSelectConditionPopupWindows[2].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[2].setSelected(false);
                            if (mCurrentTextViewIndex == 2) mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[2].setTouchable(true);
                    mSelectConditionPopupWindows[2].setFocusable(true);
                    mSelectConditionPopupWindows[2].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[2].setBackgroundDrawable(new ColorDrawable(0));
                    mSelectConditionPopupWindows[2].update();
                }
                setSelectConditionState(2);
                break;
        }
    }

    /**
     * Toggles the filter popups so that at most one is open at a time, tracked in
     * mCurrentTextViewIndex.
     */
    private void setSelectConditionState(int currentIndex) {
        // Nothing open: the tapped slot becomes current, its bar is selected and its popup drops
        // down under the bar.
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = currentIndex;
            mSelectConditionTextViews[currentIndex].setSelected(true);
            if (currentIndex != -1) {
                mSelectConditionPopupWindows[currentIndex].showAsDropDown(mSelectConditionTextViews[currentIndex]);
            }
        } else {
            // Tapping the open slot again closes it; the index is reset before dismiss, so its
            // dismiss listener finds no matching slot and only deselects the bar.
            if (currentIndex == mCurrentTextViewIndex) {
                mSelectConditionTextViews[currentIndex].setSelected(false);
                mCurrentTextViewIndex = -1;
                if (currentIndex != -1) {
                    mSelectConditionPopupWindows[currentIndex].dismiss();
                }
            } else {
                // Switching, e.g. from 0 to 3: bar 0 is deselected, bar 3 is selected, popup 3 is
                // shown and popup 0 is dismissed. The new index is stored last, after that
                // dismiss, so a reset made by popup 0's listener (which only clears the index when
                // it still equals 0) cannot wipe out the 3.
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mSelectConditionTextViews[currentIndex].setSelected(true);
                if (currentIndex != -1) {
                    mSelectConditionPopupWindows[currentIndex].showAsDropDown(mSelectConditionTextViews[currentIndex]);
                }
                if (mCurrentTextViewIndex != -1) {
                    mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                }
                mCurrentTextViewIndex = currentIndex;
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView; unregistering a receiver that was never
        // registered would throw.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Reads the province list from the bundled province.json asset away from the main thread and
     * hands it to mList when done.
     */
    class ProvinceAsyncTask extends AsyncTask<Void, Void, List<Province>> {

        @Override
        protected List<Province> doInBackground(Void... params) {
            AssetManager assetManager = getActivity().getAssets();
            List<Province> list = new ArrayList<>();
            Gson gson = new Gson();
            BufferedReader reader = null;
            try {
                // Lines are joined without separators, which is enough for JSON because newlines
                // only matter inside strings.
                InputStream in = assetManager.open("province.json");
                reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder jsonData = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    jsonData.append(line);
                }
                JSONTokener jsonTokener = new JSONTokener(jsonData.toString());
                // The top-level JSON value must be an array; each element is turned back into text
                // and mapped to Province by Gson.
                JSONArray array = (JSONArray) jsonTokener.nextValue();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    String data = jsonObject.toString();
                    Province province = gson.fromJson(data, Province.class);
                    list.add(province);
                }

            } catch (Exception e) {
                // Any failure, including a missing asset or malformed JSON, is only logged, and
                // the provinces parsed before it are still returned.
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Never returns null, so mList stays non-null, although it may be empty.
            return list;
        }

        @Override
        protected void onPostExecute(List<Province> provinces) {
            super.onPostExecute(provinces);
            // Runs on the main thread, so mList is replaced there rather than on the worker.
            mList = provinces;
        }
    }
}
