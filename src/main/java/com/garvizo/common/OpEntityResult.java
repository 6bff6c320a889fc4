/*
 * A holder that pairs a success flag and a message with a result entity. status starts false and
 * msg starts null until they are set.
 */
package com.garvizo.common;

/**
 * 操作结果(状态、消息、结果实体)
 * @param <T> 结果实体类型
 */
public class OpEntityResult<T> {

	private boolean status;
	private String msg;
	private T entity;

	public OpEntityResult(T entity) {
		this.entity = entity;
	}
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public T getEntity() {
		return entity;
	}
	public void setEntity(T entity) {
		this.entity = entity;
	}
}
