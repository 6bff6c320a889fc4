/*
 * Handles a Tzj bind-and-login request. If the Tzj name is already bound, it logs the bound local
 * user into the HTTP session. Otherwise it resolves the typed local id, rejects conflicting
 * bindings on either side, logs in with the submitted password and records the new binding. Both
 * paths end by setting status true and a page URL from getPageUrl; rejections return early with
 * status false and a message.
 */
package com.garvizo.touzhijia.biz;

import com.garvizo.common.ExceptionHelper;
import com.garvizo.common.OpEntityResult;
import com.garvizo.touzhijia.entity.account.TzjNotificationBindUserBean;
import com.garvizo.touzhijia.entity.account.TzjRelevanceUser;
import com.garvizo.touzhijia.entity.account.TzjUserLoginBean;
import com.pro.common.util.DesCodeUtil;
import com.pro.common.util.StringUtils;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.ibatis.session.SqlSession;

public class TzjRelevanceUserBiz extends TzjAccountBiz {

	private static final long serialVersionUID = 1L;

	/**
	 * In the returned bean, type "0" means an existing binding was reused and "1" means a new one
	 * was made. regtime is either the stored value or, for a new binding, the current time in
	 * milliseconds, not the seconds that TzjBindUserService returns.
	 */
	public OpEntityResult<TzjNotificationBindUserBean> BindUserFromTzj(TzjRelevanceUser bean, HttpSession httpSession)
			throws Exception {
		TzjNotificationBindUserBean returnBean = new TzjNotificationBindUserBean();
		OpEntityResult<TzjNotificationBindUserBean> result = new OpEntityResult<TzjNotificationBindUserBean>(
				returnBean);
		if (bean == null) {
			logger.error("投之家原始数据格式有误");
			result.setStatus(false);
			result.setMsg("投之家原始数据格式有误");
			return result;
		}
		SqlSession session = null;
		logger.info(new StringBuilder(" 投之家登录原始信息:").append(bean.toString()).toString());
		String loginMsg = "";
		try {
			session = getSession(true);
			TzjUserLoginBean userLoginBean = CheckUserIdBind(bean.getUsername(), session);
			String garvizoUserId = bean.getGarvizoUserId();
			// This password is passed as typed to isLogin, which then checks it; it is not
			// encrypted and compared here.
			String pwd = bean.getGarvizoPwd();
			if (userLoginBean != null) {
				returnBean.setRegtime(userLoginBean.getRegtime());
				// The stored password is decrypted so it can be used to log in. On this path the
				// message from isLogin is not checked.
				isLogin(userLoginBean.getUserId(), DesCodeUtil.decrypt(userLoginBean.getPwd()), httpSession);
				returnBean.setType("0");
			} else {

				if (StringUtils.isEmpty(garvizoUserId)) {
					result.setMsg("请您输入的用户名/手机号/邮箱");
					result.setStatus(false);
					return result;
				}
				String userId = GetUserIdByTelOrEmail(garvizoUserId, garvizoUserId, garvizoUserId, session);
				if (StringUtils.isEmpty(userId)) {
					result.setMsg("您输入的用户名/手机号/邮箱不存在或已被注销");
					result.setStatus(false);
					return result;
				}
				// 检查投之家用户是否已经绑定
				String bindUserId = QueryTzjBindUserId(bean.getUsername(), session);
				if (!StringUtils.isEmpty(bindUserId)) {
					if (!bindUserId.equals(userId)) {
						// 投之家用户已经绑定了一个与之前不同的用户
						logger.info(String.format("投之家用户名:[%s] 已绑定:[%s] 不允许继续绑定:[%s]", bean.getUsername(), bindUserId, userId));
						result.setMsg("您已绑定用户，不允许重复绑定");
						result.setStatus(false);
						return result;
					}
				}

				// 检查聚金用户有无绑定
				String tzjUserId = QueryTzjIdByUserId(userId, session);
				if (!StringUtils.isEmpty(tzjUserId)) {
					if (!tzjUserId.equals(bean.getUsername())) {
						// 该聚金用户绑定了一个与之前不同的投之家用户
						String msg = String.format("用户名:[%s] 已绑定投之家用户:[%s]", userId, bean.getUsername());
						logger.info(msg);
						// Unlike the other rejections, this one sends the formatted message with
						// the ids back to the caller.
						result.setMsg(msg);
						result.setStatus(false);
						return result;
					}
				}
				// The login runs before the binding insert, so a failed login (a non-empty
				// message) returns before any relation row is written.
				loginMsg = isLogin(userId, pwd, httpSession);

				if (!StringUtils.isEmpty(loginMsg)) {
					result.setMsg(loginMsg);
					result.setStatus(false);
					return result;
				}
				Date regDate = new Date();
				// This call uses a five-argument BindUserReleation with no phone, card or email.
				BindUserReleation(bean.getUsername(), userId, "1", regDate, session);
				returnBean.setRegtime(String.valueOf(regDate.getTime()));
				returnBean.setType("1");
			}
			result.setStatus(true);
			// The URL comes from the borrow id and "useraccount.page"; it is set on both the
			// existing and the new binding path.
			returnBean.setUrl(getPageUrl(bean.getBid(), "useraccount.page", session));
			result.setEntity(returnBean);
		} catch (Exception ex) {
			// Any exception becomes status false with a generic message, and the details go only
			// to the log.
			logger.error(ExceptionHelper.getExceptionDetail(ex));
			result.setStatus(false);
			result.setMsg("绑定用户失败，请与客服联系");
			return result;
		} finally {
			session.close();
		}
		return result;
	}

	/**
	 * Gives the local user id bound to a Tzj name, or "" when there is none.
	 */
	private String QueryTzjBindUserId(String tzjid, SqlSession session) {
		List<String> list = session.selectList("com.garvizo.tzj.mapper.QueryTzjBindUserId", tzjid);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return "";
	}

	/**
	 * Gives the Tzj name bound to a local user id, or "" when there is none.
	 */
	private String QueryTzjIdByUserId(String userId, SqlSession session) {
		List<String> list = session.selectList("com.garvizo.tzj.mapper.QueryTzjByUserId", userId);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return "";
	}

}
