/*
 * Holds one integer borrow status for the my-page view; it starts at 0 and is read and written
 * only through its getter and setter.
 */
package com.fenravik.loan.web.mypage.bean;

/**
 * 马上投资:我的基金输入Bean
 * 
 */
public class MyPageBean {

    /**
     * 状态(1:成功，0：失败)
     */
    private int borrowStatus = 0;

    public int getBorrowStatus() {
        return borrowStatus;
    }

    public void setBorrowStatus(int borrowStatus) {
        this.borrowStatus = borrowStatus;
    }


}
