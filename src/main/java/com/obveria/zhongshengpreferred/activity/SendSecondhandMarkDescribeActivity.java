/*
 * Edits the listing description: it opens with the "desc" extra, keeps a live "n/255" counter, and
 * on submit returns the text under "desc" with RESULT_OK and closes. InputLis keeps the sequence
 * seen before each change in temp and, when its length is over 255, deletes the character before
 * the cursor and shows a toast.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.base.BaseActivity;

public class SendSecondhandMarkDescribeActivity extends BaseActivity implements View.OnClickListener {

    private TextView send;
    private EditText send_add_text;
    private TextView count_size_textview;
    private Context context = this;
    /**
     * Starts as an empty sequence so the length check in afterTextChanged has a value to read.
     */
    private CharSequence temp = "";
    private int editStart;
    private int editEnd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_secondhand_mark_describe);
        initView();
        initDate();
    }

    private void initView() {
        send = (TextView) findViewById(R.id.window_head_right_textview);
        send_add_text = (EditText) findViewById(R.id.send_add_text);
        count_size_textview = (TextView) findViewById(R.id.count_size_textview);
    }

    private void initDate() {
        bindExit();
        setHeadName("编辑描述");
        send.setVisibility(View.VISIBLE);
        send.setText("提交");
        send.setOnClickListener(this);
        send_add_text.addTextChangedListener(new InputLis());
        // The watcher is attached before the initial text is set, so the counter already reflects
        // a description passed in.
        send_add_text.setText(getIntent().getStringExtra("desc"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.window_head_right_textview:
                Intent intent = new Intent();
                intent.putExtra("desc", send_add_text.getText().toString());
                // The form reads this under request 4 and shows the text as returned.
                setResult(RESULT_OK, intent);
                cn.trinea.android.common.util.SystemUtils.hideSoftInput(SendSecondhandMarkDescribeActivity.this);
                finish();
                break;
            default:
                break;
        }

    }

    private class InputLis implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = send_add_text.getSelectionStart();
            editEnd = send_add_text.getSelectionEnd();

            // Over 255 characters, the range from one before the selection start to the selection
            // end is removed: with 256 characters and the cursor after the last one, characters
            // 255 to 256 go and 255 remain.
            if (temp.length() > 255) {
                ToastUtil.Show(context, "你输入的字数已经超过了限制！");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                send_add_text.setText(s);
                send_add_text.setSelection(tempSelection);
            }
            // The counter shows the current length against the 255 limit, e.g. "12/255".
            count_size_textview.setText(send_add_text.getText().toString().length() + "/255");
        }
    }
}
