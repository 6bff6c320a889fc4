/*
 * Holds one operation-type string, which reads "0" until a setter changes it.
 */
package com.fenravik.loan.common.bean;

public class OpTypeBean
{
	private String opType = "0";
	
	public String getOpType() {
		return opType;
	}
	public void setOpType(String opType) {
		this.opType = opType;
	}
	
	
	
}
