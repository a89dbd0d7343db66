/*
 * Drives the account screens through Robolectric against the server that ServerTest provides. Each
 * test starts an activity, types into its fields and clicks, then lets the main looper run. It
 * then checks the shared preferences in PreferredApplication.UserPF, the latest toast or dialog,
 * the intents the screen started, and the rows in the server's store. A user is logged in either
 * through LoginActivity or with logIn, which writes one session key both to the store's user row
 * and to the preferences so later requests match. Screens a test opens are never launched by
 * themselves: the test takes the started intent, builds the target activity from it, and hands any
 * result back with receiveResult.
 */
package com.obveria.zhongshengpreferred.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.ServerTest;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.app.UserPF;
import com.obveria.zhongshengpreferred.entity.PreferredRightListEntity;
import com.obveria.zhongshengpreferred.fragment.MeFragment;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** The account jobs (J51–J61) driven through their screens against the local shop server. */
public class AccountTest extends ServerTest {

    /**
     * Every test reads and writes this one application-wide preference object, so values saved by
     * one screen are what the next screen in the same test sees.
     */
    private static UserPF pf() {
        return PreferredApplication.UserPF;
    }

    /**
     * setup runs create, start and resume, and settle then runs the work those callbacks posted,
     * so the views hold loaded values before the test reads them. A null intent builds the
     * activity with no extras.
     */
    private static <T extends Activity> T start(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        settle();
        return a;
    }

    private static <T extends Activity> T start(Class<T> c) {
        return start(c, null);
    }

    /** Runs the main looper's posted work, delayed posts (pull-to-refresh) included. */
    private static void settle() {
        // Advances the main looper's clock by 200 ms and runs every task that falls due in that
        // window; a post delayed by more than 200 ms stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * performClick runs the listener at once, and settle then runs whatever the listener posted,
     * such as a refresh or a dialog.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    private static void waitForToast(String text) {
        // Only the text of the latest toast is compared, so a toast with the same text that is
        // already the latest satisfies the wait at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so each call
     * yields the next started screen, or null when none is left.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The user is logged in on the server and in the app's preferences (session "s" + id). */
    private JSONObject logIn(String id) {
        // The row and the preferences get the same key, "s" + id (for user 1, "s1"), so requests
        // the app sends carry a session the server accepts.
        JSONObject u = server.store().get("users", id);
        u.put("session_key", "s" + id);
        pf().saveUserId(id);
        pf().saveSessionKey("s" + id);
        pf().saveIsLogin(true);
        // Phone and nickname are copied from the server row, so a screen that shows them, such as
        // the profile name "张三" for user 1, agrees with the store.
        pf().saveTell(u.getString("zh_tel"));
        pf().saveUserNickName(u.getString("zh_nickname"));
        return u;
    }

    /** The code the server sent by SMS to the phone. */
    private String smsCode(String phone) {
        // Looks the code up by phone in the "codes" table; the tests call this only after the
        // get-code button has turned disabled, which they treat as the request having been
        // answered.
        return server.store().find("codes", "phone", phone).getString("code");
    }

    private static ListView list(Activity a, int id) {
        // The pull-to-refresh widget wraps the real ListView; counts, clicks and item lookups go
        // to the wrapped list.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    private static int rows(ListView lv) {
        // Footer views are subtracted because the list carries a load-more footer: two addresses
        // plus one footer give a count of 3 and 2 rows.
        return lv.getCount() - lv.getFooterViewsCount();
    }

    private static void dialogButton(int which) {
        // which is one of DialogInterface's BUTTON_* constants; the latest dialog must be an
        // AlertDialog or the cast fails.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.getButton(which).performClick();
        settle();
    }

    @Test
    public void loginJ51_rememberedPasswordFillsTheFormNextTime() {
        // Logs in with the remember box ticked, checks what the answer stored, then opens a new
        // login screen to check that the saved phone and password come back.
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.login_user_phone_edittext, "13800000001");
        type(a, R.id.login_user_pwd_edittext, "123456");
        ((CheckBox) a.findViewById(R.id.login_auto_login_checkbox)).setChecked(true);
        click(a, R.id.login_login_btn);
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(pf().readIsLogin());
        assertEquals("1", pf().readUserId());
        assertEquals("张三", pf().readUserNickName());
        // The balance comes from the login answer and is stored with two decimals.
        assertEquals("1000.00", pf().readBalance());
        // The stored key must equal the one the server wrote to user 1's row, or later
        // authenticated calls would not match that user.
        assertEquals(server.store().get("users", "1").getString("session_key"), pf().readSessionKey());

        LoginActivity again = start(LoginActivity.class);
        assertEquals("13800000001", text(again, R.id.login_user_phone_edittext));
        assertEquals("123456", text(again, R.id.login_user_pwd_edittext));
    }

    @Test
    public void login_wrongPasswordStaysLoggedOut() {
        // The password "654321" does not match user 1, so the answer is a toast and the screen
        // neither finishes nor marks the user logged in.
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.login_user_phone_edittext, "13800000001");
        type(a, R.id.login_user_pwd_edittext, "654321");
        click(a, R.id.login_login_btn);
        waitForToast("密码错误");
        assertFalse(a.isFinishing());
        assertFalse(pf().readIsLogin());
    }

