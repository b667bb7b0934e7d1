/*
 * Shows the course-materials tab: a list of downloadable files for one course, each of which can
 * be downloaded or opened. onCreateView binds the list and its adapter, then requests the material
 * list. The response fills the adapter and a parallel fileModels list, one FileModel per item
 * holding the item's URL, in the same order. Tapping an item looks for a local copy in
 * zhinong/download under external storage and shows a dialog whose title picks the action: open
 * the local file, or download the URL with progress on relate_progressBar. A finished download
 * posts a message to mHander, which shows the open dialog for the downloaded file. The fileName
 * field links the item click to that handler.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.NetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.MukeRelateDataAdapter;
import net.drarorel.digitalroom_jiangsu.model.FileModel;
import net.drarorel.digitalroom_jiangsu.model.RelateData;
import net.drarorel.digitalroom_jiangsu.model.RelateDataRoot;
import net.drarorel.digitalroom_jiangsu.protocol.GetMukeClassrelatedataProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.DownloadUtil;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.CustomViewPager;

import okhttp3.Call;

/*
*
* 课程详情页面-课程资料
* */
public class MuClass_detail_relatedataFragment extends Fragment {

    private ListView lv_relatedata;
    private MukeRelateDataAdapter mukeRelateDataAdapter;
    private TextView tv_start;
    private TextView tv_mukewarn;
    private GetMukeClassrelatedataProtocol getMukeClassrelatedataProtocol;
    /**
     * Replaced by the list from each successful response; the adapter receives the same list.
     */
    private List<RelateData> relateDatas;
    /**
     * Index i here matches row i of the list view, because the callback appends one entry per item
     * in adapter order; the item click reads it by position.
     */
    private List<FileModel> fileModels;
    private ProgressBar relate_progressBar;
    private CustomViewPager cvp;

    public MuClass_detail_relatedataFragment() {
        // Required empty public constructor
    }

