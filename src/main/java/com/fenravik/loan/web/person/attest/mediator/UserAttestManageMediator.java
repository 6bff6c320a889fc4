/*
 * Looks up a user's most recently uploaded file IDs through the query method inherited from the
 * shared attestation mediator.
 */
package com.fenravik.loan.web.person.attest.mediator;

import com.fenravik.loan.web.common.mediator.CommonAttestMediator;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;

// 认证管理处理
public class UserAttestManageMediator extends CommonAttestMediator {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户最近上传的资料ID(count个, 从旧到新)
	 * @param userId
	 * @param count
	 * @return
	 */
	public ModelList<Model<String, Object>> selectNewFileIDs(String userId, int count) {
		// The inner query sorts by FILE_ID descending so ROWNUM keeps the count highest IDs, and
		// the outer query then returns them ascending; IDs 3, 7, 9 with count 2 give 7, 9.
		return super.executeQuery("SELECT FILE_ID FROM (SELECT FILE_ID FROM USERS_UPFILES WHERE USER_ID=? ORDER BY FILE_ID DESC) F"
				+ " WHERE ROWNUM <= ? ORDER BY FILE_ID", userId, count);
	}
}
