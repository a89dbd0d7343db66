/*
 * Drives the errand screens through Robolectric against the test server. Activities are built and
 * set up, views are clicked, and each screen they start is caught from the shadow activity and
 * started by hand with the same intent; picker results are fed back through receiveResult. After
 * each flow, the tests read the server's store (errands, users, runners) to check what was saved,
 * charged or refunded. The helpers carry the navigation: started skips unrelated starts until the
 * wanted one, next builds that screen, answer fakes a picker and refreshTo mimics a tab click. The
 * device fix is set through the system property named by BDLocation.SETTING and cleared after each
 * test.
 */
package com.obveria.zhongshengpreferred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.daimajia.slider.library.SliderLayout;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.activity.DaimaiActivity;
import com.obveria.zhongshengpreferred.activity.DaisongActivity;
import com.obveria.zhongshengpreferred.activity.IwantPaotuiActivity;
import com.obveria.zhongshengpreferred.activity.MePaotuiActivity;
import com.obveria.zhongshengpreferred.activity.MePaotuiDetailActivity;
import com.obveria.zhongshengpreferred.activity.MePaotuiReviewActivity;
import com.obveria.zhongshengpreferred.activity.PaotuiApplyActivity;
import com.obveria.zhongshengpreferred.activity.PaotuiApplyOkActivity;
import com.obveria.zhongshengpreferred.activity.PaotuiDetailActivity;
import com.obveria.zhongshengpreferred.activity.PaotuiDetailMapActivity;
import com.obveria.zhongshengpreferred.activity.PaotuiPaymentActivity;
import com.obveria.zhongshengpreferred.activity.PaotuiQuActivity;
import com.obveria.zhongshengpreferred.activity.PaotuirecordungActivity;
import com.obveria.zhongshengpreferred.activity.RunErrandsActivity;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.entity.IWantPaotuiEntity;
import com.obveria.zhongshengpreferred.entity.MePaotuiEntity;
import com.obveria.zhongshengpreferred.wxapi.WXPayEntryActivity;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/** Errands (J24–J29): posting and paying, the runner's application and grab, my errands, rating; the fee tiers and the order states. */
public class ErrandsTest extends ServerTest {
    /** Three points from the default fix (39.915,116.404): about 3, 7 and 12 km east. */
    private static final double[] EAST = {116.4392, 116.4861, 116.5447};
    /**
     * Class name of the map picker, the target started waits for when a start or end point row is
     * clicked.
     */
    private static final String QU = PaotuiQuActivity.class.getName();

    @After
    public void clearFix() {
        // Drops the fix so a point set by one test cannot reach the next.
        System.clearProperty(BDLocation.SETTING);
    }

    /** Logs the seeded user in as the app keeps it (city 1). */
    @Override
    protected JSONObject login(String id) {
        // The server-side login record; its name, password and balance are then copied into
        // UserPF, where the screens read them.
        JSONObject u = super.login(id);
        PreferredApplication.UserPF.saveUserName(u.getString("zh_name"));
        PreferredApplication.UserPF.savePassWord(u.getString("zh_pass"));
        PreferredApplication.UserPF.saveCity_id("1");
        PreferredApplication.UserPF.saveBalance(u.getString("zh_money"));
        return u;
    }

    private JSONObject errand(String id) {
        // The stored row of this errand, or null once it has been deleted (the unpaid-order test
        // waits on that).
        return server.store().get("errands", id);
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The next screen started (started activities are kept app-wide: others are skipped). */
    private static <T extends Activity> T next(Activity from, Class<T> c) {
        // Builds the wanted screen with the very intent the previous screen started, so its extras
        // arrive as sent.
        return start(c, started(from, c.getName()).intent);
    }

    /** Waits for the start of the screen of this class (or intent action), skipping the others started before. */
    private static ShadowActivity.IntentForResult started(Activity a, String what) {
        // Peeks at each queued start: a match by action or by component class name ends the wait
        // without consuming it; anything else is consumed and skipped. Returns false when the
        // queue runs dry, so the wait polls again.
        waitFor(() -> {
            for (ShadowActivity.IntentForResult r; (r = shadowOf(a).peekNextStartedActivityForResult()) != null; ) {
                Intent i = r.intent;
                // The && binds tighter than ||, so the component name is read only when a
                // component is set.
                if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) {
                    return true;
                }
                shadowOf(a).getNextStartedActivityForResult();
            }
            return false;
        });
        // After the wait, the match sits at the head of the queue; this takes it off.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static void positive() {
        // Accepts the newest dialog and idles the main looper so the work its button posts has run
        // before the caller looks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void album(Activity a, int slot, Uri photo) {
        // Opens the slot's chooser, picks its second item, then answers the pick request with
        // RESULT_OK and the photo's URI.
        click(a, slot);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(a).receiveResult(started(a, Intent.ACTION_PICK).intent, Activity.RESULT_OK, new Intent().setData(photo));
    }

