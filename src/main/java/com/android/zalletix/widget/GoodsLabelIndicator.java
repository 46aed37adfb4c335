/*
 * Binds first-level categories to a ListView through an inline adapter and keeps one highlighted
 * row. A click stores the row in selectedPosition, redraws the list so getView recolors every row,
 * then reports the position. setCategoryList and reset replace the rows.
 */
package com.android.zalletix.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.GoodsCategoryModel;
import com.sylarix.module.base.U1CityAdapter;

import java.util.List;

/**
 * 商品分类左侧的一级分类列表：选中行高亮，点击时选中并回调位置
 */
public class GoodsLabelIndicator implements AdapterView.OnItemClickListener {

	/**
	 * 点击左侧一级分类时回调
	 */
	public interface LeftItemListener {
		void onLeftItemClick(int position);
	}

	/**
	 * Row to highlight; getView compares each position with it. It starts at 0, so the first row
	 * is highlighted before any click.
	 */
	private int selectedPosition;
	private LeftItemListener leftItemListener;
	private U1CityAdapter<GoodsCategoryModel> adapter;

	public GoodsLabelIndicator(Context context, ListView listView) {
		adapter = new U1CityAdapter<GoodsCategoryModel>(context) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused, so text, color and background are set on every call,
				// not only when a row is inflated.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_goods_label, parent, false);
				}
				TextView nameView = (TextView) convertView.findViewById(R.id.item_goods_label_tv);
				nameView.setText(getItem(position).getFirstLevelName());
				boolean selected = position == selectedPosition;
				nameView.setTextColor(getContext().getResources().getColor(selected ? R.color.main_color : R.color.dark_text_color));
				convertView.setBackgroundResource(selected ? R.color.white : R.color.background_color);
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void setLeftItemListener(LeftItemListener leftItemListener) {
		this.leftItemListener = leftItemListener;
	}

	/**
	 * 显示一级分类，保留选中位置
	 */
	public void setCategoryList(List<GoodsCategoryModel> categoryList) {
		// selectedPosition is left as it is, so a shorter new list can end up with no row
		// highlighted.
		adapter.setModels(categoryList);
	}

	/**
	 * 清空列表，选中回到第一行
	 */
	public void reset() {
		selectedPosition = 0;
		adapter.setModels(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedPosition = position;
		// Redraws the visible rows so the old row loses its highlight and the new one gains it.
		adapter.notifyDataSetChanged();
		if (leftItemListener != null) {
			leftItemListener.onLeftItemClick(position);
		}
	}
}
