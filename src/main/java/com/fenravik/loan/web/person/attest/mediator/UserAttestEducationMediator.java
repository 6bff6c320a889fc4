/*
 * Subclasses CommonAttestMediator without adding behaviour, so all its methods come from the
 * parent.
 */
package com.fenravik.loan.web.person.attest.mediator;

import com.fenravik.loan.web.common.mediator.CommonAttestMediator;

// 学历认证处理
public class UserAttestEducationMediator extends CommonAttestMediator {

	private static final long serialVersionUID = 1L;

}
