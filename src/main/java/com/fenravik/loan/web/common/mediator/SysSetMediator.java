package com.fenravik.loan.web.common.mediator;

public class SysSetMediator extends AbstractSysSetMediator {

	private static final long serialVersionUID = -7235590088400079267L;
	
}
