/*
 * Renders the comments under a dynamic post, each with an avatar, nickname, level badge, time,
 * text and an optional collapsible reply list. It keeps its own context and comment list instead
 * of passing them to the base class, so getCount and getView read that list directly while getItem
 * returns null. Tapping a comment's text sends a broadcast that carries the comment, and whatever
 * receives that broadcast does the handling.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.CommentModel;
import com.android.zalletix.model.ReplyModel;
import com.android.zalletix.widget.CollapsibleListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.android.zalletix.util.ImageOptionsFactory;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.RoundedImageView;
import com.sylarix.module.widget.emojimaster.EmojiconTextView;

import java.util.List;

public class DynamicDetailCommentAdapter extends U1CityAdapter {
	private Context context;
	private List<CommentModel> list;
	private DisplayImageOptions options = ImageOptionsFactory
			.buildOptions(R.drawable.img_default_customer);

	/**
	 * One listener is shared by all rows; it recovers the comment from the Integer position tag
	 * that getView sets on the text view.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		    int position = (Integer) v.getTag();
		    
			CommentModel model = list.get(position);
			// Comments of type 1, which getView badges as a shopping guide, send nothing. For
			// others the action depends on authorship, judged against CustomerSession.customer, so
			// a customer must be set when a comment is tapped: the customer's own comment gets
			// DETELE_DYNAMIC_COMMENT and anyone else's gets REPLY_DYNAMIC_COMMENT.
			if(model.getCommentType() != 1){
				Intent intent = new Intent();
				intent.putExtra("model", model);
				if (model.getCommenterId() == CustomerSession.customer.getCustomerId()){
					intent.setAction("DETELE_DYNAMIC_COMMENT");
				} else {
					intent.setAction("REPLY_DYNAMIC_COMMENT");
				}
				context.sendBroadcast(intent);
			}
		}
	};

	public DynamicDetailCommentAdapter(Context context,
			List<CommentModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Rows are read from the list field by position, so nothing here goes through getItem.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_dynamic_comment, null);
		}
		RoundedImageView iv_comment_user_header_iv = ViewHolderUtil.get(
				convertView, R.id.comment_user_header_iv);
		iv_comment_user_header_iv.setDrawOutCicle(true);
		iv_comment_user_header_iv.setCicleOutColor(Color.parseColor("#DDDDDD"));
		TextView tv_comment_user_nick_tv = ViewHolderUtil.get(convertView,
				R.id.comment_user_nick_tv);
		TextView tv_comment_time_tv = ViewHolderUtil.get(convertView,
				R.id.comment_time_tv);
		TextView tv_comment_user_level = ViewHolderUtil.get(convertView,
				R.id.comment_user_level);
		
		EmojiconTextView tv_content = ViewHolderUtil.get(convertView,
				R.id.dynamic_comment_content_tv);
        final CollapsibleListView clv = ViewHolderUtil.get(convertView, R.id.dynamic_comment_reply_clv);
        
        tv_content.setUseSystemDefault(false);
        // The position tag is reset on every bind, because a recycled text view would otherwise
        // carry the position of the row it last showed.
        tv_content.setTag(position);
        tv_content.setOnClickListener(listener);
        
		CommentModel model = list.get(position);
		if (model != null) {
		    //回复内容展示
		    List<ReplyModel> replies = model.getReplyList();
		    // The reply list is shown only when there are replies, and setDesc receives their
		    // count, the replies, the context and the comment position. replies is read without a
		    // null check, so each comment must supply a list, which may be empty.
		    if(replies.size() != 0){
	            clv.setVisibility(View.VISIBLE);
		        clv.setDesc(replies.size(), replies, context,position);
	        }else{
	            clv.setVisibility(View.GONE);
	        }
		    
			ImageLoader.getInstance().displayImage(model.getCommentLogo(),
			        iv_comment_user_header_iv, options);

			tv_content.setVisibility(View.VISIBLE);

			tv_comment_user_nick_tv.setText(model.getCommentName());
			// The badge prefers the VIP level, shown as "Lv." plus the level, such as "Lv.3". With
			// no level, a type-1 commenter gets the shopping-guide label and everyone else's badge
			// is hidden.
			if (StringUtils2.isEmpty(model.getVipLevel())) {
				if (model.getCommentType() == 1) {
					tv_comment_user_level.setVisibility(View.VISIBLE);
					tv_comment_user_level.setText("导购");
				} else {
					tv_comment_user_level.setVisibility(View.GONE);
				}
			} else {
				tv_comment_user_level.setVisibility(View.VISIBLE);
				tv_comment_user_level.setText("Lv." + model.getVipLevel());
			}
			tv_comment_time_tv.setText(model.getCommentTimeInfo());
			tv_content.setText(model.getCommentContent());
		}
		return convertView;
	}
}
