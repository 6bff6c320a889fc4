/*
 * Builds Oracle SQL for a shop catalogue, a per-user shopping cart, paid trade records and orders,
 * and runs it through the query, update and transaction methods inherited from
 * CommonAdminMediator. Read methods add optional filter clauses from bean fields, passing text
 * through escapeSql and skipping values that isNull treats as absent. When nothing matches they
 * return an empty ModelList rather than null. Write methods wrap their statements in
 * transactionBegin, then commit or rollback, then transactionEnd; exceptions raised inside the try
 * become false or a message string. updatePayAndGoodsInfo runs checkout in one transaction: stock,
 * credit and balance checks first, then cart deletion, trade records, the order row and the
 * deductions.
 */
package com.fenravik.loan.web.shoppingplatform.mediator;

import com.pro.common.db.Exception.DbException;
import com.pro.common.model.Model;
import com.pro.common.model.ModelList;
import com.pro.common.util.DateUtils;
import com.pro.common.util.StringUtils;
import com.fenravik.loan.common.utils.NumberUtils;
import com.fenravik.loan.web.common.bean.UsersAccountBean;
import com.fenravik.loan.web.common.mediator.CommonAdminMediator;
import com.fenravik.loan.web.credit.bean.CreditBean;
import com.fenravik.loan.web.shoppingplatform.bean.ShopCartBean;
import com.fenravik.loan.web.shoppingplatform.bean.ShoppingPlatformBean;
import com.fenravik.loan.web.shoppingplatform.bean.StoreSaleRecordBean;
import com.fenravik.loan.web.shoppingplatform.bean.UserTradeOrderBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mediator for the shopping pages; every database call goes through the inherited executeQuery,
 * execUpdate and transaction methods.
 */
public class ShoppingPlatformMediator extends CommonAdminMediator {

    private static final long serialVersionUID = 1L;

    /**
     * Used only by getGoodsListCount to log its generated SQL.
     */
    private static final Log log = LogFactory.getLog( ShoppingPlatformMediator.class );

