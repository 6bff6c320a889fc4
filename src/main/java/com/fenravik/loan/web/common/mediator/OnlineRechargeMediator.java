/*
 * Builds a payment-gateway order and sends it as a form POST. getOnlineRechargeInfo fills a bean
 * with the merchant settings, a generated bill number, today's date, a fixed amount, the return
 * URLs and an MD5 signature over selected fields. onlineRecharge turns each of those fields into a
 * named form parameter and posts them to the bean's post URL with Commons HttpClient. A new bean
 * is built on each call, so each POST carries its own bill number and signature.
 */
package com.fenravik.loan.web.common.mediator;

import com.pro.common.util.DateUtils;
import com.fenravik.loan.common.web.mediator.CommonMediator;
import com.fenravik.loan.web.common.bean.OnlineRechargeInfoBean;

import cryptix.jce.provider.MD5;

import java.util.Random;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

public class OnlineRechargeMediator extends CommonMediator {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The signature has to be set last because it reads the bill number, currency, amount, date,
	 * encode type and key set above it.
	 */
	private OnlineRechargeInfoBean getOnlineRechargeInfo() {
	
		OnlineRechargeInfoBean infoBean = new OnlineRechargeInfoBean();
		
		//接收测试地址
		infoBean.setPostUrl("https://pay.ips.net.cn/ipayment.aspx");
		//商户代码(测试)
		infoBean.setMerCode("YOUR_MERCHANT_CODE");
		
		//商户秘钥(测试)
		infoBean.setMerKey("YOUR_MERCHANT_KEY");
		
		//订单号
		String billDate = DateUtils.convertDate2String(DateUtils.getSystemDate(), "yyyyMMddHHmmss");
		Random random = new Random();
	    // The bill number is a 14-digit yyyyMMddHHmmss timestamp followed by six digits, each from
	    // nextInt(9) and so 0 to 8, which gives 20 characters in total.
	    String billNoStr = billDate+random.nextInt(9)+random.nextInt(9)+random.nextInt(9)+random.nextInt(9)+random.nextInt(9)+random.nextInt(9);
	    infoBean.setBillNo(billNoStr);
	    
		//充值金额
		infoBean.setAmount("0.50");
		//订单日期（当前日期）
		String today = DateUtils.convertDate2String(DateUtils.getSystemDate(), "yyyyMMdd");
		infoBean.setDate(today);
		//货币类型（人民币固定）
		infoBean.setCurrencyType("RMB");
		//支付卡种
		infoBean.setGatewayType("01");
		//语言
		infoBean.setLang("GB");
		//支付成功返回URL
		infoBean.setMerchantUrl("http://127.0.0.1:8080/");
		//支付失败返回URL
		infoBean.setFailUrl("http://127.0.0.1:8080/login.page");
		//支付出错返回Url
		infoBean.setErrorUrl("http://127.0.0.1:8080/login.page");
		//自定义字段
		infoBean.setAttach("");
		//订单加密方式
		infoBean.setOrderEncodeType("5");
		//返回加密方式
		infoBean.setRetEncodeType("17");
		//返回方式
		infoBean.setRettype("1");
		//Server点对点返回路径
		infoBean.setServerUrl("http://127.0.0.1:8080/");
		//MD5签名
		MD5 md5 = new MD5();    
		// The signed text joins label and value pairs in a fixed order, then appends the merchant
		// key with no label and lowercases the digest; for example, the amount contributes
		// "amount0.50". Changing any of these fields after this line leaves the signature out of
		// date.
		String signMD5Str = md5.toMD5("billno" + infoBean.getBillNo() 
				                     + "currencytype" + infoBean.getCurrencyType()
				                     + "amount" + infoBean.getAmount()
				                     + "date" + infoBean.getDate()
				                     + "orderencodetype" + infoBean.getOrderEncodeType()				                    
				                     +infoBean.getMerKey()).toLowerCase();
		infoBean.setSignMD5(signMD5Str);
			
		return infoBean;
	}
	
	public void onlineRecharge() {
		
		OnlineRechargeInfoBean infoBean = getOnlineRechargeInfo();

		//创建一个客户端
		HttpClient client = new HttpClient();
		PostMethod post = new PostMethod(infoBean.getPostUrl());
		//设置数据的请求头
		post.addRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=gb2312");
		
		NameValuePair merCode = new NameValuePair("Mer_code", infoBean.getMerCode());
		NameValuePair billNo = new NameValuePair("Billno", infoBean.getBillNo());
		NameValuePair amount = new NameValuePair("Amount", infoBean.getAmount());
		NameValuePair date = new NameValuePair("Date", infoBean.getDate());
		NameValuePair currencyType = new NameValuePair("Currency_Type", infoBean.getCurrencyType());
		NameValuePair gatewayType = new NameValuePair("Gateway_Type", infoBean.getGatewayType());
		NameValuePair lang = new NameValuePair("Lang", infoBean.getLang());
		NameValuePair merchantUrl = new NameValuePair("Merchanturl", infoBean.getMerchantUrl());
		NameValuePair failUrl = new NameValuePair("FailUrl", infoBean.getFailUrl());
		NameValuePair errorUrl = new NameValuePair("ErrorUrl", infoBean.getErrorUrl());
		NameValuePair attach = new NameValuePair("Attach", infoBean.getAttach());
		NameValuePair orderEncodeType = new NameValuePair("OrderEncodeType", infoBean.getOrderEncodeType());
		NameValuePair retEncodeType = new NameValuePair("RetEncodeType", infoBean.getRetEncodeType());
		NameValuePair rettype = new NameValuePair("Rettype", infoBean.getRettype());
		NameValuePair serverUrl = new NameValuePair("ServerUrl", infoBean.getServerUrl());
		NameValuePair signMD5 = new NameValuePair("SignMD5", infoBean.getSignMD5());
		
		// The strings in the NameValuePair constructors above are the literal form keys, and the
		// bean getters supply their values; this array sets their order in the body.
		NameValuePair[] data = {merCode, billNo, amount, date,
								currencyType, gatewayType, lang, merchantUrl,
								failUrl, errorUrl, attach, orderEncodeType, 
								retEncodeType, rettype, serverUrl, signMD5};
			
		//设置POST的BODY
	    post.setRequestBody(data);
	    		    
	    // executeMethod sends the POST. The response body is then read as a string, re-encoded to
	    // GBK bytes and decoded again with the platform's default charset.
	    try {
	    	   //执行	    	   
	    		client.executeMethod(post);
	    	   //获得执行后的返回值
	    		String returndata = new String(post.getResponseBodyAsString().getBytes("gbk"));	    		
	    } catch (Exception e) {
	       // Any exception from sending or reading is caught here and only printed, so
	       // onlineRecharge returns normally and gives its caller no sign of the failure.
	       e.printStackTrace();
	    }
	}
}
