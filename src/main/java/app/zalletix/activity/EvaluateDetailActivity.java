/*
 * Lets a customer write a review of an ordered item, attach photos and publish it. Photos live in
 * the static lists of BitmapLoader (decoded bitmaps, file paths and recycled bitmaps), which this
 * screen shares with PicActivity, so it empties them on entry, on leaving and after submitting.
 * Picking photos goes through PicActivity with request code ADD_ICON; on return the grid adapter
 * decodes the paths on a worker thread and handler refreshes the grid on the main thread.
 * Publishing uploads each bitmap separately, and only when the success count reaches the number of
 * bitmaps are the returned URLs joined with commas and sent with the text through commitEvaluate;
 * without photos the review is sent at once with an empty image string.
 */
package app.zalletix.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.OrderEvaluateModel;
import com.android.zalletix.util.BitmapLoader;
import com.android.volley.VolleyError;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ApiCallback;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.ClickThrottle;
import com.sylarix.module.util.BitmapUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的评论下单界面
 */
public class EvaluateDetailActivity extends RealBaseActivity {
    /**
     * Order line being reviewed, read from the "orderEvaluate" extra; its content is overwritten
     * on publish and its item and order ids are sent with the review.
     */
    private OrderEvaluateModel orderEvaluateModel;
    private EditText inputTitleEt;
    private TextView rightBtnTv;
    private String title;
    /**
     * Set by the text watcher when the text is longer than 500 characters; while it is true,
     * publishing only shows a toast and sends nothing.
     */
    private boolean isWolder;
    /**
     * Request code handled in onActivityResult, where a successful result adds path to pathList.
     */
    private static final int TAKE_PICTURE = 0;
    private static final String TAG = "EvaluateDetailActivity";
    private String path = "";

    //单图片路径

    private List<Bitmap> bitmaps;
    /**
     * Maps each decoded file path to its bitmap so that a deleted bitmap can be traced back to the
     * path in pathList that produced it.
     */
    private LinkedHashMap<String, Bitmap> comparisonMap = new LinkedHashMap<>();//用于保存集合里有什么数据，用于删除
    private LayoutInflater inflater; // 视图容器
    private boolean isBack;

    private GridView noScrollgridview;
    private GridAdapter adapter;

    private LoadingDialog loadingDialog;

    /**
     * Set in beforeTextChanged and read in afterTextChanged for the length check.
     */
    private CharSequence temp = "";//输入框变化前的内容
    private int itemCounter = 0;

    private ProgressDialog progressDialog;

    /**
     * Image URLs returned by the uploads, in the order the responses arrive; cleared on each
     * publish.
     */
    private ArrayList<String> urlList;
    private String picUrl = "";
    /**
     * Reset to 0 on each publish click and compared with the size of bitmapList to decide when
     * every upload has succeeded.
     */
    private int uploadImageCount = 0;//图片上传成功数量，用于和上传总数比对
    private String urlPath;

    /**
     * Lets the publish button ignore clicks that isFastClick reports as coming too quickly.
     */
    private ClickThrottle fastClickAvoider = new ClickThrottle();

    /**
     * 0 means no points for photo reviews; any other value makes the hint show picCommentPointNum.
     */
    private int isOpenPicComment;//晒图积分是否开启
    private int picCommentPointNum;//若开启，后台设定的积分值

