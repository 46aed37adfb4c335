/*
 * Lists the customer's liked items in a pull-to-refresh staggered grid, in one of two modes chosen
 * by dataType. A value of 0 loads liked goods into a GoodsAdapter; any other value loads liked
 * dynamics into the inner DynamicLikeAdapter. dataType is given to newInstance and restored from
 * the arguments in onCreate. initView reads it to pick the empty-state text and the adapter, and
 * onDataPrepare uses the same test to pick the request and callback. Each callback passes its
 * parsed page to executeOnLoadDataSuccess. A broadcast for the favour-count action and a
 * successful unlike in the grid both reload the list from the first page.
 */
package com.android.zalletix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.adapter.GoodsAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.GoodsModel;
import com.android.zalletix.model.ShopGuideDynamicModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.android.zalletix.util.ImageUrlUtil;
import com.android.zalletix.util.PageNavigator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.BaseAbsFragment;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.Logger2;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshStaggeredGridView;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

import java.util.List;

import org.json.JSONException;

/**
 * 我喜欢的Fragment
 */
public class MyLikeFragment extends BaseAbsFragment<PullToRefreshStaggeredGridView> {
    /**
     * 0 selects liked goods and any other value selects liked dynamics. Both initView and
     * onDataPrepare branch on it, so the two always agree on the mode.
     */
    private int dataType;

