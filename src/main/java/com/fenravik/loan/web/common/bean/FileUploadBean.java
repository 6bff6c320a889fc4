package com.fenravik.loan.web.common.bean;

import java.io.Serializable;

/**
 * 上传文件信息bean
 */
public class FileUploadBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 用户ID */
    private String userID;

    /** 文件名 */
    private String fileName;

    /** 文件类型 */
    private String fileType;

    /** 文件分类 */
    private String fileClass;

    /** 文件大小 */
    private long fileSize;

    /** 文件URL */
    private String fileURL;

    /** @return 用户ID */
    public String getUserID() {
        return userID;
    }

    /** @param userID 用户ID */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    /** @return 文件名 */
    public String getFileName() {
        return fileName;
    }

    /** @param fileName 文件名 */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** @return 文件类型 */
    public String getFileType() {
        return fileType;
    }

    /** @param fileType 文件类型 */
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /** @return 文件分类 */
    public String getFileClass() {
        return fileClass;
    }

    /** @param fileClass 文件分类 */
    public void setFileClass(String fileClass) {
        this.fileClass = fileClass;
    }

    /** @return 文件大小 */
    public long getFileSize() {
        return fileSize;
    }

    /** @param fileSize 文件大小 */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /** @return 文件URL */
    public String getFileURL() {
        return fileURL;
    }

    /** @param fileURL 文件URL */
    public void setFileURL(String fileURL) {
        this.fileURL = fileURL;
    }
}
