/*
 * Builds SQL text for public article pages, menus, adverts and site statistics, runs it through
 * the executeQuery and execUpdate methods inherited from CommonMediator, and returns Model rows.
 * Each id or type value from callers goes through quote before it is placed inside a single-quoted
 * literal. Read methods turn a null or empty result into an empty Model, an empty ModelList or an
 * empty string, except getLineMenuList, which returns the query result as it comes. The only write
 * path is updateHits, through updateHitsInfo, and it wraps its update in the inherited
 * transactionBegin, commit and transactionEnd calls.
 */
package com.fenravik.loan.web.article.mediator;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.article.bean.ArticleBean;

public class ArticlePageMediator extends CommonMediator {
	private static final long	serialVersionUID	= 1L;

	// Escapes a value for use inside a single-quoted SQL literal
	private static String quote(Object value) {
		// Doubles each single quote, so O'Neil becomes O''Neil and stays inside one literal.
		// String.valueOf turns a null argument into the text null, so the query then matches that
		// word rather than failing.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Uses the same three WHERE conditions as getArticleList, so the total stays consistent with
	 * the paged rows; change both together.
	 */
	public int getArticleListCount(ArticleBean recordBean) {
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT COUNT(*) AS CNT ");
		searchSql.append("  FROM SITE_ARTICLES T ");
		searchSql.append(" WHERE T.ARTICLE_TYPE = '1' ");
		searchSql.append("   AND T.TYPE_ID = '").append(quote(recordBean.getTypeId())).append("' ");
		searchSql.append("   AND T.VALID_FLG = '0' ");

		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0).getIntValue("CNT");
		}

