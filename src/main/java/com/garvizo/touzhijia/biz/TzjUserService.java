/*
 * Registers and binds local accounts for users who arrive with a TzjUser record, and supplies the
 * lookups, login and page-address helpers around that flow. RegisterFromTzj opens a session and
 * rejects a missing phone. It then checks the phone, email and incoming username against existing
 * rows before calling RegiseterUserFromTzj. That method derives a free user id and a six-digit
 * password, registers through the registration mediator, writes the binding row and texts the
 * password. Most query helpers run on a SqlSession the caller passes in, so the caller opens and
 * closes it.
 */
package com.garvizo.touzhijia.biz;

import com.garvizo.biz.GarvizoBaseBiz;
import com.garvizo.common.ExceptionHelper;
import com.garvizo.touzhijia.entity.account.TzjUser;
import com.garvizo.touzhijia.entity.account.TzjUserLoginBean;
import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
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
import java.util.Set;

import javax.servlet.http.HttpSession;

import net.sms.main.bean.SendSmsBean;
import net.sms.main.enums.SendTypeEnum;
import net.sms.main.enums.SmsTypeEnum;

import org.apache.ibatis.session.SqlSession;

/**
 * 投之家平台用户服务类
 * 
 * @Description 用于投之家平台用做自动登录和处理逻辑.
 * @file com.garvizo.touzhijia.biz.TzjUserService.java
 * @package com.garvizo.touzhijia.biz
 */
public class TzjUserService extends GarvizoBaseBiz {

	/** @Fields serialVersionUID */
	private static final long serialVersionUID = 1L;
	/** 操作标示01 */
	final static String OP_TYPE="01";
	/** 验证实名 */
	static IdcardValidator validator = new IdcardValidator();
	/**注册中介者.*/
	protected RegistMediator mediator = (RegistMediator)FWBeanManager.getBean(RegistMediator.class);
	/**登录中介者.*/
	protected LoginMediator loginMediator= (LoginMediator)FWBeanManager.getBean(LoginMediator.class);
	/** 日期格式 */
	final static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Prepended again and again to a candidate user id while the registration mediator reports it
	 * taken; for example, a taken "abc" becomes "tzjabc", then "tzjtzjabc" if that is taken too.
	 */
	final static String PREFIX = "tzj";
	/**
	 * Recorded as the login IP in both the RegistBean and the LoginBean built here.
	 */
	final static String IP_ADDRESS="127.0.0.1";

