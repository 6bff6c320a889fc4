/*
 * Reads a user's interest records and totals by passing SQL built in SelectSqlUtils to the
 * inherited executeQuery. The three list methods differ only in their filter: none, a from/to date
 * pair, or a number of days. Each of them passes pageStartIndex and max through for paging. The
 * three single-value methods read one named column of the first row and return 0 when the query
 * yields null or no rows.
 */
package com.fenravik.loan.web.interest.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.common.utils.SelectSqlUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;

/**
 * 利息
 */
public class InterestMediator extends CommonMediator {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 利息一览
	 * @param userID 用户Id
	 * @param pageStartIndex 页起始位置
	 * @param max 最大数
	 * @return
	 */
	public ModelList<Model<String, Object>> getInterestList(String userID, long pageStartIndex, long max) {
		return super.executeQuery(SelectSqlUtils.getInterestListSql(userID), pageStartIndex, max);
	}
	
	public ModelList<Model<String, Object>> getInterestListBetewnDate(String userID, String from, String to, long pageStartIndex, long max) {
		return super.executeQuery(SelectSqlUtils.getInterestListBetewnDateSql(userID, from, to), pageStartIndex, max);
	}
	
	public ModelList<Model<String, Object>> getInterestListTimeRange(String userID, int days, long pageStartIndex, long max) {
		return super.executeQuery(SelectSqlUtils.getInterestListTimeRangeSql(userID, days), pageStartIndex, max);
	}
	
	/**
	 * 取得累计的利息
	 * @param userID
	 * @return
	 */
	public double getInterestAmount(String userID) {
		// Only the first row is read, and a null or empty result gives 0 rather than an error, so
		// an empty history and a zero total look the same to the caller.
		ModelList<Model<String, Object>> resultList = super.executeQuery(SelectSqlUtils.getInterestAmountSql(userID));
		if(resultList != null && resultList.size() > 0){
			return  resultList.get(0).getDoubleValue("INTEREST_AMOUNT");
		} else {
			return 0;
		}
	}
	
	/**
	 * 取得昨日的利息
	 * @param userID
	 * @return
	 */
	public double getInterestYesterday(String userID) {
		ModelList<Model<String, Object>> resultList = super.executeQuery(SelectSqlUtils.getInterestYesterdaySql(userID));
		if(resultList != null && resultList.size() > 0){
			return resultList.get(0).getDoubleValue("REWARD");
		} else {
			return 0;
		}
	}
	
	/**
	 * 取得百万份日利息
	 * @return double
	 */
	public double getInterestOfMillionCopies() {
		// Unlike the other totals, this one takes no user id; an empty result falls back to 0 in
		// the same way.
		ModelList<Model<String, Object>> resultList = super.executeQuery(SelectSqlUtils.getInterestOfMillionCopiesSql());
		if(resultList != null && resultList.size() > 0){
			return resultList.get(0).getDoubleValue("DAY_INTEREST");
		}
		return 0;
	}

}
