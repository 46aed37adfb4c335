/*
 * Singleton that applies rounded shape styles in the main color to views, either as a solid fill
 * or as a one-unit outline.
 */
package com.android.zalletix.util;

import android.view.View;

import app.zalletix.a15585.R;

import com.sylarix.module.model.ShapeStyle;

/**
 * 描述页面样式的声明类，采用单例模式声明
 *
 */
public class ViewStyler {
    /**
     * The private constructor leaves InstanceHolder as the only place that creates an instance.
     */
    private ViewStyler() {
    }

    /**
     * 获取类对象，单例模式
     */
    public static ViewStyler getInstance() {
        // The holder class is initialized on the first call, and the JVM makes that initialization
        // thread-safe.
        return InstanceHolder.instance;
    }

    public void applyMainStyle(View v) {
        ShapeStyle style = new ShapeStyle();
        style.setCornerRadius(5);
        style.setSolidColor(R.color.main_color);
        style.applyTo(v);
    }

    public void applyOutlineStyle(View v) {
        ShapeStyle style = new ShapeStyle();
        style.setCornerRadius(5);
        style.setStrokeColor(R.color.main_color);
        style.setStrokeWidth(1);
        style.applyTo(v);
    }

    private static class InstanceHolder {
        private static ViewStyler instance = new ViewStyler();
    }
}
