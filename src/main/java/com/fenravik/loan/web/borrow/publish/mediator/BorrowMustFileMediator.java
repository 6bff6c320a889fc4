/*
 * Supplies attestation data for the borrow publishing flow: it lists the attestation types shown
 * to users and records an uploaded file. An upload runs in one transaction from the parent class,
 * writing the file row, then a link row keyed to that user's newest file ID, then a user log row,
 * before committing.
 */
package com.fenravik.loan.web.borrow.publish.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.web.common.bean.FileUploadBean;
import com.fenravik.loan.web.common.mediator.CommonAttestMediator;

/**
 * 
 * 
 * 类 名:BorrowMustFileMediator
 *
 */
public class BorrowMustFileMediator extends CommonAttestMediator {
	
	private static final long serialVersionUID = 1L;

	/**
	 * 获取用户文件信息表的附件类型。
	 * @return 附件类型列表
	 */
	@Override
	public ModelList<Model<String,Object>> selectFileTypeList(){
		
		ModelList<Model<String,Object>> wDt=new ModelList<Model<String,Object>>();
		StringBuilder wSql = new StringBuilder();
		wSql.append("SELECT ATTESTATION_CD,ATTESTATION_NAME  FROM USERS_ATTESTATIONS_TYPE  ");
		wSql.append(" WHERE ");
		// Only types whose USE_LIST is '1' are returned, sorted by ATTESTATION_ORDER.
		wSql.append(" USE_LIST='1'");
		wSql.append(" ORDER BY ATTESTATION_ORDER");
		wDt=super.executeQuery(wSql.toString());
		
		return wDt;
	}
	
	
	@Override
	public boolean uploadFile(FileUploadBean bean,String remark,Model<String,Object> modelLog){
		// A null bean returns false before any transaction starts.
		if(bean==null){
			return false;
		}
		try {			
			//开启事务
			super.transactionBegin();
			
			//文件上传信息
			super.insertFileUpload(bean);
			
			//文件关联表
			insertFileAttestation(bean,super.selectMaxFileID(bean.getUserID()),remark);
			
			//用户日志信息
			modelLog.addAttribute("OPERATING", "I");
			String lContent = "上传认证资料";
			modelLog.addAttribute("CONTENT", lContent);
			super.executeInsert(modelLog);

			// Commit is reached only if all three writes succeed; any exception skips it and
			// returns false.
			super.commit();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}finally{
			// Runs on both success and failure, so every begun transaction is closed.
			super.transactionEnd();
		}
		
		return true;
	}
	
	
	/**
	 * 追加用户文件信息中间表。
	 * @param bean 接受文件上传的JavaBean。
	 * @param maxID 最新文件ID。
	 * @param remark 认证文件具体名字。
	 */
	private void insertFileAttestation(FileUploadBean bean,int maxID,String remark)
			throws Exception {
		StringBuilder wSql = new StringBuilder();

		wSql.append(" INSERT INTO USERS_FILE_ATTESTATIONS ");
		wSql.append(" (");
		wSql.append(" USER_ID,FILE_ID,ATTESTATION_CD,REMARK");
		wSql.append(" )");
		wSql.append(" VALUES ");
		wSql.append(" (");
		wSql.append(" '").append(escapeSql(bean.getUserID())).append("', ");
		// The file ID is numeric, so it is appended without quotes.
		wSql.append(" ").append(maxID).append(", ");
		wSql.append(" '").append(escapeSql(bean.getFileType())).append("', ");
		wSql.append(" '").append(escapeSql(remark)).append("' ");
		wSql.append(" )");

		super.execUpdate(wSql.toString());
	}

	/**
	 * 转义SQL字符串字面量中的单引号。
	 */
	private static String escapeSql(Object value) {
		// Doubles each quote so the value stays inside its literal, e.g. O'Neil becomes O''Neil; a
		// null value becomes the text null.
		return String.valueOf(value).replace("'", "''");
	}
}
