/*
 * Shows a cascading picker of up to four linked ListViews over a FirstModel → SecondModelList →
 * ThirdModelList → ForModelList tree and reports picks through OnDisciplineSelectListener. The
 * constructor first rewrites the supplied tree in place, adding "unlimited" rows and a leading
 * "全部" root, then inflates the lists and finally wires the click handlers. The handlers share the
 * selection indexes, the chosen third-level code and name, and the flags list that the
 * fourth-level adapter reads. Clicking a level resets every deeper index to 0 and reloads the
 * deeper adapters from the first row of each child list.
 */
package net.drarorel.digitalroom_jiangsu.widget.cascadingmodel;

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
import net.drarorel.digitalroom_jiangsu.model.FirstModel;
import net.drarorel.digitalroom_jiangsu.model.ForModelList;
import net.drarorel.digitalroom_jiangsu.model.SecondModelList;
import net.drarorel.digitalroom_jiangsu.model.ThirdModelList;

public class ZnypModelMenuView extends LinearLayout {

    private static final String TAG = "ZnypModelMenuView";
    private ListView mFirstMenuListView;
    private ListView mSecondMenuListView;
    private ListView mThirdMenuListView;
    private List<FirstModel> mDisciplineList;
    private FirstModelAdapter mFirstMenuListViewAdapter;
    private SecondModelAdapter mSecondMenuListViewAdapter;
    private ThirdModelAdapter mThirdMenuListViewAdapter;
    /**
     * Selected row per level; they start at 0, and each click resets every deeper index to 0, so a
     * deeper list always shows the children of row 0 of its parent until the user picks otherwise.
     */
    private int mFirstPosition, mSecondPosition, mThirdPosition, mForthPosition;
    private Context mContext;
    /**
     * Code and name of the last clicked third-level row, sent with every fourth-level callback;
     * they stay empty until a third-level row is clicked and are not cleared when a higher level
     * changes.
     */
    private String mClassCode = "";
    private String mClassName = "";
    //第四级
    private ListView mForthMenuListView;
    private ForthModelAdapter mForthMenuListViewAdapter;
    /**
     * Single-select mode, taken from the constructor's flagSupportSearchButton argument: the
     * confirm button stays hidden and a fourth-level tap reports that one item at once.
     */
    private boolean mIsSingle;
    private Button btn_selforth_sure;
    /**
     * One entry per fourth-level row, handed to the fourth-level adapter; it is cleared and
     * refilled with false in place on every reload, so earlier check marks are dropped whenever
     * the fourth list changes.
     */
    private List<Boolean> flags = new ArrayList<>();
    //是否显示第四级列表
    private boolean mFlag;
    private OnDisciplineSelectListener mOnSelectListener;

    /**
     * The order matters: the data must be rewritten before init builds adapters on it, and init
     * must find the views before setListener attaches handlers to them.
     */
    public ZnypModelMenuView(Context context, boolean flagSupportSearchButton, boolean flag, List<FirstModel> disciplineList) {
        super(context);
        this.mContext = context;
        mIsSingle = flagSupportSearchButton;
        mFlag = flag;
        mDisciplineList = disciplineList;
        initDisciplineData(context);
        init(context);
        setListener();
    }

    public ZnypModelMenuView(Context context, List<FirstModel> disciplineList) {
        // Two-level-style use: fourth level off and multi-select mode.
        this(context, false, false, disciplineList);
    }

