/*
 * Stand-in for the app's billing server (bms: prices, pre-orders, pay results, orders, purchased courses)
 * and card-key server (ccms). Prices come from the seed packages and programs. A pre-order stays unpaid
 * until a test's own control call (/_control/pay) marks it paid; nothing here confirms a payment.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.Backend.*;

class Billing {

    static void register() {
        on("bms_api/price!getProductPricing", r -> prices(product(r.q("productCode")), member(r)));
        on("bms_api/price/getPkgPricing", r -> prices(product(r.q("packageCode")), member(r)));
        on("bms_api/price!getAllAssetPrices", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(seed, "packages")) {
                if (arr(e.getAsJsonObject(), "pricing").size() > 0) list.add(packageBean(e.getAsJsonObject()));
            }
            String member = member(r);
            return o("isOrder", member != null && isVip(member) ? 1 : 0, "packagePriceList", list, "extraAttributeList", new JsonArray());
        });
        on("bms_api/price/getPricingByCategoryCode", r -> {
            JsonArray list = new JsonArray();
            String member = member(r);
            int isOrder = 0;
            for (JsonElement e : arr(seed, "packages")) {
                JsonObject p = e.getAsJsonObject();
                if (!s(p, "category").equals(r.q("categoryCode")) || arr(p, "pricing").size() == 0) continue;
                list.add(packageBean(p));
                if (member != null && owns(member, p)) isOrder = 1;
            }
            return o("isOrder", isOrder, "packagePriceList", list, "extraAttributeList", new JsonArray());
        });
        on("bms_api/price/getProductPricingBatch", r -> {
            JsonArray products = new JsonArray(), packages = new JsonArray();
            java.util.List<String> policies = java.util.Arrays.asList(r.q("policyCodes").split(","));
            for (String code : r.q("assetCodes").split(",")) {
                JsonObject it = item(code);
                if (it == null) continue;
                if ("packages".equals(s(it, "kind"))) {
                    packages.add(o("packageCode", code, "packageName", s(it, "name")));
                } else {
                    JsonArray pricing = new JsonArray();
                    for (JsonElement p : pricing(it)) if (policies.contains(s(p.getAsJsonObject(), "policyCode"))) pricing.add(p);
                    products.add(o("packageCode", code, "packageName", s(it, "name"), "pricingList", pricing.size() > 0 ? pricing : pricing(it)));
                }
            }
            return o("productList", products, "packageList", packages);
        });
        on("bms_api/member/createPreOrder", r -> preOrder(r, r.q("productCode"), r.q("vendorPolicyCode"), r.q("couponCode")));
        on("bms_api/member/getPayResult", r -> payResult(r));
        on("bms_api/member/getPayResultCycle", r -> payResult(r));
        on("bms_api/member/deletePreOrderByCode", r -> {
            JsonObject pre = ownPreOrder(r);
            if ("1".equals(s(pre, "orderStatus"))) throw new Refuse("E0000012", "订单已支付，不能取消");
            obj(state, "preOrders").remove(s(pre, "preOrderCode"));
            return "";
        });
        on("bms_api/member/getOrderList", r -> {
            JsonArray all = orders(needMember(r));
            return o("count", all.size(), "orderList", page(all, r.i("pageNum", 1), r.i("pageLimit", 0)));
        });
        on("bms_api/member/getOrderDetail", r -> {
            JsonObject order = find(orders(needMember(r)), "orderCode", r.q("orderCode"));
            if (order == null) throw new Refuse("E0000014", "订单不存在");
            return order;
        });
        on("bms_api/ccms/member/queryCourseOrderInfo", r -> {
            JsonArray courses = new JsonArray();
            for (JsonElement e : orders(needMember(r))) {
                JsonObject order = e.getAsJsonObject(), it = item(s(order, "productCode"));
                JsonArray codes = "packages".equals(s(it, "kind")) ? arr(it, "items").deepCopy() : new JsonArray();
                if (codes.size() == 0) codes.add(s(it, "code"));
                for (JsonElement c : codes) {
                    JsonObject course = Catalog.bean(item(c.getAsString()), null);
                    course.add("orderCode", order.get("orderCode"));
                    course.add("payTime", order.get("payTime"));
                    courses.add(course);
                }
            }
            return courses;
        });
        on("bms_api/member/queryMemberOrderInfo", r -> o("orderList", orders(needMember(r))));
        on("bms_api/price!getUserProductAll", r -> {
            String member = needMember(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(seed, "packages")) {
                JsonObject p = e.getAsJsonObject();
                if (!p.has("vip")) continue;
                for (JsonElement c : arr(p, "pricing")) {
                    JsonObject price = c.getAsJsonObject();
                    list.add(o("assetCode", s(p, "code"), "priceCode", s(price, "policyCode"), "name", s(p, "name") + s(price, "policyName"),
                            "price", n(price, "discountPrice")));
                }
            }
            return o("isOrder", isVip(member) ? 1 : 0, "priceList", list);
        });
        on("bms_api/order!createActivityOrder", r -> {
            JsonObject pre = preOrder(r, r.q("assetCode"), r.q("priceCode"), "");
            return o("orderCode", s(pre, "preOrderCode"), "payUrl", s(pre, "payUrl"));
        });
        // ---- ccms: card keys (a product code: a card that a test's own call issued activates once) ----
        on("ccms_api/api/card/verification", r -> card(r));
        on("ccms_api/api/card/activate", r -> {
            String member = needMember(r);
            card(r);
            JsonObject card = card(r.q("activateCode")), pkg = item(s(card, "packageCode"));
            JsonObject policy = find(arr(pkg, "pricing"), "policyCode", r.q("policyCode"));
            if (policy == null || !(s(pkg, "code").equals(r.q("commodityCode")) || arr(pkg, "items").contains(new com.google.gson.JsonPrimitive(r.q("commodityCode"))))) {
                throw new Refuse("E0000011", "卡密不适用于所选内容");
            }
            arr(state, "usedCards").add(s(card, "code"));
            orders(member).add(o("orderCode", newCode("ORD"), "memberCode", member, "productCode", s(pkg, "code"), "assetName", s(pkg, "name"),
                    "policyCode", s(policy, "policyCode"), "policyType", s(policy, "policyType"), "payFee", 0, "orderStatus", "1",
                    "createTime", now(), "payTime", now(), "payTypeStr", "卡密兑换"));
            JsonArray out = new JsonArray();
            out.add(o("code", s(card, "code"), "packageCode", s(pkg, "code"), "policyCode", s(policy, "policyCode")));
            return out;
        });
    }

    private static JsonObject product(String code) {
        JsonObject it = item(code);
        if (it == null) throw new Refuse("E0000004", "产品不存在");
        return it;
    }

    /** The price list of a package, or the single price of a program (empty when free). */
    static JsonArray pricing(JsonObject it) {
        if ("packages".equals(s(it, "kind"))) return arr(it, "pricing");
        JsonArray single = new JsonArray();
        if (it != null && it.has("price")) single.add(it.get("price"));
        return single;
    }

    static JsonObject vipPackage(JsonObject it) {
        for (JsonObject p : packagesOf(it)) if (p.has("vip") && p.get("vip").getAsBoolean()) return p;
        return null;
    }

    private static java.util.List<JsonObject> packagesOf(JsonObject it) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement e : arr(seed, "packages")) {
            JsonObject p = e.getAsJsonObject();
            if (p == it || arr(p, "items").contains(it.get("code"))) out.add(p);
        }
        return out;
    }

    static JsonArray orders(String member) {
        return arr(mine(member), "orders");
    }

    static boolean isVip(String member) {
        for (JsonElement e : orders(member)) {
            JsonObject it = item(s(e.getAsJsonObject(), "productCode"));
            if (it != null && it.has("vip") && it.get("vip").getAsBoolean()) return true;
        }
        return false;
    }

    /** Whether the member has paid for the item itself or a package holding it (VIP covers VIP packages). */
    private static boolean owns(String member, JsonObject it) {
        for (JsonElement e : orders(member)) if (s(e.getAsJsonObject(), "productCode").equals(s(it, "code"))) return true;
        for (JsonObject p : packagesOf(it)) {
            if (p == it) continue;
            if (owns(member, p) || (p.has("vip") && p.get("vip").getAsBoolean() && isVip(member))) return true;
        }
        return it.has("vip") && it.get("vip").getAsBoolean() && isVip(member);
    }

    /** OrderPricesData: isOrder 0 not bought, 1 bought, 2 free. */
    private static JsonObject prices(JsonObject it, String member) {
        JsonArray packages = new JsonArray();
        for (JsonObject p : packagesOf(it)) packages.add(packageBean(p));
        boolean free = packages.size() == 0 && !it.has("price");
        int isOrder = free ? 2 : member != null && owns(member, it) ? 1 : 0;
        JsonArray extra = new JsonArray();
        if (it.has("trial")) extra.add(o("extraKey", "free_program_number", "extraValue", s(it, "trial")));
        if (it.has("trialTime")) extra.add(o("extraKey", "free_playtime", "extraValue", s(it, "trialTime")));
        JsonObject single = it.has("price") && !"packages".equals(s(it, "kind")) ? priceBean(it.getAsJsonObject("price"), it) : null;
        return o("isOrder", isOrder, "productPriceInfo", single, "packagePriceList", packages, "extraAttributeList", extra);
    }

    private static JsonObject packageBean(JsonObject p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(p, "pricing")) list.add(priceBean(e.getAsJsonObject(), p));
        return o("packageCode", s(p, "code"), "packageName", s(p, "name"), "backgroundImage", poster(s(p, "code") + "-bg"),
                "prospectImage", poster(s(p, "code")), "assetDescription", s(p, "description"), "single", false, "pricingList", list);
    }

    private static JsonObject priceBean(JsonObject price, JsonObject owner) {
        JsonObject bean = price.deepCopy();
        for (String key : new String[]{"policyName", "policyCode", "price", "discountPrice", "duration", "policyType", "chargeType2"}) {
            if (!bean.has(key)) bean.addProperty(key, "");
        }
        bean.addProperty("isDiscount", s(price, "discountPrice").equals(s(price, "price")) ? "0" : "1");
        bean.addProperty("description", s(owner, "description"));
        bean.addProperty("assetDescription", s(owner, "description"));
        return bean;
    }

    /** Creates an unpaid pre-order; the amount comes from the seed price less a usable coupon of the member. */
    private static JsonObject preOrder(Req r, String productCode, String policyCode, String couponCode) {
        String member = needMember(r);
        JsonObject it = product(productCode);
        JsonObject policy = find(pricing(it), "policyCode", policyCode);
        if (policy == null) throw new Refuse("E0000015", "价格策略不存在");
        if (owns(member, it)) throw new Refuse("E0000016", "已订购，无需重复购买");
        int amount = n(policy, "discountPrice") > 0 ? n(policy, "discountPrice") : n(policy, "price"), discount = 0;
        JsonObject coupon = couponCode.isEmpty() ? null : find(Members.wallet(member), "code", couponCode);
        if (coupon != null && !"1".equals(s(coupon, "used")) && n(coupon, "monetaryLimits") <= amount && s(coupon, "endTime").compareTo(now()) > 0) {
            discount = Math.min(n(coupon, "denomination"), amount);
        } else if (!couponCode.isEmpty()) {
            throw new Refuse("E0000017", "优惠券不可用");
        }
        String code = newCode("PRE");
        JsonObject pre = o("preOrderCode", code, "memberCode", member, "productCode", productCode, "assetName", s(it, "name"),
                "policyCode", policyCode, "policyType", s(policy, "policyType"), "originalFee", n(policy, "price"),
                "discountFee", n(policy, "price") - amount, "couponCode", coupon == null ? "" : couponCode, "couponDenomination", discount,
                "payFee", amount - discount, "orderStatus", "0", "createTime", now());
        obj(state, "preOrders").add(code, pre);
        String cashier = BASE + "/h5/order/pay.html?preOrderCode=" + code + "&price=" + (amount - discount);
        return o("preOrderCode", code, "price", "" + (amount - discount), "payUrl", cashier, "qrCodeUrl", cashier);
    }

    private static JsonObject ownPreOrder(Req r) {
        String member = needMember(r);
        JsonObject pre = obj(state, "preOrders").getAsJsonObject(r.q("preOrderCode"));
        if (pre == null || !member.equals(s(pre, "memberCode"))) throw new Refuse("E0000014", "订单不存在");
        return pre;
    }

    private static JsonObject payResult(Req r) {
        JsonObject pre = ownPreOrder(r);
        return o("preOrderCode", s(pre, "preOrderCode"), "orderCode", s(pre, "orderCode"), "orderStatus", s(pre, "orderStatus"),
                "payStatus", s(pre, "orderStatus"), "payFee", n(pre, "payFee"));
    }

    /** Control call: the payment of a pre-order arrived. Turns it into a paid order of its member. */
    static JsonObject markPaid(String preOrderCode) {
        JsonObject pre = obj(state, "preOrders").getAsJsonObject(preOrderCode);
        if (pre == null) throw new Refuse("E0000014", "订单不存在");
        if ("1".equals(s(pre, "orderStatus"))) return pre;
        pre.addProperty("orderStatus", "1");
        pre.addProperty("orderCode", newCode("ORD"));
        pre.addProperty("payTime", now());
        pre.addProperty("payType", 1);
        pre.addProperty("payTypeStr", "微信支付");
        String member = s(pre, "memberCode");
        JsonObject coupon = find(Members.wallet(member), "code", s(pre, "couponCode"));
        if (coupon != null) coupon.addProperty("used", "1");
        orders(member).add(pre);
        return pre;
    }

    /** A card a test's own call issued, else a seed card (the seed's are used). */
    private static JsonObject card(String activateCode) {
        JsonObject card = find(arr(state, "cards"), "activateCode", activateCode);
        return card != null ? card : find(arr(seed, "cards"), "activateCode", activateCode);
    }

    private static JsonObject card(Req r) {
        JsonObject card = card(r.q("activateCode"));
        if (card == null) throw new Refuse("E0000009", "卡密不存在");
        if ("used".equals(s(card, "status")) || arr(state, "usedCards").contains(card.get("code"))) throw new Refuse("E0000010", "卡密已使用");
        JsonObject pkg = item(s(card, "packageCode"));
        JsonArray courses = new JsonArray(), policies = new JsonArray();
        for (JsonElement c : arr(pkg, "items")) courses.add(o("code", c.getAsString(), "name", s(item(c.getAsString()), "name")));
        for (JsonElement p : arr(pkg, "pricing")) policies.add(o("code", s(p.getAsJsonObject(), "policyCode"), "name", s(p.getAsJsonObject(), "policyName")));
        JsonArray commodities = new JsonArray();
        commodities.add(o("code", s(pkg, "code"), "name", s(pkg, "name"), "childList", courses));
        return o("commodityList", commodities, "policyList", policies);
    }
}