    private static TextView text(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper, so state is settled when the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picker screen answers the form: the result the picker would give. */
    private static void answer(Activity form, int row, String screen, Intent data) {
        click(form, row);
        // 100 is passed as the result code the form is expected to accept from the picker.
        shadowOf(form).receiveResult(started(form, screen).intent, 100, data);
    }

    private static Intent place(String name, double lat, double lng) {
        // Coordinates travel as text, e.g. 39.915 becomes "39.915".
        return new Intent().putExtra("address", name).putExtra("lat", lat + "").putExtra("lng", lng + "");
    }

    private static Adapter adapter(Activity a) {
        // The list may wrap its adapter with header or footer rows; unwrapping lets getCount count
        // data rows only.
        Adapter ad = ((PullToRefreshListView) a.findViewById(R.id.iwant_list)).getRefreshableView().getAdapter();
        return ad instanceof WrapperListAdapter ? ((WrapperListAdapter) ad).getWrappedAdapter() : ad;
    }

    /** Refreshes the list as a tab click does (the refresh runs 100 ms later) and waits for n rows. */
    private static void refreshTo(Activity a, int tab, int n) {
        click(a, tab);
        // Advances the main looper clock by the 100 ms the refresh is delayed, then waits for the
        // reply to fill n rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> adapter(a) != null && adapter(a).getCount() == n);
    }

    @Test
    public void postBuyForMeJ24_voiceTimeMapPoints_paidFromTheBalance() throws IOException {
        login("1");
        // Recording is allowed, so the recorder screen can start the microphone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RunErrandsActivity home = start(RunErrandsActivity.class, null);
        SliderLayout banner = (SliderLayout) home.findViewById(R.id.run_errand_slider_img);
        waitFor(() -> {
            try {
                return banner.getCurrentSlider() != null; // divides by the count of slides
            } catch (ArithmeticException none) {
                return false;
            }
        });
        // The slider shows the ad image served from the test server's files.
        assertEquals(server.url() + "/files/ad.png", banner.getCurrentSlider().getUrl());
        click(home, R.id.daimai_lin);
        DaimaiActivity form = next(home, DaimaiActivity.class);
        type(form, R.id.paotui_name, "买两瓶水");
        type(form, R.id.paotui_tel, "13800000001");

        click(form, R.id.miaoshu_rel);
        // The form opens the recorder for a result; the recorder is built from that same intent so
        // its result can be relayed back.
        ShadowActivity.IntentForResult rec = started(form, PaotuirecordungActivity.class.getName());
        Activity recorder = start(PaotuirecordungActivity.class, rec.intent);
        click(recorder, R.id.ImageButton01);
        // The voice file is given content before the second click stops recording, so there are
        // bytes for the upload the stored zh_desc points at.
        File voice = new File(Environment.getExternalStorageDirectory(), "zhongsheng.mp3");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write("#!AMR\n voice".getBytes("UTF-8"));
        }
        click(recorder, R.id.ImageButton01);
        click(recorder, R.id.ImageButton02);
        assertTrue(recorder.isFinishing());
        shadowOf(form).receiveResult(rec.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        // The form shows the length handed back by the recorder, here 0:00.
        assertEquals("0:00", text(form, R.id.paotui_miaoshu).getText().toString());

        click(form, R.id.time_rel);
        positive();
        // Accepting the dialog as shown fills a date and time in the form's pattern, e.g.
        // 2024年05月01日 12:30.
        assertTrue(text(form, R.id.paotui_time).getText().toString().matches("\\d{4}年\\d\\d月\\d\\d日 \\d\\d:\\d\\d"));

        // each point picked on the map where the device stands
        String[] fixes = {"39.915,116.404,北京市,王府井百货", "39.915," + EAST[0] + ",北京市,国贸大厦"};
        int[] rows = {R.id.qidian_rel, R.id.zhongdian_rel};
        for (int k = 0; k < 2; k++) {
            // Each map opens where the device stands, so the first place listed is the one named
            // in the fix.
            System.setProperty(BDLocation.SETTING, fixes[k]);
            click(form, rows[k]);
            ShadowActivity.IntentForResult pick = started(form, QU);
            Activity map = start(PaotuiQuActivity.class, pick.intent);
            ListView places = (ListView) map.findViewById(R.id.select_address_map_listView);
            waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
            places.performItemClick(null, 0, 0);
            // The map's result code and intent are relayed to the form as its answer.
            shadowOf(form).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        }
        assertEquals("王府井百货", text(form, R.id.paotui_qidian).getText().toString());
        assertEquals("国贸大厦", text(form, R.id.paotui_zhongdian).getText().toString());
        // Start and end about 3 km apart fall in the lowest tier, a fee of 8.
        waitFor(() -> text(form, R.id.paotui_money_textview).getText().toString().equals("跑腿费：￥8"));

        click(form, R.id.paotui_submit);
        PaotuiPaymentActivity pay = next(form, PaotuiPaymentActivity.class);
        waitFor(() -> text(pay, R.id.paotuifei).getText().toString().equals("8元"));
        click(pay, R.id.paotui_zhifu);
        // Paying from the balance needs no other screen; the payment screen just finishes.
        waitFor(pay::isFinishing);

        // The posted errand is stored under id 5, paid, with the voice uploaded to the server's
        // files.
        JSONObject e = errand("5");
        assertEquals("1", e.getString("uid"));
        assertEquals("1", e.getString("zh_classs"));
        assertEquals("买两瓶水", e.getString("zh_title"));
        assertEquals("王府井百货", e.getString("zh_address_name"));
        assertEquals("8.00", e.getString("zh_pmoney"));
        assertEquals("1", e.getString("paid"));
        assertTrue(e.getString("zh_desc").startsWith(server.url() + "/files/"));
        // The user starts with 1000.00; 1000 − 8 leaves 992.00.
        assertEquals("992.00", server.store().get("users", "1").getString("zh_money"));
    }

    /** Back while recording: the recorder is released when the screen goes. */
    @Test
    public void recorderLeftWhileRecording_releasesTheMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<PaotuirecordungActivity> c = Robolectric.buildActivity(PaotuirecordungActivity.class).setup();
        click(c.get(), R.id.ImageButton01);
        // The recorder the screen holds, read by field name so its shadow state can be checked.
        MediaRecorder r = ReflectionHelpers.getField(c.get(), "mRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(r).getState());
        c.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(c.get().isFinishing());
        // Runs the rest of the lifecycle; releasing must happen by destroy at the latest.
        c.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(r).getState());
    }

