/*
 * Shows a list of goods rows, each with a picture, name, price, minus button, plus button and
 * editable count field. It keeps two counts in step: the num on each PreferredRightListEntity and
 * the GoodsNotesEntity with the same goods id in the static
 * PreferredMarketActivity.goods_note_list. Plus and minus clicks change a count by one, refresh
 * the list and report the change to an optional OnSizeChangeLis; typing in a count field stores
 * the parsed number instead. The static editPosition and isInPutModel are set when a field gains
 * or loses focus, and both getView and the text watcher read them, so every row and every instance
 * shares them.
 */
package com.obveria.zhongshengpreferred.base;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.zhongshengpreferred.R;
import com.obveria.zhongshengpreferred.activity.PreferredMarketActivity;
import com.obveria.zhongshengpreferred.entity.GoodsNotesEntity;
import com.obveria.zhongshengpreferred.entity.PreferredRightListEntity;
import com.obveria.zhongshengpreferred.utils.InputMethodIsShowEditText;

import java.util.List;

public class PreferrRightAdapter extends BaseAdapter implements InputMethodIsShowEditText.BackListener {
	private Context context;
	private List<PreferredRightListEntity> list;
	/**
	 * Reassigned on every getView call; the click listeners use the captured position and the text
	 * watcher uses the local num, not this field, so a later bind does not redirect them.
	 */
	ViewHolder holder = null;
	// 用来记录一下当前被选中的位置
	public static int editPosition = 0;
	/**
	 * A count field's focus listener is the only writer of both static fields: editPosition is the
	 * row that last gained focus, and isInPutModel stays true until a field loses focus, which
	 * makes zero-count rows show an empty field when next bound.
	 */
	public static boolean isInPutModel = false;
	/**
	 * Null until setOnSizeChangeLis is called; both buttons check it before calling.
	 */
	private OnSizeChangeLis listener = null;

