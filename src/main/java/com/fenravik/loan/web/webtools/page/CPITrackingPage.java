/*
 * Shows CPI rates by year-month in one table. The mediator method is passed as a supplier to
 * RowTable.all instead of being called here.
 */
package com.fenravik.loan.web.webtools.page;

import javax.inject.Inject;

import com.fenravik.loan.web.common.page.BasePage;
import com.fenravik.loan.web.common.page.RowTable;
import com.fenravik.loan.web.webtools.mediator.CPITrackingMediator;

/** CPI走势数据 */
public class CPITrackingPage extends BasePage {

    private static final long serialVersionUID = 1L;

    @Inject
    private CPITrackingMediator cpiTrackingMediator;

    public CPITrackingPage() {
        add(RowTable.all("cpi", cpiTrackingMediator::getCPIinfo, "YEARMONTH=年月", "CPI_RATE=CPI(%)"));
    }
}
