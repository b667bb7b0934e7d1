/*
 * Robolectric tests cover the points exchange flow against a MockWebServer whose ReplyByPath
 * dispatcher maps request paths to canned bodies and records requests per path. setUp saves a user
 * with a password and puts the token and points replies; exchange adds a prize list, opens the
 * exchange activity and waits until both the list and the remaining points have arrived. The tests
 * then check the password-grant token request and the Bearer header on later calls. They also
 * cover the stock and score checks made before the server validates, the reordered full list, and
 * a delivery form that loads saved addresses and submits the chosen one.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.model.HeNanUser;
import net.drarorel.digitalroom_jiangsu.model.JFDJ_jiangxiangBean;
import net.drarorel.digitalroom_jiangsu.utils.html.SpUtils;
import net.drarorel.digitalroom_jiangsu.widget.JFDJ_dhSubmitSureDialog;
import net.drarorel.digitalroom_jiangsu.widget.JFDJ_dhSureDialog;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Exchanging points for prizes: the token, my points, the prize list, the checks and the delivery form. */
@RunWith(RobolectricTestRunner.class)
public class PointsExchangeTest {
    /**
     * Each path keeps its host-like first segment, so ReplyByPath tells the two hosts apart;
     * VALIDATE and SUBMIT sit under a different prefix than the prize list.
     */
    private static final String PRIZES = "/portal.example/api/Prize/GetPrizeinfoList";
    private static final String VALIDATE = "/prize.example/api/Prize/DuiJiangValidate";
    private static final String SUBMIT = "/prize.example/api/Prize/DuiJiangSubmit";
    /**
     * One prize costing 50 points with 100 in total and 10 exchanged, so 90 remain; it serves both
     * as a list entry and as the bean passed to the delivery form.
     */
    private static final String CUP = "{\"jp_id\":7,\"jp_name\":\"水杯\",\"jp_score\":50,\"jp_totalnum\":100,\"jp_dhnum\":10}";
    private MockWebServer server;
    private final ReplyByPath replies = new ReplyByPath();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(replies);
        TestSupport.resetSingleton(UserDao.class);
        TestSupport.resetSingleton(SpUtils.class);
        // The password saved here is what the token request sends as its password field.
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\",\"password\":\"pw\"}", HeNanUser.class));
        replies.put("/service.example/api/GetToken", "{\"access_token\":\"abc\",\"token_type\":\"Bearer\"}");
        // remainScore 80 is what prize costs are checked against, and the value exchange waits to
        // see on screen.
        replies.put("/portal.example/api/Jifen/GetJiFenBaseinfo", "{\"flag\":1,\"data\":{\"totalScore\":120,\"remainScore\":80,\"historyScore\":20}}");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity activity) {
        // The pull-to-refresh widget wraps the real ListView; the adapter is read from its
        // refreshable view.
        return ((PullToRefreshListView) activity.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
    }

    private JFDJ_jiangsuActivity exchange(String prizes) throws Exception {
        // totalPage 1 means one page covers the whole list.
        replies.put(PRIZES, "{\"flag\":1,\"totalPage\":1,\"data\":[" + prizes + "]}");
        JFDJ_jiangsuActivity activity = Robolectric.buildActivity(JFDJ_jiangsuActivity.class).setup().get();
        // Adapter position 0 is not a prize, so a count above 1 means a prize arrived; the points
        // are awaited too because they come in a separate reply after the token.
        TestSupport.waitFor(() -> list(activity).getAdapter().getCount() > 1 && text(activity.getWindow().getDecorView(), R.id.tv_mylessjifen).endsWith("80"));
        return activity;
    }

    @Test
    public void aTokenIsFetchedThenMyPointsAndThePrizesShowAndAPrizeGoesToTheDeliveryForm() throws Exception {
        replies.put(VALIDATE, "{\"flag\":1}");
        JFDJ_jiangsuActivity activity = exchange(CUP);
        // The token request is a form post with grant_type "password" and the saved password.
        assertEquals("password", ReplyByPath.param(replies.last("/service.example/api/GetToken"), "grant_type"));
        assertEquals("pw", ReplyByPath.param(replies.last("/service.example/api/GetToken"), "password"));
        assertEquals("Bearer abc", replies.last("/portal.example/api/Jifen/GetJiFenBaseinfo").getHeader("Authorization"));
        // The main exchange screen asks only for recommended prizes, with isRecommend set to 1.
        assertEquals("1", replies.last(PRIZES).getRequestUrl().queryParameter("isRecommend"));
        assertEquals("我的总积分：120", text(activity.getWindow().getDecorView(), R.id.tv_mytotaljifen));

        ListView prizes = list(activity);
        View row = prizes.getAdapter().getView(1, null, prizes);
        assertEquals("水杯", text(row, R.id.tv_jxname));
        // 100 in total minus 10 exchanged gives the 90 shown as remaining.
        assertEquals("90剩余数", text(row, R.id.tv_jxsy));
        row.findViewById(R.id.tv_jxdhnow).performClick();
        // The exchange click first asks VALIDATE; the confirm dialog appears only after its flag 1
        // reply.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof JFDJ_dhSureDialog);
        RecordedRequest validate = replies.last(VALIDATE);
        assertEquals("Bearer abc", validate.getHeader("Authorization"));
        // inParams is a form field holding a JSON string: prizeId 7 from CUP and a default
        // quantity of 1.
        JSONObject in = new JSONObject(ReplyByPath.param(validate, "inParams"));
        assertEquals("7", in.getString("prizeId"));
        assertEquals("1", in.getString("prizeNum"));

        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("兑换个数：1", text(sure.getWindow().getDecorView(), R.id.tv_jpinfo));
        sure.findViewById(R.id.tv_makesure).performClick();
        // Confirming starts the delivery form with the chosen quantity in the "dhnum" extra.
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(JFDJ_postInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(1, form.getIntExtra("dhnum", 0));
    }

    @Test
    public void tooFewLeftOrTooFewPointsAreRefusedBeforeAskingTheServer() throws Exception {
        // VALIDATE answers flag 0, so any request that gets through shows the server's message as
        // a toast.
        replies.put(VALIDATE, "{\"flag\":0,\"message\":\"今日已兑换\"}");
        // Four prizes at positions 1 to 4: the first has 5 of 5 exchanged, the second costs 90
        // against 80 remaining, the third is CUP, and the fourth has none in total.
        JFDJ_jiangsuActivity activity = exchange("{\"jp_id\":1,\"jp_name\":\"伞\",\"jp_score\":10,\"jp_totalnum\":5,\"jp_dhnum\":5},"
                + "{\"jp_id\":2,\"jp_name\":\"锅\",\"jp_score\":90,\"jp_totalnum\":50,\"jp_dhnum\":1}," + CUP
                + ",{\"jp_id\":3,\"jp_name\":\"碗\",\"jp_score\":10,\"jp_totalnum\":0,\"jp_dhnum\":0}");
        ListView prizes = list(activity);
        // Positions 1 and 4 have no stock left (5 − 5 and 0 − 0) and position 2 costs more than
        // the 80 remaining; all three are refused locally, so VALIDATE is never hit.
        prizes.getAdapter().getView(1, null, prizes).findViewById(R.id.tv_jxdhnow).performClick();
        assertEquals("所剩物品不足", ShadowToast.getTextOfLatestToast());
        prizes.getAdapter().getView(4, null, prizes).findViewById(R.id.tv_jxdhnow).performClick();
        assertEquals("所剩物品不足", ShadowToast.getTextOfLatestToast());
        prizes.getAdapter().getView(2, null, prizes).findViewById(R.id.tv_jxdhnow).performClick();
        assertEquals("您所剩积分不足", ShadowToast.getTextOfLatestToast());
        assertEquals(0, replies.count(VALIDATE));

        // CUP passes both local checks (90 left, 50 ≤ 80), so the server is asked and its flag 0
        // message becomes the toast.
        prizes.getAdapter().getView(3, null, prizes).findViewById(R.id.tv_jxdhnow).performClick();
        TestSupport.waitFor(() -> "今日已兑换".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("今日已兑换", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theMoreListReloadsInTheChosenOrder() throws Exception {
        // The remaining score is seeded in the shared preferences before the "more" activity
        // starts.
        SharedPreferences.getInstance().putInt("remainScore", 80);
        replies.put(PRIZES, "{\"flag\":1,\"totalPage\":1,\"data\":[" + CUP + "]}");
        JFDJ_jiangsuMoreActivity activity = Robolectric.buildActivity(JFDJ_jiangsuMoreActivity.class).setup().get();
        TestSupport.waitFor(() -> list(activity).getAdapter().getCount() > 1);
        activity.findViewById(R.id.tv_selectorder).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView orders = popup.getContentView().findViewById(R.id.lv_province);
        // Clicking the text of row 1 in the order popup reloads the list, making a second PRIZES
        // request with orderby "scoreasc" and relabeling the order view.
        orders.getAdapter().getView(1, null, orders).findViewById(R.id.tv_province).performClick();
        TestSupport.waitFor(() -> replies.count(PRIZES) == 2);
        assertEquals("scoreasc", replies.last(PRIZES).getRequestUrl().queryParameter("orderby"));
        assertEquals("积分最低", text(activity.getWindow().getDecorView(), R.id.tv_selectorder));
    }

    @Test
    public void theDeliveryFormSendsTheChosenAddressWithTheToken() throws Exception {
        // The delivery form authenticates its address and submit requests with this stored token.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).setString("auth_token", "Bearer abc", 3600);
        replies.put("/portal.example/api/Prize/GetHistoryAddress", "{\"flag\":1,\"data\":[{\"dj_name\":\"王五\",\"dj_phone\":\"13800000000\","
                + "\"dj_province\":\"江苏\",\"dj_city\":\"南京\",\"dj_county\":\"玄武\",\"dj_addressdetail\":\"北京东路1号\"}]}");
        replies.put(SUBMIT, "{\"flag\":1}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JFDJ_postInfoActivity.class);
        intent.putExtra("jfdj_jiangxiangBean", new Gson().fromJson(CUP, JFDJ_jiangxiangBean.class));
        // A quantity of 2 for a 50-point prize gives the 100 consumed points asserted next.
        intent.putExtra("dhnum", 2);
        JFDJ_postInfoActivity activity = Robolectric.buildActivity(JFDJ_postInfoActivity.class, intent).setup().get();
        assertEquals("消耗积分：100", text(activity.getWindow().getDecorView(), R.id.tv_jpdhjf));
        // Committing while the form is empty is stopped at the name check before anything is sent.
        activity.findViewById(R.id.tv_postcommit).performClick();
        assertEquals("请输入收件人姓名", ShadowToast.getTextOfLatestToast());

        TestSupport.waitFor(() -> replies.count("/portal.example/api/Prize/GetHistoryAddress") > 0);
        assertEquals("Bearer abc", replies.last("/portal.example/api/Prize/GetHistoryAddress").getHeader("Authorization"));
        // Saved addresses load asynchronously, so picked is retried until the popup opens and the
        // chosen address fills the form.
        TestSupport.waitFor(() -> picked(activity));
        activity.findViewById(R.id.tv_postcommit).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof JFDJ_dhSubmitSureDialog);

        RecordedRequest submit = replies.last(SUBMIT);
        assertEquals("Bearer abc", submit.getHeader("Authorization"));
        JSONObject in = new JSONObject(ReplyByPath.param(submit, "inParams"));
        assertEquals("7", in.getString("prizeId"));
        // The submit carries the dhnum extra as prizeNum and the county taken from the chosen
        // address.
        assertEquals("2", in.getString("prizeNum"));
        assertEquals("玄武", in.getString("djCounty"));
        // Closing the result dialog with its cancel button finishes the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alertcancel).performClick();
        TestSupport.waitFor(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
    }

    /** Opens the saved addresses once they have arrived and picks the first saved one. */
    private static boolean picked(JFDJ_postInfoActivity activity) {
        // Each call clicks the address list again; until the addresses arrive no popup shows, so
        // it returns false and waitFor tries again.
        activity.findViewById(R.id.tv_addresslist).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            return false;
        }
        ListView addresses = popup.getContentView().findViewById(R.id.lv_province);
        // Position 1 holds the first saved address; choosing it shows ll_historyaddr, which serves
        // as the sign of success.
        addresses.getAdapter().getView(1, null, addresses).findViewById(R.id.tv_province).performClick();
        return activity.findViewById(R.id.ll_historyaddr).getVisibility() == View.VISIBLE;
    }
}
