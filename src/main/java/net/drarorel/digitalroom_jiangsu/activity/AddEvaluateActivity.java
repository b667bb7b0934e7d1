/*
 * Lets the stored user rate a course and submit a review. loadData starts one request that fills
 * the tag grid from the course's evaluation list. It also builds a second protocol, which onClick
 * reuses for the submit. The tag adapter keeps the chosen tags. On submit, the three rating bars
 * and the trimmed text are sent together with the user's name and the class id, and success closes
 * the screen.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.EvaluateTagsGridAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.EvaluatData;
import net.drarorel.digitalroom_jiangsu.protocol.AddMuClassEvaProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.MukeEvaluatesListProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * 课程评价：三项打分、最多三个标签（取自课程评价列表返回的标签）和评价内容，提交成功后通知评价列表刷新
 */
public class AddEvaluateActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Course id and cover image URL from the intent; the id is used both to fetch the tags and to
     * submit the review.
     */
    private String mClassId;
    private String mVedioUrl;
    private RatingBar rb_score1, rb_score2, rb_score3;
    private EditText et_content;
    private EvaluateTagsGridAdapter mTagsAdapter;
    private MukeEvaluatesListProtocol mTagsProtocol;
    private AddMuClassEvaProtocol mAddEvaProtocol;

    public static void startActivity(Context context, String classId, String vedioUrl) {
        Intent intent = new Intent(context, AddEvaluateActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("vediourl", vedioUrl);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        mClassId = getIntent().getStringExtra("classId");
        mVedioUrl = getIntent().getStringExtra("vediourl");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_addevaluate);
        ((TextView) findViewById(R.id.tv_title)).setText("课程评价");
        MyImageLoader.getInstance().displayImage(mVedioUrl, (ImageView) findViewById(R.id.iv_cover));
        rb_score1 = (RatingBar) findViewById(R.id.rb_score1);
        rb_score2 = (RatingBar) findViewById(R.id.rb_score2);
        rb_score3 = (RatingBar) findViewById(R.id.rb_score3);
        et_content = (EditText) findViewById(R.id.et_content);
        GridView gv_tags = (GridView) findViewById(R.id.gv_tags);
        mTagsAdapter = new EvaluateTagsGridAdapter(this);
        gv_tags.setAdapter(mTagsAdapter);
        gv_tags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection state lives in the adapter, and getSelItem later returns what has
                // been picked.
                mTagsAdapter.setSelection(position);
            }
        });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // 可选标签是课程评价列表返回的 Tags，以 ";" 分隔
        mTagsProtocol = new MukeEvaluatesListProtocol(this, new Page.NetWorkCallBack<EvaluatData>() {
            @Override
            public void onResponse(List<EvaluatData> datas) {
                // The tag string comes from the page object the protocol filled, not from the
                // returned list; e.g. "good;clear" gives two tags.
                String tags = mTagsProtocol.mPage.mu_class_tags;
                // Clearing first keeps a repeated response from doubling the grid, and an empty
                // tag string leaves the grid empty.
                mTagsAdapter.clear();
                if (!StringUtils.isEmpty(tags)) {
                    mTagsAdapter.addData(Arrays.asList(tags.split(";")));
                }
                // The running flag is cleared on success and on error alike, so the protocol is
                // not left marked as busy.
                mTagsProtocol.setRunning(false);
            }

            @Override
            public void onError(Call call, Exception e) {
                mTagsProtocol.setRunning(false);
            }
        });
        mTagsProtocol.load(true, mClassId);
        // Built here and reused for every tap on commit, so each submit goes through this one
        // instance.
        mAddEvaProtocol = new AddMuClassEvaProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("评价失败，请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                ToastUtil.showMessage("评价成功");
                // Listeners must register for this exact action string to hear about the new
                // review.
                sendBroadcast(new Intent("update_muclass_evadata"));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_commit:
                String content = et_content.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty and
                // nothing is sent.
                if (StringUtils.isEmpty(content)) {
                    UIUtils.showToastSafe(R.string.please_input_content, this);
                    return;
                }
                // Ratings are cast to int and sent as strings, so a half star such as 3.5 becomes
                // "3"; the user name comes from the stored user record.
                mAddEvaProtocol.load(UserDao.getInstance().getHeNanUser().getUserName(), mClassId,
                        (int) rb_score1.getRating() + "", (int) rb_score2.getRating() + "",
                        (int) rb_score3.getRating() + "", mTagsAdapter.getSelItem(), content);
                break;
            default:
                break;
        }
    }
}
