/*
 * Shows a list of self-recommended book records in which one row at a time can open a detail
 * panel. addData replaces the list wholesale, setCurPos picks which row is open and toggles it,
 * and getView fills each recycled row from its bean. Inside the open panel, records whose status
 * name is exactly "待查看" get edit and delete actions. Delete asks for confirmation and then sends
 * the record id through del_bxddzjProtocol, while edit opens Bxdd_editBookActivity with the bean.
 * The list is not reloaded after a delete; the user is told to refresh it instead.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.Bxdd_editBookActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.Bxdd_zjlogbean;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.protocol.del_bxddzjProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class BxddZijianlogAdapter extends BaseAdapter {

    /**
     * Backing rows; it starts empty and is only ever replaced as a whole by addData, never
     * appended to.
     */
    private List<Bxdd_zjlogbean> mList=new ArrayList<>();
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * curPos starts at 0 and expanded starts true, so before any setCurPos call the first row is
     * drawn open.
     */
    private int curPos;//当前选中的
    private boolean expanded = true;

    public BxddZijianlogAdapter(Activity context) {
        mContext=context;
        mInflater=LayoutInflater.from(context);
    }
    /**
     * Replaces the whole list, so curPos keeps its old number and now points at whichever new
     * record sits at that position.
     */
    public void addData(List<Bxdd_zjlogbean> list){
        if(mList.size()>0){
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public void setCurPos(int curPos) {
        // Choosing a different row always opens it, and choosing the same row flips its state.
        // Example: with row 3 open, setCurPos(3) gives expanded = false || !true = false, so it
        // closes. A second setCurPos(3) gives false || !false = true and reopens it, and
        // setCurPos(5) then opens row 5.
        expanded = this.curPos != curPos || !expanded;
        this.curPos = curPos;
        notifyDataSetChanged();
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
        ViewHold vh;
        // The holder is built once per inflated row and kept in the view tag, so recycled rows
        // skip the findViewById lookups.
        if(convertView==null){
            vh=new ViewHold();
            convertView=mInflater.inflate(R.layout.item_select_bxddzj,parent,false);
            vh.tv_bname= (TextView) convertView.findViewById(R.id.tv_bname);
            vh.tv_bauthor= (TextView) convertView.findViewById(R.id.tv_bauthor);
            vh.tv_bdate= (TextView) convertView.findViewById(R.id.tv_bdate);
            vh.tv_bstatus= (TextView) convertView.findViewById(R.id.tv_bstatus);
            vh.tv_d_bname= (TextView) convertView.findViewById(R.id.tv_d_bname);
            vh.tv_d_bauthor= (TextView) convertView.findViewById(R.id.tv_d_bauthor);
            vh.tv_d_bpress= (TextView) convertView.findViewById(R.id.tv_d_bpress);
            vh.tv_d_bisbn= (TextView) convertView.findViewById(R.id.tv_d_bisbn);
            vh.tv_d_binfo= (TextView) convertView.findViewById(R.id.tv_d_binfo);
            vh.tv_d_breason= (TextView) convertView.findViewById(R.id.tv_d_breason);
            vh.ll_zjcontent= (LinearLayout) convertView.findViewById(R.id.ll_zjcontent);
            vh.iv_d_bcover= (ImageView) convertView.findViewById(R.id.iv_d_bcover);
            vh.tv_d_delete= (TextView) convertView.findViewById(R.id.tv_d_delete);
            vh.tv_d_edit= (TextView) convertView.findViewById(R.id.tv_d_edit);
            convertView.setTag(vh);
        }
        else{
            vh= (ViewHold) convertView.getTag();
        }
        final Bxdd_zjlogbean bxdd_zjlogbean=mList.get(position);
        vh.tv_bname.setText(bxdd_zjlogbean.getName());
        vh.tv_bauthor.setText(bxdd_zjlogbean.getAuthor());
        vh.tv_bdate.setText(bxdd_zjlogbean.getRecommendTimeStr());
        String status=bxdd_zjlogbean.getStatusName();
        vh.tv_bstatus.setText(status);
        // Only the selected row can show details, and every other row hides the panel explicitly,
        // because a recycled view may still have it visible from an earlier position.
        if(curPos == position) {
            if(!expanded) {
                vh.ll_zjcontent.setVisibility(View.GONE);
            }else {
                vh.ll_zjcontent.setVisibility(View.VISIBLE);
                // Edit and delete are set in both branches, so a recycled row never keeps the
                // buttons of another record.
                if (status.equals("待查看")) {
                    vh.tv_d_edit.setVisibility(View.VISIBLE);
                    vh.tv_d_delete.setVisibility(View.VISIBLE);
                }else{
                    vh.tv_d_edit.setVisibility(View.GONE);
                    vh.tv_d_delete.setVisibility(View.GONE);
                }
                vh.ll_zjcontent.setVisibility(View.VISIBLE);
                // Detail fields are filled only while the row is open; a closed row keeps whatever
                // text its recycled view last had, hidden inside the gone panel.
                vh.tv_d_bname.setText(bxdd_zjlogbean.getName());
                vh.tv_d_bauthor.setText("作者："+bxdd_zjlogbean.getAuthor());
                vh.tv_d_bpress.setText("出版社："+bxdd_zjlogbean.getPress());
                vh.tv_d_bisbn.setText("ISBN："+bxdd_zjlogbean.getISBN());
                vh.tv_d_binfo.setText(bxdd_zjlogbean.getIntroduction());
                vh.tv_d_breason.setText(bxdd_zjlogbean.getRecommendReason());
                //加载图片
                MyImageLoader.getInstance().displayImage("https://library.example"+bxdd_zjlogbean.getCover(),vh.iv_d_bcover);
            }
        }else{
            vh.ll_zjcontent.setVisibility(View.GONE);
        }
        //删除名录
        vh.tv_d_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are reattached on every bind so they capture this position's bean
                // rather than the one the recycled view first showed; the delete call runs only
                // from the positive button.
                new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setIcon(R.drawable.ic_launcher)
                        .setMessage("确定删除该推荐吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                        // Sends the record id to the delete protocol. A failure
                                        // shows a retry toast, and only an empty response string
                                        // produces the success toast; the adapter's own list is
                                        // left unchanged either way.
                                        new del_bxddzjProtocol(mContext, new NetWorkCallBack<String>() {
                                            @Override
                                            public void onError(Call call, Exception e) {
                                                ToastUtil.showMessage("删除失败，请稍后重试");
                                            }
                                            @Override
                                            public void onResponse(String response) {
                                                if (response.equals("")) {
                                                    ToastUtil.showMessage("删除成功，请刷新列表");
                                                }
                                            }
                                        }).load(bxdd_zjlogbean.getId());
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                        .show();
            }
        });
        //编辑名录
        vh.tv_d_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bean itself to the edit screen.
                Bxdd_editBookActivity.startActivity(mContext,bxdd_zjlogbean);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views: the summary line fields, the collapsible panel, its detail
     * fields, cover image and action buttons.
     */
    class ViewHold{
        TextView tv_bname,tv_bauthor,tv_bdate,tv_bstatus,tv_d_bname,tv_d_bauthor,tv_d_bpress,tv_d_bisbn,tv_d_binfo,tv_d_breason,tv_d_delete,tv_d_edit;
        ImageView iv_d_bcover;
        LinearLayout ll_zjcontent;
    }
}
