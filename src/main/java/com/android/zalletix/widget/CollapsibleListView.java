/*
 * Shows the replies under one item as a short list that can expand to every reply and collapse
 * back to two rows. setDesc binds a reply list under a key and shows two rows when there are three
 * or more replies. It also restores the state remembered for that key, so a reused view shows what
 * the user last chose. update() switches between the two states by refilling adapterList, the list
 * the adapter shares, and then refreshing the adapter. Tapping a reply sends a broadcast to delete
 * it or to answer it, depending on whether the current customer sent it or received it.
 */
package com.android.zalletix.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.ReplyModel;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.ExactlyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollapsibleListView extends LinearLayout {
    private static final int DEFAULT_MAX_LINE_COUNT = 2;// 默认最大行数2
    private static final int COLLAPSIBLE_STATE_NONE = 0;// 不显示
    private static final int COLLAPSIBLE_STATE_SHRINK = 1;// 收起
    private static final int COLLAPSIBLE_STATE_SPREAD = 2;// 展开

    private Context context;
    private TextView descOp;
    private ExactlyListView exactlyListView;
    /**
     * Count shown in the expand label; update() uses list.size() instead of this value.
     */
    private int totalItems;
    /**
     * One of the COLLAPSIBLE_STATE values: NONE when every reply shows with no toggle, SHRINK when
     * two rows show, and SPREAD when all rows show.
     */
    private int mState;
    private String shrink = "收起";
    private String spread = "显示全部";
    private List<ReplyModel> list;
    private CommentAdapter baseAdapter;
    /**
     * Maps each stateKey to its last state and keeps it across setDesc calls on the same view.
     */
    private Map<Integer, Integer> stateList = new HashMap<>();
    /**
     * The adapter reads this list directly, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<ReplyModel> adapterList = new ArrayList<>();

    public CollapsibleListView(Context context) {
        this(context, null);
    }

    public CollapsibleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = inflate(context, R.layout.collapsible_listview, this);
        view.setPadding(0, -1, 0, 0);
        exactlyListView = (ExactlyListView) view.findViewById(R.id.collapsible_list_view);
        descOp = (TextView) view.findViewById(R.id.desc_op_tv);
    }

    public void setDesc(int total, final List<ReplyModel> list, Context context, final int stateKey) {
        this.list = list;
        this.context = context;
        this.totalItems = total;
        adapterList.clear();
        // Below three replies every row shows and the toggle is hidden; from three up, list must
        // hold at least two items for subList(0, 2).
        if (total < 3) {
            descOp.setVisibility(GONE);
            adapterList.addAll(this.list);
            mState = COLLAPSIBLE_STATE_NONE;
        } else {
            adapterList.addAll(this.list.subList(0, 2));
            mState = COLLAPSIBLE_STATE_SHRINK;
            descOp.setVisibility(VISIBLE);
            // The expand label includes totalItems, so a total of 5 puts 5 between its two fixed
            // text parts.
            spread = "显示全部" + totalItems + "条回复";
            descOp.setText(spread);
        }

        // stateList remembers each item's expanded state per stateKey so a recycled view restores
        // it; the click listener is attached on every call, so it stores under the key bound last.
        descOp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                update();
                stateList.put(stateKey, mState);
            }
        });
        // A key seen for the first time keeps the state set above; a known key is restored through
        // update().
        if (!stateList.containsKey(stateKey)) {
            stateList.put(stateKey, mState);
        } else {
            // update() flips the state, so the stored state is inverted first to make update()
            // land on it: a stored SHRINK becomes SPREAD and update() shows the collapsed view.
            mState = stateList.get(stateKey) == COLLAPSIBLE_STATE_SHRINK ? COLLAPSIBLE_STATE_SPREAD : COLLAPSIBLE_STATE_SHRINK;
            update();
        }


        // A new adapter is built on every call over the same adapterList, and stateKey is passed
        // as the parent position that goes into the reply broadcasts.
        baseAdapter = new CommentAdapter(context, adapterList, stateKey);
        exactlyListView.setAdapter(baseAdapter);
    }

    private void update() {
        adapterList.clear();
        // Whether a toggle applies is decided by the list's real size, not by totalItems.
        if (list.size() <= 2) {
            mState = COLLAPSIBLE_STATE_NONE;
            descOp.setVisibility(GONE);
        } else {
            descOp.setVisibility(VISIBLE);
            // SPREAD means currently expanded, so clicking collapses to two rows; SHRINK expands
            // to the whole list.
            if (mState == COLLAPSIBLE_STATE_SPREAD) {
                // Example: five replies in SPREAD collapse to rows 0 and 1 with the down arrow and
                // the count label, and the next call goes back to all five with the up arrow.
                descOp.setText(spread);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_drop_down_yel);
                descOp.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                descOp.setCompoundDrawablePadding(8);
                mState = COLLAPSIBLE_STATE_SHRINK;
                adapterList.addAll(list.subList(0, 2));
            } else if (mState == COLLAPSIBLE_STATE_SHRINK) {
                descOp.setText(shrink);
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_drop_up_yel);
                descOp.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                descOp.setCompoundDrawablePadding(8);
                mState = COLLAPSIBLE_STATE_SPREAD;
                adapterList.addAll(list);
            }

            // The adapter shares adapterList, so notifying it is enough to redraw the rows.
            baseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tap handler for one reply row; replyPosition indexes adapterList, the rows now shown, and
     * parentPosition is the stateKey.
     */
    private class ReplyClickListener implements OnClickListener {

        private int parentPosition;
        private int replyPosition;

        public ReplyClickListener(int position, int replyPosition) {
            this.parentPosition = position;
            this.replyPosition = replyPosition;
        }

        @Override
        public void onClick(View v) {
            ReplyModel replyModel = adapterList.get(replyPosition);
            // The sender check runs first, so a reply the customer both sent and received goes to
            // deletion; a reply between two other people does nothing.
            if (CustomerSession.customer.getCustomerId() == replyModel.getFromId()) {
                Intent intent = new Intent();
                intent.setAction("DETELE_DYNAMIC_REPLY");
                intent.putExtra("parentPosition", parentPosition);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Both broadcasts carry the reply and the parent position, so a receiver can find
                // the item the reply belongs to.
                intent.putExtra("model", replyModel);
                context.sendBroadcast(intent);
            } else if (CustomerSession.customer.getCustomerId() == replyModel.getToId()) {
                Intent intent = new Intent();
                intent.setAction("REPLY_DYNAMIC");
                intent.putExtra("parentPosition", parentPosition);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("model", replyModel);
                context.sendBroadcast(intent);
            }
        }
    }

    class CommentAdapter extends BaseAdapter {
        /**
         * The same object as adapterList, so refills made by update() appear here.
         */
        private List<ReplyModel> listStr;
        private Context context;
        private int parentPosition;

        public CommentAdapter(Context context, List<ReplyModel> listStr, int parentPosition) {
            this.context = context;

            this.listStr = listStr;
            this.parentPosition = parentPosition;
        }

        @Override
        public int getCount() {
            return listStr.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; getView reads rows straight from listStr.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.item_comment_reply, null);
            }
            TextView tv = ViewHolderUtil.get(convertView, R.id.item_reply_content_tv);
            // A new listener is set on each bind, so a reused row reports its current position.
            tv.setOnClickListener(new ReplyClickListener(this.parentPosition, position));
            ReplyModel reply = listStr.get(position);
            // A null entry leaves a reused row with its previous text.
            if (reply != null) {
                // the sender's name and the following ": " are drawn in the normal text color
                tv.setText(StringUtils2.colorText(reply.getFromName() + " : " + reply.getReplyContent(),
                        getResources().getColor(R.color.normal_text_color),
                        0, reply.getFromName().trim().length() + 2));
            }
            return convertView;
        }
    }
}
