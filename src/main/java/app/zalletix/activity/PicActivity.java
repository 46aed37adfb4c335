/*
 * Lets the user pick local images. Folders are listed first; opening one shows its images in a
 * grid, where taps check or uncheck them. The shared BitmapLoader.pathList holds the pictures
 * chosen earlier, and this screen's picks are added to it only when "完成" is pressed; a back press
 * throws them away. Together the two lists may hold at most MAX_PICTURES paths, and paths already
 * in pathList cannot be toggled.
 */
package app.zalletix.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.adapter.ImageBucketAdapter;
import com.android.zalletix.model.ImageBucket;
import com.android.zalletix.model.ImageItem;
import com.android.zalletix.util.BitmapCache;
import com.android.zalletix.util.BitmapLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewHolderUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地相册选图：先列出图片文件夹，点开后在网格里勾选。
 * “完成”时把所选路径追加到 BitmapLoader.pathList（连同已有的最多 6 张），RESULT_OK 返回；
 * 调用方再按 pathList 重建图片，结果本身不带数据。
 */
public class PicActivity extends RealBaseActivity implements View.OnClickListener {

    /** Pictures an evaluation can hold, those already in BitmapLoader.pathList included. */
    private static final int MAX_PICTURES = 6;

    /**
     * Shows "相册" on the folder list and the folder name in the grid.
     */
    private TextView titleTv;
    /**
     * Shows the combined count against the limit, kept up to date by updateDoneText.
     */
    private TextView doneTv;
    private ListView bucketListView;
    private GridView imageGridView;
    /**
     * One adapter is reused for every folder, and showBucket swaps its models.
     */
    private ImageGridAdapter imageAdapter;
    /** Picked on this screen, in tap order, across folders. */
    private List<String> selectedPaths = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_pic, R.layout.title_default);
    }

    @Override
    public void initView() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("相册");
        doneTv = (TextView) findViewById(R.id.tv_rightBtn);
        doneTv.setVisibility(View.VISIBLE);
        doneTv.setOnClickListener(this);
        updateDoneText();

        bucketListView = (ListView) findViewById(R.id.pic_bucket_lv);
        bucketListView.setEmptyView(findViewById(R.id.pic_empty_tv));
        bucketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showBucket((ImageBucket) parent.getItemAtPosition(position));
            }
        });

        imageGridView = (GridView) findViewById(R.id.pic_image_gv);
        imageAdapter = new ImageGridAdapter(this);
        imageGridView.setAdapter(imageAdapter);
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(imageAdapter.getItem(position).getImagePath());
            }
        });
    }

    @Override
    public void initData() {
        // The folders come from the local media store, so no loading dialog is shown.
        bucketListView.setAdapter(new ImageBucketAdapter(this, loadBuckets()));
    }

    /**
     * 按文件夹分组的本机图片，新的在前；文件夹按其最新一张图片的先后排列
     */
    private List<ImageBucket> loadBuckets() {
        // Insertion order is kept. Because rows arrive newest first, each folder sits where its
        // newest image was first met.
        Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // A null cursor leaves the map empty, so the list shows its empty view.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column indices follow the projection order: path, bucket id, display name.
                    String path = cursor.getString(0);
                    // Rows without a file path are skipped, so they are not counted in any folder.
                    if (path == null) {
                        continue;
                    }
                    String bucketId = cursor.getString(1);
                    ImageBucket bucket = buckets.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.bucketName = cursor.getString(2);
                        bucket.imageList = new ArrayList<ImageItem>();
                        buckets.put(bucketId, bucket);
                    }
                    ImageItem item = new ImageItem();
                    item.setImagePath(path);
                    bucket.imageList.add(item);
                    // The count grows alongside imageList, so it equals that list's size.
                    bucket.count++;
                }
            } finally {
                // The cursor is closed even if reading a row throws.
                cursor.close();
            }
        }
        return new ArrayList<ImageBucket>(buckets.values());
    }

    private void showBucket(ImageBucket bucket) {
        titleTv.setText(bucket.bucketName);
        imageAdapter.setModels(bucket.imageList);
        bucketListView.setVisibility(View.GONE);
        imageGridView.setVisibility(View.VISIBLE);
    }

    /**
     * 勾选或取消一张图片；已在 pathList 里的图片不能再选
     */
    private void toggle(String path) {
        // Pictures chosen earlier can be neither unchecked nor added again here.
        if (BitmapLoader.pathList.contains(path)) {
            return;
        }
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (BitmapLoader.pathList.size() + selectedPaths.size() >= MAX_PICTURES) {
            ToastUtil.showToast(this, "最多只能选择" + MAX_PICTURES + "张图片");
            return;
        } else {
            selectedPaths.add(path);
        }
        // Redraws the grid so the check marks match the new selection.
        imageAdapter.notifyDataSetChanged();
        updateDoneText();
    }

    private void updateDoneText() {
        // For example, 4 earlier plus 1 new shows "完成(5/6)".
        doneTv.setText("完成(" + (BitmapLoader.pathList.size() + selectedPaths.size()) + "/" + MAX_PICTURES + ")");
    }

    private void done() {
        // toggle never picks a path that is already in pathList, so this append adds no duplicates
        // from this screen.
        BitmapLoader.pathList.addAll(selectedPaths);
        // The result carries no data; callers read pathList.
        setResult(RESULT_OK);
        finishAnimation();
    }

    /**
     * 网格中返回文件夹列表（保留已选），文件夹列表中关闭页面
     */
    private void goBack() {
        // Going back from the grid keeps selectedPaths, so picks from several folders add up.
        if (imageGridView.getVisibility() == View.VISIBLE) {
            imageGridView.setVisibility(View.GONE);
            bucketListView.setVisibility(View.VISIBLE);
            titleTv.setText("相册");
        } else {
            finishAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                goBack();
                break;
            case R.id.tv_rightBtn:
                done();
                break;
            default:
                break;
        }
    }

    /**
     * 一个文件夹的图片，右上角显示是否已选
     */
    private class ImageGridAdapter extends U1CityAdapter<ImageItem> {

        /**
         * Loads the grid's bitmaps and hands them back through the callback below.
         */
        private BitmapCache cache = new BitmapCache();

        private BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
            @Override
            public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
                // A recycled cell may already show another picture; the tag holds the path it
                // wants now.
                if (imageView != null && bitmap != null && params[0] != null && params[0].equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        };

        ImageGridAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pic_grid, parent, false);
            }
            ImageItem item = getItem(position);
            String path = item.getImagePath();
            ImageView image = ViewHolderUtil.get(convertView, R.id.item_pic_grid_iv);
            // The tag is set before the load starts, so the callback can tell whether this cell
            // still wants this path.
            image.setTag(path);
            cache.displayBmp(image, item.getThumbnailPath(), path, callback);
            // An image counts as checked whether it was picked here or already held in pathList.
            boolean checked = selectedPaths.contains(path) || BitmapLoader.pathList.contains(path);
            ((ImageView) ViewHolderUtil.get(convertView, R.id.item_pic_grid_check_iv))
                    .setImageResource(checked ? R.drawable.way_ic_selected : R.drawable.way_ic_unchecked);
            return convertView;
        }
    }
}
