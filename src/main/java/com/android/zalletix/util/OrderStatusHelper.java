/*
 * Static helpers that map an OrderModel's integer codes to Chinese display strings and yes-or-no
 * checks. getStatusText is the base: getOrderStatusText and hasCustomStatus both read its empty
 * result as "no local label", so adding a case there changes both. The refund, return and coupon
 * texts take the raw code rather than the order.
 */
package com.android.zalletix.util;

import com.android.zalletix.model.OrderModel;
import com.sylarix.module.util.StringUtils2;

/**
 * Status texts and checks of an order, its refund and its return.
 * Order status: 1 awaiting payment, 2 cancelled, 3 paid and awaiting shipment (or pick-up in
 * store), 5 shipped, 10 customs clearance, 11 group awaiting members; other codes carry the
 * server's status text.
 */
public class OrderStatusHelper {

    /**
     * Short status label, e.g. "待发货"; "" for codes without one.
     */
    public static String getStatusText(OrderModel order) {
        // Unlisted codes, such as 4, give "" and so count as custom statuses in hasCustomStatus.
        switch (order.getOrderStatus()) {
            case 1:
                return "待付款";
            case 2:
                return "已取消";
            case 3:
                return "待发货";
            case 5:
                return "已发货";
            case 10:
                return "清关中";
            case 11:
                return "待成团";
            default:
                return "";
        }
    }

    /**
     * Status line of the order detail, "订单状态：" + label. "" when the code has no label, and
     * for a shipped store pick-up order with a pick-up time (the detail page writes that line
     * itself with the time).
     */
    public static String getOrderStatusText(OrderModel order) {
        String label = getStatusText(order);
        // && binds tighter than ||, so this reads: no label, or (shipped and store pick-up and a
        // pick-up time present). Example: status 5, store pick-up and a pick-up time gives "",
        // while the same order without a pick-up time gives "订单状态：已发货".
        if (label.length() == 0 || isShipped(order) && order.isStorePicked()
                && !StringUtils2.isEmpty(order.getPickedUpTime())) {
            return "";
        }
        return "订单状态：" + label;
    }

    /**
     * True when this helper has no label for the code but the server sent a status text.
     */
    public static boolean hasCustomStatus(OrderModel order) {
        // Example: status 4 with server text gives true, while status 3 gives false whatever the
        // server text says.
        return getStatusText(order).length() == 0 && !StringUtils2.isEmpty(order.getStatus());
    }

    public static boolean isWaitingShip(OrderModel order) {
        return order.getOrderStatus() == 3;
    }

    public static boolean isShipped(OrderModel order) {
        return order.getOrderStatus() == 5;
    }

    /**
     * A shipped order delivered by courier can be confirmed as received.
     */
    public static boolean canConfirmReceive(OrderModel order) {
        return isShipped(order) && !order.isStorePicked();
    }

    /**
     * The order has a refund application (refundStatus is -1 when it has none).
     */
    public static boolean hasRefundRecord(OrderModel order) {
        // Any value other than -1 counts as a record, including codes that getRefundStatusText has
        // no text for.
        return order.getRefundStatus() != -1;
    }

    /**
     * The order has a return application (returnGoodsStatus is -1 when it has none).
     */
    public static boolean hasReturnGoodsRecord(OrderModel order) {
        // Same rule as for refunds: only -1 means there is no application.
        return order.getReturnGoodsStatus() != -1;
    }

    /**
     * "退款状态：" + text: 0 being processed, 1 refunded, 2 closed (withdrawn or rejected),
     * 3 awaiting the merchant's review; "" for other codes.
     */
    public static String getRefundStatusText(int refundStatus) {
        switch (refundStatus) {
            case 0:
                return "退款状态：退款处理中";
            case 1:
                return "退款状态：退款成功";
            case 2:
                return "退款状态：退款关闭";
            case 3:
                return "退款状态：等待商家审核";
            default:
                return "";
        }
    }

    /**
     * "退货状态：" + text: 0 awaiting review, 1 agreed (send the goods back), 2 completed,
     * 3 closed; "" for other codes.
     */
    public static String getReturnGoodsStatusText(int returnGoodsStatus) {
        switch (returnGoodsStatus) {
            case 0:
                return "退货状态：等待商家审核";
            case 1:
                return "退货状态：商家已同意退货";
            case 2:
                return "退货状态：退货完成";
            case 3:
                return "退货状态：退货关闭";
            default:
                return "";
        }
    }

    /**
     * Name of the coupon kind used on an order: 1 代金券, 3 优惠券, 4 礼品券, 5 福利券.
     */
    public static String getCouponTypeText(int couponType) {
        // Code 2 and every other unlisted code give "".
        switch (couponType) {
            case 1:
                return "代金券";
            case 3:
                return "优惠券";
            case 4:
                return "礼品券";
            case 5:
                return "福利券";
            default:
                return "";
        }
    }
}
