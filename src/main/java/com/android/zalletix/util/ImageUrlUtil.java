/*
 * Rewrites image URLs so the server returns a resized or cropped copy. Two suffix forms are used:
 * "@Ww_Hh" for alimmdn.com hosts and "_WxH" with a .jpg or q90.jpg ending for others.
 * scaleImageUrlForScreen rounds a requested size down to a fixed size bucket. getCroppedImageUrl
 * builds an exact width-by-height crop URL. getScaledSize maps a size from a 750-wide design onto
 * the device screen width.
 */
package com.android.zalletix.util;

import android.app.Activity;

import app.zalletix.a15585.App;
import com.android.zalletix.common.CustomerSession;
import com.sylarix.module.util.DisplayUtils;
import com.sylarix.module.util.StringUtils2;

public final class ImageUrlUtil {

    /**
     * Always treats the size as screen-based, so it is density-adjusted first.
     */
    public static String scaleImageUrl(String imgurl, int placeholderSize){
        return scaleImageUrlForScreen(imgurl, placeholderSize, true);
    }

    public static String scaleImageUrlForScreen(String imgurl, int placeholderSize, boolean isScreen)
    {
        //图片url为空
        if (imgurl == null)
            imgurl = "";
        else
        {
            if(isScreen){
                //根据屏幕的密度计算图片宽度
                placeholderSize = placeholderSize * DisplayUtils.dpToPx(App.getContext(), 1) / 2;
            }

            int scaleSize = 960;
            // The size is rounded down to the nearest bucket of 1200, 960, 720, 600, 400, 200 or
            // 100. Example: 450 picks 400.
            if (placeholderSize >= 2000)
            {
                scaleSize = 1200;
            }else if(placeholderSize < 2000 && placeholderSize >= 960){
                scaleSize = 960;
            }else if(placeholderSize < 960 && placeholderSize >= 720){
                scaleSize = 720;
            }else if(placeholderSize < 720 && placeholderSize >= 600){
                scaleSize = 600;
            }else if(placeholderSize < 600 && placeholderSize >= 400){
                scaleSize = 400;
            }else if(placeholderSize < 400 && placeholderSize >= 200){
                scaleSize = 200;
            }else
                scaleSize = 100;

            if(imgurl.contains("alimmdn.com")){
                imgurl += "@" + scaleSize + "w_" + scaleSize +"h";
            }else{
                // URLs without ".jpg" or ".png" on non-alimmdn hosts are returned unchanged.
                // Example: "a/b.jpg" becomes "a/b.jpg_400x400.jpg".
                if (imgurl.indexOf(".jpg")!=-1||imgurl.indexOf(".png")!=-1)
                    imgurl += "_" + scaleSize + "x" + scaleSize+".jpg";
            }
        }

        return imgurl;
    }

    /**
     * 获取等比缩放的图片大小
     */
    public static int getScaledSize(Activity activity,int size) {
        // Example: on a 1080-pixel-wide screen, size 100 gives 1080*100/750 = 144.
        return DisplayUtils.getScreenWidth(activity) * size / 750;
    }

    //得到裁剪图片的URL
    public static String getCroppedImageUrl(String sourceImgUrl,int width,int height,boolean addPostfix) {

        String imgurl = sourceImgUrl;

        // An empty source falls back to the shop logo, which is returned without crop suffixes.
        if(StringUtils2.isEmpty(sourceImgUrl))
            imgurl = CustomerSession.getShopLogo();
        else{
            if(sourceImgUrl.contains("resources/images/logo_144_android.png")){
                imgurl = sourceImgUrl;
            }else if(sourceImgUrl.contains("alimmdn.com")){
                imgurl = sourceImgUrl.trim() + "@" + width + "w_" + height + "h";
            }else if (!sourceImgUrl.contains("q90.jpg")) {

                // Example: "a/b.jpg" splits to root "a/b" and becomes "a/b.jpg_200x100q90.jpg".
                // "a/b.png" keeps its whole text as root and becomes "a/b.png_200x100q90.jpg".
                String[] dotStrs = sourceImgUrl.split(".jpg");

                if (dotStrs.length > 0)
                {
                    String rootImageUrl = dotStrs[0];
                    if(rootImageUrl.contains(".png"))
                        imgurl = rootImageUrl + "_" + width + "x" + height+ "q90.jpg";
                    else
                        imgurl = rootImageUrl + ".jpg_" + width + "x" + height+ "q90.jpg";
                }

            }else if(addPostfix && !sourceImgUrl.contains("150x150")){

                if (sourceImgUrl.indexOf(".png")!=-1)
                {
                    String[] dotStrs = sourceImgUrl.split(".png");
                    if (dotStrs != null && dotStrs.length > 0)
                    {
                        String rootImageUrl = dotStrs[0];
                        imgurl = rootImageUrl + ".png_" + width + "x" + height+ "q90.jpg";
                    }
                }
                else if (sourceImgUrl.indexOf(".jpg")!=-1&&addPostfix)
                {
                    String[] dotStrs = sourceImgUrl.split(".jpg");
                    if (dotStrs != null && dotStrs.length > 0)
                    {
                        String rootImageUrl = dotStrs[0];
                        imgurl = rootImageUrl + ".jpg_" + width + "x" + height+ "q90.jpg";
                    }
                }
            }else{
                imgurl = sourceImgUrl;
            }
        }
        return imgurl;
    }

}
