/*
 * Handles users who arrive with a TzjRegisterBean and returns the URLs to send them to.
 * LoginFromTzj looks up a local account by telephone or email. If the account is bound, it logs
 * the user in; if it is unbound, it adds the bind page; if no account exists, it registers one.
 * Registration creates the account through RegistMediator with a random six-digit password,
 * records the binding, logs the user in and sends the password by SMS. getPageUrl turns an
 * optional borrow id into a target page. Lookups share the SqlSession opened by the caller, while
 * registration opens its own with getSession(true).
 */
package com.garvizo.touzhijia.biz;

import com.garvizo.biz.GarvizoBaseBiz;
import com.garvizo.common.ExceptionHelper;
import com.garvizo.touzhijia.entity.account.TzjRegisterBean;
import com.garvizo.touzhijia.entity.account.TzjUserLoginBean;
import com.pro.common.util.DesCodeUtil;
import com.pro.common.util.FWBeanManager;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.web.borrow.publish.bean.BorrowBean;
import com.fenravik.loan.web.common.bean.RegistBean;
import com.fenravik.loan.web.login.bean.LoginBean;
import com.fenravik.loan.web.login.mediator.LoginMediator;
import com.fenravik.loan.web.regist.mediator.RegistMediator;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import javax.servlet.http.HttpSession;

import net.sms.main.bean.SendSmsBean;
import net.sms.main.enums.SendTypeEnum;
import net.sms.main.enums.SmsTypeEnum;

import org.apache.ibatis.session.SqlSession;

public class TzjAccountBiz extends GarvizoBaseBiz {

	private static final long serialVersionUID = 1L;
	/**
	 * Operation type used for every login made here; registration sets "02" instead.
	 */
	static final String OP_TYPE = "01";
	protected RegistMediator mediator = FWBeanManager.getBean(RegistMediator.class);
	protected LoginMediator loginMediator = FWBeanManager.getBean(LoginMediator.class);
	static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Prepended to a wanted user id, once per collision, until the id is free.
	 */
	static final String PREFIX = "tzj";
	/**
	 * Fixed login IP recorded for every login and registration made by this class.
	 */
	static final String IP_ADDRESS = "127.0.0.1";

	/**
	 * 
	 * 来自投之家的登录
	 * 
	 * @Title: LoginFromTzj
	 * @Description: 来自投之家的登录
	 * @param bean
	 * @param httpSession
	 * @throws Exception
	 * @return List<String>
	 */
	public List<String> LoginFromTzj(TzjRegisterBean bean, HttpSession httpSession) throws Exception {
		// An empty list means a null bean or an exception before any URL was added; for a new
		// registration, indexes 1 and 2 hold the registration time in milliseconds and the new
		// user id.
		List<String> result = new ArrayList<String>();
		if (bean == null) {
			logger.error("投之家原始数据格式有误");
			return result;
		}
		SqlSession session = null;
		logger.info(" 投之家登录原始信息:"+bean.toString());
		
		List<String> regInfoList = null;
		try {
			session = getSession();
			String telephone = bean.getTelephone();
			String email = bean.getEmail();
			String userId = "";
			// Without a telephone no lookup or registration happens, and the caller gets a single
			// fixed page.
			if (StringUtils.isEmpty(telephone)) {
				// 没有电话的情况，直接跳转到我的资产
				result.add("https://www.lender.example/mypage.page");
				return result;
			} else {
				// Delegates with a null user id, so only telephone and email take part in the
				// match.
				userId = GetUserIdByTelOrEmail(telephone, email, session);
				// 已经注册就直接跳转
				if (!StringUtils.isEmpty(userId)) { // 已经注册
					// 检测是否绑定
					TzjUserLoginBean userLoginBean = CheckUserIdBind(userId, session);
					/**
					 * 如果绑定，跳转到 borrowId借款页面
					 * */
					if (userLoginBean != null) {
						// 登录标的详情
						LoginBean loginBean = new LoginBean();
						loginBean.setUserId(userLoginBean.getUserId());
						// The binding row stores the password DES-encrypted, while LoginMediator
						// takes the plain form.
						loginBean.setUserPwd(DesCodeUtil.decrypt(userLoginBean.getPwd()));
						loginBean.setLoginIp(IP_ADDRESS);
						loginBean.setOpType(OP_TYPE);
						loginMediator.isLogin(loginBean, httpSession);
					} else {
						/**
						 * 没有绑定
						 * */
						result.add("https://www.lender.example/tzjlogin.page");
					}
				} else // 注册操作
				{
					regInfoList = RegiseterUserFromTzj(bean, httpSession);

				}
				result.add(getPageUrl(bean.getBid(),session).replace("com//", "com/"));
				// Only a fresh registration adds the extra entries, giving e.g. [pageUrl,
				// registration millis, "tzjbob"].
				if (StringUtils.isEmpty(userId) && regInfoList != null && regInfoList.size() > 1) {// 新注册用户

					result.add(regInfoList.get(0));
					result.add(regInfoList.get(1));
				}

			}
		} catch (Exception e) {
			// The exception is logged and not rethrown, so the caller gets whatever URLs were
			// added before it.
			logger.error(ExceptionHelper.getExceptionDetail(e));
		} finally {
			session.close();
		}

		return result;

	}

