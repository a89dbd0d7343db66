/*
 * Drives the feed screens under Robolectric against the local shop server from ServerTest, and
 * checks both what the lists show and what lands in the server's store. Each test logs a user in,
 * builds an activity, then reads its list through list(), which moves the paused main looper on so
 * the delayed first load starts. waitFor then polls until the reply has been bound. Rows are built
 * straight from the adapter, so checks see current item data rather than recycled children.
 * offline() swaps the server address in a system property, which lets nextPageFails make one page
 * request fail and the retry succeed.
 */
package com.obveria.zhongshengpreferred;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.album.ImagePagerActivity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.activity.AlbumActivity;
import com.obveria.zhongshengpreferred.activity.FeedActivity;
import com.obveria.zhongshengpreferred.activity.FeedCommentActivity;
import com.obveria.zhongshengpreferred.activity.FeedSendActivity;
import com.obveria.zhongshengpreferred.activity.MyFeedActivity;
import com.obveria.zhongshengpreferred.entity.FeedEntity;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The feed's jobs (J46–J49) on the local shop server, and the rules they rest on. */
public class FeedTest extends ServerTest {

    /** The screen's list; its first load runs after the pull-refresh delay. */
    private static ListView list(Activity a) {
        // Advances the paused main looper by 100 ms of clock time so the refresh posted with a
        // delay runs; the reply comes later, so callers still follow with waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The pull-refresh view wraps the real ListView, which holds the adapter, the footer and
        // the item clicks.
        return ((PullToRefreshListView) a.findViewById(R.id.feed_list_refresh_listview))
                .getRefreshableView();
    }

