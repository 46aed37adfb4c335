/*
 * Holds one praise entry as four Strings: type, id, name and logo. The type and id are converted
 * to numbers when read, and toString prints all four raw values.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

public class PraiseModel  implements Serializable {
    private String praiseType;

    /**
     * Goes through toIntOrDefault with 0 as its first argument, while getPraiseId parses its value
     * to a long with toLong.
     */
    public int getPraiseType() {
        return ConvertUtil.toIntOrDefault(0,praiseType);
    }

    public void setPraiseType(String praiseType) {
        this.praiseType = praiseType;
    }

    public long getPraiseId() {
        return ConvertUtil.toLong(praiseId);
    }

    public void setPraiseId(String praiseId) {
        this.praiseId = praiseId;
    }

    public String getPraiseName() {
        return praiseName;
    }

    public void setPraiseName(String praiseName) {
        this.praiseName = praiseName;
    }

    public String getPraiseLogo() {
        return praiseLogo;
    }

    public void setPraiseLogo(String praiseLogo) {
        this.praiseLogo = praiseLogo;
    }

    private String praiseId;
    private String praiseName;
    private String praiseLogo;

    @Override
    public String toString() {
        // Type and id are printed without quotes, and name and logo inside single quotes, all
        // taken from the raw stored Strings.
        return "PraiseModel{" +
                "praiseType=" + praiseType +
                ", praiseId=" + praiseId +
                ", praiseName='" + praiseName + '\'' +
                ", praiseLogo='" + praiseLogo + '\'' +
                '}';
    }
}
