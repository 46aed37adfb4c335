/*
 * Rewrites the watched EditText after every change so that it keeps only printable ASCII other
 * than the space, and adds static helpers for password length and for removing Chinese characters
 * and spaces.
 */
package com.android.zalletix.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.sylarix.module.util.StringUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入框限制中文
 *
 */
public class EditTextNoChineseWatcher implements TextWatcher {
    private EditText editText;
    private Context context;
    private Pattern chinesePattern = Pattern.compile("[\u4e00-\u9fa5]");

    public EditTextNoChineseWatcher(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole field is read from editText instead of using s, so each pass cleans the full
        // text.
        String old = editText.getText().toString();
        String now = stripChineseAndSpaces(old);
        char[] c = now.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < c.length; i++) {
            // Codes 33 to 126 are kept; spaces, control characters and every non-ASCII character
            // are dropped.
            if (c[i] >= 33 && c[i] <= 126) {
                //除去中英文括号和表情
                sb.append(c[i]);
            }
        }

        // setText fires this watcher again, and that second pass finds nothing to change, so the
        // guard stops the recursion; the cursor then moves to the end.
        if(!old.equals(sb.toString().trim())) {
            editText.setText(sb.toString().trim());
            editText.setSelection(sb.toString().trim().length());
        }
    }

    /**
     * 是否合法密码
     */
    public static boolean isValidPassword(String password) {
        // Accepts lengths 6 to 16 inclusive and does not check the content.
        return ((!StringUtils2.isEmpty(password)) && password.length() >= 6 && password.length() <= 16);
    }

    /**
     * 去掉中文空格
     */
    public static String stripChineseAndSpaces(String str) {
        // Removes characters in U+4E00 to U+9FA5 and ASCII spaces, then trims.
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        str = m.replaceAll("");
        return str.replace(" ", "").trim();
    }

}
