// Stand-in for the IPS online payment gateway (pay.ips.net.cn, a billing service no registry serves):
// takes the order (Billno, Amount, Date, Attach, Merchanturl ...) and sends the browser back to Merchanturl
// with the answer billno, amount, date, succ, attach, ipsbillno, signature (MD5 with the merchant key).
// It always answers "unpaid" (succ=N); only a test's own call of answer(..., true) gives "paid".
package com.ips.gateway;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import cryptix.jce.provider.MD5;

public class IpsGatewayServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    /** the answer to an order, signed with the merchant key (init-param Mer_key) */
    public static Map<String, String> answer(String billNo, String amount, String date, String attach, String merKey,
            boolean paid) {
        Map<String, String> a = new LinkedHashMap<String, String>();
        a.put("billno", billNo);
        a.put("Currency_type", "RMB");
        a.put("amount", amount);
        a.put("date", date);
        a.put("succ", paid ? "Y" : "N");
        a.put("msg", paid ? "支付成功" : "未支付");
        a.put("attach", attach);
        a.put("ipsbillno", paid ? "IPS" + billNo : "");
        a.put("retencodetype", "17");
        a.put("signature", sign(a, merKey));
        return a;
    }

    /** MD5 of billno, currency, amount, date, succ, ipsbillno and retencodetype followed by the merchant key */
    public static String sign(Map<String, String> a, String merKey) {
        return new MD5().toMD5("billno" + a.get("billno") + "currencytype" + a.get("Currency_type") + "amount"
                + a.get("amount") + "date" + a.get("date") + "succ" + a.get("succ") + "ipsbillno" + a.get("ipsbillno")
                + "retencodetype" + a.get("retencodetype") + merKey).toLowerCase();
    }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        req.setCharacterEncoding("UTF-8");
        Map<String, String> a = answer(req.getParameter("Billno"), req.getParameter("Amount"), req.getParameter("Date"),
                req.getParameter("Attach"), getInitParameter("Mer_key"), false);
        StringBuilder url = new StringBuilder(req.getParameter("Merchanturl"));
        for (Map.Entry<String, String> e : a.entrySet()) {
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8));
        }
        resp.sendRedirect(url.toString());
    }

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        doGet(req, resp);
    }
}
