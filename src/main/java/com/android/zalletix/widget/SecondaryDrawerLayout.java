/*
 * Builds a brand filter panel, adds it to the given RelativeLayout and keeps an "all brands" flag
 * in step with per-brand check marks. Brands come in through setBrands and are drawn by the inner
 * adapter, whose rows each get a PositionClickListener that calls toggleBrand. The all row and the
 * reset button both clear every brand and restore the all mark. The OK button is wired straight to
 * the caller's listener instead of to this class.
 */
package com.android.zalletix.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.GoodsAllBrandModel;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshScrollView;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.ExactlyListView;

import java.util.List;

public class SecondaryDrawerLayout implements View.OnClickListener {

	private Context context;
	private RelativeLayout parentLayout;
	private final LayoutInflater inflater;
	/**
	 * Starts true; setAllUnselected clears it when a brand is toggled, and resetBrands sets it
	 * again.
	 */
	private boolean allSelected = true;
	private ImageView allCheckIcon;
	private ExactlyListView brandListView;
	private SpinnerAdapter brandAdapter;

	private View.OnClickListener sureClickListener;

	/**
	 * Holds the row index captured when the row was bound; getView makes a fresh one on every
	 * bind, so a recycled row reports its current position.
	 */
	class PositionClickListener implements View.OnClickListener {
		private int position;

		PositionClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			toggleBrand(position);
		}
	}

	public SecondaryDrawerLayout(Context context, RelativeLayout parentLayout, View.OnClickListener sureClickListener)
	{
		this.context = context;
		this.parentLayout = parentLayout;
		this.inflater = LayoutInflater.from(context);
		this.sureClickListener = sureClickListener;
		initView();
	}

	/**
	 * Does nothing when the list has no adapter; otherwise empties the adapter before handing it
	 * the new models.
	 */
	public void setBrands(List<GoodsAllBrandModel> datalist)
	{
		SpinnerAdapter adapter = ((SpinnerAdapter)this.brandListView.getAdapter());
		if (adapter != null) {
			adapter.clear();
			((SpinnerAdapter)adapter).setModels(datalist);
		}
	}

	/**
	 * Runs from the constructor, so inflater and sureClickListener must already be assigned; the
	 * scroll view's pull-to-refresh mode is set to DISABLED.
	 */
	private void initView() {
		View parent = this.inflater.inflate(R.layout.goods_menu_drawerlayout, null);

		parent.findViewById(R.id.activity_goods_secondary_right_all_rl).setOnClickListener(this);
		((PullToRefreshScrollView)parent.findViewById(R.id.activity_goods_secondary_PullToRefreshScrollView_ps)).setMode(PullToRefreshBase.Mode.DISABLED);
		((Button)parent.findViewById(R.id.goods_popuwindow_reset_bt)).setOnClickListener(this);
		((Button)parent.findViewById(R.id.goods_popuwindow_ok_bt)).setOnClickListener(this.sureClickListener);

		this.allCheckIcon = ((ImageView)parent.findViewById(R.id.goods_popuwindow_all_iv));
		this.brandListView = ((ExactlyListView)parent.findViewById(R.id.activity_goods_secondary_right_lv));

		this.brandListView.setVisibility(View.VISIBLE);

		if (this.brandAdapter == null) {
			this.brandAdapter = new SpinnerAdapter();
		}

		this.brandListView.setAdapter(this.brandAdapter);

		this.parentLayout.addView(parent);
	}

	/**
	 * Flips the tapped brand, then scans every row: all stays true only if no brand is checked
	 * after the flip. Any toggle clears the all flag, and when the last checked brand was just
	 * unchecked, resetBrands(false) restores the flag and its mark without touching the models.
	 * Example: brands A and B with only A checked; tapping A unchecks it, the scan finds none
	 * checked, and the all mark comes back.
	 */
	public void toggleBrand(int position)
	{
		((GoodsAllBrandModel)this.brandAdapter.getItem(position)).toggle();

		// stays true only when no brand is checked
		boolean all = true;
		int cnt = this.brandAdapter.getCount();
		for (int i = 0; i < cnt; i++)
			all = ((GoodsAllBrandModel)this.brandAdapter.getItem(i)).isChecked() ? false : all;

		if (isAllSelected()) {
			setAllUnselected(false);
		}

		if(all)
			resetBrands(false);

		this.brandAdapter.notifyDataSetChanged();
	}

	public boolean isAllSelected() {
		return this.allSelected;
	}

	/**
	 * Clears the all flag and blanks the all icon by drawing the white colour resource in place of
	 * the check mark.
	 */
	public void setAllUnselected(boolean selected)
	{
		this.allSelected = selected;
		this.allSelected = false;
		this.allCheckIcon.setImageResource(R.color.white);
	}

	/**
	 * Always sets the all flag and shows its check mark; brand models are unchecked only when
	 * reset is true, and the list is redrawn either way.
	 */
	public void resetBrands(boolean reset)
	{
		this.allSelected = true;
		this.allCheckIcon.setImageResource(R.drawable.goods_ic_gou);

		if (reset)
		{
			int cnt = this.brandAdapter.getCount();
			for (int i = 0; i < cnt; i++) {
				((GoodsAllBrandModel)this.brandAdapter.getItem(i)).setChecked(false);
			}
		}
		this.brandAdapter.notifyDataSetChanged();
	}

	public SpinnerAdapter getBrandAdapter()
	{
		return this.brandAdapter;
	}

	/**
	 * The OK button never reaches here because initView gave it sureClickListener instead of this.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.activity_goods_secondary_right_all_rl:
				resetBrands(true);
				break;
			case R.id.goods_popuwindow_reset_bt:
				resetBrands(true);
				break;
		}
	}

	public class SpinnerAdapter extends U1CityAdapter
	{
		public SpinnerAdapter() {
			super(SecondaryDrawerLayout.this.context);
		}

		/**
		 * Reuses convertView when given; the icon and title colour are set on both branches so a
		 * recycled row never keeps the previous brand's look.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GoodsAllBrandModel model = (GoodsAllBrandModel)getItem(position);
			View parent0;
			if (convertView == null)
				parent0 = SecondaryDrawerLayout.this.inflater.inflate(R.layout.item_child, null);
			else {
				parent0 = convertView;
			}
			TextView title = (TextView)ViewHolderUtil.get(parent0, R.id.item_child_title_tv);
			ImageView checkIcon = (ImageView)ViewHolderUtil.get(parent0, R.id.item_child_gou_iv);
			View layout = ViewHolderUtil.get(parent0, R.id.item_child_layout_rl);

			title.setText(model.getBrandName());

			if (model.isChecked()) {
				checkIcon.setImageResource(R.drawable.goods_ic_gou);
				title.setTextColor(SecondaryDrawerLayout.this.context.getResources().getColor(R.color.main_color));
			} else {
				checkIcon.setImageResource(R.color.white);
				title.setTextColor(SecondaryDrawerLayout.this.context.getResources().getColor(R.color.normal_text_color));
			}
			layout.setOnClickListener(new SecondaryDrawerLayout.PositionClickListener(position));
			return parent0;
		}
	}
}
