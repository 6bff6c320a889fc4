package com.fenravik.loan.web.common.mediator;

import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;

import java.util.Iterator;

public abstract class AbstractSysSetMediator extends CommonMediator{

	private static final long serialVersionUID = 5158442484197965984L;
	public AbstractSysSetMediator() {
		super();
	}

	/**
	 * 查询数据库中landing设置里面的信息
	 */	
	public Model<String, Object> getLandingSetInfo(){
		
		StringBuilder searchSql = new StringBuilder("");

		searchSql.append("SELECT A.APPLICATION_ID, \n");
		searchSql.append(" A.CATEGORY_ID, \n");
		searchSql.append(" A.GROUP_ID, \n");
		searchSql.append(" A.NAME, \n");
		searchSql.append(" A.VALUE, \n");
		searchSql.append(" A.KEY_NAME, \n");
		searchSql.append(" A.DESCRIPTION, \n");
		searchSql.append(" A.TYPE, \n");
		searchSql.append(" A.ORBY, \n");
		searchSql.append(" A.COMP_SIZE \n");
		searchSql.append(" FROM ADMIN_SYSTEM A  \n");

		searchSql.append(" WHERE A.APPLICATION_ID = 'GLOBAL' \n");
		searchSql.append(" AND A.CATEGORY_ID = 'LANDING' \n");
		searchSql.append(" AND A.GROUP_ID = 'SETTING' \n");
		
		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
		
		Model<String, Object> rtnModel = new Model<String, Object>();
		if(resultList != null && resultList.size() >0){
			
			for(Model<String, Object> model: resultList){
				
				String settingName = model.getStringValue("NAME");
				
				switch(settingName){
				
				 case "NAME":
					 rtnModel.addAttribute("NAME", model.getStringValue("VALUE"));
					 break;
				 case "BEIAN":
					 rtnModel.addAttribute("BEIAN", model.getStringValue("VALUE"));
					 break;	
				 case "KEYWORDS":
					 rtnModel.addAttribute("KEYWORDS", model.getStringValue("VALUE"));
					 break;
				 case "DESCRIPTION":
					 rtnModel.addAttribute("DESCRIPTION", model.getStringValue("VALUE"));
					 break;
					
				}
				
			}
			
			return rtnModel;
		}else{
			return new Model<String, Object>();
		}
		
	}
	
	
	/**
	 * 查询数据库中system设置里面的信息
	 */	
	public Model<String, Object> getSystemSetInfo(){
		
		StringBuilder searchSql = new StringBuilder("");

		searchSql.append("SELECT A.APPLICATION_ID, \n");
		searchSql.append(" A.CATEGORY_ID, \n");
		searchSql.append(" A.GROUP_ID, \n");
		searchSql.append(" A.NAME, \n");
		searchSql.append(" A.VALUE, \n");
		searchSql.append(" A.KEY_NAME, \n");
		searchSql.append(" A.DESCRIPTION, \n");
		searchSql.append(" A.TYPE, \n");
		searchSql.append(" A.ORBY, \n");
		searchSql.append(" A.COMP_SIZE \n");
		searchSql.append(" FROM ADMIN_SYSTEM A  \n");

		searchSql.append(" WHERE A.APPLICATION_ID = 'GLOBAL' \n");
		searchSql.append(" AND A.CATEGORY_ID = 'SYS' \n");
		searchSql.append(" AND A.GROUP_ID = 'SETTING' \n");
		
		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
	
		Model<String, Object> rtnModel = new Model<String, Object>();
		
		if(resultList != null && resultList.size() >0){

			for(Model<String, Object> model: resultList){
				
				String settingName = model.getStringValue("NAME");
				
				switch(settingName){
				
				 case "LOGO":
					 rtnModel.addAttribute("LOGO", model.getStringValue("VALUE"));
					 break;
				 case "NAME":
					 rtnModel.addAttribute("NAME", model.getStringValue("VALUE"));
					 break;	
				 case "KEYWORDS":
					 rtnModel.addAttribute("KEYWORDS", model.getStringValue("VALUE"));
					 break;	
				 case "DESCRIPTION":
					 rtnModel.addAttribute("DESCRIPTION", model.getStringValue("VALUE"));
					 break;
				 case "BEIAN":
					 rtnModel.addAttribute("BEIAN", model.getStringValue("VALUE"));
					 break;
				 case "TEMPLATE":
					 rtnModel.addAttribute("TEMPLATE", model.getStringValue("VALUE"));
					 break;
				 case "URL":
					 rtnModel.addAttribute("URL", model.getStringValue("VALUE"));
					 break;
				 case "PATH":
					 rtnModel.addAttribute("PATH", model.getStringValue("VALUE"));
					 break;
				 case "OPEN"://关站开关
					 rtnModel.addAttribute("OPEN", model.getStringValue("VALUE"));
					 break;
				 case "CLOSEMSG"://关站提示信息
					 rtnModel.addAttribute("CLOSEMSG", model.getStringValue("VALUE"));
					 break;
				 case "BACKURL"://后台地址
					 rtnModel.addAttribute("BACKURL", model.getStringValue("VALUE"));
					 break;
				 case "STATISTICS"://统计代码
					 rtnModel.addAttribute("STATISTICS", model.getStringValue("VALUE"));
					 break;
					
				}
				
			}		
			
			return rtnModel;
		}else{
			return new Model<String, Object>();
		}
		
	}
	
