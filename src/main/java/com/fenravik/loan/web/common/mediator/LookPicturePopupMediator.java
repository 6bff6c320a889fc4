package com.fenravik.loan.web.common.mediator;

public class LookPicturePopupMediator extends
		CommonAttestMediator {
	private static final long serialVersionUID = 1L;
}
