/*
 * Subclasses CommonAttestMediator unchanged, so every call runs the parent's implementation.
 */
package com.fenravik.loan.web.person.attest.mediator;

import com.fenravik.loan.web.common.mediator.CommonAttestMediator;

// 实名人认证
public class UserAttestRealNameMediator extends CommonAttestMediator {

	private static final long serialVersionUID = 1L;

}
