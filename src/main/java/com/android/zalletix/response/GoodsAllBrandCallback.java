/*
 * Handles a brand reply: it parses the brand list, shows the brand class name in an optional
 * TextView, then broadcasts a refresh action so receivers can fetch the list through getBrandList.
 */
package com.android.zalletix.response;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.zalletix.model.GoodsAllBrandModel;
import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.common.JsonArrayParser;
import com.sylarix.module.common.ResponseCallback;
import com.sylarix.module.util.StringUtils2;

import java.util.List;

public class GoodsAllBrandCallback extends ResponseCallback {
	 /**
	  * Null until the first successful result.
	  */
	 private List<GoodsAllBrandModel> brandList;
	 private int total;
	 private TextView classNameView;
	 private Activity activity;

	    public GoodsAllBrandCallback(Activity activity ,TextView classNameView) {
			super(activity);
			this.classNameView = classNameView ;
			this.activity = activity;
		}

		@Override
	    public void onResult(ApiResponse rs) throws Exception {
			total = rs.getInt("total");
	        String brandClassName = rs.getString("brandClassName");
	        String goodList = rs.getString("brandList");
	        brandList = new JsonArrayParser<GoodsAllBrandModel>().parseList(goodList,GoodsAllBrandModel.class);
	        // The view is optional; a null view only skips setting the label.
	        if(classNameView!=null){
	        	 StringUtils2.setText(classNameView,brandClassName);
	        }
	       
	        // The broadcast is sent after brandList is assigned, so a receiver that calls
	        // getBrandList sees the new list.
	        Intent intent = new Intent();
			intent.setAction("ACTION_REFRESH_GOODS_ALL_BRAND");
			activity.sendBroadcast(intent);
	    }

	    /**
	     * Errors do nothing, so any earlier list stays in place and no broadcast is sent.
	     */
	    @Override
	    public void onError(int errorStatred) {

	    }

		public List<GoodsAllBrandModel> getBrandList() {
			return brandList;
		}

}