    private ImageView showiconIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_new_evaluate, R.layout.title_default);

    }

    @Override
    public void initView() {
        super.initView();
        loadingDialog = new LoadingDialog(this);
        urlList = new ArrayList<>();
        inflater = LayoutInflater.from(getApplicationContext());
        ImageButton backBtn = (ImageButton) findViewById(R.id.ibt_back);
        backBtn.setOnClickListener(actionClickListener);

        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        TextView pointTv = (TextView) findViewById(R.id.tv_point);
        titleTv.setText("商品评价");

        rightBtnTv = (TextView) findViewById(R.id.tv_rightBtn);
        rightBtnTv.setVisibility(View.VISIBLE);
        rightBtnTv.setText("发表");

        inputTitleEt = (EditText) findViewById(R.id.et_inputTitle);
        showiconIv = (ImageView) findViewById(R.id.iv_showicon);
        noScrollgridview = (GridView) findViewById(R.id.gv_data);

        orderEvaluateModel = (OrderEvaluateModel) getIntent().getSerializableExtra("orderEvaluate");

        if (orderEvaluateModel != null) {
            isOpenPicComment = getIntent().getIntExtra("isOpenPicComment", 0);
            picCommentPointNum = getIntent().getIntExtra("picCommentPointNum", 0);
            if (isOpenPicComment == 0) {
                StringUtils2.setText(pointTv, "给大家秀秀您买了什么宝贝吧~");
            } else {
                SpannableStringBuilder style = new SpannableStringBuilder("给大家秀秀您买了什么宝贝，再领" + picCommentPointNum + "积分");
                // Colours only the number: the fixed prefix before it is 15 characters, so with 20
                // points the span covers indices 15 to 17.
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), 15, 15 + (picCommentPointNum + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                pointTv.setText(style);
            }

        }
        //进入页面时清空上次残留的图片
        bitmaps = BitmapLoader.bitmapList;
        // bitmaps refers to the shared list itself, so clearing it here empties bitmaps too.
        if (BitmapLoader.bitmapList.size() != 0) {
            clearImage();
        }

        inputTitleEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 503 characters gives a toast saying 3 over the limit and keeps
                // publishing blocked until the text is back to 500 or less.
                if (temp.length() > 500) {
                    ToastUtil.showToast(getApplicationContext(), "最多只能输入" + 500 + "个汉字," + "已超出" + (temp.length() - 500) + "字");
                    isWolder = true;
                } else {
                    isWolder = false;
                }
            }

        });
    }

    @Override
    public void initData() {
        super.initData();
        new Handler().postDelayed(new Runnable() {//一秒后停止加载提示
            @Override
            public void run() {
                stopLoading();
            }
        }, 1000);
        // Listeners and the adapter are set up right away, not after the one second delay.
        setListener();
    }


    public void setListener() {
        Logger2.debug(TAG, "--------开始=" + BitmapLoader.bitmapList.size());
        showiconIv.setOnClickListener(actionClickListener);
        adapter = new GridAdapter(this);
        // update() starts the background load of whatever the shared lists already hold; the grid
        // redraws when its message reaches handler.
        adapter.update();//这句很重要，需要初始化。
        noScrollgridview.setAdapter(adapter);
        noScrollgridview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View arg1, int position,
                                            long id) {
                        // Only the last cell, the add tile, reacts to taps; bitmapList is emptied
                        // before PicActivity opens, and the grid is rebuilt from pathList and
                        // recycledBitmaps when it returns.
                        if (position == BitmapLoader.bitmapList.size()) {
                            //进入相机系统相册-传入了字符串  photo  editing
                            BitmapLoader.bitmapList.clear();
                            Intent intent = new Intent(EvaluateDetailActivity.this, PicActivity.class);
                            intent.putExtra("photo", "editing");
                            startActivityForResult(intent, ADD_ICON, false);
                        }
                    }
                });
        /**
         * 发表按钮
         */
        rightBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!fastClickAvoider.isFastClick()) {
                    loadingDialog.show();
                    // Resetting the counter and URL list lets a retried publish count its uploads
                    // from zero.
                    uploadImageCount = 0;
                    urlList.clear();
                    MobclickAgent.onEvent(EvaluateDetailActivity.this, "EvaluateAddViewEvent");
                    title = inputTitleEt.getText().toString().trim();
                    int counter = title.length();

                    // Empty input is replaced by a default positive review text before anything is
                    // sent.
                    if (StringUtils2.isEmpty(title)) {
                        orderEvaluateModel.setEvaluationContent("宝贝不错呦！");
                    } else {
                        orderEvaluateModel.setEvaluationContent(title);
                    }

                    if (!isWolder) {//判断输入字数在500之内
                        // All uploads are started in this loop; the submission happens later, in
                        // the callback of the last successful upload.
                        if (BitmapLoader.bitmapList.size() > 0) {
                            for (int i = 0; i < BitmapLoader.bitmapList.size(); i++) {
                                uploadImage(BitmapLoader.bitmapList.get(i));
                            }
                        } else {
                            commitEvaluate(orderEvaluateModel.getEvaluationContent(), orderEvaluateModel.getLocalItemId(), orderEvaluateModel.getItemOrderId(), "");
                        }
                    } else {
                        loadingDialog.dismiss();
                        // The overflow shown here is computed from the trimmed text, e.g. 510
                        // characters reports 10.
                        ToastUtil.showToast(EvaluateDetailActivity.this, "最多只能输入" + 500 + "个汉字," + "已超出" + (counter - 500) + "字");
                    }

                }
            }
        });
    }

    /**
     * 评论晒图
     *
     * @param imgBitmap
     */
    private void uploadImage(Bitmap imgBitmap) {
        CustomerSession.loadCustomer(this);
        // The upload key joins the customer's mobile number, the current time in milliseconds and
        // a fixed file name suffix, so two uploads in the same millisecond would share a key.
        String key = CustomerSession.customer.getMobile() + "_" + new Date().getTime() + "_self_photo.jpg";
        EasySupportClient.getInstance().postEasyPostImageTwoUrl(BitmapUtil.bitmapToBase64(imgBitmap, 75), key, new ApiCallback(this) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Logger2.info("api4", "kkk" + jsonObject.toString());
                ApiResponse baseAnalysis = new ApiResponse(jsonObject);
                if (baseAnalysis.isSuccess()) {
                    try {
                        // The URL is taken from the "all" field with every backslash removed.
                        urlList.add(baseAnalysis.getString("all").replace("\\", ""));
                        uploadImageCount++;

                        // Example: with three bitmaps, the third success joins the URLs as a,b,c
                        // and submits; a failed upload never raises the count, so that publish is
                        // never submitted and the dialog is dismissed instead.
                        if (uploadImageCount == BitmapLoader.bitmapList.size()) {
                            StringBuffer sb = new StringBuffer();
                            for (int i = 0; i < urlList.size(); i++) {
                                sb.append(urlList.get(i));
                                if (i != urlList.size() - 1) {
                                    sb.append(",");
                                }
                            }
                            String images = sb.toString();
                            commitEvaluate(orderEvaluateModel.getEvaluationContent(), orderEvaluateModel.getLocalItemId(), orderEvaluateModel.getItemOrderId(), images);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.showToast(EvaluateDetailActivity.this, "上传图片失败，请重试");
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                loadingDialog.dismiss();
                ToastUtil.showToast(EvaluateDetailActivity.this, "上传图片失败，请重试");
            }
        });
    }

    private void commitEvaluate(String content, String localItemId, String itemOrderId, String images) {
        // The customer id is sent as a string together with the item id, order id, text and
        // comma-joined image URLs.
        int customerID = CustomerSession.customer.getCustomerId();
        //评论提交。
        EasySupportClient.getInstance().submitItemEvaluation(customerID + "", localItemId, itemOrderId, content, images, callback);
        // The result arrives later in callback; images are cleared and the screen closes right
        // after sending, without waiting for it.
        callback.setSafeBtn(rightBtnTv);
        clearImage();
        finishAnimation();
    }

    /**
     * Empties all three shared BitmapLoader lists and the path map, so the next visit to this
     * screen starts with no photos.
     */
    private void clearImage() {
        if (BitmapLoader.bitmapList.size() > 0)
            BitmapLoader.bitmapList.clear();
        if (BitmapLoader.pathList.size() > 0)
            BitmapLoader.pathList.clear();
        if (BitmapLoader.recycledBitmaps.size() > 0)
            BitmapLoader.recycledBitmaps.clear();
        if (comparisonMap.size() > 0)
            comparisonMap.clear();
    }

    /**
     * 去除重复数据
     *
     * @param arlList
     * @return
     */
    public List removeDuplicateWithOrder(List arlList) {
        // Keeps the first occurrence of each element in its original order, because HashSet.add
        // returns false for one already seen; the given list is rewritten in place and returned,
        // e.g. [a, b, a, c] becomes [a, b, c].
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = arlList.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        arlList.clear();
        arlList.addAll(newList);
        System.out.println(" remove duplicate " + arlList);
        return arlList;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen and drops the picked photos; the method returns false for
        // every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isBack = true;
            finishAnimation();
            clearImage();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.debug(TAG, "--------requestCode=" + requestCode + ";resultCode=" + resultCode);
        switch (requestCode) {
            case TAKE_PICTURE:
                // Adds path only for a successful result while fewer than six paths are stored.
                if (BitmapLoader.pathList.size() < 6 && resultCode == RESULT_OK) {
                    BitmapLoader.pathList.add(path);
                }
                break;
            case ADD_ICON:
                // Dismisses the dialog opened by the iv_showicon click; the grid's add tile opens
                // PicActivity without creating one.
                if (progressDialog != null)
                    progressDialog.dismiss(); //注销加载中的提示
                if (adapter != null) adapter.update();
                // When loading finishes, handler applies the same visibility switch again.
                if (BitmapLoader.bitmapList.size() > 0) {
                    showiconIv.setVisibility(View.GONE);
                    noScrollgridview.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private class GridAdapter extends BaseAdapter {
        private int selectedPosition = -1;
        private boolean shape;

        public GridAdapter(Context context) {
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        private void update() {
            loading();
        }

        @Override
        public int getCount() {
            // One extra cell for the add tile, e.g. two bitmaps give three cells.
            return (BitmapLoader.bitmapList.size() + 1);
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
            }

            ImageView image = (ImageView) ViewHolderUtil.get(convertView, R.id.item_grida_image);
            ImageView deleteIv = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_deleter);
            // The position stored in the tag tells the delete handler which bitmap to remove; the
            // add tile gets one too but its delete icon is invisible.
            deleteIv.setTag(position);
            deleteIv.setOnClickListener(actionClickListener);
            // 最后一个item，添加图片按钮
            if (position == BitmapLoader.bitmapList.size()) {
                deleteIv.setVisibility(View.INVISIBLE);
                image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_addicon));
                // With six bitmaps the add tile sits at position 6 and is hidden, so no further
                // photos can be added from the grid.
                if (position < 6) {
                    image.setVisibility(View.VISIBLE);
                } else {
                    image.setVisibility(View.GONE);
                }
            } else {
                deleteIv.setVisibility(View.VISIBLE);
                image.setVisibility(View.VISIBLE);
                image.setImageBitmap(BitmapLoader.bitmapList.get(position));
            }
            return convertView;
        }

        /**
         * Decodes each path in pathList with decodeSampledBitmap on a new thread and appends
         * bitmaps not already listed, then appends recycled bitmaps missing from the list; message
         * 1 then has handler refresh the grid on the main thread.
         */
        public void loading() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (BitmapLoader.pathList.size() > 0) {
                        // The try wraps the whole loop, so an IOException stops decoding the
                        // remaining paths, but recycled bitmaps are still merged and the message
                        // is still sent.
                        try {
                            for (int i = 0; i < BitmapLoader.pathList.size(); i++) {
                                String path = BitmapLoader.pathList.get(i);
                                Bitmap bm = BitmapLoader.decodeSampledBitmap(path);
                                if (!BitmapLoader.bitmapList.contains(bm)) {
                                    BitmapLoader.bitmapList.add(bm);
                                    // comparisonMap records which path produced the bitmap, for
                                    // use when it is deleted.
                                    comparisonMap.put(path, bm);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Each recycled bitmap is appended only when it is missing from bitmapList.
                    for (int i = 0; i < BitmapLoader.recycledBitmaps.size(); i++) {
                        if (!BitmapLoader.bitmapList.contains(BitmapLoader.recycledBitmaps.get(i))) {
                            BitmapLoader.bitmapList.add(BitmapLoader.recycledBitmaps.get(i));
                        }
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * Request code for PicActivity; its result makes the adapter reload the grid.
     */
    public static final int ADD_ICON = 3;
    public static final int SUCSSER = 8;
    /**
     * Created while the activity is built, so it runs on that thread's looper; message 1 from
     * loading shows the grid when there are bitmaps and redraws it, but never hides it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Logger2.debug(TAG, "--------Bimp.drr.size()=" + BitmapLoader.pathList.size());
                    if (BitmapLoader.bitmapList.size() > 0) {
                        showiconIv.setVisibility(View.GONE);
                        noScrollgridview.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Receives the submission result; both success and a server error broadcast
     * action_refresh_evaluate_list with the response code, so listeners refresh either way.
     */
    private ResponseCallback callback = new ResponseCallback(this) {
        @Override
        public void onResult(ApiResponse baseAnalysis) throws Exception {

            loadingDialog.dismiss();
            if (baseAnalysis.isSuccess()) {
                Intent intent = new Intent();// 创建Intent对象
                intent.putExtra("Code", baseAnalysis.getCode());
                intent.setAction("action_refresh_evaluate_list");// 定义Intent动作
                EvaluateDetailActivity.this.sendBroadcast(intent);
                ToastUtil.showToast(EvaluateDetailActivity.this, "评论成功！");
            }
        }

        @Override
        public void onError(ApiResponse baseAnalysis) {
            // Server errors show the server's message as a toast before broadcasting.
            super.onError(baseAnalysis);
            loadingDialog.dismiss();
            Logger2.error(TAG, "=========baseAnalysis.msg()" + baseAnalysis.getMessage());
            ToastUtil.showToast(EvaluateDetailActivity.this, baseAnalysis.getMessage());
            Intent intent = new Intent();// 创建Intent对象
            intent.putExtra("Code", baseAnalysis.getCode());
            intent.setAction("action_refresh_evaluate_list");// 定义Intent动作
            EvaluateDetailActivity.this.sendBroadcast(intent);
        }

        @Override
        public void onError(int rawResponseCode) {

        }
    };

    View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_showicon://添加图片按钮
                    // The dialog stays up until onActivityResult receives ADD_ICON; unlike the
                    // grid's add tile, this path does not clear bitmapList first.
                    progressDialog = ProgressDialog.show(EvaluateDetailActivity.this, null, "正在加载图片...");
                    //进入相机系统相册-传入了字符串  photo  editing
                    Intent intent = new Intent(EvaluateDetailActivity.this, PicActivity.class);
                    intent.putExtra("photo", "editing");
                    startActivityForResult(intent, ADD_ICON, false);
                    break;
                case R.id.ibt_back://返回按钮
                    clearImage();
                    finishAnimation();
                    break;
                case R.id.iv_deleter:
                    // The tag is the grid position set in getView.
                    int selectedPosition = (int) v.getTag();//根据tag确定了删除图片
                    if (BitmapLoader.bitmapList.size() > 0) {
                        //从集合中取出对应删除的位置
                        Bitmap deletePhoto = BitmapLoader.bitmapList.get(selectedPosition);
                        //判断这个图片是属于哪个集合中删除
                        BitmapLoader.bitmapList.remove(selectedPosition);
                        int size = comparisonMap.size();
                        // Every path mapped to the deleted bitmap leaves pathList, and the bitmap
                        // leaves recycledBitmaps, so the next run of loading does not bring it
                        // back.
                        for (String path : comparisonMap.keySet()) {
                            if (comparisonMap.get(path).equals(deletePhoto)) {//找出对应图片
                                if (BitmapLoader.pathList.contains(path)) {
                                    BitmapLoader.pathList.remove(path);
                                }
                            }
                        }
                        if (BitmapLoader.recycledBitmaps.contains(deletePhoto)) {
                            BitmapLoader.recycledBitmaps.remove(deletePhoto);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // After the last photo is deleted, the large add icon replaces the empty grid.
                    if (BitmapLoader.bitmapList.size() == 0) {
                        showiconIv.setVisibility(View.VISIBLE);//显示默认图片
                        noScrollgridview.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
}
