/*
 * Lists products in rows showing a photo, title, freight, view count, origin, order quantity range
 * and price. The photo address is built by appending the product's image path to a fixed server
 * base address. The count, range and price lines are filled into format strings from resources.
 * The product list is owned here and is changed by addData and clear, both of which refresh the
 * view.
 */
package net.drarorel.digitalroom_jiangsu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.Product;

public class ExcellentAndSpecialAdapter extends BaseAdapter {

    private Activity mContext;
    private List<Product> mList;
    private LayoutInflater mInflater;

    public ExcellentAndSpecialAdapter(Activity context) {
        mContext=context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    /**
     * Appends products, first clearing the old ones when isClearData is true.
     */
    public void addData(List<Product> data, boolean isClearData){
        if (isClearData) mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public void clear(){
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


    class ViewHold{
        TextView tv_name,tv_freight,tv_order_quantity,tv_place,tv_price,tv_click_count;
        ImageView iv_photo;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        // All seven views are looked up once for each new row and kept in the tag for reuse.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = mInflater.inflate(R.layout.item_excellent_and_special, parent, false);
            viewHold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHold.tv_order_quantity = (TextView) convertView.findViewById(R.id.tv_order_quantity);
            viewHold.tv_freight = (TextView) convertView.findViewById(R.id.tv_freight);
            viewHold.tv_click_count = (TextView) convertView.findViewById(R.id.tv_click_count);
            viewHold.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
            viewHold.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHold.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        Product item=mList.get(position);//  下面就直接去数据给予绑定就Ok了
        // The loader is asked on every bind, so a recycled row shows this product's photo.
        MyImageLoader.getInstance().displayImage("https://api.example/expertApi/" + item.getProductImagePath(), viewHold.iv_photo);
        viewHold.tv_name.setText(item.getProductTitle());
        viewHold.tv_freight.setText(item.getProductYunFei());
        // The browse count fills the one argument of the click count string.
        viewHold.tv_click_count.setText(mContext.getString(R.string.click_count, item.getProductBrowseCount()));
        viewHold.tv_place.setText(item.getProductFrom());
        // The minimum and maximum deal amounts fill the quantity string's two arguments in that
        // order. The price and unit fill the price string the same way below.
        viewHold.tv_order_quantity.setText(mContext.getString(R.string.product_order_quantity, item.getProductDealMin(), item.getProductDealMax()));
        viewHold.tv_price.setText(mContext.getString(R.string.product_price, item.getProductWebJiaGe(), item.getProductDanWei()));

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
