/*
 * Exercises the network layer end to end against the local test server inherited from ServerTest.
 * Requests go out through BaseHttpUtil.post or the AppAction and BaseAction helpers. A recording
 * handler, Calls, notes each callback as a string, so the tests can assert the exact order of the
 * success, fail, error and finish hooks. Replies arrive asynchronously, so each test waits through
 * waitFor before asserting. The key-map test also checks what BaseAction keeps in
 * BaseApplication's preferences, and two tests stop the server to see how a dead connection is
 * reported.
 */
package com.obveria.network;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.ServerTest;
import com.obveria.zhongshengpreferred.action.AppAction;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.Reply;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The network library's rules, through real exchanges with the local shop server. */
public class NetworkTest extends ServerTest {
    /**
     * Robolectric's application, handed to AppAction and BaseAction wherever they need a context.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Notes each callback in order. */
    static class Calls extends HttpResponseHandler {
        /**
         * One entry per hook in arrival order; tests compare the whole list, so both which hooks
         * ran and their order are checked.
         */
        final List<String> calls = new ArrayList<String>();
        /**
         * The entity from the last success, kept so a test can read its payload through getObj.
         */
        BaseJsonEntity ok;
        /**
         * The message from the Throwable-form fail hook; the throwing-success case parses it back
         * as the raw JSON reply.
         */
        String error;

        /**
         * Finish ends every sequence the tests expect, so its presence marks the exchange as over
         * and serves as the waitFor condition.
         */
        boolean done() {
            return calls.contains("finish");
        }

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            ok = baseJson;
            // Records HTTP code then entity code, e.g. "success 200 200".
            calls.add("success " + code + " " + baseJson.getCode());
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJson) {
            calls.add("fail " + baseJson.getCode() + " " + baseJson.getMessage());
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            error = e;
            calls.add("error " + e);
        }

