/*
 * Builds Universal Image Loader display options in which one drawable resource serves as the
 * placeholder while loading, for an empty URI and on failure, with memory and disk caching enabled
 * and EXIF orientation honoured.
 */
package com.android.zalletix.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * UIL(Universal Image Loader)图片选项工厂类
 *
 */
public class ImageOptionsFactory {
    /**
     * 创建一个默认图片选项
     */
    public static DisplayImageOptions buildOptions(int resId) {
        // The same resource ID is given to the loading, empty-uri and failure images, and scaling
        // is EXACTLY.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    /**
     * Same as buildOptions, except that the caller chooses the scale type.
     */
    public static DisplayImageOptions buildOptionsWithScale(int resId, ImageScaleType scaleType) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .imageScaleType(scaleType)
                .cacheOnDisk(true)
                .considerExifParams(true).build();
    }
}
