/*
 * Shows a grid of goods that can be exchanged for points, then sends the user to an exchange or
 * address screen for the chosen item. onCreateView builds the grid and calls loadData, which loads
 * the goods list and prepares a second request for the sender's mail info. A grid click or a
 * message from the adapter stores the item index in curPosition and starts the mail info request.
 * Its response reads jifenJiangxiangs at curPosition to open either the confirm screen or the
 * save-address screen.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.DuiJiangSureActivity;
import net.drarorel.digitalroom_jiangsu.activity.SavePostInfoActivity;
import net.drarorel.digitalroom_jiangsu.adapter.JiangxiangGridAdapter;
import net.drarorel.digitalroom_jiangsu.model.JifenJiangpinRoot;
import net.drarorel.digitalroom_jiangsu.model.JifenJiangxiang;
import net.drarorel.digitalroom_jiangsu.model.MailInfoRoot;
import net.drarorel.digitalroom_jiangsu.protocol.GetJiFenGoodsProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetSaveMailInfoProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * 兑换专区
 */
public class JifenExchangeFragment extends Fragment {
    /**
     * Stays visible until a goods response with rightFlag 1 arrives; on errors it remains as the
     * only visible content.
     */
    private TextView tv_loadtxt;

    private GridView grid_jiangxiang;
    private JiangxiangGridAdapter mJifenAdapter;
    private GetJiFenGoodsProtocol getJiFenGoodsProtocol;
    private GetSaveMailInfoProtocol getSaveMailInfoProtocol;


    /**
     * Set only by a successful goods response and read by index when mail info returns, so it is
     * null until that first success.
     */
    List<JifenJiangxiang> jifenJiangxiangs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_jifen_exchange,
                container, false);
        grid_jiangxiang = (GridView) mView.findViewById(R.id.grid_jiangxiang);
        tv_loadtxt =(TextView)mView.findViewById(R.id.tv_loadtxt);
        tv_loadtxt.setVisibility(View.VISIBLE);
        // The adapter gets mHandler so that it can start the same exchange flow as a grid click,
        // by sending a message with the item index.
        mJifenAdapter = new JiangxiangGridAdapter(getActivity(),mHandler);
        grid_jiangxiang.setAdapter(mJifenAdapter);

        grid_jiangxiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 记录点击的商品位置，再请求寄件人信息
                curPosition =position;
                // The request carries no item; the item is chosen from curPosition when the
                // response arrives. A second click before then changes which item is opened.
                getSaveMailInfoProtocol.load();

            }
        });

        // Called after the click listener is set and before the view is returned, so
        // getSaveMailInfoProtocol exists before any click can use it.
        loadData() ;
        return mView;
    }
    /**
     * Shared by the grid click and the handler, and read in the mail info callback.
     */
    int curPosition;

    private void loadData() {
        getJiFenGoodsProtocol = new GetJiFenGoodsProtocol(getActivity(),
                new NetWorkCallBack<JifenJiangpinRoot>() {


                    @Override
                    public void onResponse(JifenJiangpinRoot jifenJiangpinRoot) {
                        if (jifenJiangpinRoot != null) {
                            // A rightFlag of 1 is treated as success; any other value shows the
                            // server's wrongMsg. A null root shows nothing.
                            if (jifenJiangpinRoot.getRightFlag() == 1) {
                                grid_jiangxiang.setVisibility(View.VISIBLE);
                                tv_loadtxt.setVisibility(View.GONE);
                                 jifenJiangxiangs = jifenJiangpinRoot.getGoodsInfoList();
                                // true is passed as the flag the list fragments use for a first
                                // page, the only page this screen loads.
                                mJifenAdapter.addData(jifenJiangxiangs,true);
                            } else {
                                ToastUtil.showMessage(jifenJiangpinRoot.getWrongMsg());
                            }
                        }
                    }

                    // Errors show a message; the grid stays hidden and the loading text stays visible.
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showMessage("请求出错");
                    }
                });
        getJiFenGoodsProtocol.load();


        // Built here but only loaded on a grid click or a handler message.
        getSaveMailInfoProtocol = new GetSaveMailInfoProtocol(getActivity(),
                new NetWorkCallBack<MailInfoRoot>() {

                    @Override
                    public void onResponse(MailInfoRoot mailInfoRoot) {
                        if (mailInfoRoot != null) {
                            // With rightFlag 1, non-null mail info opens the confirm screen with
                            // the item and that info. Null mail info opens the address form with
                            // the item and null.
                            if (mailInfoRoot.getRightFlag() == 1) {
                                //寄件人信息返回成功  走两条支线  一是有寄件人 跳转兑换页面 ；二  没寄件人信息 跳转填写地址
                                // 传递   JifenJiangxiang  , MailInfo
                                if(mailInfoRoot.getMailInfo()!=null) {

                                    //DuiJiangSureActivity  兑换页面
                                    DuiJiangSureActivity.startActivity(getActivity(), jifenJiangxiangs.get(curPosition) , mailInfoRoot.getMailInfo());
                                }else{
                                    //保存寄件人页面
                                    SavePostInfoActivity.startActivity(getActivity(), jifenJiangxiangs.get(curPosition), null);

                                }

                            } else {
                                ToastUtil.showMessage("请求出错");
                            }
                        }else{
                            ToastUtil.showMessage("请求出错");

                        }
                    }

                    // Failures show a message so the click gives feedback.
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showMessage("请求出错");
                    }
                });
    }

    /**
     * The Handler has no explicit Looper, so it runs on the thread that creates the fragment. It
     * takes msg.what as the item index and repeats the grid-click path.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For example, a message with what 3 makes the mail info callback open
            // jifenJiangxiangs.get(3).
            curPosition = msg.what;
            getSaveMailInfoProtocol.load();

        }
    };

}
