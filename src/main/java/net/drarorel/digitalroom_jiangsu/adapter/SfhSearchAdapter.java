/*
 * Shows SFHBean search results with checkboxes and tracks the selected ones as SelSFHBean entries
 * in beanList, alongside each row's checked flag. addData only loads rows. setSelSfhtex takes
 * comma-terminated user names and checks the matching rows. Toggling by position and cancelling by
 * name keep the flag and beanList in step, and each change calls notifyDataSetChanged so getView
 * redraws the rows.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.SFHBean;
import net.drarorel.digitalroom_jiangsu.model.SelSFHBean;
import net.drarorel.digitalroom_jiangsu.utils.html.LogUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

/**
 * 功能：sfh列表
 */
public class SfhSearchAdapter extends BaseAdapter {


    private Activity mContext;
    private LayoutInflater mInflater;
    private List<SFHBean> mList;
    List<SelSFHBean> beanList = new ArrayList<>();


    public SfhSearchAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * Rows added here are not compared with selSfhtex, so a new page stays unchecked until
     * setSelSfhtex runs again.
     */
    public void addData(List<SFHBean> data, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public String getSelSfhtex() {
        return selSfhtex;
    }

    /**
     * Only items already in mList are marked, so call this after addData. Matching is by whole name
     * in the comma-joined names.
     */
    public void setSelSfhtex(String selSfhtex) {
        this.selSfhtex = selSfhtex;
        LogUtil.e("11111111", "selSfhtexselSfhtex:" + selSfhtex);
        if (!selSfhtex.equals("")) {
            for (int i = 0; i < mList.size(); i++) {
                if (("," + selSfhtex).contains("," + mList.get(i).getSfhUserName() + ",")) {
                    mList.get(i).setChecked(true);
                    SelSFHBean selSFHBean = new SelSFHBean();
                    selSFHBean.setSfhBean(mList.get(i));
                    selSFHBean.setSfhusername(mList.get(i).getSfhUserName());
                    // Calling setSelSfhtex again adds no second entry, as far as SelSFHBean.equals
                    // tells entries apart.
                    if (!beanList.contains(selSFHBean)) {
                        beanList.add(selSFHBean);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    private String selSfhtex = "";


    /**
     * position is one-based: position 1 toggles mList index 0. On uncheck, a toast reports whether
     * an equal entry was found in beanList. Toggles never edit selSfhtex.
     */
    public void setSelectPosition(int position) {
        SelSFHBean selectBean = new SelSFHBean();
        SFHBean mySearchBean = mList.get(position - 1);
        selectBean.setSfhBean(mySearchBean);
        selectBean.setSfhusername(mySearchBean.getSfhUserName());
        if (mySearchBean.isChecked()) {
            mList.get(position - 1).setChecked(false);
            if (beanList.remove(selectBean)) {//删除成功
                ToastUtil.showMessage("删除成功");
            } else {
                ToastUtil.showMessage("删除失败");
            }
        } else {
            beanList.add(selectBean);
            mList.get(position - 1).setChecked(true);
        }

        notifyDataSetChanged();
    }

    /**
     * The name must belong to a row in mList. Otherwise position stays -1 and mList.get(-1) throws
     * IndexOutOfBoundsException.
     */
    public void cancelSelect(String sfhusername) {
        LogUtil.e("111111111", " positionpositionposition：" + sfhusername);
        SelSFHBean selectBean = new SelSFHBean();
        int position = -1;
        for (int i = 0; i < mList.size(); i++) {
            if (sfhusername.equals(mList.get(i).getSfhUserName())) {
                SFHBean mySearchBean = mList.get(i);
                // selectBean is built from the matching row, so remove can find the equal entry in
                // beanList.
                selectBean.setSfhBean(mySearchBean);
                selectBean.setSfhusername(mySearchBean.getSfhUserName());
                position = i;
                break;
            }
        }
        mList.get(position).setChecked(false);
        beanList.remove(selectBean);
        notifyDataSetChanged();
    }

    /**
     * Drops the rows only; beanList and selSfhtex are kept.
     */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }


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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;

        if (convertView == null) {
            hold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_addsfh, parent, false);
            hold.tv_sfhName = (TextView) convertView.findViewById(R.id.tv_sfhName);
            hold.cb_sfh = (CheckBox) convertView.findViewById(R.id.cb_sfh);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        SFHBean sfhBean = mList.get(position);
        hold.tv_sfhName.setText(sfhBean.getSfhName() + "(" + sfhBean.getSfhUserName() + ")");
        // Both states are set because a recycled view keeps the checkbox state of its previous
        // row.
        if (sfhBean.isChecked()) {
            hold.cb_sfh.setChecked(true);
        } else {
            hold.cb_sfh.setChecked(false);
        }
        return convertView;
    }

    class ViewHold {
        TextView tv_sfhName;
        CheckBox cb_sfh;
    }

}
