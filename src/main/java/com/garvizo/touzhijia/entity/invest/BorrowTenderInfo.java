package com.garvizo.touzhijia.entity.invest;

import java.io.Serializable;

/**
 * 标的投资记录(InvestBorrowBean的bidinfo)
 */
public class BorrowTenderInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
