/*
 * Shows at most three images from an array of URL strings in a grid. Each image's own string is
 * stored as its tag, and a single shared listener reads that tag. When the tag is non-empty, the
 * listener shows it through a ReimbursedDialog with setQRString. The dialog is created on the
 * first tap and reused after that.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.zalletix.a15585.R;

import com.android.zalletix.widget.ReimbursedDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

public class IconGridAdapter extends BaseAdapter {
	private static final String TAG = "IconGridAdapter";
	private String[] picInfoList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * One listener serves every cell; the context is cast to BaseActivity, so the adapter must be
	 * built with such an activity.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String tag = (String) view.getTag();
			if (!StringUtils2.isEmpty(tag)) {
				if (reimbursedDialog == null) {
					reimbursedDialog = new ReimbursedDialog(((BaseActivity) context));
				}
				reimbursedDialog.setQRString(tag).show();
			}
		}
	};
	private ReimbursedDialog reimbursedDialog;

	public IconGridAdapter(Context context, String[] picInfoList) {
		super();
		this.context = context;
		// The array must be non-null here because its length is logged.
		Logger2.error(TAG, "StickyGridAdapter:list.size" + picInfoList.length);
		inflater = LayoutInflater.from(context);
		this.picInfoList = picInfoList;
	}

	@Override
	public int getCount() {
		int size = 0;
		if (picInfoList != null) {
			size = picInfoList.length;
		}
		// Caps the grid at three cells, e.g. five URLs give 3 and two give 2.
		return size <= 3 ? size : 3;
	}

	@Override
	public String getItem(int position) {
		return picInfoList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		final String item = getItem(i);
		Logger2.error(TAG, "getView:"+item);
		if (view == null) {
			view = inflater
					.inflate(R.layout.item_icon_grid, viewGroup, false);
		}
		ImageView image = ViewHolderUtil.get(view, R.id.item_grida_image);
		// The tag carries this cell's string to the shared listener, and rebinding a recycled cell
		// overwrites it.
		image.setTag(item);
		image.setOnClickListener(listener);
		ImageLoader.getInstance().displayImage(item,image);
		return view;

	}

}
