/*
 * Lets the user pick a city, either from a list loaded from the server or by tapping a header that
 * shows the device's located city when that name appears in the list. Setup waits for coarse
 * location permission. Once it is granted, the views are found, the city request starts, and the
 * list, adapter and listeners are built. A successful load fills the shared list and then asks for
 * a location fix, which is matched by name against the loaded entries. Either way of choosing
 * saves the city id and name, clears the shopping cart database, sends a "BROADCAST_ACTION"
 * broadcast and closes the screen.
 */
package com.obveria.zhongshengpreferred.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.adapter.SelectCityAdapter;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.SelectCityEntity;
import com.obveria.zhongshengpreferred.utils.LocationUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity {

    private static final String TAG = "SelectCityActivity";
    private Context context;
    private ListView listView;
    private SelectCityAdapter adapter;
    private List<SelectCityEntity> list;

    private TextView select_city_name;
    /**
     * Becomes true once a location fix has matched a loaded city name. It gates the header click,
     * and cityid then holds the id of the matched entry.
     */
    private boolean locatedCityOpen = false;
    private String cityid = "";
    /**
     * The located city name with "市" appended, so it can be compared with the names in the loaded
     * list.
     */
    private String present_city;
    /**
     * Nothing resets this flag, so after one refusal it lasts for the life of this instance.
     */
    private boolean denied = false;
    /**
     * Request code that onRequestPermissionsResult uses to tell this prompt's answer apart from
     * others, which it hands to the superclass.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        // Kept in a field because the anonymous callbacks and listeners below use it for toasts
        // and the adapter.
        context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        // This check runs on every resume, so each return to the screen builds the views, list and
        // request again. When permission is missing, setup waits for onRequestPermissionsResult
        // instead; after a denial it is not asked again, as closing the prompt resumes the screen.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!denied) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            // initView has to run before initInfo, because initInfo sets the adapter and click
            // listeners on the views it finds. initDate only starts the request; its callback uses
            // the list and adapter that initInfo creates.
            initView();

            initDate();

            initInfo();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            // Android delivers an empty grantResults array when a permission request is
            // interrupted, and this check treats that the same as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initView();

                initDate();

                initInfo();
            } else {
                denied = true;
                Toast.makeText(context, "请手动设置定位权限", Toast.LENGTH_SHORT).show();

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Sends the city request with an empty string argument. On success the list is replaced and
     * the adapter refreshed. The two failure overrides show either the server's message or the
     * error text.
     */
    private void initDate() {
        AppAction.getInstance().getSelectCity(context, "", new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

                // The whole obj payload is parsed as the city list. It replaces what is already
                // there, as the load runs again on each resume and after the permission answer.
                List<SelectCityEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), SelectCityEntity.class);


                list.clear();
                list.addAll(l);

                adapter.notifyDataSetChanged();
                // Location is requested only after the list is filled, so the name match always
                // compares against the fresh entries.
                getLocation();
            }

            @Override
            public void onResponeseFail(BaseJsonEntity baseJson) {
                super.onResponeseFail(baseJson);
                ToastUtils.show(context, baseJson.getMessage());
            }

            @Override
            public void onResponeseFail(Throwable reason, String e) {
                super.onResponeseFail(reason, e);
                ToastUtils.show(context, e);
            }
        });
    }

    /**
     * Asks LocationUtil for a fix, passing true as given. On success the located name gets "市"
     * appended and is compared for exact equality with each entry's name. For example, a located
     * city "X" becomes "X市" and matches only an entry named exactly "X市", not one named "X".
     */
    private void getLocation() {
        LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {

            @Override
            public void OnSuccess(double lng, double lat, String ADDRESS, String now_city) {
                present_city = now_city + "市";
                Log.e(TAG, "onResponeseSucess: " + present_city);

                for (int i = 0; i < list.size(); i++) {
                    Log.e(TAG, "onResponeseSucess: " + list.get(i).getName());
                    // There is no break, so if names repeat, the last matching entry's id wins.
                    // locatedCityOpen is never reset, so a match from an earlier callback keeps the
                    // header text showing the located city.
                    if (present_city.equals(list.get(i).getName())) {
                        locatedCityOpen = true;
                        cityid = list.get(i).getId();
                    }
                }
                Log.e(TAG, "OnSuccess: ");
                if (locatedCityOpen) {
                    select_city_name.setText(present_city);

                    //定位成功
                } else {
                    // When nothing matches, cityid keeps its previous value, "" at the start.
                    // Tapping the header then changes nothing.
                    select_city_name.setText("当前定位城市未开通");
                }

            }

            @Override
            public void OnFail() {
                // On failure only a toast appears. The header keeps its existing text and stays
                // inactive unless an earlier fix already matched.
                ToastUtil.Show(SelectCityActivity.this, "定位失败");
            }
        }, true);
    }

    private void initInfo() {
        context = this;

        setHeadName("选择城市");
        bindExit();
        // A new list and adapter are made on every call. The network callback writes into
        // whichever list this field points to when the callback runs.
        list = new ArrayList<>();
        adapter = new SelectCityAdapter(context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both ways of choosing run the same steps in the same order: save the id and
                // name, set the chosen flag, empty the cart database, broadcast, then finish.
                PreferredApplication.UserPF.saveCity_id(list.get(position).getId());

                PreferredApplication.UserPF.saveCityName(list.get(position).getName());
                PreferredApplication.UserPF.saveIsCity(true);
                PreferredApplication.shopCartDb.deleteAll();
                Intent intent = new Intent();
                // The intent carries no extras, so the chosen city is passed on only through the
                // saved preferences.
                intent.setAction("BROADCAST_ACTION");
                sendBroadcast(intent);

                finish();
            }
        });
        select_city_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a located city that is open is chosen (not before the fix, nor one not open).
                if (!locatedCityOpen) {
                    return;
                }
                // cityid is the id of the last list entry whose name equals the located name.
                PreferredApplication.UserPF.saveCity_id(cityid);

                PreferredApplication.UserPF.saveCityName(present_city);
                PreferredApplication.UserPF.saveIsCity(true);
                PreferredApplication.shopCartDb.deleteAll();
                Intent intent = new Intent();
                intent.setAction("BROADCAST_ACTION");
                sendBroadcast(intent);
                finish();
            }
        });
    }

    /**
     * Looks up the header and list views. initInfo depends on both, so this must run first.
     */
    private void initView() {
        select_city_name = (TextView) findViewById(R.id.select_city_name);
        listView = (ListView) findViewById(R.id.select_city_List);
    }
}
