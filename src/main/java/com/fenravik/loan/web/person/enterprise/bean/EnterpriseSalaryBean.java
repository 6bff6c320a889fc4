package com.fenravik.loan.web.person.enterprise.bean;

import java.io.Serializable;
import com.fenravik.loan.web.common.bean.FileUploadBean;

/**
 * 企业工资发放
 */
public class EnterpriseSalaryBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 企业用户ID */
    private String enterpriseUserId;
    /** 员工用户ID */
    private String userId;
    /** 员工真实姓名 */
    private String real_name;
    /** 金额 */
    private double amount;
    /** 备注 */
    private String memo;
    /** IP地址 */
    private String ipAddress;
    /** 更新者 */
    private String updUserId;
    /** 开始日期 */
    private String startDate;
    /** 截止日期 */
    private String endDate;
    /** 上传文件路径 */
    private String filePath;
    /** 上传文件信息 */
    private FileUploadBean fileUploadBean;

    /** @return 企业用户ID */
    public String getEnterpriseUserId() {
        return enterpriseUserId;
    }

    /** @param enterpriseUserId 企业用户ID */
    public void setEnterpriseUserId(String enterpriseUserId) {
        this.enterpriseUserId = enterpriseUserId;
    }

    /** @return 员工用户ID */
    public String getUserId() {
        return userId;
    }

    /** @param userId 员工用户ID */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** @return 员工真实姓名 */
    public String getReal_name() {
        return real_name;
    }

    /** @param real_name 员工真实姓名 */
    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    /** @return 金额 */
    public double getAmount() {
        return amount;
    }

    /** @param amount 金额 */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    /** @return 备注 */
    public String getMemo() {
        return memo;
    }

    /** @param memo 备注 */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    /** @return IP地址 */
    public String getIpAddress() {
        return ipAddress;
    }

    /** @param ipAddress IP地址 */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /** @return 更新者 */
    public String getUpdUserId() {
        return updUserId;
    }

    /** @param updUserId 更新者 */
    public void setUpdUserId(String updUserId) {
        this.updUserId = updUserId;
    }

    /** @return 开始日期 */
    public String getStartDate() {
        return startDate;
    }

    /** @param startDate 开始日期 */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /** @return 截止日期 */
    public String getEndDate() {
        return endDate;
    }

    /** @param endDate 截止日期 */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /** @return 上传文件路径 */
    public String getFilePath() {
        return filePath;
    }

    /** @param filePath 上传文件路径 */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** @return 上传文件信息 */
    public FileUploadBean getFileUploadBean() {
        return fileUploadBean;
    }

    /** @param fileUploadBean 上传文件信息 */
    public void setFileUploadBean(FileUploadBean fileUploadBean) {
        this.fileUploadBean = fileUploadBean;
    }
}
