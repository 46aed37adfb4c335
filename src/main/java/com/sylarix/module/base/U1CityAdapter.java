/*
 * Generic adapter backed by a List. Every mutator changes the list and then calls
 * notifyDataSetChanged so the bound view redraws. Row views come from getView, which delegates to
 * the listener set by setOnGetViewListener or must be overridden by a subclass.
 */
package com.sylarix.module.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以List为数据的通用适配器。未重写getView时，每一行交给OnGetViewListener绘制
 */
public class U1CityAdapter<T> extends BaseAdapter {

	/**
	 * 绘制一行
	 */
	public interface OnGetViewListener {
		View onGetView(int position, View convertView, ViewGroup parent);
	}

	/**
	 * Null until a Context is given; setContext keeps it in step with context.
	 */
	protected LayoutInflater inflater;
	/**
	 * The shown setters never make this null; a null list is replaced with an empty one.
	 */
	protected List<T> datas = new ArrayList<T>();
	private Context context;
	private OnGetViewListener onGetViewListener;

	public U1CityAdapter() {
	}

	public U1CityAdapter(Context context) {
		setContext(context);
	}

	public U1CityAdapter(Context context, List<T> datas) {
		setContext(context);
		if (datas != null) {
			// Keeps the caller's list rather than a copy, so later changes to it appear after
			// notifyDataSetChanged.
			this.datas = datas;
		}
	}

	public Context getContext() {
		return context;
	}

	/**
	 * 同时更新inflater
	 */
	public void setContext(Context context) {
		this.context = context;
		this.inflater = context == null ? null : LayoutInflater.from(context);
	}

	public void setOnGetViewListener(OnGetViewListener onGetViewListener) {
		this.onGetViewListener = onGetViewListener;
	}

	public List<T> getModels() {
		// Returns the live list; edits made to it reach the view only after notifyDataSetChanged.
		return datas;
	}

	/**
	 * 替换全部数据并刷新，null为清空
	 */
	public void setModels(List<T> models) {
		this.datas = models == null ? new ArrayList<T>() : models;
		notifyDataSetChanged();
	}

	/**
	 * 追加数据并刷新
	 */
	public void addData(List<T> models) {
		if (models != null) {
			datas.addAll(models);
		}
		notifyDataSetChanged();
	}

	public void addItem(T item) {
		datas.add(item);
		notifyDataSetChanged();
	}

	public void addItem(int position, T item) {
		// position must be between 0 and getCount(), or List.add throws IndexOutOfBoundsException.
		datas.add(position, item);
		notifyDataSetChanged();
	}

	public void removeItem(T item) {
		// Removes the first equal item, if there is one; the view refreshes either way.
		datas.remove(item);
		notifyDataSetChanged();
	}

	public void clear() {
		datas.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (onGetViewListener != null) {
			return onGetViewListener.onGetView(position, convertView, parent);
		}
		// Without a listener, the recycled view is handed back unchanged.
		return convertView;
	}
}
