package com.obveria.zhongshengpreferred.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.ServerTest;
import com.obveria.zhongshengpreferred.activity.SelectCityActivity;
import com.obveria.zhongshengpreferred.app.PreferredApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start screens (issue 6): J1–J6 and J50 through the screens, against the local shop server. */
public class StartTest extends StartScreens {
    @After
    public void clearLocation() {
        System.clearProperty(BDLocation.SETTING);
    }

    /** Waits for the list's rows from the server. */
    private static ListView cityList(SelectCityActivity a) {
        final ListView list = (ListView) a.findViewById(R.id.select_city_List);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void j2ChooseCityFromTheListStoresItAndTellsTheHome() {
        SelectCityActivity a = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ListView list = cityList(a);
        assertEquals(3, list.getAdapter().getCount());
        // the device stands in Beijing (the Baidu stand-in's default), an open city
        assertEquals("北京市", ((TextView) a.findViewById(R.id.select_city_name)).getText().toString());
        shadowOf(list).performItemClick(1);
        assertEquals("2", PreferredApplication.UserPF.readCity_id());
        assertEquals("上海市", PreferredApplication.UserPF.readCityName());
        assertTrue(PreferredApplication.UserPF.readIsCity());
        assertTrue(a.isFinishing());
        boolean told = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) told |= "BROADCAST_ACTION".equals(i.getAction());
        assertTrue(told);
    }

    @Test
    public void j2TheLocatedCityIsChosenByItsHeaderOrToldNotOpen() {
        SelectCityActivity a = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        cityList(a);
        a.findViewById(R.id.select_city_name).performClick();
        assertEquals("1", PreferredApplication.UserPF.readCity_id());
        assertEquals("北京市", PreferredApplication.UserPF.readCityName());

        System.setProperty(BDLocation.SETTING, "30.66,104.06,成都市,成都市锦江区");
        SelectCityActivity b = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        cityList(b);
        waitFor(() -> ((TextView) b.findViewById(R.id.select_city_name)).getText().toString().equals("当前定位城市未开通"));
    }
}
