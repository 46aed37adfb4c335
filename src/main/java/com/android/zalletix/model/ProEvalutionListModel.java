/*
 * Carries a list of product evaluations along with the overall total and the with-picture total.
 * The totals are stored as Strings and read back as ints.
 */
package com.android.zalletix.model;

import com.sylarix.module.util.ConvertUtil;

import java.io.Serializable;

public class ProEvalutionListModel implements Serializable {

    private ProEvaluationModel[] evaluationList; //评论列表
    private String evaluationTotal; //评论总数
    private String picEvaluationTotal; //带图评论总数

    public ProEvaluationModel[] getEvaluationList() {
        return evaluationList;
    }

    public void setEvaluationList(ProEvaluationModel[] evaluationList) {
        this.evaluationList = evaluationList;
    }

    /**
     * Both totals go through toIntOrDefault with 0 as the first argument, and the evaluation array
     * is returned as the same reference that was set.
     */
    public int getEvaluationTotal() {
        return ConvertUtil.toIntOrDefault(0,evaluationTotal);
    }

    public void setEvaluationTotal(String evaluationTotal) {
        this.evaluationTotal = evaluationTotal;
    }

    public int getPicEvaluationTotal() {
        return ConvertUtil.toIntOrDefault(0,picEvaluationTotal);
    }

    public void setPicEvaluationTotal(String picEvaluationTotal) {
        this.picEvaluationTotal = picEvaluationTotal;
    }
}
