/*
 * Extends CommonAttestMediator with no members of its own, so it relies entirely on the inherited
 * code.
 */
package com.fenravik.loan.web.person.attest.mediator;

import com.fenravik.loan.web.common.mediator.CommonAttestMediator;

// 认证管理处理
public class UserAttestManageMediator extends CommonAttestMediator {

	private static final long serialVersionUID = 1L;

}
