/*
 * Adds nothing to UserTenderBorrow apart from its own serialVersionUID.
 */
package com.garvizo.touzhijia.entity.invest;

import com.garvizo.touzhijia.entity.query.UserTenderBorrow;

/**
 * 可投标的信息
 */
public class BorrowResponse extends UserTenderBorrow {

	private static final long serialVersionUID = 1L;
}
