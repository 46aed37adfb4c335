/*
 * Shows the customer's own group-buy orders in four tabs (all, pending, formed, failed), each a
 * GroupOnItemListFragment given a type from 0 to 3. initData builds the fragments, and
 * GroupOnAdapter serves them to the ViewPager wired in initView, taking tab titles from
 * categoryLabels. Fragments can load pages through the shared GroupOnListProvider from
 * getGroupOnListProvider. It requests the customer's group list, skips a call whose key is already
 * in pendingKeys, and removes the key when the request ends.
 */
package app.zalletix.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.fragment.GroupOnItemListFragment;
import com.android.zalletix.model.GroupOnItemModel;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/*
* 我的拼团列表
* */

public class GroupOnListActivity extends RealBaseActivity {

    // 标签显示数组
    private String[] categoryLabels = new String[]{"全部","待成团","已成团","拼团失败"};
    // 碎片数组
    private GroupOnItemListFragment[] fragments = new GroupOnItemListFragment[4];
    // 拼团类型
    private int[] types = new int[] {0, 1, 2, 3};
    /**
     * One provider per activity, built at field init. The three arrays above are read by the same
     * position, so they must keep the same length.
     */
    private GroupOnListProvider provider = new GroupOnListProvider(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_groupon_list, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_groupOn);
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_strip);
        // A fully opaque color used for both the selected tab text and the indicator.
        int scrollColor = Color.argb(0xff, 0xff, 0x52, 0x52);

        pagerSlidingTabStrip.setCurrentTabTextColor(scrollColor);
        pagerSlidingTabStrip.setIndicatorColor(scrollColor);
        // Tab text size is given as 15dp and converted to pixels.
        pagerSlidingTabStrip.setTextSize(DisplayUtils.dpToPx(this, 15));

        viewPager.setAdapter(new GroupOnAdapter(getSupportFragmentManager()));
        // The strip is linked after the adapter is set, so it can read the four page titles.
        pagerSlidingTabStrip.setViewPager(viewPager);
        initTitle();
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的拼团");
        findViewById(R.id.ibt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimation();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        initFragment();
        // No list request is made here; each fragment loads its own data.
        stopLoading();
    }

    /**
     * getItem returns these entries directly, so this must run before the pager first asks for a
     * page, or the pager gets null.
     */
    private void initFragment(){
        // Each fragment takes the type at its own index, e.g. the "待成团" tab gets type 1.
        for(int i = 0 ; i < fragments.length ; i++){
            fragments[i] = new GroupOnItemListFragment();
            fragments[i].setType(types[i]);
        }
    }

    public GroupOnListProvider getGroupOnListProvider(){
        return provider;
    }

    /** 拼团列表的碎片的接口 **/
    public static class GroupOnListProvider {
        private GroupOnListActivity activity;
        /**
         * Keys of requests treated as in flight; 5 is only the initial capacity.
         */
        private List<String> pendingKeys = new ArrayList<String>(5);

        public GroupOnListProvider(GroupOnListActivity activity) {
            this.activity = activity;
        }

        /**
         * When the key is already pending the call returns at once, and the callback is never
         * invoked.
         */
        public void loadGroupOnList(String orderStatus, final String page, final String pageSize, final GetGroupOnCallback callback){
            // Parts are joined with no separator, e.g. status "1", page "1" and size "10" give
            // "1110".
            final String key = buildKey(orderStatus, page, pageSize);
            if (!pendingKeys.contains(key)) {
                EasySupportClient.getInstance().getCustomerGroupList(String.valueOf(CustomerSession.getCustomerId(activity)),orderStatus,page,pageSize,new ResponseCallback(activity) {
                    @Override
                    public void onResult(ApiResponse response) {
                        // The key is removed first on every completion path, so a later identical
                        // call can go out.
                        pendingKeys.remove(key);
                        JsonArrayParser<GroupOnItemModel> parser = new JsonArrayParser<>();
                        // An empty result, or a parse failure, which is only printed, reaches
                        // neither callback method.
                        if (!StringUtils2.isEmpty(response.getResult())) {
                            try {
                                List<GroupOnItemModel> list = parser.parseList(response.getString("groupOrderList"), GroupOnItemModel.class);
                                if (callback != null){
                                    // The response total is passed as the pages argument.
                                    callback.onSuccess(list,response.getTotal());
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiResponse response) {
                        super.onError(response);
                        pendingKeys.remove(key);
                        if (callback != null) {
                            callback.onError(response.getMessage());
                        }
                    }


                    @Override
                    public void onError(int returnCode) {

                        pendingKeys.remove(key);
                        if (callback != null) {
                            // A bare error code is passed on as text, e.g. 500 becomes "500".
                            callback.onError(String.valueOf(returnCode));
                        }
                    }
                });
            }

        }
        private String buildKey(String type, String page, String pageSize) {
            return type + page + pageSize;
        }

        /**
         * Fragments implement this to get either the parsed page with its total or an error
         * message.
         */
        public interface  GetGroupOnCallback {
            void onError(String message);
            void onSuccess(List<GroupOnItemModel> list, int pages);
        }

    }

    /** 拼团列表的adapter **/
    private final class GroupOnAdapter extends FragmentPagerAdapter {

        public GroupOnAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryLabels[position];
        }

    }

}
