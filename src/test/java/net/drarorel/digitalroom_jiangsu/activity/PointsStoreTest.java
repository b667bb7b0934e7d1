/*
 * Robolectric tests cover the points store screens against a ReplyByPath-dispatched MockWebServer.
 * setUp saves a User and puts canned replies for personal points, the goods grid, the wheel's
 * prize names and the winners list; each test adds the mail reply it needs. The tests open the
 * store or the redeem screen and wait for the points or the first grid item. They follow the
 * redeem button into the confirm screen or the address form, and spin the lucky wheel fragment
 * through spin, which advances the main looper until a new result dialog appears.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.ReplyByPath;
import net.drarorel.digitalroom_jiangsu.TestSupport;
import net.drarorel.digitalroom_jiangsu.dao.UserDao;
import net.drarorel.digitalroom_jiangsu.fragment.JifenLuckpanFragment;
import net.drarorel.digitalroom_jiangsu.model.JifenJiangxiang;
import net.drarorel.digitalroom_jiangsu.model.MailInfo;
import net.drarorel.digitalroom_jiangsu.model.User;
import net.drarorel.digitalroom_jiangsu.widget.LuckPanAlertDialog;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The points store: my points, the prizes to redeem and the lucky wheel, all as the server answers. */
@RunWith(RobolectricTestRunner.class)
public class PointsStoreTest {
    /**
     * MAIL and ROLL use different host prefixes from GOODS, so each reply has to be put under the
     * exact path the app requests.
     */
    private static final String GOODS = "/points.example/jifenapi/jifen/getGoosInfo_Result";
    private static final String MAIL = "/points-api.example/jifenapi/jifen/getMailByUserName";
    private static final String ROLL = "/points.portal.example/jifenapi/jifen/GetJFZPResult";
    private MockWebServer server;
    private final ReplyByPath replies = new ReplyByPath();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.setDispatcher(replies);
        TestSupport.resetSingleton(UserDao.class);
        UserDao.getInstance().save(new Gson().fromJson("{\"UserName\":\"wang\"}", User.class));
        // RightFlag 1 with personjf fills the points and rank texts; RemainNum 35 is the value
        // store waits for.
        replies.put("/points.example/jifenapi/JiFen/getPersonJifenByUserName",
                "{\"RightFlag\":1,\"personjf\":{\"RemainNum\":35,\"CoutrySort\":120,\"ProvinceSort\":12,\"CountySort\":3}}");
        replies.put(GOODS, "{\"RightFlag\":1,\"GoodsInfoList\":[{\"GoodsInfo_Name\":\"水杯\",\"GoodsInfo_Path\":\"img.example/cup.png\","
                + "\"GoodsInfo_RedeemNum\":3,\"GoodsInfo_NeedPoints\":50}]}");
        // The wheel's labels arrive as one JSON string, with the names separated by "|".
        replies.put("/points.example/jifenapi/jifen/GetZPJPStr", "\"一等奖|二等奖|三等奖|四等奖|五等奖|六等奖\"");
        // One winner entry that the ticker later turns into a congratulation line.
        replies.put("/points.example/jifenapi/jifen/GetZPZJList",
                "{\"RightFlag\":1,\"totalPage\":1,\"ZPZJList\":[{\"realName\":\"李四\",\"rewardName\":\"二等奖\"}]}");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stopServer(server);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View firstPrize(Activity activity) throws Exception {
        GridView grid = activity.findViewById(R.id.grid_jiangxiang);
        // The grid fills asynchronously; getView(0) builds a fresh row whose click handlers act on
        // the first goods item.
        TestSupport.waitFor(() -> grid.getAdapter().getCount() > 0);
        return grid.getAdapter().getView(0, null, grid);
    }

    private JiFenStoreActivity store() throws Exception {
        JiFenStoreActivity activity = Robolectric.buildActivity(JiFenStoreActivity.class).setup().get();
        // 35 appears only after the personal points reply has been applied.
        TestSupport.waitFor(() -> text(activity, R.id.tv_myjifen).equals("35"));
        return activity;
    }

