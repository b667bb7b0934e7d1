/*
 * Lets the user claim a points prize by picking a delivery address and submitting an order. The
 * prize and quantity come from the launching intent, and initView shows them along with the total
 * point cost. loadData builds three network protocols, then starts loading the district tree and
 * the user's past addresses; it uses views found in initView, so initView must run first. The dj*
 * fields are shared state: they are filled from a chosen past address, or from the area selector
 * plus the edit texts, and onClick reads them on submit.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.base.AppBaseActivity;
import net.drarorel.digitalroom_jiangsu.common.MyImageLoader;
import net.drarorel.digitalroom_jiangsu.common.Page;
import net.drarorel.digitalroom_jiangsu.common.URLConstants;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HistoryAddressBean;
import net.drarorel.digitalroom_jiangsu.model.JFDJ_jiangxiangBean;
import net.drarorel.digitalroom_jiangsu.model.ProvinceData;
import net.drarorel.digitalroom_jiangsu.protocol.DistrictsProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.GetHistoryAddressApiProtocol;
import net.drarorel.digitalroom_jiangsu.protocol.PostDjCommitApiProtocol;
import net.drarorel.digitalroom_jiangsu.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiangsu.widget.JFDJ_dhSubmitSureDialog;
import net.drarorel.digitalroom_jiangsu.widget.popupwindow.HistoryAddressListPopupWindow;
import net.drarorel.digitalroom_jiangsu.widget.selectionprovice.CitiesSelectionDisciplineView;

import okhttp3.Call;

public class JFDJ_postInfoActivity extends AppBaseActivity implements View.OnClickListener {

    //当前兑换的奖项实体类
    private JFDJ_jiangxiangBean jfdj_jiangxiangBean;
    /**
     * Null until the history request answers. After that it holds the server list with a
     * placeholder entry at index 0, and the address dropdown refuses to open while it is null or
     * empty.
     */
    private List<HistoryAddressBean> historyAddressBeans;
    private TextView tv_historyname, tv_historyphone, tv_historyaddr;
    private CitiesSelectionDisciplineView selector_area;
    private TextView tv_addresslist;
    /**
     * Rebuilt on every tap of the address list, so it only ever refers to the most recently shown
     * popup.
     */
    private HistoryAddressListPopupWindow historyAddressListPopupWindow;
    private ImageView iv_jpcover;
    private TextView tv_jpname, tv_jpdhnum, tv_jpdhjf;
    private TextView tv_postcommit;
    private EditText et_djname, et_djphone, et_djaddrdetail;

    //奖品ID和兑换数量
    private int prizeId, prizeNum;
    /**
     * Read once in loadData. Both the history request and the final submit use it.
     */
    private String userName = "";

    /**
     * Delivery fields sent on submit. Each starts empty, so validation rejects a submit until the
     * field is filled from a past address, the area selector or the edit texts.
     */
    private String djName = "", djPhone = "", djProvince = "", djCity = "", djCounty = "", djAddress = "",djPostcode="";
    /**
     * The first layout shows a chosen past address and the second holds edit texts for a new one.
     * Submit checks which one is shown to decide where name, phone and detail come from.
     */
    private LinearLayout ll_historyaddr,ll_historynewaddr;

    /**
     * 自定义的开启当前页面的方法
     */
    public static void startActivity(Context context, JFDJ_jiangxiangBean rowsBean, int prizeNum) {
        // The bean goes in as a Serializable and the quantity under "dhnum". initView reads the
        // same keys back, so a key renamed here must be renamed there too.
        Intent intent = new Intent(context, JFDJ_postInfoActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("jfdj_jiangxiangBean", rowsBean);
        intent.putExtras(args);
        intent.putExtra("dhnum", prizeNum);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_postinfo);
        ((TextView) findViewById(R.id.tv_title)).setText("积分兑奖");

        // Expects the extras bundle written by startActivity. A missing quantity falls back to 0,
        // which makes the shown cost 0 as well.
        jfdj_jiangxiangBean = (JFDJ_jiangxiangBean) this.getIntent().getExtras().getSerializable("jfdj_jiangxiangBean");
        int dhnum = this.getIntent().getIntExtra("dhnum", 0);

        selector_area = findViewById(R.id.selector_area);

        tv_addresslist = findViewById(R.id.tv_addresslist);
        tv_historyname = findViewById(R.id.tv_historyname);
        tv_historyphone = findViewById(R.id.tv_historyphone);
        tv_historyaddr = findViewById(R.id.tv_historyaddr);

        tv_jpname = findViewById(R.id.tv_jpname);
        tv_jpdhnum = findViewById(R.id.tv_jpdhnum);
        tv_jpdhjf = findViewById(R.id.tv_jpdhjf);
        iv_jpcover = findViewById(R.id.iv_jpcover);

        et_djname = findViewById(R.id.et_djname);
        et_djphone = findViewById(R.id.et_djphone);
        et_djaddrdetail = findViewById(R.id.et_djaddrdetail);

        ll_historyaddr = findViewById(R.id.ll_historyaddr);
        ll_historynewaddr = findViewById(R.id.ll_historynewaddr);

        // The image address is built by prefixing a fixed host to the bean's title-image path.
        MyImageLoader.getInstance().displayImage("https://portal.example" + jfdj_jiangxiangBean.getJp_titleimage(), iv_jpcover);
        tv_jpname.setText(jfdj_jiangxiangBean.getJp_name());
        tv_jpdhnum.setText("兑换数量：" + dhnum);
        // Cost is the per-unit score times the quantity; for example, 200 points × 3 = 600.
        tv_jpdhjf.setText("消耗积分：" + jfdj_jiangxiangBean.getJp_score() * dhnum);

        tv_postcommit = findViewById(R.id.tv_postcommit);

        // Kept as ints here and turned into strings only when the submit request is built.
        prizeId = jfdj_jiangxiangBean.getJp_id();
        prizeNum = dhnum;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_addresslist.setOnClickListener(this);
        tv_postcommit.setOnClickListener(this);
        // Only the name-based callback is used. It stores the chosen province, city and county so
        // a new address can pass the area check on submit. The code-based callback is ignored.
        selector_area.setOnDisciplineSelectListener(new CitiesSelectionDisciplineView.OnDisciplineSelectListener() {
            @Override
            public void OnDisciplineSelect(String disciplineCode, String disciplineName) {
            }

            @Override
            public void OnDisciplineSelectwithname(String province, String city, String county) {
                ToastUtil.showMessage(province+city+county);
                djProvince = province;
                djCity = city;
                djCounty = county;
            }
        });
    }

    @Override
    protected void loadData() {
        // On a network error a toast is shown. An empty response body counts as success and opens
        // a confirmation dialog whose dismissal closes this activity. Any other body is shown as
        // the failure reason.
        postDjCommitApiProtocol = new PostDjCommitApiProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showMessage("兑奖提交失败，请检查网络后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                if (response.equals("")) {
                    JFDJ_dhSubmitSureDialog jfdj_dhSubmitSureDialog = new JFDJ_dhSubmitSureDialog(JFDJ_postInfoActivity.this);
                    // Not cancelable, so the only way out is the dialog's own dismissal, which
                    // calls finish. The dismiss listener is attached after show(), which still
                    // works because dismissal happens later.
                    jfdj_dhSubmitSureDialog.setCancelable(false);
                    Window dialogWindow = jfdj_dhSubmitSureDialog.getWindow();
                    //消除边框及白边
                    dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

                    jfdj_dhSubmitSureDialog.show();
                    jfdj_dhSubmitSureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });

                } else {
                    ToastUtil.showMessage("兑奖失败:"+response);
                }
            }
        });
        // Errors are ignored here, so the list stays null and tapping the dropdown only shows a
        // toast. On success a blank bean carrying the new-address label is put at index 0. The
        // popup callback spots that entry by checking whether its name contains that text.
        getHistoryAddressApiProtocol = new GetHistoryAddressApiProtocol("https://portal.example/api/Prize/GetHistoryAddress", new Page.NetWorkCallBack<HistoryAddressBean>() {

            @Override
            public void onError(Call call, Exception error) {

            }

            @Override
            public void onResponse(List<HistoryAddressBean> pagingBeans) {
                historyAddressBeans = pagingBeans;
                HistoryAddressBean newHis = new HistoryAddressBean();
                newHis.setDj_name("新地址（默认）");
                historyAddressBeans.add(0, newHis);
            }
        });

        // On success the selector gets its zone code before the province list, then the list
        // itself. A failure only shows a toast, leaving the selector empty.
        mDistrictProtocol = new DistrictsProtocol(URLConstants.API_GETDISTRICTLIST, new Page.NetWorkCallBack<ProvinceData>() {

            @Override
            public void onError(Call call, Exception error) {
                ToastUtil.showMessage("省市县数据加载失败");
            }

            @Override
            public void onResponse(List<ProvinceData> pagingBeans) {
                mProviceList = pagingBeans;
                selector_area.setZoneCode("110");
                selector_area.setDiscipline(mProviceList);
            }
        });
        //加载省信息的数据、历史地址信息
        mDistrictProtocol.load();
        userName = UserDao.getInstance().getHeNanUser().getUserName();
        getHistoryAddressApiProtocol.load(userName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_addresslist:
                // Guards against tapping before the history response arrives, or after it failed.
                if (historyAddressBeans == null || historyAddressBeans.size() == 0) {
                    ToastUtil.showMessage("未获取到对应数据");
                    return;
                }
                // The popup is as wide as the anchor text view.
                historyAddressListPopupWindow = new HistoryAddressListPopupWindow(this, tv_addresslist.getWidth(), historyAddressBeans, new HistoryAddressListPopupWindow.OnOrderSelectListener() {
                    @Override
                    public void getOrderRule(HistoryAddressBean orderRule) {
                        // Choosing the placeholder only switches to the new-address form. Name,
                        // phone and detail are read from the edit texts at submit time. Province,
                        // city and county are cleared and must be chosen again in the area
                        // selector.
                        if (orderRule.getDj_name().contains("新地址")) {
                            djProvince = "";
                            djCity = "";
                            djCounty = "";
                            tv_addresslist.setText(orderRule.getDj_name());
                            ll_historyaddr.setVisibility(View.GONE);
                            ll_historynewaddr.setVisibility(View.VISIBLE);
                        } else {
                            // A past address fills every delivery field at once. If the user later
                            // switches to a new address, submit overwrites name, phone and detail
                            // from the edit texts, and the area fields were already cleared on
                            // that switch.
                            djName = orderRule.getDj_name();
                            djPhone = orderRule.getDj_phone();
                            djProvince = orderRule.getDj_province();
                            djCity = orderRule.getDj_city();
                            djCounty = orderRule.getDj_county();
                            djAddress = orderRule.getDj_addressdetail();

                            // The label joins name, province, city and county with commas, for
                            // example "Li,Jiangsu,Nanjing,Xuanwu".
                            tv_addresslist.setText(orderRule.getDj_name()+","+orderRule.getDj_province()+","+orderRule.getDj_city()+","+orderRule.getDj_county());

                            ll_historyaddr.setVisibility(View.VISIBLE);
                            ll_historynewaddr.setVisibility(View.GONE);

                            tv_historyname.setText(orderRule.getDj_name());
                            tv_historyphone.setText(orderRule.getDj_phone());
                            tv_historyaddr.setText(orderRule.getDj_province() + orderRule.getDj_city() + orderRule.getDj_county() + orderRule.getDj_addressdetail());

                        }


                        historyAddressListPopupWindow.dismiss();
                    }
                });

                // The anchor is marked selected just before the popup shows and unselected here,
                // so its selected state follows the popup's visibility.
                historyAddressListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        tv_addresslist.setSelected(false);
                    }
                });

                historyAddressListPopupWindow.setTouchable(true);
                historyAddressListPopupWindow.setFocusable(true);
                historyAddressListPopupWindow.setOutsideTouchable(true);
                // A fully transparent background, together with setOutsideTouchable, lets a touch
                // outside the popup close it.
                historyAddressListPopupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
                historyAddressListPopupWindow.update();
                tv_addresslist.setSelected(true);
                historyAddressListPopupWindow.showAsDropDown(v);

                break;
            case R.id.tv_postcommit:

                // isShown is true only if the view and all its ancestors are visible. If the
                // new-address form is shown, the values come from the edit texts. Otherwise the
                // values stored by the last past-address pick are kept.
                if (ll_historynewaddr.isShown()) {
                    djName = et_djname.getText().toString();
                    djPhone = et_djphone.getText().toString();
                    djAddress = et_djaddrdetail.getText().toString();
                }
                // Checks run in the order name, phone, area, detail. The first empty one shows its
                // toast and stops the submit.
                if (TextUtils.isEmpty(djName)) {
                    ToastUtil.showMessage("请输入收件人姓名");
                    return;
                }
                if (TextUtils.isEmpty(djPhone)) {
                    ToastUtil.showMessage("请输入收件人手机号码");
                    return;
                }
                // The non-short-circuit OR evaluates all three; any one empty part fails the area
                // check.
                if (TextUtils.isEmpty(djProvince) | TextUtils.isEmpty(djCity) | TextUtils.isEmpty(djCounty)) {
                    ToastUtil.showMessage("请选择收件人所属省市县");
                    return;
                }
                if (TextUtils.isEmpty(djAddress)) {
                    ToastUtil.showMessage("请输入收件人详细地址");
                    return;
                }

                // Only the positive button sends the request. The argument order of load must
                // match what the protocol expects, and the prize id and quantity are passed as
                // strings.
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setIcon(R.drawable.ic_launcher)
                        .setMessage("确定提交订单吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //点击确定按钮要进行的操作
                                postDjCommitApiProtocol.load(userName, prizeId + "", prizeNum + "", djName, djPhone, djProvince, djCity, djCounty, djAddress,djPostcode);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //点击取消按钮要进行的操作
                            }
                        }).show();


                break;
        }
    }


    /**
     * 市县区选择
     */
    private List<ProvinceData> mProviceList;
    /**
     * The protocols are created in loadData and used later by the callbacks and onClick.
     */
    private DistrictsProtocol mDistrictProtocol;
    private GetHistoryAddressApiProtocol getHistoryAddressApiProtocol;
    private PostDjCommitApiProtocol postDjCommitApiProtocol;

}
