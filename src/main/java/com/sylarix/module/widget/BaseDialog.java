package com.sylarix.module.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sylarix.module.AppResourceIds;

/**
 * 对话框基类。构造时设置布局(不为0时)，由创建者或子类调用init()：
 * 依次initView()、setListener()、initData()
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

	protected Context context;

	/**
	 * A layout id of 0 sets no content view, leaving the subclass to call setContentView itself.
	 * Because the class implements OnClickListener without defining onClick, every concrete
	 * subclass must supply onClick. The context field holds the context given to the constructor.
	 */
	public BaseDialog(Context context) {
		this(context, 0);
	}

	public BaseDialog(Context context, int layoutResId) {
		this(context, layoutResId, AppResourceIds.StyleRes.Dialog);
	}

	public BaseDialog(Context context, int layoutResId, int themeResId) {
		super(context, themeResId);
		this.context = context;
		if (layoutResId != 0) {
			setContentView(layoutResId);
		}
	}

	/**
	 * The hooks run in this order, so views found in initView already exist when setListener and
	 * initData use them.
	 */
	public void init() {
		initView();
		setListener();
		initData();
	}

	public void initView() {
	}

	public void setListener() {
	}

	public void initData() {
	}
}
