package com.garvizo.touzhijia.entity.invest;

import java.io.Serializable;

/**
 * 可投标的信息
 */
public class BorrowResponse implements Serializable {

	private static final long serialVersionUID = 1L;
}
