/*
 * Builds a rural showcase screen with four sections: a fixed grid of ten demonstration models that
 * is filled locally, plus article, video and book lists fetched through three protocol objects.
 * initView inflates the layout, binds every view, reads the fragment arguments and attaches one
 * adapter to each list. setListener and loadData then work on those fields. loadData fills the
 * static grid and starts the three fetches, and each callback shows or hides its own section
 * before handing the items to that section's adapter. Tapping a section header opens the matching
 * full-list screen with the same category key that was used for the fetch.
 */
package net.drarorel.digitalroom_jiangsu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.activity.NewsInformationDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.SanNongBookListActivity;
import net.drarorel.digitalroom_jiangsu.activity.SanNongSpiderDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.SanNongSpiderListActivity;
import net.drarorel.digitalroom_jiangsu.activity.SanNongVedioListActivity;
import net.drarorel.digitalroom_jiangsu.activity.SanNongVideoDetailActivity;
import net.drarorel.digitalroom_jiangsu.activity.X5WebViewActivity;
import net.drarorel.digitalroom_jiangsu.adapter.MLXC_gvdxmsAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.Nczl_rdssAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.SanNongBookAdapter;
import net.drarorel.digitalroom_jiangsu.adapter.SanNongVedioAdapter;
import net.drarorel.digitalroom_jiangsu.base.AppBaseFragment;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.model.MLXC_DXMSBean;
import net.drarorel.digitalroom_jiangsu.model.SannongShiPinBean;
import net.drarorel.digitalroom_jiangsu.model.SannongSpiderBean;
import net.drarorel.digitalroom_jiangsu.model.SannongTushuBean;
import net.drarorel.digitalroom_jiangsu.protocol.SanNong_GetDataFromShiPinListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.SanNong_GetDataFromSpiderListProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.SanNong_GetDataFromTuShuListProtocol;
import net.drarorel.digitalroom_jiangsu.widget.MultiListView;
import net.drarorel.digitalroom_jiangsu.widget.MyGridView;

import okhttp3.Call;

public class MLXCFragment extends AppBaseFragment implements View.OnClickListener {
    /**
     * These three values come from the fragment arguments. The book and video sections combine
     * type and title as "type:title" to form their category key, and totalModelName is passed
     * unchanged to every fetch and list screen.
     */
    private String title = "";
    private String kind1="";
    private String kind2="";
    private String type="";
    private String totalModelName="";
    private View mView;
    /**
     * This container holds the article section. The spider callback hides it when there is no
     * data, and tapping it opens the full article list.
     */
    private RelativeLayout rl_content2;//魅力乡村 模块
    private RelativeLayout rl_content3;//魅力乡村 视频
    private RelativeLayout rl_content4;//魅力乡村 图书
    private MultiListView mlist2;//魅力乡村
    private MyGridView gv_mlxc;//魅力乡村示范模式
    private MyGridView mgv_vedio;//农业视频
    private MyGridView mgv_book;//农业图书
    private Nczl_rdssAdapter nczl_rdssAdapter;//魅力乡村 Adapter
    private MLXC_gvdxmsAdapter mlxc_gvdxmsAdapter;//魅力乡村 Gridview 示范模式
    private SanNongBookAdapter sanNongBookAdapter;
    private SanNongVedioAdapter sanNongVedioAdapter;

    private TextView tv_content2;
    private ImageView iv_mlxctitle;


