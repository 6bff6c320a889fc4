/*
 * Renders a throwable's full stack trace, including its causes as printStackTrace prints them,
 * into a string for log output. A null throwable gives "".
 */
package com.garvizo.common;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常工具类
 */
public class ExceptionHelper {

	/**
	 * 获取异常的详细信息(堆栈)，用于日志输出
	 * @param e
	 * @return String
	 */
	public static String getExceptionDetail(Throwable e) {
		if (e == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
