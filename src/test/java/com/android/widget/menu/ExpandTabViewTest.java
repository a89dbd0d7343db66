/*
 * Builds ExpandTabView menus in a Robolectric activity and checks how a tap on a tab title, then
 * on list rows, turns into tab text and listener calls. The first test covers a one-level list, a
 * two-level list, and a childless parent inside a two-level list, recording each callback in
 * events in order. The second checks that calling setData again replaces the earlier items and
 * their levels.
 */
package com.android.widget.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpandTabViewTest {

	/**
	 * Test item whose children come from the varargs; none given makes it childless.
	 */
	static class Item implements ExpandViewEntity {
		final String title;
		final String[] sons;

		Item(String title, String... sons) {
			this.title = title;
			this.sons = sons;
		}

		public String getFatherTitle() { return title; }
		public int getSonCount() { return sons.length; }
		public String getSonTitle(int i) { return sons[i]; }
	}

	/**
	 * JUnit makes a new test instance per test method, so each test starts with an empty list.
	 */
	private final List<String> events = new ArrayList<String>();

	private void click(ListView list, int row) {
		// Makes a fresh row view from the adapter and clicks it, so this exercises the row's own
		// click handler rather than the ListView's item-click.
		list.getAdapter().getView(row, null, list).performClick();
	}

	@Test
	public void oneAndTwoLevelChoicesReachTheListenerWithTheirTab() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExpandView<Item> sort = new ExpandView<Item>(activity, "排序", R.drawable.expand_tab_choose_item);
		sort.setData(new ArrayList<Item>(Arrays.asList(new Item("默认"), new Item("距离"))));
		ExpandView<Item> area = new ExpandView<Item>(activity, "附近", R.drawable.expand_tab_choose_item);
		area.setData(new ArrayList<Item>(Arrays.asList(new Item("全城"), new Item("东区", "一街", "二街"))));
		ExpandTabView tabs = new ExpandTabView(activity);
		activity.setContentView(tabs);
		tabs.setData(sort, area);
		tabs.setOnSelectLis(new ExpandTabView.onSelectListerer() {
			public void onFatherSelect(int tab, int position) { events.add("father " + tab + " " + position); }
			public void onSonSelect(int tab, int f, int s) { events.add("son " + tab + " " + f + " " + s); }
			public void onFinish() { events.add("finish"); }
		});
		// Tab titles are the ExpandViews' own titles until a choice is made; the tabs follow the
		// order given to setData.
		assertEquals("附近", ((TextView) tabs.getChildAt(1)).getText().toString());

		// A list without children is one level: a row is the choice.
		tabs.getChildAt(0).performClick();
		// A list with no children has no second list.
		assertTrue(sort.findViewById(R.id.listView2) == null);
		// The chosen row's text replaces the tab title.
		click((ListView) sort.findViewById(R.id.listView), 1);
		assertEquals("距离", ((TextView) tabs.getChildAt(0)).getText().toString());

		// One item with children makes two levels: a parent with children waits for a child,
		// a childless parent is the choice itself.
		tabs.getChildAt(1).performClick();
		ListView fathers = (ListView) area.findViewById(R.id.listView);
		// 东区 has children, so tapping it only opens its child list; the choice comes from that
		// list.
		click(fathers, 1);
		click((ListView) area.findViewById(R.id.listView2), 1);
		assertEquals("二街", ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(1).performClick();
		click(fathers, 0);
		// Every choice gives its select call followed by finish; the tap on 东区 alone adds nothing.
		assertEquals(Arrays.asList("father 0 1", "finish", "son 1 1 1", "finish", "father 1 0", "finish"), events);
	}

	@Test
	public void aSecondListReplacesTheFirstOfATwoLevelMenu() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExpandView<Item> area = new ExpandView<Item>(activity, "附近", R.drawable.expand_tab_choose_item);
		area.setData(new ArrayList<Item>(Arrays.asList(new Item("全城"), new Item("东区", "一街", "二街"))));
		// The second call replaces the first list of items instead of adding to it.
		area.setData(new ArrayList<Item>(Arrays.asList(new Item("西区", "三街"))));
		ExpandTabView tabs = new ExpandTabView(activity);
		activity.setContentView(tabs);
		tabs.setData(area);
		tabs.getChildAt(0).performClick();
		ListView fathers = (ListView) area.findViewById(R.id.listView);
		// Only 西区 remains after the replacement.
		assertEquals(1, fathers.getAdapter().getCount());
		click(fathers, 0);
		click((ListView) area.findViewById(R.id.listView2), 0);
		assertEquals("三街", ((TextView) tabs.getChildAt(0)).getText().toString());
	}
}
