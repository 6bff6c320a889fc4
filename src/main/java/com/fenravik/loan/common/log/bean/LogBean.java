/*
 * Holds one operation-log row, filled through setters and read by LogOperation: insertLog reads
 * every field except id, and updateLog reads only id and resultFlg.
 */
package com.fenravik.loan.common.log.bean;

/**
 * 日志数据信息
 *
 */
public class LogBean {
	
    private static final long serialVersionUID = 1L;
    /** 主键id **/
    private int id = 0;
    /** 操作用户id **/
    private String userId = null;
    /** 操作编码 **/
    private String operationCode = null;
    /** 操作 **/
    private String operating = null;
    /** 结果(0:正常，1:错误，2:警告) **/
    private String resultFlg = "0";
    /** 内容 **/
    private String content = null;
    /** 登录用户编号 **/
    private String insUserId = null;
    /** 登录ip **/
    private String insIp = null;
    

    /**
     * 构造函数
     * 
     */
    public LogBean() {
    	
    }
    
    /**
     * Defaults to 0; updateLog writes it straight into its WHERE clause, so set it to the target
     * row before updating.
     */
    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
    	this.userId = userId;
    }
    
    public String getOperationCode() {
        return this.operationCode;
    }

    public void setOperationCode(String operationCode) {
    	this.operationCode = operationCode;
    }
    
    public String getOperating() {
        return this.operating;
    }

    public void setOperating(String operating) {
    	this.operating = operating;
    }
    
    /**
     * Starts as "0", so a bean inserted without calling setResultFlg records 0.
     */
    public String getResultFlg() {
        return this.resultFlg;
    }

    /**
     * The value is not checked; anything set here, including null, is passed on for RESULT_FLG
     * unchanged.
     */
    public void setResultFlg(String resultFlg) {
    	this.resultFlg = resultFlg;
    }
    
    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
    	this.content = content;
    }
    
    public String getInsUserId() {
        return this.insUserId;
    }

    public void setInsUserId(String insUserId) {
    	this.insUserId = insUserId;
    }
    
    public String getInsIp() {
        return this.insIp;
    }

    public void setInsIp(String insIp) {
    	this.insIp = insIp;
    }
}
