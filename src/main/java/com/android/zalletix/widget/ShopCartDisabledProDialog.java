/*
 * Lists shopping cart goods that can't be bought as they stand, each row showing why, in a dialog
 * with a close icon and a confirm button. The constructor inflates the layout, makes the dialog
 * cancelable and calls init(). This class draws the rows through the adapter's OnGetViewListener
 * hook. setData adds the goods and resizes the window, and setTipType can switch on the
 * price-change notice. Close and confirm both call the ISureListener before dismissing.
 */
package com.android.zalletix.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.zalletix.a15585.R;

import com.android.zalletix.model.ShoppingCartGoodsInfoModel;
import com.android.zalletix.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ViewHolderUtil;
import com.sylarix.module.widget.BaseDialog;
import com.sylarix.module.widget.ExactlyListView;

import java.util.List;

/**
 * 购物车失效商品提示
 */
public class ShopCartDisabledProDialog extends BaseDialog
	implements U1CityAdapter.OnGetViewListener {
	
	/**提示类型一*/
	public static final int TipType_ONE = 1;
	/**提示类型二*/
	public static final int TipType_TWO = 2;
	/**失效原因-库存不足*/
	public static final int DISABLEDTYPE_ONE = 1;
	/**失效原因-下架*/
	public static final int DISABLEDTYPE_TWO = 2;
	/**失效原因-限购*/
	public static final int DISABLEDTYPE_THREE = 3;
	/**失效原因-价格变化*/
	public static final int DISABLEDTYPE_FOUR = 4;
	/**失效原因-有效商品*/
	public static final int DISABLEDTYPE_FIVE = 5;
	
	/**
	 * Kept for inflating rows in onGetView.
	 */
	private Context context;
	private View customView;
	private ExactlyListView elvDisableProList;
	private TextView tvTitle;
	private RelativeLayout rlPriceChangeTip;
	private TextView tvDisabledProDialogSure;
	/**
	 * Created in initView with no row layout of its own; row views come from onGetView once
	 * setListener registers this dialog.
	 */
	private U1CityAdapter<ShoppingCartGoodsInfoModel> adapter;
	
	private ISureListener listener;
	
	public interface ISureListener{
		void sure();
	}
	
	/**商品图片显示参数*/
	private DisplayImageOptions goodsOptions;

	/**
	 * customView is inflated and set as content before init(), since initView and setListener look
	 * up their views from it.
	 */
	public ShopCartDisabledProDialog(Activity context) {
		super(context);
		goodsOptions = ImageOptionsFactory.buildOptions(R.drawable.list_loading_goods2);
		this.context = context;
		setCancelable(true);
		customView = LayoutInflater.from(context).inflate(R.layout.dialog_shopcart_disabledpro, null);
		setContentView(customView);
		init();
	}
	
	@Override
	public void initView() {
		super.initView();
		elvDisableProList = (ExactlyListView) customView.findViewById(R.id.elvDisableProList);
		tvTitle = (TextView) customView.findViewById(R.id.tvTitle);
		rlPriceChangeTip = (RelativeLayout) customView.findViewById(R.id.rlPriceChangeTip);
		tvDisabledProDialogSure = (TextView) customView.findViewById(R.id.tvDisabledProDialogSure);
		
		adapter = new U1CityAdapter<>();
		elvDisableProList.setAdapter(adapter);
	}
	
	public void setTitle(String title){
		tvTitle.setText(title);
	}
	
	/**
	 * Depends on initView having already assigned tvDisabledProDialogSure and the adapter.
	 */
	@Override
	public void setListener() {
		customView.findViewById(R.id.ivDisabledProDialogClose).setOnClickListener(this);
		tvDisabledProDialogSure.setOnClickListener(this);
		adapter.setOnGetViewListener(this);
	}
	
	/**
	 * Only TipType_TWO changes anything: it shows the price-change notice and relabels the confirm
	 * button; any other value leaves the layout as inflated.
	 */
	public void setTipType(int tipType){
		if(tipType == TipType_TWO){
			rlPriceChangeTip.setVisibility(View.VISIBLE);
			tvDisabledProDialogSure.setText("再看看");
		}
	}
	
	public void setISureListener(ISureListener listener){
		this.listener = listener;
	}
	
	/**
	 * Adds the goods to the adapter, then sizes the window to 80% of the display width. Height is
	 * 80% of the display only when this call's list has more than three items, otherwise it wraps
	 * its content; e.g. on a 1080×1920 display, four items give 864×1536. The list must not be
	 * null since its size is read.
	 */
	public void setData(List<ShoppingCartGoodsInfoModel> list){
		adapter.addData(list);
		Display d = getWindow().getWindowManager().getDefaultDisplay();  //获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8);
        if(list.size() > 3){
        	p.height = (int) (d.getHeight() * 0.8);
        }else{
        	p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        getWindow().setAttributes(p);     //设置生效
	}
	
	/**
	 * Confirm and close share one path: notify the listener if one is set, then dismiss.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tvDisabledProDialogSure:
			case R.id.ivDisabledProDialogClose:
				if(listener != null){
					listener.sure();
				}
				dismiss();
				break;
		}
	}

	/**
	 * Fills a row from the goods at position and styles it by getDisabledType; a type outside the
	 * five constants leaves the overlay and tip as the reused view had them.
	 */
	@Override
	public View onGetView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v == null){
			v = LayoutInflater.from(context).inflate(R.layout.item_shopcart_disabledpro, null);
		}
		
		ShoppingCartGoodsInfoModel goods = (ShoppingCartGoodsInfoModel) adapter.getItem(position);
		
		ImageView ivGoodsPic = (ImageView) ViewHolderUtil.get(v, R.id.iv_goods_pic);
		TextView tvTitle = (TextView)ViewHolderUtil.get(v, R.id.tv_goods_title);
		TextView tvModel = (TextView)ViewHolderUtil.get(v, R.id.tv_goods_model);
		TextView tvOverLayer = (TextView)ViewHolderUtil.get(v, R.id.tv_over_layer);
		TextView tvGoodsNum = (TextView)ViewHolderUtil.get(v, R.id.tv_goods_num);
		RelativeLayout rlltDisabledTip = (RelativeLayout)ViewHolderUtil.get(v, R.id.rlltDisabledTip);
		TextView tvDisabledTip = (TextView)ViewHolderUtil.get(v, R.id.tvDisabledTip);
		TextView tvPrice = (TextView)ViewHolderUtil.get(v, R.id.tv_goods_price);
		
		// The picture is requested only when a URL is present.
		if(!StringUtils2.isEmpty(goods.getPicUrl())){
			ImageLoader.getInstance().displayImage(goods.getPicUrl(), ivGoodsPic, goodsOptions);
		}
		StringUtils2.setText(tvTitle, goods.getTitle());
		StringUtils2.setText(tvModel, goods.getSkuProperty());
		StringUtils2.setText(tvGoodsNum, "x" + goods.getItemNum());
		StringUtils2.setText(tvPrice, "当前价：￥" + goods.getMemberPrice());
		
		// Reset to visible before the switch because the price-change case hides it on what may be
		// a reused row.
		tvGoodsNum.setVisibility(View.VISIBLE);
		switch(goods.getDisabledType()){
			case DISABLEDTYPE_ONE:
				tvOverLayer.setVisibility(View.VISIBLE);
				// Low-stock rows show the remaining count when the store count converts to a
				// positive number, otherwise a no-stock label.
				if(ConvertUtil.toInt(goods.getStoreCount()) > 0){
					StringUtils2.setText(tvOverLayer, String.format("仅剩 %s 件", goods.getStoreCount()));
				}else {
					StringUtils2.setText(tvOverLayer, "无货");
				}
				StringUtils2.setText(tvDisabledTip, "商品库存不足");
				rlltDisabledTip.setVisibility(View.VISIBLE);
				break;
			case DISABLEDTYPE_TWO:
				tvOverLayer.setVisibility(View.VISIBLE);
				StringUtils2.setText(tvOverLayer, "已下架");
				StringUtils2.setText(tvDisabledTip, "商品已下架");
				rlltDisabledTip.setVisibility(View.VISIBLE);
				break;
			case DISABLEDTYPE_THREE:
				tvOverLayer.setVisibility(View.VISIBLE);
				StringUtils2.setText(tvOverLayer, String.format("限购 %s 件", goods.getLimitItemNum()));
				// Remaining allowance is limit minus bought, floored at zero; e.g. limit 3 and
				// bought 5 gives 0, while limit 3 and bought 1 gives 2.
				int subNum = goods.getLimitItemNum() - goods.getBuyItemNum();
				if(subNum < 0){
					subNum = 0;
				}
				StringUtils2.setText(tvDisabledTip, String.format("已购买 %s 件,只能再买 %s 件", goods.getBuyItemNum(),subNum));
				rlltDisabledTip.setVisibility(View.VISIBLE);
				break;
			// Price changes show the current price in place of the quantity.
			case DISABLEDTYPE_FOUR:
				tvPrice.setVisibility(View.VISIBLE);
				tvGoodsNum.setVisibility(View.GONE);
				break;
			// Valid goods show neither overlay nor tip.
			case DISABLEDTYPE_FIVE:
				tvOverLayer.setVisibility(View.GONE);
				rlltDisabledTip.setVisibility(View.GONE);
				break;
		}
		
		return v;
	}

}