	/**
	 * Example: borrowId "123" with borrow type "7" and period type "3" gives
	 * ".../uPlanBorrowPage.page?borrow_id=123&plan_kind=B". Other types give borrowinfo.page
	 * whatever the flag, and an empty id or a missing row gives mypage.page.
	 */
	protected String getPageUrl(String borrowId,SqlSession session) {
		BorrowBean borrow = null;
		String result = "";
		// The assignment inside the condition runs the lookup only for a non-empty id, and it
		// leaves borrow null when no row matches.
		if (StringUtils.isEmpty(borrowId) || (borrow = GetBorrowById(borrowId,session)) == null) {// 直接跳转到我的资产
			result = "mypage.page";
		} else {
			// 如果是优先标
			if (borrow.getBorrowType().equals("7")) {
				result = new StringBuilder().append("uPlanBorrowPage.page?borrow_id=").append(borrowId)
						.append("&plan_kind=").append(getPlanKind(borrow)).toString();
			} else if ("1".equals(borrow.getBorrowFlag())) {// 直接跳转到招标详情
				result = new StringBuilder().append("borrowinfo.page?borrow_id=").append(borrowId).toString();
			} else {// 直接跳转到投资详情
				result = new StringBuilder().append("borrowinfo.page?borrow_id=").append(borrowId).toString();
			}
		}
		return new StringBuilder().append("https://www.lender.example/").append(result).toString();
	}
	
	protected String getPageUrl(String borrowId,String defaultPage,SqlSession session) {
		BorrowBean borrow = null;
		String result = "";
		if (StringUtils.isEmpty(borrowId) || (borrow = GetBorrowById(borrowId,session)) == null) {// 直接跳转到我的资产
			// Unlike the two-argument overload, the fallback is defaultPage when that is
			// non-empty.
			result = StringUtils.isEmpty(defaultPage)?"mypage.page":defaultPage;
		} else {
			// 如果是优先标
			if (borrow.getBorrowType().equals("7")) {
				result = new StringBuilder().append("uPlanBorrowPage.page?borrow_id=").append(borrowId)
						.append("&plan_kind=").append(getPlanKind(borrow)).toString();
			} else if ("1".equals(borrow.getBorrowFlag())) {// 直接跳转到招标详情
				result = new StringBuilder().append("borrowinfo.page?borrow_id=").append(borrowId).toString();
			} else {// 直接跳转到投资详情
				result = new StringBuilder().append("borrowinfo.page?borrow_id=").append(borrowId).toString();
			}
		}
		return new StringBuilder().append("https://www.lender.example/").append(result).toString();
	}
	

