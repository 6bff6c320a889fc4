package com.garvizo.touzhijia.entity.query;

import java.io.Serializable;

/**
 * 投标记录(查询投标信息接口的bidinfo)
 */
public class UerTenderInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