		return 0;
	}

	/**
	 * Same filter as getArticleListCount; the bean's first index and max count go to the paging
	 * overload of executeQuery.
	 */
	public ModelList<Model<String, Object>> getArticleList(ArticleBean recordBean) {

		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT T.UID_ARTICLE_ID, T.ARTICLE_TITLE, ");
		searchSql.append(" TO_CHAR(T.PUBLISH_TIME, 'yyyy-MM-dd') AS PUBLISH_TIME, ");
		searchSql.append(" T.AUTHOR,T.HITS ");
		searchSql.append("  FROM SITE_ARTICLES T ");
		searchSql.append(" WHERE T.ARTICLE_TYPE = '1' ");
		searchSql.append("   AND T.TYPE_ID = '").append(quote(recordBean.getTypeId())).append("' ");
		searchSql.append("   AND T.VALID_FLG = '0' ");
		// The sort key is qualified with the alias T, so rows are ordered by the table's publish
		// time and not by the formatted date string selected above.
		searchSql.append("   ORDER BY T.PUBLISH_TIME DESC ");

		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString(), recordBean.getFirstIdx(), recordBean
				.getMaxCount());
		if (resultList != null && resultList.size() > 0) {
			return resultList;
		}

		return new ModelList<Model<String, Object>>();

	}

	/**
	 * Returns the empty string when the type id has no row.
	 */
	public String getTypeName(String typeId) {
		String typeName = "";
		StringBuilder sbSql = new StringBuilder();
		sbSql.append("  SELECT TYPE_NAME FROM SITE_ARTICLES_TYPE ");
		sbSql.append(" 	WHERE TYPE_ID='").append(quote(typeId)).append("'");

		ModelList<Model<String, Object>> resultList = super.executeQuery(sbSql.toString());
		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0).getStringValue("TYPE_NAME");
		}

		return typeName;
	}

	public Model<String, Object> getArticleInfo(String articleId) {
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT T.ARTICLE_TITLE, ");
		searchSql.append("  T.KEYWORDS, ");
		searchSql.append("  T.DESCRIPTION, ");
		// With the left join, an author value that matches no admin user id still yields a row,
		// and NVL falls back to the raw AUTHOR column.
		searchSql.append(" T.ARTICLE_BODY, NVL(AU.ADMIN_USER_NAME, T.AUTHOR) AS AUTHOR, T.HITS, ");
		searchSql.append(" TO_CHAR(T.PUBLISH_TIME, 'yyyy-MM-dd hh24:mi:ss') AS PUBLISH_TIME ");
		searchSql.append("  FROM SITE_ARTICLES T ");
		searchSql.append(" LEFT JOIN ADMIN_USERS AU ON T.AUTHOR = AU.ADMIN_USER_ID ");
		searchSql.append(" WHERE T.UID_ARTICLE_ID = '").append(quote(articleId)).append("' ");

		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0);
		}

		return new Model<String, Object>();
	}

	/**
	 * Unlike the other list readers, this one has no null or empty check, so callers receive
	 * exactly what executeQuery returns.
	 */
	public ModelList<Model<String, Object>> getLineMenuList() {
		StringBuilder sbSql = new StringBuilder();
		sbSql.append(" SELECT T.TYPE_ID,T.TYPE_NAME");
		sbSql.append(" 	FROM SITE_ARTICLES_TYPE T ");
		sbSql.append(" 	 ORDER BY T.TYPE_ID ");
		return super.executeQuery(sbSql.toString());
	}

	/**
	 * A zero-row update still commits and returns false. Any exception thrown by begin, update or
	 * commit also yields false, and transactionEnd runs in finally on both paths.
	 */
	public boolean updateHits(String articleId) {

			try {
			super.transactionBegin();					
			boolean isRight = updateHitsInfo(articleId);
			super.commit();
			return isRight;
			} catch (Exception e) {				
				return false;
			} finally {
				super.transactionEnd();			}
	}
	
	private boolean updateHitsInfo(String articleId) throws DbException {

		StringBuilder wSql = new StringBuilder();								
		wSql.append(" UPDATE SITE_ARTICLES   ");
		wSql.append(" SET ");
		// The increment happens inside the database in one statement, so a count of 41 becomes 42
		// without reading it into Java first.
		wSql.append(" HITS = HITS + 1 ");			
		wSql.append(new StringBuilder(" WHERE UID_ARTICLE_ID =  '").append(quote(articleId)).append("' ").toString());
		// True only when at least one row matched the article id.
		if (super.execUpdate(wSql.toString()) > 0) {
			return true;
		}
		return false;
	}
	
	
	public ModelList<Model<String, Object>> getAdvertisingList() {
		StringBuilder wSql = new StringBuilder();								
		wSql.append("SELECT UU.FILE_URL ");
		wSql.append("  FROM ADVERTISING T ");
		// With the left join, an advert whose image id matches no uploaded file still produces a
		// row, with FILE_URL null.
		wSql.append("  LEFT JOIN USERS_UPFILES UU ON T.ADVERTISING_IMG = UU.FILE_ID ");
		// Valid adverts carry flag '1', while valid articles above use VALID_FLG '0'.
		wSql.append(" WHERE T.ADVERTISING_VALID_FLG = '1' ");
		wSql.append(" ORDER BY T.ADVERTISING_SORT ");

		ModelList<Model<String, Object>> resultList = super.executeQuery(wSql.toString());
		if (resultList != null && resultList.size() > 0) {
			return resultList;
		}				
		return new ModelList<Model<String, Object>>();
	}
	
	public Model<String, Object> getVentureInfo() {
		StringBuilder wSql = new StringBuilder();								
		// Null amounts count as 0, and each total is divided by 10000 and rounded to two places,
		// so 1234567 becomes 123.46. With no WHERE clause, the method returns only the first row
		// the query yields.
		wSql.append("SELECT ROUND(NVL(T.TOTAL_AMOUNT, 0) / 10000, 2) AS TOTAL_AMOUNT, ROUND(NVL(T.INCOME, 0) / 10000, 2) AS INCOME, ROUND(NVL(T.EXPEND, 0) / 10000, 2) AS EXPEND FROM BORROW_VENTURE T"); 

		ModelList<Model<String, Object>> resultList = super.executeQuery(wSql.toString());
		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0);
		}				
		return new Model<String, Object>();
	}
	
	public Model<String, Object> getUserCountInfo() {
		StringBuilder wSql = new StringBuilder();								
		// Three scalar subqueries against DUAL always give exactly one row, each counting distinct
		// user ids in its own table.
		wSql.append("SELECT (SELECT COUNT(DISTINCT T.USER_ID) FROM USERS T) AS REGIST_COUNT, ");
		wSql.append("       (SELECT COUNT(DISTINCT T.USER_ID) FROM BORROW_TENDER T) AS TENDER_COUNT, ");
		wSql.append("       (SELECT COUNT(DISTINCT T.USER_ID) FROM BORROW T) AS LOAN_COUNT ");
		wSql.append("  FROM DUAL ");

		ModelList<Model<String, Object>> resultList = super.executeQuery(wSql.toString());
		if (resultList != null && resultList.size() > 0) {
			return resultList.get(0);
		}				
		return new Model<String, Object>();
	}
	
	
	public ModelList<Model<String, Object>> getStatisticsLoanList() {
		StringBuilder wSql = new StringBuilder();								
		wSql.append("SELECT SUBSTR(T.BORROW_ID, 1, 8) AS BORROW_DATE, ");
		wSql.append(" ROUND(NVL(SUM(T.BORROW_ACCOUNT), 0) / 10000, 2) AS LOAN_AMOUNT, ");
		wSql.append(" COUNT(T.BORROW_ID) AS LOAN_COUNT ");
		wSql.append("  FROM BORROW T ");
		// The first eight characters of BORROW_ID are compared as text with a yyyyMMdd string,
		// which orders like dates only when every id starts with such an eight-digit date. The
		// window covers today and the two days before.
		wSql.append(" WHERE SUBSTR(T.BORROW_ID, 1, 8) >= TO_CHAR(SYSDATE - INTERVAL 2 DAY, 'yyyyMMdd') ");
		// A NULL in CANCEL_STATUS or FAILED_FLG also drops the row, because a comparison with NULL
		// is never true.
		wSql.append("   AND CANCEL_STATUS <> '1' ");
		wSql.append("   AND FAILED_FLG <> '1' ");
		wSql.append(" GROUP BY SUBSTR(T.BORROW_ID, 1, 8) ");
		wSql.append(" ORDER BY SUBSTR(T.BORROW_ID, 1, 8) ");

		ModelList<Model<String, Object>> resultList = super.executeQuery(wSql.toString());
		if (resultList != null && resultList.size() > 0) {
			return resultList;
		}				
		return new ModelList<Model<String, Object>>();
	}
	
	
	
	public ModelList<Model<String, Object>> getStatisticsInvestList() {
		StringBuilder wSql = new StringBuilder();								
		// Uses the same BORROW_DATE alias and yyyyMMdd key format as getStatisticsLoanList.
		// TENDER_COUNT counts distinct users per day, not rows.
		wSql.append("SELECT TO_CHAR(T.INS_DATE, 'yyyyMMdd') AS BORROW_DATE, ");
		wSql.append(" ROUND(NVL(SUM(T.RECOVER_ACCOUNT_CAPITAL), 0) / 10000, 2) AS TENDER_AMOUNT, ");
		wSql.append(" COUNT(DISTINCT T.USER_ID) TENDER_COUNT ");
		wSql.append("  FROM BORROW_RECOVER T ");
		wSql.append(" WHERE TO_CHAR(T.INS_DATE, 'yyyyMMdd') >= TO_CHAR(SYSDATE - INTERVAL 2 DAY, 'yyyyMMdd') ");
		wSql.append(" GROUP BY TO_CHAR(T.INS_DATE, 'yyyyMMdd') ");
		wSql.append(" ORDER BY TO_CHAR(T.INS_DATE, 'yyyyMMdd') ");		

		ModelList<Model<String, Object>> resultList = super.executeQuery(wSql.toString());
		if (resultList != null && resultList.size() > 0) {
			return resultList;
		}				
		return new ModelList<Model<String, Object>>();
	}
	
}
