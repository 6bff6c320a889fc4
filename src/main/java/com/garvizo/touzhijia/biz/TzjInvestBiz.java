/*
 * Serves read-only queries about investable borrows: the available borrow list serialized as JSON,
 * the tender details for one borrow (narrowed to one user when a user id is given), and a
 * configuration flag. Each method opens its own session and closes it in finally. On an exception
 * it logs and returns its default: an empty string, the bean as built so far, or false.
 */
package com.garvizo.touzhijia.biz;

import com.google.gson.Gson;
import com.garvizo.biz.GarvizoBaseBiz;
import com.garvizo.common.ExceptionHelper;
import com.garvizo.touzhijia.entity.invest.BorrowResponse;
import com.garvizo.touzhijia.entity.invest.BorrowTenderInfo;
import com.garvizo.touzhijia.entity.invest.InvestBorrowBean;
import com.garvizo.touzhijia.entity.query.UserTenderBorrow;
import com.pro.common.util.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.apache.ibatis.session.SqlSession;

public class TzjInvestBiz extends GarvizoBaseBiz {
	private static final long serialVersionUID = -1622207409350252686L;
	Gson gson = new Gson();

	/**
	 * Returns "" when the query throws; an empty list serializes to "[]".
	 */
	public String getAvailableBorrow() {
		String result = "";
		SqlSession session = null;
		try {
			session = getSession();
			@SuppressWarnings("unchecked")
			List<BorrowResponse> list = session.selectList("com.garvizo.tzj.mapper.QueryAvailableBorrow");
			result = gson.toJson(list);
		} catch (Exception e) {
			logger.error(ExceptionHelper.getExceptionDetail(e));
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return result;
	}

	/**
	 * Returns null when the borrow has no tender rows, even if its subject exists. Otherwise the
	 * bean holds the tender list and, when found, the subject. The subject query takes only
	 * borrowId, while the tender query takes the map.
	 */
	public InvestBorrowBean getUserInvestBorrowInfo(String borrowId, String userId) {
		SqlSession session = null;
		InvestBorrowBean entity = new InvestBorrowBean();
		try {
			session = getSession();
			HashMap<String, String> map = new HashMap<String, String>();
			// user_id is added only when it is given, so for an empty userId the mapper receives
			// no user_id key.
			if (!StringUtils.isEmpty(userId)) {
				map.put("user_id", userId);
			}
			map.put("borrow_id", borrowId);
			UserTenderBorrow response = session.selectOne("com.garvizo.tzj.mapper.QueryUserTenderBorrow", borrowId);
			@SuppressWarnings("unchecked")
			List<BorrowTenderInfo> tenderList = session.selectList("com.garvizo.tzj.mapper.QueryBorrowTenderInfo", map);
			if (tenderList != null && tenderList.size() > 0) {
				entity.setBidinfo(tenderList);
				if (response != null) {
					entity.setSubject(response);
				}
			} else {
				return null;
			}
		} catch (Exception ex) {
			logger.error(ExceptionHelper.getExceptionDetail(ex));
		} finally {
			if (session != null)
				session.close();
		}
		return entity;
	}

	/**
	 * Only the exact stored value "1" turns the flag on. Null, empty or any other value, and any
	 * query failure, all give false.
	 */
	public boolean getSendTzjFlag() {
		SqlSession session = null;
		boolean result = false;
		try {
			session = getSession();
			String config = session.selectOne("com.garvizo.tzj.mapper.QuerySendTzjFlag");
			if (!StringUtils.isEmpty(config)) {
				result = ("1".equals(config)) ? true : false;
			}
		} catch (Exception e) {
			logger.error(ExceptionHelper.getExceptionDetail(e));
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return result;
	}
}
