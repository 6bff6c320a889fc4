package com.fenravik.loan.web.common.mediator;

public class RoleCheckMediator extends AbstractRoleCheckMediator {

	private static final long serialVersionUID = -6773670782112618313L;
	
}
