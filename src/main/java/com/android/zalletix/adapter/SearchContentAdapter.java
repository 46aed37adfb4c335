/*
 * Shows one row per search-history entry with its getContent text. Every row shares the listener
 * given to setOnClickListener and carries its position under R.id.tag_position, so the listener
 * reads the position from the tag to know which entry was tapped.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.BaseModel;
import com.sylarix.module.base.U1CityAdapter;

/**
 * 搜索历史：每行显示content，点击交给setOnClickListener的监听，行的R.id.tag_position为位置
 */
public class SearchContentAdapter extends U1CityAdapter<BaseModel> {

	private View.OnClickListener onClickListener;

	public SearchContentAdapter(Context context) {
		super(context);
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search_content, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_search_content_tv)).setText(getItem(position).getContent());
		// Set on every bind, because a recycled row arrives holding the position of the entry it
		// showed before.
		convertView.setTag(R.id.tag_position, position);
		// The listener is picked up at bind time, so one set after rows are shown reaches them
		// only when they are bound again.
		convertView.setOnClickListener(onClickListener);
		return convertView;
	}
}
