/*
 * Shows a two-level category picker in a popup: the left list holds first-level categories loaded
 * from the network, and the right list holds the subcategories of whichever first-level row was
 * last tapped. Construction builds the views, then creates both protocol objects and requests the
 * first level. Its success handler prepends a 全部 row with id 0, highlights it and loads the second
 * level for id "0". Each second-level response gets a 不限 row with id 0 prepended. Tapping a row
 * with id "0" reports the highlighted first-level category instead. mDatas, mSecondDatas and
 * curPosition link the click handlers to the loaded rows.
 */
package net.drarorel.digitalroom_jiangsu.widget.selectcatagory;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.huangfei.library.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.adapter.FistCatagoryAtapter;
import net.drarorel.digitalroom_jiangsu.adapter.SecondCatagoryAtapter;
import net.drarorel.digitalroom_jiangsu.model.InfoReCatalog;
import net.drarorel.digitalroom_jiangsu.model.InfoReCatalogRoot;
import net.drarorel.digitalroom_jiangsu.protocol.GetFirstCatagoryProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetSecondCatagoryProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

public class CatagoryPopupWindow extends PopupWindow {

    private Context mContext;
    private int mWidth;

    private ListView firslist, secondlist;
    private FistCatagoryAtapter mFirstAdapter;
    private SecondCatagoryAtapter mSecondAdapter;
    private List<InfoReCatalog> mDatas, mSecondDatas;

    private OnCatagorySelectListener mListener;

    /**
     * Index into mDatas of the highlighted first-level row. It starts at 0 to match the 全部 row
     * highlighted after the first load.
     */
    private int curPosition = 0;

    public CatagoryPopupWindow(Context context, int width, OnCatagorySelectListener listener) {
        mContext = context;
        mWidth = width;
        mListener = listener;
        // Must run before loadData, because the response callbacks write into mFirstAdapter and
        // mSecondAdapter, which are created here.
        initView();
        loadData();
    }

    //初始化view和基本设置
    private void initView() {
        View contentView = View.inflate(mContext, R.layout.popupwindow_select_catagory, null);
        firslist = (ListView) contentView.findViewById(R.id.firstlist);
        secondlist = (ListView) contentView.findViewById(R.id.secondlist);

        mFirstAdapter = new FistCatagoryAtapter(mContext);
        mSecondAdapter = new SecondCatagoryAtapter(mContext);
        firslist.setAdapter(mFirstAdapter);
        secondlist.setAdapter(mSecondAdapter);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older Android releases a PopupWindow only dismisses on outside touch when it has a
        // background, so an empty BitmapDrawable supplies one without drawing anything.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        firslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // String concatenation turns the numeric id into the String that load expects,
                // e.g. 12 becomes "12".
                String classId = mDatas.get(position).getClassId() + "";
                curPosition = position;
                mFirstAdapter.setCurPos(curPosition);
                // The right list changes only when this request answers; until then mSecondDatas
                // still holds the previous category's rows.
                getSecondCatagoryProtocol.load(classId);
            }
        });

        secondlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String classname = mSecondDatas.get(position).getClassName();
                String classId = mSecondDatas.get(position).getClassId() + "";
                // Id "0" marks the prepended 不限 row or the single row built in onError, so the
                // highlighted first-level row is reported instead. For example, picking 不限 while
                // 全部 is highlighted reports ("全部", "0").
                if (classId.equals("0")) {
                    mListener.onCatagorySelect(mDatas.get(curPosition).getClassName(), mDatas.get(curPosition).getClassId() + "");
                } else {
                    mListener.onCatagorySelect(classname, classId);
                }
            }
        });
    }

    /**
     * Assigned in loadData, which the constructor calls right after initView, so both exist before
     * any row can be tapped.
     */
    private GetFirstCatagoryProtocol getFirstCatagoryProtocol;
    private GetSecondCatagoryProtocol getSecondCatagoryProtocol;

    //加载数据
    private void loadData() {
        getFirstCatagoryProtocol = new GetFirstCatagoryProtocol(mContext, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                // Gson yields null for an empty response body, which the null check below turns
                // into a toast.
                InfoReCatalogRoot catalogRoot = gson.fromJson(response, InfoReCatalogRoot.class);
                if (catalogRoot != null) {
                    List<InfoReCatalog> data = catalogRoot.getData();
                    if (data != null) {
                        InfoReCatalog mAll = new InfoReCatalog();
                        mAll.setClassName("全部");
                        mAll.setClassId(0);
                        // Inserting at index 0 shifts the server rows down by one, so ListView
                        // positions index mDatas directly, with the synthetic row at 0.
                        data.add(0, mAll);
                        mDatas = data;
                        mFirstAdapter.addDatas(data);
                        mFirstAdapter.setCurPos(0);
                        // Fetches id "0" so the right list matches the 全部 row highlighted at
                        // position 0.
                        getSecondCatagoryProtocol.load("0");
                    } else {
                        ToastUtil.showMessage("未获取到列表信息哦");
                    }
                } else {
                    ToastUtil.showMessage("未获取到信息哦");
                }
            }

            @Override
            public void onError(Call request, Exception e) {
                ToastUtil.showMessage("获取分类失败");
            }
        });

        getSecondCatagoryProtocol = new GetSecondCatagoryProtocol(mContext, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                InfoReCatalogRoot catalogRoot = gson.fromJson(response, InfoReCatalogRoot.class);
                if (catalogRoot != null) {
                    List<InfoReCatalog> data = catalogRoot.getData();
                    if (data != null) {
                        InfoReCatalog mAll = new InfoReCatalog();
                        mAll.setClassName("不限");
                        mAll.setClassId(0);
                        data.add(0, mAll);
                        mSecondDatas = data;
                        mSecondAdapter.addDatas(data);
                    } else {
                        ToastUtil.showMessage("未获取到列表信息哦");
                    }
                } else {
                    ToastUtil.showMessage("未获取到信息哦");
                }
            }

            @Override
            public void onError(Call request, Exception e) {
                ToastUtil.showMessage("获取分类失败");
                // Keep only the 不限 row, which maps to the highlighted first-level row.
                InfoReCatalog mAll = new InfoReCatalog();
                mAll.setClassName("不限");
                mAll.setClassId(0);
                List<InfoReCatalog> data = new ArrayList<>();
                data.add(mAll);
                mSecondDatas = data;
                mSecondAdapter.addDatas(data);
            }
        });

        // Without a connection nothing is requested, so both lists stay empty and mDatas stays
        // null.
        if (NetUtils.isNetworkConnected()) {
            getFirstCatagoryProtocol.load();
        } else {
            ToastUtil.showMessage("网络未连接");
        }
    }

    public interface OnCatagorySelectListener {
        void onCatagorySelect(String classname, String classId);
    }
}
