/*
 * Adds nothing to CommonAttestMediator beyond a serialVersionUID, so all its behaviour is
 * inherited.
 */
package com.fenravik.loan.web.person.attest.mediator;

import com.fenravik.loan.web.common.mediator.CommonAttestMediator;

// 绑定手机认证处理
public class UserAttestTelMediator extends CommonAttestMediator {

	private static final long serialVersionUID = 1L;

}