    @Test
    public void thirdPartyLoginJ52_firstTimeBindsAPhoneThenLogsIn() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_qq_img);
        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivityForResult.
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent toBind = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("qq_user1", toBind.getStringExtra(LoginActivity.OPEN_ID));
        BindLoginActivity bind = start(BindLoginActivity.class, toBind);
        type(bind, R.id.bind_user_phone_edittext, "13900000008");
        click(bind, R.id.bind_get_code_btn);
        waitFor(() -> !bind.findViewById(R.id.bind_get_code_btn).isEnabled());
        type(bind, R.id.bind_code_edittext, "x");
        type(bind, R.id.bind_user_pwd_edittext, "pw8888");
        click(bind, R.id.bind_bind_btn);
        // The wrong code is refused without waiting on a toast, so this check runs straight after
        // the click.
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.bind_code_edittext, smsCode("13900000008"));
        click(bind, R.id.bind_bind_btn);
        waitFor(bind::isFinishing);
        // The bind screen's result is passed back by hand with null data, and the login screen
        // then shows the bound phone.
        shadowOf(login).receiveResult(toBind, shadowOf(bind).getResultCode(), null);
        assertEquals("13900000008", text(login, R.id.login_user_phone_edittext));

        click(login, R.id.login_qq_img);
        waitFor(login::isFinishing);
        assertTrue(pf().readIsLogin());
        // The user row is found by its th_1 column holding the QQ open id, which ties the
        // logged-in id to the account made by binding.
        assertEquals(server.store().find("users", "th_1", "qq_user1").getString("id"), pf().readUserId());
    }

    @Test
    public void registerJ53_smsCodeCreatesTheUser() {
        // The code read from the store is typed back, and the invitation field takes another
        // user's phone, which the server keeps as invite_code.
        RegisterActivity a = start(RegisterActivity.class);
        type(a, R.id.register_user_phone_edittext, "13900000009");
        click(a, R.id.register_get_code_btn);
        waitFor(() -> !a.findViewById(R.id.register_get_code_btn).isEnabled());
        type(a, R.id.register_code_edittext, smsCode("13900000009"));
        type(a, R.id.register_user_pwd_edittext, "abc123");
        type(a, R.id.register_invitation_edittext, "13800000001");
        click(a, R.id.register_register_btn);
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The new user's phone and password are saved as the remembered login for the login
        // screen.
        assertEquals("13900000009", pf().readUserName());
        assertEquals("abc123", pf().readPassWord());
        JSONObject u = server.store().find("users", "zh_name", "13900000009");
        assertEquals("abc123", u.getString("zh_pass"));
        assertEquals("13800000001", u.getString("invite_code"));
    }

    @Test
    public void register_emptyPasswordWrongCodeAndTakenPhoneAreRefused() {
        RegisterActivity a = start(RegisterActivity.class);
        type(a, R.id.register_user_phone_edittext, "13800000001");
        click(a, R.id.register_register_btn);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        click(a, R.id.register_get_code_btn);
        waitFor(() -> !a.findViewById(R.id.register_get_code_btn).isEnabled());
        type(a, R.id.register_user_pwd_edittext, "other1");
        type(a, R.id.register_code_edittext, "x");
        click(a, R.id.register_register_btn);
        waitForToast("输入不正确");

        type(a, R.id.register_code_edittext, smsCode("13800000001"));
        click(a, R.id.register_register_btn);
        waitForToast("该手机号已注册");
        assertFalse(a.isFinishing());
        assertEquals("123456", server.store().get("users", "1").getString("zh_pass"));
    }

    @Test
    public void forgotPasswordJ54_smsCodeThenNewPassword() {
        // A wrong code is refused on the spot. The right code opens UpdatePwdActivity with the
        // phone as its "phone" extra, and two matching entries there store the new password and
        // send the user to LoginActivity.
        ForgetPwdActivity f = start(ForgetPwdActivity.class);
        type(f, R.id.forget_user_phone_edittext, "13800000002");
        click(f, R.id.forgetr_get_code_btn);
        waitFor(() -> !f.findViewById(R.id.forgetr_get_code_btn).isEnabled());
        type(f, R.id.forgetr_code_edittext, "x");
        click(f, R.id.forget_next_btn);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        type(f, R.id.forgetr_code_edittext, smsCode("13800000002"));
        click(f, R.id.forget_next_btn);
        Intent toReset = next(f);
        assertEquals("13800000002", toReset.getStringExtra("phone"));

        UpdatePwdActivity u = start(UpdatePwdActivity.class, toReset);
        type(u, R.id.update_pwd_edittext1, "newpw2");
        type(u, R.id.update_pwd_edittext2, "newpw2");
        click(u, R.id.update_btn);
        waitFor(u::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(u).getComponent().getClassName());
        assertEquals("newpw2", server.store().get("users", "2").getString("zh_pass"));
    }

    @Test
    public void settingsJ59_aboutPageVersionAndClearCache() throws Exception {
        // One cached image is saved first, so clearing the cache can be seen as the file no longer
        // existing.
        ImageLoader.getInstance().getDiskCache().save("http://img/a.png", new ByteArrayInputStream(new byte[] {1}), null);
        assertTrue(ImageLoader.getInstance().getDiskCache().get("http://img/a.png").exists());
        MoreActivity m = start(MoreActivity.class);
        assertEquals("1.0", text(m, R.id.more_edition_arrows));
        click(m, R.id.more_clera_layout);
        assertFalse(ImageLoader.getInstance().getDiskCache().get("http://img/a.png").exists());
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());

        click(m, R.id.more_about_layout);
        Intent about = next(m);
        // The about row passes a key, not a URL; WebViewActivity turns it into server.url() +
        // "/web/" + key, as the assertion below shows.
        assertEquals("myfirst_problem", about.getStringExtra(WebViewActivity.WEB_URL));
        WebViewActivity web = start(WebViewActivity.class, about);
        // The page URL is resolved after the screen starts, so the test waits until the WebView
        // has loaded something before comparing.
        waitFor(() -> shadowOf((WebView) web.findViewById(R.id.activity_webview)).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/web/myfirst_problem",
                shadowOf((WebView) web.findViewById(R.id.activity_webview)).getLastLoadedUrl());

        // MoreActivity is still the same instance, so its agreement row can be tapped after the
        // about page was opened.
        click(m, R.id.more_agree_layout);
        assertEquals(AgreeBackActivity.class.getName(), next(m).getComponent().getClassName());
    }

    @Test
    public void profileJ55_editNicknameAndSexThenUploadAnAvatar() throws Exception {
        logIn("1");
        // The controller is kept so that pause and resume can be replayed later, which refreshes
        // the profile after the edits.
        ActivityController<MyInfoActivityCode> c = Robolectric.buildActivity(MyInfoActivityCode.class).setup();
        MyInfoActivityCode info = c.get();
        assertEquals("张三", text(info, R.id.info_name_editext));
        click(info, R.id.my_info_name);
        // Name and sex are each edited on their own MyInfoEditActivity, opened from the intent the
        // profile started; tapping the right header button saves and finishes it.
        MyInfoEditActivity edit = start(MyInfoEditActivity.class, next(info));
        assertEquals("张三", text(edit, R.id.my_info_edit_text));
        type(edit, R.id.my_info_edit_text, "小张");
        click(edit, R.id.right);
        waitFor(edit::isFinishing);
        click(info, R.id.my_info_sex);
        MyInfoEditActivity sex = start(MyInfoEditActivity.class, next(info));
        click(sex, R.id.my_info_edit_female);
        click(sex, R.id.right);
        waitFor(sex::isFinishing);
        // Replaying pause and resume makes the profile show the saved nickname and sex without
        // restarting it.
        c.pause().resume();
        assertEquals("小张", text(info, R.id.info_name_editext));
        assertEquals("女", text(info, R.id.info_sex_textview));
        JSONObject u = server.store().get("users", "1");
        assertEquals("小张", u.getString("zh_nickname"));
        assertEquals("女", u.getString("zh_sex"));
        // The address is checked too, to show that saving name and sex leaves the other fields on
        // the row unchanged.
        assertEquals("北京市朝阳区建国路1号", u.getString("zh_address"));

        click(info, R.id.info_pic_layout);
        // Item 1 of the photo dialog picks from the album, which is started for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        File picked = new File(info.getCacheDir(), "a.png");
        // The picked file holds only the four PNG signature bytes; the test only needs it to exist
        // and be copied.
        Files.write(picked.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // Answering the album with the file's URI makes the profile start a crop screen for a
        // result, whose EXTRA_OUTPUT names where the cropped image must be written.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the cropped output itself, copying the picked file to that path, before
        // reporting the crop as done.
        Files.copy(picked.toPath(), new File(cropped.getPath()).toPath());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        // The upload runs asynchronously; once the stored image URL is set, it must equal the
        // row's zh_pic and point at the server's /files/ path.
        waitFor(() -> !pf().readUserImg().isEmpty());
        assertEquals(u.getString("zh_pic"), pf().readUserImg());
        assertTrue(pf().readUserImg().startsWith(server.url() + "/files/"));
    }

    @Test
    public void profileJ55_showsTheLoggedInUsersProfileAndAnEditKeepsTheOtherFields() {
        for (String[] user : new String[][] {{"13800000001", "123456", "男", "1990-01-01", "北京市朝阳区建国路1号"},
                {"13800000002", "654321", "女", "1995-06-15", "北京市海淀区中关村大街2号"}}) {
            LoginActivity login = start(LoginActivity.class);
            type(login, R.id.login_user_phone_edittext, user[0]);
            type(login, R.id.login_user_pwd_edittext, user[1]);
            click(login, R.id.login_login_btn);
            waitFor(login::isFinishing);
            MyInfoActivityCode info = start(MyInfoActivityCode.class);
            assertEquals(user[2], text(info, R.id.info_sex_textview));
            assertEquals(user[3], text(info, R.id.info_bir_textview));
            assertEquals(user[4], text(info, R.id.info_add_textview));
            click(info, R.id.my_info_name);
            MyInfoEditActivity edit = start(MyInfoEditActivity.class, next(info));
            type(edit, R.id.my_info_edit_text, "新名");
            click(edit, R.id.right);
            waitFor(edit::isFinishing);
            JSONObject u = server.store().find("users", "zh_name", user[0]);
            // The four fields are joined into one string; for the first user the expected value is
            // "新名男1990-01-01北京市朝阳区建国路1号".
            assertEquals("新名" + user[2] + user[3] + user[4],
                    u.getString("zh_nickname") + u.getString("zh_sex") + u.getString("zh_sr") + u.getString("zh_address"));
            click(info, R.id.my_info_out);
            dialogButton(DialogInterface.BUTTON_POSITIVE);
            // Empty after joining means sex, birthday and address were all cleared by the logout.
            assertEquals("", pf().readUserSex() + pf().readBirthday() + pf().readMeAddress());
        }
    }

    @Test
    public void logoutJ56_clearsTheUserAndTheCart() {
        logIn("1");
        pf().saveUserName("13800000001");
        // A cart line for goods 7 with quantity 2 is added so the logout can be seen emptying the
        // local cart database.
        PreferredRightListEntity goods = new PreferredRightListEntity();
        goods.setId("7");
        goods.setNum(2);
        PreferredApplication.shopCartDb.plusNum(goods);
        MyInfoActivityCode info = start(MyInfoActivityCode.class);
        click(info, R.id.my_info_out);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(pf().readIsLogin());
        // After logout the user id reads back as "0", not empty.
        assertEquals("0", pf().readUserId());
        assertEquals("", pf().readUserName());
        assertTrue(PreferredApplication.shopCartDb.queryAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), next(info).getComponent().getClassName());
        assertTrue(info.isFinishing());
    }

    @Test
    public void addressesJ57_listAddWithMapEditDeleteAndChoose() {
        logIn("1");
        ActivityController<AddressListActivity> c = Robolectric.buildActivity(AddressListActivity.class).setup();
        AddressListActivity a = c.get();
        ListView lv = list(a, R.id.address_list_re_listview);
        // The activity is built with setup rather than start, so settle runs its posted first
        // refresh here.
        settle();
        waitFor(() -> rows(lv) == 2);

        click(a, R.id.window_head_right_image_one);
        assertEquals(AddressAddActivity.class.getName(), next(a).getComponent().getClassName());
        AddressAddActivity add = start(AddressAddActivity.class);
        type(add, R.id.address_add_name, "王五");
        type(add, R.id.address_add_phone, "13700000007");
        type(add, R.id.address_add_address_1, "3号楼");
        click(add, R.id.right);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        click(add, R.id.address_add_map);
        Intent toMap = next(add);
        SaelectAddressActivity map = start(SaelectAddressActivity.class, toMap);
        ListView pois = (ListView) map.findViewById(R.id.select_address_map_listView);
        waitFor(() -> pois.getCount() > 0);
        type(map, R.id.select_address_map_edit, "北京市西城区金融街");
        click(map, R.id.select_address_map_confirm);
        // 100 is the result code the map screen ends with on confirm, and it is passed on
        // unchanged to the add screen with the chosen place.
        assertEquals(100, shadowOf(map).getResultCode());
        shadowOf(add).receiveResult(toMap, 100, shadowOf(map).getResultIntent());
        click(add, R.id.right);
        waitFor(add::isFinishing);
        JSONObject added = server.store().find("addresses", "zh_name", "王五");
        assertEquals("1", added.getString("uid"));
        assertEquals("北京市西城区金融街", added.getString("zh_address"));
        assertEquals("3号楼", added.getString("zh_addressdesc"));
        // A non-empty latitude shows the map's coordinates reached the server along with the typed
        // address.
        assertFalse(added.getString("zh_lat").isEmpty());

        c.pause().resume();
        settle();
        waitFor(() -> rows(lv) == 3);
        // Position 2 is the new third row; the listener is called directly with a null view
        // because only the position is used here.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 2, 2);
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        Intent edit = next(a);
        assertEquals(added.getString("did"), edit.getStringExtra("address_id"));
        ModifyAddressActivity modify = start(ModifyAddressActivity.class, edit);
        type(modify, R.id.address_add_name, "王六");
        click(modify, R.id.right);
        waitFor(modify::isFinishing);
        // The check reads the row object fetched earlier, so the update is seen on that same
        // stored row.
        assertEquals("王六", added.getString("zh_name"));

        // Position 0 is address 1; the positive button deletes it, after which the list shrinks
        // back to 2.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> rows(lv) == 2);
        assertNull(server.store().get("addresses", "1"));

        // After the delete, row 0 is address 2, and tapping it saves its id, consignee and address
        // as the chosen ones and finishes the list.
        lv.performItemClick(null, 0, 0);
        assertEquals("2", pf().readAddressId());
        assertEquals("张三", pf().readAddressName());
        assertEquals("北京市朝阳区国贸公司前台", pf().readAddressSel());
        assertTrue(a.isFinishing());
    }

    @Test
    public void addresses_mapLookupWithNoPlacesClearsTheRows_aFailedOneClosesItsDialog() throws Exception {
        SaelectAddressActivity map = start(SaelectAddressActivity.class);
        ListView pois = (ListView) map.findViewById(R.id.select_address_map_listView);
        waitFor(() -> pois.getCount() > 0);
        // the geocoder answers as the SDK may: no places near the point, then an error
        Constructor<ReverseGeoCodeResult> answer = ReverseGeoCodeResult.class.getDeclaredConstructor(List.class);
        answer.setAccessible(true);
        // The cast makes null the single constructor argument; without it, null would be taken as
        // the whole varargs array.
        map.onGetReverseGeoCodeResult(answer.newInstance((Object) null));
        assertEquals(0, pois.getCount());
        map.requestLocation(); // the map moves to the fix: a dialog shows while the point is looked up
        ReverseGeoCodeResult failed = answer.newInstance((Object) null);
        failed.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        map.onGetReverseGeoCodeResult(failed);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addresses_eachUserSeesAndChangesOnlyTheirOwn() {
        logIn("2");
        AddressListActivity a = start(AddressListActivity.class);
        ListView lv = list(a, R.id.address_list_re_listview);
        waitFor(() -> rows(lv) == 1);
        assertEquals("3", ((com.obveria.zhongshengpreferred.entity.AddressListEntity) lv.getItemAtPosition(0)).getDid());

        // The extras are the ones the list hands to the edit screen, but with another user's
        // address id.
        Intent edit = new Intent().putExtra("address_id", "1").putExtra("getConsignee", "x")
                .putExtra("getPhone_tel", "13700000007").putExtra("getAddress", "a").putExtra("address_info", "b");
        ModifyAddressActivity modify = start(ModifyAddressActivity.class, edit);
        click(modify, R.id.right);
        waitForToast("地址不存在");
        assertEquals("张三", server.store().get("addresses", "1").getString("zh_name"));
    }

    /** Page 2 of the addresses failing once (the session lapsed) is asked for again by the next pull. */
    @Test
    public void addresses_aPageThatFailedToLoadIsAskedForAgain() {
        logIn("1");
        // The list ends at 11 rows, so the addresses span more than one page.
        copies("addresses", "2", 9);
        AddressListActivity a = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        PullToRefreshListView p = a.findViewById(R.id.address_list_re_listview);
        ListView lv = p.getRefreshableView();
        int[] n = replies(lv);
        settle(); // the refreshes on create and on resume
        waitFor(() -> n[0] == 2);
        // The footer is the last item, and its first child is the text view whose wording reflects
        // the load-more state.
        TextView footer = (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0);
        // The onScroll arguments make the last item visible (first visible 1, count - 1 visible of
        // count), which asks for page 2; under the lapsed session that request fails, and the
        // footer goes back to its idle prompt.
        lapsed(() -> p.onScroll(lv, 1, lv.getCount() - 1, lv.getCount()), () -> "上拉加载更多".equals(footer.getText().toString())); // page 2 fails
        // The next pull must ask for page 2 again rather than skip ahead; reaching 11 rows shows
        // the missed page arrived.
        a.onPullUpToRefresh(null);
        waitFor(() -> rows(lv) == 11);
    }

    /** The Me tab, shown in a plain host screen. */
    private static MeFragment me() {
        // MeFragment is hosted in a bare FragmentActivity; commitNow attaches it synchronously, so
        // its view exists once this returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment f = new MeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        settle();
        return f;
    }

    @Test
    public void messagesJ58_meTabOpensTheMessagesPage() {
        logIn("1");
        MeFragment f = me();
        // The message icon opens WebViewActivity titled "消息"; its URL is resolved once the page
        // screen starts.
        f.getView().findViewById(R.id.me_message_img).performClick();
        Intent i = next(f.getActivity());
        assertEquals("消息", i.getStringExtra(WebViewActivity.WEB_TITLE));
        WebViewActivity web = start(WebViewActivity.class, i);
        WebView page = (WebView) web.findViewById(R.id.activity_webview);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(server.url() + "/web/simDesctitle", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void inviteJ61_meTabSharesToTheFirstPlatform() {
        logIn("1");
        MeFragment f = me();
        GridView lower = (GridView) f.getView().findViewById(R.id.me_big_cate_GridView_shang);
        // The grid fills asynchronously; it holds 8 items once loaded, and item 6 starts the
        // invite share.
        waitFor(() -> lower.getCount() == 8);
        lower.performItemClick(null, 6, 6);
        settle();
        // The share path logs the chosen platform under the tag "plat", and the first platform
        // logs as "platformSINA".
        assertTrue(ShadowLog.getLogsForTag("plat").stream().anyMatch(l -> l.msg.equals("platformSINA")));
    }

    @Test
    public void feedbackJ60_textIsStoredEmptyIsNotSent() {
        logIn("1");
        AgreeBackActivity a = start(AgreeBackActivity.class);
        click(a, R.id.agree_btn);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(a, R.id.agree_edittext, "  配送太慢  ");
        click(a, R.id.agree_btn);
        waitFor(a::isFinishing);
        JSONObject f = server.store().table("feedback").get(0);
        assertEquals("配送太慢", f.getString("feed_desc"));
        assertEquals("1", f.getString("uid"));
    }
}
