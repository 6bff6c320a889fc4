/*
 * Provides single sign-on for a bound Tzj user. It finds the binding by Tzj id together with the
 * local user id, logs that user in through loginMediator with the decrypted stored password, and
 * returns a landing-page URL. getPageUrl is overridden here to pick the page from the borrow's
 * type.
 */
package com.garvizo.touzhijia.biz;

import com.garvizo.common.ExceptionHelper;
import com.garvizo.common.OpEntityResult;
import com.garvizo.touzhijia.entity.account.TzjSSO;
import com.garvizo.touzhijia.entity.account.TzjUserLoginBean;
import com.pro.common.util.DesCodeUtil;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.web.borrow.publish.bean.BorrowBean;
import com.fenravik.loan.web.login.bean.LoginBean;

import java.util.HashMap;

import javax.servlet.http.HttpSession;

import org.apache.ibatis.session.SqlSession;

public class TzjSSOBiz extends TzjAccountBiz {
	/**
	 * Status is true whenever no exception occurs, even when no binding matches (the entity is "")
	 * or the login fails, which is only logged. Callers must check the entity for an empty URL.
	 */
	public OpEntityResult<String> Login(TzjSSO entity, HttpSession httpsession) {
		SqlSession session = null;
		OpEntityResult<String> result = new OpEntityResult<String>("");
		try {
			session = getSession();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("TZJ_ID", entity.getUsername());
			map.put("USER_ID", entity.getUsernamep());
			TzjUserLoginBean bean = (TzjUserLoginBean) session.selectOne("com.garvizo.tzj.mapper.QueryLoginSSO",map);
			if (bean != null) {
				LoginBean loginBean = new LoginBean();
				loginBean.setLoginIp("127.0.0.1");
				loginBean.setUserId(bean.getUserId());
				loginBean.setOpType("02");
				// The stored password is DES-decrypted because loginMediator checks the plain
				// password.
				loginBean.setUserPwd(DesCodeUtil.decrypt(bean.getPwd()));
				String msg = loginMediator.isLogin(loginBean, httpsession);
				if (StringUtils.isEmpty(msg)) {
					logger.info(String.format("TZJ_ID:[%s],USER_ID:[%s] 登录成功", entity.getUsername(), entity.getUsernamep()));
				}else {
					logger.info(String.format("TZJ_ID:[%s],USER_ID:[%s]	登录失败：[%s]", entity.getUsername(), entity.getUsernamep(),msg));
				}

				// The URL is returned whether or not the login succeeded.
				result.setEntity(getPageUrl(entity.getBid(),session));
			}else {
				result.setEntity("");
			}
			result.setStatus(true);
		} catch (Exception ex) {
			result.setStatus(false);
			logger.error(ExceptionHelper.getExceptionDetail(ex));
		} finally {
			session.close();
		}
		return result;
	}
	@Override
	protected String getPageUrl(String borrowId, SqlSession session) {
		BorrowBean borrow = null;
		String result = "";
		// The assignment inside the condition runs only for a non-empty borrowId. A missing id, or
		// a borrow that is not found, falls back to the account page.
		if (StringUtils.isEmpty(borrowId) || (borrow = GetBorrowById(borrowId, session)) == null) {
			result = "/useraccount.page";
		} else {
			// Borrow type "7" goes to a plan page with plan_kind from getPlanKind; every other
			// type goes to borrowinfo, so for example borrowId "88" gives
			// "/borrowinfo.page?borrow_id=88".
			if (borrow.getBorrowType().equals("7")) {
				result = "/uPlanBorrowPage.page?borrow_id=" + borrowId + "&plan_kind=" + getPlanKind(borrow);
			} else {
				if ("1".equals(borrow.getBorrowFlag())) {
					result = "/borrowinfo.page?borrow_id=" + borrowId;
				} else {
					result = "/borrowinfo.page?borrow_id=" + borrowId;
				}
			}
		}
		// Every path is prefixed with the same fixed https host.
		return new StringBuilder("https://www.lending.example").append(result).toString();
	}

}
