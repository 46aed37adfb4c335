/*
 * Hosts a single ShoppingCartFragment in the shopping_cart_fl container, put in place by a replace
 * transaction once the views are initialised.
 */
package app.zalletix.activity;

import android.os.Bundle;

import app.zalletix.a15585.R;

import com.android.zalletix.fragment.ShoppingCartFragment;

/**
 * 独立的购物车页面，只承载 ShoppingCartFragment；businessId、storeId 由碎片从本页的 Intent 读取
 */
public class ShoppingCartActivity extends RealBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment's own layout holds the title bar.
		super.onCreate(savedInstanceState, R.layout.activity_shopping_cart, 0);
	}

	@Override
	public void initView() {
		super.initView();
		// This is replace rather than add, so any fragment already in the container is removed
		// first.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.shopping_cart_fl, new ShoppingCartFragment()).commit();
	}
}