	/**
	 * 查询数据库中友情链接的信息
	 */	
	public ModelList<Model<String, Object>> getFriendlyLinksinfo(){
		
		StringBuilder searchSql = new StringBuilder("");

		searchSql.append("SELECT A.LINK_ID, \n");
		searchSql.append(" A.LINK_NAME, \n");
		searchSql.append(" A.LINK_CONTENT, \n");
		searchSql.append(" A.LINK_IMG, \n");
		searchSql.append(" A.LINK_SORT, \n");
		searchSql.append(" A.LINK_VALID_FLG, \n");
		searchSql.append(" A.LINK_IMG_TXT_FLG, \n");
		searchSql.append(" B.FILE_URL  \n");
		searchSql.append(" FROM FRIENDLY_LINKS A  \n");
		searchSql.append(" LEFT JOIN USERS_UPFILES B ON A.LINK_IMG=B.FILE_ID \n");

		searchSql.append(" WHERE A.LINK_VALID_FLG = '1'  \n");
		
		searchSql.append(" ORDER BY A.LINK_SORT  \n");
		
		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
	
		if(resultList != null && resultList.size() >0){
			
			return resultList ;
		}else{
			return new ModelList<Model<String, Object>>();
		}
		
	}
	
	/**
	 * 获取当前系统使用者未读消息条数
	 */	
	public int getMessageCnt() {
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT COUNT(*) AS CNT \n");
		searchSql.append(" FROM MESSAGE_RS A  \n");
		searchSql.append(" WHERE USER_ID_TO = '"
				+ appSession.getStringValue("USER_ID") + "' ");
		searchSql.append(" AND OPEN_FLG = '0' ");
		searchSql.append(" AND DEL_FLG = '0' ");
		ModelList<Model<String, Object>> resultList = super
				.executeQuery(searchSql.toString());
		if (resultList != null && resultList.size() > 0) {
			return NumberUtils.parseInteger(resultList.get(0).getStringValue(
					"CNT"));
		} else {
			return 0;
		}
	}
	
	public String selectLogoSrc() {
		StringBuilder searchSql = new StringBuilder("");
		searchSql.append("SELECT A.VALUE \n");
		searchSql.append(" FROM ADMIN_SYSTEM A  \n");
		searchSql.append(" WHERE A.APPLICATION_ID = 'GLOBAL' ");
		searchSql.append(" AND A.CATEGORY_ID = 'SYS' ");
		searchSql.append(" AND A.GROUP_ID = 'SETTING' ");
		searchSql.append(" AND A.NAME = 'LOGO' ");
		
		ModelList<Model<String, Object>> resultList = super
				.executeQuery(searchSql.toString());
	
		if(resultList != null && resultList.size() >0){
			
			return resultList.get(0).getStringValue("VALUE") ;
		}else{
			return "" ;
		} 
	}

	public ModelList<Model<String, Object>> getCustomerServicesList(){
		
		StringBuilder searchSql = new StringBuilder("");

		searchSql.append("SELECT T.CUSTOMER_NAME, T.CUSTOMER_QQ_NUMBER \n");
		searchSql.append("  FROM CUSTOMER_SERVICE T \n");
		searchSql.append(" WHERE T.VALID_FLG = '1' \n");
		searchSql.append(" ORDER BY  T.ORDY DESC \n");
		
		ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
	
		if(resultList != null && resultList.size() >0){
			
			return resultList ;
		}else{
			return new ModelList<Model<String, Object>>();
		}
	
		
	}
	
}
