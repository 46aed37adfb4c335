/*
 * Reads and writes app-wide values through EventTracker's put/get calls under fixed string keys,
 * using either a passed Context or App.getContext(), and also checks ID card numbers.
 * saveLoginPhone and consumeLoginChange share the "change_login" flag: saving a number that
 * differs from the last one sets the flag, and consumeLoginChange reads it once and then clears
 * it. isValidIdCard checks in three stages: the format regex, then the birth date through
 * isPastDate, then, for 18 digits only, the check character.
 */
package com.android.zalletix.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.zalletix.a15585.App;

import com.sylarix.module.common.ApiResponse;
import com.sylarix.module.util.ConvertUtil;
import com.sylarix.module.util.EventTracker;
import com.sylarix.module.util.StringUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * 应用设置类，用来存放App的一些设置信息
 *
 */
public class AppSettings {

    /**
     * 获取当前应用版本名称
     */
    public static String getVersionName(Context context) {
        PackageManager pManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An empty string is returned when the lookup throws NameNotFoundException and packageInfo
        // stays null.
        return (packageInfo != null) ? packageInfo.versionName : "";
    }

    /**
     * 设置当前店铺ID
     */
    public static void setCurrentStoreId(Context context, int storeId) {
        // Zero and negative IDs are ignored, so the stored ID keeps its last value;
        // getCurrentStoreId returns -1 until one has been saved.
        if (storeId > 0) {
            EventTracker.putInt(context, "CURRENT_STORE_ID", storeId);
        }
    }

    /**
     * 获取当前店铺ID
     */
    public static int getCurrentStoreId(Context context) {
        return EventTracker.getInt(context, "CURRENT_STORE_ID", -1);
    }

    /**
     * 设置商家电话
     */
    public static void setBusinessMobile(Context context, String phone) {
        EventTracker.putString(context, "businessMobile", phone);
    }

    /**
     * 将品牌开关状态、新品开关状态、存储到本地
     */
    public static void saveOpenSettings(ApiResponse response) throws JSONException {
        String brandOpen = response.getString("isOpenBrand");
        String newItemOpen = response.getString("isOpenNewItem");

        // Each flag is written only when StringUtils2.isEmpty reports it as non-empty, so an empty
        // value in the response leaves the previous setting in place.
        if (!StringUtils2.isEmpty(brandOpen)) {
            EventTracker.putString(App.getContext(), "IS_OPEN_BRAND", brandOpen);
        }
        if (!StringUtils2.isEmpty(newItemOpen)) {
            EventTracker.putString(App.getContext(), "IS_OPEN_NEW_ITEM", newItemOpen);
        }
    }

    /**
     * 判断品牌是否开启
     */
    public static boolean isBrandOpen() {
        String isOpen = EventTracker.getString(App.getContext(), "IS_OPEN_BRAND", "0");
        // True only when the stored value converts to 1; with nothing saved, the default "0" gives
        // false.
        return (ConvertUtil.toInt(isOpen) == 1);
    }

    /**
     * 判断新品是否开启
     */
    public static boolean isNewItemOpen() {
        String isOpen = EventTracker.getString(App.getContext(), "IS_OPEN_NEW_ITEM", "0");
        return (ConvertUtil.toInt(isOpen) == 1);
    }

    /**
     * 获取商家电话
     */
    public static String getBusinessMobile(Context context) {
        return EventTracker.getString(context, "businessMobile", "");
    }

    /**
     * 记录登录手机号码
     */
    public static void saveLoginPhone(String tel) {
        String lastTel = EventTracker.getString(App.getContext(), "login_phone", "");
        // The comparison is against the default "" on the first save, so the first non-empty
        // number counts as a change.
        if (lastTel != null && !lastTel.equals(tel)) {
            EventTracker.putBoolean(App.getContext(), "change_login", true);
        } else {
            EventTracker.putBoolean(App.getContext(), "change_login", false);
        }
        EventTracker.putString(App.getContext(), "login_phone", tel);
    }

