/*
 * Pairs one UserTenderBorrow subject with a list of UerTenderInfo bids. Unlike InvestBorrowBean,
 * both fields start null until set.
 */
package com.garvizo.touzhijia.entity.query;

import java.util.List;

/**
 * 查询投标信息接口
 */
public class UserTender {
	private UserTenderBorrow subject;
	private List<UerTenderInfo> bidinfo;
	
	public UserTenderBorrow getSubject() {
		return subject;
	}
	public void setSubject(UserTenderBorrow subject) {
		this.subject = subject;
	}
	public List<UerTenderInfo> getBidinfo() {
		return bidinfo;
	}
	public void setBidinfo(List<UerTenderInfo> bidinfo) {
		this.bidinfo = bidinfo;
	}
}