	/**
	 * 根据投之家网用户信息进行注册并绑定
	 * 
	 * @Description 如果手机、邮箱或投之家用户名已存在则返回错误信息，否则进行注册.
	 * @param bean
	 *            投之家用户信息
	 * @return HashMap 注册结果
	 */
	public HashMap<String, String> RegisterFromTzj(TzjUser bean) {
		// Collects the outcome for the caller; failures are reported through "code" and "error"
		// keys, not through exceptions.
		HashMap<String, String> result = new HashMap<String, String>();
		// A null bean yields an empty map, with no code or error.
		if (bean == null) {
			logger.error("投之家原始数据格式有误");
			return result;
		}
		SqlSession session = null;
		logger.info(" 投之家注册原始信息:"+bean.toString());
		HashMap<String,String> regInfoList = null;
		try {
			session = this.getSession(true);
			String telephone = bean.getTelephone();
			String email = bean.getEmail();
			String cardNo = bean.getCardNo();
			String tzjUserId = bean.getUsername();
			result.put("username", tzjUserId);
			String userId = "";
			// A missing phone returns an error and a return page but no code, unlike the duplicate
			// checks below.
			if (StringUtils.isEmpty(telephone)) {
				result.put("returnrul",  "https://www.lender.example/mypage.page");
				result.put("error", "用户手机号缺失");
			 	return result;
			}
			
			// The checks run in order: phone, then email, then username binding. The first hit
			// returns -1001, -1002 or -1003 and stops registration.
			userId = GetUserIdByTel(telephone,session);
			if(!StringUtils.isEmpty(userId)){
				logger.info(String.format("[%s]手机已存在",userId));
				result.put("code", "-1001");
				result.put("error", "手机已存在");
				return result;
			}
			userId = GetUserIdByEmail(email,session);
			if (!StringUtils.isEmpty(userId)) {//检查该邮箱是否已被其他用户占用.
				logger.info(String.format("[%s]用户邮箱已注册", userId));
				result.put("code", "-1002");
				result.put("error", "该邮箱已注册");
				return result;
			}

			if (CheckTzjIdExists(tzjUserId,session)) {//判断该用户是否已绑定
				logger.info(String.format("[%s]该用户已绑定", tzjUserId));
				result.put("code","-1003");
				result.put("error", "该用户已绑定");
				return result;
			}
			
			userId = "";//这里重置
			//如果手机没有已经注册
			if (StringUtils.isEmpty(userId)) {
				// RegiseterUserFromTzj opens and closes its own session, so the registration and
				// binding writes do not go through this session.
				regInfoList = this.RegiseterUserFromTzj(bean);
				if(regInfoList!=null){
					 Set<String> keys = regInfoList.keySet();
					 for (String key : keys) {
						 logger.info(String.format("%s:[%s]", key,regInfoList.get(key)));
						 // Keys already in the result are not overwritten, so the "username" put
						 // earlier survives; registerAt, usernamep or error are added alongside
						 // it.
						 if(!result.containsKey(key))
							 result.put(key, regInfoList.get(key));
					}
				}
				 return result; 
			} else{
				if (!this.CheckUserIdExists(userId,session)) {//判断该用户是否已绑定
					
					return result;
				}else{
					result.put("code", "-1003");
					result.put("error", "该用户已绑定");
				}
			}
		}catch (Exception ex) {
			// Any exception is logged and the map is returned with whatever keys were set before
			// the failure.
			logger.error(ExceptionHelper.getExceptionDetail(ex));
		}finally{
			session.close();
		}
		return result;
	}
	

	/**
	 * 获取页面
	 * @param borrowId
	 * @return String
	 */
	protected String getPageUrl(String borrowId,SqlSession session) {
		BorrowBean borrow = null;
		String result="";
		// The borrow is assigned inside the condition; an empty id or an id with no matching
		// borrow falls back to the personal page.
		if(StringUtils.isEmpty(borrowId) || (borrow=GetBorrowById(borrowId,session)) ==null){
			result="mypage.page";
		}else{
			// Borrow type "7" leads to the plan page. For example, id "88" with period type "3"
			// gives "uPlanBorrowPage.page?borrow_id=88&plan_kind=B".
			if(borrow.getBorrowType().equals("7")){//如果是计划标,则跳转到计划标页面
        		result = "uPlanBorrowPage.page?borrow_id="
        				+ borrowId + "&plan_kind="
        				+ getPlanKind(borrow);
        	}else{
        		if(borrow.getBorrowFlag().equals("1")){//如果是新手编号则跳转
        			result = "borrowinfo.page?borrow_id="
            				+ borrowId;
        		}else{
        			result = "borrowinfo.page?borrow_id="
            				+ borrowId;
        		}    		
        	}
		}
		// The relative page built above is appended to the fixed site root, so the result is
		// always an absolute address.
		return new StringBuilder("https://www.lender.example/").append(result).toString();
	}
	
