/*
 * Shows one shop-guide post: it loads the post's detail from the server using the id in the
 * launching intent. It then fills a header with an image banner, author, linked products, likes
 * and a comment heading, fills the comment rows, and fills a footer of recommended posts. The
 * comment ListView wraps header and footer around commentModels, which the comment adapter reads
 * and each successful load clears and refills. A bottom input bar with an emoji panel sends either
 * a new comment or a reply. The reply target is kept in replyId, replyInputHeader, isToReply and
 * parentPosition, set by broadcasts and reset whenever the input is hidden.
 */
package app.zalletix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.adapter.BannerAdapter;
import com.android.zalletix.adapter.DynamicDetailCommentAdapter;
import com.android.zalletix.adapter.DynamicDetailPraiseAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.common.ShareHelper;
import com.android.zalletix.common.im.IMManager;
import com.android.zalletix.model.CommentModel;
import com.android.zalletix.model.PraiseModel;
import com.android.zalletix.model.ProductModel;
import com.android.zalletix.model.ReplyModel;
import com.android.zalletix.model.ShopGuideDynamicDetailModel;
import com.android.zalletix.model.ShopGuideDynamicModel;
import com.android.zalletix.model.U1CityShareModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.PageNavigator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.model.BaseModel;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.BannerViewPager;
import com.sylarix.module.widget.BaseDialog;
import com.sylarix.module.widget.ExactlyListView;
import com.sylarix.module.widget.RoundedImageView;
import com.sylarix.module.widget.emojimaster.EmojiconEditText;
import com.sylarix.module.widget.emojimaster.EmojiconGridFragment;
import com.sylarix.module.widget.emojimaster.EmojiconsFragment;
import com.sylarix.module.widget.emojimaster.emoji.Emojicon;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * Acts as its own listener: page changes drive the banner counter, clicks drive the title and
 * input buttons, touches on the page dismiss the input, and the emoji fragment calls back into the
 * two emoji methods.
 */
