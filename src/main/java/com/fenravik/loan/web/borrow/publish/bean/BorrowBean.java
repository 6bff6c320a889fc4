/*
 * A mutable data holder for the settings of a loan listing. Fields are read and written only
 * through paired getters and setters, with no validation, conversion or cross-field checks. Most
 * values, amounts and flags included, are kept as strings. Three settlement amounts are doubles
 * and the file size is a long. Several flags start from fixed defaults. Partial bidding and the
 * award start off, and the award type starts at ratio. The four openness flags start at "1" and
 * the two comment settings at "0". Any numeric meaning is applied by the callers that read these
 * strings.
 */
package com.fenravik.loan.web.borrow.publish.bean;

/**
 * 
 * 
 * 功 能: 标情信息
 * 类 名:BorrowBean
 *
 */
public class BorrowBean {

	/**
	 * 用户ID
	 */
	private String userId=null;
	/**
	 * 借款ID
	 */
	private String borrowId=null;
	/**
	 * 借款标题
	 */
	private String borrowTitle=null;
	/**
	 * 借款用途ID
	 */
	private String borrowUse=null;
	/**
	 * 借款金额
	 */
	private String borrowAccount=null;
	/**
	 * 是否紧急
	 */
	private String borrowFlag=null;
	/**
	 * 年化收益
	 */
	private String borrowRate=null;
	/**
	 * 还款方式
	 */
	private String borrowStyle=null;
	/**
	 * 借款期限
	 */
	private String borrowPeriod=null;
	/**
	 * 借款期限单位
	 */
	private String periodType=null;
	/**
	 * 申标期限
	 */
	private String borrowValidDay=null;
	/**
	 * 最小投标金额
	 */
	private String tenderAccountMin=null;
	/**
	 * 最大投标金额
	 */
	private String tenderAccountMax=null;
	/**
	 * 定向密码
	 */
	private String directionalPwd=null;
	/**
	 * 借款详情
	 */
	private String borrowContents=null;
	/**
	 * 天标判断
	 */
	private String isDay=null;
	
	/**
	 * 是否对vip用户开放
	 */
	private String borrowType=null;
	
	/**是否允许部分投标，0不允许，1允许*/
	private String borrowPartStatus="0";//程序默认为不允许
	/**是否有奖,0没奖，1有奖*/
	private String awardStatus="0";//程序默认为没奖
	/**奖励类型，0按比例萧规，1按固定金额萧规*/
	private String awardFalse="0";//程序默认为按比例萧规
	/**具体金额*/
	private String awardAccount="0";
	/**比例系数，单位%，实际使用除以100*/
	private String awardScale="0";
	/**是否对所有人开放，0否，1是*/
	private String openAccount="1";
	/**是否对借款人所有好友开放，0否，1是*/
	private String openBorrow="1";
	/**是否对投资人好友开放，0否，1是*/
	private String openTender="1";
	/**是否对所有人开放审核信息，0否，1是*/
	private String openCredit="1";
	
	/**借款人对借款评论，0禁止评论，1开放评论，2会员评论*/
	private String commentStaus="0";
	/**借款人对借款评论权限，0所有人，1信用会员，2投资人*/
	private String commentUserType="0";
	/**接口 获取ip地址*/
	private String insIP=null;
	/**评论权限判断，0：普通，1：信用，2：投资人*/
	private String userType=null;
	/**借款成功后冻结资金*/
	private double borrowFrostAccount=0;
	/**流标后返回奖金*/
	private double awardAccountAll=0;
	/**流标后解冻风险保证金*/
	private double frostAccount=0;
	
	/**
	 * Starts as an empty string rather than null, so a caller that reads it before any setter runs
	 * gets "" instead of a null reference.
	 */
	private String fileId="";
	
	/**
	 * The 0l literal is a long zero. Because the field is a primitive, it can never be null, and
	 * zero is the only sign that no size was set.
	 */
	private long fileSize=0l;
	
	
	/**
	 * These five amount and count fields default to "0" instead of null. A numeric parse of an
	 * unset field therefore reads zero rather than failing on a null string.
	 */
	private String dueInAmount="0";
	private String investTotalAmount="0";
	private String partAmount="0";
	private String partMax="0";
	private String investMaxTimes="0";
	
