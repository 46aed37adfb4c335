/*
 * Binds the view fields of VoucherDetailNewActivity to views in a layout source and later clears
 * them. bind looks up each view by resource ID through the ButterKnife Finder, casts it to the
 * field's type and assigns it to the target. unbind sets the same fields back to null. The
 * activity calls ButterKnife.bind(this) in initView and ButterKnife.unbind(this) in onDestroy, so
 * these fields hold views only between those two calls.
 */
package app.zalletix.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import butterknife.ButterKnife;

import com.android.zalletix.widget.LineTextView;

/**
 * The type parameter lets this binder also accept subclasses of the activity, because it only
 * touches fields declared on VoucherDetailNewActivity.
 */
public class VoucherDetailNewActivity$$ViewBinder<T extends VoucherDetailNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the quoted field if the ID is absent from the
    // source. castView fails with that name if the view is not of the field's type. A layout
    // change that drops or retypes one of these views therefore breaks binding immediately rather
    // than at first use.
    target.mVoucherExplain = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.voucher_explain, "field 'mVoucherExplain'"), R.id.voucher_explain, "field 'mVoucherExplain'");
    target.mCouponValueTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.coupon_value, "field 'mCouponValueTv'"), R.id.coupon_value, "field 'mCouponValueTv'");
    target.mHeadImageIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.head_image_iv, "field 'mHeadImageIv'"), R.id.head_image_iv, "field 'mHeadImageIv'");
    target.mBackBtn = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.ibt_back, "field 'mBackBtn'"), R.id.ibt_back, "field 'mBackBtn'");
    // mTopBarLine is declared as a plain View, so the cast step is left out for it.
    target.mTopBarLine = (View) finder.findRequiredView(source, R.id.solid_line, "field 'mTopBarLine'");
    target.mQrCodeIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.qr_code_iv, "field 'mQrCodeIv'"), R.id.qr_code_iv, "field 'mQrCodeIv'");
    target.mUseCouponTerminalTipsTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.useCouponTerminalTips, "field 'mUseCouponTerminalTipsTv'"), R.id.useCouponTerminalTips, "field 'mUseCouponTerminalTipsTv'");
    target.mCouponCodeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.coupon_code, "field 'mCouponCodeTv'"), R.id.coupon_code, "field 'mCouponCodeTv'");
    target.mLimitTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.limit_time, "field 'mLimitTimeTv'"), R.id.limit_time, "field 'mLimitTimeTv'");
    target.mCouponFromTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.coupon_from, "field 'mCouponFromTv'"), R.id.coupon_from, "field 'mCouponFromTv'");
    // The cast requires the layout to declare the project's LineTextView widget for this ID, not a
    // plain TextView.
    target.mLimitRangeTv = (LineTextView) finder.castView((View) finder.findRequiredView(source, R.id.limit_range, "field 'mLimitRangeTv'"), R.id.limit_range, "field 'mLimitRangeTv'");
    target.mDistanceTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.distance_tv, "field 'mDistanceTv'"), R.id.distance_tv, "field 'mDistanceTv'");
    target.mRemarkTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ramark_tv, "field 'mRemarkTv'"), R.id.ramark_tv, "field 'mRemarkTv'");
    target.mRemarkLabelTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ramark_label, "field 'mRemarkLabelTv'"), R.id.ramark_label, "field 'mRemarkLabelTv'");
    target.mReceiveInfoRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.receive_info_rl, "field 'mReceiveInfoRl'"), R.id.receive_info_rl, "field 'mReceiveInfoRl'");
    target.mReceiveInfoTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.receive_info, "field 'mReceiveInfoTv'"), R.id.receive_info, "field 'mReceiveInfoTv'");
    target.mLimitRangeRightArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.limit_range_right_arrow_iv, "field 'mLimitRangeRightArrow'"), R.id.limit_range_right_arrow_iv, "field 'mLimitRangeRightArrow'");
    target.mReceiveInfoRightArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.receive_info_right_arrow, "field 'mReceiveInfoRightArrow'"), R.id.receive_info_right_arrow, "field 'mReceiveInfoRightArrow'");
    // The receive-info and store rows are bound as RelativeLayouts so the activity can toggle
    // their visibility and replace their layout params.
    target.mLimitStoreRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.limit_store_rl, "field 'mLimitStoreRl'"), R.id.limit_store_rl, "field 'mLimitStoreRl'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields releases the activity's references to the destroyed view tree. Code that
    // reads these fields after unbind sees null.
    target.mVoucherExplain = null;
    target.mCouponValueTv = null;
    target.mHeadImageIv = null;
    target.mBackBtn = null;
    target.mTopBarLine = null;
    target.mQrCodeIv = null;
    target.mUseCouponTerminalTipsTv = null;
    target.mCouponCodeTv = null;
    target.mLimitTimeTv = null;
    target.mCouponFromTv = null;
    target.mLimitRangeTv = null;
    target.mDistanceTv = null;
    target.mRemarkTv = null;
    target.mRemarkLabelTv = null;
    target.mReceiveInfoRl = null;
    target.mReceiveInfoTv = null;
    target.mLimitRangeRightArrow = null;
    target.mReceiveInfoRightArrow = null;
    target.mLimitStoreRl = null;
  }
}
