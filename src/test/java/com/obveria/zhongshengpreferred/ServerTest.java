package com.obveria.zhongshengpreferred;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.database.DataSetObserver;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.touch.FloatingService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import shopserver.ShopServer;

/**
 * Base of the tests against the local shop server: each test gets a fresh server (seeded data) on a free port,
 * the app pointed at it (system property shop.server), no cached key map and fresh preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port.
        server = ShopServer.start(0);
        // Set before any screen opens so every request goes to this test's server.
        System.setProperty(BaseHttpUtil.SERVER_PROPERTY, server.url());
        // Clears the static BaseAction instance so nothing cached for an earlier test's server
        // carries over.
        Field f = BaseAction.class.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        f.set(null, null);
        // Robolectric binds no service itself: BaseFragment's bind gets the FloatingService binder
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FloatingService.class),
                Robolectric.setupService(FloatingService.class).onBind(null));
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so the next test does not reach a stopped server before its own is set.
        System.clearProperty(BaseHttpUtil.SERVER_PROPERTY);
    }

    /** Idles the main looper until the condition holds (replies arrive from a background thread); fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked after each idle, so it is tried at least once even if the
        // deadline has passed.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the condition");
            }
            try {
                // Gives the background thread time to deliver its reply between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Counts the list's data changes: one per reply the screen puts into it. */
    protected static int[] replies(ListView l) {
        // An array so the anonymous observer can increment it. The observer stays registered for
        // the adapter's lifetime.
        int[] n = {0};
        l.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                n[0]++;
            }
        });
        return n;
    }

    /** The user is logged in as login gives it: the server's session and the stored preferences. */
    protected JSONObject login(String uid) {
        JSONObject u = server.store().get("users", uid);
        // The server's user row and the preferences get the same key, sk followed by the uid (sk1
        // for user 1).
        u.put("session_key", "sk" + uid);
        PreferredApplication.UserPF.saveUserId(uid);
        PreferredApplication.UserPF.saveSessionKey("sk" + uid);
        PreferredApplication.UserPF.saveIsLogin(true);
        return u;
    }

    /** Inserts n copies of the stored row (each gets an id of its own). */
    protected void copies(String table, String id, int n) {
        for (int i = 0; i < n; i++) {
            // Cloned so removing the id leaves the stored row intact.
            JSONObject c = (JSONObject) server.store().get(table, id).clone();
            c.remove("id");
            server.store().insert(table, c);
        }
    }

    /** Runs the request with the server out of reach (it fails with no connection), waits until failed holds, then reaches the server again. */
    protected void unreachable(Runnable request, BooleanSupplier failed) {
        // Loopback port 1 stands in for an unreachable server. If failed never holds, waitFor
        // throws before the real address is restored, and the next test's startServer sets it
        // again.
        System.setProperty(BaseHttpUtil.SERVER_PROPERTY, "http://127.0.0.1:1");
        request.run();
        waitFor(failed);
        System.setProperty(BaseHttpUtil.SERVER_PROPERTY, server.url());
    }

    /** Runs the request with the logged-in user's session lapsed on the server (it fails), waits until failed holds, then the session holds again. */
    protected void lapsed(Runnable request, BooleanSupplier failed) {
        JSONObject u = server.store().get("users", PreferredApplication.UserPF.readUserId());
        String key = u.getString("session_key");
        u.put("session_key", "lapsed");
        request.run();
        waitFor(failed);
        // Restored only after the failure is seen; a timeout leaves the session lapsed for the
        // rest of this test.
        u.put("session_key", key);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** What a request answered: its message on success, or its failure message. */
    protected static class Answer extends HttpResponseHandler {
        /**
         * Only the field for the outcome that happened is set; the other stays null.
         */
        protected String ok, fail;
        boolean done;

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            ok = baseJson.getMessage();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJson) {
            fail = baseJson.getMessage();
        }

        @Override
        public void onResponesefinish() {
            done = true;
        }
    }

    /** Sends one request as the screens do and waits for its answer. */
    protected static Answer call(Consumer<Answer> request) {
        Answer r = new Answer();
        request.accept(r);
        // Waits on the finish callback, which comes after success or failure.
        waitFor(() -> r.done);
        return r;
    }
}
