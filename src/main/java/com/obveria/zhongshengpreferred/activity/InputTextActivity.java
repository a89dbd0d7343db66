/*
 * Free-text editor that opens filled with the "text" extra, under a title taken from the "title"
 * extra. It shows a live character count out of 200, and the header's save action hands the edited
 * text back to the caller with RESULT_OK. A text watcher records the latest text in onTextChanged
 * and checks the limit in afterTextChanged.
 */
package com.obveria.zhongshengpreferred.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.SystemUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.base.BaseActivity;

public class InputTextActivity extends BaseActivity{

	private EditText input_text_editext;
	private TextView input_size_textview;
	/**
	 * Latest text seen by onTextChanged, read in afterTextChanged to test the 200-character limit.
	 */
	private CharSequence temp;
	private int editStart;
	private int editEnd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_text);
		bindExit();
		setHeadName(getIntent().getStringExtra("title"));
		
		input_text_editext = (EditText)findViewById(R.id.input_text_editext);
		input_size_textview = (TextView)findViewById(R.id.input_size_textview);
		input_text_editext.setText(getIntent().getStringExtra("text")); 
		input_size_textview.setText(input_text_editext.getText().toString().length()+"/200");
		// The keyboard opens at once so the user can type without tapping the field.
		SystemUtils.showSoftInput(input_text_editext, InputTextActivity.this);
		
		setHeadTextClickR(R.string.save, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent intent = new Intent();
				// The keyboard is hidden before finishing so it does not stay up over the calling
				// screen.
				SystemUtils.hideSoftInput(InputTextActivity.this);
				intent.putExtra("text", input_text_editext.getText().toString());
				InputTextActivity.this.setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		
		input_text_editext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				temp = s;  
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {    
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				editStart = input_text_editext.getSelectionStart();

				editEnd = input_text_editext.getSelectionEnd();
				
				// When a keystroke pushes the text past 200, the character just before the cursor
				// is removed. For example, typing at the end of 200 characters gives 201 and a
				// cursor at 201, and delete(200, 201) drops the new character.
				if (temp.length() > 200) {

					ToastUtil.Show(InputTextActivity.this, "你输入的字数已经超过了限制！");

					s.delete(editStart-1, editEnd);

					int tempSelection = editStart;

					input_text_editext.setText(s);

					input_text_editext.setSelection(tempSelection);

				}
				
				input_size_textview.setText(input_text_editext.getText().toString().length()+"/200");
				
			}
		});
		
	}
	
}
