/*
 * Binds an external Tzj account name to an existing local user after checking the local login and
 * password, and reports the outcome in a string map. BindUserFromTzj opens one session and runs
 * its checks in order: any existing binding for the Tzj name, then lookup of the local id, then
 * comparison of the encrypted password, then conflicts on either side of the mapping. Only after
 * all of these pass does it insert the relation row through BindUserReleation. The private query
 * helpers each return the first row of a mapper select, or an empty string, so callers test for
 * emptiness rather than null.
 */
package com.garvizo.touzhijia.biz;

import com.garvizo.common.ExceptionHelper;
import com.garvizo.touzhijia.entity.account.TzjUser;
import com.garvizo.touzhijia.entity.account.TzjUserLoginBean;
import com.pro.common.util.DesCodeUtil;
import com.pro.common.util.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.ibatis.session.SqlSession;

public class TzjBindUserService extends TzjAccountBiz{

	private static final long serialVersionUID = 1L;

	/**
	 * For a non-null bean the map carries "username", "usernamep" and "type"="1" before any check
	 * runs. Success shows as a map with no "error" key and with "registerAt"; every rejection
	 * returns early with "error" set.
	 */
	public HashMap<String, String> BindUserFromTzj(TzjUser bean) throws Exception {
		HashMap<String, String> result = new HashMap<String, String>();
		if (bean == null) {
			logger.error("请检查数据格式");
			result.put("error", "请检查数据格式");
			return result;
		}
		result.put("username", bean.getUsername());
		result.put("usernamep", bean.getUsernamep());
		result.put("type", "1");

		SqlSession session = null;
		logger.info(new StringBuilder(" 投之家登录原始信息:").append(bean.toString()).toString());
		try {
			session = getSession(true);
			TzjUserLoginBean userLoginBean = CheckUserIdBind(bean.getUsername(), session);
			String garvizoUserId = bean.getUsernamep();
			// The submitted password is DES-encrypted so it can be compared directly with the
			// stored value from QueryPwdByUserId, with no decryption of the stored copy.
			String pwd = DesCodeUtil.encrypt(bean.getPwd());
			// An existing login binding for this Tzj name ends the call before any local lookup is
			// done.
			if (userLoginBean != null) {
				result.put("error", "用户已绑定");
				return result;
			}
			if (StringUtils.isEmpty(garvizoUserId)) {
				result.put("error", "请您输入的用户名/手机号/邮箱");
				return result;
			}
			// The same input is passed as all three lookup keys, so the user may type a user name,
			// phone or email into one field.
			String userId = GetUserIdByTelOrEmail(garvizoUserId, garvizoUserId, garvizoUserId, session);
			if (StringUtils.isEmpty(userId)) {
				result.put("error", "您输入的用户名/手机号/邮箱不存在或已被注销");
				return result;
			}
			String queryPwd = QueryPwdByUserId(userId, session);
			logger.info(String.format("UserId:[%s] password check", userId));
			// When no password row exists, QueryPwdByUserId yields "", and that value goes through
			// this same comparison.
			if (!pwd.equals(queryPwd)) {
				result.put("error", "您输入的登录密码有误");
				return result;
			}
			// 检查投之家用户是否已经绑定
			String bindUserId = QueryTzjBindUserId(bean.getUsername(), session);
			// Only a different existing binding on the Tzj side is rejected. A rebinding to the
			// same local user passes this check and the next, and still reaches the insert.
			if (!StringUtils.isEmpty(bindUserId)) {
				if(!bindUserId.equals(userId)){
					//投之家用户已经绑定了一个与之前不同的用户
					logger.info(String.format("投之家用户名:[%s] 已绑定:[%s] 不允许继续绑定:[%s]", bean.getUsername(),
							bindUserId, userId));
					result.put("error", "已绑定用户，不允许重复绑定");
					return result;
				}
			}

			// 检查聚金用户有无绑定
			String tzjUserId = QueryTzjIdByUserId(userId, session);
			// This is the mirror check from the local side: if the local user is already bound to
			// a different Tzj name, the call ends.
			if (!StringUtils.isEmpty(tzjUserId)) {
				if(!tzjUserId.equals(bean.getUsername())){
					//该聚金用户绑定了一个与之前不同的投之家用户
					String msg = String.format("用户名:[%s] 已绑定投之家用户:[%s]", userId, bean.getUsername());
					logger.info(msg);
					result.put("error", "已绑定用户，不允许重复绑定");
					return result;
				}
			}
			// One Date feeds both the stored INS_DATE and the returned registerAt, which is in
			// whole seconds; for example, 12345678 ms becomes "12345".
			Date regDate = new Date();
			BindUserReleation(bean.getUsername(), userId, "1", regDate, bean.getTelephone(), bean.getCardNo(), bean.getEmail(),
					session);
			result.put("registerAt", String.valueOf(regDate.getTime() / 1000));
		} catch (Exception ex) {
			logger.error(ExceptionHelper.getExceptionDetail(ex));
			result.put("error", "绑定用户失败，请与客服联系");
			return result;
		} finally {
			session.close();
		}
		return result;
	}

	/**
	 * Returns the first stored password for the user, or "" when there is none.
	 */
	private String QueryPwdByUserId(String uerId, SqlSession session) {
		List<String> list = session.selectList("com.garvizo.tzj.mapper.QueryPwdByUserId", uerId);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return "";
	}

	@SuppressWarnings("unused")
	private String QueryPhoneByUserId(String uerId, SqlSession session) {
		List<String> list = session.selectList("com.garvizo.tzj.mapper.QueryPhoneByUserId", uerId);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return "";
	}

	/**
	 * Gives the local user id already bound to a Tzj name; "" means the name is unbound.
	 */
	private String QueryTzjBindUserId(String tzjid, SqlSession session) {
		List<String> list = session.selectList("com.garvizo.tzj.mapper.QueryTzjBindUserId", tzjid);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return "";
	}

	/**
	 * Reverse lookup: gives the Tzj name bound to a local user id, or "".
	 */
	private String QueryTzjIdByUserId(String userId, SqlSession session) {
		List<String> list = session.selectList("com.garvizo.tzj.mapper.QueryTzjByUserId", userId);
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return "";
	}
	/**
	 * Packs the relation columns into one map for the insert mapper. BindUserFromTzj always passes
	 * type "1" and the current time.
	 */
	protected void BindUserReleation(String username, String userid, String type, Date regDate, String phone, String cardId, String email,
			SqlSession session) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("TZJ_USER_ID", username);
		map.put("USER_ID", userid);
		map.put("TELEPHONE",phone);
		map.put("CARDID",cardId);
		map.put("EMAIL",email);
		map.put("INS_DATE", regDate);
		map.put("USER_TYPE", type);
		logger.info(String.format("TZJ_USER_ID:[%s],USER_ID:[%s],INS_DATE:[%s],USER_TYPE:[%s],TELEPHONE:[%s],CARDID:[%s],EMAIL:[%s]", username, userid, regDate,
				type,phone,cardId,email));
		session.insert("com.garvizo.tzj.mapper.InsertTzjUserReleation", map);
	}
}
