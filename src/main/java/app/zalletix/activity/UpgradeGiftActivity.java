package app.zalletix.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.api.EasySupportClient;
import com.android.zalletix.common.CustomerSession;
import com.android.zalletix.model.GiftModel;
import com.android.zalletix.widget.SimpleCloseableDialog;
import com.etsy.android.grid.StaggeredGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.android.zalletix.util.ImageOptionsFactory;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

import java.util.List;

public class UpgradeGiftActivity
        extends RealBaseActivity
        implements View.OnClickListener {
    private final DisplayImageOptions displayImageOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
    private List<GiftModel> giftModels;
    private StaggeredGridView gridView;
    private View headView;
    private LayoutInflater inflater;
    private UpgradeAdapter upgradeAdapter;
    private SimpleCloseableDialog upgradeGiftReadmeDialog;
    private int vipLevel;

    private void initTitle() {
        findViewById(R.id.ibt_back).setOnClickListener(this);

        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("升级礼包");
        titleTv.setTextSize(20);

        ImageView helpIv = (ImageView) findViewById(R.id.iv_share);
        helpIv.setVisibility(View.VISIBLE);
        helpIv.setImageResource(R.drawable.ic_help);
        helpIv.setOnClickListener(this);
    }

    private void showUpgradeGiftReadmeDialog() {
        if (this.upgradeGiftReadmeDialog == null) {
            this.upgradeGiftReadmeDialog = new SimpleCloseableDialog(this);
            this.upgradeGiftReadmeDialog.setContent(R.layout.dialog_content_upgrade_readme);
        }
        this.upgradeGiftReadmeDialog.show();
    }

    public void initData() {
        super.initData();
        EasySupportClient.getInstance().getPackageByLevelList(CustomerSession.customer.getCustomerId(), this.vipLevel, new ResponseCallback(this) {
            public void onError(int errorCode) {
            }

            public void onResult(ApiResponse response) {
                try {
                    JsonArrayParser parser = new JsonArrayParser();
                    giftModels = parser.parseList(response.getString("packageList"), GiftModel.class);
                    upgradeAdapter.setModels(giftModels);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initView() {
        super.initView();
        initTitle();
        this.vipLevel = getIntent().getIntExtra("EXTRA_VIP_LEVEL", -1);
        this.inflater = LayoutInflater.from(this);
        this.gridView = ((StaggeredGridView) findViewById(R.id.activity_upgrade_gift_sgv));
        this.headView = LayoutInflater.from(this).inflate(R.layout.head_upgrade_gift, null);
        this.gridView.addHeaderView(this.headView);
        this.upgradeAdapter = new UpgradeAdapter(this);
        this.gridView.setAdapter(this.upgradeAdapter);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.ibt_back:
                finishAnimation();
                return;
            case R.id.iv_share:
        }
        showUpgradeGiftReadmeDialog();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_upgrade_gift, R.layout.title_default);
    }

    private class UpgradeAdapter
            extends U1CityAdapter<GiftModel> {
        public UpgradeAdapter(Context context) {
            super(context);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            GiftModel giftModel = (GiftModel) getItem(position);
            View itemView = convertView;
            if (convertView == null) {
                itemView = UpgradeGiftActivity.this.inflater.inflate(R.layout.item_upgrade_gift, null);
            }
            ImageView giftImageView = (ImageView) ViewHolderUtil.get(itemView, R.id.item_upgrade_gift_iv);
            ImageLoader.getInstance().displayImage(giftModel.getPicUrl(), giftImageView, UpgradeGiftActivity.this.displayImageOptions);
            StringUtils2.setText((TextView) ViewHolderUtil.get(itemView, R.id.item_upgrade_gift_title_tv), giftModel.getTitle());
            return itemView;
        }
    }
}
