/*
 * Lets the user pick a street from the child list of an AddressEntity passed in the "info" extra,
 * shown through SendSecondhandMarkQAdapter. A tap reads the tapped child's name and id. Above
 * KitKat they go back to the caller as an activity result. Otherwise they are broadcast locally on
 * action "city" together with the parent area's id and name, and then this picker and the one held
 * in SendSecondhanMarkRegionActivity.instance both close.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.adapter.SendSecondhandMarkQAdapter;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.AddressEntity;

/**
 *二手市场
 * 选取街道
 */

public class SendSecondhandMarkQURegionActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView send_ceconhand_region;
	private Context  context;
	private ImageView back; 
	private SendSecondhandMarkQAdapter adapter;
	private AddressEntity area=new AddressEntity();
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_sendceconhhan_mark_region);
		context=this;
		initView();
		// initView must run first, because initDate sets the adapter on the ListView that initView
		// finds.
		initDate();
		initLis();
	}
	private void initView(){
		send_ceconhand_region=(ListView)findViewById(R.id.send_ceconhand_region);
		bindExit();
	}
	private void initDate(){
		setHeadName("选择街道");
		// The caller's object replaces the default AddressEntity from the field, and every click
		// reads this one.
		area=(AddressEntity)getIntent().getSerializableExtra("info");
		adapter=new SendSecondhandMarkQAdapter(context,area);
		send_ceconhand_region.setAdapter(adapter);
	}
	private void initLis(){
		send_ceconhand_region.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	// KITKAT is API 19, so the result path runs on API 20 and up, and an API 19 device takes the
	// broadcast path.
	if (Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT) {
		Intent i=new Intent();
	i.putExtra("jie",area.getSon().get(position).getName());
	i.putExtra("jieid",area.getSon().get(position).getId());
	setResult(100, i);
	finish();
		}else {
			Intent n=new Intent("city"); 
			n.putExtra("jie",area.getSon().get(position).getName());
			n.putExtra("jieid",area.getSon().get(position).getId());
			n.putExtra("quid",area.getId());
			n.putExtra("chengshi",area.getName());
                LocalBroadcastManager.getInstance(this).sendBroadcast(n);
                // Also finishes the activity held in the static instance field so both pickers close
                // together.
                SendSecondhanMarkRegionActivity.instance.finish();
	    finish();
		}
	}
 
}
