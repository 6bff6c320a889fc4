/*
 * Adds nothing to UerTenderInfo apart from its own serialVersionUID.
 */
package com.garvizo.touzhijia.entity.invest;

import com.garvizo.touzhijia.entity.query.UerTenderInfo;

/**
 * 标的投资记录(InvestBorrowBean的bidinfo)
 */
public class BorrowTenderInfo extends UerTenderInfo {

	private static final long serialVersionUID = 1L;
}
