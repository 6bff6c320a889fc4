// Stand-in for the com.cn.wicket.common framework (not served by any registry): facts about the current
// Wicket request (client address, site base URL).
package com.cn.wicket.common.common.context;

import javax.enterprise.context.RequestScoped;
import javax.servlet.http.HttpServletRequest;

import org.apache.wicket.request.cycle.RequestCycle;

@RequestScoped
public class HImRequestContext {

    /** remote address of the current request; null outside a Wicket request */
    public String getClientIp() {
        HttpServletRequest request = request();
        return request == null ? null : request.getRemoteAddr();
    }

    /** "scheme://host[:port]/contextPath" without trailing slash; null outside a Wicket request */
    public String getHostUrl() {
        HttpServletRequest request = request();
        if (request == null) {
            return null;
        }
        String scheme = request.getScheme();
        int port = request.getServerPort();
        StringBuilder url = new StringBuilder(scheme).append("://").append(request.getServerName());
        if (!("http".equals(scheme) && port == 80) && !("https".equals(scheme) && port == 443)) {
            url.append(':').append(port);
        }
        return url.append(request.getContextPath()).toString();
    }

    private static HttpServletRequest request() {
        RequestCycle cycle = RequestCycle.get();
        Object request = cycle == null ? null : cycle.getRequest().getContainerRequest();
        return request instanceof HttpServletRequest ? (HttpServletRequest) request : null;
    }
}
