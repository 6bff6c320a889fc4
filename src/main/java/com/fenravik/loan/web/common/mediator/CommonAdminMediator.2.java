package com.fenravik.loan.web.common.mediator;

import com.pro.common.db.Exception.DbException;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.common.bean.UsersAccountBean;

public class CommonAdminMediator extends CommonMediator {

	/** 按操作类型更新用户账户金额，并添加账户日志 */
    public boolean updUsersAccount(UsersAccountBean bean) throws DbException {
        if(bean.getMoney() == 0){
            return true;
        }
        double money = bean.getMoney();
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append("UPDATE USERS_ACCOUNT ");
        
        switch(bean.getOperatorType()){
        case "00":
            searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL + ").append(money).append(", ");
            searchSql.append(" RECHARGE_TOTAL = RECHARGE_TOTAL + ").append(money).append(", ");
            searchSql.append(" BALANCE = BALANCE + ").append(money).append(", ");
            searchSql.append(" BALANCE_CASH = BALANCE_CASH + ").append(money);
            break;
        case "01":
        case "26":
        case "27":
        case "28":
        case "33":
        case "37":
        case "39":
        case "40":
        case "41":
        case "42":
        case "60":
        case "61":
        case "62":
        case "79":
        case "103":
            searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL - ").append(money).append(", ");
            searchSql.append(" BALANCE = BALANCE - ").append(money).append(", ");
            searchSql.append(" BALANCE_CASH = BALANCE_CASH - ").append(money);
            break;
        case "02":
        case "03":
        case "29":
        case "35":
        case "53":
        case "70":
        case "100":
        case "102":
            searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL + ").append(money).append(", ");
            searchSql.append(" BALANCE = BALANCE + ").append(money).append(", ");
            searchSql.append(" BALANCE_CASH = BALANCE_CASH + ").append(money);
            break;
        case "10":
        case "20":
        case "23":
        case "30":
        case "50":
        case "63":
            searchSql.append(" SET BALANCE = BALANCE - ").append(money).append(", ");
            searchSql.append(" BALANCE_CASH = BALANCE_CASH - ").append(money).append(", ");
            searchSql.append(" FROST = FROST + ").append(money);
            break;
        case "11":
        case "12":
            searchSql.append(" SET CASH_TOTAL = CASH_TOTAL + ").append(money).append(", ");
            searchSql.append(" CAPITAL_TOTAL = CAPITAL_TOTAL - ").append(money).append(", ");
            searchSql.append(" FROST = FROST - ").append(money);
            break;
        case "13":
        case "21":
        case "24":
        case "31":
        case "52":
        case "54":
        case "64":
            searchSql.append(" SET BALANCE = BALANCE + ").append(money).append(", ");
            searchSql.append(" BALANCE_CASH = BALANCE_CASH + ").append(money).append(", ");
            searchSql.append(" FROST = FROST - ").append(money);
            break;
        case "22":
        case "25":
        case "32":
        case "51":
        case "65":
	        searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL - ").append(money).append(", ");
	        searchSql.append(" FROST = FROST - ").append(money);
	        break;
        case "34":
        case "36":
        case "43":
        case "44":
        case "80":
        case "81":
	        searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL + ").append(money).append(", ");
	        searchSql.append(" BALANCE = BALANCE + ").append(money).append(", ");
	        searchSql.append(" BALANCE_CASH = BALANCE_CASH + ").append(money).append(", ");
	        searchSql.append(" AWAIT = AWAIT - ").append(money);
	        break;
        case "75":
        case "76":
            	searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL + ").append(money).append(", ");
                searchSql.append(" FROST = FROST + ").append(money).append(", ");
                searchSql.append(" AWAIT = AWAIT - ").append(money).append(", ");
                searchSql.append(" CONTINUE_TOTAL = CONTINUE_TOTAL + ").append(money);
            break;
        case "71":
        	searchSql.append(" SET CONTINUE_TOTAL = CONTINUE_TOTAL - ").append(money);
        	break;

        case "72":
        	searchSql.append(" SET BALANCE = BALANCE + CONTINUE_TOTAL - ").append(money).append(", ");
	        searchSql.append(" BALANCE_CASH = BALANCE_CASH + CONTINUE_TOTAL - ").append(money).append(", ");
	        searchSql.append(" FROST = FROST + ").append(money).append(" - CONTINUE_TOTAL, ");
	        searchSql.append(" CONTINUE_TOTAL = 0");
	        break;

        case "73":
        	searchSql.append(" SET CONTINUE_TOTAL = CONTINUE_TOTAL + ").append(bean.getContinueAmount());
        	break;

        case "74":
        	searchSql.append(" SET BALANCE = BALANCE + ").append(money).append(" - ")
        	        .append(bean.getContinueAmount()).append(", ");
        	searchSql.append(" BALANCE_CASH = BALANCE_CASH + ").append(money)
        	        .append(" - ").append(bean.getContinueAmount()).append(", ");
        	searchSql.append(" FROST = FROST - ").append(money).append(" + ")
        	        .append(bean.getContinueAmount()).append(", ");
        	searchSql.append(" CONTINUE_TOTAL = CONTINUE_TOTAL + ").append(bean.getContinueAmount());
        	break;

    	case "77":
    		searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL - ").append(money).append(", ");
    		searchSql.append(" FROST = FROST - ").append(money).append(", ");
    		searchSql.append(" CONTINUE_TOTAL = CONTINUE_TOTAL - ").append(money);
    		break;

    	case "78":
    		searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL - ").append(money).append(", ");
    		searchSql.append(" BALANCE = BALANCE + CONTINUE_TOTAL - ").append(money).append(", ");
    		searchSql.append(" BALANCE_CASH = BALANCE_CASH + CONTINUE_TOTAL - ").append(money).append(", ");
    		searchSql.append(" FROST = FROST - CONTINUE_TOTAL, ");
    		searchSql.append(" CONTINUE_TOTAL = 0");
    		break;

        case "101":
        	searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL + ").append(money).append(", ");
            searchSql.append(" BALANCE = BALANCE + ").append(money).append(", ");
            searchSql.append(" BALANCE_CASH = BALANCE_CASH + ").append(money).append("");
            if (!StringUtils.isEmpty(bean.getDivFlag()) && "1".equals(bean.getDivFlag())){
            	  searchSql.append(",  AWAIT = AWAIT - ").append(money);
            }
            break;
        case "401":
        	searchSql.append(" SET CAPITAL_TOTAL = CAPITAL_TOTAL + ").append(money).append(", ");
            searchSql.append(" BALANCE = BALANCE + ").append(money).append(", ");
            searchSql.append(" BALANCE_CASH = BALANCE_CASH + ").append(money).append("");
            searchSql.append(" ,CURRENT_ACCOUNT = CURRENT_ACCOUNT - ").append(money).append("");
            break;
        default:
            // 未知的操作类型不追加 SET 子句
            break;
    	}
        String userId = bean.getUserId();
        // 转义单引号，防止 SQL 注入
        searchSql.append(" WHERE USER_ID = '").append(userId == null ? null : userId.replace("'", "''")).append("' ");
        // 添加账户日志
        insertUserAccountLogInfo(bean);
        if (super.execUpdate(searchSql.toString()) > 0) {
            return true;
        }
        return false;
    }
	
}
