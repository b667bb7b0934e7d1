/*
 * Shows one rich-representative record passed in as a Serializable extra: title, author, unit and
 * time go into text views, and the HTML content is rendered into a TextView. init reads the extra
 * into mRichRepresentative, so it must run before initView and loadData, which both dereference
 * it. loadData reports the view to the browse-count endpoint using the record's id.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.model.RichRepresentative;
import net.drarorel.digitalroom_jiangsu.protocol.UpdateBrowseCountProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.MyTagHandler;
import net.drarorel.digitalroom_jiangsu.utils.html.URLImageParser;

/**
 * 致富带头人详情
 */

public class RichRepresentativeDetailActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String RICH_REPRESENTATIVE_EXTRA = "rich_representative_extra";
    private RichRepresentative mRichRepresentative;

    /**
     * The record travels in the Intent under RICH_REPRESENTATIVE_EXTRA, so it must be
     * Serializable.
     */
    public static void startActivity(Context context, RichRepresentative richRepresentative) {
        Intent intent = new Intent(context, RichRepresentativeDetailActivity.class);
        intent.putExtra(RICH_REPRESENTATIVE_EXTRA, richRepresentative);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (null != intent) {
            mRichRepresentative = (RichRepresentative) intent.getSerializableExtra(RICH_REPRESENTATIVE_EXTRA);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_rich_representative_detail);
        ((TextView) findViewById(R.id.tv_title)).setText(mRichRepresentative.getTitle());
        ((TextView) findViewById(R.id.tv_name)).setText(mRichRepresentative.getUserName());
        ((TextView) findViewById(R.id.tv_unit)).setText(mRichRepresentative.getUnit());
        ((TextView) findViewById(R.id.tv_time)).setText(mRichRepresentative.getInsertTime().replace("T", " "));
        TextView contentTv = (TextView) findViewById(R.id.tv_content);
        // LinkMovementMethod makes links in the parsed HTML tappable instead of inert text.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // Images are resolved through a URLImageParser bound to this TextView, and any tags that
        // Html.fromHtml does not handle itself are passed to MyTagHandler.
        contentTv.setText(Html.fromHtml(mRichRepresentative.getContent(), new URLImageParser(contentTv), new MyTagHandler(this)));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        UpdateBrowseCountProtocol protocol = new UpdateBrowseCountProtocol("https://expert.example/expertApi/api/UpdateNjcfBrowse/UpdateBrowseNjtg");
        protocol.load(mRichRepresentative.getId());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) finish();
    }
}