	/**
	 * Maps the period type "1", "3", "6" or "12" to A, B, C or D; a null bean or any other period
	 * type, e.g. "9", keeps the default "D".
	 */
	protected String getPlanKind(BorrowBean bean) {
		String result = "D";
		if (bean == null)
			return result;
		String type = bean.getPeriodType();
		String periodKey=type;// 标的期限类型
		switch (periodKey) {
		case "1":  //1月标
			result = "A";
			break;
		case "3":  //3月标
			result = "B";
			break;
		case "6":  //6月标
			result = "C";
			break;
		case "12":  //12月标
			result = "D";
			break;
		default: 
			break;
		}

		return result;
	}

	/**
	 * Draws decimal digits from SecureRandom and redraws repeats until six distinct digits are
	 * held in draw order. For example, draws 4,7,4,0,9,1,3 give "470913". A leading 0 is possible,
	 * yet the string is always six characters, and it serves as the new account's password.
	 */
	private static String randomVoiceVerifyCode() {
		List<Integer> list = new ArrayList<Integer>();
		Random random = new SecureRandom();
		do {
			int randomNum = random.nextInt(10);
			boolean flag = false;
			for (Integer in : list) {
				// Integer == int unboxes the list element, so digits are compared by value.
				if (in == randomNum) {
					flag = true;
					break;
				}
			}
			if (flag == false)// 加入列表
			{
				list.add(randomNum);
			}

		} while (list.size() < 6);
		// 构建
		String randomStr = "";
		for (Integer in : list) {
			randomStr += in.toString();
		}
		return randomStr;
	}

	/**
	 * 
	 * 用户注册
	 * 
	 * @Title: RegiseterUserFromTzj
	 * @Description: 用户注册
	 * @param bean
	 * @param httpSession
	 * @return List<String>
	 */

	private List<String> RegiseterUserFromTzj(TzjRegisterBean bean, HttpSession httpSession) {
		List<String> result = new ArrayList<String>();
		RegistBean rBean = new RegistBean();
		String userId = "";
		String userName = bean.getUsername();
		// Names of 30 or more characters are cut to their first 30.
		if (bean.getUsername().length() < 30) {
			userId = userName;
		} else {
			userId = userName.substring(0, 30);
		}
		// Each collision prepends the prefix again: if "bob" is taken, try "tzjbob", then
		// "tzjtzjbob".
		while (mediator.isExistUser(userId))// 用户名重复
		{
			userId = new StringBuilder().append(PREFIX).append(userId).toString();
		}
		// 随机6位数字作为密码
		String pwd = randomVoiceVerifyCode();
		// 邮箱类型为0，短信与邮箱均设为已认证
		rBean.setUserId(userId);
		rBean.setLoginIp(IP_ADDRESS);
		rBean.setMailAddress(bean.getEmail());
		rBean.setMobileNumber(bean.getTelephone());
		// The nickname keeps the full partner user name even when the id was cut or prefixed.
		rBean.setNickName(bean.getUsername());
		rBean.setOpType("02");
		// Only the encrypted form is stored; the plain pwd is kept for the login below and the
		// SMS.
		rBean.setUserPwd(DesCodeUtil.encrypt(pwd));
		rBean.setMailType("0");
		rBean.setSysMobile(true);
		rBean.setSysEmail(true);
		String msg = "";
		// A separate session from the one LoginFromTzj holds, closed in the finally block.
		SqlSession session = getSession(true);
		Date regDate = new Date();
		boolean registered = false;
		try {
			// 注册
			if (mediator.registUser(rBean)) {
				// Links the partner user name to the possibly prefixed local id with type "0".
				// registered is set before login, so the time and id are returned even when login
				// fails.
				BindUserReleation(userName, userId, "0", regDate, session);
				registered = true;
				// 登录
				msg = isLogin(rBean.getUserId(), pwd, httpSession);
				// The password SMS is sent only after a successful login.
				if (StringUtils.isEmpty(msg)) {// 登录成功
					// 发送注册消息
					NotifyUserRegisterMsg(rBean, pwd);
				}
			}
		} catch (Exception e) {
			logger.error(ExceptionHelper.getExceptionDetail(e));

		} finally {
			session.close();
		}
		// If registUser returned false or an exception came before the binding, the list stays
		// empty.
		if (!registered) {
			return result;
		}
		result.add(String.valueOf(regDate.getTime()));
		result.add(userId);
		return result;

	}