	/**
	 * 获取页面
	 * @param borrowId
	 * @return String
	 */
	protected String getPageUrl(String borrowId,String defaultPage,SqlSession session) {
		BorrowBean borrow = null;
		String result="";
		if(StringUtils.isEmpty(borrowId) || (borrow=GetBorrowById(borrowId,session)) ==null){
			// Same rules as the overload above, except that a non-empty defaultPage replaces
			// "mypage.page" when no borrow is found.
			result=StringUtils.isEmpty(defaultPage)? "mypage.page":defaultPage;
		}else{
			if(borrow.getBorrowType().equals("7")){//如果是计划标,则跳转到计划标页面
        		result = "uPlanBorrowPage.page?borrow_id="
        				+ borrowId + "&plan_kind="
        				+ getPlanKind(borrow);
        	}else{
        		if(borrow.getBorrowFlag().equals("1")){//如果是新手编号则跳转
        			result = "borrowinfo.page?borrow_id="
            				+ borrowId;
        		}else{
        			result = "borrowinfo.page?borrow_id="
            				+ borrowId;
        		}    		
        	}
		}
		return new StringBuilder("https://www.lender.example/").append(result).toString();
	}
	
	
	/**获取计划标类型
	 * @param borrow
	 * @return String
	 */
	protected String getPlanKind(BorrowBean bean) {
		// "D" is the result for a null bean and for any period type not listed below.
		String result="D";
		if (bean == null) return result;
		String type = bean.getPeriodType();
		// Maps period types "1", "3", "6" and "12" to A, B, C and D. A null period type makes the
		// string switch throw NullPointerException.
		switch (type) {
		case "1": 
			result = "A";
			break;

		case "3": 
			result = "B";
			break;

		case "6": 
			result = "C";
			break;

		case "12": 
			result = "D";
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 生成由6位互不相同的数字组成的随机密码
	 * 
	 * @return String
	 */
	private static String randomVoiceVerifyCode() {
		// Draws digits 0–9 from SecureRandom, drops repeats and stops at six distinct digits,
		// keeping them in order of first draw. For example, draws 4,4,7,0,7,2,9,1 give "470291".
		List<Integer> list = new ArrayList<Integer>();
		Random random = new SecureRandom();
		int i;
		boolean flag;
		do {
			flag = false;
			i = random.nextInt(10);
			for (Integer in : list)
				if (in == i) {
					flag = true;
					break;
				}
			if (!flag)
				list.add(Integer.valueOf(i));
		} while (list.size() < 6);
		String str = "";
		for (Integer in : list)
			str = str + in.toString();
		return str;
	}
	/**
	 * 检查UserName 是否超出userId 最大长度
	 * private
	 * @param userName
	 * @return String
	 */
	private String CheckUserNameOverLength(String userName) {
		// Null or empty names are returned unchanged.
		if (StringUtils.isEmpty(userName)){
			return userName;
		}
		// Names shorter than 30 characters are kept; longer ones are cut to their first 30, so a
		// 35-character name loses its last five.
		if (userName.length() < 30)
			return userName;
		else
			return userName.substring(0, 30);
	}

	/**
	 * 投之家用户注册
	 * 
	 * @param bean
	 *            <TzjUser>
	 * @return HashMap 注册时间和用户名
	 */
	private HashMap<String, String> RegiseterUserFromTzj(TzjUser bean) {
		HashMap<String, String> result = new HashMap<String, String>();
		RegistBean rBean = new RegistBean();
		String userId = "";
		String userName = bean.getUsername();//投之家用户名。
		
		//检查用户名是否存在，如果存在则在前面加上前缀
		userId = CheckUserNameOverLength(userName);
		// Keeps prefixing until the mediator finds no user with this id.
		while (mediator.isExistUser(userId)){
			userId = PREFIX +userId;
		}

		// Prefixing can push the id past the limit again. For example, a taken 29-character name
		// grows to 32 and is cut back to 30 here.
		userId = CheckUserNameOverLength(userId);

		// The plain password is kept for the SMS below; only the copy encrypted by DesCodeUtil
		// goes into the bean.
		String pwd = randomVoiceVerifyCode();
		// 赋值userId
		rBean.setUserId(userId);
		// 设定登录IP
		rBean.setLoginIp(IP_ADDRESS);
		// 设定email地址
		rBean.setMailAddress(bean.getEmail());
		// 设定手机号
		rBean.setMobileNumber(bean.getTelephone());

		// 设定用户昵称
		rBean.setNickName(userId);
		// 设定操作类型
		rBean.setOpType("02");
		// 设定密码
		rBean.setUserPwd(DesCodeUtil.encrypt(pwd)); 
	
		// 设定邮箱验证类型
		rBean.setMailType("0");
		
		rBean.setSysMobile(true);
		rBean.setSysEmail(true);

		rBean.setCardId(bean.getCardNo());
		rBean.setRealName(bean.getRealName());
		
		SqlSession session = this.getSession(true);
		logger.info("执行绑定");
		Date regDate = new Date();
		boolean registered = false;
		try{
			// The binding row and the SMS follow only a successful registUser. The binding stores
			// the incoming username against the derived local id with user type "0".
			if(mediator.registUser(rBean)){
				//成功
				BindUserReleation(userName, userId, "0", regDate,bean.getTelephone(),bean.getCardNo(),bean.getEmail(),session);
				registered = true;
				NotifyUserRegisterMsg(rBean,pwd);
			}
		}catch(Exception e){
			logger.error(ExceptionHelper.getExceptionDetail(e));
		}finally{
			session.close();
		}
		logger.info("绑定结束");
		// A false result from registUser or an exception leaves only an "error" key.
		if (!registered) {
			result.put("error", "注册失败");
			return result;
		}
		// registerAt holds whole seconds from the epoch; for example, 1,234,567 ms becomes "1234".
		result.put("registerAt", String.valueOf( regDate.getTime()/1000));
		result.put("usernamep", userId);
		return result;
	}
	
	
	/**@Description 根据投之家注册信息进行实名认证
	 * @param bean
	 * @param rBean void
	 */
	private void ApproveRealName(TzjUser bean, RegistBean rBean) {
		
		// Inserts the real-name record only when the name and card id in rBean are both set and
		// the TzjUser card number passes the validator. The warning is logged only when both are
		// present, meaning the card failed validation.
		if (StringUtils.isEmpty(rBean.getRealName()) || StringUtils.isEmpty(rBean.getCardId()) || !validator.isValidatedAllIdcard(bean.getCardNo())) {
			if(!StringUtils.isEmpty(rBean.getRealName()) && !StringUtils.isEmpty(rBean.getCardId())){
				logger.warn(String.format("身份证或用户名不合法:[%s],[%s]", rBean.getRealName(),rBean.getCardId()));	
			}
		}else{
			// Marks the card as verified on the bean, then inserts an APPROVEREALNAME model whose
			// SEX value the extractor derives from the card number.
			rBean.setSysCardId(true);
			IdcardInfoExtractor extractor = new IdcardInfoExtractor(bean.getCardNo());
			Model<String, Object> model = new Model<String, Object>("APPROVEREALNAME");
			model.addAttribute("USER_ID",rBean.getUserId());
			model.addAttribute("REAL_NAME",rBean.getRealName());
			model.addAttribute("CARD_ID",rBean.getCardId());
			model.addAttribute("SEX",extractor.getGender());
			try {
				this.mediator.executeInsert(model);
			} catch (DbException e) {
				// A database failure is logged and not rethrown, so the caller cannot tell whether
				// the insert happened.
				logger.error(new StringBuilder("插入身份认证时异常").append(ExceptionHelper.getExceptionDetail(e)).toString());
			}
			
		}
	}

	/**@Description 根据投之家用户信息对指定用户进行实名认证
	 * @param bean
	 * @param userId void
	 */
	private void ApproveRealName(TzjUser bean, String userId) {
		
		// Same rules as the overload above, but it reads the name and card from the TzjUser and
		// writes them under the given userId. It does not touch any bean flag.
		if (StringUtils.isEmpty(bean.getRealName()) || StringUtils.isEmpty(bean.getCardNo()) || !validator.isValidatedAllIdcard(bean.getCardNo())) {
			if(!StringUtils.isEmpty(bean.getRealName()) && !StringUtils.isEmpty(bean.getCardNo())){
				logger.warn(String.format("身份证或用户名不合法:[%s],[%s]", bean.getRealName(),bean.getCardNo()));	
			}
		}else{
			IdcardInfoExtractor extractor = new IdcardInfoExtractor(bean.getCardNo());
			Model<String, Object> model = new Model<String, Object>("APPROVEREALNAME");
			model.addAttribute("USER_ID",userId);
			model.addAttribute("REAL_NAME",bean.getRealName());
			model.addAttribute("CARD_ID",bean.getCardNo());
			model.addAttribute("SEX",extractor.getGender());
			try {
				this.mediator.executeInsert(model);
			} catch (DbException e) {
				logger.error(new StringBuilder("插入身份认证时异常").append(ExceptionHelper.getExceptionDetail(e)).toString());
			}
			
		}
	}

	/**注册成功给会员发送消息.
	 * @param rBean void
	 */
	private void NotifyUserRegisterMsg(RegistBean rBean,String pwd) {
		//给会员手机发送.
        SendSmsBean smsBean = new SendSmsBean();
        // The generated password goes out as the verify code of a TZJ_REGISTER_SUCCESS message to
        // the registered mobile number.
        smsBean.setSendType(SendTypeEnum.MSG);
        smsBean.setSmsType(SmsTypeEnum.TZJ_REGISTER_SUCCESS);
        smsBean.setVerifyCode(pwd);
        smsBean.setUserId(rBean.getUserId());
        smsBean.setPhoneNumber(rBean.getMobileNumber());
        this.sendMobileMessage(smsBean);
		
	}
	



	/**
	 * 获取用户ID 是否被绑定
	 * 
	 * @param userId
	 * @return TzjUserLoginBean
	 */
	protected TzjUserLoginBean CheckUserIdBind(String userId,SqlSession session) {
		// selectOne gives null when no binding row matches; MyBatis throws if the query returns
		// more than one row.
		TzjUserLoginBean bean = session.selectOne("com.garvizo.tzj.mapper.QueryTzjUserIsBind",userId);
		return bean;
	}


	/**
	 * 登录界面
	 * @param userId
	 * @param pwd void
	 */
	 protected String isLogin(String userId, String pwd,HttpSession httpSession) {
		 // The login mediator signals success with an empty message. This method passes that on as
		 // "" or returns the failure reason unchanged.
		 String msg = "";
		 LoginBean loginBean = new LoginBean();
		 loginBean.setUserId(userId);
		 loginBean.setUserPwd(pwd);
		 loginBean.setLoginIp(IP_ADDRESS);
		 loginBean.setOpType(OP_TYPE);
		 msg = loginMediator.isLogin(loginBean,httpSession);	
		 if(StringUtils.isEmpty(msg)){
			logger.info(String.format("投之家 userId:[%s] 登录成功", userId));
			return "";
		 }else{
			logger.info(String.format("投之家  userId:[%s] 登录失败。原因:[%s]", userId,msg));
			return msg;
		 }
	}
	
	/**
	 * 老用户根据手机号和邮箱获得用户名
	 * @param telephone
	 * @param email
	 * @return String
	 */
	protected String GetUserIdByTelOrEmail(String telephone,String email,String userId,SqlSession session) {
		HashMap<String,String> map = new HashMap<>();
		map.put("telephone", telephone);
		map.put("email", "");
		// The userid parameter is added only when one is given, so the mapper sees it only in that
		// case.
		if(!StringUtils.isEmpty(userId)){
			map.put("userid",userId);
		}
		List<String> list = session.selectList("com.garvizo.tzj.mapper.QueryUserIdByTelOrEmail", map);
		// Returns the first matching id, or null when nothing matches.
		if (list.size() > 0 ) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 根据手机号码查找用户.
	 * @param telephone
	 * @param session
	 * @return String
	 */
	protected String GetUserIdByTel(String telephone,SqlSession session) {
		// Returns the first user id for the phone, or null; RegisterFromTzj treats a non-empty
		// result as "phone already registered".
		List<String> list = session.selectList("com.garvizo.tzj.mapper.QueryUserIdByTel", telephone);
		if (list.size() > 0 ) {
			return list.get(0);
		}
		return null;
	}


	/**
	 * 判断投之家用户名是否已经被绑定
	 * 
	 * @param tzjId
	 *            投之家用户名
	 * @return boolean
	 */
	protected boolean CheckTzjIdExists(String tzjId,SqlSession session) {
		// The mapper's count is unboxed to int; any positive count means the username is already
		// bound.
		int count = session.selectOne("com.garvizo.tzj.mapper.CheckTzjIdExists", tzjId);
		if (count > 0)
			return true;
		return false;
	}

	/**
	 * 判断该用户是否已经绑定。
	 * 
	 * @param userId
	 * @return boolean
	 */
	protected boolean CheckUserIdExists(String userId,SqlSession session) {
		// Any positive count means this local user id already has a binding row.
		int count = session.selectOne("com.garvizo.tzj.mapper.CheckUserIdExists", userId);
		if (count > 0 )
			return true;
		return false;
	}

	/**
	 * 检查邮箱是否被占用. 并获取用户名
	 * 
	 * @param email
	 * @return String
	 */
	protected String GetUserIdByEmail(String email,SqlSession session) {
		 // Returns the first user holding this email, or null when it is free.
		 List<String> list =session.selectList("com.garvizo.tzj.mapper.QueryUserIdByEmail", email);
		if (list.size() > 0 ) {
			return list.get(0);
		}
		return null;
	}


	/**
	 * 根据标id获取标信息
	 * @param borrowId
	 * @return BorrowBean
	 */
	protected BorrowBean GetBorrowById(String borrowId,SqlSession session) {
		// Returns null when no borrow has this id, which getPageUrl uses to choose its fallback
		// page.
		return session.selectOne("com.garvizo.tzj.mapper.QueryBorrowById", borrowId);
	}

	/**
	 * @Description 插入TZJ 用户绑定关系. 
	 * @param username 
	 * @param userid
	 * @param type
	 * @param session void
	 */
	protected void BindUserReleation(String username, String userid,
			String type, Date regDate,String phone,String cardId,String email,SqlSession session) {
		// The map keys are the parameter names the InsertTzjUserReleation mapper reads;
		// TZJ_USER_ID takes the incoming username and USER_ID the local id.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("TZJ_USER_ID", username);
		map.put("USER_ID", userid);
		map.put("TELEPHONE", phone);
		map.put("CARDID", cardId);
		map.put("EMAIL", email);
		map.put("INS_DATE", regDate);
		map.put("USER_TYPE", type);
		logger.info(String.format("TZJ_USER_ID:[%s],USER_ID:[%s],INS_DATE:[%s],USER_TYPE:[%s],TELEPHONE:[%s],CARDID:[%s],EMAIL:[%s]", username,userid,regDate,type,phone,cardId,email));
		
		// Runs on the caller's session, so it belongs to whatever transaction that session
		// carries.
		session.insert("com.garvizo.tzj.mapper.InsertTzjUserReleation",map);
	}

	/**判断是否已经实名认证
	 * @param userId
	 * @return boolean
	 */
	private boolean HasApproveRealName(String userId,SqlSession session) {
		// Any positive count from the mapper means the user already has a real-name record.
		int count =  session.selectOne("com.garvizo.tzj.mapper.HasApproveRealName", userId);
		if (count > 0 )return true;
		return false;
	}

}