    private static int rows(ListView list) {
        // getCount includes the load-more footer, so it is taken off: three posts plus the footer
        // give 4 - 1 = 3.
        return list.getCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int i) {
        // A null convertView makes the adapter build and bind a fresh view for position i, so
        // clicks on it reach the listeners bound for that item.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The screen the activity started last, as Android hands it over (extras copied). */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Each call takes the next queued start off the shadow, so two calls see two different
        // starts; with none queued this is null and the next line throws.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        // A round trip through a Parcel gives the new screen unmarshalled copies of the extras, so
        // it shares no entity objects with the caller.
        Parcel p = Parcel.obtain();
        i.writeToParcel(p, 0);
        // Reading must start where writing began; without rewinding, createFromParcel would start
        // at the end of the data.
        p.setDataPosition(0);
        return Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(p)).setup().get();
    }

    /** n more posts of this user in the store. */
    private void morePosts(String uid, int n) {
        // Each post is stored with Base64 content, the form the posting screen leaves in the
        // store, no picture and one shared time; the store gives out the ids.
        for (int i = 0; i < n; i++) {
            JSONObject p = new JSONObject();
            p.put("uid", uid);
            p.put("zh_content", enc("第" + i + "条"));
            p.put("zh_pic", "");
            p.put("timet", "2017-01-05 10:00");
            server.store().insert("feed_posts", p);
        }
    }

    /** The list scrolled from its top to its end, so the next page loads. */
    private static void scrollToEnd(Activity a, ListView list) {
        ((PullToRefreshListView) a.findViewById(R.id.feed_list_refresh_listview)).onScroll(list, 0, 1, list.getCount());
        ((PullToRefreshListView) a.findViewById(R.id.feed_list_refresh_listview)).onScroll(list, 1, list.getCount() - 1, list.getCount());
    }

    /** The shop server can't be reached (true), or can again. */
    private void offline(boolean off) {
        // Off points the server property at port 1 on loopback, where no answer is expected; on
        // restores the test server's URL for later requests.
        System.setProperty(BaseHttpUtil.SERVER_PROPERTY, off ? "http://127.0.0.1:1" : server.url());
    }

    /** The next page fails to load (no connection); then the connection is back. */
    private void nextPageFails(Activity a, ListView list) {
        // The address is changed before the scroll so the page request goes to the unreachable
        // one.
        offline(true);
        scrollToEnd(a, list);
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        // The footer going back to its load-more prompt shows the failure has been handled; only
        // then is the server reachable again, so the retry that follows is the request that
        // succeeds.
        waitFor(() -> "上拉加载更多".equals(((TextView) ((ViewGroup) footer).getChildAt(0)).getText().toString()));
        offline(false);
    }

    private static String enc(String s) {
        // NO_WRAP keeps the result on one line, so it matches the stored field exactly; the bytes
        // are UTF-8 for the Chinese text.
        return Base64.encodeToString(s.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The three seeded posts are listed with post 3 on top, carrying the picture set here. A like
     * on the top row changes its count and flag in place without adding rows. With nine more posts
     * there are 12: page one shows 10, and page two, asked for again after a failure, adds the
     * last two as rows 10 and 11.
     */
    @Test
    public void j46_browseTheFeedLikeAPostAndOpenItsPicture() {
        login("1");
        String pic = server.url() + "/files/ad.png";
        server.store().get("feed_posts", "3").put("zh_pic", pic);
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        ListView list = list(feed);
        waitFor(() -> rows(list) == 3);
        View top = row(list, 0);
        assertEquals("有没有人一起拼车去机场？明早七点出发。", text(top, R.id.feed_dic));
        assertEquals("李四", text(top, R.id.feed_name));
        FeedEntity liked = (FeedEntity) list.getAdapter().getItem(1);
        assertEquals("1", liked.getMun());
        assertEquals("0", liked.getNewtype()); // liked by 李四, not by this user

        top.findViewById(R.id.relativeLayout_click).performClick();
        // The row is rebuilt from its item, so a count of "1" on it shows the adapter's data was
        // updated, not only the tapped view.
        waitFor(() -> "1".equals(text(row(list, 0), R.id.click_num)));
        assertEquals("1", ((FeedEntity) list.getAdapter().getItem(0)).getNewtype());
        assertEquals(3, rows(list));

        GridView grid = top.findViewById(R.id.feed_griveView);
        assertEquals(1, grid.getAdapter().getCount());
        // Tapping the grid's only cell starts the image pager with the post's picture list.
        grid.performItemClick(null, 0, 0);
        Intent pager = shadowOf(feed).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(Collections.singletonList(pic), pager.getStringArrayListExtra("dataList"));

        // with the second page shown, a like shows the same rows, the liked one with its new count
        morePosts("2", 9);
        ((PullToRefreshListView) feed.findViewById(R.id.feed_list_refresh_listview)).doPullRefreshing(true, 0);
        // 3 seeded + 9 new = 12 posts; the refresh loads a first page of 10.
        waitFor(() -> rows(list) == 10);
        nextPageFails(feed, list); // the next pull asks for that page again
        scrollToEnd(feed, list);
        // The retried page 2 brings the remaining 2: 10 + 2 = 12.
        waitFor(() -> rows(list) == 12);
        row(list, 11).findViewById(R.id.relativeLayout_click).performClick(); // post 1, no likes yet
        // The like refresh must neither drop page 2 nor load it twice, and row 11's item must now
        // count one like.
        waitFor(() -> rows(list) == 12 && "1".equals(((FeedEntity) list.getAdapter().getItem(11)).getMun()));
    }

    /**
     * The text keeps its newline and spaces, and the store must hold the Base64 of it unchanged.
     * The picture comes through the album chooser.
     */
    @Test
    public void j47_postTextAndAPictureFromTheAlbum() throws Exception {
        login("1");
        FeedSendActivity send = Robolectric.buildActivity(FeedSendActivity.class).setup().get();
        String words = "今天天气很好\n 一起去公园吧 ";
        ((EditText) send.findViewById(R.id.feed_add_text)).setText(words);
        send.findViewById(R.id.add_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
        // The intent is kept so receiveResult can answer that same request.
        Intent album = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());

        File jpeg = new File(send.getCacheDir(), "walk.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // Writes a real 8×8 JPEG, so the chosen path names an actual image file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Bundle chosen = new Bundle();
        chosen.putStringArrayList("dataList", new ArrayList<>(Collections.singletonList(jpeg.getPath())));
        // Hands the path back under "dataList", as the album screen's result.
        shadowOf(send).receiveResult(album, Activity.RESULT_OK, new Intent().putExtras(chosen));
        GridView grid = send.findViewById(R.id.feed_send_imgs_gridview);
        assertEquals(2, grid.getAdapter().getCount()); // the picture and the add tile

        send.findViewById(R.id.window_head_right_textview).performClick();
        // The screen finishes once the post is accepted, so the store is read only after that.
        waitFor(send::isFinishing);
        List<JSONObject> posts = server.store().table("feed_posts");
        JSONObject p = posts.get(posts.size() - 1);
        assertEquals("1", p.getString("uid"));
        assertEquals(enc(words), p.getString("zh_content"));
        assertEquals(1, p.getString("zh_pic").split(",").length);
        // The regex strips the last path segment, ".../files/abc.jpg" becoming ".../files/", so
        // only the folder is checked and the server chooses the file name.
        assertEquals(server.url() + "/files/", p.getString("zh_pic").replaceAll("[^/]+$", ""));
    }

    @Test
    public void j48_commentOnAPostAndReplyToAComment() {
        // User 1 opens the second post, whose detail shows one comment. They post "同感", reply to
        // 李四's comment, then answer the post again; each send raises the count line by one.
        login("1");
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        ListView list = list(feed);
        waitFor(() -> rows(list) == 3);
        list.performItemClick(row(list, 1), 1, 1);
        FeedCommentActivity detail = next(feed, FeedCommentActivity.class);
        View bar = (View) detail.findViewById(R.id.submit).getParent(); // comment rows reuse the bar's ids
        EditText box = bar.findViewById(R.id.feed_reply_dic);
        TextView number = detail.findViewById(R.id.number);
        waitFor(() -> "1条评论".equals(number.getText().toString()));

        box.setText("同感");
        detail.findViewById(R.id.submit).performClick();
        // The count line changes only after the server has accepted, so waiting on it orders the
        // next step.
        waitFor(() -> "2条评论".equals(number.getText().toString()));

        ListView comments = detail.findViewById(R.id.feed_comment_list);
        comments.performItemClick(row(comments, 1), 1, 1); // 李四's comment (row 0 is the post)
        // Tapping a comment makes its author the reply bar's target.
        assertEquals("李四", text(bar, R.id.feed_reply_name));
        box.setText("几点开门？");
        detail.findViewById(R.id.submit).performClick();
        waitFor(() -> "3条评论".equals(number.getText().toString()));
        // Row 0 is the post, followed by three comments; the reply is last, at row 3.
        View reply = row(comments, 3);
        assertEquals("张三", text(reply, R.id.feed_name));
        assertEquals("李四", text(reply, R.id.feed_reply_name));
        assertEquals("1", server.store().get("feed_comments", "3").getString("zh_parentid"));

        // back to the post itself: the next comment answers the post, not 李四
        detail.findViewById(R.id.relativeLayout_comment).performClick();
        box.setText("顶");
        detail.findViewById(R.id.submit).performClick();
        waitFor(() -> "4条评论".equals(number.getText().toString()));
        assertEquals("2", server.store().get("feed_comments", "4").getString("zh_parentid"));
        // An empty reply name on row 4 shows the last comment targets no one.
        assertEquals("", text(row(comments, 4), R.id.feed_reply_name));

        // without a connection the detail's loading dialog closes with the failure
        offline(true);
        // Opening the same post again starts a new detail, whose load now fails.
        list.performItemClick(row(list, 1), 1, 1);
        next(feed, FeedCommentActivity.class);
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be dismissed on failure, not left over the screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j49_myPostsDeleteOneOpenThePictureOfAnotherAndPostAgain() {
        // User 2's list holds 11 posts: page one shows 10, and page two, retried after a failure,
        // adds post 1 at row 10. Deleting post 1 leaves 10 rows, with post 3 last at row 9, and
        // removes only that post from the store.
        login("2");
        server.store().get("feed_posts", "3").put("zh_pic", server.url() + "/files/ad.png");
        morePosts("2", 9);
        MyFeedActivity mine = Robolectric.buildActivity(MyFeedActivity.class).setup().get();
        ListView list = list(mine);
        waitFor(() -> rows(list) == 10);
        assertEquals("我的发布", ((TextView) mine.findViewById(R.id.window_head_name)).getText().toString());
        nextPageFails(mine, list); // the next pull asks for that page again
        scrollToEnd(mine, list);
        waitFor(() -> rows(list) == 11);

        row(list, 10).findViewById(R.id.delete_feed).performClick(); // post 1, commented on and liked
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(list) == 10 && "3".equals(((FeedEntity) list.getAdapter().getItem(9)).getXid()));
        assertNull(server.store().get("feed_posts", "1"));
        assertNotNull(server.store().get("feed_posts", "3"));

        // a like marks the tapped row, though another row was bound before the answer came
        View tapped = row(list, 0);
        tapped.findViewById(R.id.relativeLayout_click).performClick();
        row(list, 1);
        waitFor(() -> "1".equals(((FeedEntity) list.getAdapter().getItem(0)).getNewtype()));
        // Robolectric records the resource a drawable came from, so the liked icon is checked by
        // its id.
        assertEquals(R.mipmap.click_like_esl, shadowOf(tapped.findViewById(R.id.click_img).getBackground()).getCreatedFromResId());

        // the detail opened from here shows its picture even when the city feed was never opened
        FeedActivity.feedActivity = null;
        // Row 9 is post 3, whose picture was set above.
        list.performItemClick(row(list, 9), 9, 9);
        FeedCommentActivity detail = next(mine, FeedCommentActivity.class);
        ((GridView) detail.findViewById(R.id.feed_griveView)).performItemClick(null, 0, 0);
        Intent pager = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());

        mine.findViewById(R.id.window_head_right_image_one).performClick(); // "+": a new post
        assertEquals(FeedSendActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    /** After a pull-down, a late reply of page 2 (here none) is dropped: the rows shown stay (the feed, my posts). */
    @Test
    public void j46_j49_aLateReplyOfPage2AfterAPullDownIsDropped() {
        login("2");
        for (Class<? extends Activity> screen : Arrays.<Class<? extends Activity>>asList(FeedActivity.class, MyFeedActivity.class)) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            ListView list = list(a);
            waitFor(() -> rows(list) > 0);
            int shown = rows(list);
            // n[0] counts the replies bound after this point: 1 is page 2's, 2 is the pull-down's.
            int[] n = replies(list);
            scrollToEnd(a, list);
            waitFor(() -> n[0] == 1);
            // The screen's postData handler, read after page 2 was requested; calling it below
            // delivers that page's answer late.
            HttpResponseHandler page2 = ReflectionHelpers.getField(a, "postData");
            ((PullToRefreshListView) a.findViewById(R.id.feed_list_refresh_listview)).doPullRefreshing(true, 0);
            waitFor(() -> n[0] == 2);
            // After the pull-down, an empty page arrives; the rows shown before must stay.
            page2.onResponeseSucess(200, new BaseJsonEntity("200", "成功", "[]"));
            assertEquals(shown, rows(list));
        }
    }

    /** Sends one ac_usermy_friend like/delete call as the adapters do; gives the answer's message, "!" first on failure. */
    private String zan(String type, String tid) {
        // Uses the same AppAction call the adapters make, collecting its outcome through call.
        Answer a = call(h -> AppAction.getInstance().getUserMyFriendZan(RuntimeEnvironment.getApplication(), type, tid, h));
        // Failure messages get "!" in front, so the asserts tell refused calls from accepted ones.
        return a.fail == null ? a.ok : "!" + a.fail;
    }

    /**
     * On post 1, type "4" likes, "5" takes a like back and "7" deletes. A repeated like or unlike
     * by the same user is refused and changes no like rows. User 2's like and unlike move the
     * count from 1 to 2 and back to 1.
     */
    @Test
    public void aLikeCountsOncePerUser_andOnlyTheOwnerDeletesAPost() {
        login("1");
        assertEquals("点赞成功", zan("4", "1"));
        assertEquals("!您已经赞过了", zan("4", "1"));
        assertEquals(1, server.store().where("feed_likes", "tid", "1").size());
        login("2");
        assertEquals("点赞成功", zan("4", "1"));
        assertEquals(2, server.store().where("feed_likes", "tid", "1").size());
        assertEquals("已取消点赞", zan("5", "1"));
        assertEquals("!您还没有赞过", zan("5", "1"));
        assertEquals(1, server.store().where("feed_likes", "tid", "1").size());

        login("1");
        // User 1 doesn't own post 1, so the delete is refused and the post remains.
        assertEquals("!只能删除自己的动态", zan("7", "1")); // 李四's post
        assertNotNull(server.store().get("feed_posts", "1"));
    }

    @Test
    public void anEmptyPostIsRefused() {
        login("1");
        FeedSendActivity send = Robolectric.buildActivity(FeedSendActivity.class).setup().get();
        View post = send.findViewById(R.id.window_head_right_textview);
        post.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        ((EditText) send.findViewById(R.id.feed_add_text)).setText("  \n ");
        post.performClick();
        // Waiting for a second toast makes the next assert read this case's message.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        // Still only the three seeded posts: nothing was stored.
        assertEquals(3, server.store().table("feed_posts").size());
    }
}
