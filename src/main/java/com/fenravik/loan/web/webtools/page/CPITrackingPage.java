package com.fenravik.loan.web.webtools.page;

import javax.inject.Inject;

import com.fenravik.loan.web.common.page.BasePage;
import com.fenravik.loan.web.common.page.RowsView;
import com.fenravik.loan.web.webtools.mediator.CPITrackingMediator;

/** CPI走势数据 */
public class CPITrackingPage extends BasePage {

    private static final long serialVersionUID = 1L;

    @Inject
    private CPITrackingMediator cpiTrackingMediator;

    public CPITrackingPage() {
        add(new RowsView("cpi", cpiTrackingMediator::getCPIinfo, "YEARMONTH", "CPI_RATE"));
    }
}
