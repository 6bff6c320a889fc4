/*
 * Looks up a user's enabled TCC_CHARITY_USER row and returns it as a Model.
 */
package com.fenravik.loan.web.person.account.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.common.web.mediator.CommonMediator;

public class UserCharityMediator
	extends
		CommonMediator
{
	/**
	 * 根据用户编号查询爱心明细
	 * 
	 * @param userId
	 * @return model
	 */
	public Model<String, Object> GetCharityImage(String userId)
	{
		Model<String, Object> model = new Model<String, Object>();
		String sql = "SELECT * FROM TCC_CHARITY_USER WHERE USER_ID=? AND ENABLE_FLG='1'";
		// The user ID is bound to the ? placeholder. No match returns an empty Model, never null.
		ModelList<Model<String, Object>> list = super.executeQuery(sql, userId);
		if (list != null && list.size() > 0)
		{
			model = list.get(0);
		}
		return model;
	}
}
