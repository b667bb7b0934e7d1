/*
 * Lets the user pick one or more ShiFanHu entries from a full-width grid and confirm them.
 * Selection is stored in each entry's own selected flag, which the grid items, the select-all
 * button and the OK handler all read and write, so the list passed in is changed in place. Tapping
 * a grid item toggles one entry and select-all toggles every entry. OK joins the selected names
 * and user names with semicolons and passes both strings to the listener.
 */
package net.drarorel.digitalroom_jiangsu.widget.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.ShiFanHu;

public class ModelHouseholdPopupWindow extends PopupWindow implements View.OnClickListener{

    private Activity mContext;

    private OnModelHouseholdSelectListener mListener;

    private GridView mGridView;

    private Button mSelectAllButton;

    private List<ShiFanHu> mList;

    private ModelHouseholdAdapter mAdapter;

    public ModelHouseholdPopupWindow(Activity context, List<ShiFanHu> list, OnModelHouseholdSelectListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.popupwindow_select_model_household, null);
        mGridView = view.findViewById(R.id.gv_content);
        mAdapter = new ModelHouseholdAdapter();
        mGridView.setAdapter(mAdapter);
        mSelectAllButton = view.findViewById(R.id.bt_select_all);
        Button okButton = view.findViewById(R.id.bt_ok);
        okButton.setOnClickListener(this);
        mSelectAllButton.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Only the OK and select-all buttons register this class as their listener; grid items get
        // their own listeners in getView.
        switch (v.getId()) {
            case R.id.bt_ok:

                // An empty list also counts as all unselected, so OK with no entries shows the
                // toast too; this check guarantees at least one selected entry in the loop below.
                if (isAllUnSelected()) {
                    UIUtils.showToastSafe(R.string.please_select_model_households, mContext);
                    return;
                }

                if (mListener != null) {
                    String sfhNames = "";
                    String sfhUserNames = "";
                    ShiFanHu shiFanHu;
                    for (int i = 0; i < mList.size(); i++) {
                        shiFanHu = mList.get(i);
                        if (shiFanHu.isSelected()) {
                            sfhNames += shiFanHu.getSfhName() + ";";
                            sfhUserNames += shiFanHu.getSfhUserName() + ";";
                        }
                    }

                    // Drops the trailing separator: for selected entries A and B the loop builds
                    // "A;B;", which becomes "A;B". The string cannot be empty here because the
                    // check above returns early when nothing is selected.
                    sfhNames = sfhNames.substring(0, sfhNames.length() - 1);
                    sfhUserNames = sfhUserNames.substring(0, sfhUserNames.length() - 1);
                    mListener.getModelHouseholdSelect(sfhNames,sfhUserNames);
                }

                break;
            case R.id.bt_select_all:
                // When every entry is already selected, or the list is empty, the button clears
                // all; otherwise it selects all, so a partial selection becomes a full one.
                if (isAllSelected()) {
                   v.setSelected(false);
                   setAllUnSelected();
                } else {
                    v.setSelected(true);
                   setAllSelected();
                }
                break;
        }

    }

    private void setAllSelected(){
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelected(true);
        }

        // notifyDataSetChanged makes getView redraw each item's background from the updated flags.
        mAdapter.notifyDataSetChanged();
    }

    private void setAllUnSelected(){
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelected(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    private boolean isAllSelected(){
        boolean result = true;
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isSelected()) {
                result = false;
                break;
            }
        }
        return result;
    }

    private boolean isAllUnSelected(){
        boolean result = true;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelected()) {
                result = false;
                break;
            }
        }
        return result;
    }


    private class ModelHouseholdAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled item view still carries the listener and background of the entry it
            // showed before, so both are set again below for the entry at this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_model_household_select, parent, false);
            }
            final ShiFanHu modelHousehold = mList.get(position);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked before clearing the flag: if every entry was selected, removing this
                    // one ends that state, so the select-all button is unselected.
                    if (modelHousehold.isSelected()) {
                        if (isAllSelected()) {
                            mSelectAllButton.setSelected(false);
                        }
                        v.setBackgroundResource(R.drawable.select_more_normal);
                        modelHousehold.setSelected(false);
                    } else {
                        v.setBackgroundResource(R.drawable.select_more_checked);
                        modelHousehold.setSelected(true);
                        // Checked after setting the flag, so selecting the last unselected entry
                        // turns the select-all button on.
                        if (isAllSelected()) {
                            mSelectAllButton.setSelected(true);
                        }
                    }
                }
            });
            ((TextView) convertView).setText(modelHousehold.getSfhName());

            if (modelHousehold.isSelected()) {
                convertView.setBackgroundResource(R.drawable.select_more_checked);
            } else {
                convertView.setBackgroundResource(R.drawable.select_more_normal);
            }

            return convertView;
        }
    }

    public interface OnModelHouseholdSelectListener {
        void getModelHouseholdSelect(String shiFanHuNames, String shiFanHuUserNames);
    }
}
