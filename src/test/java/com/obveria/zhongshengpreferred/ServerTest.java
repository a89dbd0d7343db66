package com.obveria.zhongshengpreferred;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.obveria.network.action.BaseAction;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.zhongshengpreferred.touch.FloatingService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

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
        server = ShopServer.start(0);
        System.setProperty(BaseHttpUtil.SERVER_PROPERTY, server.url());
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
        System.clearProperty(BaseHttpUtil.SERVER_PROPERTY);
    }

    /** Idles the main looper until the condition holds (replies arrive from a background thread); fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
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
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
