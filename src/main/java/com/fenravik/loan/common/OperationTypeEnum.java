/*
 * Declares an enum type with no constants, so it has no values.
 */
package com.fenravik.loan.common;

public enum OperationTypeEnum {
	;
}
