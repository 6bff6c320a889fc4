/*
 * Holds an upper and a lower bound for a borrowing rate and for a borrowing amount as plain
 * doubles, each 0.0 until its setter is called.
 */
package com.fenravik.loan.common.bean;

import java.io.Serializable;

/**
 * 借款利率・金额上下限bean
 */
public class RateBean implements Serializable {

    /**
     * Fixed serialization id, so a serialized instance stays readable while the field layout is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /** 最高利率 */
    private double maxRate = 0.0;

    /** 最低利率 */
    private double minRate = 0.0;

    /** 最高借款金额 */
    private double maxAccount = 0.0;

    /** 最低借款金额 */
    private double minAccount = 0.0;

    /** @param maxRate 最高利率 */
    public void setMaxRate(double maxRate) {
        this.maxRate = maxRate;
    }

    /** @param minRate 最低利率 */
    public void setMinRate(double minRate) {
        this.minRate = minRate;
    }

    /** @param maxAccount 最高借款金额 */
    public void setMaxAccount(double maxAccount) {
        this.maxAccount = maxAccount;
    }

    /** @param minAccount 最低借款金额 */
    public void setMinAccount(double minAccount) {
        this.minAccount = minAccount;
    }

    public double getMaxRate() {
        return maxRate;
    }

    public double getMinRate() {
        return minRate;
    }

    public double getMaxAccount() {
        return maxAccount;
    }

    public double getMinAccount() {
        return minAccount;
    }
}