        @Override
        public void onResponesefinish() {
            calls.add("finish");
        }
    }

    /**
     * Posts with no parameters and returns only after the finish hook has run.
     */
    private Calls post(String url) {
        Calls c = new Calls();
        BaseHttpUtil.post(url, new Base64Prarams(), c);
        waitFor(c::done);
        return c;
    }

    @Test
    public void appActionLogin_seededUserLogsIn_wrongPasswordGetsTheServersMessage() {
        Calls ok = new Calls();
        // The seeded user with the right password: one success, then finish, carrying id 1 and a
        // session key.
        AppAction.getInstance().Login(ctx, "13800000001", "123456", "0", "", ok);
        waitFor(ok::done);
        assertEquals(asList("success 200 200", "finish"), ok.calls);
        assertEquals("1", FastJsonUtils.getStr(ok.ok.getObj(), "id"));
        assertNotNull(FastJsonUtils.getStr(ok.ok.getObj(), "session_key"));

        Calls bad = new Calls();
        AppAction.getInstance().Login(ctx, "13800000001", "654321", "0", "", bad);
        waitFor(bad::done);
        // A wrong password gives the entity-form fail, then the Throwable-form fail with the same
        // server message, then finish.
        assertEquals(asList("fail 400 密码错误", "error 密码错误", "finish"), bad.calls);
    }

    @Test
    public void keyMapComesFromTheBaseReplyOnce_thenAnswersAtOnce() {
        final List<String> got = new ArrayList<String>();
        OnGetRequestUrl lis = new OnGetRequestUrl() {
            @Override
            public void onSuccess(String urlString) {
                got.add(urlString);
            }
        };
        // Both lookups are made before the base reply arrives; the first key maps to a plain
        // value, the second to a path on the test server.
        BaseAction.getInstance().getRequestUrl(ctx, "shop_telmarket", lis);
        BaseAction.getInstance().getRequestUrl(ctx, "yz_login", lis);
        waitFor(() -> got.size() == 2);
        assertEquals(asList("4000000001", server.url() + "/api/yz_login"), got);
        assertEquals("4000000000", BaseApplication.BASE_SHAREPREFERENCE.readPhone());
        assertEquals("1", BaseApplication.BASE_SHAREPREFERENCE.readVersion());

        // With the server gone, the next lookup is asserted straight after the call without
        // waiting, so the key map must already be held from the first reply.
        server.stop();
        BaseAction.getInstance().getRequestUrl(ctx, "shop_tely", lis);
        assertEquals("4000000003", got.get(2));
    }

    @Test
    public void fieldsGoBase64_lastValueWins_filesAndStreamsAsMultipartParts() throws Exception {
        // Joins the three fields with commas so the reply shows what arrived under each name, plus
        // the file name and bytes of both file parts.
        server.handle("echo", r -> {
            JSONObject o = new JSONObject();
            o.put("city", r.get("cityid") + "," + r.get("like") + "," + r.get("page"));
            o.put("files", r.fileName("pic") + "=" + new String(r.file("pic"), "UTF-8") + ","
                    + new String(r.file("pic[0]"), "UTF-8"));
            return Reply.ok("ok", o);
        });
        File f = File.createTempFile("pic", ".jpg");
        Files.write(f.toPath(), "jpeg bytes".getBytes("UTF-8"));
        Base64Prarams p = new Base64Prarams();
        p.put("cityid", "7");
        // A second put under the same key replaces the first, so the server sees only the later
        // value.
        p.put("cityid", "北京");
        // A null value shows up as nothing between the commas in the expected text.
        p.put("like", (String) null);
        p.put("page", 2);
        p.put("pic", f);
        p.put("pic[0]", new ByteArrayInputStream("stream".getBytes("UTF-8")));
        Calls c = new Calls();
        BaseHttpUtil.post(server.url() + "/api/echo", p, c);
        waitFor(c::done);
        assertEquals("北京,,2", FastJsonUtils.getStr(c.ok.getObj(), "city"));
        assertEquals(f.getName() + "=jpeg bytes,stream", FastJsonUtils.getStr(c.ok.getObj(), "files"));
    }

    @Test
    public void failedRepliesReachBothFailHooks_thenFinish() {
        assertEquals(asList("fail 400 数据格式错误", "error 数据格式错误", "finish"),
                post(server.url() + "/web/myfirst_problem").calls);
        assertEquals(asList("error 服务器错误(404)", "fail 400 服务器错误(404)", "finish"),
                post(server.url() + "/files/none").calls);

        // a caller's success that throws ends in the fail hooks, the raw reply handed on whole
        Calls c = new Calls() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
                super.onResponeseSucess(code, baseJson);
                throw new IllegalStateException();
            }
        };
        // The base URL answers with code 200, so the success hook runs and then throws.
        BaseHttpUtil.post(BaseAction.BASE_URL, new Base64Prarams(), c);
        waitFor(c::done);
        // The error text is the whole reply body, whose code field still reads 200.
        assertEquals("200", FastJsonUtils.getStr(c.error, "code"));
        assertEquals(asList("success 200 200", "error " + c.error, "fail 400 数据解析错误", "finish"), c.calls);
    }

    @Test
    public void noServer_failsTheExchangeWith400_andTheUrlLookupReachesTheCaller() {
        server.stop();
        // A refused connection reports the error hook first, then an entity fail coded 400, then
        // finish.
        assertEquals(asList("error 网络连接失败", "fail 400 网络连接失败", "finish"), post(BaseAction.BASE_URL).calls);

        Calls c = new Calls();
        AppAction.getInstance().Login(ctx, "13800000001", "123456", "0", "", c);
        // Login first needs the URL lookup, which fails; the test waits for the first hook only
        // and expects that lookup error to be the sole entry by then.
        waitFor(() -> !c.calls.isEmpty());
        assertEquals(asList("error 网络连接失败"), c.calls);
    }
}