public class ShopGuideDynamicDetailActivity extends RealBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener, EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    /**
     * Inflated in initView and added to commentListView, so the post body scrolls together with
     * the comment rows.
     */
    private View headerView;
    /**
     * Footer of the comment list; it holds the recommended-posts section, which stays hidden
     * unless the server returns recommendations.
     */
    private View footerView;
    private ListView commentListView;
    /**
     * Linked product list inside the header; it is filled only when the detail response carries
     * products.
     */
    private ExactlyListView elvDynamicProList;
    private ExactlyListView egRecommDynamicList;
    private BannerViewPager bvpDynamicDetail;
    private TextView tvImagePageCount;
    private RoundedImageView rivGuiderImage;
    private TextView tvDynamicTitle;
    private TextView tvGuiderName;
    private TextView tvCrerateTime;

    /**
     * Shared by the product rows and the recommended rows; it shows the loading drawable until
     * each picture arrives.
     */
    private DisplayImageOptions options = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

    private Context context;

    private RelativeLayout productDetailLayout;
    private ImageView ivShare;

    /**
     * Stays null until the first successful load, and is replaced on every reload. The share click
     * and updatePraiseView read it, so they rely on a load having finished.
     */
    private ShopGuideDynamicDetailModel shopGuideDynamicDetail;
    private String dynamicId;
    /**
     * Built at field initialisation with this activity; onCreate sets up its Weibo part before the
     * base onCreate runs.
     */
    private ShareHelper shareUtil = new ShareHelper(this);

    //点赞
    private RelativeLayout clickLikeLayout;//点赞区域的布局
    private ImageView likeView;//是否有点赞
    private TextView likeNumView;//点赞的数量
    private boolean hasLike = false;//是否有喜欢（红心）
    /**
     * Reassigned by every showDeleteDialog call; the dialog's own click handler dismisses through
     * this field.
     */
    BaseDialog dialog = null;
    //多少人喜欢
    private RelativeLayout pariseTotalLayout;//存放多少人喜欢的布局
    private GridView pariseGridView;//显示多少人喜欢的Grid
    private TextView pariseTotalView;//显示"等XX人喜欢" 的TextView
    //全部评论
    private LinearLayout commentToplayout;//评论展示区域的root view
    private TextView commentAllView;//"全部评论"这几个字,点击“全部评论”进入更多评论界面
    private TextView totalCommentView;//总的评论数
    //评论
    private int isComment;//有从评论过来的标志
    private DynamicDetailCommentAdapter adapter;
    //评论输入框
    private LinearLayout commentEditLayout;
    private ImageView emojiView;
    private FrameLayout emojiLayout;
    private EmojiconEditText commentInputEdit;
    private TextView sendCommentView;
    private boolean hasShowEmoji = false;
    /**
     * Filled in onCreate from the default display height in pixels.
     */
    int screenHeight;
    /**
     * A quarter of screenHeight, e.g. a 1920 px tall display gives 480.
     */
    int keyHeight ;
    
    /**
     * Same list instance the comment adapter was built with, so the rows change only through
     * clear/addAll/remove on it followed by notifyDataSetChanged. parentPosition indexes into it.
     */
    private CopyOnWriteArrayList<CommentModel> commentModels = new CopyOnWriteArrayList<CommentModel>();

    /**
     * Copied from the detail response; per the receiver's comment 1 allows commenting and 0 does
     * not. It hides the input bar, gates replies to comments and is passed on to the all-comments
     * screen.
     */
    private int isEnabledComment;
    //要回复的评论或者回复的id
    private long replyId;
    //要回复的输入框提示文字
    private String replyInputHeader = null;
    //保存临时输入的内容，key为id
    private Map<Long, String> replyContentMap = new HashMap<>();
    //区分回复评论还是回复回复
    private boolean isToReply = false;
    /**
     * Index in commentModels of the comment whose reply list receives the next posted reply; set
     * by the two reply broadcasts.
     */
    private int parentPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The share helper gets the saved state before the base onCreate, which is handed the
        // content layout and the title layout.
        shareUtil.initWeibo(savedInstanceState, 2);
        super.onCreate(savedInstanceState, R.layout.activity_shop_guide_dynamic_datail, R.layout.title_default);

        context = this;
        // keyHeight is derived right after this, e.g. 1280 gives 320.
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 4;

    }
    /**
     * Registered in onResume and unregistered in onPause, so the list rows' delete and reply
     * requests are handled only while this screen is in front. Each action carries its model under
     * the extra "model".
     */
    private BroadcastReceiver receiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            // The comment case passes type 0, which showDeleteDialog compares to DELETE_COMMENT
            // and casts the target to CommentModel.
            if (intent.getAction().equals("DETELE_DYNAMIC_COMMENT")) {
                CommentModel model = (CommentModel) intent.getSerializableExtra("model");
                showDeleteDialog(model, 0);
            }else if (intent.getAction().equals("DETELE_DYNAMIC_REPLY")) {
                ReplyModel model = (ReplyModel) intent.getSerializableExtra(("model"));
                // Any other type makes the dialog treat its target as a ReplyModel and call
                // deleteReply.
                showDeleteDialog(model, 1);
            }else if (intent.getAction().equals("REPLY_DYNAMIC_COMMENT")) {
                CommentModel model = (CommentModel) intent.getSerializableExtra("model");
                if (isEnabledComment == 1) {//1可评论，0不可评论
                    // Tapping one's own comment (type 0) does not start a reply; it only resets
                    // the input through hideSoftInputFromWindow.
                    if (model.getCommentType() == 0) {//0自己的评论，直接初始化输入框
                        hideSoftInputFromWindow();
                    }else {//非自己的评论，回复消息
                        //提示文字格式：#回复#名称:
                        replyInputHeader = "#回复#" + model.getCommentName() + ":";
                        // The header is shown as the hint and is later stripped from the typed
                        // text in the send branch, e.g. "#回复#Ann:".
                        commentInputEdit.setHint(replyInputHeader);
                        replyId = model.getCommentId();//记录要回复的评论ID
                        isToReply = false;//不是回复回复
                        long commentId = model.getCommentId();
                        // Finds the row index by comment id so the posted reply can be appended to
                        // that comment; if no row matches, parentPosition keeps its previous
                        // value.
                        for (int i = 0; i < commentModels.size(); i++) {
                            if (commentModels.get(i).getCommentId() == commentId) {
                                parentPosition = i;
                                break;
                            }
                        }
                        // Opening the input also restores any draft saved in replyContentMap under
                        // the new replyId.
                        showSoftInputWindow();
                    }
                }
            }else if (intent.getAction().equals("REPLY_DYNAMIC")) {//回复回复
                ReplyModel model = (ReplyModel) intent.getSerializableExtra("model");
                // For a reply-to-reply the row index arrives with the broadcast instead of being
                // searched, defaulting to 0 when absent.
                parentPosition = intent.getIntExtra("parentPosition", 0);

                //提示文字格式：#回复#名称:
                replyInputHeader = "#回复#" + model.getFromName() + ":";
                commentInputEdit.setHint(replyInputHeader);
                // The reply's own id becomes the target key for drafts and for submitDynamicReply.
                replyId = model.getReplyId();//记录要回复的回复ID
                isToReply = true;//是回复回复
                showSoftInputWindow();
            }

        }
    };

    /** 初始化view */
    @Override
    public void initView() {
        super.initView();

        // The title bar comes from the title layout given to the base onCreate; the share icon is
        // made visible here and hidden again if loading fails.
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("动态详情");
        titleView.setTextSize(20);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        Drawable shareDrawable = getResources().getDrawable(R.drawable.ic_title_share);
        ivShare.setBackgroundDrawable(shareDrawable);
        ivShare.setVisibility(View.VISIBLE);

        productDetailLayout = (RelativeLayout) findViewById(R.id.activity_product_detail_ll);
        // Inflated without a parent, so it gets its layout params when the ListView adds it as a
        // header.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_dynamic_comment, null);
        bvpDynamicDetail = (BannerViewPager) headerView.findViewById(R.id.bvpDynamicDetail);
        tvImagePageCount = (TextView) headerView.findViewById(R.id.tvImagePageCount);
        elvDynamicProList = (ExactlyListView)headerView.findViewById(R.id.elvDynamicProList);
        tvDynamicTitle = (TextView) headerView.findViewById(R.id.tvDynamicTitle);
        tvGuiderName = (TextView) headerView.findViewById(R.id.tvGuiderName);
        tvCrerateTime = (TextView) headerView.findViewById(R.id.tvCrerateTime);
        rivGuiderImage = (RoundedImageView) headerView.findViewById(R.id.rivGuiderImage);
        clickLikeLayout = (RelativeLayout) headerView.findViewById(R.id.click_like_ll);
        likeView = (ImageView) headerView.findViewById(R.id.dynamic_detail_like_iv);
        likeNumView = (TextView)headerView.findViewById(R.id.dynamic_detail_like_num_tv);
        pariseTotalLayout = (RelativeLayout) headerView.findViewById(R.id.dynamic_like_users_rl);
        pariseGridView = (GridView) headerView.findViewById(R.id.like_users_headers_gv);
        pariseTotalView = (TextView)headerView.findViewById(R.id.like_total_tv);
        commentToplayout = (LinearLayout) headerView.findViewById(R.id.dynamic_comment_head_ll);
        commentAllView = (TextView) headerView.findViewById(R.id.comment_all_tv);
        totalCommentView = (TextView)headerView.findViewById(R.id.total_comment_tv);
        commentEditLayout = (LinearLayout) findViewById(R.id.dynamic_publish_comment_ll);
        emojiView = (ImageView) findViewById(R.id.emoji_iv);
        commentInputEdit = (EmojiconEditText) findViewById(R.id.dynamic_comment_content_et);
        sendCommentView = (TextView) findViewById(R.id.send_comment_tv);
        emojiLayout = (FrameLayout) findViewById(R.id.emoji_fl);
        // The emoji panel starts hidden; hasShowEmoji tracks its visibility and the emoji button
        // toggles both.
        emojiLayout.setVisibility(View.GONE);
        // The emoji fragment is placed into the hidden container once; its callbacks arrive at
        // onEmojiconClicked and onEmojiconBackspaceClicked.
        getSupportFragmentManager().
                beginTransaction().replace(R.id.emoji_fl, EmojiconsFragment.newInstance(false)).commit();

        footerView = LayoutInflater.from(this).inflate(R.layout.footer_dynamic_comment,null);
        egRecommDynamicList = (ExactlyListView)footerView.findViewById(R.id.egRecommDynamicList);

        commentListView = (ListView) findViewById(R.id.dynamic_comments_list_lv);
        // Header and footer are added before setAdapter, which older Android versions require for
        // header and footer views.
        commentListView.addHeaderView(headerView);
        commentListView.addFooterView(footerView);
        commentListView.setHeaderDividersEnabled(false);
        commentListView.setFooterDividersEnabled(false);
        commentListView.setOverscrollFooter(getResources().getDrawable(R.color.white));
        // The adapter holds commentModels itself, so later list changes only need
        // notifyDataSetChanged.
        adapter = new DynamicDetailCommentAdapter(this, commentModels);
        commentListView.setAdapter(adapter);
        // Listeners are attached last because they reference the views found above.
        setListener();
    }

    /** 加载网络数据 */
    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent != null) {
            // The id is read as a String extra; isComment 1 asks for the keyboard to open once the
            // detail has loaded.
            dynamicId = (String) intent.getExtras().get("dynamicId");
            isComment = intent.getIntExtra("isComment", 0);
            // Every later reload (after a delete or a new comment) goes through initData again and
            // re-reads this intent.
            getDynamicDetail();
        }
    }

    /*
     * 获取动态详情
     */
    private void getDynamicDetail() {

        Map<String, String> params = new HashMap<String, String>();
        // The request needs the logged-in customer's id along with the post id;
        // CustomerSession.customer is read directly.
        params.put("CustomerId", String.valueOf(CustomerSession.customer.getCustomerId()));
        params.put("DynamicId", dynamicId);

        ResponseCallback handler = new ResponseCallback(this, true) {

            @Override
            public void onResult(ApiResponse response) {

                if (response.isSuccess()) {//获取成功
                    // Cleared before parsing, so stale comments are dropped on every successful
                    // response even if the detail fails to parse.
                    commentModels.clear();
                    JsonArrayParser<ShopGuideDynamicDetailModel> parser = new JsonArrayParser<>();
                    shopGuideDynamicDetail = (ShopGuideDynamicDetailModel) parser.parseObject(response.getResult(), ShopGuideDynamicDetailModel.class);

                    if (shopGuideDynamicDetail != null) {
                        StringUtils2.setText(tvDynamicTitle, shopGuideDynamicDetail.getDynamicTitle());
                        StringUtils2.setText(tvGuiderName, shopGuideDynamicDetail.getGuiderName());
                        StringUtils2.setText(tvCrerateTime, shopGuideDynamicDetail.getCreated());
                        ImageLoader.getInstance().displayImage(shopGuideDynamicDetail.getGuiderLogo(), rivGuiderImage, ImageOptionsFactory.buildOptions(R.drawable.img_default_guider));

                        // Header sections are rebuilt in order: banner, products, recommendations,
                        // then comments. initComment notifies the adapter after addAll.
                        initBannerData(shopGuideDynamicDetail.getPicUrlList());
                        initProList(shopGuideDynamicDetail.getLocalItemList());
                        initRecommDynamicList(shopGuideDynamicDetail.getRecommDynamicList());
                        commentModels.addAll(shopGuideDynamicDetail.getCommentList());
                        initComment(shopGuideDynamicDetail.getCommentTotal());
                        initPraise(shopGuideDynamicDetail.getPraiseList(), shopGuideDynamicDetail.getPraiseTotal());
                        // Only the value 1 counts as already liked; any other value shows the
                        // unliked state.
                        if (shopGuideDynamicDetail.getIsPraised() == 1) {
                            hasLike = true;
                        }else {
                            hasLike = false;
                        }
                        //需要更新点赞数字
                        updatePraiseView(false);
                        //是否可以评论
                        isEnabledComment = shopGuideDynamicDetail.getIsEnabledComment();
                        if (isEnabledComment == 0) {
                            commentEditLayout.setVisibility(View.GONE);
                        }else {
                            commentEditLayout.setVisibility(View.VISIBLE);
                            // isComment is cleared once used, so reloads after posting or deleting
                            // do not reopen the keyboard.
                            if (isComment == 1) {
                                isComment = 0;
                                showSoftInputWindow();
                            }else {
                                // Hiding also resets the reply target, text and hint, so a reload
                                // always starts with a blank top-level comment.
                                hideSoftInputFromWindow();
                            }
                        }

                    }

                } else {//获取失败

                    // A failed response empties the whole content layout, leaving only the title
                    // bar, and hides share, which depends on the loaded detail.
                    productDetailLayout.removeAllViews();
                    ivShare.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiResponse resultSupport) {

                // A failure response is handled the same way as an unsuccessful result.
                productDetailLayout.removeAllViews();
                ivShare.setVisibility(View.GONE);
            }

            @Override
            public void onError(int arg0) {
            }
        };

        EasySupportClient.getInstance().getDynamicDetail(params, handler);
    }

    private void setListener() {
        // All buttons share onClick, which switches on the view id.
        findViewById(R.id.ibt_back).setOnClickListener(this);
        headerView.findViewById(R.id.btnContactGuider).setOnClickListener(this);
        ivShare.setOnClickListener(this);
        bvpDynamicDetail.setOnPageChangeListener(this);

        likeView.setOnClickListener(this);
        commentAllView.setOnClickListener(this);

        emojiView.setOnClickListener(this);
        sendCommentView.setOnClickListener(this);
        // The key listener returns false, so the delete key still reaches the field after the
        // reply state is cleared.
        commentInputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //只剩回复提示时按删除键，清空回复状态

                String content = commentInputEdit.getText().toString().trim();

                // Applies only while a reply header is set, on key-down of delete, and when the
                // trimmed text equals the header exactly. It clears text and header, and
                // hideSoftInputFromWindow then sets replyId to -1, turning the input back into a
                // plain comment.
                if (!StringUtils2.isEmpty(replyInputHeader) && keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && content.equals(replyInputHeader)) {
                    commentInputEdit.setText("");
                    replyInputHeader = "";
                    hideSoftInputFromWindow();
                }
                return false;
            }
        });
        // Touching the field reopens the keyboard and restores any saved draft; returning false
        // lets the field still handle the touch.
        commentInputEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                showSoftInputWindow();
                return false;
            }
        });

        // Touches on the page, the list, the header and the footer all go to onTouch, which saves
        // a draft and closes the input.
        productDetailLayout.setOnTouchListener(this);
        commentListView.setOnTouchListener(this);
        headerView.setOnTouchListener(this);
        footerView.setOnTouchListener(this);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInputFromWindow(){
        // The reply state is reset along with the keyboard, so callers that still need replyId
        // must copy it first, as the send branch does.
        InputMethodManager imm = (InputMethodManager) commentInputEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide call runs only while the input method reports active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(commentInputEdit.getApplicationWindowToken(), 0);
        }
        if (hasShowEmoji) {
            emojiLayout.setVisibility(View.GONE);
            hasShowEmoji = false;
        }
        // After this, drafts saved by onTouch for a new top-level comment are keyed by -1.
        replyId = -1;
        replyInputHeader = "";
        commentInputEdit.setText("");
        // The default hint replaces any "#回复#name:" hint left by a reply target.
        commentInputEdit.setHint("我可以说点什么吗...");
    }

    /**
     * 显示软键盘
     */
    private void showSoftInputWindow(){
        // Focus comes first so showSoftInput has a focused target.
        commentInputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) commentInputEdit.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentInputEdit, 0);

        // The keyboard and the emoji panel are not shown together: opening the keyboard hides the
        // panel.
        if (hasShowEmoji) {
            emojiLayout.setVisibility(View.GONE);
            hasShowEmoji = false;
        }

        // A draft is restored only when one exists for the current replyId and is non-empty, and
        // the cursor is moved to its end. For example, text saved under -1 returns when the plain
        // comment input is reopened.
        if (replyContentMap.containsKey(replyId) ) {
            if (!StringUtils2.isEmpty(replyContentMap.get(replyId))) {
                commentInputEdit.setText(replyContentMap.get(replyId));
                commentInputEdit.setSelection(replyContentMap.get(replyId).length());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.iv_share:
                MobclickAgent.onEvent(this, "guiderDetailShareEvent");
                String shareTitle = "很有意思哟，你也看看~";
                // Share text is the post title; the image is the first banner picture or empty
                // when there is none.
                String shareText = shopGuideDynamicDetail.getDynamicTitle();
                String shareImage = "";
                if(shopGuideDynamicDetail.getPicUrlList() != null && shopGuideDynamicDetail.getPicUrlList().length > 0){
                    shareImage = shopGuideDynamicDetail.getPicUrlList()[0];
                }

                // For example, a base H5 URL plus id 42 yields
                // "<base>/dynamicDetail?id=42&version=new".
                String shareUrl = String.format("%s/dynamicDetail?id=%s&version=new", CustomerSession.getH5Url(), dynamicId);
                U1CityShareModel shareModel = new U1CityShareModel();
                shareModel.setTitle(shareTitle);
                shareModel.setSummary(shareText);
                shareModel.setImageurl(shareImage);
                shareModel.setTargeturl(shareUrl);
                shareModel.setShareType(2);
                shareUtil.share(shareModel, false);
                break;
            case R.id.btnContactGuider:
                MobclickAgent.onEvent(this, "guiderDetailContactEvent");
                // Chat is opened with a null second argument from this screen.
                IMManager.getInstance().openChatFromProduct(this, null);
                break;
            case R.id.dynamic_detail_like_iv:
                //1、点击状态变为点过赞
                //2、点赞发生变化
                updatePraiseView(true);
                break;
            case R.id.comment_all_tv://进入更多评论界面
                Intent intent = new Intent(this, DynamicAllCommentActivity.class);
                intent.putExtra("dynamicId", dynamicId);
                intent.putExtra("isEnabledComment", isEnabledComment);//0:不可评论，1:可评论
                // The all-comments screen gets the post id and the comment permission; a result
                // code of 2 from it triggers a reload in onActivityResult.
                startActivityForResult(intent, 1, false);
                break;
            case R.id.emoji_iv:
                // The first tap focuses the field, shows the emoji panel and hides the keyboard;
                // the next tap only hides the panel and leaves the keyboard closed.
                if (!hasShowEmoji) {
                    commentInputEdit.requestFocus();
                    emojiLayout.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(commentInputEdit.getApplicationWindowToken(), 0);// 隐藏输入键盘
                    hasShowEmoji = true;

                }else {
                    hasShowEmoji = false;
                    emojiLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.send_comment_tv:
                String commentContent = commentInputEdit.getText().toString().trim();
                // An empty reply header means a new top-level comment; otherwise the text is a
                // reply.
                if (StringUtils2.isEmpty(replyInputHeader)) {//回复的是评论
                    if (StringUtils2.isEmpty(commentContent)) {
                        ToastUtil.showToast(context, "评论内容不能为空~");
                    }else if (commentContent.length() > 140){
                        ToastUtil.showToast(context, "评论最多可输入140个汉字~");
                    }else {
                        // The input is reset before the request; the content was already copied
                        // into commentContent.
                        hideSoftInputFromWindow();
                        submitDynamicComment(commentContent);
                    }
                }else {//回复的是回复
                        // Pattern.quote makes the header a literal rather than a regex, and only
                        // its first occurrence is removed. For example, "#回复#Ann: hi" becomes "
                        // hi" before the empty and length checks.
                        String content = commentContent.replaceFirst(Pattern.quote(replyInputHeader), "");
                    if (StringUtils2.isEmpty(content)) {
                        ToastUtil.showToast(context, "回复内容不能为空~");
                    }else if (content.length() > 140){
                        ToastUtil.showToast(context, "回复内容不能超过140个汉字");
                    }else {
                        // 隐藏键盘会重置replyId，先保存回复目标
                        long targetId = replyId;
                        hideSoftInputFromWindow();
                        // On success, submitDynamicReply appends the returned reply to the comment
                        // at parentPosition.
                        submitDynamicReply(content, 1, targetId);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * With false it only redraws from hasLike and the stored total. With true it flips hasLike,
     * changes the total by one locally, sends the request and broadcasts the new count.
     */
    private void updatePraiseView(boolean isClick){
        if (!isClick) {
            if (hasLike) {//已经喜欢
                likeView.setImageResource(R.drawable.ic_point_like);
                likeNumView.setTextColor(Color.WHITE);
            } else {//还没有喜欢
                likeView.setImageResource(R.drawable.ic_not_point_like);
                likeNumView.setTextColor(getResources().getColor(R.color.light_text_color));
            }
            // Reads shopGuideDynamicDetail, so it runs only after a successful load sets it.
            likeNumView.setText(shopGuideDynamicDetail.getPraiseTotal()+"");
        }else {
            if (!hasLike) {//还没有喜欢，点赞
                hasLike = true;
                likeView.setImageResource(R.drawable.ic_point_like);
                // Optimistic update: with a total of 5, liking shows 6, stores 6 and sends 1.
                // Unliking from 6 shows and stores 5 and sends 0. The count label is not corrected
                // from the server reply.
                likeNumView.setText((shopGuideDynamicDetail.getPraiseTotal() +1)+"");
                shopGuideDynamicDetail.setPraiseTotal(shopGuideDynamicDetail.getPraiseTotal() +1);
                likeNumView.setTextColor(Color.WHITE);
                submitDynamicPraise(1);
            }else {
                hasLike = false;
                likeView.setImageResource(R.drawable.ic_not_point_like);
                likeNumView.setText((shopGuideDynamicDetail.getPraiseTotal() - 1)+"");
                shopGuideDynamicDetail.setPraiseTotal(shopGuideDynamicDetail.getPraiseTotal() -1);
                likeNumView.setTextColor(getResources().getColor(R.color.light_text_color));
                submitDynamicPraise(0);
            }
            // UPDATE_LIKE_NUM carries the new total under "likeNum" for other screens listening
            // for it.
            Intent intent = new Intent();
            intent.putExtra("likeNum", shopGuideDynamicDetail.getPraiseTotal());
            intent.setAction("UPDATE_LIKE_NUM");
            sendBroadcast(intent);
        }
    }

    /**
     * description: 初始化轮播控件数据，多于一张图时显示页码
     */
    private void initBannerData(String[] urlList) {
        // One BaseModel per URL; a null or empty array gives an empty banner adapter.
        ArrayList<BaseModel> list = new ArrayList<>();
        BaseModel model = new BaseModel();
        if (urlList != null && urlList.length > 0) {
            for (int i = 0; i < urlList.length; i++) {
                model = new BaseModel();
                model.setPicUrl(urlList[i]);
                list.add(model);
            }
        }

        // The banner adapter is told a 350 dp picture width in pixels and center-crops the images.
        int pic_url_width = DisplayUtils.dpToPx(this, 350.0F);
        bannerAdapter = new BannerAdapter(this, list, pic_url_width, ImageView.ScaleType.CENTER_CROP, 1);
        bvpDynamicDetail.setAdapter(bannerAdapter);
        // The counter appears only for two or more pictures and starts at "1/n"; onPageSelected
        // keeps it current.
        if (bannerAdapter.getCount() > 1) {
            tvImagePageCount.setText(1 + "/" + bannerAdapter.getCount());
            tvImagePageCount.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // The emoji fragment's backspace removes from the comment input rather than from any other
        // field.
        EmojiconsFragment.backspace(commentInputEdit);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Chosen emoji are inserted into the comment input at its cursor by the fragment helper.
        EmojiconsFragment.input(commentInputEdit, emojicon);
    }

    /**
     * Replaced on each load; onPageSelected reads its count for the page label.
     */
    private BannerAdapter bannerAdapter;

    /**
     * A null or empty array leaves the header product list as it was; otherwise a new adapter
     * replaces it.
     */
    private void initProList(final ProductModel[] prolist) {
        if(prolist != null && prolist.length > 0){
            List<ProductModel> pros = new ArrayList<>();
            // The array is copied into a list because the adapter's addData takes a List.
            for(int i=0; i<prolist.length; i++){
                pros.add(prolist[i]);
            }
            final U1CityAdapter proAdapter = new U1CityAdapter();
            proAdapter.addData(pros);

            proAdapter.setOnGetViewListener(new U1CityAdapter.OnGetViewListener() {
                @Override
                public View onGetView(int position, View view, ViewGroup parent) {
                    // Rows are recycled through the tag holder, so findViewById runs only when a
                    // row is first inflated.
                    ProductItemHolder holder;
                    if (view == null) {
                        holder = new ProductItemHolder();
                        view = LayoutInflater.from(ShopGuideDynamicDetailActivity.this).inflate(R.layout.list_item_shopguide_dynamic_pro, null);
                        holder.nameView = (TextView) view.findViewById(R.id.tvProName);
                        holder.priceView = (TextView) view.findViewById(R.id.tvPrice);
                        holder.picView = (ImageView) view.findViewById(R.id.ivProPic);

                        view.setTag(holder);
                    } else {
                        holder = (ProductItemHolder) view.getTag();
                    }
                    ProductModel pro = (ProductModel) proAdapter.getItem(position);
                    StringUtils2.setText(holder.nameView, pro.getTitle());
                    // The price is shown with a yen sign prefixed to whatever getPrice returns.
                    StringUtils2.setText(holder.priceView, "￥"+pro.getPrice());
                    ImageLoader.getInstance().displayImage(pro.getPicUrl(), holder.picView, options);
                    return view;
                }
            });
            elvDynamicProList.setAdapter(proAdapter);
            elvDynamicProList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ProductModel pro = (ProductModel) proAdapter.getItem(position);
                    // The item id is converted to an int before the product page is opened with
                    // the item type.
                    PageNavigator.openProductDetail(ShopGuideDynamicDetailActivity.this, ConvertUtil.toInt(pro.getLocalItemId()), pro.getItemType());
                }
            });
        }

    }

    /**
     * Runs only when the input has focus. Non-empty or not, the trimmed text is saved under
     * replyId unless replyId is 0, then the field is cleared and closed. Returning false lets the
     * touched view still scroll or click.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //隐藏软键盘
        if (commentInputEdit.isFocused()) {
            //保存要回复的内容到map
            if(replyId != 0){
                replyContentMap.put(replyId, commentInputEdit.getText().toString().trim());
            }
            commentInputEdit.setText("");
            commentInputEdit.clearFocus();
            hideSoftInputFromWindow();
        }
        return false;
    }

    /**
     * The footer section becomes visible only when recommendations exist; otherwise it keeps its
     * layout visibility.
     */
    private void initRecommDynamicList (final ShopGuideDynamicModel[] recommDynamicList){
        if(recommDynamicList != null && recommDynamicList.length > 0){
            footerView.findViewById(R.id.llRecommDynamicList).setVisibility(View.VISIBLE);
            List<ShopGuideDynamicModel> pros = new ArrayList<>();
            for(int i=0; i<recommDynamicList.length; i++){
                pros.add(recommDynamicList[i]);
            }
            final U1CityAdapter recommAdapter = new U1CityAdapter();
            recommAdapter.addData(pros);

            recommAdapter.setOnGetViewListener(new U1CityAdapter.OnGetViewListener() {
                @Override
                public View onGetView(int position, View view, ViewGroup parent) {
                    RecommItemHolder holder;
                    if (view == null) {
                        holder = new RecommItemHolder();
                        view = LayoutInflater.from(ShopGuideDynamicDetailActivity.this).inflate(R.layout.list_item_shopguide_dynamic_recommpro, null);
                        holder.titleView = (TextView) view.findViewById(R.id.tvRocommProName);
                        holder.picView = (ImageView) view.findViewById(R.id.ivRecommProPic);

                        view.setTag(holder);
                    } else {
                        holder = (RecommItemHolder) view.getTag();
                    }
                    ShopGuideDynamicModel pro = (ShopGuideDynamicModel) recommAdapter.getItem(position);
                    StringUtils2.setText(holder.titleView, pro.getDynamicTitle());
                    String[] dynamicPicUrls = pro.getDynamicPicUrl();
                    // Each recommended row shows the first picture of that post, or null (the
                    // placeholder) when it has none.
                    ImageLoader.getInstance().displayImage(dynamicPicUrls != null && dynamicPicUrls.length > 0 ? dynamicPicUrls[0] : null, holder.picView, options);
                    return view;
                }
            });
            egRecommDynamicList.setAdapter(recommAdapter);
            egRecommDynamicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ShopGuideDynamicModel dynamicModel = (ShopGuideDynamicModel) recommAdapter.getItem(position);
                    // Tapping a recommendation opens another detail screen for that post's id.
                    PageNavigator.openDynamicDetail(ShopGuideDynamicDetailActivity.this, dynamicModel.getDynamicId(), -1);
                }
            });
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareUtil.onActivityResult(intent);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        tvImagePageCount.setText((arg0 + 1) + "/" + bannerAdapter.getCount());
    }

    /**
     * Row view cache for the linked product list.
     */
    private static class ProductItemHolder {
        TextView nameView;// 商品名称
        TextView priceView;// 商品价格

        ImageView picView;// 图片
    }

    /**
     * Row view cache for the recommended posts list.
     */
    private static class RecommItemHolder {
        TextView titleView;// 动态标题
        ImageView picView;// 图片
    }

    //点赞
    private void initPraise(List<PraiseModel>praiseLists, int praiseTotal){

        if (praiseTotal <= 0) {
            pariseTotalLayout.setVisibility(View.GONE);
        }else {
            pariseTotalLayout.setVisibility(View.VISIBLE);
            if (praiseTotal > 6) {
                pariseTotalView.setVisibility(View.VISIBLE);
                pariseTotalView.setText("等" +praiseTotal+"人喜欢");
            }else {
                pariseTotalView.setVisibility(View.INVISIBLE);
            }
            // A new grid adapter is built on every call, both after a load and after each like
            // request returns.
            DynamicDetailPraiseAdapter praiseAdapter = new DynamicDetailPraiseAdapter(this, praiseLists);
            pariseGridView.setAdapter(praiseAdapter);
        }
    }

    //评论
    private void initComment(int commentTotal){

        // The heading always shows the server total, which can differ from the number of rows
        // loaded.
        totalCommentView.setText("全部评论("+commentTotal+")");

        // No comments hides the whole heading area.
        if (commentTotal == 0) {
            commentToplayout.setVisibility(View.GONE);
            
        }else {
            commentToplayout.setVisibility(View.VISIBLE);
            // The "全部评论" link appears only when the total exceeds 6, e.g. 10 shows it and 6 hides
            // it.
            if (commentTotal <= 6) {
                commentAllView.setVisibility(View.GONE);
                
            }else {
                commentAllView.setVisibility(View.VISIBLE);
            }
            
        }
        // Required after the addAll into commentModels, since the adapter shares that list.
        adapter.notifyDataSetChanged();

    }
    // 显示删除弹框
    private void showDeleteDialog(final Object target, final int type) {
        // target is a CommentModel when type is 0 and a ReplyModel otherwise; the dialog's own
        // findViewById and click handling refer to the dialog, not the activity.
        dialog = new BaseDialog(this, R.layout.dialog_dynamic_detele, R.style.dialog_common) {

            @Override
            public void initView() {
                super.initView();
                TextView messageView = (TextView)findViewById(R.id.dialog_detele_message_tv);
                if (type == 0) {
                    messageView.setText("确定要删除该条评论吗，\n删除后将无法找回。");
                }else {
                    messageView.setText("确定要删除该条回复吗，\n删除后将无法找回。");
                }

                findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
                findViewById(R.id.dialog_submit_btn).setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_cancel_btn:
                        dialog.dismiss();
                        break;
                    case R.id.dialog_submit_btn:
                        // A comment is removed from commentModels before the request, and the
                        // reload on success rebuilds the list anyway. A reply is only removed by
                        // that reload.
                        if (type == DELETE_COMMENT) {//删除自己的评论，调接口，直接删除
                            CommentModel c = (CommentModel) target;
                            commentModels.remove(c);
                            deleteComment(c.getCommentId());
                        }else {//删除自己的回复，调接口，直接删除
                            ReplyModel r = (ReplyModel) target;
                            deleteReply(r.getReplyId());
                        }
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        // init is called before the window is sized, and the dialog is shown only if not already
        // showing.
        dialog.init();
        // Width is the screen width minus 60 px, height wraps the content.
        dialog.getWindow().setLayout(DisplayUtils.getScreenWidth(this) - 60, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(!dialog.isShowing()){
            dialog.show();
        }
    }
    /**
     * Matches the type 0 sent by the receiver for comment deletion.
     */
    private static final int DELETE_COMMENT = 0;
    private static final int DELETE_REPLY = 1;

    private void deleteComment(long id){
        // Customer id and comment id are sent as strings; success shows a toast and reloads the
        // whole detail through initData.
        EasySupportClient.getInstance().deleteDynamicComment(CustomerSession.customer.getCustomerId()+"", id+"", new ResponseCallback(this, true) {
            @Override
            public void onResult(ApiResponse response) throws Exception {
                ToastUtil.showToast(context, "删除成功");
                initData();
            }

            @Override
            public void onError(int i) {

            }
        });
    }
    private void deleteReply(long id){
        // Reply deletion relies entirely on this reload to update the rows.
        EasySupportClient.getInstance().deleteDynamicReply(CustomerSession.customer.getCustomerId()+"", id+"", new ResponseCallback(this, true) {
            @Override
            public void onResult(ApiResponse response) throws Exception {
                ToastUtil.showToast(context, "删除成功");
                initData();
            }

            @Override
            public void onError(int i) {

            }
        });
    }

    private void submitDynamicComment(final String content){
        // On success the text is cleared, the detail is reloaded, and the content is broadcast as
        // UPDATE_FIRST_COMMENT so other screens can show the newest comment.
        EasySupportClient.getInstance().submitDynamicComment(CustomerSession.customer.getCustomerId()+"", dynamicId, content, new ResponseCallback(this, true) {
            @Override
            public void onResult(ApiResponse response) throws Exception {
                ToastUtil.showToast(context,"评论成功");

                commentInputEdit.setText("");
                initData();
                Intent intent = new Intent();
                intent.setAction("UPDATE_FIRST_COMMENT");
                intent.putExtra("comment", content);
                sendBroadcast(intent);

                hideSoftInputFromWindow();
            }

            @Override
            public void onError(ApiResponse result) {

                super.onError(result);
            }

            @Override
            public void onError(int i) {

            }
        });
    }

    /**
     * The replyId parameter hides the field; it holds the target copied before
     * hideSoftInputFromWindow set the field to -1.
     */
    private void submitDynamicReply(String replyContent, int fromCustomerId, final long replyId){
        EasySupportClient.getInstance().submitDynamicReply(CustomerSession.customer.getCustomerId()+"", replyId, fromCustomerId, replyContent, new ResponseCallback(this, true) {
            @Override
            public void onResult(ApiResponse response) throws Exception {

                JsonArrayParser<ReplyModel> parser = new JsonArrayParser<>();
                // The server's new reply is parsed and appended locally instead of reloading the
                // detail.
                ReplyModel replyModel = (ReplyModel) parser.parseObject(response.getResult(), ReplyModel.class);

                // parentPosition must still point at the right comment; a reload between selecting
                // the target and the response can shift the rows.
                List<ReplyModel> replyModelList = commentModels.get(parentPosition).getReplyList();
                replyModelList.add(replyModel);
                adapter.notifyDataSetChanged();

                commentInputEdit.setText("");//清除数据
                commentInputEdit.clearFocus();
                hideSoftInputFromWindow();

                // The draft saved for this target is dropped, so reopening the input for it starts
                // empty.
                replyContentMap.put(replyId,null);
                replyContentMap.remove(replyId);
            }

            @Override
            public void onError(ApiResponse result) {
                super.onError(result);
            }

            @Override
            public void onError(int i) {

            }
        });
    }
    private void submitDynamicPraise(int isPraised){
        // 1 sends a like and 0 removes it.
        EasySupportClient.getInstance().submitDynamicPraise(CustomerSession.customer.getCustomerId()+"", dynamicId, isPraised, new ResponseCallback(this, true) {
            @Override
            public void onResult(ApiResponse response) throws Exception {
                JsonArrayParser<PraiseModel> parser = new JsonArrayParser<>();
                // praiseList and praiseTotal from the response only rebuild the liker grid and
                // label; likeNumView keeps its local value.
                List<PraiseModel> praiseModes = parser.parseList(response.getString("praiseList"), PraiseModel.class);
                int praiseTotal = response.getInt("praiseTotal");
                initPraise(praiseModes, praiseTotal);
            }

            @Override
            public void onError(ApiResponse result) {
                super.onError(result);
            }

            @Override
            public void onError(int i) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The four actions match the branches in the receiver's onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("DETELE_DYNAMIC_COMMENT");
        filter.addAction("DETELE_DYNAMIC_REPLY");
        filter.addAction("REPLY_DYNAMIC_COMMENT");
        filter.addAction("REPLY_DYNAMIC");
        // Registered on every resume and paired with the unregister in onPause, so it is never
        // registered twice.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here means broadcasts sent while another screen is in front are not
        // handled by this one.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked: 2 from any started screen triggers a fresh fetch
        // without re-reading the intent.
        switch (resultCode) {
            case 2:
                getDynamicDetail();
                break;
            default:
                break;
        }
    }
}
