/*
 * Tests the discover tab's screens against the shop server. It covers the life-news list paging
 * with one failed page asked for again, sharing a page (seen through the "plat" log tag), and the
 * game buttons of SendFragment. Each game button opens WebViewActivity with a URL that ends in the
 * user's id and session key.
 */
package com.obveria.zhongshengpreferred.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.ServerTest;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.fragment.SendFragment;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The discover tab's pages: life news (J65), sharing a page (J62), the lucky wheel (J63) and shake (J64). */
public class DiscoverTest extends ServerTest {

    @Test
    public void j65LifeNewsPagesAndOpensAnArticle() {
        DistributionActivity a = Robolectric.buildActivity(DistributionActivity.class).setup().get();
        // The first refresh is posted with a delay, so the looper is advanced 200 ms to let it
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        final ListView list = ((PullToRefreshListView) a.findViewById(R.id.distribution_list_re_listview)).getRefreshableView();
        // Waiting for at least 10 and then asserting exactly 10 shows that page 1 holds ten
        // articles and no further page loaded early.
        waitFor(() -> rows(list) >= 10);
        assertEquals(10, rows(list));

        unreachable(() -> { // page 2 fails
            // Selecting row 9, the last of page 1, brings the list's end into view, which asks for
            // page 2.
            list.setSelection(9);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }, () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        a.onPullUpToRefresh(null); // asks for page 2 again
        // 12 rows means page 2 brought the remaining two articles after the retry.
        waitFor(() -> rows(list) == 12);

        // Position 11 is the twelfth article, whose page is /web/lifeTime/12.
        list.performItemClick(null, 11, 11);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DistributionWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url() + "/web/lifeTime/12", next.getStringExtra("url"));
        assertEquals("晒太阳也有学问", next.getStringExtra("title"));
    }

    private static int rows(ListView list) {
        // Counts the adapter's items minus the load-more footer.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void j62ShareSendsThePageToTheChosenPlatform() {
        Intent i = new Intent().putExtra("name", "详情").putExtra("url", server.url() + "/web/lifeTime/1")
                .putExtra("title", "t").putExtra("pic", server.url() + "/files/ad.png");
        DistributionWebActivity a = Robolectric.buildActivity(DistributionWebActivity.class, i).setup().get();
        // The right header button shares the page; with the looper idled, the first "plat" log
        // names the chosen platform.
        a.findViewById(R.id.window_head_right_image_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("plat").get(0).msg.contains("SINA"));
    }

    /** The discover tab, logged in as user 1: a tapped game opens its page with the user's id and session. */
    private Intent openGame(int id) {
        // The saved id "1" and session "k1" are the last two path segments of every game URL
        // checked below.
        PreferredApplication.UserPF.saveUserId("1");
        PreferredApplication.UserPF.saveSessionKey("k1");
        PreferredApplication.UserPF.saveIsLogin(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its buttons can be found on the host right
        // away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SendFragment()).commitNow();
        host.findViewById(id).performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void j63LuckyWheelOpensWithTheUser() {
        Intent i = openGame(R.id.send_gold);
        assertEquals(server.url() + "/web/Slyder/1/k1", i.getStringExtra("URL"));
        assertEquals("积分大转盘", i.getStringExtra("WEB_TITLE"));
    }

    @Test
    public void luckyTurntableOpensItsGamePageWithTheUser() {
        Intent i = openGame(R.id.send_turntable);
        assertEquals(server.url() + "/action/ac_zhuan/game_url/1/k1", i.getStringExtra("URL"));
        assertEquals("幸运转盘", i.getStringExtra("WEB_TITLE"));
    }

    @Test
    public void j64ShakeOpensWithTheUser() {
        assertEquals(server.url() + "/web/SlyderOne/1/k1", openGame(R.id.send_shake).getStringExtra("URL"));
    }
}