	/**
	 * These four fields start as null, unlike the amount fields above, so readers must handle null
	 * until the matching setter has run.
	 */
	private String transfer_flg=null;
	
	private String borrowCity=null;
	
	/**
	 * The end time and the last repayment time are plain strings. Nothing here parses them or
	 * checks their format, so they keep whatever text the caller supplies.
	 */
	private String borrowEndTime=null;
	
	private String repayLastTime=null;
	
	
	
	/**
	 * Every getter returns its field as it stands, and every setter stores its argument without
	 * trimming or checking. Passing null replaces even the non-null defaults above.
	 */
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getBorrowId() {
		return borrowId;
	}
	public void setBorrowId(String borrowId) {
		this.borrowId = borrowId;
	}
	public String getBorrowTitle() {
		return borrowTitle;
	}
	public void setBorrowTitle(String borrowTitle) {
		this.borrowTitle = borrowTitle;
	}
	public String getBorrowUse() {
		return borrowUse;
	}
	public void setBorrowUse(String borrowUse) {
		this.borrowUse = borrowUse;
	}
	public String getBorrowAccount() {
		return borrowAccount;
	}
	public void setBorrowAccount(String borrowAccount) {
		this.borrowAccount = borrowAccount;
	}
	public String getBorrowRate() {
		return borrowRate;
	}
	public void setBorrowRate(String borrowRate) {
		this.borrowRate = borrowRate;
	}
	public String getBorrowStyle() {
		return borrowStyle;
	}
	public void setBorrowStyle(String borrowStyle) {
		this.borrowStyle = borrowStyle;
	}
	public String getBorrowPeriod() {
		return borrowPeriod;
	}
	public void setBorrowPeriod(String borrowPeriod) {
		this.borrowPeriod = borrowPeriod;
	}
	public String getPeriodType() {
		return periodType;
	}
	public void setPeriodType(String periodType) {
		this.periodType = periodType;
	}
	public String getBorrowValidDay() {
		return borrowValidDay;
	}
	public void setBorrowValidDay(String borrowValidDay) {
		this.borrowValidDay = borrowValidDay;
	}
	public String getTenderAccountMin() {
		return tenderAccountMin;
	}
	public void setTenderAccountMin(String tenderAccountMin) {
		this.tenderAccountMin = tenderAccountMin;
	}
	public String getTenderAccountMax() {
		return tenderAccountMax;
	}
	public void setTenderAccountMax(String tenderAccountMax) {
		this.tenderAccountMax = tenderAccountMax;
	}
	public String getDirectionalPwd() {
		return directionalPwd;
	}
	public void setDirectionalPwd(String directionalPwd) {
		this.directionalPwd = directionalPwd;
	}
	public String getBorrowContents() {
		return borrowContents;
	}
	public void setBorrowContents(String borrowContents) {
		this.borrowContents = borrowContents;
	}
	public String getIsDay() {
		return isDay;
	}
	public void setIsDay(String isDay) {
		this.isDay = isDay;
	}
	public String getBorrowType() {
		return borrowType;
	}
	public void setBorrowType(String borrowType) {
		this.borrowType = borrowType;
	}
	public String getBorrowPartStatus() {
		return borrowPartStatus;
	}
	/**
	 * The setter accepts any string, not just the "0" and "1" that the field comment lists.
	 * Keeping the value within that range is the caller's job.
	 */
	public void setBorrowPartStatus(String borrowPartStatus) {
		this.borrowPartStatus = borrowPartStatus;
	}
	public String getAwardStatus() {
		return awardStatus;
	}
	public void setAwardStatus(String awardStatus) {
		this.awardStatus = awardStatus;
	}
	public String getAwardFalse() {
		return awardFalse;
	}
	public void setAwardFalse(String awardFalse) {
		this.awardFalse = awardFalse;
	}
	public String getAwardAccount() {
		return awardAccount;
	}
	public void setAwardAccount(String awardAccount) {
		this.awardAccount = awardAccount;
	}
	public String getAwardScale() {
		return awardScale;
	}
	/**
	 * Stored as a percentage in text form. For example, "5" would become 0.05 once a caller
	 * divides it by 100, as the field comment describes. Parsing and division happen outside this
	 * class.
	 */
	public void setAwardScale(String awardScale) {
		this.awardScale = awardScale;
	}
	public String getOpenAccount() {
		return openAccount;
	}
	public void setOpenAccount(String openAccount) {
		this.openAccount = openAccount;
	}
	public String getOpenBorrow() {
		return openBorrow;
	}
	public void setOpenBorrow(String openBorrow) {
		this.openBorrow = openBorrow;
	}
	public String getOpenTender() {
		return openTender;
	}
	public void setOpenTender(String openTender) {
		this.openTender = openTender;
	}
	public String getOpenCredit() {
		return openCredit;
	}
	public void setOpenCredit(String openCredit) {
		this.openCredit = openCredit;
	}
	public String getCommentStaus() {
		return commentStaus;
	}
	/**
	 * The accessor names follow the field spelling commentStaus. Renaming either the field or the
	 * accessors would change the bean property name that reflective binders look up.
	 */
	public void setCommentStaus(String commentStaus) {
		this.commentStaus = commentStaus;
	}
	public String getCommentUserType() {
		return commentUserType;
	}
	public void setCommentUserType(String commentUserType) {
		this.commentUserType = commentUserType;
	}
	public String getInsIP() {
		return insIP;
	}
	public void setInsIP(String insIP) {
		this.insIP = insIP;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	/**
	 * These three amounts are primitive doubles that default to 0. Unlike the string fields, they
	 * cannot show an unset state that differs from zero.
	 */
	public double getBorrowFrostAccount() {
		return borrowFrostAccount;
	}
	public void setBorrowFrostAccount(double borrowFrostAccount) {
		this.borrowFrostAccount = borrowFrostAccount;
	}
	public double getAwardAccountAll() {
		return awardAccountAll;
	}
	public void setAwardAccountAll(double awardAccountAll) {
		this.awardAccountAll = awardAccountAll;
	}
	public double getFrostAccount() {
		return frostAccount;
	}
	public void setFrostAccount(double frostAccount) {
		this.frostAccount = frostAccount;
	}
	public String getFileId() {
		return fileId;
	}
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	/**
	 * The value is returned as a primitive long, so callers never need a null check. An unset size
	 * and an empty file both read as zero.
	 */
	public long getFileSize() {
		return fileSize;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public String getDueInAmount() {
		return dueInAmount;
	}
	public void setDueInAmount(String dueInAmount) {
		this.dueInAmount = dueInAmount;
	}
	public String getInvestTotalAmount() {
		return investTotalAmount;
	}
	public void setInvestTotalAmount(String investTotalAmount) {
		this.investTotalAmount = investTotalAmount;
	}
	public String getPartAmount() {
		return partAmount;
	}
	public void setPartAmount(String partAmount) {
		this.partAmount = partAmount;
	}
	public String getPartMax() {
		return partMax;
	}
	public void setPartMax(String partMax) {
		this.partMax = partMax;
	}
	public String getInvestMaxTimes() {
		return investMaxTimes;
	}
	public void setInvestMaxTimes(String investMaxTimes) {
		this.investMaxTimes = investMaxTimes;
	}
	public String getBorrowCity() {
		return borrowCity;
	}
	public void setBorrowCity(String borrowCity) {
		this.borrowCity = borrowCity;
	}
	/**
	 * The underscore in the accessor names carries through to the JavaBeans property name, which
	 * introspection yields as transfer_flg rather than a camel-case form.
	 */
	public String getTransfer_flg() {
		return transfer_flg;
	}
	public void setTransfer_flg(String transfer_flg) {
		this.transfer_flg = transfer_flg;
	}
	/**
	 * These accessors come after the others, out of field order. They still read and write
	 * borrowFlag directly like the rest.
	 */
	public String getBorrowFlag() {
		return borrowFlag;
	}
	public void setBorrowFlag(String borrowFlag) {
		this.borrowFlag = borrowFlag;
	}
	
	/**
	 * The getter hands back the stored string unchanged. If nothing has set it, it returns null,
	 * since the field starts that way.
	 */
	public String getBorrowEndTime() {
		return borrowEndTime;
	}
	public void setBorrowEndTime(String borrowEndTime) {
		this.borrowEndTime = borrowEndTime;
	}
	public String getRepayLastTime() {
		return repayLastTime;
	}
	/**
	 * The setter overwrites the stored text as given. No ordering against the end time is enforced
	 * here.
	 */
	public void setRepayLastTime(String repayLastTime) {
		this.repayLastTime = repayLastTime;
	}
	
}
