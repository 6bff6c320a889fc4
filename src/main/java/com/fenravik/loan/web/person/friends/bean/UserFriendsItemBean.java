package com.fenravik.loan.web.person.friends.bean;

/**
 * 好友查询参数BEAN
 * 
 */
public class UserFriendsItemBean {

    //用户编号
    private String userId;

    // 起始序号
    private int firstIdx = 0;

    // 最大数量
    private int maxCount = 0;

    /**
     * 
     * @return userId 用户编号
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 
     * @param userId
     *            用户编号
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 
     * @return firstIdx 起始序号
     */
    public int getFirstIdx() {
        return firstIdx;
    }

    /**
     * 
     * @param firstIdx
     *            起始序号
     */
    public void setFirstIdx(int firstIdx) {
        this.firstIdx = firstIdx;
    }

    /**
     * 
     * @return maxCount 最大数量
     */
    public int getMaxCount() {
        return maxCount;
    }

    /**
     * 
     * @param maxCount
     *            最大数量
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

}
