/*
 * Serves the partner's JSON API. Every request parameter is copied as a string property into one
 * JsonObject, and the service page parameter selects which business method runs. Gson serializes
 * that method's result as the whole response. The register and bind services map the JsonObject
 * onto TzjUser; the other services read single parameters by name.
 */
package com.garvizo.touzhijia.page;

import javax.inject.Inject;

import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.request.IRequestParameters;
import org.apache.wicket.request.handler.TextRequestHandler;
import org.apache.wicket.request.mapper.parameter.PageParameters;

import com.garvizo.touzhijia.biz.TzjBindUserService;
import com.garvizo.touzhijia.biz.TzjInvestBiz;
import com.garvizo.touzhijia.biz.TzjQueryBiz;
import com.garvizo.touzhijia.biz.TzjUserService;
import com.garvizo.touzhijia.entity.account.TzjUser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 投之家接口 tzjapi/{service}: 表单参数 → JSON 应答
 */
public class TzjApiPage extends WebPage {

    private static final long serialVersionUID = 1L;

    @Inject
    private TzjUserService userService;

    @Inject
    private TzjBindUserService bindUserService;

    @Inject
    private TzjQueryBiz queryBiz;

    @Inject
    private TzjInvestBiz investBiz;

    public TzjApiPage(PageParameters parameters) throws Exception {
        super(parameters);
        IRequestParameters p = getRequest().getRequestParameters();
        Gson gson = new Gson();
        JsonObject fields = new JsonObject();
        // Values are stored as JSON strings, and Gson converts them to TzjUser's field types while
        // building the object; parameters without a matching field are ignored.
        for (String name : p.getParameterNames()) {
            fields.addProperty(name, p.getParameterValue(name).toString());
        }
        Object answer;
        // An absent service falls back to "", so it reaches the default branch instead of
        // switching on null, which would throw.
        switch (parameters.get("service").toString("")) {
        case "RegisterFromTzj":
            answer = userService.RegisterFromTzj(gson.fromJson(fields, TzjUser.class));
            break;
        case "BindUserFromTzj":
            answer = bindUserService.BindUserFromTzj(gson.fromJson(fields, TzjUser.class));
            break;
        case "getUserBindInfo":
            answer = queryBiz.getUserBindInfo(p.getParameterValue("username").toString());
            break;
        case "QueryAvailableBorrow":
            answer = queryBiz.QueryAvailableBorrow();
            break;
        case "QueryInvestBorrowInfo":
            answer = queryBiz.QueryInvestBorrowInfo(p.getParameterValue("startTime").toString(),
                    p.getParameterValue("endTime").toString(), p.getParameterValue("username").toString());
            break;
        case "QueryUserTenderByBorrowId":
            answer = queryBiz.QueryUserTenderByBorrowId(p.getParameterValue("borrowId").toString());
            break;
        case "getAvailableBorrow":
            // The result is read back as a JsonElement so that Gson writes it into the reply as
            // nested JSON structure.
            answer = gson.fromJson(investBiz.getAvailableBorrow(), JsonElement.class);
            break;
        case "getUserInvestBorrowInfo":
            answer = investBiz.getUserInvestBorrowInfo(p.getParameterValue("borrowId").toString(),
                    p.getParameterValue("userId").toString());
            break;
        case "getSendTzjFlag":
            answer = investBiz.getSendTzjFlag();
            break;
        default:
            // Unknown services produce the JSON literal null as the response body.
            answer = null;
        }
        // Replacing every request handler means no page markup is rendered, and the response body
        // is only this JSON text encoded as UTF-8.
        getRequestCycle().replaceAllRequestHandlers(new TextRequestHandler("application/json", "UTF-8", gson.toJson(answer)));
    }
}