    /**
     * 获取商品列表
     * @param bean
     * @return
     */
    public ModelList<Model<String, Object>> getGoodsList(ShoppingPlatformBean bean){
        // These four filters and their WHERE clauses mirror getGoodsListCount, so the paging total
        // there describes the rows paged here; change both methods together.
        String commedityCategory1 = bean.getCommodityCategory1();
        String activityCommedityGoods = bean.getActivityCommodity();
        String fuzzyQueryString = bean.getFuzzyQueryString();
        String recommendCommedityGoods = bean.getRecommendCommodity();

        StringBuilder sb = new StringBuilder();
        sb.append("select base_info.commodity_id as commodity_id, ");
        sb.append("base_info.commodity_name as commodity_name, ");
        sb.append("base_info.commodity_picture as commodity_picture, ");
        sb.append("base_info.commodity_describe as commodity_describe, ");
        sb.append("sale_info.market_price as market_price, ");
        sb.append("sale_info.member_price as member_price, ");
        sb.append("sale_info.vip_member_price as vip_member_price, ");
        sb.append("sale_info.market_credit_price as market_credit_price, ");
        // Scalar subquery: the price is multiplied by credit_count from the
        // COMMODITY_CREDIT_SETTING row whose credit_cd is '8'. That lookup must yield at most one
        // row. For example, a VIP price of 100 with credit_count 10 gives a vip_credit_price of
        // 1000.
        sb.append(" sale_info.vip_member_price * ");
        sb.append(" (select ccs.credit_count ");
        sb.append(" from COMMODITY_CREDIT_SETTING ccs ");
        sb.append(" where ccs.credit_cd = '8') as vip_credit_price, ");
        sb.append(" sale_info.member_price * ");
        sb.append(" (select ccs.credit_count ");
        sb.append(" from COMMODITY_CREDIT_SETTING ccs ");
        sb.append(" where ccs.credit_cd = '8') as member_credit_price, ");
        sb.append("sale_info.sold_count as sold_count, ");
        sb.append(" sale_info.POSTAGE_FREE as POSTAGE_FREE, ");
        sb.append("cdist.commodity_dist_name as commodity_dist_name ");
        sb.append(" from commodity_base_info base_info ");
        // Inner joins drop any commodity that lacks a sale-info row or a matching commodity_dist
        // category row.
        sb.append(" inner join commodity_sail_info sale_info ");
        sb.append(" on base_info.commodity_id = sale_info.commodity_id ");
        sb.append(" inner join commodity_dist cdist ");
        sb.append(" on cdist.commodity_dist_id=base_info.commodity_dist_id ");

        sb.append("where base_info.DELETE_FLAG='0' ");

        // isNull also treats the text "null" as absent, so such a value adds no category filter.
        if(!isNull(commedityCategory1)) {
            sb.append("and base_info.commodity_dist_id='" + escapeSql(commedityCategory1) + "' ");
        }

        // Only the exact value "1" adds the activity filter; "0" or any other value leaves the
        // filter off and does not restrict to non-activity goods.
        if(!isNull(activityCommedityGoods) && activityCommedityGoods.equals("1")) {
            sb.append(" and sale_info.activity_flag='1'");
        }

        if(!isNull(recommendCommedityGoods) && recommendCommedityGoods.equals("1")) {
            sb.append(" and sale_info.recommend_flag='1'");
        }

        // The keyword is matched as a substring of either the name or the description, so one
        // keyword can hit either column.
        if(!isNull(fuzzyQueryString)) {
            sb.append(" and (base_info.commodity_name like '%" + escapeSql(fuzzyQueryString) + "%' or base_info.commodity_describe like '%" + escapeSql(fuzzyQueryString) + "%') ");
        }
        // Best sellers come first, and the page boundaries below depend on this ordering.
        sb.append(" order by  sale_info.sold_count desc");

        // This overload passes the page number and page size from the bean; the superclass applies
        // the paging.
        ModelList<Model<String, Object>> wDt = super.executeQuery(sb.toString(),
                bean.getCurrentPage(), bean.getPerPageRecords());
        // Callers can iterate the result without a null check, because an empty list replaces null
        // or no rows.
        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * Returns true for null, for whitespace-only text, and for "null" in any case after trimming;
     * for example " NULL " counts as absent.
     */
    private boolean isNull(String str){
        if( str == null || str.trim().length() == 0 || str.trim().toLowerCase().equals("null") ){
            return true;
        }else {
            return false;
        }
    }

    // 转义单引号，防止拼接SQL时被注入
    private String escapeSql(Object value){
        // String.valueOf turns a null argument into the four-letter text null, and non-string
        // values are converted through toString. For example, O'Brien becomes O''Brien inside the
        // quoted literal.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 获取商品总数
     * @param bean
     * @return
     */
    public int getGoodsListCount(ShoppingPlatformBean bean){
        // Counts the rows that getGoodsList pages through, using the same filters; this query
        // joins only sale info and not the category table.
        String commedityCategory1 = bean.getCommodityCategory1();
        String activityCommedityGoods = bean.getActivityCommodity();
        String fuzzyQueryString = bean.getFuzzyQueryString();
        String recommendCommedityGoods = bean.getRecommendCommodity();

        StringBuilder sb = new StringBuilder();
        sb.append("select count(*) as total_num from commodity_base_info base_info ");
        sb.append("inner join commodity_sail_info sale_info ");
        sb.append("on sale_info.commodity_id = base_info.commodity_id ");
        sb.append("where base_info.DELETE_FLAG='0' ");

        if(!isNull(commedityCategory1)) {
            sb.append("and base_info.commodity_dist_id='" + escapeSql(commedityCategory1) + "' ");
        }

        if(!isNull(activityCommedityGoods) && activityCommedityGoods.equals("1")) {
            sb.append(" and sale_info.activity_flag='1'");
        }

        if(!isNull(recommendCommedityGoods) && recommendCommedityGoods.equals("1")) {
            sb.append(" and sale_info.recommend_flag='1'");
        }

        if(!isNull(fuzzyQueryString)) {
            sb.append(" and (base_info.commodity_name like '%" + escapeSql(fuzzyQueryString) + "%' or base_info.commodity_describe like '%" + escapeSql(fuzzyQueryString) + "%') ");
        }
        // The full SQL is written at both info and debug level on every call.
        log.info("*********************************************" + sb.toString());
        log.debug("*********************************************" + sb.toString());
        ModelList<Model<String, Object>> wDt = super.executeQuery(sb.toString());
        if (wDt != null && wDt.size() > 0) {
            // The lowercase alias total_num is read back as TOTAL_NUM because Oracle folds
            // unquoted aliases to upper case.
            return NumberUtils.parseInteger(wDt.get(0).getStringValue("TOTAL_NUM"));
        }
        return 0;
    }

    /**
     * 获得所有的一级目录
     * @return
     */
    public ModelList<Model<String, Object>> getAllCategory1(){
        // "where 1=1" has no further condition, so every commodity_dist row is returned as a
        // category.
        StringBuilder sb = new StringBuilder("select cdist.commodity_dist_id,cdist.commodity_dist_name from commodity_dist cdist where 1=1");
        ModelList<Model<String,Object>> wDt = super.executeQuery(sb.toString());
        if(wDt != null && wDt.size() > 0 ){
            return wDt;
        }
        return new ModelList<Model<String,Object>>();
    }

    /**
     * 获取购物车的信息
     * @param shopCart
     * @return
     */
    public ModelList<Model<String, Object>> getShopCartInfo(ShopCartBean shopCart)
    {
        // SQL文
        StringBuilder searchSql = new StringBuilder("");
        searchSql.append(" SELECT A.USER_ID AS USER_ID, \n");
        searchSql.append(" A.COMMODITY_ID AS COMMODITY_ID, \n");
        searchSql.append(" A.COMMODITY_COUNT AS COMMODITY_COUNT \n");
        // The join on DELETE_FLAG '0' hides cart rows whose commodity is deleted, although those
        // rows stay in COMMODITY_SHOP_CART.
        searchSql.append(" FROM COMMODITY_SHOP_CART A INNER JOIN COMMODITY_BASE_INFO CBI on A.COMMODITY_ID=CBI.COMMODITY_ID \n");
        searchSql.append(" WHERE  CBI.DELETE_FLAG ='0' AND A.USER_ID = '"+ escapeSql(shopCart.getUserID()) + "' \n");
        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());
        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 删除购物车的信息
     * @param shopCart
     * @return
     */
    public boolean delShopCartInfo(ShopCartBean shopCart) throws DbException
    {
        // transactionBegin sits outside the try, so a failure there reaches the caller as
        // DbException instead of returning false.
        super.transactionBegin();
        try{
            // SQL文
            StringBuilder searchSql = new StringBuilder("");
            searchSql.append(" DELETE FROM COMMODITY_SHOP_CART \n");
            searchSql.append(" WHERE USER_ID = '"+ escapeSql(shopCart.getUserID()) +"' \n");
            searchSql.append(" AND COMMODITY_ID = '" + escapeSql(shopCart.getCommodityID()) +"' \n");

            // Removes the cart rows that match both the user and the commodity.
            super.execUpdate(searchSql.toString());

            super.commit();
        }catch(Exception e){
            // 回滚
            super.rollback();
            e.printStackTrace();
            return false;
        }finally{
            // Runs on the success path and the rollback path alike, including after the return
            // false inside the catch.
            super.transactionEnd();
        }
        return true;
    }

    /**
     * 在购物车里面插入商品的信息
     * @param shopCart
     * @return
     */
    public boolean insShopCartInfo(ShopCartBean shopCart) throws DbException
    {
        // Read-then-write inside one transaction: an existing cart row for this user and commodity
        // has its count increased, otherwise a new row is inserted.
        super.transactionBegin();
        try{
            StringBuilder searchSql = new StringBuilder("");
            searchSql.append(" SELECT A.USER_ID AS USER_ID, \n");
            searchSql.append(" A.COMMODITY_ID AS COMMODITY_ID, \n");
            searchSql.append(" A.COMMODITY_COUNT AS COMMODITY_COUNT\n");
            searchSql.append(" FROM COMMODITY_SHOP_CART A  \n");
            searchSql.append(" WHERE A.USER_ID = '"+ escapeSql(shopCart.getUserID()) +"' \n");
            searchSql.append(" AND A.COMMODITY_ID = '"+escapeSql(shopCart.getCommodityID())+"' \n");

            // This lookup does not check DELETE_FLAG, so a deleted commodity still in the cart is
            // incremented rather than re-inserted.
            ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());

            if(resultList != null && resultList.size()>0 ){
                // 获取购物车中已有件数，累加后更新
                int count = resultList.get(0).getIntValue("COMMODITY_COUNT");

                StringBuilder updateSql = new StringBuilder();
                updateSql.append(" UPDATE COMMODITY_SHOP_CART ");
                updateSql.append(" SET COMMODITY_COUNT='"+(count+shopCart.getCommodityCount())+"' ");
                updateSql.append(" WHERE USER_ID='"+escapeSql(shopCart.getUserID())+"' ");
                updateSql.append(" AND COMMODITY_ID='"+escapeSql(shopCart.getCommodityID())+"' ");

                super.execUpdate(updateSql.toString());
            } else {
                // INSERT购物车信息
                StringBuilder insertSql = new StringBuilder();
                insertSql.append(" INSERT INTO COMMODITY_SHOP_CART ");
                insertSql.append(" ( ");
                insertSql.append(" USER_ID,COMMODITY_ID,COMMODITY_COUNT ");
                insertSql.append(" ) ");
                insertSql.append(" VALUES ");
                insertSql.append("(");
                insertSql.append(" '"+ escapeSql(shopCart.getUserID()) +"',");
                insertSql.append(" '"+escapeSql(shopCart.getCommodityID())+"',");
                // The count is written as a quoted literal, and the database converts it when
                // storing.
                insertSql.append(" '"+shopCart.getCommodityCount()+"'");
                insertSql.append(" ) ");
                super.execUpdate(insertSql.toString());
            }

            // The commit covers whichever branch ran, so the read and the write stay in the same
            // transaction.
            super.commit();

        }catch(Exception e){
            // 回滚
            super.rollback();
            e.printStackTrace();
            return false;
        }finally{
            super.transactionEnd();
        }
        return true;
    }

    /**
     * 获取最近的出售信息
     * @return
     */
    public ModelList<Model<String, Object>> getSaleRecordList()
    {
        // SQL文
        StringBuilder searchSql = new StringBuilder("");
        // The inner query sorts first and the outer ROWNUM filter then keeps the newest 20. ROWNUM
        // is assigned before ORDER BY at the same level, so the subquery is required.
        searchSql.append(" SELECT * FROM ( \n");
        searchSql.append(" SELECT A.USER_ID AS USER_ID, \n");
        searchSql.append(" A.TRADE_COUNT AS TRADE_COUNT, \n");
        searchSql.append(" A.TRADE_PRICE AS TRADE_PRICE, \n");
        // TRADE_DATE here is the formatted UPDATE_DATE. Its fixed-width pattern makes text order
        // match time order.
        searchSql.append(" TO_CHAR(A.UPDATE_DATE, 'yyyy-mm-dd hh24:mi:ss') AS TRADE_DATE , \n");
        searchSql.append(" B.COMMODITY_NAME AS COMMODITY_NAME \n");
        searchSql.append(" FROM COMMODITY_TRADE_RECORD A,  \n");
        searchSql.append("      COMMODITY_BASE_INFO B  \n");
        searchSql.append(" WHERE A.COMMODITY_ID = B.COMMODITY_ID \n");
        // Only rows with PAYMENT_FLAG '1' are listed as sales.
        searchSql.append("   AND A.PAYMENT_FLAG = '1' \n");
        searchSql.append(" ORDER BY TRADE_DATE DESC) AB \n");
        searchSql.append(" WHERE ROWNUM <= 20 ");

        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());

        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }

