/*
 * Shows a cascading picker of up to four discipline levels as side-by-side ListViews inflated from
 * one layout, and reports the user's choice through OnDisciplineSelectListener. The constructor
 * stores the options and the data, then init binds each column to the entries under index 0 of the
 * column before it, and setListener wires the clicks. A click in one column records its index,
 * resets the deeper indexes to 0 and refills every deeper adapter from the shared mDisciplineList.
 * The fourth column is shown only when the flag argument is true; mIsSingle then chooses between
 * reporting one fourth-level item per tap or a multi-selection tracked in flags.
 */
package net.drarorel.digitalroom_jiangsu.widget.cascadingmodel;

import android.content.Context;
import android.text.TextUtils;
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

public class ModelMenuView extends LinearLayout {
    private static final String TAG="ModelMenuView";
    private ListView mFirstMenuListView;
    private ListView mSecondMenuListView;
    private ListView mThirdMenuListView;
    private ListView mForthMenuListView;
    /**
     * Single-select mode: with the fourth column shown, a tap on a fourth-level item is reported
     * at once and the confirm button stays hidden.
     */
    private boolean mIsSingle;
    /**
     * When true, the fourth column is shown and wired; when false, mForthMenuListView and its
     * adapter stay null, so only the first three columns are used.
     */
    private boolean mFlag;
    private FirstModelAdapter mFirstMenuListViewAdapter;
    private SecondModelAdapter mSecondMenuListViewAdapter;
    private ThirdModelAdapter mThirdMenuListViewAdapter;
    private ForthModelAdapter mForthMenuListViewAdapter;
    private Context mContext;
    /**
     * Selected index in each column, all 0 at construction; a click in one column resets the
     * indexes of every deeper column to 0.
     */
    private int mFirstPosition;
    private int mSecondPosition;
    private int mThirdPosition;
    private int mForthPosition;
    /**
     * Set from a third-level item, first from index 0 in init and then on each third-column click;
     * sent with every fourth-level report.
     */
    private String mClassCode="";//类别代码
    private String mClassName="";//类别名称
    private OnDisciplineSelectListener mOnSelectListener;
    /**
     * Holds one false entry per item of the current fourth-level list; the same list object is
     * cleared and refilled on each change rather than replaced, and is handed to the fourth
     * adapter.
     */
    private List<Boolean> flags=new ArrayList<>();//用来保存多选的数据
    private List<FirstModel> mDisciplineList;//学科数据源
    private Button btn_selforth_sure;

    /**
     * Defaults to multi-select with no fourth column.
     */
    public ModelMenuView(Context context, List<FirstModel> list){
        this(context, false, false, list);
    }

    /**
     * Order matters: init builds the views and adapters that setListener then attaches to, and
     * both read mDisciplineList, so it is stored before either call.
     */
    public ModelMenuView(Context context, boolean isSingle, boolean flag, List<FirstModel> list){
        super(context);
        mContext=context;
        mIsSingle = isSingle;
        mFlag = flag;
        mDisciplineList = list;
        init(context);
        setListener();
    }

    /**
     * 添加全部节点
     * @param context
     */
    private void initDisciplineData(Context context) {
        for (int i = 0;i < mDisciplineList.size(); i++){
            FirstModel firstMenu=mDisciplineList.get(i);
            SecondModelList secondModelList=new SecondModelList();
            secondModelList.setSecondXuekeCode(firstMenu.getFirstXuekeCode());//二级学科代码 与一级学科代码一样
            secondModelList.setSecondXuekeName(context.getString(R.string.unlimited));
            List<SecondModelList> secondList=firstMenu.getSecondModelList();
            secondList.add(20,secondModelList);
            for (int j = 0;j< secondList.size();j++){
                SecondModelList secondMenu= secondList.get(j);
                List<ThirdModelList> thirdMenuList=secondMenu.getThirdModelList();
                if (thirdMenuList!=null){
                    ThirdModelList thirdModelList=new ThirdModelList();
                    thirdModelList.setThirdXuekeCode(secondMenu.getSecondXuekeCode());
                    thirdModelList.setThirdXuekeName(context.getString(R.string.unlimited));
                    thirdMenuList.add(30,thirdModelList);
                }

            }
        }
        FirstModel firstModel=new FirstModel();
        firstModel.setFirstXuekeCode("0");
        firstModel.setFirstXuekeName(context.getString(R.string.unlimited));
        mDisciplineList.add(10,firstModel);
    }

