/*
 * Shows the goods of one menu category with a count and plus/minus buttons. Each tap changes the
 * item's count in place, redraws, tells the listener, then updates the static
 * HightLifeOrderActivity.goods_note_list so it keeps one note per goods id with the current count.
 * That list is shared with the order screen and must already exist before the first tap.
 */
package com.obveria.zhongshengpreferred.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;

import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.activity.HightLifeOrderActivity;
import com.obveria.zhongshengpreferred.entity.GoodsNotesEntity;
import com.obveria.zhongshengpreferred.entity.HightLifeOrderEntity;

import java.util.List;

/**
 * 在线点单右侧的商品：+/- 改变数量，并同步 HightLifeOrderActivity.goods_note_list
 */
public class HightLifeRightAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Items are changed in place by the buttons, so the caller's list sees the new counts.
	 */
	private List<HightLifeOrderEntity.son> list;
	private OnSizeChangeLis listener = null;

	public HightLifeRightAdapter(Context context, List<HightLifeOrderEntity.son> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_preferr_right1, null);
		}
		final HightLifeOrderEntity.son item = list.get(position);
		TextView num = (TextView) convertView.findViewById(R.id.item_preferr_right_num);
		ImageView jian = (ImageView) convertView.findViewById(R.id.item_pregerr_right_jian);
		((TextView) convertView.findViewById(R.id.item_pregerr_right_name)).setText(item.getZh_name());
		((TextView) convertView.findViewById(R.id.item_pregerr_right_pic))
				.setText("￥" + MathUtils.round2(item.getZh_price() + ""));
		num.setText(item.getNum() + "");
		// Count and minus button are hidden at zero, so only the plus button shows until something
		// is added.
		num.setVisibility(item.getNum() > 0 ? View.VISIBLE : View.GONE);
		jian.setVisibility(item.getNum() > 0 ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.item_pregerr_right_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change(item, position, v, true);
			}
		});
		jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps the count from going below zero.
				if (item.getNum() > 0) {
					change(item, position, v, false);
				}
			}
		});
		return convertView;
	}

	private void change(HightLifeOrderEntity.son item, int position, View v, boolean add) {
		item.setNum(item.getNum() + (add ? 1 : -1));
		notifyDataSetChanged();
		if (listener != null) {
			// size is the step just applied, +1 or -1, and the item already holds its new count.
			listener.onSizeChange(item, item.getId(), position, v, add ? 1 : -1, add);
		}
		List<GoodsNotesEntity> notes = HightLifeOrderActivity.goods_note_list;
		// The first note with the same goods id is updated, or removed when the count fell to 0;
		// returning right after stops a second note being added for the same goods.
		for (int i = 0; i < notes.size(); i++) {
			if (notes.get(i).getGoods_id().equals(item.getId())) {
				if (item.getNum() == 0) {
					notes.remove(i);
				} else {
					notes.get(i).setGoods_num(item.getNum());
				}
				return;
			}
		}
		// Reached only when no note matched, e.g. the first add taking a count from 0 to 1 creates
		// a note with goods_num 1.
		GoodsNotesEntity entity = new GoodsNotesEntity();
		entity.setGoods_id(item.getId());
		entity.setGoods_num(item.getNum());
		notes.add(entity);
	}

	public void setOnSizeChangeLis(OnSizeChangeLis onSizeChangeLis) {
		listener = onSizeChangeLis;
	}

	/** 数量改变：add 为 true 表示加一，false 表示减一 */
	public interface OnSizeChangeLis {
		/**
		 * size is +1 or -1, matching add; item carries the count after the change.
		 */
		void onSizeChange(HightLifeOrderEntity.son item, String id, int position, View v, int size, boolean add);
	}
}
