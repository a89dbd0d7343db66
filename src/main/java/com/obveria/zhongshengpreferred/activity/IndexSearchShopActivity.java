/*
 * Search entry screen that keeps the last five distinct queries in one ACache entry and shows them
 * as a tappable history list. save, read and clear all work on the cache entry named by the key
 * field. The history list is reloaded from that entry on creation, on every resume and on every
 * text change, and the whole history panel is hidden whenever read finds no entry. Submitting a
 * non-empty query records it and opens SearchListActivity with the query as the "key" extra;
 * tapping a history row only copies it into the input box.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.adapter.IndexShopAdapter;
import com.obveria.zhongshengpreferred.adapter.SearchHistoryAdapter;
import com.obveria.zhongshengpreferred.adapter.SprinnerAdapter;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.entity.SearchCacheEntity;

import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;

public class IndexSearchShopActivity extends BaseActivity implements View.OnClickListener,SearchHistoryAdapter.onItemClickLis{

	private Context context = this;
	
	private String[] mStringArray;
	private SprinnerAdapter mAdapter;
	private Spinner search_spinner;
	private EditText search_shop_search_edittext;
	private TextView search_shop_clear_textview;
	private TextView search_btn;
private LinearLayout  search_hostory_layout;
	private ListView  search_hostory_listview;
	private SearchHistoryAdapter historyAdapter;
	/**
	 * Backing list held by historyAdapter; it is refilled in place rather than replaced, so the
	 * adapter keeps pointing at the same list.
	 */
	private List<String> historyList = new ArrayList<>();
	private LinearLayout  search_list_layout;
	private IndexShopAdapter shopAdapter;

	private ACache mCache;
	private SearchCacheEntity cache;
    private UtilPage pageUtil = new UtilPage();
    private String searchKey = "";
    /**
     * Cache entry name shared by save, read and clear; all search history lives under this one
     * key.
     */
    private String key = "indexSearchKey";
    private String type ="2";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_search);
        // The cache must exist before initInfo runs, because initInfo calls read.
        mCache = ACache.get(this);
        initView();
        initInfo();
        initLis();
    }
    
    
    @Override
    protected void onResume() {

    	super.onResume();
    	// Reloading on resume lets a query saved just before opening the results screen show up on
    	// return.
    	List<String> historis = read();
        if(historis == null){
        	search_hostory_layout.setVisibility(View.GONE);
        }else{
        	search_hostory_layout.setVisibility(View.VISIBLE);
        	historyList.clear();
        	historyList.addAll(historis);
        	historyAdapter.notifyDataSetInvalidated();
        	historyAdapter.notifyDataSetChanged();
        	
        	
    	}
        historyAdapter.notifyDataSetInvalidated();
        historyAdapter.notifyDataSetChanged();
    	
    }
    
    
    private void initView() {
    	search_shop_search_edittext = (EditText)findViewById(R.id.search_shop_search_edittext);
    	search_btn = (TextView)findViewById(R.id.search_btn);
    	search_hostory_layout = (LinearLayout)findViewById(R.id.search_hostory_layout);
    	search_hostory_listview = (ListView) findViewById(R.id.search_hostory_listview);
    	search_shop_clear_textview = (TextView)findViewById(R.id.search_shop_clear_textview);
    }
	
	
	private void initInfo() {
		bindExit(this);
		
		// The adapter must be created here, before initLis registers this activity as its
		// item-click listener.
		historyAdapter = new SearchHistoryAdapter(context, historyList);
		search_hostory_listview.setAdapter(historyAdapter);
		
		List<String> historis = read();
        if(historis == null){
        	search_hostory_layout.setVisibility(View.GONE);
        	
        }else{
        	search_hostory_layout.setVisibility(View.VISIBLE);
        	historyList.clear();
        	historyList.addAll(historis);
        	historyAdapter.notifyDataSetInvalidated();
        	historyAdapter.notifyDataSetChanged();
    	}
        
	}

	
	private void initLis() {
		search_shop_clear_textview.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		historyAdapter.setOnItemClick(this);
		search_shop_search_edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Each keystroke reloads the whole stored history; the typed text is not used to
				// filter it.
				List<String> historis = read();
		        if(historis == null){
		        	search_hostory_layout.setVisibility(View.GONE);
		        	
		        }else{
		        	search_hostory_layout.setVisibility(View.VISIBLE);
		        	historyList.clear();
		        	historyList.addAll(historis);
		        	historyAdapter.notifyDataSetInvalidated();
		        	historyAdapter.notifyDataSetChanged();
		    	}
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

				
			}
		});
	}


	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.search_btn:
			
			// This local shadows the cache-key field, so save receives the typed query, not the
			// cache key.
			String key = search_shop_search_edittext.getText().toString();
			// Only an exactly empty string is rejected; a blank query still opens the results
			// screen, though save will not store it.
			if (key.equals("")) {
				ToastUtil.Show(context, "请输入搜索内容");
			}else{
				searchKey = key;
				save(key);
				Intent intent = new Intent(this, SearchListActivity.class);
				intent.putExtra("key", key);
				
				startActivity(intent);
			}
			
			break;
		case R.id.search_shop_clear_textview:
			// Once the entry is removed, read returns null, so later reloads keep the panel hidden
			// until a new query is saved.
			clear();
			search_hostory_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void OnItemClick(int position, String str) {
		
		searchKey = str;
		// Setting the text fires the text watcher, which reloads the history; no search starts
		// until the button is pressed.
		search_shop_search_edittext.setText(str);
		
	}
	
	
	public void save(String str) {
		//取出列表以新增元素
		cache = (SearchCacheEntity) mCache.getAsObject(key);
		// A missing cache object and a null list both lead to a fresh empty list.
		List<String> list;
		if(cache == null){
			
			cache = new SearchCacheEntity();
			list = new ArrayList<>();
			
		}else{
			list = cache.getText();
			if(list == null){
				list = new ArrayList<>();
			}
		}
		//如果已经存在则不再保存
		if(!list.contains(str) && !str.trim().equals("")){
			list.add(str);
		}
		//如果搜索历史大于5，则保存最近5个搜索历史
		int size = list.size();
		if(size > 5){
			// The tail is copied out first because subList is a view of list, and clearing list
			// before reading that view would fail. Example: six entries a to f give size 6, and
			// subList(1, 6) keeps b to f.
			List<String> l = new ArrayList<>();
			l.addAll(list);
			list.clear();
			list.addAll(l.subList(size - 5, size));
		}
		
		cache.setText(list);
		// The updated entity is stored under the same key, replacing the previous history.
		mCache.put(key,  cache);
	}
	
	public List<String>read(){
		SearchCacheEntity bean = (SearchCacheEntity) mCache.getAsObject(key);
		// Returns null both when no entry exists and when the stored entity holds a null list;
		// every caller treats null as no history.
		return bean == null ? null : bean.getText();
	}
	
	public void  clear(){
		mCache.remove(key);
	}

}
