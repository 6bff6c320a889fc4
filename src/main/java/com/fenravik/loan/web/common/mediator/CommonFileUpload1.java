/*
 * Stores uploaded-file metadata in the USERS_UPFILES table and reads it back by building SQL text
 * and passing it to the inherited execUpdate and executeQuery helpers. insertFileUpload writes one
 * row, selectMaxFileID returns the highest FILE_ID in the table, and selectFilePath fetches the
 * FILE_URL stored for a given id.
 */
package com.fenravik.loan.web.common.mediator;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.common.bean.FileUploadBean;
import org.apache.commons.lang.StringEscapeUtils;

public class CommonFileUpload1 extends CommonMediator {

	private static final long serialVersionUID = 1L;

	/**
	 * Builds a single INSERT and returns true only when execUpdate reports at least one affected
	 * row.
	 */
	public boolean insertFileUpload(FileUploadBean bean) throws DbException {

		StringBuilder wSql = new StringBuilder();
		wSql.append("INSERT INTO USERS_UPFILES (USER_ID,FILE_NAME,FILE_TYPE,FILE_CLASS,FILE_SIZE,FILE_URL,INS_USER_ID,UPD_USER_ID)  ");
		
		wSql.append(" VALUES ");
		wSql.append(" ( ");
			wSql.append("'").append(bean.getUserID()).append("',");
			wSql.append("'").append(StringEscapeUtils.escapeSql(bean.getFileName())).append("',");
			wSql.append("'").append(StringEscapeUtils.escapeSql(bean.getFileType())).append("',");
			wSql.append("'").append(StringEscapeUtils.escapeSql(bean.getFileClass())).append("',");
			// FILE_SIZE is appended without quotes, so it goes in as a numeric literal.
			wSql.append("").append(bean.getFileSize()).append(",");
			// FILE_URL holds the directory and the file name joined, e.g. "/up/" plus "a.pdf"
			// gives "/up/a.pdf", and the user id fills USER_ID, INS_USER_ID and UPD_USER_ID.
			wSql.append("'").append(StringEscapeUtils.escapeSql(bean.getFileURL()+bean.getFileName())).append("',");
			wSql.append("'").append(bean.getUserID()).append("',");
			wSql.append("'").append(bean.getUserID()).append("'");
		wSql.append(" ) ");
		
		if (super.execUpdate(wSql.toString()) > 0) {
			return true;
		} else {
			return false;
		}
	}
	//查询上传后的最大File_ID
		public int selectMaxFileID(){
			ModelList<Model<String, Object>> wDt = null;
			StringBuilder wSql = new StringBuilder();
			wSql.append("SELECT MAX(FILE_ID) AS ID  FROM USERS_UPFILES  ");
			wDt = super.executeQuery(wSql.toString());
			// MAX returns a single row, so the value is read from row 0, column ID.
			return wDt.get(0).getIntValue("ID");
		
		}
		//查询路径
		public ModelList<Model<String, Object>> selectFilePath(String fileID){
			ModelList<Model<String, Object>> wDt = new ModelList<Model<String, Object>>();
			StringBuilder wSql = new StringBuilder();
			wSql.append(" SELECT FILE_URL FROM USERS_UPFILES ");
			wSql.append(" WHERE FILE_ID=");
			// The id is trimmed and parsed as a long before any query runs, so " 42 " becomes 42;
			// a null id throws NullPointerException and a non-numeric one throws
			// NumberFormatException.
			wSql.append(Long.parseLong(fileID.trim()));
			wDt = super.executeQuery(wSql.toString());
			return wDt;
		}
}
