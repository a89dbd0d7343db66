/*
 * Shows category names as a list in which the row at selectPos gets a white background and all
 * other rows the item_left_text_bg colour; the class_view marker is hidden on every row. When
 * built with isfromsix true, the row whose id matches the user id read from UserPF at construction
 * is selected and its position is saved, and this lasts until the first click. A click, handled
 * only once an OnItemClickLis is set, turns that mode off, reports the position and id, and
 * selects the clicked row.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.app.PreferredApplication;
import com.obveria.zhongshengpreferred.entity.PreferredOneCatEntity;

import java.util.List;

public class DishCateAdapter extends ArrayAdapter<PreferredOneCatEntity> {

    private boolean notClicked=true;
    Context context;
    private int selectPos;
    private OnItemClickLis l = null;
    List<PreferredOneCatEntity> list;
    String id;
    Boolean isfromsix;

    /**
     * id is read only once here, so later changes to the stored value are not seen by this
     * adapter.
     */
    public DishCateAdapter(Context context, List<PreferredOneCatEntity> list, Boolean isfromsix) {
        super(context, 0, list);
        this.list=list;
        this.context = context;
        id = PreferredApplication.UserPF.read_id();
        this.isfromsix = isfromsix;

    }

    /**
     * Selects the row and repaints the whole list.
     */
    public void setSelect(int pos) {
        this.selectPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_preferred_one_list, null);
            holder.item_takeout_dish_cate = (TextView) convertView
                    .findViewById(R.id.class_name);
            holder.view= convertView.findViewById(R.id.class_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PreferredOneCatEntity i = getItem(position);
        holder.item_takeout_dish_cate.setText(i.getName());
        // In the initial mode every bind clears the selection, so only the row that matches below
        // can turn white; with saved id 7 and rows with ids 3 and 7, row 0 binds with selectPos
        // -1, while row 1 resets it and then takes 1.
        if (isfromsix){
            selectPos = -1;
        }
        //选中与本地保存的id相同的分类，并记住其位置
        if (id.equals(i.getId())&&notClicked&&isfromsix) {
            // save_position runs on every bind of the matching row, not only the first.
            selectPos = position;
            PreferredApplication.UserPF.save_position(position);
        }

        // Both branches set the same text colour and hide class_view; only the background colour
        // differs.
        if (selectPos == position) {

            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            holder.item_takeout_dish_cate.setTextColor(getContext().getResources().getColor(R.color.black));
            holder.view.setVisibility(View.GONE);

        } else {
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.item_left_text_bg));
            holder.item_takeout_dish_cate.setTextColor(getContext().getResources().getColor(R.color.black));
            holder.view.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (l != null) {
                    // Both flags are cleared before setSelect repaints; otherwise the next bind
                    // would reset selectPos to -1 and select the saved row again.
                    notClicked=false;
                    isfromsix=false;
                    l.onItemClick(position, i.getId());
                    System.out.println("i.getId()"+i.getId());
                    setSelect(position);
                }
            }

        });

        return convertView;
    }

    private class ViewHolder {
        private TextView item_takeout_dish_cate;
        private View view;
    }

    public interface OnItemClickLis {
        void onItemClick(int i, String id);
    }

    public void setOnItemClick(OnItemClickLis l) {
        this.l = l;
    }

    public interface IsClick{

        void onIsClick(int i);
    }

}
