/*
 * Drives WebViewActivity against the local server from ServerTest through three cases. First, a
 * page named by a server key is turned into a URL under /web/ and loaded, with the title extra
 * shown in the header and a progress view that hides on page finish. Second, a failed key lookup
 * shows a toast and loads nothing. Third, the header's back image steps back through WebView
 * history before it finishes the screen. Each test builds the screen through open.
 */
package com.obveria.zhongshengpreferred.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The web screens on BaseWebActivity: a page by server key, the header, back through the page history. */
public class WebViewActivityTest extends ServerTest {

    /**
     * Builds the activity through create, start and resume with the caller's extra plus a fixed
     * WEB_TITLE, so every test can check the header against the same "消息".
     */
    private WebViewActivity open(String extra, String value) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(extra, value).putExtra(WebViewActivity.WEB_TITLE, "消息");
        return Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
    }

    private static WebView web(WebViewActivity a) {
        return (WebView) a.findViewById(R.id.activity_webview);
    }

    @Test
    public void j58MessagesPageIsLoadedFromItsServerKey() {
        final WebViewActivity a = open(WebViewActivity.WEB_URL, "simDesctitle");
        // The URL comes only after the key is looked up on the server, so the test polls rather
        // than asserting at once.
        waitFor(() -> shadowOf(web(a)).getLastLoadedUrl() != null);
        // The key "simDesctitle" must end up as server.url() + "/web/simDesctitle".
        assertEquals(server.url() + "/web/simDesctitle", shadowOf(web(a)).getLastLoadedUrl());
        assertEquals("消息", ((TextView) a.findViewById(R.id.window_head_name)).getText().toString());
        View progress = a.findViewById(R.id.activity_webview_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // the page ends loading
        shadowOf(web(a)).getWebViewClient().onPageFinished(web(a), server.url() + "/web/simDesctitle");
        // The progress view was VISIBLE while loading; the client's onPageFinished is what hides
        // it.
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void keyLookupFailureIsToldAndLoadsNothing() {
        // With the server stopped before the screen opens, the key lookup fails; once its toast
        // shows, no URL may have been loaded.
        server.stop();
        final WebViewActivity a = open(WebViewActivity.WEB_URL, "simDesctitle");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(null, shadowOf(web(a)).getLastLoadedUrl());
    }

    @Test
    public void headerBackGoesBackInThePageThenFinishes() {
        // The URL extra carries a full address, so no key lookup happens here.
        WebViewActivity a = open(WebViewActivity.URL, server.url() + "/web/a");
        // the user follows a link inside the page
        shadowOf(web(a)).pushEntryToHistory(server.url() + "/web/a");
        // With two history entries, the first click finds a page to go back to and calls goBack
        // once without finishing; the second click has no earlier page left and finishes the
        // screen.
        shadowOf(web(a)).pushEntryToHistory(server.url() + "/web/b");
        View back = a.findViewById(R.id.window_head_left_image);
        back.performClick();
        assertEquals(1, shadowOf(web(a)).getGoBackInvocations());
        assertFalse(a.isFinishing());
        back.performClick();
        assertTrue(a.isFinishing());
    }
}