    /**
     * 在每个一级条目的二级列表表头、以及每个非空三级列表表头添加“不限”条目，
     * “不限”条目的编码取上一级条目的编码；
     * 最后在一级列表最前面添加编码为"0"的“全部”条目。
     */
    private void initDisciplineData(Context context) {
        // Requires every first-level entry to have a non-null second-level list. The caller's
        // lists are changed in place, so passing the same tree to a second view adds a second set
        // of extra rows.
        for (int i = 0; i < mDisciplineList.size(); i++) {
            FirstModel firstChoModel = mDisciplineList.get(i);
            SecondModelList secondChoModel = new SecondModelList();
            secondChoModel.setSecondXuekeCode(firstChoModel.getFirstXuekeCode());
            secondChoModel.setSecondXuekeName(context.getString(R.string.unlimited));
            List<SecondModelList> secondChoModelList = firstChoModel.getSecondModelList();
            secondChoModelList.add(0, secondChoModel);
            for (int j = 0; j < secondChoModelList.size(); j++) {
                SecondModelList secondChoModel1 = secondChoModelList.get(j);
                List<ThirdModelList> thirdChoModelList = secondChoModel1.getThirdModelList();
                // Only second-level rows that already own a third-level list get an "unlimited"
                // row; rows with a null list keep it null, which the second-level click handler
                // uses to report the pick directly.
                if (thirdChoModelList != null) {
                    ThirdModelList thirdChoModel = new ThirdModelList();
                    thirdChoModel.setThirdXuekeCode(secondChoModel1.getSecondXuekeCode());
                    thirdChoModel.setThirdXuekeName(context.getString(R.string.unlimited));
                    thirdChoModelList.add(0, thirdChoModel);
                }
            }

        }
        FirstModel unlimitedDisModel = new FirstModel();
        unlimitedDisModel.setFirstXuekeCode("0");
        unlimitedDisModel.setFirstXuekeName("全部");
        // Added after the loop so the root row gets no "unlimited" children of its own, and placed
        // at index 0, so it is the initially selected first-level row. Example: [A] becomes ["全部",
        // A], and A's second list [S1] becomes [unlimited, S1].
        mDisciplineList.add(0, unlimitedDisModel);
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_discipline, this, true);

        mFirstMenuListView = (ListView) findViewById(R.id.listView);
        mFirstMenuListViewAdapter = new FirstModelAdapter(context, mDisciplineList);
        mFirstMenuListView.setAdapter(mFirstMenuListViewAdapter);

        mSecondMenuListView = (ListView) findViewById(R.id.listView2);
        // mFirstPosition is still 0 here, so the second and third lists start from the "全部" row's
        // children, which may be null; the null checks below cover that case.
        mSecondMenuListViewAdapter = new SecondModelAdapter(context, mDisciplineList.get(mFirstPosition).getSecondModelList());
        mSecondMenuListView.setAdapter(mSecondMenuListViewAdapter);

        mThirdMenuListView = (ListView) findViewById(R.id.listView3);
        List<SecondModelList> secondModelLists = mDisciplineList.get(mFirstPosition).getSecondModelList();
        mThirdMenuListViewAdapter = new ThirdModelAdapter(context, secondModelLists == null ? null : secondModelLists.get(mSecondPosition).getThirdModelList());
        mThirdMenuListView.setAdapter(mThirdMenuListViewAdapter);

