/*
 * Shows a full-screen gallery over a given anchor window. setDatas must be called first to store
 * the context, the image list and the start index that setShowDown reads. setShowDown builds a
 * PopupWindow around a ViewPager of zoomable PhotoViews loaded through ImageLoader, and keeps an
 * "n/total" counter in step with the pages. The exit button and a single tap on a photo dismiss
 * the popup. The settings icon opens a bottom dialog; its save action runs SavePhotoTask to
 * download the current page's URL into the system gallery and toast the result.
 */
package com.sylarix.module.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.AppResourceIds;
import com.sylarix.module.model.BaseModel;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图浏览：全屏左右翻看一组图片（可缩放），并可把图片保存到手机相册
 */
public class MagnifyImageSaveTool {

	private Context context;
	private List<BaseModel> datas;
	private int position;
	/**
	 * Kept in a field so the exit button and each page's tap listener can dismiss it; every
	 * setShowDown call replaces it.
	 */
	private PopupWindow popupWindow;

	/**
	 * 设置要浏览的图片（BaseModel.getPicUrl()）和起始位置
	 */
	public void setDatas(Context context, List<BaseModel> datas, int position) {
		this.context = context;
		this.datas = datas;
		this.position = position;
	}

	/**
	 * 在 anchor 所在窗口上全屏显示大图，从 setDatas 给的位置开始
	 */
	public void setShowDown(View anchor) {
		// Null or empty data shows nothing; this also keeps datas.size() - 1 below from going
		// negative.
		if (datas == null || datas.isEmpty()) {
			return;
		}
		View view = LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes.activity_photon, null);
		final TextView numTv = (TextView) view.findViewById(AppResourceIds.IdRes.tv_num);
		final ViewPager viewPager = (ViewPager) view.findViewById(AppResourceIds.IdRes.viewpager);
		viewPager.setAdapter(new PhotoPagerAdapter());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The pager index starts at 0, so page 0 of 5 reads "1/5".
				numTv.setText((position + 1) + "/" + datas.size());
			}
		});
		// Clamps the start index into range. Example: 5 images and position 7 give 4, shown as
		// "5/5"; a negative position gives 0.
		int start = Math.max(0, Math.min(position, datas.size() - 1));
		viewPager.setCurrentItem(start);
		// The counter is set directly because selecting the page that is already current, such as
		// index 0, fires no onPageSelected.
		numTv.setText((start + 1) + "/" + datas.size());

		// Passing true makes the popup focusable, so it takes input over the window beneath it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xFF000000));
		view.findViewById(AppResourceIds.IdRes.photo_bt_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		view.findViewById(AppResourceIds.IdRes.photos_settings_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is read from the page that is current at click time, not from the start
				// position.
				setSaveDialog(context, datas.get(viewPager.getCurrentItem()).getPicUrl());
			}
		});
		popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	/**
	 * 弹出“保存到相册 / 取消”框，保存时下载 url 的图片写入系统相册
	 */
	public void setSaveDialog(final Context context, final String url) {
		final Dialog dialog = new Dialog(context, AppResourceIds.StyleRes.Dialog);
		dialog.setContentView(AppResourceIds.LayoutRes.dialog_save_photos);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog is set to the full screen width and placed at the bottom.
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setCanceledOnTouchOutside(true);
		dialog.findViewById(AppResourceIds.IdRes.shopguide_save_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes first. An empty URL then does nothing, with no toast.
				dialog.dismiss();
				if (!StringUtils2.isEmpty(url)) {
					new SavePhotoTask(context).execute(url);
				}
			}
		});
		dialog.findViewById(AppResourceIds.IdRes.shopguide_cancel_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new PhotoView is built for each page the pager creates, and destroyItem removes it
			// again.
			PhotoView photoView = new PhotoView(container.getContext());
			// 单击图片关闭浏览
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					popupWindow.dismiss();
				}
			});
			ImageLoader.getInstance().displayImage(datas.get(position).getPicUrl(), photoView);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 后台下载图片并写入系统相册，完成后提示结果
	 */
	private static class SavePhotoTask extends AsyncTask<String, Void, Boolean> {

		private final Context context;

		SavePhotoTask(Context context) {
			this.context = context;
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			try {
				InputStream in = new URL(urls[0]).openStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				// Fails when the data cannot be decoded into a bitmap, or when MediaStore returns
				// null for the insert; the title and description are passed as empty strings.
				return bitmap != null
						&& MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "") != null;
			} catch (IOException e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean saved) {
			// onPostExecute runs on the main thread, and ToastUtil posts there anyway.
			ToastUtil.showToast(context, saved ? "已保存到手机相册" : "保存失败");
		}
	}
}
