/*
 * Binds cart items from a caller-owned list to rows showing name, quantity, price and image, with
 * controls to select, add, subtract and delete, and every control writes straight back into that
 * list's entries. Selection changes go to the OnDateChangeLis listener as a signed line total and
 * freight, so the caller can keep running sums by adding whatever it receives. Quantity taps go to
 * the OnUpdateChangeLis listener with +1 or -1. Deletion goes to the shopCartDb store and is
 * followed by the cart activity's update, while setall sets every entry's selected flag at once
 * and repaints.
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
import com.obveria.zhongshengpreferred.activity.CartActivity;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.entity.PreferredRightListEntity;

import java.util.List;

/**
 * 购物车adapter
 *
 */
public class CatAdapter extends BaseAdapter {
    private List<PreferredRightListEntity> list;
    private Context context;
    /**
     * Shared by every getView call and reassigned for each bound row, so it only ever describes
     * the row currently being bound.
     */
    ViewHolder holder = null;
    //计算总合用
    private double sum = 0;
    //外卖 起送金额和  运费要判断用
    private OnDateChangeLis l = null;

    /**
     * Keeps the list reference itself, so the setNum and setIscat edits made in this class change
     * the caller's entries directly.
     */
    public CatAdapter(Context context, List<PreferredRightListEntity> list) {
        this.context = context;
        this.list = list;
    }

    //把所有购物车商品设为同一选中状态
    public void setall(boolean checked) {
        // Only the iscat flags change and no listener is called, so a running total built from
        // onDateChange is not adjusted by this call.
        for (int j = 0; j < list.size(); j++) {
            list.get(j).setIscat(checked);
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }
    public Object getItem(int i) {
        return list.get(i);
    }

    public long getItemId(int i) {
        // The row position serves as the id, so ids shift when entries are added or removed.
        return i;
    }

    public View getView(final int position, View view, final ViewGroup viewGroup) {
        // Inflates item_cat only when no recycled view is given; otherwise the ViewHolder stored
        // in the view's tag is reused, which avoids repeating the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_cat, null);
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
        //选中
        holder.item_cat_rad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The entry's selected flag is written first and then the line total goes to the
                // listener; there is no null check, so setOnDateChangeLis has to be called before
                // any box can change.
                list.get(position).setIscat(b);
                // The line total is quantity times unit price rounded to 2 decimals by
                // MathUtils.mul; for 3 × 12.5 it is 37.5, sent as 37.5 on check and -37.5 on
                // uncheck, with the entry's freight signed the same way.
                sum = MathUtils.mul(list.get(position).getNum(), list.get(position).getZh_price(), 2);
                if (b) {
                    l.onDateChange(list.get(position), position, sum, list.get(position).getYunfei());
                } else {
                    l.onDateChange(list.get(position), position, -sum, -(list.get(position).getYunfei()));
                }
            }
        });
        //加
        holder.item_cat_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //改变购物车数量
                list.get(position).setNum(list.get(position).getNum() + 1);

                // Repaints and then reports the change with flag 1 and true; the entry's count is
                // already incremented when the listener sees it.
                notifyDataSetChanged();
                //回调更新购物车数量接口
                if (lup != null) {
                    lup.onUpdateChange(list.get(position), list.get(position).getId(), position, view, 1, true);
                }

            }
        });
        //减
        holder.item_cat_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                notifyDataSetChanged();

                //改变购物车数量，最少为1
                if (list.get(position).getNum() > 1) {
                    // Quantity never drops below 1; at 1 the tap leaves it unchanged.
                    list.get(position).setNum(list.get(position).getNum() - 1);
                    if (lup != null) {
                        // Reports the decrement with flag -1 and false, after the entry's count
                        // has already been lowered.
                        lup.onUpdateChange(list.get(position), list.get(position).getId(), position, view, -1, false);
                    }
                } else {
                    // Any count of 1 or less is forced to 1 with no update callback, so the
                    // listener only hears about real decrements.
                    list.get(position).setNum(1);
                    notifyDataSetChanged();
                }


            }
        });
        //删除
        holder.item_cat_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion waits for the dialog's confirm button; the cancel button only closes
                // the dialog.
                AlertDialog.Builder ad = new AlertDialog.Builder(context);
                ad.setTitle("提示").setMessage("确认删除此商品吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // Removes the item from the shopCartDb store by its id, then calls
                                // update on the cart activity through its static field; this
                                // adapter's list is not edited here.
                                PreferredApplication.shopCartDb.deleteShopCart(list.get(position).getId());
                                notifyDataSetChanged();
                                CartActivity.cartActivity.update();
                            }
                        }).setNegativeButton("取消", null);

                ad.create().show();

            }
        });
        // The checked state is set from the entry on every bind, because a recycled CheckBox keeps
        // whatever state the previous row left in it.
        if (list.get(position).iscat()) {
            holder.item_cat_rad.setChecked(true);
        } else {
            holder.item_cat_rad.setChecked(false);
        }

        return view;
    }

    public void setOnDateChangeLis(OnDateChangeLis l) {
        this.l = l;
    }

    private OnUpdateChangeLis lup = null;

    public void setOnUpdateChangeLis(OnUpdateChangeLis lup) {
        this.lup = lup;
    }

    /**
     * price and yunfei arrive already signed: positive when an item is selected and negative when
     * it is deselected.
     */
    public interface OnDateChangeLis {
        void onDateChange(PreferredRightListEntity entity, int position, double price, double yunfei);
    }

    //购物车变化更新接口
    public interface OnUpdateChangeLis {
        /**
         * flag is 1 with b true for an increase and -1 with b false for a decrease; view is the
         * tapped button.
         */
        void onUpdateChange(PreferredRightListEntity entity, String id, int position, View view, int flag, boolean b);
    }

    public class ViewHolder {
        private TextView item_cat_name;
        private CheckBox item_cat_rad;
        private TextView item_cat_num;
        private TextView item_cat_pic;
        private ImageView item_cat_img;
        private ImageView item_cat_jia;
        private ImageView item_cat_jian;
        private ImageView item_cat_del;

    }
}
