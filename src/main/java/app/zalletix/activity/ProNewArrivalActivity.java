/*
 * Shows newly arrived products as a pull-to-refresh staggered grid. initView sets the title and
 * back button and installs a GoodsAdapter with goods type 3 and an empty model list. onDataPrepare
 * sends the customer id, the guide id from the customer's guide model and the page index, then
 * passes the parsed "localItemsList" array and the reply total to executeOnLoadDataSuccess.
 * onResume reloads the customer session when it is missing, and the lifecycle methods report pause
 * and resume to the analytics agent.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.adapter.GoodsAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.GoodsModel;
import com.etsy.android.grid.StaggeredGridView;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshStaggeredGridView;
import com.sylarix.module.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProNewArrivalActivity extends BaseAbsActivity<PullToRefreshStaggeredGridView> implements View.OnClickListener {
	private static final String TAG = "ProNewArrivalActivity";
	/**
	 * Holds the grid inside the pull-to-refresh wrapper and is assigned in initView.
	 */
	private StaggeredGridView refreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_newarrival, R.layout.title_default2);
	}

	@Override
	protected void viewHandler() {
		super.viewHandler();
	}

	@Override
	public void initView() {
		super.initView();

		((TextView) findViewById(R.id.tv_title)).setText("新品上市");

		findViewById(R.id.ibt_back).setOnClickListener(this);

		refreshView = pullToRefreshAdapterViewBase.getRefreshableView();

		final GoodsAdapter adapter = new GoodsAdapter(this);
		// Goods type 3 selects GoodsAdapter's rendering, so onGetView below returns null.
		adapter.setGoodsType(3);
		adapter.setModels(new ArrayList<GoodsModel>());
		initAdapter(adapter);
		// The footer uses the background color so that it blends with the grid background.
		setFooterViewBgColor(R.color.background_color);
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	protected void onDataPrepare(final boolean isFirstLoading) {

		// Both the customer and its guide model are dereferenced, so both must be loaded before a
		// page request.
		EasySupportClient.getInstance().getUpdateProductList(CustomerSession.customer.getCustomerId(), CustomerSession.customer.getGuideModel().getGuiderId(), getIndexPage(),
				new ResponseCallback(this) {
					@Override
					public void onResult(ApiResponse response) {
						List<GoodsModel> arrayList = new ArrayList<GoodsModel>();
						JsonArrayParser<GoodsModel> parser = new JsonArrayParser<GoodsModel>();

						// An empty result delivers nothing. A parse failure is printed and also
						// delivers no rows.
						if (!StringUtils2.isEmpty(response.getResult())) {
							try {
								arrayList = parser.parseList(response.getString("localItemsList"), GoodsModel.class);

								executeOnLoadDataSuccess(arrayList, response.getTotal(), isFirstLoading);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(int arg0) {
						// On error, the refresh indicator is stopped so the user can pull again.
						pullToRefreshAdapterViewBase.onRefreshComplete();
					}

				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels this activity's pending requests so that no callback runs after destruction.
		EasySupportClient.getInstance().cancelRequests(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reloads the session if it was cleared while the activity was in the background.
		if (CustomerSession.customer == null)
			CustomerSession.loadCustomer(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so any click ends the activity.
		finishAnimation();
	}
}
