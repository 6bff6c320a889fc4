/*
 * Holds one shared constant, the page size of five for paginated listings.
 */
package com.garvizo.common;

public class WebPageCommon {
	/**
	 * 分页页大小
	 */
	public static final int PageSize=5;

}
