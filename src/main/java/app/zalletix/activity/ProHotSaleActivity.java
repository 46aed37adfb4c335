/*
 * Shows hot-sale products as a pull-to-refresh staggered grid. initView installs a GoodsAdapter
 * with goods type 1 and an empty model list. onDataPrepare requests one page of hot-sale products
 * for the current customer and feeds the parsed "hotSaleProductList" array and the reply total to
 * executeOnLoadDataSuccess. onResume reloads the customer session when it is missing and reports
 * resume and pause to the analytics agent.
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
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshStaggeredGridView;
import com.sylarix.module.util.StringUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProHotSaleActivity extends BaseAbsActivity<PullToRefreshStaggeredGridView> implements View.OnClickListener {
	private static final String TAG = "ProNewArrivalActivity";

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
		((TextView) findViewById(R.id.tv_title)).setText("热卖商品");
		findViewById(R.id.ibt_back).setOnClickListener(this);
		// Rows are rendered by GoodsAdapter itself, with goods type 1, which is why onGetView
		// below returns null.
		GoodsAdapter adapter = new GoodsAdapter(this);
		adapter.setGoodsType(1);
		adapter.setModels(new ArrayList<GoodsModel>());
		initAdapter(adapter);
		setFooterViewBgColor(R.color.white);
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

		// CustomerSession.customer must be non-null here. getIndexPage() selects the page the base
		// class is loading.
		EasySupportClient.getInstance().getHotSaleProductList(CustomerSession.customer.getCustomerId(), getIndexPage(), new ResponseCallback(this) {
			@Override
			public void onResult(ApiResponse response) {
				List<GoodsModel> arrayList = new ArrayList<GoodsModel>();
				JsonArrayParser<GoodsModel> parser = new JsonArrayParser<GoodsModel>();

				// An empty result delivers nothing. A parse failure is printed and also delivers
				// no rows.
				if (!StringUtils2.isEmpty(response.getResult())) {
					try {
						arrayList = parser.parseList(response.getString("hotSaleProductList"), GoodsModel.class);
						executeOnLoadDataSuccess(arrayList, response.getTotal(), isFirstLoading);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(int arg0) {
				// On error, the refresh indicator is stopped so the pull gesture can be repeated.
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
		// Only the back button is registered, so any click closes the activity.
		finishAnimation();
	}
}
