/*
 * Opens ShareActivity the way a caller would, through its static startActivity from a host
 * activity, then checks two targets: the QQ choice, which per the class comment only reports a
 * cancel, and email, which hands a SENDTO intent to the system.
 */
package net.drarorel.digitalroom_jiangsu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import net.drarorel.digitalroom_jiangsu.R;
import net.drarorel.digitalroom_jiangsu.model.Share;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 分享：ShareSDK 的替身不分享任何内容，只报告取消；邮件和短信交给系统。 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Activity share;

    @Before
    public void setUp() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Share content = new Share();
        content.setTitle("王明邀请您成为知农用户");
        content.setContent("快去下载注册吧！");
        content.setUrl("http://share.example/shareapp/index.html");
        ShareActivity.startActivity(host, content);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Building from the captured intent delivers the Share content as extras, as a real launch
        // would.
        share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void sharingToQqReportsCancelAndCloses() {
        share.findViewById(R.id.tv_qq).performClick();
        // Idling lets the posted cancel callback run before finishing and the toast are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
        assertEquals("分享已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailCarriesTheTitleAndTheText() {
        share.findViewById(R.id.tv_email).performClick();
        Intent email = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("王明邀请您成为知农用户", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the title in 【】 brackets, then the content and URL joined with no spaces,
        // then a fixed attribution suffix in full-width parentheses.
        assertEquals("【王明邀请您成为知农用户】快去下载注册吧！http://share.example/shareapp/index.html（分享自数字农家书屋）",
                email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
