/*
 * Defines four integer upload-type codes, 101 to 104, for drawing and material uploads and their
 * submit variants.
 */
package com.fenravik.loan.common.constant;

public class UploadFileConstant {
	public static final int DRAWING_TYPE 		 = 101;
	public static final int DRAWING_SUBMIT_TYPE 		 = 102;
	public static final int MATERIA_TYPE 		 = 103;
	public static final int MATERIA_SUBMIT_TYPE 		 = 104;
}
