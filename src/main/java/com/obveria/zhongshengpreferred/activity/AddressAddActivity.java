/*
 * Screen for entering a new delivery address: recipient name, phone, a detail line, and an area
 * picked on a map screen. The map pick returns through onActivityResult, which fills the area text
 * and the lat/lng fields that send later checks. send validates the fields in a fixed order,
 * stopping at the first failure. It then shows a progress dialog and submits through
 * AppAction.getAddressList. On success it returns RESULT_OK and closes.
 */
package com.obveria.zhongshengpreferred.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.action.AppAction;
import com.obveria.zhongshengpreferred.base.BaseActivity;
import com.obveria.zhongshengpreferred.utils.ValidateUtil;
import com.obveria.zhongshengpreferred.widget.PRogDialog;

/**
 * 添加地址
 */
public class AddressAddActivity extends BaseActivity implements

        View.OnClickListener
{

    private EditText name, phone, address_add_address_1;
    private TextView address_add_text;
    private RelativeLayout address_add_map;
    /**
     * Coordinates are kept as strings. They are null until a map pick returns and empty when the
     * pick came back without coordinates; send rejects both cases.
     */
    private String lat, lng;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        initView();
        initInfo();
    }


    private void initView()
    {
        name = (EditText) findViewById(R.id.address_add_name);
        phone = (EditText) findViewById(R.id.address_add_phone);
        address_add_text = (TextView) findViewById(R.id.address_add_text);
        address_add_address_1 = (EditText) findViewById(R.id.address_add_address_1);
        address_add_map = (RelativeLayout) findViewById(R.id.address_add_map);

    }

    private void initInfo()
    {
        bindExit();
        setHeadName("添加地址");
        setHeadTextClickR(R.string.address_r_text, this);
        address_add_map.setOnClickListener(this);

    }

    private void send()
    {
        // Only the length is checked, so any 11 characters pass and 10 or 12 do not.
        if (phone.getText().toString().length() != 11)
        {
            ToastUtil.Show(this, "请输入正确的手机号");
            return;
        }
        // A false result from ValidateUtil.inNotNull ends the submit; the label string goes along
        // with the field being checked.
        if (!ValidateUtil.inNotNull(address_add_address_1, "收货地址"))
        {
            return;
        }
        if (!ValidateUtil.inNotNull(name, "收货人姓名"))
        {
            return;
        }
        // no location chosen on the map yet
        if (lat == null || lng == null || lat.equals("") || lng.equals(""))
        {
            ToastUtil.Show(this, "请选择所在地区");
            return;
        }
        PRogDialog.showProgressDialog(this, "提交中......");
        // Action "1" is this screen's submit. The area text and the detail text go as separate
        // arguments. The empty eighth argument is the record-id slot, which the list screen fills
        // when it deletes.
        AppAction.getInstance().getAddressList(this, "1",
                phone.getText().toString(),
                address_add_text.getText().toString(),
                address_add_address_1.getText().toString(), lat, lng, "", name
                        .getText().toString(), 1, new HttpResponseHandler()
                {

                    @Override
                    public void onResponeseSucess(int code,
                                                  BaseJsonEntity baseJson)
                    {
                        // Tells whichever screen started this one for a result that the save went
                        // through.
                        setResult(RESULT_OK);
                        AddressAddActivity.this.finish();

                    }

                    @Override
                    public void onResponeseFail(Throwable reason, String e)
                    {
                        ToastUtil.Show(AddressAddActivity.this, e);
                        super.onResponeseFail(reason, e);
                    }

                    @Override
                    public void onFinish()
                    {
                        // The dialog opened before the request is closed here, not in the success
                        // or failure callbacks.
                        PRogDialog.ProgressDialogDismiss();
                        super.onFinish();
                    }

                });

    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent();
        switch (v.getId())
        {
            // R.id.right is the header's right text, wired to this listener by setHeadTextClickR
            // in initInfo.
            case R.id.right:
                send();
                break;
            case R.id.address_add_map:
                intent.setClass(this, SaelectAddressActivity.class);
                // Request code 101 is sent. onActivityResult, however, branches on the result
                // code, not on this request code.
                startActivityForResult(intent, 101);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker is expected to finish with result code 100 and put "address", "lat" and "lng"
        // extras. Any other result leaves the fields unchanged.
        switch (resultCode)
        {
            case 100:
                if (data != null)
                {
                    address_add_text
                            .setText(data.getStringExtra("address"));
                    // If either coordinate is missing, both are blanked so that send asks for the
                    // area again rather than posting half a position.
                    if (data.getStringExtra("lat") == null
                            || data.getStringExtra("lng") == null)
                    {
                        lat = "";
                        lng = "";
                    } else
                    {
                        lat = data.getStringExtra("lat");
                        lng = data.getStringExtra("lng");
                    }
                }
                break;
        }
    }
}
