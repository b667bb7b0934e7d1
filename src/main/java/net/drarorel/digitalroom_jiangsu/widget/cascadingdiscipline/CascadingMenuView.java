/*
 * Builds a cascading picker of up to four side-by-side ListViews over a FirstDiscipline tree,
 * refilling each level's adapter from the item picked one level up. The constructor can insert an
 * "unlimited" entry at the head of the first three levels, then inflates the layout and wires the
 * click listeners. The four position fields hold the current path and are reset to 0 below any
 * level that changes. Picks reach the caller through OnDisciplineSelectListener: getDiscipline for
 * single picks, and getSelForthDisciplin for the multi-select fourth level, which appears only
 * when flag is true.
 */
package net.drarorel.digitalroom_jiangsu.widget.cascadingdiscipline;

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
import net.drarorel.digitalroom_jiangsu.model.FirstDiscipline;
import net.drarorel.digitalroom_jiangsu.model.ForthDiscipline;
import net.drarorel.digitalroom_jiangsu.model.SecondDiscipline;
import net.drarorel.digitalroom_jiangsu.model.ThirdDiscipline;

public class CascadingMenuView extends LinearLayout {

    private static final String TAG = CascadingMenuView.class.getSimpleName();

    /**
     * The caller's own list. initDisciplineData inserts into it and into the lists its getters
     * return, so the caller's data is changed in place.
     */
    private List<FirstDiscipline> mDisciplineList;
    private Context mContext;

    /**
     * Index path of the current selection. All start at 0, so init shows the children of the first
     * entry at each level.
     */
    private int mFirstPosition;
    private int mSecondPosition;
    private int mThirdPosition;
    private int mForthPosition;

    private ListView mFirstMenuListView;
    private ListView mSecondMenuListView;
    private ListView mThirdMenuListView;
    private ListView mForthMenuListView;
    private FirstDisciplineAdapter mFirstMenuListViewAdapter;
    private SecondDisciplineAdapter mSecondMenuListViewAdapter;
    private ThirdDisciplineAdapter mThirdMenuListViewAdapter;
    private ForthDisciplineAdapter mForthMenuListViewAdapter;
    private OnDisciplineSelectListener mOnSelectListener;

    private boolean mFlag;      //用于选择不同的使用场景
    private Button btn_selforth_sure;
    /**
     * One Boolean per fourth-level entry. The same list object is handed to
     * ForthDisciplineAdapter, which toggles entries in it, and it is cleared and refilled with
     * false whenever a higher level changes.
     */
    private List<Boolean> flags=new ArrayList<Boolean>();

    public CascadingMenuView(Context context, List<FirstDiscipline> list) {
        this(context, false, list);
    }

    public CascadingMenuView(Context context, boolean flag, List<FirstDiscipline> list) {
        super(context);
        mContext = context;
        mFlag = flag;
        mDisciplineList=list;

        // With flag true no unlimited entries are added, so four-level mode shows the tree as
        // given.
        if (!flag)     //科目选择的全部选项
            initDisciplineData(context);
        init(context);
        setListener();
    }

    /**
     * Example: a first entry with code 5 and seconds [A, B] becomes [unlimited(5), A, B]. Each
     * second whose third list is non-null gains an unlimited third carrying that second's code.
     * The inner loop runs after the insertion, so index 0 is visited too.
     */
    private void initDisciplineData(Context context) {
        //解决无限制相关处理
        for (int i = 0; i < mDisciplineList.size(); i++) {
            FirstDiscipline firstModel = mDisciplineList.get(i);
            SecondDiscipline secondXueKe = new SecondDiscipline();
            // The unlimited second copies its parent's code. The second-level click handler relies
            // on this equality to report the parent's name instead of the word "unlimited".
            secondXueKe.setSecondXuekeCode(firstModel.getFirstXuekeCode());
            secondXueKe.setSecondXuekeName(context.getString(R.string.unlimited));
            List<SecondDiscipline> secondModelList = firstModel.getSecondModelList();
            if (secondModelList != null) {
                secondModelList.add(0, secondXueKe);
                for (int j = 0; j < secondModelList.size(); j++) {
                    SecondDiscipline secondModel = secondModelList.get(j);
                    List<ThirdDiscipline> thirdModelList = secondModel.getThirdModelList();
                    if (thirdModelList != null) {
                        ThirdDiscipline thirdXueKe = new ThirdDiscipline();
                        thirdXueKe.setThirdXuekeCode(secondModel.getSecondXuekeCode());
                        thirdXueKe.setThirdXuekeName(context.getString(R.string.unlimited));
                        thirdModelList.add(0, thirdXueKe);
                    }
                }
            }
        }
        // Added only after the loop, so it gets no children. Code 0 marks it, and the first-level
        // click handler reports code 0 straight away.
        FirstDiscipline firstXueKe = new FirstDiscipline();
        firstXueKe.setFirstXuekeCode(0);
        firstXueKe.setFirstXuekeName(context.getString(R.string.unlimited));
        mDisciplineList.add(0, firstXueKe);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_discipline, this, true);
        mFirstMenuListView = (ListView) findViewById(R.id.listView);
        mFirstMenuListViewAdapter = new FirstDisciplineAdapter(context);
        mFirstMenuListViewAdapter.addData(mDisciplineList);
        mFirstMenuListView.setAdapter(mFirstMenuListViewAdapter);