    @Test
    public void theStoreShowsMyPointsAndRedeemsAPrizeWithMyAddress() throws Exception {
        // A mail reply holding an address makes the redeem button lead to the confirm screen
        // instead of the address form.
        replies.put(MAIL, "{\"RightFlag\":1,\"MailInfo\":{\"user_name\":\"王五\",\"user_phone\":\"13800000000\",\"detail_address\":\"南京\"}}");
        JiFenStoreActivity activity = store();
        assertEquals("120", text(activity, R.id.jifen_country));
        assertEquals("3", text(activity, R.id.jifen_xian));
        View prize = firstPrize(activity);
        assertEquals("已兑3件", ((TextView) prize.findViewById(R.id.count_jiangxiang)).getText().toString());
        assertEquals("50积分", ((TextView) prize.findViewById(R.id.jifen_jiangxiang)).getText().toString());

        prize.findViewById(R.id.btn_duihuan).performClick();
        // The redeem click first requests the mail info, so the activity is started only after
        // that reply; peek leaves the intent in place for getNextStartedActivity.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent sure = shadowOf(activity).getNextStartedActivity();
        assertEquals(DuiJiangSureActivity.class.getName(), sure.getComponent().getClassName());

        // The confirm screen is built from the captured intent, which carries the prize and the
        // address.
        DuiJiangSureActivity confirm = Robolectric.buildActivity(DuiJiangSureActivity.class, sure).setup().get();
        assertEquals("水杯", text(confirm, R.id.tv_jiangpintitle));
        assertEquals("50积分", text(confirm, R.id.tv_jiangpinfen));
        assertEquals("13800000000", text(confirm, R.id.etv_telphone));
        assertEquals("南京", text(confirm, R.id.etv_address));
        replies.put("/points-api.example/jifenapi/jifen/Duihuan", "{\"RightFlag\":1,\"DuihuanFlag\":1}");
        confirm.findViewById(R.id.btn_sure).performClick();
        Dialog redeem = ShadowDialog.getLatestDialog();
        // The 50 comes from GoodsInfo_NeedPoints of the first prize.
        assertEquals("确定使用50积分兑换该奖品吗？", ((TextView) redeem.findViewById(R.id.tv_alertcontent)).getText().toString());
        redeem.findViewById(R.id.btn_alertsure).performClick();
        TextView title = redeem.findViewById(R.id.tv_alerttitle);
        // The same dialog stays open and changes its title once Duihuan replies with RightFlag 1
        // and DuihuanFlag 1, so the title is polled.
        TestSupport.waitFor(() -> "兑换成功".equals(title.getText().toString()));
        RecordedRequest sent = replies.last("/points-api.example/jifenapi/jifen/Duihuan");
        // The redeem request sends the goods name and the points it costs as form fields.
        assertEquals("水杯", ReplyByPath.param(sent, "GoodsName"));
        assertEquals("50", ReplyByPath.param(sent, "RedeemPoints"));
        // The modify link opens the address form with the current mail info, whose user name is
        // checked.
        confirm.findViewById(R.id.tv_jiangsuremodify).performClick();
        Intent edit = shadowOf(confirm).getNextStartedActivity();
        assertEquals(SavePostInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("王五", ((MailInfo) edit.getSerializableExtra("mailInfo")).getUser_name());
    }

    @Test
    public void withoutASavedAddressTheAddressFormOpensAndARefusedRankShowsTheWarning() throws Exception {
        // RightFlag 0 hides the user block and shows the warning instead of points.
        replies.put("/points.example/jifenapi/JiFen/getPersonJifenByUserName", "{\"RightFlag\":0,\"WrongMsg\":\"未注册\"}");
        // RightFlag 1 without MailInfo counts as no saved address, so redeeming opens the address
        // form with no mailInfo extra.
        replies.put(MAIL, "{\"RightFlag\":1}");
        JiFenStoreActivity activity = Robolectric.buildActivity(JiFenStoreActivity.class).setup().get();
        View warn = activity.findViewById(R.id.tv_jifenwarn);
        TestSupport.waitFor(() -> warn.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_jifenuser).getVisibility());

        firstPrize(activity).findViewById(R.id.btn_duihuan).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavePostInfoActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("水杯", ((JifenJiangxiang) form.getSerializableExtra("jifenJiangxiang")).getGoodsInfo_Name());
        assertNull(form.getSerializableExtra("mailInfo"));
    }

