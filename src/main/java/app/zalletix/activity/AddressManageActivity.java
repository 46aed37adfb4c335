/*
 * Shows the customer's delivery addresses in a swipe list and lets them add an address, delete one
 * by swiping, or delete several in a manage mode. onDataPrepare fetches the list and shows either
 * the empty view or the list with its manage button. If the first address is not the default, it
 * marks it default locally and reports that to the server. The text of rightBtn holds the mode:
 * the MANAGER label means normal mode and the CANCLE label means manage mode, and setViewToManage
 * and setViewToNormal switch between them. The deliveryIds field must be set before
 * showDeleteTipDialog, because the dialog's confirm button reads it, and an
 * "ACTION_REFRESH_DELIVERYLIST" broadcast reloads the list between onCreate and onDestroy.
 */
package app.zalletix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.adapter.AddressAdapter;
import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.AddressModel;
import com.android.zalletix.widget.ConfirmDialog;
import com.sylarix.module.base.BaseAbsActivity;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.pulltorefresh.PullToRefreshBase;
import com.sylarix.module.pulltorefresh.PullToRefreshSwipeListView;
import com.sylarix.module.swipemenulistview.SwipeMenu;
import com.sylarix.module.swipemenulistview.SwipeMenuCreator;
import com.sylarix.module.swipemenulistview.SwipeMenuItem;
import com.sylarix.module.swipemenulistview.SwipeMenuListView;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list is a pull-to-refresh swipe list, and this one onClick handles every button wired in
 * initView and initTitle.
 */
public class AddressManageActivity extends BaseAbsActivity<PullToRefreshSwipeListView> implements View.OnClickListener {

    /**
     * Labels for rightBtn; onClick compares the button's current text with them to tell which mode
     * is active.
     */
    private static final String MANAGER = "管理";
    private static final String CANCLE = "取消";

