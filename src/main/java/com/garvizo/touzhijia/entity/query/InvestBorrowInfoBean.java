/*
 * Holds a list of bid ids and, unlike the other beans, does not implement Serializable.
 */
package com.garvizo.touzhijia.entity.query;

import java.util.List;

/**
 * 查询投资标的接口
 */
public class InvestBorrowInfoBean {
	private List<String> bidlist;

	public List<String> getBidlist() {
		return bidlist;
	}
	public void setBidlist(List<String> bidlist) {
		this.bidlist = bidlist;
	}
}
