/*
 * Helpers for order and refund amounts. They include predicates over a refund account's type and
 * amounts, and a goods total. For each item, that total takes the unit price minus the average
 * coupon discount, rounds it to two decimals, and multiplies by a quantity chosen by order type.
 */
package com.android.zalletix.util;

import com.android.zalletix.model.OrderGoodsModel;
import com.android.zalletix.model.OrderModel;
import com.android.zalletix.model.RefundAccountModel;
import com.sylarix.module.util.ConvertUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class OrderAmountUtil {

    public static DecimalFormat priceFormat = new DecimalFormat("0.00");

    /**
     * The US symbols keep the decimal separator a dot whatever the device locale.
     */
    private static final DecimalFormat roundFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    /** 判断退款去向是否为储付 */
    public static boolean isAccountTypeFive(RefundAccountModel accountModel){
        return accountModel.getAccountType() == 5;
    }

    /** 判断原路退回是否有退款 */
    public static boolean hasAccountAmount(RefundAccountModel accountModel){
        // Only strictly positive amounts count, so zero and negative values give false.
        return accountModel.getAccountAmount() > 0;
    }

    public static boolean hasExtraAmount(RefundAccountModel accountModel){
        return accountModel.getExtraAmount() > 0;

    }

    /**
     * A null order or null item list gives 0. Type 0 multiplies by the selected count, type 2 by
     * the return count, and any other type adds nothing for every item.
     */
    public static double calculateGoodsAmount(OrderModel orderModel, int type){
        double totalAmount = 0;
        if (orderModel == null){
            totalAmount = 0;
        } else {
            OrderGoodsModel[] goodsModels = orderModel.getItemList();
            if (goodsModels == null){
                totalAmount = 0;
            } else {
                double price = 0;
                for (int index = 0; index < goodsModels.length; index ++){
                    OrderGoodsModel goodsModel = goodsModels[index];
                    price = goodsModel.getProductPrice() - goodsModel.getAvgCouponDiscountFee();
                    // Each unit price is rounded before multiplying. Example: 19.90 minus 3.333 is
                    // 16.567, which rounds to 16.57; with 2 selected, the total is 33.14.
                    price = ConvertUtil.toDouble(roundFormat.format(price));
                    if (type == 0){
                        //普通订单类型
                        totalAmount += price * goodsModel.getSeletedNum();
                    } else if (type == 2){
                        //售后申请类型
                        totalAmount += price * goodsModel.getReturnNum();
                    }
                }
            }
        }
        return totalAmount;
    }

}
