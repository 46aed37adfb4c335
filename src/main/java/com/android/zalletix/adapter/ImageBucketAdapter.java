/*
 * Lists image folders, with each row showing the folder name, its image count and a picture from
 * the folder's first image. Pictures load through a per-adapter BitmapCache that calls back with
 * the bitmap. Before loading, getView stores the source path as the ImageView's tag. The callback
 * sets the bitmap only when its first parameter matches that tag, so a recycled row now showing
 * another folder ignores a late result.
 */
package com.android.zalletix.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.ImageBucket;
import com.android.zalletix.util.BitmapCache;
import com.sylarix.module.util.ViewHolderUtil;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {
    final String TAG = getClass().getSimpleName();

    Activity act;
    List<ImageBucket> dataList;
    BitmapCache cache;

    public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
        this.act = act;
        dataList = list;
        // One cache per adapter, shared by all rows.
        cache = new BitmapCache();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (dataList != null) {
            count = dataList.size();
        }
        return count;
    }

    @Override
    public ImageBucket getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(act, R.layout.list_dir_item, null);
        }
        ImageView image = ViewHolderUtil.get(convertView, R.id.id_dir_item_image);
        TextView name = ViewHolderUtil.get(convertView, R.id.id_dir_item_name);
        TextView count = ViewHolderUtil.get(convertView, R.id.id_dir_item_count);

        final ImageBucket item = getItem(position);
        // Concatenating with "" yields a String, so setText never takes the number as a resource
        // id.
        count.setText("" + item.count);
        name.setText(item.bucketName);
        if (item.imageList != null && item.imageList.size() > 0) {
            String thumbPath = item.imageList.get(0).getThumbnailPath();
            String sourcePath = item.imageList.get(0).getImagePath();
            if (sourcePath != null) {
                // The tag must be set before displayBmp so the callback can compare against the
                // current path.
                image.setTag(sourcePath);
                cache.displayBmp(image, thumbPath, sourcePath, callback);
            }
        } else {
            // Empty folders clear the image so a recycled row does not keep another folder's
            // picture.
            image.setImageBitmap(null);
        }
        return convertView;
    }

    /**
     * On a mismatch or a null bitmap the result is only logged, and the view is left as it is.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(final ImageView imageView, final Bitmap bitmap, final Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals((String) imageView.getTag()))
                    imageView.setImageBitmap(bitmap);
                else
                    Log.e(TAG, "callback, bmp not match");
            } else {
                Log.e(TAG, "callback, bmp null");
            }
        }
    };

}
