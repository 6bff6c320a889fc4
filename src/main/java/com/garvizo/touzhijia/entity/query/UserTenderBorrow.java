package com.garvizo.touzhijia.entity.query;

import java.io.Serializable;

/**
 * 标的信息(查询投标信息接口的subject)
 */
public class UserTenderBorrow implements Serializable {

	private static final long serialVersionUID = 1L;
}