    /**
     * The value also goes into arguments, so a fragment rebuilt by the system with the
     * no-argument constructor restores it in onCreate.
     */
    public static MyLikeFragment newInstance(int dataType) {
        MyLikeFragment fragment = new MyLikeFragment(dataType);
        Bundle args = new Bundle();
        args.putInt("dataType", dataType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used when the system recreates the fragment; in that case dataType comes only from the
     * arguments read in onCreate.
     */
    public MyLikeFragment() {
    }

    private MyLikeFragment(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the fallback when the "dataType" key is absent.
            dataType = getArguments().getInt("dataType", dataType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, R.layout.fragment_my_like, false, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The filter is set as soon as the fragment attaches, and broadcasts delivered for it
        // arrive in onReceiveBroadCast.
        setIntentFilter(new IntentFilter("ACTION_REFRESH_FAVOR_NUM"));
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        // Every received broadcast reloads the first page, without checking the intent's action or
        // extras.
        onDataPrepare(true);
    }

    @Override
    public void initView() {
        super.initView();
        TextView emptyViewTv = (TextView) findViewById(R.id.empty_view_tv);
        ImageView emptyViewIv = (ImageView) findViewById(R.id.empty_view_iv);
        if (dataType == 0) {
            emptyViewTv.setText("你还没有喜欢的商品");
        } else {
            emptyViewTv.setText("你还没有喜欢的动态");
        }
        emptyViewIv.setImageResource(R.drawable.ic_no_like);
        // The icon's parent container, not the icon alone, stands in for the empty grid.
        pullToRefreshAdapterViewBase.setEmptyView((View) emptyViewIv.getParent());
        View view = new View(getActivity());
        // A blank full-width header 2dp tall puts a small gap above the first row.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getActivity(), 2));
        view.setLayoutParams(layoutParams);
        getPullToRefreshAdapterViewBase().getRefreshableView().addHeaderView(view);

        U1CityAdapter adapter;
        if (dataType == 0) {
            // In goods mode the shared GoodsAdapter is switched to its favourites-list behaviour
            // with goods type 4.
            adapter = new GoodsAdapter(getActivity());
            ((GoodsAdapter) adapter).setIsFavorList(true);
            ((GoodsAdapter) adapter).setGoodsType(4);
        } else {
            adapter = new DynamicLikeAdapter(getActivity());
        }
        initAdapter(adapter);
        setFooterViewBgColor(R.color.background_color);

    }

    @Override
    protected void onDataPrepare(final boolean isDrawDown) {
        // Without a ready customer session no request is sent and the grid keeps its current
        // content.
        if (!CustomerSession.isCustomerReady()) {
            return;
        }
        if (dataType == 0) {
            ResponseCallback callback = new ResponseCallback(this) {
                @Override
                public void onResult(ApiResponse response) {
                    JsonArrayParser<GoodsModel> jsonArrayParser = new JsonArrayParser<>();
                    try {
                        // A JSONException is only printed, so executeOnLoadDataSuccess is skipped
                        // for that page.
                        List<GoodsModel> data = jsonArrayParser.parseList(response.getString("easyAgentLikeItemModels"), GoodsModel.class);
                        executeOnLoadDataSuccess(data, response.getTotal(), isDrawDown);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int error) {
                    pullToRefreshAdapterViewBase.onRefreshComplete();
                }
            };
            // The goods request takes the customer id, page index and page size as strings,
            // whereas the dynamics request below passes them as ints.
            EasySupportClient.getInstance().getNewCustomerFavorList(CustomerSession.customer.getCustomerId()+"", getIndexPage()+"", getPageSize()+"", callback);
        } else {
            ResponseCallback callback = new ResponseCallback(this) {

                @Override
                public void onResult(ApiResponse response) throws Exception {
                    Logger2.debug(TAG, "=" + response);
                    // Only successful responses are parsed; any other response leaves the grid
                    // unchanged.
                    if (response.isSuccess()) {
                        JsonArrayParser<ShopGuideDynamicModel> jsonArrayParser = new JsonArrayParser<>();
                        List<ShopGuideDynamicModel> data = jsonArrayParser.parseList(response.getString("dynamicFavorList"), ShopGuideDynamicModel.class);
                        executeOnLoadDataSuccess(data, response.getTotal(), isDrawDown);
                    }
                }

                @Override
                public void onError(int errorCode) {

                }
            };
            EasySupportClient.getInstance().getDynamicFavorList(CustomerSession.customer.getCustomerId(), getIndexPage(), getPageSize(), callback);
        }
    }

    @Override
    public void onRefresh() {
     }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    class DynamicLikeAdapter extends U1CityAdapter<ShopGuideDynamicModel> {

        private DisplayImageOptions options = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

        public DynamicLikeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The model is put in the tags of the like counter and the image, so their click
            // listeners read the item from the clicked view. This stays correct after the row is
            // recycled for another position.
            final ShopGuideDynamicModel item = (ShopGuideDynamicModel) getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_goods, null);
            }
            ImageView imageView = (ImageView) ViewHolderUtil.get(convertView, R.id.item_goods_iv);
            TextView titleTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_goods_title_tv);
            TextView likeTv = (TextView) ViewHolderUtil.get(convertView, R.id.item_goods_like_tv);
            likeTv.setTag(item);

            String pic = ImageUrlUtil.scaleImageUrl(item.getPicUrl(), 400);
            ImageLoader.getInstance().displayImage(pic, imageView, options);
            StringUtils2.setText(titleTv, item.getDynamicTitle());
            StringUtils2.setText(likeTv, item.getLikeNum() + "");
            likeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSubmitDynamicFavor(v);
                }
            });

            imageView.setTag(item);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopGuideDynamicModel dynamicModel = (ShopGuideDynamicModel) v.getTag();
                    PageNavigator.openDynamicDetail((BaseActivity) MyLikeFragment.this.getActivity(), dynamicModel.getDynamicId(), -1);
                }
            });

            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // The image is a square with side (screen width - 30dp) / 2, which fits two columns.
            // For example, on a 1080px-wide screen where 30dp converts to 90px, the side is (1080
            // - 90) / 2 = 495px.
            params.width = params.height = (DisplayUtils.getScreenWidth(getContext())
                    - DisplayUtils.dpToPx(getContext(), 30)) / 2;
            imageView.setLayoutParams(params);

            // Every item on this list is marked as liked before the check, so the selected icon is
            // always drawn. setSubmitDynamicFavor depends on this value of 1 to take its unlike
            // branch.
            item.setHasLike(1);
            if (item.getHasLike() == 1) {
                likeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.way_ic_selected, 0, 0, 0);
            } else {
                likeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.way_ic_unchecked, 0, 0, 0);

            }
            return convertView;
        }

        private void setSubmitDynamicFavor(View v) {
            final ShopGuideDynamicModel item = (ShopGuideDynamicModel) v.getTag();
            // isFavor is 1 when the like count is zero or below and 0 otherwise; for example, a
            // count of 3 gives 0.
            int isFavor = item.getLikeNum() <= 0 ? 1 : 0;
            // This callback is built with the activity, while the list callbacks above are built
            // with the fragment.
            EasySupportClient.getInstance().submitDynamicPraise(CustomerSession.customer.getCustomerId() + "", item.getDynamicId(), isFavor, new ResponseCallback(MyLikeFragment.this.getActivity()) {

                @Override
                public void onResult(ApiResponse response) throws Exception {
                    if (response.isSuccess()) {
                        // With hasLike set to 1 by getView, a successful response lowers the count
                        // (3 becomes "2") and removes the item from datas before the grid is
                        // redrawn.
                        if (item.getHasLike() == 1) {
                            item.setHasLike(0);
                            item.setLikeNum((item.getLikeNum() - 1) + "");
                            datas.remove(item);
                        } else {
                            item.setHasLike(1);
                            item.setLikeNum((item.getLikeNum() + 1) + "");
                        }
                        DynamicLikeAdapter.this.notifyDataSetChanged();
                        // After the local change the first page is requested again, so the grid is
                        // rebuilt from the server's data.
                        onDataPrepare(true);
                    }
                }

                @Override
                public void onError(int errorCode) {
                }
            });
        }
    }

}
