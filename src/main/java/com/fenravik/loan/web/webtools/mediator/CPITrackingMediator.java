/*
 * Reads every CPI_RATE row, ordered by YEARMONTH, through the inherited query helper and returns
 * the rows as a model list that is never null.
 */
package com.fenravik.loan.web.webtools.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;

public class CPITrackingMediator extends CommonAdminMediator {
	private static final long serialVersionUID = -3112316791761510564L;

	/**
	 * 获取CPI信息
	 */
	public ModelList<Model<String, Object>> getCPIinfo() {
		StringBuilder searchSql = new StringBuilder("");

		searchSql.append("SELECT * ");
		searchSql.append("FROM CPI_RATE ORDER BY YEARMONTH ");

		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());

		// A null result and an empty result both become a new empty list, so callers can iterate
		// without a null check.
		if (resultList != null && resultList.size() > 0) {
			return resultList;
		} else {
			return new ModelList<Model<String, Object>>();
		}
	}
}