    //魅力乡村
    private SanNong_GetDataFromSpiderListProtocol sanNong_getDataFromSpiderListProtocol;
    private SanNong_GetDataFromShiPinListProtocol sanNong_getDataFromShiPinListProtocol;
    private SanNong_GetDataFromTuShuListProtocol sanNong_getDataFromTuShuListProtocol;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false lets the fragment framework attach the returned view
        // itself.
        mView = inflater.inflate(R.layout.fragment_mlxc, container, false);
        rl_content2=mView.findViewById(R.id.rl_content2);
        rl_content3=mView.findViewById(R.id.rl_content3);
        rl_content4=mView.findViewById(R.id.rl_content4);
        mlist2=mView.findViewById(R.id.mlist2);
        gv_mlxc=mView.findViewById(R.id.gv_mlxc);
        mgv_vedio=mView.findViewById(R.id.mgv_vedio);
        mgv_book=mView.findViewById(R.id.mgv_book);
        iv_mlxctitle=mView.findViewById(R.id.iv_mlxctitle);
        tv_content2=mView.findViewById(R.id.tv_content2);

        // Arguments must be set before the view is created, because every key below is read
        // straight from this bundle. The values read here are later concatenated into the category
        // keys used by loadData and onClick.
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        totalModelName = bundle.getString("TotalModelName");
        type=bundle.getString("type");

