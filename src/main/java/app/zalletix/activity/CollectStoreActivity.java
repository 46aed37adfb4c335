/*
 * Shows the customer's collected stores as a pull-to-refresh list that is filled one page at a
 * time from the server. initView connects a DataLoader to the list view and a CollectStoreAdapter.
 * When the loader asks for a page, the data source sends a request with the customer's location,
 * city and guide business. standardCallback parses the "myAddStoreList" array and passes it back
 * to the loader together with the total count. A broadcast with the action
 * ACTION_REFRESH_SHOP_STORE_LIST makes the loader reload the list.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;

import com.android.zalletix.adapter.CollectStoreAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.CollectStoreModel;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.DataLoader;
import com.sylarix.module.pulltorefresh.PullToRefreshListView;

import java.util.List;

import org.json.JSONException;

/**
 * 收藏点列表
 *
 */
public class CollectStoreActivity extends RealBaseActivity implements View.OnClickListener {

	private DataLoader dataLoader;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Every page request shares this callback. It uses dataLoader and pullToRefreshListView, which
	 * are only assigned in initView, so results must not arrive before initView has run.
	 */
	private ResponseCallback standardCallback = new ResponseCallback(this) {
		@Override
		public void onResult(ApiResponse apiResponse) {
			try {
				String jsonArray = apiResponse.getString("myAddStoreList");
				List<CollectStoreModel> storeModels = new JsonArrayParser<CollectStoreModel>().parseList(jsonArray, CollectStoreModel.class);
				dataLoader.executeOnLoadDataSuccess(storeModels, apiResponse.getTotal(), dataLoader.isDrawDown());
			} catch (JSONException e) {
				// A parse failure goes through onError, so the refresh indicator stops the same
				// way it does for a failed request.
				onError(1);
				e.printStackTrace();
			}
		}

		@Override
		public void onError(int i) {
			pullToRefreshListView.onRefreshComplete();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_simple_list, R.layout.title_default);
	}

	@Override
	public void initView() {
		super.initView();

		// 设置intent过滤器
		IntentFilter intentFilter = new IntentFilter();
		// This action string must match the one checked in onReceiveBroadCast, or refresh
		// broadcasts will be ignored.
		intentFilter.addAction("ACTION_REFRESH_SHOP_STORE_LIST");
		setIntentFilter(intentFilter);

		initTitle();

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_adapter_view);
		dataLoader = new DataLoader(this, pullToRefreshListView);
		CollectStoreAdapter adapter = new CollectStoreAdapter(this);
        adapter.setIsDetailList(true);
        adapter.setHasDivider(true);
		dataLoader.setAdapter(adapter);
		dataLoader.setDataSource(new DataLoader.DataSource() {
			@Override
			public void onDataPrepare(boolean isDrawDown) {
				// If no customer is ready, no request is sent, so the loader gets neither a result
				// nor an error for this round.
				if (CustomerSession.isCustomerReady()) {
					// Concatenating with "" turns each double coordinate into a string, for
					// example 31.2 becomes "31.2". Note that the call below takes lng before lat.
					String lat = App.getContext().customerLat + "";
					String lng = App.getContext().customerLng + "";
					String customerCity = App.getContext().customerCity;
					// The page index and page size come from the loader, so the loader alone
					// decides which page is fetched.
					EasySupportClient.getInstance().getMoreStoreList(CustomerSession.customer.getGuideModel().getBusinessId(),
									CustomerSession.customer.getCustomerId() + "", customerCity, lng, lat,
									dataLoader.getPageIndex(), dataLoader.getPageSize(), standardCallback);
				}
			}
		});
	}

	private void initTitle() {
		findViewById(R.id.ibt_back).setOnClickListener(this);
		TextView textView = (TextView) findViewById(R.id.tv_title);
		textView.setTextSize(20);
		textView.setText("收藏品牌");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibt_back:
				finishAnimation();
				break;
		}
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		if (intent.getAction().equals("ACTION_REFRESH_SHOP_STORE_LIST")) {
            dataLoader.reload(true);
        }
	}
}
