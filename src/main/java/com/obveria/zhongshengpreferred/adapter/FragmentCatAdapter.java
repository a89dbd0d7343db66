/*
 * Backs a shopping-cart list in which each PreferredRightListEntity row shows a name, quantity,
 * price with a ￥ prefix, picture, a selection checkbox, plus and minus buttons, and a delete
 * button. Selection is kept in each entity's iscat flag. Toggling it reports a signed subtotal and
 * freight to OnDateChangeLis. Plus and minus change the entity's quantity and report the step to
 * OnUpdateChangeLis. Delete asks for confirmation, reports negative totals, removes the row from
 * PreferredApplication.shopCartDb by id and then calls CartFragment.current.update(). All rows and
 * callbacks share the holder and sum fields, so those fields hold only the latest values.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.entity.PreferredRightListEntity;
import com.obveria.zhongshengpreferred.fragment.CartFragment;

import java.util.List;

public class FragmentCatAdapter extends BaseAdapter {

    private Context context;
    private List<PreferredRightListEntity> list;
    /**
     * Reassigned on every getView call; the listeners read the entity list by their captured
     * position and never use this field.
     */
    ViewHolder holder = null;
    /**
     * Holds the last subtotal computed by a checkbox or delete callback and is overwritten on each
     * use.
     */
    private double sum = 0;

    public FragmentCatAdapter(Context context, List<PreferredRightListEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Sets every entity's flag and redraws. During the redraw, setChecked fires each row's
     * checkbox listener wherever the box state changes, so totals are reported row by row.
     */
    public void setall(boolean checked) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIscat(checked);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_cat, null);
            holder = new ViewHolder();
            holder.item_cat_name = (TextView) view.findViewById(R.id.item_cat_name);
            holder.item_cat_num = (TextView) view.findViewById(R.id.item_cat_num);
            holder.item_cat_pic = (TextView) view.findViewById(R.id.item_cat_pic);
            holder.item_cat_rad = (CheckBox) view.findViewById(R.id.item_cat_rad);
            holder.item_cat_img = (ImageView) view.findViewById(R.id.item_cat_img);
            holder.item_cat_jia = (ImageView) view.findViewById(R.id.item_cat_jia);
            holder.item_cat_jian = (ImageView) view.findViewById(R.id.item_cat_jian);
            holder.item_cat_del = (ImageView) view.findViewById(R.id.item_cat_del);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.item_cat_name.setText(list.get(position).getZh_name());
        holder.item_cat_num.setText(list.get(position).getNum() + "");
        holder.item_cat_pic.setText("￥" + list.get(position).getZh_price());
        ImageLoader.getInstance().displayImage(list.get(position).getZh_pic(), holder.item_cat_img, ImageLoaderUtil.getPoints());
        // Attached before the setChecked call below, so binding also fires this listener whenever
        // a recycled checkbox's state differs from the entity's flag.
        holder.item_cat_rad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                list.get(position).setIscat(b);
                // The subtotal is quantity times unit price. Quantity 2 at 9.9 gives 19.8, which
                // is sent as +19.8 when checked and -19.8 when unchecked, with the freight signed
                // the same way.
                sum = MathUtils.mul(list.get(position).getNum(), list.get(position).getZh_price(), 2);
                if (b) {
                    dateChangeLis.onDateChange(list.get(position), position, sum, list.get(position).getYunfei());
                } else {
                    dateChangeLis.onDateChange(list.get(position), position, -sum, -list.get(position).getYunfei());
                }

            }
        });
        holder.item_cat_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity is changed on the entity first, so the redraw and the listener both
                // see the new value; the listener gets an amount of +1 and isAdd true.
                list.get(position).setNum(list.get(position).getNum() + 1);
                FragmentCatAdapter.this.notifyDataSetChanged();
                if (updateChangeLis != null) {
                    updateChangeLis.onUpdateChange(list.get(position), list.get(position).getId(), position, view, 1, true);
                }
            }
        });
        holder.item_cat_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentCatAdapter.this.notifyDataSetChanged();
                // Quantity goes down by one while above 1 and reports -1 to the listener; at 1 it
                // stays 1 and nothing is reported.
                if (list.get(position).getNum() > 1) {
                    list.get(position).setNum(list.get(position).getNum() - 1);
                    if (updateChangeLis != null) {
                        updateChangeLis.onUpdateChange(list.get(position), list.get(position).getId(), position, view, -1, false);
                    }
                } else {
                    list.get(position).setNum(1);
                    FragmentCatAdapter.this.notifyDataSetChanged();
                }

            }
        });
        holder.item_cat_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                // The dialog asks the user to confirm deleting this item; only the positive button
                // acts.
                alert.setTitle("提示").setMessage("确认删除此商品吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sum = MathUtils.mul(list.get(position).getNum(), list.get(position).getZh_price(), 0);
                        // The row's totals are reported as negatives before its database row is
                        // deleted by id.
                        dateChangeLis.onDateChange(list.get(position), position, -sum, -list.get(position).getYunfei());
                        PreferredApplication.shopCartDb.deleteShopCart(list.get(position).getId());
                        notifyDataSetChanged();
                        // CartFragment.current is a static reference that must be set before
                        // a delete is confirmed.
                        CartFragment.current.update();

                    }
                }).setNegativeButton("取消", null);
                alert.create().show();
            }
        });
        // Restores the checkbox from the entity's flag, because the view may be recycled from
        // another row.
        if (list.get(position).iscat()) {
            holder.item_cat_rad.setChecked(true);
        } else {
            holder.item_cat_rad.setChecked(false);
        }
        return view;
    }

    public class ViewHolder {
        private TextView item_cat_name;
        private TextView item_cat_num;
        private TextView item_cat_pic;
        private CheckBox item_cat_rad;
        private ImageView item_cat_img;
        private ImageView item_cat_jia;
        private ImageView item_cat_jian;
        private ImageView item_cat_del;

    }

    /**
     * Its calls are not null-checked, so setOnDateChangeLis must be called before any checkbox
     * change or delete; updateChangeLis is optional and skipped when null.
     */
    private OnDateChangeLis dateChangeLis = null;
    private OnUpdateChangeLis updateChangeLis = null;

    /**
     * sum and freight are signed: positive when an item is selected, negative when it is unselected
     * or deleted.
     */
    public interface OnDateChangeLis {
        public void onDateChange(PreferredRightListEntity entity, int pos, double sum, double freight);
    }

    public interface OnUpdateChangeLis {
        /**
         * anount is +1 or -1; isAdd is true only for an increase.
         */
        public void onUpdateChange(PreferredRightListEntity entity, String id, int position, View v, int anount, boolean isAdd);
    }

    public void setOnDateChangeLis(OnDateChangeLis lis) {
        this.dateChangeLis = lis;
    }

    public void setOnUpdateChangeLis(OnUpdateChangeLis lis) {
        this.updateChangeLis = lis;
    }
}
