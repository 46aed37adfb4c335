/*
 * Shows a paged list of the comments on one dynamic post, and lets the user add a comment, reply
 * to a comment or reply, and delete comments or replies. onDataPrepare asks EasySupportClient for
 * a page, and callback appends the parsed CommentModel items to list, which the adapter also
 * displays. Broadcasts with the four actions registered in onCreate drive the rest: delete actions
 * open a confirmation dialog, and reply actions switch the input bar into reply mode. Reply mode
 * is held in replyInputHeader, replyId, parentPosition and cacheReplyId, and the send button reads
 * replyInputHeader to choose between posting a comment and posting a reply.
 * hideSoftInputFromWindow returns the bar to plain comment mode.
 */
package app.zalletix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.adapter.DynamicDetailCommentAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.CommentModel;
import com.android.zalletix.model.ReplyModel;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;
import com.sylarix.module.widget.BaseDialog;
import com.sylarix.module.widget.emojimaster.EmojiconGridFragment;
import com.sylarix.module.widget.emojimaster.EmojiconsFragment;
import com.sylarix.module.widget.emojimaster.emoji.Emojicon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class DynamicAllCommentActivity extends BaseAbsActivity<PullToRefreshListView>
        implements View.OnClickListener, View.OnTouchListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    /**
     * Type codes passed to showDeleteDialog; any value other than DELETE_COMMENT is treated as a
     * reply deletion.
     */
    private static final int DELETE_COMMENT = 0;
    private static final int DELETE_REPLY = 1;
    private RelativeLayout commentAllLayout;
    private LinearLayout commentEditLayout;
    private ImageView emojiView;
    private FrameLayout emojiLayout;
    private EditText commentInputEdit;
    /**
     * True while the emoji panel is visible; the toggle button, showSoftInputWindow and
     * hideSoftInputFromWindow all reset it along with the panel's visibility.
     */
    private boolean hasShowEmoji = false;
    private TextView sendCommentView;
    /**
     * Remembers whether the current load is a refresh from the first page, so the shared callback
     * passes the right mode to executeOnLoadDataSuccess.
     */
    private boolean isDrawDown = true;
    private Context context;
    private String dynamicId;
    private int isEnabledComment;// 动态是否可评论：0，不可评论；1，可评论；
    private LinearLayout commentLayout;
    /**
     * The same list instance is given to the adapter in initComment, so items appended by callback
     * or reply results show after a data-set change.
     */
    private List<CommentModel> list = new ArrayList<CommentModel>();
    private DynamicDetailCommentAdapter adapter;
    /**
     * Null or empty means plain comment mode; a value of the form "#回复#name:" means the send
     * button posts a reply to replyId.
     */
    private String replyInputHeader = null;
    BaseDialog dialog = null;
    // 保存每个评论的回复内容
    private Map<Long, String> replyContentMap = new HashMap<Long, String>();
    private String cacheReplyContent = "";// 缓存当前要回复的评论的内容
    /**
     * Id of the last reply target; when a new target differs from it, the input is cleared so text
     * typed for one target is not sent to another.
     */
    private long cacheReplyId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_dynamic_all_comment, R.layout.title_default);
        context = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction("DETELE_DYNAMIC_COMMENT");// 动态评论删除广播
        filter.addAction("DETELE_DYNAMIC_REPLY");// 动态评论回复删除广播
        filter.addAction("REPLY_DYNAMIC_COMMENT");// 动态回复某个评论广播
        filter.addAction("REPLY_DYNAMIC");// 回复动态
        // The receiver registered here is unregistered in onDestroy, so it only receives
        // broadcasts while the activity exists.
        registerReceiver(receiver, filter);// 注册广播
    }

    @Override
    public void initView() {
        super.initView();

        dynamicId = getIntent().getStringExtra("dynamicId");
        // Defaults to 1, so a caller that omits the extra gets an enabled comment bar.
        isEnabledComment = getIntent().getIntExtra("isEnabledComment", 1);
        commentLayout = (LinearLayout) this.findViewById(R.id.dynamic_publish_comment_ll);
        if (isEnabledComment == 1) {
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
        }
        TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvTitle.setText("评论列表");
        commentAllLayout = (RelativeLayout) this.findViewById(R.id.activity_product_detail_ll);
        // Uses the same view id as commentLayout, so both fields refer to the input bar hidden
        // above when commenting is disabled.
        commentEditLayout = (LinearLayout) this.findViewById(R.id.dynamic_publish_comment_ll);
        emojiView = (ImageView) this.findViewById(R.id.emoji_iv);
        commentInputEdit = (EditText) this.findViewById(R.id.dynamic_comment_content_et);
        sendCommentView = (TextView) this.findViewById(R.id.send_comment_tv);
        emojiLayout = (FrameLayout) this.findViewById(R.id.emoji_fl);

        // The emoji panel starts hidden; the fragment is placed into it right away so that it is
        // ready when the toggle shows it.
        emojiLayout.setVisibility(View.GONE);

        getSupportFragmentManager().beginTransaction().replace(R.id.emoji_fl, EmojiconsFragment.newInstance(false)).commit();

        initComment(list);
        initListener();

    }

    private void initListener() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        sendCommentView.setOnClickListener(this);
        emojiView.setOnClickListener(this);
        // In reply mode, pressing delete when the trimmed text equals the header leaves reply mode
        // entirely; returning false still lets the EditText process the key.
        commentInputEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                String content = commentInputEdit.getText().toString().trim();
                if (!StringUtils2.isEmpty(replyInputHeader) && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && content.equals(replyInputHeader)) {
                    commentInputEdit.setText("");
                    replyInputHeader = "";
                    hideSoftInputFromWindow();
                }
                return false;
            }
        });
        // Any touch on the input opens the keyboard; returning false keeps the EditText's normal
        // focus and cursor handling.
        commentInputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showSoftInputWindow();
                return false;
            }
        });
        // Touches on the root layout and the list go to onTouch below, which dismisses an active
        // input.
        commentAllLayout.setOnTouchListener(this);
        pullToRefreshAdapterViewBase.getRefreshableView().setOnTouchListener(this);

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        this.isDrawDown = isDrawDown;
        if (this.isDrawDown) {
            list.clear();
            indexPage = 1;
        }
        EasySupportClient.getInstance().getDynamicCommentList("" + CustomerSession.customer.getCustomerId(), 20, indexPage, dynamicId, callback);
    }

    ResponseCallback callback = new ResponseCallback(this, false, false) {

        @Override
        public void onResult(ApiResponse apiResponse) throws Exception {
            List<CommentModel> commentModels;
            // The response carries the page as a JSON string under "commentList" and the overall
            // count under "commentTotal", which is passed on with the page.
            String commentList = apiResponse.getString("commentList");
            commentModels = new JsonArrayParser<CommentModel>().parseList(commentList, CommentModel.class);
            list.addAll(commentModels);
            executeOnLoadDataSuccess(commentModels, apiResponse.getInt("commentTotal"), isDrawDown);
        }

        @Override
        public void onError(ApiResponse apiResponse) {
            super.onError(apiResponse);
            // Any API-level error is reported to the user as the post having been deleted.
            ToastUtil.showToast(context, "动态已被删除！");
        }

        // A transport-level error only stops the refresh indicator, with no message.
        @Override
        public void onError(int errorCode) {
            ((PullToRefreshListView) pullToRefreshAdapterViewBase).onRefreshComplete();
        }

    };

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }


    /**
     * Besides hiding the keyboard and emoji panel, this always leaves reply mode: replyId becomes
     * -1, the header and text are cleared and the default hint returns.
     */
    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) commentInputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(commentInputEdit.getApplicationWindowToken(), 0);// 隐藏输入键盘
        }
        if (hasShowEmoji) {
            emojiLayout.setVisibility(View.GONE);
            hasShowEmoji = false;
        }

        replyId = -1;
        replyInputHeader = "";
        commentInputEdit.setText("");
        commentInputEdit.setHint("我可以说点什么吗...");
    }

    /**
     * Focus is requested before showSoftInput, and the emoji panel is closed so only one input
     * surface is open.
     */
    private void showSoftInputWindow() {
        commentInputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) commentInputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentInputEdit, 0);
        if (hasShowEmoji) {
            emojiLayout.setVisibility(View.GONE);
            hasShowEmoji = false;
        }
        // Restores any cached text and puts the cursor after it, so typing continues at the end.
        if (!StringUtils2.isEmpty(cacheReplyContent)) {
            commentInputEdit.setText(cacheReplyContent);
            commentInputEdit.setSelection(cacheReplyContent.length());// 将光标移至文字末尾
        }

    }

    /**
     * Index in list of the comment that a new reply is attached to; set by the reply and delete
     * broadcasts and read in submitDynamicReply.
     */
    private int parentPosition;

    // 显示评论列表
    private void initComment(List<CommentModel> list) {
        adapter = new DynamicDetailCommentAdapter(this, list);
        pullToRefreshAdapterViewBase.setAdapter(adapter);
        initAdapter(adapter);
    }

    // 显示删除评论或回复弹框
    private void showDeleteDialog(final long id, final int type) {
        // The dialog's click handler refers to the dialog field, which each call replaces with the
        // new instance; type picks both the message and which delete request is sent.
        dialog = new BaseDialog(this, R.layout.dialog_dynamic_detele, R.style.dialog_common) {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_cancel_btn:
                        dialog.dismiss();

                        break;
                    case R.id.dialog_submit_btn:
                        dialog.dismiss();
                        if (type == DELETE_COMMENT) {
                            deleteComment(id);
                        } else {
                            deleteReply(id);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void initView() {
                super.initView();
                TextView message = (TextView) findViewById(R.id.dialog_detele_message_tv);
                if (type == DELETE_COMMENT) {
                    message.setText("确定要删除该条评论吗，\n删除后将无法找回。");
                } else {
                    message.setText("确定要删除该条回复吗，\n删除后将无法找回。");
                }
                findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
                findViewById(R.id.dialog_submit_btn).setOnClickListener(this);
            }

        };
        // init runs before the window size is set; the width is the screen width minus 60 pixels,
        // e.g. 1080 becomes 1020.
        dialog.init();
        dialog.getWindow().setLayout(DisplayUtils.getScreenWidth(this) - 60, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    // 删除评论接口
    private void deleteComment(long commentId) {
        EasySupportClient.getInstance().deleteDynamicComment("" + CustomerSession.customer.getCustomerId(),
                "" + commentId, new ResponseCallback(this, true) {

                    @Override
                    public void onResult(ApiResponse apiResponse) throws Exception {
                        ToastUtil.showToast(context, "删除成功");
                        // After a successful delete this calls initData, which here only calls the
                        // base class.
                        initData();
                    }

                    @Override
                    public void onError(ApiResponse apiResponse) {
                        super.onError(apiResponse);
                    }

                    // Transport-level failures of the delete are ignored without feedback.
                    @Override
                    public void onError(int errorCode) {

                    }
                });
    }

    // 删除评论的回复接口
    private void deleteReply(long replyId) {
        EasySupportClient.getInstance().deleteDynamicReply("" + CustomerSession.customer.getCustomerId(), "" + replyId,
                new ResponseCallback(this, true) {

                    @Override
                    public void onResult(ApiResponse apiResponse) throws Exception {
                        ToastUtil.showToast(context, "删除成功");
                        // As with comments, success calls initData, which here only calls the base
                        // class.
                        initData();
                    }

                    @Override
                    public void onError(ApiResponse apiResponse) {
                        super.onError(apiResponse);
                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                });
    }

    // 提交评论内容
    private void submitDynamicComment(final String comment) {
        // On success the input is cleared, an UPDATE_FIRST_COMMENT broadcast carries the new text,
        // and the list is reloaded from page 1.
        EasySupportClient.getInstance().submitDynamicComment("" + CustomerSession.customer.getCustomerId(), dynamicId, comment,
                new ResponseCallback(this, false, false) {

                    @Override
                    public void onResult(ApiResponse apiResponse) throws Exception {
                        ToastUtil.showToast(context, "评论成功");
                        commentInputEdit.setText("");
                        Intent intent = new Intent();
                        intent.setAction("UPDATE_FIRST_COMMENT");
                        intent.putExtra("comment", comment);
                        sendBroadcast(intent);
                        onDataPrepare(true);
                    }

                    @Override
                    public void onError(ApiResponse apiResponse) {
                        super.onError(apiResponse);
                        // Both error paths show the same message, covering both a failed request
                        // and comments being turned off.
                        ToastUtil.showToast(context, "评论失败或商家已关闭评论功能");
                    }

                    @Override
                    public void onError(int errorCode) {
                        ToastUtil.showToast(context, "评论失败或商家已关闭评论功能");
                    }
                });
    }

    // 执行提交回复
    private void submitDynamicReply(final String replyContent, final int replyType, final long toId) {
        // On success the returned ReplyModel is appended to the replies of the comment at
        // parentPosition, so that index must already point at the target comment.
        EasySupportClient.getInstance().submitDynamicReply("" + CustomerSession.customer.getCustomerId(), toId, replyType,
                replyContent, new ResponseCallback(this, true) {

                    @Override
                    public void onResult(ApiResponse apiResponse) throws Exception {
                        ReplyModel model = new JsonArrayParser<ReplyModel>().parseObject(apiResponse.getResult(),
                                ReplyModel.class);
                        list.get(parentPosition).getReplyList().add(model);
                        adapter.notifyDataSetChanged();
                        commentInputEdit.setText("");
                        commentInputEdit.clearFocus();
                        // The draft entry for this target is dropped once the reply has been
                        // stored.
                        replyContentMap.put(toId, null);
                        replyContentMap.remove(toId);
                    }

                    @Override
                    public void onError(ApiResponse apiResponse) {
                        super.onError(apiResponse);
                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emoji_iv:
                // Opening the panel focuses the input so emoji go into it, then hides the keyboard
                // so the panel replaces it.
                if (!hasShowEmoji) {
                    commentInputEdit.requestFocus();
                    emojiLayout.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(commentInputEdit.getApplicationWindowToken(), 0);// 隐藏输入键盘

                    hasShowEmoji = true;
                } else {
                    hasShowEmoji = false;
                    emojiLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.send_comment_tv:
                String comment = commentInputEdit.getText().toString().trim();
                // An empty header means the text is a comment on the post; otherwise it is a
                // reply.
                if (StringUtils2.isEmpty(replyInputHeader)) {
                    if (StringUtils2.isEmpty(comment)) {
                        ToastUtil.showToast(context, "评论内容不能为空~");
                        return;
                    }
                    // The limit counts Java chars, 140 of them, after trimming.
                    if (comment.length() > 140) {
                        ToastUtil.showToast(context, "评论最多可输入140个汉字~");
                        return;
                    }
                    // The text is already held in comment, so clearing the input here does not
                    // affect what is submitted.
                    hideSoftInputFromWindow();
                    // 回复动态
                    submitDynamicComment(comment);

                } else {
                    // Removes the first literal occurrence of the header, quoted so '#' and ':'
                    // aren't read as regex; e.g. "#回复#A:hi" becomes "hi", and text without the
                    // header is sent whole.
                    String content = comment.replaceFirst(Pattern.quote(replyInputHeader), "");
                    if (StringUtils2.isEmpty(content)) {
                        ToastUtil.showToast(context, "回复内容不能为空~");
                        return;
                    }
                    if (content.length() > 140) {
                        ToastUtil.showToast(context, "回复内容不能超过140个汉字");
                        return;
                    }
                    // Replies from this screen are always sent with replyType 1 to the id chosen
                    // by the last reply broadcast.
                    submitDynamicReply(content, 1, replyId);
                }
                break;
            case R.id.ibt_back:
                Intent intent = new Intent();
                // Returns result code 2 with an empty intent before the closing animation.
                setResult(2, intent);
                finishAnimation();
                break;
        }
    }

    /**
     * Id of the comment or reply being answered; hideSoftInputFromWindow sets it to -1.
     */
    private long replyId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The action strings must match those registered in onCreate exactly.
            if (intent.getAction().equals("DETELE_DYNAMIC_COMMENT")) {
                // 删除动态评论
                CommentModel commentModel = (CommentModel) intent.getSerializableExtra("model");
                showDeleteDialog(commentModel.getCommentId(), DELETE_COMMENT);
            } else if (intent.getAction().equals("DETELE_DYNAMIC_REPLY")) {
                // 删除评论回复
                ReplyModel replyModel = (ReplyModel) intent.getSerializableExtra("model");
                // The position defaults to 0 when the extra is missing.
                parentPosition = intent.getIntExtra("parentPosition", 0);
                showDeleteDialog(replyModel.getReplyId(), DELETE_REPLY);
            } else if (intent.getAction().equals("REPLY_DYNAMIC_COMMENT")) {
                // 回复评论
                CommentModel commentModel = (CommentModel) intent.getSerializableExtra("model");
                // Reply mode is entered only when commenting is enabled and the comment's type is
                // not 0.
                if (isEnabledComment == 1 && commentModel.getCommentType() != 0) {
                    replyInputHeader = "#回复#" + commentModel.getCommentName() + ":";
                    commentInputEdit.setHint(replyInputHeader);
                    replyId = commentModel.getCommentId();
                    // Finds the comment's index by id; if it is not found, parentPosition keeps
                    // its earlier value.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getCommentId() == replyId) {
                            parentPosition = i;
                            break;
                        }
                    }
                    // Text already typed is kept only when the same target is chosen again.
                    if (cacheReplyId != replyId) {
                        commentInputEdit.setText("");
                    }
                    cacheReplyId = replyId;
                    showSoftInputWindow();
                }
            } else if (intent.getAction().equals("REPLY_DYNAMIC")) {
                // 回复评论的回复
                ReplyModel replyModel = (ReplyModel) intent.getSerializableExtra("model");
                // Replying to a reply takes the parent index from the broadcast; unlike the branch
                // above, it does not check isEnabledComment.
                parentPosition = intent.getIntExtra("parentPosition", 0);
                replyInputHeader = "#回复#" + replyModel.getFromName() + ":";
                commentInputEdit.setHint(replyInputHeader);
                // The reply's own id becomes the target passed as toId on send.
                replyId = replyModel.getReplyId();
                if (cacheReplyId != replyId) {
                    commentInputEdit.setText("");
                }
                cacheReplyId = replyId;
                showSoftInputWindow();
            }
        }
    };

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Deletion of text, including whole emoji, is delegated to the fragment's static helper
        // acting on the input.
        EmojiconsFragment.backspace(commentInputEdit);

    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the chosen emoji into the input through the fragment's static helper.
        EmojiconsFragment.input(commentInputEdit, emojicon);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (commentInputEdit.isFocused()) {
            commentInputEdit.setText("");
            commentInputEdit.clearFocus();
            hideSoftInputFromWindow();
        }

        return false;
    }
}
