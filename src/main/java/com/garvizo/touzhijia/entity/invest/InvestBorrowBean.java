/*
 * Pairs one UserTenderBorrow subject with a list of BorrowTenderInfo bids. Both fields start as
 * new empty objects, so the getters return non-null until a setter replaces them. The list setter
 * keeps the caller's list reference, so later changes to that list show through getBidinfo.
 */
package com.garvizo.touzhijia.entity.invest;

import com.garvizo.touzhijia.entity.query.UserTenderBorrow;

import java.util.ArrayList;
import java.util.List;

/** 
 * Borrow Invest
 */	
public class InvestBorrowBean 
{
	private UserTenderBorrow subject = new UserTenderBorrow();
	private List<BorrowTenderInfo> bidinfo = new ArrayList<BorrowTenderInfo>();
	public UserTenderBorrow getSubject() {
		return subject;
	}
	public void setSubject(UserTenderBorrow subject) {
		this.subject = subject;
	}
	public List<BorrowTenderInfo> getBidinfo() {
		return bidinfo;
	}
	public void setBidinfo(List<BorrowTenderInfo> bidinfo) {
		this.bidinfo = bidinfo;
	}
	@Override
	public String toString() {
		String bindInfoString = "";
		String subjectString = "";
		return String.format("{\"bidinfo\":[{%s}],\"subject\":{%s}}", bindInfoString,subjectString);
	}
}