        mSecondMenuListView = (ListView) findViewById(R.id.listView2);
        mSecondMenuListViewAdapter = new SecondDisciplineAdapter(context);
        // Reads index 0, so the list must hold at least one entry.
        mSecondMenuListViewAdapter.addData(mDisciplineList.get(mFirstPosition).getSecondModelList());
        mSecondMenuListView.setAdapter(mSecondMenuListViewAdapter);

        mThirdMenuListView = (ListView) findViewById(R.id.listView3);
        List<SecondDiscipline> modelList = mDisciplineList.get(mFirstPosition).getSecondModelList();
        mThirdMenuListViewAdapter = new ThirdDisciplineAdapter(context);
        // A first entry with no second-level list passes null on instead of indexing into it.
        mThirdMenuListViewAdapter.addData(modelList == null ? null : modelList.get(mSecondPosition).getThirdModelList());
        mThirdMenuListView.setAdapter(mThirdMenuListViewAdapter);

        btn_selforth_sure= (Button) findViewById(R.id.btn_selforth_sure);
        btn_selforth_sure.setVisibility(View.GONE);

        // Four-level mode shows the confirm button and the fourth list. flags is sized to the
        // first third-level entry's fourth list, so every row starts unselected.
        if(mFlag) {	//四级科目的显示
            btn_selforth_sure.setVisibility(View.VISIBLE);
            mForthMenuListView = (ListView) findViewById(R.id.listView4);
            mForthMenuListView.setVisibility(View.VISIBLE);

            List<ThirdDiscipline> thirdModelList=mDisciplineList.get(mFirstPosition).getSecondModelList().get(mSecondPosition).getThirdModelList();
            List<ForthDiscipline> forthModelList=thirdModelList.get(mThirdPosition).getForModelList();
            for(int i=0;i<forthModelList.size();i++){
                flags.add(false);
            }
            // flags is passed by reference, so the clear and add calls in the click handlers below
            // change the adapter's state directly.
            mForthMenuListViewAdapter=new ForthDisciplineAdapter(context,thirdModelList!=null?forthModelList:null,flags);
            mForthMenuListView.setAdapter(mForthMenuListViewAdapter);
        }
    }

    private void setListener() {
        // Picking a first-level entry resets the lower positions to 0 and refills the second and
        // third lists from the new entry's first child. In four-level mode the fourth list is
        // refilled from the first third entry, with all flags false.
        mFirstMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mFirstPosition = position;
                mSecondPosition = 0;
                mThirdPosition = 0;
                mForthPosition=0;
                mFirstMenuListViewAdapter.setSelectedPosition(mFirstPosition);

                FirstDiscipline firstModel = mDisciplineList.get(mFirstPosition);
                List<SecondDiscipline> modelList = firstModel.getSecondModelList();

                mSecondMenuListViewAdapter.addData(modelList);
                mThirdMenuListViewAdapter.addData(modelList == null ? null : modelList.get(mSecondPosition).getThirdModelList());

                if(mFlag){
                    btn_selforth_sure.setVisibility(View.VISIBLE);
                    List<ThirdDiscipline> thirdModelList=modelList.get(mSecondPosition).getThirdModelList();
                    List<ForthDiscipline> forModelList=thirdModelList.get(mThirdPosition).getForModelList();
                    if(flags.size()>0){
                        flags.clear();
                    }
                    for(int i=0;i<forModelList.size();i++){
                        flags.add(false);
                    }
                    mForthMenuListViewAdapter.addData(forModelList,flags);
                }

                // At this level only the unlimited entry (code 0) is reported; other first-level
                // picks wait for a deeper choice.
                if (firstModel.getFirstXuekeCode() == 0) {	//代表全部
                    if (mOnSelectListener != null) {
                        mOnSelectListener.getDiscipline(firstModel.getFirstXuekeCode(), firstModel.getFirstXuekeName());
                    }
                }
            }

        });

        // Picking a second-level entry refills the third list and, in four-level mode, the fourth
        // list from the first third entry, with flags reset.
        mSecondMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSecondPosition = position;
                mThirdPosition = 0;
                mForthPosition=0;
                mSecondMenuListViewAdapter.setSelectedPosition(mSecondPosition);

                FirstDiscipline firstModel = mDisciplineList.get(mFirstPosition);
                SecondDiscipline secondModel = firstModel.getSecondModelList().get(mSecondPosition);
                List<ThirdDiscipline> modelList = secondModel.getThirdModelList();

                mThirdMenuListViewAdapter.addData(modelList);

                if(mFlag){
                    btn_selforth_sure.setVisibility(View.VISIBLE);
                    List<ForthDiscipline> forModelList=modelList.get(mThirdPosition).getForModelList();
                    if(flags.size()>0){
                        flags.clear();
                    }
                    for(int i=0;i<forModelList.size();i++){
                        flags.add(false);
                    }
                    mForthMenuListViewAdapter.addData(forModelList,flags);
                }

                // A second entry with no third-level list is a leaf and is reported at once. When
                // its code equals the parent's code it is the unlimited entry, so the parent's
                // name is sent. Example: parent code 5 named X, unlimited second with code 5,
                // gives getDiscipline(5, X).
                if (secondModel.getThirdModelList() == null) {
                    if (mOnSelectListener != null) {
                        if (firstModel.getFirstXuekeCode() == secondModel.getSecondXuekeCode()) {
                            mOnSelectListener.getDiscipline(secondModel.getSecondXuekeCode(), firstModel.getFirstXuekeName());
                        } else {
                            mOnSelectListener.getDiscipline(secondModel.getSecondXuekeCode(), secondModel.getSecondXuekeName());
                        }
                    }
                }
            }
        });

        // Every third-level pick is reported. The same code-equality test against the second level
        // swaps in the parent's name for the unlimited entry.
        mThirdMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mThirdPosition = position;
                mForthPosition=0;
                mThirdMenuListViewAdapter.setSelectedPosition(mThirdPosition);
                SecondDiscipline secondModel=mDisciplineList.get(mFirstPosition).getSecondModelList().get(mSecondPosition);
                ThirdDiscipline thirdModel = secondModel.getThirdModelList().get(mThirdPosition);

                List<ForthDiscipline> forthModelList=thirdModel.getForModelList();
                if(mFlag){
                    btn_selforth_sure.setVisibility(View.VISIBLE);
                    if(flags.size()>0){
                        flags.clear();
                    }
                    for(int i=0;i<forthModelList.size();i++){
                        flags.add(false);
                    }
                    mForthMenuListViewAdapter.addData(forthModelList,flags);
                }

                if (mOnSelectListener != null) {
                    if(secondModel.getSecondXuekeCode()==thirdModel.getThirdXuekeCode()){
                        mOnSelectListener.getDiscipline(thirdModel.getThirdXuekeCode(), secondModel.getSecondXuekeName());
                    }else{
                        mOnSelectListener.getDiscipline(thirdModel.getThirdXuekeCode(), thirdModel.getThirdXuekeName());
                    }
                }
            }
        });

        // The fourth ListView is looked up only in four-level mode, so its listener is attached
        // only then.
        if(mFlag) {	//四级科目
            btn_selforth_sure.setVisibility(View.VISIBLE);

            mForthMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // setSelectedPosition toggles this row's flag, which makes the fourth level
                    // multi-select. After each tap the caller gets every currently flagged entry,
                    // with isSure false.
                    mForthPosition=i;
                    mForthMenuListViewAdapter.setSelectedPosition(mForthPosition);
                    mForthMenuListViewAdapter.notifyDataSetChanged();
                    if(mOnSelectListener!=null){
                        mOnSelectListener.getSelForthDisciplin(mForthMenuListViewAdapter.getSelForthDisciplins(),false);
                    }

                }
            });
        }
        // Confirm sends the same flagged entries with isSure true. The button stays GONE unless
        // flag is true.
        btn_selforth_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSelectListener != null) {
                    mOnSelectListener.getSelForthDisciplin(mForthMenuListViewAdapter.getSelForthDisciplins(),true);
                }
            }
        });
    }

    /**
     * 菜单选择事件监听器
     * @param listener
     */
    public void setOnDisciplineSelectListener(OnDisciplineSelectListener listener) {
        mOnSelectListener = listener;
    }

    /**
     * getDiscipline gets a code and a display name. getSelForthDisciplin gets the checked
     * fourth-level entries and whether confirm was pressed.
     */
    public interface OnDisciplineSelectListener {
        void getDiscipline(long rootXueKeCode, String firstXuekeName);
        void getSelForthDisciplin(List<ForthDiscipline> rootXueKeCode, boolean isSure);//isSure表示：是否确认了选择
    }

}
