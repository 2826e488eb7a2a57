/*
 * Stand-in for the app's report receivers (tss device/error/diagnosis/debug reports, the DataReport
 * endpoint v4/device/report, the ding robot and oms' ding/apklog/version calls) and its web pages
 * (cashier, phone login, feedback and other H5 pages under /h5/), plus the control calls tests use:
 *   /_control/push?channel=C      publish the request body (a JSON object) to push channel C
 *   /_control/qr/scan?account=A[&mac=M]  confirm the pending QR login (of device M) as seed user A
 *   /_control/sms?phone=P         the code the last send-code call issued for phone P
 *   /_control/pay?preOrderCode=X  the payment of pre-order X arrived
 *   /_control/message?memberCode=M&title=T[&actionType=..&action=..]  add a message for member M
 *   /_control/coupon?memberCode=M&code=C  put seed coupon C into member M's wallet
 *   /_control/refuse?path=P&code=C  answer every later call of service path P with retCode C (until reset)
 *   /_control/card?packageCode=P  issue a card key for package P (answers its activateCode)
 *   /_control/stored?kind=K       what was stored: tss, report, ding, apklog, version, debuglog
 *   /_control/device              merge the request body into the seed's device (hotfix, upgrade, im, ...)
 *   /_control/debug?code=D&status=S  the server's debug-log authorisation of device D (default 0)
 * Files under /files/ hold their own path as text (files/patch.apk holds "files/patch.apk").
 *   /_control/state               the whole state;  /_control/reset  back to the seed
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.Backend.*;

class Control {

    static void register() {
        // ---- tss ----
        on("tss_api/device/status", r -> o("authStatus", n(obj(state, "debugAuth"), r.q("code")), "code", r.q("code")));
        on("tss_api/config", r -> obj(obj(seed, "device"), "tss"));
        on("tss_api/device/report", r -> {
            JsonObject body = r.json();
            String code = s(body, "deviceCode").isEmpty() ? newCode("DEV") : s(body, "deviceCode");
            store("tss", r, r.bodyValue());
            return o("code", code);
        });
        Handler tssReport = r -> {
            store("tss", r, r.bodyValue());
            return o("code", newCode("CHK"));
        };
        on("tss_api/data/err/report", tssReport);
        on("tss_api/diagnosis/report", tssReport);
        on("tss_api/debug/log/report", tssReport);
        // ---- reports and ding ----
        on("v4/device/report", r -> {
            if (r.body.length > 0 && !"{}".equals(r.text().trim())) store("report", r, r.bodyValue());
            JsonObject answer = envelope(OK, "success", "");
            answer.addProperty("serverTimestamp", System.currentTimeMillis() / 1000);
            return new Raw("application/json;charset=utf-8", GSON.toJson(answer));
        });
        on("robot/send", r -> {
            store("ding", r, r.bodyValue());
            return new Raw("application/json;charset=utf-8", GSON.toJson(o("errcode", 0, "errmsg", "ok")));
        });
        on("oms_api/device!dingding", r -> {
            store("ding", r, r.bodyValue());
            return "";
        });
        on("oms_api/device!apklog", r -> {
            store("apklog", r, r.bodyValue());
            return "";
        });
        on("oms_api/device!version", r -> {
            store("version", r, null);
            return "";
        });
        // ---- web pages: every /h5/ page shows the fields its URL carries, nothing more ----
        on("h5/", r -> {
            StringBuilder rows = new StringBuilder();
            for (Map.Entry<String, String> e : r.q.entrySet()) {
                rows.append("<tr><th>").append(html(e.getKey())).append("</th><td>").append(html(e.getValue())).append("</td></tr>");
            }
            String title = r.path.startsWith("h5/order/") ? "收银台（等待支付，本页不确认支付）"
                    : r.path.startsWith("h5/phone_login/") ? "手机号登录" : r.path.startsWith("h5/feedback/") ? "问题反馈" : r.path;
            return new Raw("text/html;charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title)
                    + "</title></head><body><h1>" + html(title) + "</h1><p>" + html(r.path) + "</p><table id=\"fields\">" + rows
                    + "</table><script>var h=location.hash.split('?')[1];if(h)h.split('&').forEach(function(p){var kv=p.split('=');"
                    + "var t=document.getElementById('fields').insertRow();t.insertCell().textContent=decodeURIComponent(kv[0]);"
                    + "t.insertCell().textContent=decodeURIComponent(kv[1]||'');});</script></body></html>");
        });
        // ---- control ----
        on("_control/push", r -> push.publish(r.q("channel"), r.json()));
        on("_control/qr/scan", r -> {
            JsonObject u = find(users(), "account", r.q("account"));
            if (u == null) throw new Refuse("E0001004", "no such seed user");
            for (Map.Entry<String, JsonElement> e : obj(state, "qr").entrySet()) {
                JsonObject qr = e.getValue().getAsJsonObject();
                if (r.q("mac").isEmpty() || r.q("mac").equals(e.getKey())) {
                    qr.addProperty("state", "confirmed");
                    qr.addProperty("memberCode", s(u, "memberCode"));
                    return qr;
                }
            }
            throw new Refuse("E0001007", "no pending QR login");
        });
        on("_control/sms", r -> s(obj(state, "smsCodes"), r.q("phone")));
        on("_control/pay", r -> Billing.markPaid(r.q("preOrderCode")));
        on("_control/message", r -> {
            if (user(r.q("memberCode")) == null) throw new Refuse("E0001004", "no such member");
            JsonObject m = o("msgCode", newCode("MSG"), "title", r.q("title"), "actionType", r.q("actionType"),
                    "action", r.q("action"), "code", r.q("code"), "createTime", now());
            Members.messages(mine(r.q("memberCode"))).add(m);
            return m;
        });
        on("_control/card", r -> {
            JsonObject card = o("code", newCode("CARD"), "activateCode", newCode("ACT"), "packageCode", r.q("packageCode"));
            arr(state, "cards").add(card);
            return s(card, "activateCode");
        });
        on("_control/coupon", r -> {
            Members.wallet(r.q("memberCode")).add(Members.coupon(r.q("code")));
            return "";
        });
        on("_control/refuse", r -> {
            obj(state, "refuse").addProperty(r.q("path"), r.q("code"));
            return "";
        });
        on("_control/stored", r -> arr(obj(state, "stored"), r.q("kind")));
        on("_control/device", r -> {
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) obj(seed, "device").add(e.getKey(), e.getValue());
            return obj(seed, "device");
        });
        on("_control/debug", r -> {
            obj(state, "debugAuth").addProperty(r.q("code"), r.i("status", 0));
            return "";
        });
        on("files/", r -> new Raw("application/octet-stream", r.path));
        on("_control/state", r -> state);
        on("_control/reset", r -> {
            reset();
            return "";
        });
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