    /**
     * 是否有更换登录号码
     */
    public static boolean consumeLoginChange() {
        // Reading clears the flag, so a change is reported once, until the next saveLoginPhone.
        boolean result = EventTracker.getBoolean(App.getContext(), "change_login");
        EventTracker.putBoolean(App.getContext(), "change_login", false);
        return result;
    }

    /**
     * 验证身份证是否合法
     */
    public static boolean isValidIdCard(String cardValue) {
        boolean valid = true;
        // The whole string must be 15 or 18 characters, all digits except that the last may be an
        // uppercase 'X'.
        String reg = "(\\d{14}[0-9X])|(\\d{17}[0-9X])";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(cardValue);
        valid = m.matches();
        // 验证出生日期不晚于今天
        if (valid) {
            // Digits 7–14 are read as yyyy, MM and dd; for a 15-digit number digits 7–12 are read
            // as yy, MM and dd, and the year is taken as 19yy.
            String dateReg = cardValue.length() == 15
                    ? "\\d{6}(\\d{2})(\\d{2})(\\d{2}).*" : "\\d{6}(\\d{4})(\\d{2})(\\d{2}).*";
            p = Pattern.compile(dateReg);
            m = p.matcher(cardValue);
            if (m.find()) {
                // The three groups are joined with '/' and the trailing slash is deleted, so the
                // 15-digit date digits 850312 become "1985/03/12".
                StringBuffer sb = new StringBuffer(cardValue.length() == 15 ? "19" : "");
                for (int i = 1; i <= 3; i++) {
                    sb.append(m.group(i));
                    sb.append("/");
                }
                sb.delete(sb.length() - 1, sb.length());
                valid = isPastDate(sb.toString());
            } else {
                valid = false;
            }
        }
        // 加强验证身份证的校验位
        char[] verify = new char[]{'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        // Weights for the first 17 digits; sum % 11 indexes verify, so a sum of 200 gives 200 % 11
        // = 2 and the last character must be 'X'.
        int[] modulus = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        // A 15-digit number has no check character, so it is accepted after the date check alone.
        if (valid && cardValue.length() == 18) {
            int sum = 0;
            for (int i = 0; i < cardValue.length() - 1; i++) {
                // Integer.valueOf cannot fail here, because the format check already proved the
                // first 17 characters are digits.
                sum += Integer.valueOf(cardValue.substring(i, i + 1)) * modulus[i];
            }
            int mod = sum % 11;
            valid = (verify[mod] == cardValue.charAt(cardValue.length() - 1));
        }
        return valid;
    }

    /**
     * 是否是在当前时间之前
     */
    public static boolean isPastDate(String dateString) {
        boolean valid = false;
        // 格式化日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        try {
            // Strict parsing turns impossible dates such as 1985/02/30 into a ParseException, and
            // the method then returns false.
            sdf.setLenient(false);
            Date valueDate = sdf.parse(dateString);
            // Today is formatted and re-parsed so it drops to midnight, which makes a birth date
            // of today count as past.
            Date sysDate = sdf.parse(sdf.format(new Date()));
            valid = valueDate.getTime() <= sysDate.getTime();
        } catch (ParseException e) {
            valid = false;
        }
        return valid;
    }

    /**
     * 存储是否是新版本策略
     */
    public static void setNewHomeFlag(int flag) {
        EventTracker.putInt(App.getContext(), "IS_NEW_HOME", flag);
    }

    /**
     * 获取是否是新版策略
     */
    public static int getNewHomeFlag() {
        return EventTracker.getInt(App.getContext(), "IS_NEW_HOME", 0);
    }

    /**
     * 保存新版策略
     */
    public static void setCachedNewHome(String newHomeJsonString) {
        EventTracker.putString(App.getContext(), "CACHE_NEW_HOME", newHomeJsonString);
    }

    /**
     * 获取新版策略数据Json字符串
     */
    public static String getCachedNewHome() {
        // Returns null when nothing has been cached.
        return EventTracker.getString(App.getContext(), "CACHE_NEW_HOME", null);
    }

}
