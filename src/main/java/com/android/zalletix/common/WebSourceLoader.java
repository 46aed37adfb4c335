package com.android.zalletix.common;

/**
 * @Description:TODO(H5页面加载监听)
 */
public interface WebSourceLoader {
	
	/**
	 * TODO:H5页面title
	 * @param title
	 */
	void loadTitle(String title);
	
}
