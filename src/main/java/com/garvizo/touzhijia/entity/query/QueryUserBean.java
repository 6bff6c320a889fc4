package com.garvizo.touzhijia.entity.query;

import java.io.Serializable;

/**
 * 投之家用户绑定信息
 */
public class QueryUserBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
