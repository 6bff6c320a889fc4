/*
 * Serves read-only lookups: a Tzj user's binding info, the available borrows, investment bids
 * filtered by an optional time window and user, and one borrow with its tenders. Every method
 * opens a session, closes it in finally if one was opened, and on an exception logs and returns
 * null or whatever it had built up to that point.
 */
package com.garvizo.touzhijia.biz;

import com.google.gson.Gson;
import com.garvizo.biz.GarvizoBaseBiz;
import com.garvizo.common.ExceptionHelper;
import com.garvizo.touzhijia.entity.invest.BorrowResponse;
import com.garvizo.touzhijia.entity.query.InvestBorrowInfoBean;
import com.garvizo.touzhijia.entity.query.QueryUserBean;
import com.garvizo.touzhijia.entity.query.UerTenderInfo;
import com.garvizo.touzhijia.entity.query.UserTender;
import com.garvizo.touzhijia.entity.query.UserTenderBorrow;
import com.pro.common.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.apache.ibatis.session.SqlSession;

public class TzjQueryBiz extends GarvizoBaseBiz {
	Gson gson = new Gson();
	/**
	 * This format fixes the accepted shape of startTime and endTime in QueryInvestBorrowInfo:
	 * year-month-day, then 24-hour hours:minutes:seconds.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Returns null when no binding row matches or when the query fails.
	 */
	public QueryUserBean getUserBindInfo(String tzjUserId) {
		SqlSession session = null;
		QueryUserBean result = null;
		try {
			session = getSession();
			result = (QueryUserBean) session.selectOne("com.garvizo.tzj.mapper.QueryUserBindInfo", tzjUserId);
		} catch (Exception ex) {
			logger.error(ExceptionHelper.getExceptionDetail(ex));
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return result;
	}

	/**
	 * Runs the same mapper query as TzjInvestBiz.getAvailableBorrow but returns the list itself,
	 * or null on failure.
	 */
	public List<BorrowResponse> QueryAvailableBorrow() {
		SqlSession session = null;
		List<BorrowResponse> list = null;
		try {
			session = getSession();
			list = session.selectList("com.garvizo.tzj.mapper.QueryAvailableBorrow");
		} catch (Exception ex) {
			logger.error(ExceptionHelper.getExceptionDetail(ex));
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return list;
	}

	/**
	 * Each filter is put in the map only when it is non-empty, so the mapper sees no key for an
	 * omitted one. A time string that does not match the pattern throws ParseException, which is
	 * caught, so the method returns null.
	 */
	public InvestBorrowInfoBean QueryInvestBorrowInfo(String startTime, String endTime, String userName) {
		SqlSession session = null;
		InvestBorrowInfoBean result = null;
		try {
			session = getSession();
			HashMap<String, Object> map = new HashMap<String, Object>();
			if (!StringUtils.isEmpty(startTime)) {
				map.put("START_TIME", sdf.parse(startTime));
			}
			if (!StringUtils.isEmpty(endTime)) {
				map.put("END_TIME", sdf.parse(endTime));
			}
			if (!StringUtils.isEmpty(userName)) {
				map.put("TZJ_ID", userName);
			}
			@SuppressWarnings("unchecked")
			List<String> list = session.selectList("com.garvizo.tzj.mapper.QueryInvestBorrowInfo", map);
			// The bean is created only after the query succeeds, so a null return marks a failure,
			// as opposed to an empty bid list.
			result = new InvestBorrowInfoBean();
			result.setBidlist(list);
		} catch (Exception ex) {
			logger.error(ExceptionHelper.getExceptionDetail(ex));
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return result;
	}

	/**
	 * Returns null when the borrow is not found or when either query fails. A borrow that is found
	 * gets a UserTender holding whatever the tender query returned.
	 */
	public UserTender QueryUserTenderByBorrowId(String borrowId) {
		UserTender tender = null;
		SqlSession session = null;
		try {
			session = getSession();
			UserTenderBorrow borrow = session.selectOne("com.garvizo.tzj.mapper.QueryUserTenderBorrow", borrowId);
			if (borrow == null) {
				return null;
			}
			@SuppressWarnings("unchecked")
			List<UerTenderInfo> infos = session.selectList("com.garvizo.tzj.mapper.QueryUerTenderInfo", borrowId);
			tender = new UserTender();
			tender.setSubject(borrow);
			tender.setBidinfo(infos);
		} catch (Exception ex) {
			logger.error(ExceptionHelper.getExceptionDetail(ex));
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return tender;
	}
}
