/*
 * Product detail screen that shows one Product passed in by the caller and reports a view of it to
 * the server. init reads the Product extra into mProduct, and initView then fills the title,
 * image, prices, order limits, origin, update time, browse count, freight and several descriptive
 * text blocks from it. loadData sends the product id to a browse-count endpoint and does not read
 * the result. The only listener closes the screen from the back icon. Both initView and loadData
 * dereference mProduct without a check, so a Product must have been passed under PRODUCT_EXTRA.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.model.Product;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateBrowseCountProtocol;

/**
 * 优质特产商品详情页
 */

public class ExcellentAndSpecialProductDetailActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * This key is shared by startActivity, which writes the extra, and init, which reads it.
     */
    private static final String PRODUCT_EXTRA = "product_extra";
    private Product mProduct;

    /**
     * init reads the product back with getSerializableExtra and a cast, so the product travels in
     * the intent as a Serializable.
     */
    public static void startActivity(Context context,Product product){
        Intent intent = new Intent(context, ExcellentAndSpecialProductDetailActivity.class);
        intent.putExtra(PRODUCT_EXTRA, product);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_excellent_and_special_product_detail);

        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        ImageView photoView = (ImageView) findViewById(R.id.iv_photo);
        TextView netPriceTextView = (TextView) findViewById(R.id.tv_net_price);
        TextView managerNameTextView = (TextView) findViewById(R.id.tv_manager_name);
        TextView minOrderQuantityTextView = (TextView) findViewById(R.id.tv_min_order_quantity);
        TextView periodOfValidityTextView = (TextView) findViewById(R.id.tv_period_of_validity);
        TextView productFromTextView = (TextView) findViewById(R.id.tv_product_from);
        TextView lastUpdateTextView = (TextView) findViewById(R.id.tv_last_update);
        TextView marketPriceTextView = (TextView) findViewById(R.id.tv_market_price);
        TextView tradeNameOrModelTextView = (TextView) findViewById(R.id.tv_trade_name_or_model);
        TextView maxOrderQuantityTextView = (TextView) findViewById(R.id.tv_max_order_quantity);
        TextView browseNumberTextView = (TextView) findViewById(R.id.tv_browse_number);
        TextView freightIntroduceTextView = (TextView) findViewById(R.id.tv_freight_introduce);
        TextView productDetailTextView = (TextView) findViewById(R.id.tv_product_detail);
        TextView productFeatureTextView = (TextView) findViewById(R.id.tv_product_feature);
        TextView nutritionEffectTextView = (TextView) findViewById(R.id.tv_nutrition_effect);
        TextView consultCommentTextView = (TextView) findViewById(R.id.tv_consult_comment);

        titleTextView.setText(mProduct.getProductTitle());
        // The product only stores a relative image path, which is appended to the fixed API base
        // to form the full image address.
        MyImageLoader.getInstance().displayImage("https://products.example/expertApi/" + mProduct.getProductImagePath(), photoView);
        // Each format resource gets its arguments in order; the two price lines receive the price
        // first and the unit second.
        netPriceTextView.setText(getString(R.string.net_price, mProduct.getProductWebJiaGe(), mProduct.getProductDanWei()));
        marketPriceTextView.setText(getString(R.string.market_price, mProduct.getProductShiChangJiaGe(), mProduct.getProductDanWei()));
        managerNameTextView.setText(getString(R.string.manager_name, mProduct.getProductUserName()));
        minOrderQuantityTextView.setText(getString(R.string.min_order_quantity, mProduct.getProductDealMin()));
        periodOfValidityTextView.setText(getString(R.string.period_of_validity, mProduct.getProductStorageTime()));
        productFromTextView.setText(getString(R.string.product_from, mProduct.getProductFrom()));
        // The server timestamp separates date and time with "T", so a value shaped like
        // yyyy-MM-ddTHH:mm:ss is shown as yyyy-MM-dd HH:mm:ss.
        lastUpdateTextView.setText(getString(R.string.last_update, mProduct.getProductUpdateTime().replace("T", " ")));
        tradeNameOrModelTextView.setText(getString(R.string.trade_name_or_model, mProduct.getProductDanWei()));
        maxOrderQuantityTextView.setText(getString(R.string.max_order_quantity, mProduct.getProductDealMax()));
        // This is the count carried in with the product; the increment sent in loadData does not
        // refresh this view.
        browseNumberTextView.setText(getString(R.string.browse_number, mProduct.getProductBrowseCount()));
        freightIntroduceTextView.setText(getString(R.string.freight_introduce, mProduct.getProductYunFei()));
        // The four long text blocks are set as they are, without a format resource.
        productDetailTextView.setText(mProduct.getProductDetail());
        productFeatureTextView.setText(mProduct.getProductTeDian());
        nutritionEffectTextView.setText(mProduct.getProductEffect());
        consultCommentTextView.setText(mProduct.getProductComment());
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // When there is no intent, mProduct stays null.
        if (intent != null){
            mProduct = (Product) intent.getSerializableExtra(PRODUCT_EXTRA);
        }
    }

    @Override
    protected void loadData() {
        // A new protocol object is created on each load, bound to the browse-count endpoint.
        UpdateBrowseCountProtocol protocol = new UpdateBrowseCountProtocol("https://products.example/expertApi/api/UpdateMtyBrowse/UpdateBrowseMty");
        // Only the product id is sent; nothing in this screen uses the response.
        protocol.load(mProduct.getProductId());
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