    /**
     * Needs mDisciplineList to be non-empty, with a second-level list at index 0 whose entry 0 has
     * a non-empty third-level list, since these are read by index.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_discipline,this,true);
        mFirstMenuListView = findViewById(R.id.listView);
        mFirstMenuListViewAdapter = new FirstModelAdapter(context,mDisciplineList);
        mFirstMenuListView.setAdapter(mFirstMenuListViewAdapter);
        mSecondMenuListView = findViewById(R.id.listView2);
        // The second and third columns start from index 0 of the column before, matching the
        // initial position fields.
        mSecondMenuListViewAdapter = new SecondModelAdapter(context,mDisciplineList.get(mFirstPosition).getSecondModelList());
        mSecondMenuListView.setAdapter(mSecondMenuListViewAdapter);
        mThirdMenuListView = findViewById(R.id.listView3);
        List<SecondModelList> secondModelList=mDisciplineList.get(mFirstPosition).getSecondModelList();
        mThirdMenuListViewAdapter=new ThirdModelAdapter(context,secondModelList==null?null:secondModelList.get(mSecondPosition).getThirdModelList());
        mThirdMenuListView.setAdapter(mThirdMenuListViewAdapter);
        //将第一个作为分类代码和分类名称
        mClassCode=secondModelList.get(mSecondPosition).getThirdModelList().get(0).getThirdXuekeCode();
        mClassName=secondModelList.get(mSecondPosition).getThirdModelList().get(0).getThirdXuekeName();
        btn_selforth_sure = findViewById(R.id.btn_selforth_sure);
        btn_selforth_sure.setVisibility(GONE);//初始化隐藏确定按钮
        // With the fourth column on, the fourth-level list of third item 0 is loaded; for example
        // 3 items with mIsSingle false gives a visible button and flags [false, false, false].
        if (mFlag) {
            btn_selforth_sure.setVisibility(VISIBLE);
            mForthMenuListView = findViewById(R.id.listView4);
            mForthMenuListView.setVisibility(VISIBLE);


            //3 初始化四级学科显示
            List<ThirdModelList> thirdModelList= mDisciplineList.get(mFirstPosition)
                    .getSecondModelList()
                    .get(mSecondPosition)
                    .getThirdModelList();
            List<ForModelList> forModelList=thirdModelList.get(mThirdPosition).getForModelList();
            //4 如果四级学科为空或者长度为 0 则隐藏确定按钮
            if (forModelList==null || forModelList.size()==0
                    || mIsSingle
                    ){//为单选情况下隐藏确定按钮
                btn_selforth_sure.setVisibility(GONE);
            }else {
                btn_selforth_sure.setVisibility(VISIBLE);
            }
            //5 给集合flags设置相应的长度 并赋初值
            for (int i = 0; forModelList != null && i < forModelList.size(); i++) {
                flags.add(false);
            }

            mForthMenuListViewAdapter=new ForthModelAdapter(context,thirdModelList==null?null:forModelList,flags);
            mForthMenuListView.setAdapter(mForthMenuListViewAdapter);
        }
    }

    /**
     * Each listener walks down mDisciplineList using the current indexes, so each index is updated
     * before the lookups that follow it.
     */
    private void setListener() {
        mFirstMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                mFirstPosition=pos;
                //设置位置默认为零
                mSecondPosition=0;
                mThirdPosition=0;
                mForthPosition=0;
                mFirstMenuListViewAdapter.setSelectedPosition(mFirstPosition);
                FirstModel firstModel = mDisciplineList.get(mFirstPosition);
                List<SecondModelList>secondModelList = firstModel.getSecondModelList();
                // Pushes the new second-level list and the third-level list under its item 0; the
                // deeper columns always restart at index 0.
                mSecondMenuListViewAdapter.addData(secondModelList);
                mThirdMenuListViewAdapter.addData(secondModelList==null?null:secondModelList.get(mSecondPosition).getThirdModelList());//默认为第一组位置为实施数据
                if(mFlag) {
                    List<ForModelList> forthMenuList=null;
                    List<ThirdModelList> thirdList=secondModelList==null?null:secondModelList.get(mSecondPosition).getThirdModelList();
                    if (thirdList!=null){
                        forthMenuList=thirdList.get(mThirdPosition).getForModelList();
                    }
                    if (flags.size()>0){//清空标志位
                        flags.clear();
                    }
                    for (int i = 0; forthMenuList != null && i < forthMenuList.size(); i++) {
                        flags.add(false);
                    }
                    mForthMenuListViewAdapter.addData(forthMenuList, flags);
                }

                // Only the entry with code "0" is reported directly from the first column; other
                // first-level picks wait for a deeper click. mClassCode and mClassName are not
                // changed here and keep the third-level values set earlier.
                if (firstModel.getFirstXuekeCode().equals("0")){
                    if (mOnSelectListener != null) {
                        mOnSelectListener.getDiscipline(firstModel.getFirstXuekeCode(),
                                firstModel.getFirstXuekeName());
                    }
                }
            }
        });
        mSecondMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                mSecondPosition=pos;
                mThirdPosition=0;
                mForthPosition=0;
                mSecondMenuListViewAdapter.setSelectedPosition(mSecondPosition);
                FirstModel firstModel=mDisciplineList.get(mFirstPosition);
                SecondModelList secondModelList=firstModel.getSecondModelList().get(mSecondPosition);
                List<ThirdModelList> thirdMenuList=secondModelList.getThirdModelList();
                mThirdMenuListViewAdapter.addData(thirdMenuList);
                List<ForModelList>forModelLists=null;
                // The button's visibility is changed only when both the third-level list and its
                // item 0's fourth-level list are non-null; otherwise it keeps its previous state.
                if (thirdMenuList!=null){
                    forModelLists=thirdMenuList.get(mThirdPosition).getForModelList();
                    if (forModelLists!=null){
                        if (forModelLists.size()>0 && mFlag && !mIsSingle){
                            btn_selforth_sure.setVisibility(VISIBLE);
                        }else {
                            btn_selforth_sure.setVisibility(GONE);
                        }
                    }
                }
                if (mFlag){
                    if (flags.size()>0){//清空标志位
                        flags.clear();
                    }
                    //遍历添加数据
                    for (int i = 0; forModelLists != null && i < forModelLists.size(); i++) {
                        flags.add(false);
                    }
                    mForthMenuListViewAdapter.addData(forModelLists,flags);
                }
                // When its code equals the first-level code, the first-level name is sent instead;
                // for example first code "A1" named "Math" with second code "A1" yields ("A1",
                // "Math").
                if (secondModelList.getThirdModelList()==null){//如果当前二级学科下的三级学科数据为空
                    if (mOnSelectListener != null) {
                        if (TextUtils.equals(firstModel.getFirstXuekeCode(), secondModelList.getSecondXuekeCode())){//判断第一组代码是否等于第二组代码
                            mOnSelectListener.
                                    getDiscipline(secondModelList.getSecondXuekeCode(), firstModel.getFirstXuekeName());
                        }else {
                            mOnSelectListener.getDiscipline(secondModelList.getSecondXuekeCode(), secondModelList.getSecondXuekeName());
                        }
                        //将获取到的学科代码和学科名称抛出
                    }
                }
            }
        });
        mThirdMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                mThirdPosition=pos;
                mForthPosition=0;
                mThirdMenuListViewAdapter.setSelectedPosition(mThirdPosition);
                SecondModelList secondMenu= mDisciplineList.get(mFirstPosition).getSecondModelList().get(mSecondPosition);
                ThirdModelList thirdMenu=secondMenu.getThirdModelList().get(mThirdPosition);
                mClassCode = thirdMenu.getThirdXuekeCode();//三级学科代码作为分类代码
                mClassName = thirdMenu.getThirdXuekeName();//三级学科名称作为分类名称
                List<ForModelList> forthMenuList= thirdMenu.getForModelList();

                // Single-select with the fourth column always hides the button; in every other
                // case it is shown exactly when the chosen third-level item has fourth-level
                // items.
                if (mIsSingle && mFlag){
                    btn_selforth_sure.setVisibility(GONE);
                }else {
                    if (forthMenuList == null || forthMenuList.size() == 0){
                        btn_selforth_sure.setVisibility(GONE);
                    }else {
                        btn_selforth_sure.setVisibility(VISIBLE);
                    }
                }
                if (mFlag) {

                    if (flags.size()>0){//清空标志位
                        flags.clear();
                    }
                    //这里需要遍历并相应的修改标志位的状态
                    for (int i = 0;forthMenuList != null && i<forthMenuList.size();i++){
                        flags.add(false);
                    }
                    mForthMenuListViewAdapter.addData(forthMenuList, flags);
                }
                // With the fourth column on, a third-level item is reported only when it has no
                // fourth-level items; without the fourth column every third-level click is
                // reported. Either way, a third code equal to the second code is sent with the
                // second-level name.
                if (mFlag) {
                    if (forthMenuList==null || forthMenuList.size() == 0){
                        if (mOnSelectListener != null) {
                            btn_selforth_sure.setVisibility(GONE);
                            if (TextUtils.equals(secondMenu.getSecondXuekeCode(), thirdMenu.getThirdXuekeCode())){//判断二级学科代码是否等于三级学科代码
                                mOnSelectListener.
                                        getDiscipline(thirdMenu.getThirdXuekeCode(), secondMenu.getSecondXuekeName());
                            }else {
                                mOnSelectListener.getDiscipline(thirdMenu.getThirdXuekeCode(), thirdMenu.getThirdXuekeName());
                            }
                            //将获取到的学科代码和学科名称抛出
                        }
                    }
                }else {
                    if (mOnSelectListener != null) {
                        btn_selforth_sure.setVisibility(GONE);
                        if (TextUtils.equals(secondMenu.getSecondXuekeCode(), thirdMenu.getThirdXuekeCode())){//判断二级学科代码是否等于三级学科代码
                            mOnSelectListener.
                                    getDiscipline(thirdMenu.getThirdXuekeCode(), secondMenu.getSecondXuekeName());
                        }else {
                            mOnSelectListener.getDiscipline(thirdMenu.getThirdXuekeCode(), thirdMenu.getThirdXuekeName());
                        }
                        //将获取到的学科代码和学科名称抛出
                    }
                }
            }
        });
        // Registered only when mFlag is true, since mForthMenuListView is looked up only in that
        // case.
        if (mFlag){
            mForthMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, final int pos, long l) {
                    // Stores the tap and redraws the list so the adapter shows the new selected
                    // position.
                    mForthPosition=pos;
                    mForthMenuListViewAdapter.setSelectedPosition(mForthPosition);
                    //刷新mForthMenuListView并设置位置
                    mForthMenuListViewAdapter.notifyDataSetChanged();
                    // Multi-select reports the adapter's current selection on each tap with
                    // isConfirm false, so the listener can follow the selection before it is
                    // confirmed.
                    if (mOnSelectListener != null && !mIsSingle) {
                        mOnSelectListener.getSelForthDisciplin( mClassCode, mClassName,
                                mForthMenuListViewAdapter.getSelForthDisciplins(), false);
                    }else if (mOnSelectListener != null && mIsSingle){
                        //单选时直接抛出所选的四级学科
                        ForModelList forthModel = (ForModelList) mForthMenuListViewAdapter.getItem(pos);
                        mOnSelectListener.getDisciplineAndClass(mClassCode, mClassName,
                                forthModel.getForXuekeCode(), forthModel.getForXuekeName());
                    }
                }
            });
        }

        // The confirm button sends the same selection as a multi-select tap, but with isConfirm
        // true.
        btn_selforth_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSelectListener != null) {
                    mOnSelectListener.getSelForthDisciplin( mClassCode, mClassName,
                            mForthMenuListViewAdapter.getSelForthDisciplins(), true);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; with none set, clicks still update the columns but nothing is
     * reported.
     */
    public void setOnDisciplineSelectListener(OnDisciplineSelectListener onSelectListener){
        mOnSelectListener = onSelectListener;
    }

    //======================学科选择接口===============================
    public interface OnDisciplineSelectListener{
        /**
         * Reports a leaf chosen in the first, second or third column, with its code and the
         * display name picked by the code-matching rules in the click handlers.
         */
        void getDiscipline(String disciplineCode, String disciplineName);
        /**
         * Single-select result: the third-level code and name held in mClassCode and mClassName,
         * plus the tapped fourth-level item's code and name.
         */
        void getDisciplineAndClass(String disCode, String disName, String classCode, String className);
        /**
         * Multi-select result: the third-level code and name plus the selected fourth-level items
         * from the adapter; isConfirm is false for a tap and true for the confirm button.
         */
        void getSelForthDisciplin(String disCode, String disName, List<ForModelList> selForthDisciplins, boolean isConfirm);
    }

}