	/**
	 * The plain password travels as the verify code of a TZJ_REGISTER_SUCCESS message to the
	 * mobile number given at registration.
	 */
	private void NotifyUserRegisterMsg(RegistBean rBean, String pwd) {
		SendSmsBean smsBean = new SendSmsBean();
		smsBean.setSendType(SendTypeEnum.MSG);
		smsBean.setSmsType(SmsTypeEnum.TZJ_REGISTER_SUCCESS);
		smsBean.setVerifyCode(pwd);
		smsBean.setUserId(rBean.getUserId());
		smsBean.setPhoneNumber(rBean.getMobileNumber());
		sendMobileMessage(smsBean);

	}

	/**
	 * 
	 * 檢測用戶是否綁定
	 * 
	 * @Title: CheckUserIdBind
	 * @Description: 檢測用戶是否綁定
	 * @param userId
	 * @param session
	 * @return TzjUserLoginBean
	 */
	protected TzjUserLoginBean CheckUserIdBind(String userId, SqlSession session) {

		// Returns null when no binding row exists, which LoginFromTzj treats as unbound.
		TzjUserLoginBean bean = (TzjUserLoginBean) session.selectOne("com.garvizo.tzj.mapper.QueryTzjUserIsBind", userId);
		return bean;

	}

	/**
	 * 
	 * 根据电话或者邮箱获取用户ID
	 * 
	
	 * @Title: GetUserIdByTelOrEmail
	 * @Description: 根据电话或者邮箱获取用户ID
	 * @param telephone
	 * @param email
	 * @param session
	 * @return String
	 */
	protected String GetUserIdByTelOrEmail(String telephone, String email, SqlSession session) {
		return GetUserIdByTelOrEmail(telephone, email, null, session);

	}

	/**
	 * Returns "" on success and otherwise the message from LoginMediator, where an empty message
	 * counts as success.
	 */
	protected String isLogin(String userId, String pwd, HttpSession httpSession) {
		String msg = "";
		LoginBean loginBean = new LoginBean();
		loginBean.setUserId(userId);
		loginBean.setUserPwd(pwd);
		loginBean.setLoginIp(IP_ADDRESS);
		loginBean.setOpType(OP_TYPE);
		msg = loginMediator.isLogin(loginBean, httpSession);
		if (StringUtils.isEmpty(msg)) {
			logger.info(String.format("投之家 userId:[%s] 登录成功", userId));
			return "";
		} else {
			logger.info(String.format("投之家  userId:[%s] 登录失败。原因:[%s]", userId, msg));
			return msg;
		}
	}

	/**
	 * 
	 * 
	 * @Title: GetUserIdByTelOrEmail
	 * @Description: 根据用户名、电话或者邮箱获取用户ID
	 * @param telephone
	 * @param email
	 * @param userId
	 * @param session
	 * @return String
	 */
	protected String GetUserIdByTelOrEmail(String telephone, String email, String userId, SqlSession session) {

		// Telephone and email are always put, even when null; userid is added only when non-empty,
		// so the mapper sees it only as needed.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("telephone", telephone);
		map.put("email", email);
		if (!StringUtils.isEmpty(userId))
			map.put("userid", userId);
		List<String> list = session.selectList("com.garvizo.tzj.mapper.QueryUserIdByTelOrEmail", map);
		// When several rows match, the first is taken; when none match, null is returned.
		if (list.size() > 0) {
			return list.get(0);
		} else
			return null;

	}

	protected BorrowBean GetBorrowById(String borrowId, SqlSession session) {
		return session.selectOne("com.garvizo.tzj.mapper.QueryBorrowById", borrowId);
	}

	/**
	 * Map keys must match the parameter names of InsertTzjUserReleation; whether the row is
	 * committed depends on the session passed in.
	 */
	protected void BindUserReleation(String username, String userid, String type, Date regDate, SqlSession session) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("TZJ_USER_ID", username);
		map.put("USER_ID", userid);
		map.put("INS_DATE", regDate);
		map.put("USER_TYPE", type);
		session.insert("com.garvizo.tzj.mapper.InsertTzjUserReleation", map);
	}
}
