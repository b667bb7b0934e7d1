/*
 * Backs a checkable list of SFHBean rows and keeps two selection records in step: the checked flag
 * on each row in mList, and the SelSFHBean entries in beanList. selSfhtex holds the selected user
 * names as comma-terminated text such as "u1,u2,". addData(List, boolean) reads it to pre-check
 * rows as they arrive, removeData and cancelSelect strip one name out of it, and getSelList
 * rebuilds it from beanList. Every change calls notifyDataSetChanged, so getView redraws each
 * row's label and checkbox from its checked flag.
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

/**
 * 功能：sfh添加
 */
public class SfhAddAdapter extends BaseAdapter {


    private Activity mContext;
    private LayoutInflater mInflater;
    private List<SFHBean> mList;
    /**
     * Selected entries in the order they were added. contains and remove compare with
     * SelSFHBean.equals, so duplicates are caught only as far as that method tells two entries
     * apart.
     */
    List<SelSFHBean> beanList = new ArrayList<>();



    public SfhAddAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * With isRefresh true the old rows are dropped first; otherwise data is appended as a further
     * page. Every row in mList is compared with selSfhtex, not only the new ones.
     */
    public void addData(List<SFHBean> data, boolean isRefresh) {
        if (isRefresh) {
            mList.clear();
        }

        mList.addAll(data);
        if (!selSfhtex.equals("")){
            for (int i = 0 ;i<mList.size();i++){
                // This is a whole-name match against the comma-joined text.
                // For "u1,u2,", only u1 and u2 count.
                if (("," + selSfhtex).contains("," + mList.get(i).getSfhUserName() + ",")){
                    mList.get(i).setChecked(true);
                    SelSFHBean selSFHBean = new SelSFHBean();
                    selSFHBean.setSfhBean(mList.get(i));
                    selSFHBean.setSfhusername(mList.get(i).getSfhUserName());
                    // A later page re-scans earlier rows too, and this guard keeps them from being
                    // added to beanList a second time.
                    if (!beanList.contains(selSFHBean)){
                        beanList.add(selSFHBean);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Checks the first row whose user name matches, then records the bean in beanList even when no
     * row matches. selSfhtex is not changed here; getSelList rebuilds it.
     */
    public void addData(SFHBean sfhBean) {
        for (int i = 0 ;i<mList.size();i++){
            if (mList.get(i).getSfhUserName().equals(sfhBean.getSfhUserName())){
                mList.get(i).setChecked(true);
                break;
            }
        }

        SelSFHBean selSFHBean = new SelSFHBean();
        selSFHBean.setSfhBean(sfhBean);
        selSFHBean.setSfhusername(sfhBean.getSfhUserName());
            if (!beanList.contains(selSFHBean)){
                beanList.add(selSFHBean);
            }
        notifyDataSetChanged();
    }


    public void removeData(SFHBean sfhBean) {
        for (int i = 0 ;i<mList.size();i++){
            if (mList.get(i).getSfhUserName().equals(sfhBean.getSfhUserName())){
                mList.get(i).setChecked(false);
                break;
            }
        }
        SelSFHBean selSFHBean = new SelSFHBean();
        selSFHBean.setSfhBean(sfhBean);
        selSFHBean.setSfhusername(sfhBean.getSfhUserName());
        LogUtil.e("11111","search remove ::"+sfhBean.getSfhUserName());
        // selSfhtex is only edited when an equal entry was really removed from beanList.
        if (beanList.remove(selSFHBean)) {
            // Example: with "u1,u2," and u1 removed, ",u1,u2," becomes ",u2,", and dropping the
            // leading comma leaves "u2,".
            selSfhtex = ("," + selSfhtex).replace("," + sfhBean.getSfhUserName() + ",", ",").substring(1);
        }
        notifyDataSetChanged();
    }

    private String selSfhtex = "";

    public String getSelSfhtex() {
        return selSfhtex;
    }

    public void setSelSfhtex(String selSfhtex) {
        this.selSfhtex = selSfhtex;
    }

    /**
     * position is one-based: position 1 toggles mList index 0. The row's flag and beanList are
     * flipped together, and selSfhtex waits for getSelList.
     */
    public void setSelectPosition(int position){
        SelSFHBean selectBean = new SelSFHBean();
        SFHBean mySearchBean = mList.get(position -1);
        selectBean.setSfhBean(mySearchBean);
        selectBean.setSfhusername(mySearchBean.getSfhUserName());
        if (mySearchBean.isChecked()) {
            mList.get(position -1).setChecked(false);
            beanList.remove(selectBean);
        }else{
            beanList.add(selectBean);
            mList.get(position -1).setChecked(true);
        }

        notifyDataSetChanged();
    }

    public void cancelSelect(SelSFHBean selectBean){
        // Stays -1 when no row has the name; the selection is still removed from beanList and
        // selSfhtex.
        int position = -1;
        for (int i = 0; i< mList.size();i++){
            if (selectBean.getSfhusername().equals(mList.get(i).getSfhUserName())){
                position = i;
                break;
            }
        }
        if (position!=-1){
           mList.get(position).setChecked(false);
        }

        if (beanList.remove(selectBean)) {
            selSfhtex = ("," + selSfhtex).replace("," + selectBean.getSfhusername() + ",", ",").substring(1);
        }

        notifyDataSetChanged();
    }

    /**
     * Empties beanList only; the rows' checked flags and selSfhtex are left as they are.
     */
    public void sfhclear() {
        beanList.clear();
        notifyDataSetChanged();
    }

    /**
     * Drops the rows but keeps beanList and selSfhtex.
     */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }


    /**
     * Rewrites selSfhtex from beanList, so [u1, u2] gives "u1,u2,". It returns beanList itself, so
     * the caller's changes reach the adapter.
     */
    public List<SelSFHBean> getSelList() {
        if (!selSfhtex.equals("")) {
            selSfhtex = "";
        }
        for (int i = 0; i < beanList.size(); i++) {
            selSfhtex += (beanList.get(i).getSfhusername() + ",");
        }
        return beanList;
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
        final SFHBean sfhBean = mList.get(position);
        hold.tv_sfhName.setText((sfhBean.getSfhName()+"("+sfhBean.getSfhUserName()+")"));
        // Both states are set because a recycled view keeps the checkbox state of the row it
        // showed before.
        if (sfhBean.isChecked()){
            hold.cb_sfh.setChecked(true);
        }else {
            hold.cb_sfh.setChecked(false);
        }
        return convertView;
    }

    class ViewHold {
        TextView tv_sfhName;
        CheckBox cb_sfh;
    }

}
