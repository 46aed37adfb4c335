/*
 * Shows each string of the list in one item_simple_text row, optionally in a colour resource set
 * with setTextColor.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.sylarix.module.base.U1CityAdapter;

import java.util.List;

/**
 * 每行一个文字
 */
public class SimpleTextViewAdapter extends U1CityAdapter<String> {

	/**
	 * 0时用布局里的颜色
	 */
	private int textColorResId;

	public SimpleTextViewAdapter(Context context, List<String> texts) {
		super(context, texts);
	}

	public void setTextColor(int colorResId) {
		this.textColorResId = colorResId;
		// Rebinds the rows already shown so they take the new colour.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_simple_text, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.item_simple_text_tv);
		textView.setText(getItem(position));
		// With 0 nothing is set and rows keep the layout colour. Once a non-zero colour is set,
		// every bound row gets it.
		if (textColorResId != 0) {
			textView.setTextColor(getContext().getResources().getColor(textColorResId));
		}
		return convertView;
	}
}
