/*
 * Inherits everything from CommonAttestMediator and declares no methods of its own.
 */
package com.fenravik.loan.web.person.attest.mediator;

import com.fenravik.loan.web.common.mediator.CommonAttestMediator;

// 视频认证处理
public class UserAttestVideoMediator extends CommonAttestMediator {

	private static final long serialVersionUID = 1L;

}
