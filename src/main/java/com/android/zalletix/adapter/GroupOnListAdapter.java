/*
 * Binds group-buy orders into rows of three kinds: a header with the shop name and status, one
 * centre row per goods entry showing its picture, title, group price and quantity, and a footer
 * with invite and order buttons. Each get*View method keeps a recycled view only if its TYPE_KEY
 * tag matches; otherwise it releases the view and takes one of the right type from the cache or
 * inflates one. Taps on the rows open the group-buy detail screen, the invite button opens it in
 * invitation mode, and the order button opens the order detail screen.
 */
package com.android.zalletix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15585.R;
import app.zalletix.activity.GroupOnDetailActivity;
import app.zalletix.activity.OrderDetailActivity;

import com.android.zalletix.model.GroupOnGoodModel;
import com.android.zalletix.model.GroupOnItemModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.android.zalletix.util.ImageOptionsFactory;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;

import java.util.List;

public class GroupOnListAdapter extends MultiViewTypeAdapter<GroupOnItemModel> {
    /**
     * Built once per adapter and reused for every picture; the drawable is shown while an image
     * loads.
     */
    private DisplayImageOptions imageOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);

    public GroupOnListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCenterItemsCount(int position) {
        // One centre row per goods entry of the order, so the item list must be non-null.
        return getModels().get(position).getItemList().size();
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        // The tag under TYPE_KEY records the row type (header, centre item or footer); a
        // view of another type goes back to the cache and one of the right type is taken or
        // inflated.
        if (convertView == null || ((int) convertView.getTag(TYPE_KEY)) != VIEW_HEADER) {
            releaseItem(convertView);
            convertView = getItemFromCache(VIEW_HEADER);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_groupon_header, null);
            }
        }
        List<GroupOnItemModel> models = getModels();
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_shop_name)).setText(models.get(position).getTmallShopName());
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_group_status)).setText(models.get(position).getGroupStautsLabel());


        // The position is captured when the row is bound, and the model is looked up only when the
        // click happens; rebinding replaces the listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGroupOnDetailActivity(getModels().get(position).getGroupDetailId(), false);
            }
        });
        return convertView;
    }

    @Override
    public View getCenterItemView(final int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        if (convertView == null || ((int) convertView.getTag(TYPE_KEY)) != VIEW_CENTER_ITEM) {
            releaseItem(convertView);
            convertView = getItemFromCache(VIEW_CENTER_ITEM);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_group_good, null);
            }
        }
        // Captured by the click listener below, so a tap reads this list as it was at bind time.
        final List<GroupOnItemModel> models = getModels();
        GroupOnItemModel groupOnItemModel = models.get(groupPosition);
        List<GroupOnGoodModel> itemList = groupOnItemModel.getItemList();
        ImageView imageView = ViewHolderUtil.get(convertView, R.id.iv_goods);
        ImageLoader.getInstance().displayImage(itemList.get(childPosition).getPicUrl(), imageView, imageOptions);
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_goods_msg)).setText(itemList.get(childPosition).getTitle());

        TextView tv_sku = ViewHolderUtil.get(convertView, R.id.tv_sku);
        // For groupNum 3 and groupPrice 19.9 the text is "3人成团价：￥19.9", where only the "￥19.9"
        // part is red and bold.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(groupOnItemModel.getGroupNum() + "人成团价：");
        String group_price = "￥" + groupOnItemModel.getGroupPrice();
        // 价格以红色显示
        SpannableStringBuilder stringBuilder = StringUtils2.colorText(group_price, "#ff5252", 0, group_price.length());
        spannableStringBuilder.append(StringUtils2.setBoldSpan(stringBuilder, 0, stringBuilder.length()));
        tv_sku.setText(spannableStringBuilder);
        ((TextView) ViewHolderUtil.get(convertView, R.id.tv_num)).setText(String.format("×%s", itemList.get(childPosition).getNum()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGroupOnDetailActivity(models.get(groupPosition).getGroupDetailId(), false);
            }
        });
        return convertView;
    }

    @Override
    public View getFooterView(final int groupPosition, View convertView, ViewGroup parent) {
        if (convertView == null || ((int) convertView.getTag(TYPE_KEY)) != VIEW_FOOTER) {
            releaseItem(convertView);
            convertView = getItemFromCache(VIEW_FOOTER);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_group_footer, null);
            }
        }
        final List<GroupOnItemModel> models = getModels();
        //是否显示邀请按钮
        if (models.get(groupPosition).getGroupStatus().equals("1")) {
            View tv_invite = ViewHolderUtil.get(convertView, R.id.tv_invite_friend);

            if (models.get(groupPosition).getGroupDetailStatus().equals("1")) {
                tv_invite.setVisibility(View.VISIBLE);
                tv_invite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the same detail screen as the row, but with isInvitation set to
                        // true.
                        openGroupOnDetailActivity(models.get(groupPosition).getGroupDetailId(), true);
                    }
                });

            } else {
                tv_invite.setVisibility(View.GONE);
            }
        } else {
            ViewHolderUtil.get(convertView, R.id.tv_invite_friend).setVisibility(View.GONE);
        }


        //订单按钮
        ViewHolderUtil.get(convertView, R.id.tv_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("order_id", models.get(groupPosition).getOrderId());
                context.startActivity(intent);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGroupOnDetailActivity(getModels().get(groupPosition).getGroupDetailId(), false);
            }
        });
        return convertView;
    }

    /**
     * The detail screen has to read the same "groupOnItemId" and "isInvitation" extra keys; the
     * context must be able to start activities.
     */
    private void openGroupOnDetailActivity(String groupOnItemId, boolean isInvitation) {
        Intent intent = new Intent(getContext(), GroupOnDetailActivity.class);
        intent.putExtra("groupOnItemId", groupOnItemId);
        intent.putExtra("isInvitation", isInvitation);
        getContext().startActivity(intent);
    }
}
