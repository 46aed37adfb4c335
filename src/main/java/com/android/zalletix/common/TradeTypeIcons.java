/*
 * Maps an item's trade type to a badge drawable for three goods model types, with the same logic
 * in each overload. Types 1 and 2 each have two drawables, chosen by whether the BUSINESS_ID
 * resource equals "15508". Any other type returns 0, which is never a valid resource id, so
 * callers can treat it as no badge.
 */
package com.android.zalletix.common;

import app.zalletix.a15585.App;
import app.zalletix.a15585.R;

import com.android.zalletix.model.GoodsModel;
import com.android.zalletix.model.HomeGoodsModulesModel;
import com.android.zalletix.model.PromotionGoodsModel;

public class TradeTypeIcons {
    public static int getTradeTypeIcon(GoodsModel goodsModel) {
        int icon = 0;
        boolean dryBusinessID="15508".equals(App.getContext().getString(R.string.BUSINESS_ID))?true:false;
        if (1 == goodsModel.getItemTradeType()) {
            icon = dryBusinessID ? R.drawable.ic_kuajingbaoshui : R.drawable.national_ic_baoshui;
        } else if (2 == goodsModel.getItemTradeType()) {
            icon = dryBusinessID ? R.drawable.ic_haiwaizhiyou : R.drawable.national_ic_zhiyou;
        }
        return icon;
    }
    public static int getTradeTypeIcon(PromotionGoodsModel promotionGoodsModel) {
        int icon = 0;
        boolean dryBusinessID="15508".equals(App.getContext().getString(R.string.BUSINESS_ID))?true:false;
        if (1 == promotionGoodsModel.getItemTradeType()) {
            icon = dryBusinessID ? R.drawable.ic_kuajingbaoshui : R.drawable.national_ic_baoshui;
        } else if (2 == promotionGoodsModel.getItemTradeType()) {
            icon = dryBusinessID ? R.drawable.ic_haiwaizhiyou : R.drawable.national_ic_zhiyou;
        }
        return icon;
    }
    /**
     * Example: itemTradeType 2 with BUSINESS_ID "15508" returns ic_haiwaizhiyou; with any other id
     * it returns national_ic_zhiyou.
     */
    public static int getTradeTypeIcon(HomeGoodsModulesModel.ModularData modularData) {
        int icon = 0;
        boolean dryBusinessID="15508".equals(App.getContext().getString(R.string.BUSINESS_ID))?true:false;
        if (1 == modularData.getItemTradeType()) {
            icon = dryBusinessID ? R.drawable.ic_kuajingbaoshui : R.drawable.national_ic_baoshui;
        } else if (2 == modularData.getItemTradeType()) {
            icon = dryBusinessID ? R.drawable.ic_haiwaizhiyou : R.drawable.national_ic_zhiyou;
        }
        return icon;
    }
}
