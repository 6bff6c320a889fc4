/*
 * Saves uploaded files and builds their names and folders: fileUpload creates the target directory
 * if it is absent and writes the upload's stream there, getUploadFileName builds a lowercase name
 * from an encryptToDES result over the fixed text "upload" with a newly created key, and the path
 * helpers name a per-day folder from the system date with slashes removed.
 */
package com.fenravik.loan.common.file;

import com.pro.common.util.DateUtils;
import com.pro.common.util.FileUtils;
import com.pro.common.util.SystemUtil;
import com.fenravik.loan.common.constant.Config;
import com.fenravik.loan.common.md5.MD5;

import org.apache.wicket.markup.html.form.upload.FileUpload;

public class FileUploadUtils {
	//文件上传处理
	public static boolean fileUpload(FileUpload fileUpload, String fileName, String url) {
		boolean resultFlg = false;
		try{
			if(!FileUtils.isExist(url)){
				FileUtils.createDirectory(url);
			}
			resultFlg =FileUtils.uploadFile(fileUpload.getInputStream(), url, fileName);
		}catch (Exception e) {
			e.printStackTrace();
			resultFlg = false;
		}
		return resultFlg;
	}
	
	//获取新的文件名称
	public static String getUploadFileName(FileUpload fileUpload) {
		MD5 md = new MD5();
		// The extension runs from the last dot, so "a.tar.gz" keeps ".gz", and a name without a
		// dot gets none.
		String extensionName = fileUpload.getClientFileName().lastIndexOf(".") < 0 ? "" : fileUpload.getClientFileName().substring(fileUpload.getClientFileName().lastIndexOf("."));
		String wUuid = md.encryptToDES(md.createSecretKey("DES"), "upload");
		wUuid = wUuid.toLowerCase();
		String newFilePath = wUuid+extensionName;
		return newFilePath;
	}
	
	//获取上传文件的存储文件路径（根据日期来生成文件夹）
    public static String getUploadFilePath() {
    	    String yyyyMMdd = DateUtils.getSystemYYYYMMDD().replaceAll("/", "");
    	    // The folder path ends with the separator, so a file name can be appended directly.
    	    String destFilePath = Config.PRODUCT_SELECTION_FILE_PATH+yyyyMMdd+SystemUtil.getFileSeparator();
    	    return destFilePath;
    }
    
    //获取上传文件的存储文件夹名称（根据日期生成）
    public static String getUploadFileFolder() {
    	    String yyyyMMdd = DateUtils.getSystemYYYYMMDD().replaceAll("/", "");
    	    return yyyyMMdd;
    }
    
    
}
