/*
 * Lists the related files of a course, one RelateData per row, showing a file type taken from the
 * URL and the file's name. addData appends a page or, when isfirst is true, replaces the list, and
 * clear empties it. getView reuses a ViewHold cached in the row's tag.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.RelateData;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

public class MukeRelateDataAdapter extends BaseAdapter {
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<RelateData> mList;

    public MukeRelateDataAdapter(Activity context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * When isfirst is true the rows shown before are dropped. list must be non-null.
     */
    public void addData(List<RelateData> list, boolean isfirst) {
        if (isfirst) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;

        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_mukerelatedata, parent, false);
            viewHold.tv_zhidaotitle = convertView.findViewById(R.id.tv_zhidaotitle);
            viewHold.tv_zhidaouser = convertView.findViewById(R.id.tv_zhidaouser);
            viewHold.tv_openfile = convertView.findViewById(R.id.tv_openfile);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        RelateData data = mList.get(position);
        // The URL must be non-null; it is cut to its last path segment before the type is read.
        String url = data.getRDataUrl();
        //类型
        String fileName = getNameFromUrl(url);
        // The type is the part after the last dot of the file name, upper-cased. "notes.pdf"
        // gives "PDF" and "a.b.pdf" gives "PDF". A name with no dot shows "其他".
        String[] split = fileName.split("\\.");
        if(split.length>1){
            viewHold.tv_zhidaotitle.setText(split[split.length - 1].toUpperCase());
        }else {
            viewHold.tv_zhidaotitle.setText("其他");
        }

        // The name row shows the data's own name, not the file name cut from the URL.
        viewHold.tv_zhidaouser.setText(data.getRDataName());

        // A new listener is set on every bind, replacing the one left from the row's earlier item;
        // tapping only shows a toast.
        viewHold.tv_openfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showMessage("点击了按钮");
            }

        });
        return convertView;
    }

    /**
     * Returns the text after the last "/": "a/b/notes.pdf" gives "notes.pdf". With no "/",
     * lastIndexOf gives -1, so the whole URL is returned.
     */
    private String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/")+1);
    }

    class ViewHold {
        TextView tv_zhidaotitle;
        TextView tv_zhidaouser;
        TextView tv_openfile;
    }
}