	/**
	 * Keeps the caller's list itself, so the count changes made by the buttons and by typing land
	 * in the caller's entities.
	 */
	public PreferrRightAdapter(Context context,
			List<PreferredRightListEntity> list) {
		this.list = list;
		this.context = context;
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
		// The id is the position, so it changes whenever rows move.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row view has its children looked up once and stored as the view's tag; a recycled
		// view reuses that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_preferr_right1, null);
			holder = new ViewHolder();

			holder.item_pregerr_right_img = (ImageView) convertView
					.findViewById(R.id.item_pregerr_right_img);
			holder.add = (ImageView) convertView
					.findViewById(R.id.item_pregerr_right_add);
			holder.item_pregerr_right_name = (TextView) convertView
					.findViewById(R.id.item_pregerr_right_name);
			holder.item_pregerr_right_pic = (TextView) convertView
					.findViewById(R.id.item_pregerr_right_pic);
			holder.jian = (ImageView) convertView
					.findViewById(R.id.item_pregerr_right_jian);
			holder.num = (InputMethodIsShowEditText) convertView
					.findViewById(R.id.item_preferr_right_num);
			convertView.setTag(holder);
		} else {
			holder = (PreferrRightAdapter.ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(
				list.get(position).getZh_pic(), holder.item_pregerr_right_img,
				ImageLoaderUtil.getPoints());
		holder.item_pregerr_right_name.setText(list.get(position).getZh_name());
		// The price is turned into a string, passed through MathUtils.round2 and shown after a yen
		// sign.
		holder.item_pregerr_right_pic.setText("￥"
				+ MathUtils.round2(list.get(position).getZh_price() + ""));
		// A count of 0 or less hides the minus button and the field, except in input mode, where
		// both show with an empty field; any positive count shows both with the number, so a count
		// of 3 shows "3".
		if (list.get(position).getNum() <= 0) {
			if (isInPutModel) {
				holder.jian.setVisibility(View.VISIBLE);
				holder.num.setVisibility(View.VISIBLE);
				holder.num.setText("");
			} else {
				holder.jian.setVisibility(View.GONE);
				holder.num.setVisibility(View.GONE);
			}
		} else {

			holder.jian.setVisibility(View.VISIBLE);
			holder.num.setVisibility(View.VISIBLE);
			// setText fires the watchers on this field; the watcher's focus check stops them from
			// writing a count while the row is only being bound.
			holder.num.setText(list.get(position).getNum() + "");
		}

		// Raises the count by one, refreshes, reports +1 to the listener, then writes the new
		// count into the goods note for this id, creating the note if none exists; for example, a
		// count of 2 becomes 3 and that note's goods_num becomes 3.
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				list.get(position).setNum(list.get(position).getNum() + 1);

				notifyDataSetChanged();
				if (null != listener) {
					listener.onSizeChange(list.get(position).getId(), position,
							v, 1, true);
				}
				// With no notes there is nothing to search, so a new note is added; only this path
				// reaches the last notifyDataSetChanged, since the other paths return first.
				if (PreferredMarketActivity.goods_note_list.size() == 0) {
					GoodsNotesEntity entity = new GoodsNotesEntity();
					entity.setGoods_id(list.get(position).getId());
					entity.setGoods_num(list.get(position).getNum());
					PreferredMarketActivity.goods_note_list.add(entity);
				} else {
					for (int i = 0; i < PreferredMarketActivity.goods_note_list
							.size(); i++) {

						if (PreferredMarketActivity.goods_note_list.get(i)
								.getGoods_id().equals(list.get(position).getId())) {
							PreferredMarketActivity.goods_note_list.get(i)
									.setGoods_num(list.get(position).getNum());
							return;
						}
					}
					GoodsNotesEntity entity = new GoodsNotesEntity();
					entity.setGoods_id(list.get(position).getId());
					entity.setGoods_num(list.get(position).getNum());
					PreferredMarketActivity.goods_note_list.add(entity);
					return;
				}
				notifyDataSetChanged();

			}
		});

		// Lowers the count by one but not below 0, refreshes and reports -1; when the count
		// reaches 0 the note for this id is removed, otherwise its goods_num is updated, so a
		// count of 1 becomes 0 and its note disappears.
		holder.jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list.get(position).getNum() > 0) {
					list.get(position).setNum(list.get(position).getNum() - 1);
				} else {
					list.get(position).setNum(0);
				}
				notifyDataSetChanged();
				if (null != listener) {
					listener.onSizeChange(list.get(position).getId(), position,
							v, -1, false);
				}
				// Only the first note with a matching id is changed; if no note matches, nothing
				// is added.
				for (int i = 0; i < PreferredMarketActivity.goods_note_list
						.size(); i++) {
					if (PreferredMarketActivity.goods_note_list.get(i)
							.getGoods_id().equals(list.get(position).getId())) {

						if (list.get(position).getNum() == 0) {
							PreferredMarketActivity.goods_note_list.remove(i);
						} else {
							PreferredMarketActivity.goods_note_list.get(i)
									.setGoods_num(list.get(position).getNum());
						}

						return;
					}
				}
				notifyDataSetChanged();
			}
		});

		// 监听数量编辑框
		holder.num.setBackListener(this);
		// 添加焦点改变监听器
		holder.num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// Focus records this row in the static fields, and the text watcher reads them to
			// choose which entity to change.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 当ET获得焦点，将被选则位置记录，在列表启动编辑状态
				if (hasFocus) {
					editPosition = position;
					isInPutModel = true;
				} else {
					isInPutModel = false;
				}
			}

		});

		// 添加数字变动监听器
		final InputMethodIsShowEditText num = holder.num;
		// Only afterTextChanged acts; the other two callbacks are empty.
		holder.num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence charSequence,
					int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// 根据记录的位置修改集合中该条数据的数量
				// Only the field being typed into counts: rows bound meanwhile (scrolled into view)
				// set their own counts into their fields.
				if (!editable.toString().equals("") && isInPutModel && num.hasFocus()) {
					// The text is parsed with Integer.parseInt and stored on the row at
					// editPosition, not on this bind's position; for example, typing 5 into the
					// focused field of row 2 sets that entity's count to 5 and its note's
					// goods_num to 5.
					list.get(editPosition).setNum(
							Integer.parseInt(editable.toString()));
					for (int i = 0; i < PreferredMarketActivity.goods_note_list
							.size(); i++) {
						if (PreferredMarketActivity.goods_note_list.get(i)
								.getGoods_id()
								.equals(list.get(editPosition).getId())) {

							// A typed 0 removes the note for that id; an id with no note gets
							// one below, as the add button does.
							if (list.get(editPosition).getNum() == 0) {
								PreferredMarketActivity.goods_note_list
										.remove(i);
							} else {
								PreferredMarketActivity.goods_note_list.get(i)
										.setGoods_num(
												list.get(editPosition)
														.getNum());
							}

							return;
						}
					}
					// A positive count with no note yet gets a new note; a typed 0 with no note
					// adds nothing.
					if (list.get(editPosition).getNum() > 0) {
						GoodsNotesEntity entity = new GoodsNotesEntity();
						entity.setGoods_id(list.get(editPosition).getId());
						entity.setGoods_num(list.get(editPosition).getNum());
						PreferredMarketActivity.goods_note_list.add(entity);
					}

				}

			}
		});

		return convertView;
	}

	/**
	 * Each count field is given this adapter as its listener when bound, but the callback does
	 * nothing.
	 */
	@Override
	public void back(TextView tv) {

	}

	/**
	 * Holds a row's child views so they are looked up once for each inflated row.
	 */
	public class ViewHolder {
		private ImageView item_pregerr_right_img, add, jian;
		private TextView item_pregerr_right_name, item_pregerr_right_pic;
		private InputMethodIsShowEditText num;
	}

	/**
	 * 设置数量改变的监听
	 * 
	 * @param onSizeChangeLis
	 */
	public void setOnSizeChangeLis(OnSizeChangeLis onSizeChangeLis) {
		// Replaces any earlier listener; passing null turns the callbacks off.
		listener = onSizeChangeLis;
	}

	/**
	 * 列表项数量增加或减少时的回调
	 */
	public interface OnSizeChangeLis {
		/**
		 * 
		 * @param ponitId
		 *            商品id
		 * @param position
		 *            该项在列表中的位置
		 * @param v
		 *            被点击的view
		 * @param size
		 *            数量的变化值
		 * @param isAdd
		 *            是否是增加
		 */
		public void onSizeChange(String ponitId, int position, View v, int size,
				boolean isAdd);
	}
}