    @Test
    public void theRedeemScreenShowsMyPointsAndRedeemsFromItsOwnGrid() throws Exception {
        replies.put(MAIL, "{\"RightFlag\":1,\"MailInfo\":{\"user_name\":\"王五\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiFenduihuanActivity.class);
        // The redeem screen is started with the saved user as its "user" extra.
        intent.putExtra("user", UserDao.getInstance().getUser());
        JiFenduihuanActivity activity = Robolectric.buildActivity(JiFenduihuanActivity.class, intent).setup().get();
        View prize = firstPrize(activity);
        // The warning stays hidden because the points reply has RightFlag 1.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_warntxt).getVisibility());
        TestSupport.waitFor(() -> text(activity, R.id.jifen_coutry).equals("120"));
        assertEquals("35", text(activity, R.id.tv_myjifen));

        prize.findViewById(R.id.btn_duihuan).performClick();
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent sure = shadowOf(activity).getNextStartedActivity();
        assertEquals(DuiJiangSureActivity.class.getName(), sure.getComponent().getClassName());
        assertEquals(50, ((JifenJiangxiang) sure.getSerializableExtra("jifenJiangxiang")).getGoodsInfo_NeedPoints());
    }

    /** Spins the wheel and lets its animation end; returns the dialog it leaves. */
    private LuckPanAlertDialog spin(Activity activity, String reply) throws Exception {
        // The reply is set before the click, since the roll request goes out as soon as the wheel
        // starts.
        replies.put(ROLL, reply);
        // Remembered so that a dialog left by an earlier spin is not taken for this spin's result.
        Dialog last = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.go).performClick();
        // the wheel turns for about two seconds before it tells the result
        TestSupport.waitFor(() -> {
            // Each poll advances the main looper by one second of fake time so the wheel's
            // animation can reach its end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ShadowDialog.getLatestDialog() != last && ShadowDialog.getLatestDialog() instanceof LuckPanAlertDialog;
        });
        return (LuckPanAlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theWheelStopsWhereTheServerSaysAndTellsWhatWasWon() throws Exception {
        JiFenStoreActivity activity = store();
        // 奖品名称到达之前转盘找不到中奖的格子
        Fragment pan = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof JifenLuckpanFragment) {
                pan = fragment;
            }
        }
        Field names = JifenLuckpanFragment.class.getDeclaredField("datas");
        names.setAccessible(true);
        final Fragment wheel = pan;
        TestSupport.waitFor(() -> !((List<?>) names.get(wheel)).isEmpty());
        // 中奖名单另有一个请求，滚动播出
        TextSwitcher ticker = activity.findViewById(R.id.tv_dailyaword);
        // The TextSwitcher holds two TextViews; both are joined because which one is showing
        // depends on how far the switch has gone.
        Callable<String> lines = () -> ((TextView) ticker.getChildAt(0)).getText() + "|" + ((TextView) ticker.getChildAt(1)).getText();
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return lines.call().contains("恭喜李四获得了二等奖");
        });
        assertTrue(lines.call(), lines.call().contains("恭喜李四获得了二等奖"));

        // ZJFlag 1: the result is split at "|" into prize level and item, giving the win title and
        // the two-line detail.
        LuckPanAlertDialog won = spin(activity, "{\"ZJFlag\":1,\"result\":\"二等奖|水杯一个\"}");
        assertEquals("wang", ReplyByPath.param(replies.last(ROLL), "UserName"));
        assertEquals("恭喜中奖了", won.getTitle());
        assertEquals("获得了二等奖\n水杯一个", won.getDetail());

        // ZJFlag 0 shows the no-win title.
        assertEquals("很遗憾，未中奖", spin(activity, "{\"ZJFlag\":0,\"result\":\"谢谢参与\"}").getTitle());

        // ZJFlag 2 shows the server's result text as the detail under a plain notice title.
        LuckPanAlertDialog refused = spin(activity, "{\"ZJFlag\":2,\"result\":\"积分不足\"}");
        assertEquals("提示", refused.getTitle());
        assertEquals("积分不足", refused.getDetail());
    }
}