    /** A place search that finds nothing empties the places shown, so no row points past the list. */
    @Test
    public void placeSearchFindingNothing_emptiesTheList() {
        PaotuiQuActivity map = start(PaotuiQuActivity.class, null);
        ListView places = (ListView) map.findViewById(R.id.select_address_map_listView);
        waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        // An empty query makes the search fail with a toast and clears the rows already shown.
        type(map, R.id.search_shop_search_edittext, "");
        click(map, R.id.search_btn);
        assertEquals("抱歉，定位搜索失败！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, places.getCount());
    }

    @Test
    public void deliverForMeJ25_paidByPingpp_unpaidOrderIsDropped() {
        login("1");
        DaisongActivity form = start(DaisongActivity.class, null);
        type(form, R.id.paotui_name, "送钥匙");
        type(form, R.id.paotui_tel, "13800000001");
        answer(form, R.id.qidian_rel, QU, place("家", 39.915, 116.404));
        // About 7 km apart, so the middle tier, 15.
        answer(form, R.id.zhongdian_rel, QU, place("公司", 39.915, EAST[1]));
        waitFor(() -> text(form, R.id.paotui_money_textview).getText().toString().equals("跑腿费：￥15"));
        click(form, R.id.paotui_submit);
        Intent toPay = started(form, PaotuiPaymentActivity.class.getName()).intent;
        // zh_class 2 marks a deliver-for-me errand, where 1 marks buy-for-me.
        assertEquals("2", toPay.getStringExtra("zh_class"));
        PaotuiPaymentActivity pay = start(PaotuiPaymentActivity.class, toPay);
        waitFor(() -> text(pay, R.id.paotuifei).length() > 0);
        click(pay, R.id.alipay_rb);
        click(pay, R.id.paotui_zhifu);
        // The other channel hands payment to a separate screen; the errand is already stored,
        // unpaid, before it answers.
        ShadowActivity.IntentForResult ping = started(pay, WXPayEntryActivity.class.getName());
        assertEquals("0", errand("5").getString("paid"));
        assertEquals("2", errand("5").getString("zh_classs"));
        Activity channel = start(WXPayEntryActivity.class, ping.intent);
        // Relaying that screen's result without a payment makes the app drop the unpaid errand,
        // and the balance stays at 1000.00.
        shadowOf(pay).receiveResult(ping.intent, shadowOf(channel).getResultCode(), shadowOf(channel).getResultIntent());
        waitFor(() -> errand("5") == null);
        assertEquals("1000.00", server.store().get("users", "1").getString("zh_money"));
    }

    @Test
    public void applyToRunJ26_threePhotos_underReview() throws IOException {
        login("2");
        IwantPaotuiActivity home = start(IwantPaotuiActivity.class, null);
        // User 2 is not a runner yet, so the home screen offers to apply.
        waitFor(() -> home.findViewById(R.id.is_paotui).getVisibility() == View.VISIBLE);
        click(home, R.id.i_want_paotui);
        PaotuiApplyActivity form = next(home, PaotuiApplyActivity.class);
        type(form, R.id.name, "李四");
        type(form, R.id.tel, "13800000002");
        type(form, R.id.id, "110101900101123");
        int[] slots = {R.id.img1, R.id.img2, R.id.img3};
        for (int k = 0; k < 3; k++) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + k + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Three small files that differ in their last byte, one per photo slot.
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) k});
            }
            album(form, slots[k], Uri.fromFile(photo));
        }
        click(form, R.id.paotui_apply_submit);
        waitFor(form::isFinishing);
        next(form, PaotuiApplyOkActivity.class);

        // zh_class 0 is written both on the server and in the local preferences.
        assertEquals("0", server.store().get("users", "2").getString("zh_class"));
        assertEquals("0", PreferredApplication.UserPF.readZhClass());
        // The application lands in runners with the card number and three uploaded photo URLs.
        JSONObject a = server.store().find("runners", "uid", "2");
        assertEquals("110101900101123", a.getString("zh_cardnumber"));
        for (String f : new String[]{"zh_cardone", "zh_pic", "zh_cardtwo"}) {
            assertTrue(a.getString(f).startsWith(server.url() + "/files/"));
        }
    }

    @Test
    public void grabOrdersJ27_nearbyAndCityTabs_takeOne() {
        login("1");
        IwantPaotuiActivity home = start(IwantPaotuiActivity.class, null);
        // User 1 is an approved runner, so the approved view shows and the order lists load.
        waitFor(() -> home.findViewById(R.id.shenhe_ok).getVisibility() == View.VISIBLE);
        // The city tab lists two open errands, the nearby tab one.
        refreshTo(home, R.id.iwant_quancheng, 2);
        refreshTo(home, R.id.iwant_fujin, 1);
        Adapter list = adapter(home);
        View row = list.getView(0, null, null);
        assertEquals("帮买一杯咖啡", ((TextView) row.findViewById(R.id.item_iwant_name)).getText().toString());
        row.findViewById(R.id.item_iwant_button).performClick();
        Activity detail = next(home, PaotuiDetailActivity.class);
        // no voice recorded: the voice row plays nothing; one with a voice plays it
        click(detail, R.id.miaoshu_rel);
        IWantPaotuiEntity voiced = (IWantPaotuiEntity) detail.getIntent().getSerializableExtra("info");
        voiced.setZh_desc(server.url() + "/files/voice.amr");
        // Registers the voice URL with the shadow player as 1000 ms long, so preparing and playing
        // it succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voiced.getZh_desc()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity withVoice = Robolectric.buildActivity(PaotuiDetailActivity.class, new Intent().putExtra("info", voiced)).setup().get();
        click(withVoice, R.id.miaoshu_rel);
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(withVoice, "mMediaPlayer")).isPlaying());

        click(detail, R.id.qu_rel);
        // The take-point map gets the errand's stored latitude as text.
        assertEquals("39.918", next(detail, PaotuiDetailMapActivity.class).getIntent().getStringExtra("lat"));

        click(detail, R.id.paotui_detail_orders);
        waitFor(detail::isFinishing);
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        // Grabbing moves errand 1 to state 1 with user 1 as runner.
        assertEquals(1, errand("1").getIntValue("zh_typeone"));
        assertEquals("1", errand("1").getString("runner"));
        // With errand 1 taken, the city tab is down to one row.
        refreshTo(home, R.id.iwant_quancheng, 1);
    }

    /** The list's reply coming before the re-login's (which makes the adapter) shows once the login ends. */
    @Test
    public void grabOrders_aListReplyBeforeTheLoginsIsShown() {
        login("1");
        // Created only, so the re-login that builds the adapter has not finished when the list
        // reply is pushed in by hand.
        ActivityController<IwantPaotuiActivity> c = Robolectric.buildActivity(IwantPaotuiActivity.class).create();
        HttpResponseHandler list = ReflectionHelpers.getField(c.get(), "paotuiListHandler");
        // One row, the stored errand 1 as JSON, passed to the list handler directly.
        list.onResponeseSucess(200, new BaseJsonEntity("200", "成功", "[" + errand("1").toJSONString() + "]"));
        waitFor(() -> adapter(c.get()) != null);
        assertEquals(1, adapter(c.get()).getCount());
    }

    /** Page 2 of the open errands failing once (no connection) is asked for again by the next pull. */
    @Test
    public void grabOrders_aFailedNextPageLoadsOnTheNextPull() {
        login("1");
        // Extra copies make the first page show ten rows and the next page bring the total to
        // eleven.
        copies("errands", "1", 10);
        IwantPaotuiActivity home = start(IwantPaotuiActivity.class, null);
        PullToRefreshListView p = home.findViewById(R.id.iwant_list);
        ListView lv = p.getRefreshableView();
        waitFor(() -> adapter(home) != null && adapter(home).getCount() == 10); // the located list
        // A counter of list replies; n[0] is read below.
        int[] n = replies(lv);
        // The refresh on resume is posted 100 ms later; advancing the clock sends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the refresh on resume
        waitFor(() -> n[0] == 1);
        // The footer is the list's last row; its first child holds the load-more text.
        TextView footer = (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0);
        // Scrolls to the end while the server is unreachable, until the footer is back to its pull
        // hint, i.e. page 2 has failed.
        unreachable(() -> p.onScroll(lv, 1, lv.getCount() - 1, lv.getCount()), () -> "上拉加载更多".equals(footer.getText().toString())); // page 2 fails
        // The next pull asks for page 2 again and it now arrives.
        home.onPullUpToRefresh(null);
        waitFor(() -> adapter(home).getCount() == 11);
    }

    /** An errand's voice: a stop releases its player, and so does leaving the screen while it plays. */
    @Test
    public void errandVoice_releasedWhenStoppedAndWhenLeft() {
        IWantPaotuiEntity voiced = new IWantPaotuiEntity();
        voiced.setZh_desc(server.url() + "/files/voice.amr");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voiced.getZh_desc()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<PaotuiDetailActivity> c = Robolectric.buildActivity(PaotuiDetailActivity.class,
                new Intent().putExtra("info", voiced)).setup();
        click(c.get(), R.id.miaoshu_rel);
        MediaPlayer first = ReflectionHelpers.getField(c.get(), "mMediaPlayer");
        // A second click stops the voice and releases that player, so its shadow reaches END.
        click(c.get(), R.id.miaoshu_rel);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // A third click plays again with a new player.
        click(c.get(), R.id.miaoshu_rel);
        MediaPlayer second = ReflectionHelpers.getField(c.get(), "mMediaPlayer");
        assertTrue(second.isPlaying());
        // Leaving the screen while it plays releases that player too.
        c.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    /** Opens my errands on a tab and the detail of the row with this title. */
    private Activity detail(int tab, String title) {
        // When several rows carry the title, each is clicked, and next opens the detail from the
        // first start found.
        MePaotuiActivity mine = start(MePaotuiActivity.class, null);
        click(mine, tab);
        // The tab's reload is posted 100 ms later; advancing the clock sends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> adapter(mine).getCount() > 0);
        ListView lv = ((PullToRefreshListView) mine.findViewById(R.id.iwant_list)).getRefreshableView();
        for (int i = 0; i < adapter(mine).getCount(); i++) {
            View row = adapter(mine).getView(i, null, lv);
            if (title.equals(((TextView) row.findViewById(R.id.item_me_paotui_name)).getText().toString())) {
                lv.performItemClick(row, i, i);
            }
        }
        return next(mine, MePaotuiDetailActivity.class);
    }

    @Test
    public void myErrandsJ28_posterConfirmsTheRunnersWork_runnerIsPaid() {
        login("2");
        // User 2 posted this errand and user 1 did the work, so the detail offers the poster's
        // confirmation.
        Activity d = detail(R.id.iwant_fujin, "帮买感冒药");
        assertEquals("确认完成", text(d, R.id.me_paotui_detail_text).getText().toString());
        assertEquals("张三", text(d, R.id.me_paotui_name).getText().toString());
        click(d, R.id.me_paotui_detail_type);
        waitFor(d::isFinishing);
        // Confirming moves errand 3 to state 3 and pays the runner: 1000.00 + 8 = 1008.00.
        assertEquals(3, errand("3").getIntValue("zh_typeone"));
        assertEquals("1008.00", server.store().get("users", "1").getString("zh_money"));

        // the runner's side: a taken errand, done
        errand("1").put("runner", "1");
        errand("1").put("zh_typeone", 1);
        login("1");
        Activity r = detail(R.id.iwant_quancheng, "帮买一杯咖啡");
        assertEquals("完成任务", text(r, R.id.me_paotui_detail_text).getText().toString());
        click(r, R.id.me_paotui_detail_type);
        waitFor(r::isFinishing);
        // The runner's finish moves it to state 2.
        assertEquals(2, errand("1").getIntValue("zh_typeone"));
    }

    /** A late reply of the tab left (my posts: none) does not replace the rows of the tab switched to. */
    @Test
    public void myErrandsTabSwitch_aLateReplyOfTheTabLeftIsDropped() {
        login("1");
        MePaotuiActivity mine = start(MePaotuiActivity.class, null);
        // The posts tab's request is sent, but its reply is left pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the first loads are sent
        // The handler of the tab being left, used below to deliver its late reply.
        HttpResponseHandler posts = ReflectionHelpers.getField(mine, "handler");
        refreshTo(mine, R.id.iwant_quancheng, 2);
        // An empty late reply from the tab left must leave the city tab's two rows in place.
        posts.onResponeseSucess(200, new BaseJsonEntity("200", "成功", "[]"));
        assertEquals(2, adapter(mine).getCount());
    }

    /** Page 2 of my errands failing once (the session lapsed) is asked for again by the next pull. */
    @Test
    public void myErrands_aFailedNextPageLoadsOnTheNextPull() {
        login("2");
        // With the extra copies, page 1 holds ten rows and page 2 brings the total to eleven.
        copies("errands", "4", 7);
        MePaotuiActivity mine = start(MePaotuiActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the first loads are sent
        waitFor(() -> adapter(mine).getCount() == 10);
        // Pulls while the session has lapsed, until the login prompt toast shows, so page 2 fails
        // once.
        lapsed(() -> mine.onPullUpToRefresh(null), () -> "请先登录".equals(ShadowToast.getTextOfLatestToast())); // page 2 fails
        mine.onPullUpToRefresh(null);
        waitFor(() -> adapter(mine).getCount() == 11);
    }

    /** Leaving my errand's detail while its voice plays releases the player. */
    @Test
    public void myErrandVoice_releasedWhenLeft() {
        login("2");
        Activity d = detail(R.id.iwant_fujin, "送一束花");
        // The info extra of the opened detail, given a voice URL and reopened with otherwise the
        // same intent.
        MePaotuiEntity voiced = (MePaotuiEntity) d.getIntent().getSerializableExtra("info");
        voiced.setZh_desc(server.url() + "/files/voice.amr");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voiced.getZh_desc()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<MePaotuiDetailActivity> c = Robolectric.buildActivity(MePaotuiDetailActivity.class,
                new Intent(d.getIntent()).putExtra("info", voiced)).setup();
        click(c.get(), R.id.miaoshu_rel);
        MediaPlayer player = ReflectionHelpers.getField(c.get(), "mMediaPlayer");
        assertTrue(player.isPlaying());
        // Leaving while the voice plays must release the player.
        c.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void rateJ29_starsGiven_errandClosedAsDone() {
        login("2");
        Activity d = detail(R.id.iwant_fujin, "送一束花");
        // Errand 4 is waiting for its poster's rating.
        assertEquals("评价", text(d, R.id.lefet_text).getText().toString());
        click(d, R.id.me_paotui_detail_tel);
        Activity review = next(d, MePaotuiReviewActivity.class);
        ((ViewGroup) review.findViewById(R.id.me_paotui_rats)).getChildAt(3).performClick();
        click(review, R.id.me_paotui_review);
        waitFor(review::isFinishing);
        assertEquals("4", errand("4").getString("mun"));
        // Rating closes errand 4 as state 9.
        assertEquals(9, errand("4").getIntValue("zh_typeone"));
    }

    @Test
    public void reviewUntouched_sendsTheTwoStarsShown() {
        login("2");
        Activity d = detail(R.id.iwant_fujin, "送一束花");
        click(d, R.id.me_paotui_detail_tel);
        Activity review = next(d, MePaotuiReviewActivity.class);
        click(review, R.id.me_paotui_review);
        waitFor(review::isFinishing);
        // Sending without touching the stars stores the two that are shown.
        assertEquals("2", errand("4").getString("mun"));
    }

    @Test
    public void feeTiers_formAndPaymentShowTheTierTheServerCharges() {
        login("1");
        // Fees for the three EAST points, about 3, 7 and 12 km from the start.
        String[] fees = {"8", "15", "25"};
        for (int k = 0; k < 3; k++) {
            DaimaiActivity form = start(DaimaiActivity.class, null);
            answer(form, R.id.qidian_rel, QU, place("A", 39.915, 116.404));
            answer(form, R.id.zhongdian_rel, QU, place("B", 39.915, EAST[k]));
            String shown = "跑腿费：￥" + fees[k];
            waitFor(() -> text(form, R.id.paotui_money_textview).getText().toString().equals(shown));

            // The payment screen is opened from bare extras, so the fee it shows is the one it
            // gets from the server for these points.
            Intent i = new Intent().putExtra("zh_title", "t").putExtra("zh_desc", "").putExtra("zh_tel", "1")
                    .putExtra("zh_class", "1").putExtra("zh_address_lat", "39.915").putExtra("zh_address_lng", "116.404")
                    .putExtra("zh_over_lat", "39.915").putExtra("zh_over_lng", EAST[k] + "");
            PaotuiPaymentActivity pay = start(PaotuiPaymentActivity.class, i);
            String charged = fees[k] + "元";
            waitFor(() -> text(pay, R.id.paotuifei).getText().toString().equals(charged));
        }
        // a fee of another tier is refused
        Answer r = call(h -> AppAction.getInstance().getSendPaotui(RuntimeEnvironment.getApplication(), "1", "t", "",
                "39.915", "116.404", "A", "39.915", EAST[2] + "", "B", "1", "15", "3", "", h));
        assertEquals("跑腿费有误", r.fail);
    }

    @Test
    public void formsStopAtTheFirstMissingField() {
        login("1");
        DaimaiActivity form = start(DaimaiActivity.class, null);
        // Submitting empty stops at the title; with a title, at the time.
        click(form, R.id.paotui_submit);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.paotui_name, "t");
        click(form, R.id.paotui_submit);
        assertEquals("选择送达时间", ShadowToast.getTextOfLatestToast());
        // With the voice given and the time picked, the next thing asked for is the start point.
        answer(form, R.id.miaoshu_rel, PaotuirecordungActivity.class.getName(), new Intent().putExtra("puth", "/none").putExtra("time", 7));
        click(form, R.id.time_rel);
        positive();
        click(form, R.id.paotui_submit);
        assertEquals("请选择起点", ShadowToast.getTextOfLatestToast());
        // A refused submit leaves the form open.
        assertFalse(form.isFinishing());

        PaotuiApplyActivity apply = start(PaotuiApplyActivity.class, null);
        album(apply, R.id.img1, Uri.parse("file:///a.jpg"));
        // One photo of three: the application stops at the next photo it needs.
        click(apply, R.id.paotui_apply_submit);
        assertEquals("请选择车辆照片", ShadowToast.getTextOfLatestToast());
    }

    private static Answer order(String type, String id, String num) {
        // Sends one status change and returns the Answer of ok or fail messages; type 1 grabs, 2
        // finishes, 3 confirms, 4 rates with a score and 5 cancels, going by how the tests use
        // them.
        return call(h -> AppAction.getInstance().getPaotuiAddOrder(RuntimeEnvironment.getApplication(), type, id, num, h));
    }

    @Test
    public void errandStates_onlyTheRightPartyMovesEachStep() {
        login("2");
        // User 2 is not a runner, so grabbing is refused.
        assertEquals("请先成为跑腿员", order("1", "1", "").fail);
        // Errand 4 is not in the state that confirming needs.
        assertEquals("订单状态已改变", order("3", "4", "").fail);
        // A score of 0 is refused.
        assertEquals("请选择评分", order("4", "4", "0").fail);

        login("1");
        assertEquals("抢单成功", order("1", "1", "").ok);
        // A grabbed errand cannot be grabbed again.
        assertEquals("该订单已被抢", order("1", "1", "").fail);
        // User 1 did not post errand 1, so cancelling it is refused.
        assertEquals("订单不存在", order("5", "1", "").fail);
        // Only one errand is still open after the grab.
        List<JSONObject> open = server.store().where("errands", "zh_typeone", "0");
        assertEquals(1, open.size());

        // the poster cancels a taken errand: closed and refunded
        login("2");
        assertEquals("订单状态已改变", order("3", "1", "").fail);
        // The poster may cancel a taken errand; it closes as state 9 and the fee goes back to the
        // poster's balance.
        assertEquals("订单已取消，跑腿费已退回余额", order("5", "1", "").ok);
        assertEquals(9, errand("1").getIntValue("zh_typeone"));
        assertEquals("58.00", server.store().get("users", "2").getString("zh_money"));
        login("1");
        // A cancelled errand can no longer be finished by its runner.
        assertEquals("订单状态已改变", order("2", "1", "").fail);

        // a balance too small pays nothing
        login("2").put("zh_money", "20.00");
        Answer r = call(h -> AppAction.getInstance().getSendPaotui(RuntimeEnvironment.getApplication(), "1", "t", "",
                "39.915", "116.404", "A", "39.915", EAST[2] + "", "B", "1", "25", "3", "", h));
        assertEquals("余额不足", r.fail);
        // The errand count is unchanged, so nothing was stored for the refused order.
        assertEquals(4, server.store().table("errands").size());
    }
}