    public MuClass_detail_relatedataFragment(CustomViewPager cvp) {
        // With the no-argument constructor this stays null, and page registration is skipped.
        this.cvp=cvp;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment MuClass_detail_relatedataFragment.
     */
    public static MuClass_detail_relatedataFragment newInstance(CustomViewPager cvp, String param1) {
        MuClass_detail_relatedataFragment fragment = new MuClass_detail_relatedataFragment(cvp);
        Bundle args = new Bundle();

        // loadData later parses this value with Integer.parseInt, so it must be a decimal integer
        // string.
        args.putString("classId", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_muclassdetailrelatedata, container,false);
        // This fragment's view is registered as page 5 of the pager. A tab rebuilt by the system
        // has no pager.
        if (cvp != null) {
            cvp.setObjectForPosition(view,5);
        }

        lv_relatedata = (ListView)view.findViewById(R.id.lv_relatedata);

        // The adapter starts empty and is filled only in the response callback.
        mukeRelateDataAdapter = new MukeRelateDataAdapter(getActivity());
        tv_mukewarn = (TextView) view.findViewById(R.id.tv_mukewarn);
        tv_start = (TextView) view.findViewById(R.id.tv_start);

        lv_relatedata.setAdapter(mukeRelateDataAdapter);
        // Created before the request starts so the callback has a list to append to; each new view
        // starts with an empty list.
        fileModels = new ArrayList<>();
        relate_progressBar = (ProgressBar)view.findViewById(R.id.relate_progressBar);
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }

        });
        lv_relatedata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.showMessage("item 点击了");
               String rootPath= Environment.getExternalStorageDirectory().getAbsolutePath();
                String suffix = FileUtils.getFileName(fileModels.get(position).getFilePath());
                if (fileModels==null||fileModels.size()==0){
                    return;
                }
                // The server URL is read as a file path, and only its last segment is kept, e.g. a
                // URL ending in /docs/a.pdf gives "a.pdf".
                File file = new File(fileModels.get(position).getFilePath());
                // This shared field keeps the name of the most recently clicked item; mHander
                // reads it after a download to build the file path.
                fileName = file.getName();
                // A download lands in rootPath/zhinong/download under the same name, so that copy
                // is the one looked for and opened.
                file = new File(rootPath + "/zhinong/download/" + fileName);
              // Whether the local copy exists decides the dialog title. The title then decides the
              // action taken on confirm.
              if (file.exists()){
                  ToastUtil.showMessage("open");
                  // A new model points at the local absolute path, so confirming opens the local
                  // copy rather than the URL.
                  FileModel localFile = new FileModel();
                  localFile.setFileName(fileName);
                  localFile.setFilePath(file.getAbsolutePath());
                  showDownLoadAndOpenDialog("打开文件提示",localFile);
              }else {
                  ToastUtil.showMessage("download");
                  // The server model keeps the URL as its file path, so confirming downloads that
                  // URL.
                  showDownLoadAndOpenDialog("下载文件提示",fileModels.get(position));
              }

            }
        });
        relateDatas = new ArrayList<>();
        loadData(getArguments().getString("classId"));//加载获取课程资料数据
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /*
    *
    *
    * 获取课程资料数据
    * */
    private void loadData(String classId){
        getMukeClassrelatedataProtocol=new GetMukeClassrelatedataProtocol(MuClass_detail_relatedataFragment.this.getActivity(), new NetWorkCallBack<RelateDataRoot>() {
            @Override
            public void onResponse(RelateDataRoot relateDataRoot) {
                if (relateDataRoot!=null){
                    // An r of "1" means success and hides the warning; any other value shows it
                    // with a failure toast, and a null root changes nothing.
                    if (relateDataRoot.getR().equals("1")){//请求成功

                        tv_mukewarn.setVisibility(View.GONE);
                        relateDatas=relateDataRoot.getData();
                        // For a non-empty list, the adapter gets the items with the flag false,
                        // and a FileModel is built from each item's URL, with the name taken by
                        // FileUtils.getFileName.
                        if (relateDatas.size()>0){//集合数量大于0 有资料
                            mukeRelateDataAdapter.addData(relateDatas, false);
                            for (int i = 0; i <relateDatas.size() ; i++) {
                                FileModel fileModel = new FileModel();
                                fileModel.setFileName(FileUtils.getFileName(relateDatas.get(i).getRDataUrl()));
                                fileModel.setFilePath(relateDatas.get(i).getRDataUrl());
                                fileModels.add(fileModel);
                            }
                        }else {
                            // An empty list shows the warning text in place of materials.
                            tv_mukewarn.setVisibility(View.VISIBLE);
                        }
                    }else {
                        tv_mukewarn.setVisibility(View.VISIBLE);
                        ToastUtil.showMessage("请求失败");
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // The request is sent only when a network is connected; otherwise only a toast is shown,
        // and the list stays empty.
        if (NetUtils.isNetworkConnected()) {
            getMukeClassrelatedataProtocol.load(Integer.parseInt(classId));
        }else {
            ToastUtil.showMessage("网络不给力，请检查网络后重试。。。");
        }
    }
    /*
       *
       * 打开或下载文件的对话框弹出
       * */
    private String fileName;
    /**
     * Reuses the update-version dialog layout with relabelled buttons and the checkbox hidden.
     * Whether the title contains "打开" decides both the prompt text and what confirming does: such
     * titles open fileModel's path, and any other title downloads it. Cancel only dismisses.
     */
    public void showDownLoadAndOpenDialog(final String title, final FileModel fileModel) {

        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.dialog_update_version);

        // 取消按钮
        TextView tvCancle = (TextView) dialog.findViewById(R.id.tv_next_time);
        tvCancle.setText("取消");
        // 确定按钮
        TextView tvUpdate = (TextView) dialog.findViewById(R.id.tv_update_immediately);
        tvUpdate.setText("确定");
        // 标题
        TextView tvReminder = (TextView) dialog.findViewById(R.id.tv_update_reminder);
        tvReminder.setText(title);

        // 提示内容
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_update_content);

        //复选框
        CheckBox cbNoWarn = (CheckBox) dialog.findViewById(R.id.cb_no_warn);
        cbNoWarn.setVisibility(View.GONE);

        if (title.contains("打开")) {

            tvContent.setText("确定要打开此文件么？");
        } else {
            tvContent.setText("确定要下载此文件么？");
        }

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (title.contains("打开")) {
                    //执行打开文件操作
                    final Intent intent = FileUtils.openFile(fileModel.getFilePath());

                    startActivity(intent);

                } else {
                    //执行下载操作
                    relate_progressBar.setVisibility(View.VISIBLE);
                    downloadfile(fileModel.getFilePath());
                }
                // Reached after either action, so the dialog always closes on confirm.
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * 执行下载操作
     * */
    private void downloadfile(String downloadRateUrl) {

        // The file is saved under the relative folder "zhinong/download". On success a toast is
        // shown and a message with what = 2 is posted. On failure only a toast is shown, and the
        // progress bar stays as it was.
        DownloadUtil.get().download(downloadRateUrl, "zhinong/download", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {

                ToastUtil.showMessage("下载完成");
                Message message = new Message();
                // 2 is the only what value mHander acts on.
                message.what = 2;
                mHander.sendMessage(message);
            }

            @Override
            public void onDownloading(int progress) {

                // The value goes straight to the bar, so it is read against the bar's max.
                relate_progressBar.setProgress(progress);
            }

            @Override
            public void onDownloadFailed() {

                ToastUtil.showMessage("下载失败");

            }
        });


    }
    /**
     * 下载完成后弹出打开文件的对话框
     * */
    private Handler mHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what == 2 is handled; the download listener never sends any other message. Once
            // the screen is left, no dialog is opened.
            if (msg.what == 2 && isAdded()) {//下载完成
                // The path is rebuilt from the shared fileName and the same external-storage
                // folder the item click checks, so it names the most recently clicked item.
                FileModel fileModel = new FileModel();
                fileModel.setFileName(fileName);
                fileModel.setFilePath(Environment.getExternalStorageDirectory().getAbsolutePath()+"/zhinong/download/"+fileName);
                showDownLoadAndOpenDialog("打开文件提示", fileModel);
            }
        }

    };

}