        //确认按钮
        btn_selforth_sure = (Button) findViewById(R.id.btn_selforth_sure);
        btn_selforth_sure.setVisibility(GONE);
        if (mFlag) {//若开启第四级，则第四级listView显示出来。
            btn_selforth_sure.setVisibility(VISIBLE);
            mForthMenuListView = (ListView) findViewById(R.id.listView4);
            mForthMenuListView.setVisibility(VISIBLE);
            List<ThirdModelList> thirdModelList = secondModelLists == null ? null : secondModelLists.get(mSecondPosition).getThirdModelList();
            List<ForModelList> forModelList = thirdModelList == null ? null : thirdModelList.get(mThirdPosition).getForModelList();
            // The confirm button is shown only when the fourth level is on, not in single mode,
            // and the initial fourth list has at least one row.
            if(forModelList == null || forModelList.size() == 0 || mIsSingle) {
                btn_selforth_sure.setVisibility(GONE);
            } else {
                btn_selforth_sure.setVisibility(VISIBLE);
            }

            for (int i = 0; forModelList != null && i < forModelList.size(); i++) {
                flags.add(false);
            }
            mForthMenuListViewAdapter = new ForthModelAdapter(context, thirdModelList == null ? null : forModelList, flags);
            mForthMenuListView.setAdapter(mForthMenuListViewAdapter);
        }

    }

    private void setListener() {
        mFirstMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a first-level row restarts the deeper levels at row 0 and rebuilds their
                // adapters from that row's children.
                mFirstPosition = position;
                mSecondPosition = 0;
                mThirdPosition = 0;
                mForthPosition = 0;
                mFirstMenuListViewAdapter.setSelectedPosition(mFirstPosition);
                FirstModel choModel = mDisciplineList.get(mFirstPosition);
                List<SecondModelList> secondChoModelList = choModel.getSecondModelList();

                //列表加载二级数据
                mSecondMenuListViewAdapter.addData(secondChoModelList);
                //默认加载二级数据中第一个条目所含子项目
                List<ThirdModelList> thirdChoModelList = secondChoModelList == null ? null : secondChoModelList.get(mSecondPosition).getThirdModelList();
                mThirdMenuListViewAdapter.addData(thirdChoModelList);
                if (mFlag) {//显示第四级数据
                    SecondModelList secondChoModel = secondChoModelList == null ? null : secondChoModelList.get(mSecondPosition);
                    ThirdModelList thirdChoModel = secondChoModel == null || secondChoModel.getThirdModelList() == null ? null : secondChoModel.getThirdModelList().get(mThirdPosition);
                    List<ForModelList> forModelList = thirdChoModel == null ? null : thirdChoModel.getForModelList();

                    // Reset the shared flags to one false per fourth-level row before the adapter
                    // sees the new list.
                    if (flags.size() > 0) {
                        flags.clear();
                    }
                    for (int i = 0; forModelList != null && i < forModelList.size(); i++) {
                        flags.add(false);
                    }

                    mForthMenuListViewAdapter.addData(forModelList, flags);
                }

                // Among first-level rows, only the "0" root reports a pick; any other first-level
                // row just fills the deeper lists and waits for a deeper click.
                if (choModel.getFirstXuekeCode().equals("0")) {
                    if (mOnSelectListener != null) {
                        mOnSelectListener.getDiscipline(choModel.getFirstXuekeCode(), choModel.getFirstXuekeName());
                    }
                }
            }
        });

        mSecondMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSecondPosition = position;
                mThirdPosition = 0;
                mForthPosition = 0;
                mSecondMenuListViewAdapter.setSelectedPosition(position);
                FirstModel choModel = mDisciplineList.get(mFirstPosition);
                List<SecondModelList> secondChoModel = choModel.getSecondModelList();

                // Unlike the first-level handler, this assumes the selected first-level row has a
                // non-null second list.
                SecondModelList secondChoModel1 = secondChoModel.get(mSecondPosition);
                List<ThirdModelList> thirdChoModelList = secondChoModel1.getThirdModelList();
                mThirdMenuListViewAdapter.addData(thirdChoModelList);
                List<ForModelList> forModelList =null;
                if( thirdChoModelList!=null  ) {
                    forModelList= thirdChoModelList.get(mThirdPosition).getForModelList();
                    if(forModelList!=null){
                        // The button is shown only for a non-empty fourth list with the fourth
                        // level on and multi-select; a null fourth list leaves its visibility as
                        // it was.
                        if(forModelList.size()>0 && mFlag && !mIsSingle){
                            btn_selforth_sure.setVisibility(VISIBLE);
                        }else {
                            btn_selforth_sure.setVisibility(GONE);
                        }
                    }

                }


                if(mFlag) {
                    if (flags.size() > 0) {
                        flags.clear();
                    }
                    for (int i = 0; forModelList != null && i < forModelList.size(); i++) {
                        flags.add(false);
                    }
                    mForthMenuListViewAdapter.addData(forModelList, flags);
                }

                // A second-level row with no third list is a leaf and is reported straight away.
                if (secondChoModel1.getThirdModelList() == null) { //当三级课题为null时，点击二级课题把选择的课题和学科传回去
                    if (mOnSelectListener != null) {
                        // When the row's code is the same String reference as its parent's code,
                        // the parent's name is sent instead of the row's own name.
                        if (choModel.getFirstXuekeCode() == secondChoModel1.getSecondXuekeCode()) {
                            mOnSelectListener.getDiscipline(secondChoModel1.getSecondXuekeCode(), choModel.getFirstXuekeName());
                        } else {
                            mOnSelectListener.getDiscipline(secondChoModel1.getSecondXuekeCode(), secondChoModel1.getSecondXuekeName());
                        }
                    }
                }
            }
        });

        mThirdMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The third-level pick is stored in mClassCode and mClassName here; both
                // fourth-level callbacks read them later.
                mThirdPosition = position;
                mForthPosition = 0;
                mThirdMenuListViewAdapter.setSelectedPosition(mThirdPosition);
                FirstModel choModel = mDisciplineList.get(mFirstPosition);
                List<SecondModelList> secondChoModelList = choModel.getSecondModelList();
                SecondModelList secondChoModel1 = secondChoModelList.get(mSecondPosition);
                ThirdModelList thirdModelList = secondChoModel1.getThirdModelList().get(mThirdPosition);
                mClassCode = thirdModelList.getThirdXuekeCode();
                mClassName = thirdModelList.getThirdXuekeName();
                List<ForModelList> forModelList = thirdModelList.getForModelList();

                // In single mode with the fourth level on, the button stays hidden whatever the
                // fourth list holds; otherwise it follows whether the fourth list has rows.
                if (mIsSingle && (mFlag)) {  //单选模式下不显示确认按钮
                    btn_selforth_sure.setVisibility(GONE);
                } else {
                    if (forModelList == null || forModelList.size() == 0) {
                        btn_selforth_sure.setVisibility(GONE);
                    } else {
                        btn_selforth_sure.setVisibility(VISIBLE);
                    }
                }
                if (mFlag) {
                    if (flags.size() > 0) {
                        flags.clear();
                    }
                    for (int i = 0; forModelList != null && i < forModelList.size(); i++) {
                        flags.add(false);
                    }
                    mForthMenuListViewAdapter.addData(forModelList, flags);
                }

                // With the fourth level on, a third-level row is reported only when it has no
                // fourth-level children; with it off, every third-level click is reported. In both
                // branches an identical code reference to the second-level row sends the
                // second-level name.
                if (mFlag) { //开启第四级时，仅在第四级无数据时回传
                    if (mOnSelectListener != null) {
                        if (forModelList == null || forModelList.size() == 0) {
                            btn_selforth_sure.setVisibility(GONE);
                            if (secondChoModel1.getSecondXuekeCode() == thirdModelList.getThirdXuekeCode()) {
                                mOnSelectListener.getDiscipline(thirdModelList.getThirdXuekeCode(), secondChoModel1.getSecondXuekeName());
                            } else {
                                mOnSelectListener.getDiscipline(thirdModelList.getThirdXuekeCode(), thirdModelList.getThirdXuekeName());
                            }
                        }
                    }
                } else {
                    if (mOnSelectListener != null) {
                        btn_selforth_sure.setVisibility(GONE);
                        if (secondChoModel1.getSecondXuekeCode() == thirdModelList.getThirdXuekeCode()) {
                            mOnSelectListener.getDiscipline(thirdModelList.getThirdXuekeCode(), secondChoModel1.getSecondXuekeName());
                        }else {
                            mOnSelectListener.getDiscipline(thirdModelList.getThirdXuekeCode(), thirdModelList.getThirdXuekeName());
                        }
                    }
                }
            }
        });

        // The fourth ListView is only looked up in init when mFlag is set, so its listener can
        // only be attached then.
        if (mFlag) {
            mForthMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mForthPosition = position;
                    mForthMenuListViewAdapter.setSelectedPosition(mForthPosition);
                    mForthMenuListViewAdapter.notifyDataSetChanged();

                    // In multi-select mode each tap sends the adapter's current selection with
                    // isClick false; the confirm button later sends the same kind of call with
                    // isClick true.
                    if (mOnSelectListener != null && mIsSingle != true) {
                        mOnSelectListener.getSelForthDisciplin(mClassCode, mClassName, mForthMenuListViewAdapter.getSelForthDisciplins(), false);
                    } else if (mOnSelectListener != null && mIsSingle == true) {
                        // Single mode sends the stored third-level code and name together with the
                        // tapped fourth-level item's own code and name.
                        ForModelList subjectModel = (ForModelList) mForthMenuListViewAdapter.getItem(position);
                        mOnSelectListener.getDisciplineAndClass(mClassCode, mClassName, subjectModel.getForXuekeCode(), subjectModel.getForXuekeName());
                    }
                }
            });
        }

        btn_selforth_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectListener != null) {
                    // Uses the fourth-level adapter, which exists only when mFlag is set; the
                    // handlers make the button visible only in that case.
                    mOnSelectListener.getSelForthDisciplin(mClassCode, mClassName, mForthMenuListViewAdapter.getSelForthDisciplins(), true);
                }
            }
        });
    }

    /**
     * Passing null turns off all reporting, since every callback site checks for null first.
     */
    public void setOnDisciplineSelectListener(OnDisciplineSelectListener or) {
        mOnSelectListener = or;
    }

    /**
     * getDiscipline reports a leaf pick at levels one to three; getSelForthDisciplin reports a
     * multi-select fourth-level set, with isClick true only from the confirm button;
     * getDisciplineAndClass reports a single fourth-level pick with its third-level parent.
     */
    public interface OnDisciplineSelectListener {
        void getDiscipline(String disciplineCode, String disciplineName);

        void getSelForthDisciplin(String disciplineCode, String disciplineName, List<ForModelList> subjectModelList, boolean isClick);

        void getDisciplineAndClass(String classCode, String className, String disciplineCode, String disciplineName);
    }

}