    private RelativeLayout emptyView;
    private Button btnNewAddress;
    private List<AddressModel> addressModels;
    private Button btnDelete;
    private TextView tvSelectAll;
    /**
     * Ids to delete: one id from the swipe menu, or the adapter's getDeleteIds result in bulk
     * mode, stored just before the confirm dialog opens.
     */
    private String deliveryIds;
    /**
     * Created on the first showDeleteTipDialog call and reused afterwards, with only its title
     * text changed per call.
     */
    private ConfirmDialog deleteTipDialog;
    private TextView rightBtn;
    /**
     * Taken from the last list response (0 before any response) and forwarded as the
     * "isCrossBorder" extra when opening AddressDetailActivity.
     */
    private int isCrossBorder;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle, R.layout.activity_address_manager, R.layout.title_default);
        // Registered here and unregistered in onDestroy, so broadcasts reload the list only while
        // the activity exists.
        registerBoradcastReceiver();
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
        emptyView = (RelativeLayout) findViewById(R.id.data_none_layout);
        tvSelectAll =  (TextView) findViewById(R.id.tv_select_all);
        btnDelete = (Button) findViewById(R.id.btn_selected_delete);
        btnNewAddress = (Button) findViewById(R.id.btn_new_address);

        findViewById(R.id.empty_view_btn_add_address).setOnClickListener(this);
        btnNewAddress.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);

        initAdapter(new AddressAdapter(this));
        // The pull gesture is disabled, so reloads here come from getData(true) calls on the
        // refresh broadcast and after a delete.
        pullToRefreshAdapterViewBase.setMode(PullToRefreshBase.Mode.DISABLED);
        initSwipeListView();

        setFooter(new View(this));

    }

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        // Requests one page for the current customer, using the base class's page index and page
        // size.
        EasySupportClient.getInstance().getDeliveryDetailList(
                CustomerSession.getCustomerId(this),
                getIndexPage(), getPageSize(),
                new ResponseCallback(this) {
                    @Override
                    public void onResult(ApiResponse response) {

                        try {
                            String body = response.getResult();
                            // The cross-border flag is read from the response itself, before the
                            // body is parsed.
                            isCrossBorder = response.getInt("isCrossBorderBusiness");
                            JSONObject json = new JSONObject(body);//获得最外层的对象

                            // optString yields an empty string when the body has no
                            // "deliveryDetailList" key.
                            String param = json.optString("deliveryDetailList");
                            JsonArrayParser<AddressModel> parser = new JsonArrayParser<AddressModel>();
                            addressModels = parser.parseList(param, AddressModel.class);
                            // An empty list hides the manage button and shows the empty view, but
                            // is still handed to executeOnLoadDataSuccess.
                            if (addressModels.size() < 1) {             //无收货地址 隐藏管理按钮  显示空页面
                                rightBtn.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                executeOnLoadDataSuccess(addressModels, response.getTotal(), isDrawDown());
                            } else {
                                rightBtn.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                findViewById(R.id.rl_manager).setVisibility(View.VISIBLE);
                                // Every non-empty load returns to normal mode, so a reload after a
                                // delete or a broadcast leaves manage mode.
                                setViewToNormal();                      //管理状态置为普通状态

                                // The local flag is set to "1" at once, and the server result is
                                // only logged, so the list shows the first address as default even
                                // if submitDefaultDelivery fails.
                                if (addressModels.get(0).getIsDefault() == 0) { //第一个地址不是默认地址时，自动设为默认地址
                                    addressModels.get(0).setIsDefault("1");

                                    EasySupportClient.getInstance().submitDefaultDelivery(CustomerSession.getCustomerId(AddressManageActivity.this), addressModels.get(0).getDeliveryId(), 1, new ResponseCallback(AddressManageActivity.this) {
                                        @Override
                                        public void onResult(ApiResponse response) {
                                            Log.i(BaseActivity.TAG, "设为默认成功");
                                        }

                                        @Override
                                        public void onError(int errorCode) {
                                            Log.i(BaseActivity.TAG, "设为默认失败");
                                        }

                                    });
                                }
                                // Only when the response flag is exactly 1 is every model marked
                                // "1"; otherwise the models keep the parsed value.
                                if(isCrossBorder ==1){
                                    for(int i=0;i<addressModels.size();i++)
                                        addressModels.get(i).setIsCrossBorderBusiness("1");
                                }
                                executeOnLoadDataSuccess(addressModels, response.getTotal(), isDrawDown());
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is routed to onError(response), which
                            // only ends the refresh indicator.
                            onError(response);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiResponse response) {
                        // Stops the refresh animation; the list keeps its previous contents.
                        pullToRefreshAdapterViewBase.onRefreshComplete();
                    }

                    @Override
                    public void onError(int errorCode) {
                    }
                });
    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("管理收货地址");
        title.setTextSize(20);
        ((ImageButton) findViewById(R.id.ibt_back)).setOnClickListener(this);
        // Its text is not set here; the first non-empty load sets it through setViewToNormal.
        rightBtn = (TextView) findViewById(R.id.tv_rightBtn);
        rightBtn.setTextSize(16);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(this);
    }

    /**
     * 创建侧滑菜单
     */
    private void initSwipeListView() {
        // The refreshable view is the swipe list itself, which owns the per-row swipe menu.
        SwipeMenuListView listView = (SwipeMenuListView) pullToRefreshAdapterViewBase.getRefreshableView();
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //create "删除" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(AddressManageActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)));
                // set item width
                deleteItem.setWidth(DisplayUtils.dpToPx(AddressManageActivity.this, 90f));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
// set creator
        listView.setMenuCreator(creator);

// step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item that create adds, the delete item.
                switch (index) {
                    case 0:
                        // Reads the id of the swiped row from the adapter's models and stores it
                        // as a string for the dialog's confirm button.
                        deliveryIds = "" + ((AddressAdapter) adapter).getModels().get(position).getDeliveryId();
                        showDeleteTipDialog("确定要删除此收货地址吗？");
                        break;
                }
                return false;
            }
        });
    }



    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The selected state of tvSelectAll records whether every row is selected; 1 selects
            // all in the adapter and 0 clears all.
            case R.id.tv_select_all:
                if (tvSelectAll.isSelected()) {
                    ((AddressAdapter) adapter).setAllSelected(0);
                    tvSelectAll.setSelected(false);
                } else {
                    ((AddressAdapter) adapter).setAllSelected(1);
                    tvSelectAll.setSelected(true);
                }
                break;
            case R.id.btn_selected_delete:
                // Bulk delete takes the ids the adapter gathers from the rows the user checked.
                deliveryIds = ((AddressAdapter) adapter).getDeleteIds();
                showDeleteTipDialog("删除后将无法恢复\n您确定要执行此操作？");
                break;

            case R.id.btn_new_address:
                intent = new Intent(this, AddressDetailActivity.class);
                intent.putExtra("isCrossBorder",isCrossBorder);
                startActivity(intent, false);
                break;
            // Unlike btn_new_address, the empty-view button also passes "addressDefault" =
            // "default", since the new address would be the customer's first.
            case R.id.empty_view_btn_add_address:
                intent = new Intent(this, AddressDetailActivity.class);
                intent.putExtra("isCrossBorder",isCrossBorder);
                intent.putExtra("addressDefault", "default");
                startActivity(intent, false);
                break;
            case R.id.ibt_back:
                onBackPressed();
                break;
            case R.id.tv_rightBtn:
                // Text matching neither label does nothing.
                if (rightBtn.getText().equals(MANAGER)) {        //进入管理状态
                    setViewToManage();
                } else if (rightBtn.getText().equals(CANCLE)) {   //进入普通状态
                    setViewToNormal();
                }
                break;
        }

    }

    private BroadcastReceiver refreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(BaseActivity.TAG, action);
            // Any broadcast with this action reloads the first page through getData(true).
            if ("ACTION_REFRESH_DELIVERYLIST".equals(action)) {
                getData(true);
            }
        }
    };

    private void registerBoradcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_DELIVERYLIST");

        registerReceiver(refreshBroadcastReceiver, intentFilter);
    }


    public void showDeleteTipDialog(String info) {
        if (deleteTipDialog == null) {
            // The dialog is 5/6 of the screen width; for example, a 1080 px wide screen gives 1080
            // * 5 / 6 = 900 px.
            deleteTipDialog = new ConfirmDialog(this, DisplayUtils.getScreenWidth(this) * 5 / 6);
            deleteTipDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteTipDialog.cancel();
                }
            });
            deleteTipDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // deliveryIds is read when the button is clicked, not when the listener is
                    // built, so the dialog always deletes the ids stored by the latest swipe or
                    // bulk delete.
                    deleteItem(deliveryIds);
                    deleteTipDialog.dismiss();
                }
            });
        }
        deleteTipDialog.getTitleView().setText(info);
        deleteTipDialog.show();
    }

    /**
     * On success it shows a toast, reloads the list, greys out and disables the delete button and
     * returns to normal mode; on failure it only shows a toast and leaves the list and mode as
     * they were.
     */
    public void deleteItem(String deleteIds) {
        EasySupportClient.getInstance().deleteDeliveryDetail(CustomerSession.getCustomerId(this), deleteIds,
                new ResponseCallback(this) {
                    @Override
                    public void onResult(ApiResponse response) {
                        ToastUtil.showToast(AddressManageActivity.this, "删除成功！");
                        getData(true);
                        btnDelete.setEnabled(false);
                        btnDelete.setBackgroundResource(R.drawable.btn_round_gray);
                        setViewToNormal();
                    }

                    @Override
                    public void onError(int errorCode) {
                        ToastUtil.showToast(AddressManageActivity.this, "删除失败！");
                    }
                });
    }

    @Override
    protected void onDestroy() {                               //注销广播
        if (refreshBroadcastReceiver != null) {
            unregisterReceiver(refreshBroadcastReceiver);
            // Clearing the field keeps a second onDestroy from unregistering the same receiver
            // again.
            refreshBroadcastReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The literal equals the CANCLE label, so in manage mode Back returns to normal mode
        // instead of closing the screen.
        if (rightBtn.getText().toString().equals("取消")) {
            setViewToNormal();
        } else {
            finishAnimation();
        }
    }

    /**
     * Entering manage mode always starts with no rows selected and select-all unticked, and swaps
     * the add button for the select-all and delete controls.
     */
    public void setViewToManage() {
        ((AddressAdapter) adapter).setIsManager(1);
        ((AddressAdapter) adapter).setAllSelected(0);
        tvSelectAll.setSelected(false);
        btnNewAddress.setVisibility(View.GONE);
        tvSelectAll.setVisibility(View.VISIBLE);
        btnDelete.setVisibility(View.VISIBLE);
        rightBtn.setText(CANCLE);
    }

    /**
     * Leaving manage mode hides the bulk controls but does not clear the adapter's selections;
     * setViewToManage clears them the next time manage mode starts.
     */
    public void setViewToNormal() {
        rightBtn.setText(MANAGER);
        ((AddressAdapter) adapter).setIsManager(0);
        tvSelectAll.setVisibility(View.GONE);
        btnDelete.setVisibility(View.GONE);
        btnNewAddress.setVisibility(View.VISIBLE);
    }

}