        // Every adapter is bound to its view once, here, and starts empty. Data arrives later
        // through addData, from loadData for the grid and from the network callbacks for the three
        // lists.
        nczl_rdssAdapter=new Nczl_rdssAdapter(getActivity());
        mlxc_gvdxmsAdapter=new MLXC_gvdxmsAdapter(getActivity());
        sanNongBookAdapter=new SanNongBookAdapter(getActivity());
        sanNongVedioAdapter=new SanNongVedioAdapter(getActivity());
        gv_mlxc.setAdapter(mlxc_gvdxmsAdapter);
        mlist2.setAdapter(nczl_rdssAdapter);
        mgv_vedio.setAdapter(sanNongVedioAdapter);
        mgv_book.setAdapter(sanNongBookAdapter);
        return mView;
    }

    @Override
    protected void setListener() {
        rl_content2.setOnClickListener(this);
        rl_content3.setOnClickListener(this);
        rl_content4.setOnClickListener(this);
        iv_mlxctitle.setOnClickListener(this);

        mlist2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because this adapter is filled only by the spider protocol
                // callback, which delivers SannongSpiderBean items. Only the bean's id is passed
                // on, so the detail screen uses that id to fetch its own content.
                SannongSpiderBean sannongSpiderBean = (SannongSpiderBean) nczl_rdssAdapter.getItem(position);

                SanNongSpiderDetailActivity.startActivity(getActivity(),sannongSpiderBean.getId());
            }
        });

        gv_mlxc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped grid position selects a bundled HTML page under the app assets. The
                // branch order must match the case order in loadData so that each cell opens the
                // page for the place shown in its subtitle. For example, position 2 is the third
                // cell, 城郊集约型模式, and it opens the Shanghai page.
                String url="";
                if(position==0){
                    url="file:///android_asset/nongye/mlxc2/江苏省张家港市南丰镇永联村.html";
                }else if(position==1){
                    url="file:///android_asset/nongye/mlxc2/浙江省安吉县山川乡高家堂村.html";
                }else if(position==2){
                    url="file:///android_asset/nongye/mlxc2/上海市松江区泖港镇.html";
                }else if(position==3){
                    url="file:///android_asset/nongye/mlxc2/社会综治型模式：吉林省松原市扶余市弓棚子镇广发村.html";
                }else if(position==4){
                    url="file:///android_asset/nongye/mlxc2/河南省洛阳市孟津县平乐镇平乐村.html";
                }else if(position==5){
                    url="file:///android_asset/nongye/mlxc2/广东省广州市南沙区横沥镇冯马三村.html";
                }else if(position==6){
                    url="file:///android_asset/nongye/mlxc2/内蒙古浩勒图高勒镇脑干哈达嘎查.html";
                }else if(position==7){
                    url="file:///android_asset/nongye/mlxc2/广西恭城瑶族自治县莲花镇红岩村.html";
                }else if(position==8){
                    url="file:///android_asset/nongye/mlxc2/江西省婺源县江湾镇.html";
                }else if(position==9){
                    url="file:///android_asset/nongye/mlxc2/福建省漳州市平和县三坪村.html";
                }



                // Every cell opens the same detail activity with a fixed page heading. Only the
                // asset URL changes from cell to cell.
                NewsInformationDetailActivity.startActivity(getActivity(),"","美丽乡村详情页",url);
            }
        });

        mgv_book.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The cast holds because the book adapter receives only SannongTushuBean lists
                    // from the TuShu protocol. The detail page URL is built by appending the book
                    // id as the tsId query value, so a book id of 42 produces a URL ending in
                    // "?tsId=42".
                    SannongTushuBean sanNongBookBean = (SannongTushuBean) sanNongBookAdapter.getItem(position);
                    X5WebViewActivity.startActivity(getActivity(),"http://books.example/wap_neimenggu/KPTS_Detail?tsId="+sanNongBookBean.getBookId(),"show");

            }
        });

        mgv_vedio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole video bean is handed to the detail screen rather than just an id, so
                // that screen works from the fields already loaded here.
                SannongShiPinBean item = (SannongShiPinBean) sanNongVedioAdapter.getItem(position);
                SanNongVideoDetailActivity.startActivity(getActivity(),item);
            }
        });
    }

    @Override
    protected void loadData() {
        // The demonstration-model grid needs no network call. Ten beans are built in a fixed
        // order, and each index i sets a title for the model type and a subtitle for the place.
        // The click handler in setListener relies on this same index order.
        List<MLXC_DXMSBean> list=new ArrayList<>();
        //加载示范模式
        for(int i=0;i<10;i++){
            MLXC_DXMSBean mlxc_dxmsBean=new MLXC_DXMSBean();
            switch (i){
                case 0:
                    mlxc_dxmsBean.setTitle("产业发展型模式");
                    mlxc_dxmsBean.setSubtitle("江苏省张家港市南丰镇永联村");
                    break;
                case 1:
                    mlxc_dxmsBean.setTitle("生态保护型模式");
                    mlxc_dxmsBean.setSubtitle("浙江省安吉县山川乡高家堂村");
                    break;
                case 2:
                    mlxc_dxmsBean.setTitle("城郊集约型模式");
                    mlxc_dxmsBean.setSubtitle("上海市松江区泖港镇");
                    break;
                case 3:
                    mlxc_dxmsBean.setTitle("社会综治型模式");
                    mlxc_dxmsBean.setSubtitle("吉林省松原市扶余市弓棚子镇广发村");
                    break;
                case 4:
                    mlxc_dxmsBean.setTitle("文化传承型模式");
                    mlxc_dxmsBean.setSubtitle("河南省洛阳市孟津县平乐镇平乐村");
                    break;
                case 5:
                    mlxc_dxmsBean.setTitle("渔业开发型模式");
                    mlxc_dxmsBean.setSubtitle("广东省广州市南沙区横沥镇冯马三村");
                    break;
                case 6:
                    mlxc_dxmsBean.setTitle("草原牧场型模式");
                    mlxc_dxmsBean.setSubtitle("内蒙古浩勒图高勒镇脑干哈达嘎查");
                    break;
                case 7:
                    mlxc_dxmsBean.setTitle("环境整治型模式");
                    mlxc_dxmsBean.setSubtitle("广西恭城瑶族自治县莲花镇红岩村");
                    break;
                case 8:
                    mlxc_dxmsBean.setTitle("休闲旅游型模式");
                    mlxc_dxmsBean.setSubtitle("江西省婺源县江湾镇");
                    break;
                case 9:
                    mlxc_dxmsBean.setTitle("高效农业型模式");
                    mlxc_dxmsBean.setSubtitle("福建省漳州市平和县三坪村");
                    break;

            }
            list.add(mlxc_dxmsBean);
        }
        // The grid is filled synchronously, before any of the fetches below are started.
        mlxc_gvdxmsAdapter.addData(list);

        // The second constructor argument differs between sections: 5 for this article list and 4
        // for the video and book lists.
        sanNong_getDataFromSpiderListProtocol=new SanNong_GetDataFromSpiderListProtocol(getActivity(), 5, new Page.NetWorkCallBack<SannongSpiderBean>() {
            @Override
            public void onResponse(List<SannongSpiderBean> mSpinnerBeanList) {
                // A null or empty response collapses the whole article section, header included.
                // Any non-empty response makes it visible. The list is passed to addData in both
                // cases.
                if(mSpinnerBeanList==null||mSpinnerBeanList.size()==0){
                    rl_content2.setVisibility(View.GONE);
                }else{
                    rl_content2.setVisibility(View.VISIBLE);
                }
                nczl_rdssAdapter.addData(mSpinnerBeanList);
            }

            // Errors are ignored. On failure the section keeps whatever visibility it had, and no
            // items are added.
            @Override
            public void onError(Call call, Exception e) {

            }
        });


        // The video and book callbacks follow the same pattern as the article callback, but toggle
        // rl_content3 and rl_content4 respectively.
        sanNong_getDataFromShiPinListProtocol=new SanNong_GetDataFromShiPinListProtocol(getActivity(), 4, new Page.NetWorkCallBack<SannongShiPinBean>() {
            @Override
            public void onResponse(List<SannongShiPinBean> mSpinnerBeanList) {
                if(mSpinnerBeanList==null||mSpinnerBeanList.size()==0){
                    rl_content3.setVisibility(View.GONE);
                }else{
                    rl_content3.setVisibility(View.VISIBLE);
                }

                sanNongVedioAdapter.addData(mSpinnerBeanList);
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        // Book results fill the grid that the mgv_book click handler reads from. That handler
        // depends on this adapter holding SannongTushuBean items.
        sanNong_getDataFromTuShuListProtocol=new SanNong_GetDataFromTuShuListProtocol(getActivity(), 4, new Page.NetWorkCallBack<SannongTushuBean>() {
            @Override
            public void onResponse(List<SannongTushuBean> mSpinnerBeanList) {
                if(mSpinnerBeanList==null||mSpinnerBeanList.size()==0) {
                    rl_content4.setVisibility(View.GONE);
                }else{
                    rl_content4.setVisibility(View.VISIBLE);
                }
                sanNongBookAdapter.addData(mSpinnerBeanList);
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        // The loads are started only after all three protocols have been constructed. The article
        // fetch uses a fixed category key, while the book and video fetches use the
        // argument-derived key, for example type "A" and title "B" give "A:B". The final argument
        // picks the source for each fetch ("spider", "cacb" or "cacv"). Because each callback
        // touches only its own section, the order in which responses return does not matter.
        sanNong_getDataFromSpiderListProtocol.load(true, totalModelName,  "魅力乡村:魅力乡村:美丽乡村", "true", "spider");
        sanNong_getDataFromTuShuListProtocol.load(true, totalModelName, type+":"+title, "true", "cacb");
        sanNong_getDataFromShiPinListProtocol.load(true, totalModelName, type+":"+title, "true", "cacv");
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        // Each section container opens its full-list screen with the same model name and category
        // key that loadData used for that section. This keeps the list screen consistent with the
        // preview shown here.
        switch (v.getId()) {
            case R.id.rl_content2:
                // The article list reuses the fixed key from the spider fetch rather than the
                // argument-derived key.
                SanNongSpiderListActivity.startActivity(getActivity(), totalModelName,"魅力乡村:魅力乡村:美丽乡村");
                break;
            case R.id.rl_content3:
                // The video and book lists both receive the "type:title" key, matching the cacv
                // and cacb fetches in loadData.
                SanNongVedioListActivity.startActivity(getActivity(), totalModelName,type+":"+title);
                break;
            case R.id.rl_content4:
                SanNongBookListActivity.startActivity(getActivity(), totalModelName,type+":"+title);
                break;


        }
    }

}
