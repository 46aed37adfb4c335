/*
 * Shows a pull-to-refresh list of guides' replies to the current customer's comments.
 * BaseAbsActivity drives the paging: onDataPrepare stores the pull direction and calls
 * getRecordData, which requests page indexPage with the base page size. The callback parses
 * "commentReplyList" and passes the models, the total and the stored isDrawDown flag to
 * executeOnLoadDataSuccess. onGetView builds each row, and tapping a row's detail area opens
 * ShopGuideDynamicDetailActivity for that reply's dynamic id. Resume and pause events are also
 * reported to MobclickAgent.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.CommenReplyModel;
import com.android.zalletix.util.ImageUrlUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;
import com.android.zalletix.util.ImageOptionsFactory;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CommentReplyActivity extends BaseAbsActivity<PullToRefreshListView> {
	private static final String TAG = CommentReplyActivity.class.getSimpleName();

	private boolean isDrwaDown;

	/**
	 * The first option set, with the customer placeholder, is used for the guide's avatar. The
	 * second, with the goods placeholder, is used for the dynamic's picture.
	 */
	private DisplayImageOptions options = ImageOptionsFactory.buildOptions(R.drawable.img_default_customer);
	private DisplayImageOptions options2 = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_commentreply_list, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();
		ImageView imageView = (ImageView) findViewById(R.id.image_nogoods);
		imageView.setImageResource(R.drawable.ic_proevaluation_emptydata);
		TextView tv = (TextView) findViewById(R.id.textNoneData);
		tv.setText("目前还没有评论回复");
		tv.setTextSize(16);
		tv.setTextColor(getResources().getColor(R.color.light_text_color));
		// The parent of the placeholder image becomes the empty view, so the image and the "no
		// data" text appear together when the list has no rows.
		pullToRefreshAdapterViewBase.setEmptyView((View) imageView.getParent());
		findViewById(R.id.ibt_back).setOnClickListener(onClickListener);
		((TextView) findViewById(R.id.tv_title)).setText("评论回复");
		pullToRefreshAdapterViewBase.getRefreshableView().setDivider(null);
		pullToRefreshAdapterViewBase.getRefreshableView().setDividerHeight(10);
		pullToRefreshAdapterViewBase.getRefreshableView().setHeaderDividersEnabled(false);
		setFooterViewBgColor(R.color.background_color);
		initAdapter();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		final CommenReplyModel model = (CommenReplyModel) getModels().get(position);
		if (convertView == null) {
			// A new row is inflated only when there is no view to recycle. A recycled convertView
			// keeps its layout, and every field below is set again.
			convertView = LayoutInflater.from(this).inflate(R.layout.item_commentreply, null);
		}
		TextView tvName = ViewHolderUtil.get(convertView, R.id.tv_name);
		TextView tvDate = ViewHolderUtil.get(convertView, R.id.tv_date);
		TextView tvComment = ViewHolderUtil.get(convertView, R.id.tv_comment_reply);
		TextView tvGoodsTitle = ViewHolderUtil.get(convertView, R.id.item_goods_title_tv);
		ImageView ivGoodsPic = ViewHolderUtil.get(convertView, R.id.item_goods_iv);
		RoundedImageView ivHeader = ViewHolderUtil.get(convertView, R.id.iv_guider);
		RelativeLayout rl_dynamicdetail = ViewHolderUtil.get(convertView, R.id.rl_dynamicdetail);

		// The position is stored as the tag so the one shared listener can find the row's model.
		// Because rows are recycled, the tag is reset on every bind.
		rl_dynamicdetail.setTag(position);
		rl_dynamicdetail.setOnClickListener(listener);
		if (model != null) {
			StringUtils2.setText(tvName, model.getGuiderName());
			StringUtils2.setText(tvDate, model.getReplyTime());
			StringUtils2.setText(tvGoodsTitle, model.getDynamicTitle());
			// The goods picture and the avatar are both requested at the same scale value, 266,
			// through ImageUrlUtil.
			String url = ImageUrlUtil.scaleImageUrl(model.getPicUrl(),266);
			String headUrl = ImageUrlUtil.scaleImageUrl(model.getGuiderLogo(), 266);
			ImageLoader.getInstance().displayImage(url, ivGoodsPic, options2);
			ImageLoader.getInstance().displayImage(headUrl, ivHeader, options);
			String guiderName = model.getGuiderName() == null ? "" : model.getGuiderName();
			String customerName = model.getCustomerName() == null ? "" : model.getCustomerName();
			// The text is the guide name, then the four characters "回复：@", then the customer name,
			// then the reply. For a guide name "abc" and a customer name "xy", the first colour
			// span covers 0–3 and the second covers 7–9.
			SpannableStringBuilder style=new SpannableStringBuilder(guiderName+"回复：@"+customerName+model.getReplyContent());
			// A missing guider or customer name is shown as empty text.
			StringUtils2.setSpanColor(style, "#5a84b3", 0, guiderName.length());
			StringUtils2.setSpanColor(style, "#5a84b3", guiderName.length()+4, guiderName.length()+4+customerName.length());
			tvComment.setText(style);
		}

		return convertView;
	}
	/**
	 * Prefers the store name, falls back to the guide name, and returns "" when both are empty.
	 * For example, ("abc", "") gives "abc" and ("abc", "S1") gives "S1".
	 */
	public static String CuiderNameSort(String mGuiderName, String mGuiderStoreName) {
		String mgName;
		if(StringUtils2.isEmpty(mGuiderStoreName)){
			if(StringUtils2.isEmpty(mGuiderName)){
				mgName = "";
			}else {
				mgName = mGuiderName;
			}
		}else {
			mgName = mGuiderStoreName;
		}

		return mgName;
	}
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ibt_back:
				finishAnimation();
				break;
			}
		}
	};

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag was set to the row position in onGetView; the cast unboxes the Integer so
			// the matching model can be read.
			int tag = (int) v.getTag();
			CommenReplyModel dynamicModel = (CommenReplyModel) getModels().get(tag);
			switch (v.getId()) {
			case R.id.rl_dynamicdetail:
				Intent intent = new Intent(CommentReplyActivity.this, ShopGuideDynamicDetailActivity.class);
				intent.putExtra("dynamicId",dynamicModel.getDynamicId()+"");
				startActivity(intent, false);
				break;
			}
		}
	};

	@Override
	protected void onDataPrepare(boolean isDrawDown) {
		// The callback reads this field when it reports the page, so the flag must be stored
		// before the request is sent.
		this.isDrawDown = isDrawDown;
		getRecordData(isDrawDown);
	}
	private boolean isDrawDown;
	private void getRecordData(boolean isDrwaDown) {
		this.isDrwaDown = isDrwaDown;
		EasySupportClient.getInstance().getCommentReplyList(CustomerSession.customer.getCustomerId()+"", indexPage, getPageSize(), callback);
	}

	private ResponseCallback callback = new ResponseCallback(this) {
		@Override
		public void onResult(ApiResponse apiResponse) throws Exception {
			String data = apiResponse.getString("commentReplyList");
			List<CommenReplyModel> models = new JsonArrayParser<CommenReplyModel>().parseList(data, CommenReplyModel.class);
			executeOnLoadDataSuccess(models, apiResponse.getTotal(), isDrawDown);
		}
		@Override
		public void onError(int i) {
			// Only the refresh animation is stopped; no page is reported to the base class.
			pullToRefreshAdapterViewBase.onRefreshComplete();
		}
	};
}
