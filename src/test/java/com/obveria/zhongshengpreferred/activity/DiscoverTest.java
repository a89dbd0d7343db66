package com.obveria.zhongshengpreferred.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.ServerTest;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The discover tab's pages: life news (J65) and sharing a page (J62). */
public class DiscoverTest extends ServerTest {

    @Test
    public void j65LifeNewsPagesAndOpensAnArticle() {
        DistributionActivity a = Robolectric.buildActivity(DistributionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        final ListView list = ((PullToRefreshListView) a.findViewById(R.id.distribution_list_re_listview)).getRefreshableView();
        waitFor(() -> rows(list) >= 10);
        assertEquals(10, rows(list));

        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> rows(list) == 12);

        list.performItemClick(null, 11, 11);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DistributionWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url() + "/web/lifeTime/12", next.getStringExtra("url"));
        assertEquals("晒太阳也有学问", next.getStringExtra("title"));
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void j62ShareSendsThePageToTheChosenPlatform() {
        Intent i = new Intent().putExtra("name", "详情").putExtra("url", server.url() + "/web/lifeTime/1")
                .putExtra("title", "t").putExtra("pic", server.url() + "/files/ad.png");
        DistributionWebActivity a = Robolectric.buildActivity(DistributionWebActivity.class, i).setup().get();
        a.findViewById(R.id.window_head_right_image_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("plat").get(0).msg.contains("SINA"));
    }
}