        return new ModelList<Model<String, Object>>();
    }


    /**
     * 获取购物车商品明细（价格按用户是否为有效VIP取会员价或VIP价）
     * @param shopCart
     * @return
     */
    public ModelList<Model<String, Object>> getShopCartDetail(ShopCartBean shopCart)
    {
        // SQL文
        StringBuilder searchSql = new StringBuilder("");
        // Returns cart lines with stock, picture, name and a unit price chosen per user, so
        // callers can price and stock-check the cart.
        searchSql.append(" SELECT A.USER_ID AS USER_ID, \n");
        searchSql.append(" SI.POSTAGE_FREE as POSTAGE_FREE,SI.STOCK_COUNT, ");
        searchSql.append(" A.COMMODITY_ID AS COMMODITY_ID , \n");
        searchSql.append(" A.COMMODITY_COUNT AS COMMODITY_COUNT, \n");
        searchSql.append(" BA.COMMODITY_PICTURE AS COMMODITY_PICTURE , \n");
        searchSql.append(" BA.COMMODITY_NAME AS COMMODITY_NAME , \n");
        // The member price is used unless USERS_VIP has a row for this user with VERIFY_FLG '1'
        // and today's date, as yyyy-MM-dd text, between START_DATE and END_DATE; in that case the
        // VIP price is used.
        searchSql.append(" CASE WHEN \n");
        searchSql.append("  NOT EXISTS( \n");
        searchSql.append("    SELECT * FROM USERS_VIP UV \n");
        searchSql.append("     WHERE UV.USER_ID=A.USER_ID \n");
        searchSql.append("       AND TO_CHAR(SYSDATE, 'yyyy-MM-dd') BETWEEN UV.START_DATE AND UV.END_DATE \n");
        searchSql.append("       AND UV.VERIFY_FLG='1' \n");
        searchSql.append("  ) \n");
        searchSql.append(" THEN SI.MEMBER_PRICE \n");
        searchSql.append(" ELSE \n");
        searchSql.append(" SI.VIP_MEMBER_PRICE \n");
        searchSql.append(" END AS COMMODITY_PRICE \n");
        searchSql.append(" FROM COMMODITY_SHOP_CART A,  \n");
        searchSql.append(" COMMODITY_BASE_INFO BA, \n");
        searchSql.append(" COMMODITY_SAIL_INFO SI \n");
        // Deleted commodities are left out, as in getShopCartInfo.
        searchSql.append(" WHERE A.COMMODITY_ID = BA.COMMODITY_ID AND BA.DELETE_FLAG='0' \n");
        searchSql.append("   AND A.COMMODITY_ID = SI.COMMODITY_ID \n");

        // Both filters are optional; with neither user nor commodity given, the query returns
        // every user's cart lines.
        if(!isNull(shopCart.getUserID())) {
            searchSql.append("   AND A.USER_ID = '"+ escapeSql(shopCart.getUserID()) +"' \n");
        }
        if(!isNull(shopCart.getCommodityID())) {
            searchSql.append("   AND A.COMMODITY_ID = '"+ escapeSql(shopCart.getCommodityID()) +"' \n");
        }
        ModelList<Model<String, Object>> resultList = super.executeQuery(searchSql.toString());

        if (resultList != null && resultList.size() > 0) {
            return resultList;
        }

        return new ModelList<Model<String, Object>>();
    }

    /**
     * 插入出售记录
     * @param saleRecord
     * @return
     */
    public boolean insertTradeRecord(StoreSaleRecordBean saleRecord)
    {
        // Inserts a single COMMODITY_TRADE_RECORD row inside its own transaction; any exception
        // rolls back and returns false.
        super.transactionBegin();
        try{
            // INSERT交易记录表信息
            StringBuilder insertSql = new StringBuilder();
            insertSql.append(" INSERT INTO COMMODITY_TRADE_RECORD ");
            insertSql.append(" ( ");
            insertSql.append(" USER_ID,COMMODITY_ID,TRADE_NO,TRADE_DATE,UPDATE_DATE,TRADE_PRICE,TRADE_COUNT,STOCK_OUT_TIME,PAYMENT_FLAG ");
            insertSql.append(" ) ");
            insertSql.append(" VALUES ");
            insertSql.append("(");
            insertSql.append(" '"+ escapeSql(saleRecord.getUserID()) +"', \n");
            insertSql.append(" '"+escapeSql(saleRecord.getCommodityID())+"', \n");
            insertSql.append(" '"+escapeSql(saleRecord.getTradeNo())+"', \n");
            // getTradeDate and getUpdateDate must be text in yyyy-MM-dd HH:mm:ss form, or TO_DATE
            // fails and the insert rolls back.
            insertSql.append(" TO_DATE('" + escapeSql(saleRecord.getTradeDate()) + "','yyyy-mm-dd hh24:mi:ss'), \n");
            insertSql.append(" TO_DATE('" + escapeSql(saleRecord.getUpdateDate()) + "','yyyy-mm-dd hh24:mi:ss'), \n");
            insertSql.append(" '"+ escapeSql(saleRecord.getTradePrice()) +"', \n");
            insertSql.append(" '"+ escapeSql(saleRecord.getTradeCount()) +"', \n");
            // Oracle stores an empty string as NULL, so a new record has no stock-out time.
            insertSql.append(" '', \n");
            // The payment flag comes from the bean; listings such as getSaleRecordList and
            // searchTradeRecord show only records whose flag is '1'.
            insertSql.append(" '"+ escapeSql(saleRecord.getPayMentFlag()) +"' \n");
            insertSql.append(" ) ");
            super.execUpdate(insertSql.toString());

            super.commit();

        }catch(Exception e){
            // 回滚
            super.rollback();
            e.printStackTrace();
            return false;
        }finally{
            super.transactionEnd();
        }
        return true;
    }

    /**
     * 插入用户的订单
     * @param userOrder
     * @return
     */
    public boolean insertUserOrder(UserTradeOrderBean userOrder)
    {
        // Inserts one COMMODITY_TRADE_ORDER header row; the same column list is used by
        // updatePayAndGoodsInfo for checkout.
        super.transactionBegin();
        try{
            // INSERT订单表的信息
            StringBuilder insertSql = new StringBuilder();
            insertSql.append(" INSERT INTO COMMODITY_TRADE_ORDER ");
            insertSql.append(" ( ");
            insertSql.append(" USER_ID,TRADE_NO,TRADE_DATE,UPDATE_DATE,USE_AMOUNT,USE_CREDIT,USER_NAME,USER_PHONE_NUM,USER_SEND_ADDRESS,STOCK_OUT_FLAG,REMARKS ");
            insertSql.append(" ) ");
            insertSql.append(" VALUES ");
            insertSql.append("(");
            insertSql.append(" '"+ escapeSql(userOrder.getUserID()) +"', \n");
            insertSql.append(" '"+ escapeSql(userOrder.getTradeNo()) +"', \n");
            // Both dates must follow the yyyy-mm-dd hh24:mi:ss pattern that TO_DATE expects.
            insertSql.append(" TO_DATE('" + escapeSql(userOrder.getTradeDate()) + "','yyyy-mm-dd hh24:mi:ss'), \n");
            insertSql.append(" TO_DATE('" + escapeSql(userOrder.getUpdateDate()) + "','yyyy-mm-dd hh24:mi:ss'), \n");
            // Amount and credit are numeric getters written as quoted literals for the database to
            // convert.
            insertSql.append(" '"+ userOrder.getUseAmount() +"', \n");
            insertSql.append(" '"+ userOrder.getUseCredit() +"', \n");
            insertSql.append(" '"+ escapeSql(userOrder.getUserName()) +"', \n");
            insertSql.append(" '"+ escapeSql(userOrder.getUserPhoneNum()) +"', \n");
            insertSql.append(" '"+ escapeSql(userOrder.getUserSendAddress()) +"', \n");
            insertSql.append(" '"+ escapeSql(userOrder.getStockOutFlag()) +"', \n");
            insertSql.append(" '"+ escapeSql(userOrder.getReMarks()) +"' \n");
            insertSql.append(" ) ");
            super.execUpdate(insertSql.toString());

            super.commit();

        }catch(Exception e){
            // 回滚
            super.rollback();
            e.printStackTrace();
            return false;
        }finally{
            super.transactionEnd();
        }
        return true;
    }

    /**
     * 获取商品详情
     * @param commodityId
     * @return
     */
    public ModelList<Model<String, Object>> getCommodityDetail(String commodityId){
        // Uses the same columns as getGoodsList, except stock_count replaces sold_count. There is
        // no DELETE_FLAG filter, so a deleted commodity still returns its detail.
        StringBuilder searchSql = new StringBuilder();
        searchSql.append("select base_info.commodity_id as commodity_id, ");
        searchSql.append("base_info.commodity_name as commodity_name, ");
        searchSql.append("base_info.commodity_picture as commodity_picture, ");
        searchSql.append("base_info.commodity_describe as commodity_describe, ");
        searchSql.append("sale_info.market_price as market_price, ");
        searchSql.append("sale_info.member_price as member_price, ");
        searchSql.append("sale_info.vip_member_price as vip_member_price, ");
        searchSql.append("sale_info.market_credit_price as market_credit_price, ");
        searchSql.append(" sale_info.vip_member_price * ");
        searchSql.append(" (select ccs.credit_count ");
        searchSql.append(" from COMMODITY_CREDIT_SETTING ccs ");
        searchSql.append(" where ccs.credit_cd = '8') as vip_credit_price, ");
        searchSql.append(" sale_info.member_price * ");
        searchSql.append(" (select ccs.credit_count ");
        searchSql.append(" from COMMODITY_CREDIT_SETTING ccs ");
        searchSql.append(" where ccs.credit_cd = '8') as member_credit_price, ");
        searchSql.append("sale_info.stock_count as stock_count, ");
        searchSql.append(" sale_info.POSTAGE_FREE as POSTAGE_FREE, ");
        searchSql.append("cdist.commodity_dist_name as commodity_dist_name ");
        searchSql.append("from commodity_base_info base_info ");
        searchSql.append("inner join commodity_sail_info sale_info ");
        searchSql.append("on base_info.commodity_id = sale_info.commodity_id ");
        searchSql.append("inner join commodity_dist cdist ");
        searchSql.append("on cdist.commodity_dist_id=base_info.commodity_dist_id ");

        // Exact match on one commodity ID; no row, or a missing category or sale-info row, gives
        // an empty list.
        searchSql.append("where base_info.commodity_id='" + escapeSql(commodityId) + "' ");

        ModelList<Model<String, Object>> wDt = super.executeQuery(searchSql.toString());
        if (wDt != null && wDt.size() > 0) {
            return wDt;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 用户交易记录的查询
     * @param bean
     * @param start
     * @param max
     * @return
     */
    public ModelList<Model<String, Object>> searchTradeRecord(UserTradeOrderBean bean, long start, long max){
        // getTradeDate and getUpdateDate are reused as the start and end dates of a search range,
        // both as yyyy-MM-dd text.
        String tradeNo = bean.getTradeNo();
        String userId = bean.getUserID();
        String commodityName = bean.getCommodityName();
        String dateFrom = bean.getTradeDate();
        String dateTo = bean.getUpdateDate();

        StringBuilder builder2  = new StringBuilder();
        builder2.append("select crecord.user_id as user_id, ");
        builder2.append("crecord.commodity_id as commodity_id, ");
        builder2.append("info.commodity_name as commodity_name, ");
        builder2.append("crecord.trade_no as trade_no, ");
        builder2.append("to_char(crecord.trade_date,'yyyy-mm-dd hh24:mi:ss') as trade_date, ");
        builder2.append("to_char(crecord.update_date,'yyyy-mm-dd hh24:mi:ss') as update_date, ");
        builder2.append("crecord.trade_price as trade_price, ");
        builder2.append("crecord.trade_count as trade_count, ");
        builder2.append("to_char(crecord.stock_out_time, 'yyyy-mm-dd hh24:mi:ss') as stock_out_time, ");
        builder2.append(" sail_info.POSTAGE_FREE AS POSTAGE_FREE, ");
        builder2.append("crecord.payment_flag as payment_flag ");
        builder2.append("from   commodity_trade_record crecord ");
        // Left joins keep trade records whose commodity or sale-info row is missing, with null
        // name and postage.
        builder2.append("left join commodity_base_info info ");
        builder2.append("on    info.commodity_id = crecord.commodity_id ");
        builder2.append(" left join commodity_sail_info sail_info ");
        builder2.append(" on crecord.commodity_id= sail_info.commodity_id ");
        builder2.append("where 1=1 ");

        if (!isNull(userId)) {
            builder2.append("and crecord.user_id='" + escapeSql(userId) + "' ");
        }
        if (!isNull(tradeNo)) {
            // The trade number is matched as a substring, unlike the exact match in
            // getTradeDetail.
            builder2.append("and crecord.trade_no like '%" + escapeSql(tradeNo) + "%' ");
        }
        // A name condition filters on the left-joined column, so records without a base-info row
        // drop out whenever this filter is set.
        if (!isNull(commodityName)) {
            builder2.append("and info.commodity_name like '%" + escapeSql(commodityName) + "%' ");
        }
        if (!isNull(dateFrom)) {
            // The lower bound is inclusive from midnight of dateFrom.
            builder2.append("  AND TO_DATE('" + escapeSql(dateFrom) + "', 'yyyy-MM-dd') <= crecord.TRADE_DATE \n ");
        }
        if (!isNull(dateTo)) {
            // The upper bound is midnight of the day after dateTo, exclusive, so trades at any
            // time on dateTo itself are included.
            builder2.append("  AND crecord.TRADE_DATE < TO_DATE('" + escapeSql(dateTo) + "', 'yyyy-MM-dd') + INTERVAL 1 DAY \n");
        }
        // Unpaid records are never returned by this search, whatever the other filters.
        builder2.append("  AND crecord.payment_flag='1' \n");

        builder2.append("  order by trade_date desc  \n");

        // start and max are handed to the superclass paging overload unchanged.
        ModelList<Model<String, Object>> wDt2 = (ModelList<Model<String, Object>>) super
                .executeQuery(builder2.toString(), start, max);
        if (wDt2 != null && wDt2.size() > 0) {
            return wDt2;
        }
        return new ModelList<Model<String, Object>>();
    }

    /**
     * 获取订单主表和子订单表的内容
     * @param bean
     * @return
     */
    public Map<String, ModelList<Model<String, Object>>> getTradeDetail(UserTradeOrderBean bean){
        // The map always holds both keys, "mainData" for order headers and "subList" for trade
        // records, each an empty list when nothing matches.
        Map<String, ModelList<Model<String, Object>>> resultMap = new HashMap<String, ModelList<Model<String, Object>>>();

        String tradeNo = bean.getTradeNo();
        String userId = bean.getUserID();

        StringBuilder builder1 = new StringBuilder();
        builder1.append("select torder.user_id as user_id, ");
        builder1.append("torder.trade_no as trade_no, ");
        builder1.append("to_char(torder.trade_date,'yyyy-mm-dd hh24:mi:ss') as trade_date, ");
        builder1.append("to_char(torder.update_date,'yyyy-mm-dd hh24:mi:ss') as update_date, ");
        builder1.append("torder.use_amount as use_amount, ");
        builder1.append("torder.use_credit as use_credit, ");
        builder1.append("torder.user_name as user_name, ");
        builder1.append("torder.user_phone_num as user_phone_num, ");
        builder1.append("torder.user_send_address as user_send_address, ");
        builder1.append("torder.stock_out_flag as stock_out_flag, ");
        builder1.append(" torder.POST_COMPANY as POST_COMPANY , ");
        builder1.append(" torder.POST_NUMBER as POST_NUMBER , ");
        builder1.append(" torder.ADMINID as ADMINID , ");
        builder1.append("torder.remarks as remarks ");
        builder1.append("from   commodity_trade_order torder ");
        builder1.append("where 1=1 ");

        // Both filters are optional; with neither set, every order header is returned.
        if (!isNull(tradeNo)) {
            builder1.append("and torder.trade_no='" + escapeSql(tradeNo) + "' ");
        }
        if (!isNull(userId)) {
            builder1.append("and torder.user_id='" + escapeSql(userId) + "' ");
        }

        ModelList<Model<String, Object>> wDt1 = (ModelList<Model<String, Object>>) super
                .executeQuery(builder1.toString());
        if (wDt1 != null && wDt1.size() > 0) {
            resultMap.put("mainData", wDt1);
        } else {
            resultMap.put("mainData", new ModelList<Model<String, Object>>());
        }

        // Unlike searchTradeRecord, this query applies no payment_flag filter, so unpaid records
        // under the trade number are also listed.
        StringBuilder builder21 = new StringBuilder();
        builder21.append("select crecord.user_id as user_id, ");
        builder21.append("crecord.commodity_id as commodity_id, ");
        builder21.append("info.commodity_name as commodity_name, ");
        builder21.append("crecord.trade_no as trade_no, ");
        builder21.append("to_char(crecord.trade_date,'yyyy-mm-dd hh24:mi:ss') as trade_date, ");
        builder21.append("to_char(crecord.update_date,'yyyy-mm-dd hh24:mi:ss') as update_date, ");
        builder21.append("crecord.trade_price as trade_price, ");
        builder21.append("crecord.trade_count as trade_count, ");
        builder21.append("to_char(crecord.stock_out_time, 'yyyy-mm-dd hh24:mi:ss') as stock_out_time, ");
        builder21.append(" sail_info.POSTAGE_FREE AS POSTAGE_FREE, ");
        builder21.append("crecord.payment_flag as payment_flag ");
        builder21.append("from   commodity_trade_record crecord ");
        builder21.append("left join commodity_base_info info ");
        builder21.append("on    info.commodity_id = crecord.commodity_id ");
        builder21.append(" left join commodity_sail_info sail_info ");
        builder21.append(" on crecord.commodity_id= sail_info.commodity_id ");
        builder21.append("where 1=1 ");

        if (!isNull(tradeNo)) {
            // Exact trade-number match, so the records line up with the header rows fetched above.
            builder21.append("and crecord.trade_no='" + escapeSql(tradeNo) + "' ");
        }
        if (!isNull(userId)) {
            builder21.append("and crecord.user_id='" + escapeSql(userId) + "' ");
        }

        ModelList<Model<String, Object>> wDt2 = (ModelList<Model<String, Object>>) super
                .executeQuery(builder21.toString());
        if (wDt2 != null && wDt2.size() > 0) {
            resultMap.put("subList", wDt2);
        } else {
            resultMap.put("subList", new ModelList<Model<String, Object>>());
        }

        return resultMap;
    }

    /**
     * 支付商品后对数据的操作
     *
     * 1.拼接商品ID的字符串
     * 2.查询所购商品的库存，并且在后台进行数量对比
     * 3.如果库存不足，则返回错误信息提示用户，不能购买
     * 4.判断用户积分和账户金额是否足够
     * 5.删除购物车中的商品，插入交易记录和订单，扣除积分和金额
     *
     * @param goodsMap
     * @param tradeOrder
     * @param goodsPriceMap
     * @param goodsRemarks
     * @return
     */
    public String updatePayAndGoodsInfo(Map<String, String> goodsMap,UserTradeOrderBean tradeOrder,Map<String, String> goodsPriceMap,String goodsRemarks){
        // Returns an empty string on success, otherwise a user-facing message. goodsMap maps
        // commodity ID to a quantity as text, and goodsPriceMap maps commodity ID to the unit
        // price that gets recorded.
        String retStr = "";

        StringBuilder strSql = new StringBuilder("");

         try {
            // Begun inside the try, so failures here also produce the error message. The
            // validation returns below leave without commit or rollback and go straight to
            // transactionEnd.
            super.transactionBegin();

            String sysDate = DateUtils.convertDate2String(DateUtils.getSystemDate(), "yyyy-MM-dd HH:mm:ss");
            /*
             * 订单内容设置
             */
            tradeOrder.setTradeNo(sysDate.replace(":", "").replace("-", "").replace(" ", ""));
            // One timestamp is shared by the trade number, both order dates and every record row,
            // so all rows of a checkout carry the same time. The trade number is that timestamp
            // with separators removed: yyyy-MM-dd HH:mm:ss becomes the 14 digits yyyyMMddHHmmss.
            tradeOrder.setTradeDate(sysDate);
            tradeOrder.setUpdateDate(sysDate);

            // 1.拼接商品ID的字符串
            String searchKey = "";
            // Each quoted ID is prepended with a trailing comma. For keys A and B in that
            // iteration order this gives 'B','A', and the last comma is trimmed below, leaving
            // 'B','A'.
            for(String key : goodsMap.keySet()){
                searchKey = "'" + escapeSql(key) + "',"  + searchKey;
            }
            // An empty goodsMap leaves searchKey empty, so the IN list below is empty; the query
            // then fails and the catch returns the generic error.
            if( !StringUtils.isEmpty(searchKey) ){
                searchKey = searchKey.substring(0, searchKey.length()-1);
            }

            // 2.查询所有id对应商品的库存
            strSql.append(" SELECT CSI.COMMODITY_ID, ");
            strSql.append(" CSI.STOCK_COUNT, ");
            strSql.append(" CBI.COMMODITY_NAME ");
            strSql.append(" FROM COMMODITY_SAIL_INFO CSI, COMMODITY_BASE_INFO CBI ");
            strSql.append(" WHERE CSI.COMMODITY_ID = CBI.COMMODITY_ID ");
            strSql.append(" AND CBI.DELETE_FLAG = '0' ");
            // Deleted commodities are excluded, so they reduce the matched row count checked next.
            strSql.append(" AND CSI.COMMODITY_ID IN (" + searchKey + ") ");
            ModelList<Model<String, Object>> goodsOfPay = super.executeQuery(strSql.toString());

            // 商品数量不一致
            if( goodsOfPay.size() != goodsMap.size() ){
                retStr = "部分商品已经下架，请重新确认商品。";
                return retStr;
            }

            // 3.比较库存和购买的数量
            for(Model<String, Object> so : goodsOfPay){
                // 库存不足
                if( so.getIntValue("STOCK_COUNT") < NumberUtils.parseInteger( goodsMap.get(so.getStringValue("COMMODITY_ID")) ) ){
                    retStr = "商品【"+so.getStringValue("COMMODITY_NAME")+"】数量为"+so.getStringValue("STOCK_COUNT")+"，库存不足，请重新确认商品。";
                    break;
                }
            }

            if( !StringUtils.isEmpty(retStr) ){
                return retStr;
            }

            // 4.1判断积分是否足
            ModelList<Model<String, Object>> wDt = super.executeQuery("SELECT NVL(CUC.CREDIT,0) AS CREDIT FROM COMMODITY_USERS_CREDIT CUC WHERE CUC.USER_ID='"+escapeSql(tradeOrder.getUserID())+"'");

            if (wDt.get(0).getIntValue("CREDIT") < tradeOrder.getUseCredit()){
                retStr = "积分不足，请确认。";
                return retStr;
            }

            // 4.2判断金额是否足
            wDt = super.executeQuery("SELECT UA.BALANCE FROM USERS_ACCOUNT UA WHERE UA.USER_ID='"+escapeSql(tradeOrder.getUserID())+"'");

            // The balance is parsed and converted with scale 2 and ROUND_HALF_UP before being
            // compared with the amount to pay.
            if (NumberUtils.decimalConverter(NumberUtils.parseDouble(wDt.get(0).getStringValue("BALANCE")), 2, BigDecimal.ROUND_HALF_UP) < tradeOrder.getUseAmount()){
                retStr = "金额不足，请确认。";
                return retStr;
            }

            /*
             * 所有都可以执行的话，删除用户购物车中商品信息并且记载交易记录
             */
            strSql = new StringBuilder("");
            // From here on, per-item statements use ? placeholders and pass their values as
            // execUpdate arguments.
            strSql.append(" DELETE FROM COMMODITY_SHOP_CART ");
            strSql.append(" WHERE USER_ID = ? ");
            strSql.append(" AND COMMODITY_ID = ? ");

            StringBuilder insertSql = new StringBuilder("");
            insertSql.append(" INSERT INTO COMMODITY_TRADE_RECORD ");
            insertSql.append(" ( ");
            insertSql.append(" USER_ID,COMMODITY_ID,TRADE_NO,TRADE_DATE,UPDATE_DATE,TRADE_PRICE,TRADE_COUNT,STOCK_OUT_TIME,PAYMENT_FLAG ");
            insertSql.append(" ) ");
            insertSql.append(" VALUES ");
            insertSql.append("(");
            insertSql.append(" '"+ escapeSql(tradeOrder.getUserID()) +"', \n");
            // The three placeholders take commodity ID, price and count in that order, matching
            // the arguments passed in the loop below.
            insertSql.append(" ?,");
            insertSql.append(" '"+tradeOrder.getTradeNo()+"', \n");
            insertSql.append(" TO_DATE('" + sysDate + "','yyyy-mm-dd hh24:mi:ss'), \n");
            insertSql.append(" TO_DATE('" + sysDate + "','yyyy-mm-dd hh24:mi:ss'), \n");
            insertSql.append(" ?,");
            insertSql.append(" ?,");
            insertSql.append(" '', \n");
            // Checkout records are written as paid ('1'), so they appear in the sale and
            // trade-record listings.
            insertSql.append(" '1' \n");
            insertSql.append(" ) ");

            // Iterates over the database rows rather than goodsMap, so each validated commodity
            // has its cart row deleted and gets one trade record.
            for(Model<String, Object> key : goodsOfPay){
                super.execUpdate(strSql.toString(),tradeOrder.getUserID(),key.getStringValue("COMMODITY_ID"));
                // The recorded price is the caller's value from goodsPriceMap, not a price re-read
                // from sale info; the quantity is parsed from goodsMap.
                super.execUpdate(insertSql.toString(),key.getStringValue("COMMODITY_ID"),goodsPriceMap.get(key.getStringValue("COMMODITY_ID")),NumberUtils.parseInteger(goodsMap.get(key.getStringValue("COMMODITY_ID"))));
            }

            /*
             * 交易主表的数据插入
             */
            insertSql = new StringBuilder("");
            // One order header per checkout, sharing the trade number with the records inserted
            // above so that getTradeDetail can join them.
            insertSql.append(" INSERT INTO COMMODITY_TRADE_ORDER ");
            insertSql.append(" ( ");
            insertSql.append(" USER_ID,TRADE_NO,TRADE_DATE,UPDATE_DATE,USE_AMOUNT,USE_CREDIT,USER_NAME,USER_PHONE_NUM,USER_SEND_ADDRESS,STOCK_OUT_FLAG,REMARKS ");
            insertSql.append(" ) ");
            insertSql.append(" VALUES ");
            insertSql.append("(");
            insertSql.append(" '"+ escapeSql(tradeOrder.getUserID()) +"', \n");
            insertSql.append(" '"+ tradeOrder.getTradeNo() +"', \n");
            insertSql.append(" TO_DATE('" + sysDate + "','yyyy-mm-dd hh24:mi:ss'), \n");
            insertSql.append(" TO_DATE('" + sysDate + "','yyyy-mm-dd hh24:mi:ss'), \n");
            insertSql.append(" '"+ tradeOrder.getUseAmount() +"', \n");
            insertSql.append(" '"+ tradeOrder.getUseCredit() +"', \n");
            insertSql.append(" '"+ escapeSql(tradeOrder.getUserName()) +"', \n");
            insertSql.append(" '"+ escapeSql(tradeOrder.getUserPhoneNum()) +"', \n");
            insertSql.append(" '"+ escapeSql(tradeOrder.getUserSendAddress()) +"', \n");
            insertSql.append(" '"+ escapeSql(tradeOrder.getStockOutFlag()) +"', \n");
            insertSql.append(" '"+ escapeSql(tradeOrder.getReMarks()) +"' \n");
            insertSql.append(" ) ");
            super.execUpdate(insertSql.toString());

            /*
             * 减积分
             */
            if( tradeOrder.getUseCredit() > 0 ){
                CreditBean cbean = new CreditBean();
                cbean.setCreditType("9");
                cbean.setCreditAmount(StringUtils.objToString(tradeOrder.getUseCredit()));
                cbean.setOptype("1");
                // The remark combines goodsRemarks with the deducted credit amount taken back from
                // the bean.
                cbean.setRemark("购买商品:" + goodsRemarks + "积分扣除:" + cbean.getCreditAmount());
                cbean.setUser_id(tradeOrder.getUserID());
                updCredit(cbean);
            }

            /*
             * 扣除账户金额
             */
            if( tradeOrder.getUseAmount() > 0 ){
                UsersAccountBean bean = new UsersAccountBean();
                bean.setBpFlg("1");
                bean.setUserId(tradeOrder.getUserID());
                bean.setCredit(0.00);
                bean.setMoney(tradeOrder.getUseAmount());
                // The client IP comes from the inherited requestContext.
                bean.setLoginIp(requestContext.getClientIp());
                bean.setOperatorUserId("admin");
                bean.setRemark("[" + goodsRemarks + "]");
                bean.setOperatorType("79"); 

                updUsersAccount(bean);
            }

            // Reached only after every check passed and every write ran; any exception before this
            // point rolls back instead.
            super.commit();
        } catch (Exception e) {
            // Any exception from the queries, updates or deductions becomes this single generic
            // message after rollback.
            retStr = "处理异常！";
            // 回滚
            super.rollback();
            e.printStackTrace();
            return retStr;
        } finally {
            super.transactionEnd();
        }

        // Stays empty on full success, so callers can test for an empty result.
        return retStr;
    }

}
