/*
 * Collects a user's book recommendation. Book name and author are required, while the cover is an
 * optional JPEG picked through the system chooser and compressed into a cache file. On submit a
 * statistics event is sent and the fields and cover path go to AddBxddZiJianProtocol. An empty
 * response body counts as success and clears the form. coverpath links the picker result to the
 * submit step.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huangfei.library.utils.BitmapUtils;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.protocol.AddBxddZiJianProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class TushuZiJianFragment extends AppBaseFragment implements View.OnClickListener {
    private View mView;
    private TextView tv_uploadpic,tv_bxdd_zj_sure;
    private ImageView b_cover;
    /**
     * Request code that onActivityResult matches to pick up the chosen cover image.
     */
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334;
    private EditText et_bname,et_bauthor,et_bpulisher,et_bisbn,et_binfo,et_breason;
    /**
     * Path of the compressed cover file, or "" for no cover. It changes only when compression
     * succeeds and is reset after a successful submit.
     */
    private String coverpath="";
    private AddBxddZiJianProtocol addBxddZiJianProtocol;
    private BackGroundTongjiProtocol backGroundTongjiProtocol;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tushuzijian, container, false);
        tv_uploadpic = mView.findViewById(R.id.tv_uploadpic);
        b_cover = mView.findViewById(R.id.b_cover);
        tv_bxdd_zj_sure=mView.findViewById(R.id.tv_bxdd_zj_sure);
        et_bname = mView.findViewById(R.id.et_bname);
        et_bauthor = mView.findViewById(R.id.et_bauthor);
        et_bpulisher = mView.findViewById(R.id.et_bpulisher);
        et_bisbn = mView.findViewById(R.id.et_bisbn);
        et_binfo = mView.findViewById(R.id.et_binfo);
        et_breason = mView.findViewById(R.id.et_breason);
        return mView;
    }

    @Override
    protected void setListener() {
        tv_uploadpic.setOnClickListener(this);
        b_cover.setOnClickListener(this);
        tv_bxdd_zj_sure.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The statistics callbacks ignore both outcomes, so these events are fire-and-forget.
        backGroundTongjiProtocol=new BackGroundTongjiProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String str) {

            }

            @Override
            public void onError(Call call, Exception exception) {

            }
        });
        addBxddZiJianProtocol = new AddBxddZiJianProtocol(getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("推荐失败");
            }

            @Override
            public void onResponse(String result, int id) {
                // Only an empty body is success; a non-empty body produces no toast and leaves the
                // form filled in.
                if (result.equals("")){
                    ToastUtil.showMessage("推荐成功");
                    //成功后一系列的东西置空
                    et_bname.setText("");
                    et_bauthor.setText("");
                    et_bpulisher.setText("");
                    et_bisbn.setText("");
                    et_binfo.setText("");
                    et_breason.setText("");
                    coverpath="";
                    b_cover.setImageResource(R.drawable.ic_empty);
                }
            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_uploadpic:
            // The "upload" text and the cover image both open the chooser, limited to JPEG files
            // that can be opened as a stream.
            case R.id.b_cover:
                //先去手机文件夹
                Intent intent = new Intent();
                intent.setType("image/jpeg");//只选择jpeg图片
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, RESULT_SELECT_FROM_PHOTOS);
                break;
            case R.id.tv_bxdd_zj_sure:
                //获取输入到数据
                String bname = et_bname.getText().toString().trim();
                if (StringUtils.isEmpty(bname)){
                    UIUtils.showToastSafe(R.string.please_input_content, getActivity());
                    return;
                }
                String bauthor = et_bauthor.getText().toString().trim();
                if (StringUtils.isEmpty(bauthor)){
                    UIUtils.showToastSafe(R.string.please_input_content, getActivity());
                    return;
                }
                //图书名称和图书作者必传
                String bpulisher = et_bpulisher.getText().toString().trim();
                if (StringUtils.isEmpty(bpulisher)){
                    bpulisher="";
                }
                String bisbu = et_bisbn.getText().toString().trim();
                if (StringUtils.isEmpty(bisbu)){
                    bisbu="";
                }
                String binfo = et_binfo.getText().toString().trim();
                if (StringUtils.isEmpty(binfo)){
                    binfo="";
                }
                String breason = et_breason.getText().toString().trim();
                if (StringUtils.isEmpty(breason)){
                    breason="";
                }
                if (StringUtils.isEmpty(coverpath)){
                    coverpath="";
                }
                //获取用户名
                HeNanUser heNanUser = UserDao.getInstance().getHeNanUser();
                String userName = heNanUser.getUserName();
                String tongjiTitle="(自荐)"+bname;
                // The statistics title is the book name prefixed with "(自荐)", for example "(自荐)"
                // followed by the entered name.
                backGroundTongjiProtocol.load(userName,"检索","","百姓点单","","","","",tongjiTitle);
                //调接口
                addBxddZiJianProtocol.load(userName,bname,bauthor,bpulisher,bisbu,"",binfo,breason,coverpath);
                break;
        }
    }
    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data){
        // Only RESULT_OK is handled; any other result code is dropped without reaching super.
        // Within OK, request codes other than the photo pick go to super.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case RESULT_SELECT_FROM_PHOTOS:
                        Uri uri = data.getData();
                        String path = FileUtils.getPathByUri(getContext(), uri);
                        // The compressed copy goes to the cache directory under the current time
                        // in milliseconds plus ".jpg", so each pick writes a new file.
                        File file = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                        boolean compressed = BitmapUtils.compressBmpToFile(path, file);
                        if (compressed) {
                            coverpath = file.getAbsolutePath();
                        }
                        // Shows whatever coverpath holds after the compression step, so a failed
                        // compression leaves the previous value, or "", in place.
                        MyImageLoader.getInstance().displayImage("file://" + coverpath, b_cover);//在封面上显示所选图片
                        break;
                    default:
                        super.onActivityResult (requestCode, resultCode, data);
                        break;
                }
        }
    }
}
