/*
 * Stand-in for the app's member servers: ums (sign-in by account, phone code, QR and box; token check,
 * logout, play history) and crm (favourites, song favourites and history, likes, snapshots, bookmarks,
 * messages, coupons, VIP state, student info, protocols). Everything is kept per member in Backend.state.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Base64;

import static standin.Backend.*;

class Members {

    static final int SNAPSHOTS_PER_EPISODE = 3;

    static void register() {
        // ---- ums: sign-in ----
        on("ums_api/member/account/login", r -> {
            for (JsonElement e : users()) {
                JsonObject u = e.getAsJsonObject();
                if (!s(u, "account").isEmpty() && s(u, "account").equals(r.q("group")) && s(u, "password").equals(r.q("sign"))) {
                    return loginData(u, "7");
                }
            }
            throw new Refuse("E0001004", "账号或密码错误");
        });
        on("ums_api/member/phone/login", r -> {
            if (!r.q("phoneNum").matches("1\\d{10}")) throw new Refuse("E0001005", "手机号格式错误");
            obj(state, "smsCodes").addProperty(r.q("phoneNum"), String.format("%06d", RANDOM.nextInt(1000000)));
            return "";
        });
        on("ums_api/member/phone/verify", r -> {
            JsonObject codes = obj(state, "smsCodes");
            if (r.q("verifyCode").isEmpty() || !r.q("verifyCode").equals(s(codes, r.q("phoneNum")))) {
                throw new Refuse("E0001006", "验证码错误");
            }
            codes.remove(r.q("phoneNum"));
            if (!r.q("memberCode").isEmpty()) {
                user(needMember(r)).addProperty("phone", r.q("phoneNum"));
                return "";
            }
            JsonObject u = find(users(), "phone", r.q("phoneNum"));
            if (u == null) {
                String tail = r.q("phoneNum").substring(7);
                u = o("memberCode", newCode("M"), "account", r.q("phoneNum"), "name", "手机用户" + tail, "phone", r.q("phoneNum"));
                users().add(u);
            }
            return loginData(u, "1");
        });
        on("ums_api/member/obtainLoginUrl", r -> {
            if (r.q("mac").isEmpty()) throw new Refuse("E0000002", "缺少设备标识");
            String id = newCode("QR");
            obj(state, "qr").add(r.q("mac"), o("loginId", id, "mac", r.q("mac"), "state", "unscanned"));
            return BASE + "/h5/qr_login/?loginId=" + id + "&mac=" + r.q("mac");
        });
        on("ums_api/member/tv/isLogin", r -> {
            JsonObject qr = obj(state, "qr").getAsJsonObject(r.q("mac"));
            if (qr == null || !"confirmed".equals(s(qr, "state"))) throw new Refuse("E0001007", "等待扫码登录");
            obj(state, "qr").remove(r.q("mac"));
            JsonObject u = user(s(qr, "memberCode"));
            return loginData(u, s(u, "source").isEmpty() ? "2" : s(u, "source"));
        });
        on("ums_api/member/box/login", r -> {
            JsonObject u = find(users(), "mac", r.q("externalId"));
            if (u == null || r.q("externalId").isEmpty() || r.q("sign").isEmpty()) throw new Refuse("E0001008", "设备未绑定会员");
            JsonObject data = loginData(u, "4");
            data.addProperty("externalId", r.q("externalId"));
            return data;
        });
        on("ums_api/member/tv/logout", r -> {
            obj(state, "tokens").remove(r.header("Authorization"));
            JsonObject out = r.q("externalUserId").isEmpty() ? null : find(users(), "account", r.q("externalUserId"));
            if (out != null) obj(state, "tokens").entrySet().removeIf(t -> t.getValue().getAsString().equals(s(out, "memberCode")));
            obj(state, "qr").remove(r.q("mac"));
            return "";
        });
        on("ums_api/member/updateMemberInfo", r -> {
            String member = needMember(r);
            if (!r.q("memberCode").isEmpty() && !r.q("memberCode").equals(member)) throw new Refuse("E0001001", "登录已失效，请重新登录");
            JsonObject u = user(member);
            if (!r.q("showName").isEmpty()) u.addProperty("name", r.q("showName"));
            if (!r.q("showPicture").isEmpty()) u.addProperty("picture", r.q("showPicture"));
            return "";
        });
        on("ums_api/member/uploadMemberPicture", r -> {
            JsonObject u = user(needMember(r));
            return s(u, "picture").isEmpty() ? poster(s(u, "memberCode")) : s(u, "picture");
        });
        // ---- ums: play history ----
        on("ums_api/member/setPlayHistoryInfoByMember", r -> {
            JsonArray list = arr(mine(needMember(r)), "playHistory");
            removeWhere(list, "seriesCode", r.q("seriesCode"));
            addFirst(list, record(r));
            return "";
        });
        on("ums_api/member/getPlayHistoryInfoByMember", r -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : arr(mine(needMember(r)), "playHistory")) {
                if (r.q("seriesCode").isEmpty() || r.q("seriesCode").equals(s(e.getAsJsonObject(), "seriesCode"))) all.add(e);
            }
            return o("count", all.size(), "playHitstorys", page(all, r.i("pageNum", 1), r.i("pageLimit", 0)));
        });
        on("ums_api/member/deletePlayHistoryInfo", r -> {
            if (r.q("seriesCodes").isEmpty()) throw new Refuse("E0000006", "请选择要删除的记录");
            removeWhere(arr(mine(needMember(r)), "playHistory"), "seriesCode", r.q("seriesCodes"));
            return "";
        });
        on("ums_api/member/deleteAllPlayHistoryInfo", r -> {
            mine(needMember(r)).add("playHistory", new JsonArray());
            return "";
        });
        // ---- crm: favourites ----
        on("crm_api/member/setFavouriteInfoByMember", r -> {
            JsonArray list = arr(mine(needMember(r)), "favourites");
            removeWhere(list, "productCode", r.q("productCode"));
            if (r.i("operFlag", 0) == 1) addFirst(list, record(r));
            return "";
        });
        on("crm_api/member/getFaovouriteInfoByMember", r -> {
            JsonArray all = arr(mine(needMember(r)), "favourites");
            return o("count", all.size(), "favoriteList", page(all, r.i("pageNum", 1), r.i("pageLimit", 0)));
        });
        on("crm_api/member/getProductIsFavourite", r ->
                o("isFavorite", find(arr(mine(needMember(r)), "favourites"), "productCode", r.q("productCode")) == null ? "0" : "1"));
        on("crm_api/member/batchDelFavouriteByMember", r -> {
            if (r.q("productCodes").isEmpty()) throw new Refuse("E0000006", "请选择要删除的收藏");
            removeWhere(arr(mine(needMember(r)), "favourites"), "productCode", r.q("productCodes"));
            return "";
        });
        on("crm_api/member/delAllFavouriteInfoByMember", r -> {
            mine(needMember(r)).add("favourites", new JsonArray());
            return "";
        });
        // ---- crm: songs and albums (assetType 0 song, 1 album) ----
        on("crm_api/ksong/setFavourite", r -> {
            JsonArray list = songs(r, "songFavourites");
            removeWhere(list, "productCode", r.q("productCode"));
            if (r.i("operFlag", 0) == 1) addFirst(list, songBean(r.q("productCode"), r.q("productName"), r.i("assetType", 0)));
            return "";
        });
        on("crm_api/ksong/getFavourite", r -> o("favouriteList", page(songs(r, "songFavourites"), r.i("pageNum", 1), r.i("pageLimit", 0))));
        on("crm_api/ksong/isFavourite", r -> o("isFavorite", find(songs(r, "songFavourites"), "productCode", r.q("productCode")) == null ? "0" : "1"));
        on("crm_api/ksong/delFavourite", r -> deleteSongs(r, "songFavourites"));
        on("crm_api/ksong/delAllFavourite", r -> clearSongs(r, "songFavourites"));
        on("crm_api/ksong/setPlayHistory", r -> {
            JsonArray list = songs(r, "songHistory");
            removeWhere(list, "productCode", r.q("productCode"));
            addFirst(list, songBean(r.q("productCode"), r.q("productName"), r.i("assetType", 0)));
            return "";
        });
        on("crm_api/ksong/getPlayHistory", r -> {
            JsonArray list = songs(r, "songHistory");
            for (JsonElement e : list) {
                JsonObject x = e.getAsJsonObject();
                x.addProperty("isCollect", find(songs(r, "songFavourites"), "productCode", s(x, "productCode")) == null ? "0" : "1");
            }
            return o("playHistoryList", page(list, r.i("pageNum", 1), r.i("pageLimit", 0)));
        });
        on("crm_api/ksong/delPlayHistory", r -> deleteSongs(r, "songHistory"));
        on("crm_api/ksong/delAllPlayHistory", r -> clearSongs(r, "songHistory"));
        // ---- crm: likes, snapshots and bookmarks ----
        on("crm_api/member/setVideoLikeInfo", r -> {
            JsonArray likes = arr(mine(needMember(r)), "likes");
            removeWhere(likes, "programCode", r.q("programCode"));
            if (r.i("operType", 0) == 0) likes.add(record(r));
            return like(needMember(r), r.q("programCode"));
        });
        on("crm_api/member/queryVideoRemainCount", r -> {
            String member = needMember(r);
            JsonObject it = item(r.q("seriesCode").isEmpty() ? r.q("programCode") : r.q("seriesCode"));
            JsonArray episodes = new JsonArray();
            if (it != null && r.q("seriesCode").isEmpty()) episodes.add(o("code", r.q("programCode")));
            else if (it != null) episodes = arr(it, "episodes");
            JsonArray likes = new JsonArray(), snaps = new JsonArray(), points = new JsonArray();
            for (JsonElement e : episodes) {
                String program = s(e.getAsJsonObject(), "code");
                likes.add(like(member, program));
                snaps.add(o("programCode", program, "remainCount", SNAPSHOTS_PER_EPISODE - count(arr(mine(member), "snapshots"), program)));
                points.add(o("programCode", program, "count", count(arr(mine(member), "playPoints"), program)));
            }
            return o("videoLikes", likes, "videoSnapShots", snaps, "videoPlayPoints", points);
        });
        on("crm_api/member/setVideoSnapShotInfo", r -> upload(r, "snapshots"));
        on("crm_api/member/setVideoPlayPointInfo", r -> upload(r, "playPoints"));
        on("crm_api/member/queryVideoInfo", r -> {
            // queryType 0 snapshots, 1 bookmarks (play points), as the app's models send it
            String kind = r.i("queryType", 0) == 1 ? "playPoints" : "snapshots";
            return o(r.i("queryType", 0) == 1 ? "videoPlayPoints" : "videoSnapShots",
                    page(ofProgram(arr(mine(needMember(r)), kind), r.q("programCode")), r.i("pageNum", 1), r.i("pageLimit", 0)));
        });
        on("crm_api/member/deleteVideoInfo", r -> {
            // source 0 snapshots, 1 bookmarks; operType 1 deletes all of that kind, 0 the given codes
            String kind = r.i("source", 0) == 1 ? "playPoints" : "snapshots";
            if (r.i("operType", 0) == 1) mine(needMember(r)).add(kind, new JsonArray());
            else if (r.q("codes").isEmpty()) throw new Refuse("E0000006", "请选择要删除的内容");
            else removeWhere(arr(mine(needMember(r)), kind), "code", r.q("codes"));
            return "";
        });
        // ---- crm: messages ----
        on("crm_api/member/myMessages", r -> {
            JsonObject me = mine(needMember(r));
            java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
            for (JsonElement e : messages(me)) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("isReade", arr(me, "readMessages").contains(m.get("msgCode")) ? "1" : "0");
                sorted.add(m);
            }
            sorted.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
            return page(tree(sorted).getAsJsonArray(), r.i("pageNum", 0) + 1, r.i("pageLimit", 0));
        });
        on("crm_api/member/reportMsgStatus", r -> {
            JsonObject me = mine(needMember(r));
            if (find(messages(me), "msgCode", r.q("msgCode")) == null) throw new Refuse("E0000007", "消息不存在");
            if (!arr(me, "readMessages").contains(new JsonPrimitive(r.q("msgCode")))) arr(me, "readMessages").add(r.q("msgCode"));
            return "";
        });
        // ---- crm: coupons ----
        on("crm_api/member/coupon", r -> {
            JsonArray out = new JsonArray();
            String now = now();
            for (JsonElement e : wallet(needMember(r))) {
                JsonObject c = e.getAsJsonObject();
                boolean expired = s(c, "endTime").compareTo(now) <= 0, used = "1".equals(s(c, "used"));
                String status = used ? "used" : expired ? "expired" : "unused";
                boolean fits = !r.q.containsKey("price") || n(c, "monetaryLimits") <= r.i("price", 0);
                if ((r.q("type").isEmpty() || r.q("type").equals(status)) && fits) out.add(c);
            }
            return o("time", now, "data", page(out, r.i("pageNum", 1), r.i("pageSize", 0)));
        });
        on("crm_api/coupon/operateCouponInfo", r -> {
            JsonObject body = r.json(), campaign = obj(seed, "couponCampaign");
            String member = member(r);
            boolean received = member != null && arr(mine(member), "campaigns").contains(campaign.get("sendCode"));
            if (n(body, "action") == 2) {
                if (member == null) throw new Refuse("E0001001", "登录已失效，请重新登录");
                if (received) throw new Refuse("BCOU0001", "已有领取记录");
                arr(mine(member), "campaigns").add(campaign.get("sendCode"));
                for (JsonElement code : arr(campaign, "coupons")) wallet(member).add(coupon(code.getAsString()));
                return "";
            }
            JsonArray coupons = new JsonArray();
            for (JsonElement code : arr(campaign, "coupons")) {
                JsonObject c = coupon(code.getAsString());
                coupons.add(o("showName", s(c, "showName"), "denomination", n(c, "denomination"), "count", 1,
                        "scope", n(c, "scope"), "monetaryLimits", n(c, "monetaryLimits")));
            }
            JsonArray popups = new JsonArray();
            popups.add(o("isReceive", received ? 0 : 1, "sendCode", s(campaign, "sendCode"), "popupCount", n(campaign, "popupCount"),
                    "popupInterval", n(campaign, "popupInterval"), "couponList", coupons));
            return o("popupList", popups);
        });
        // ---- crm: VIP, student info, protocols ----
        on("crm_api/member/queryMemberVipRecordByMemberCode", r -> o("isVip", Billing.isVip(needMember(r)) ? "0" : "1"));
        on("crm_api/crm/vipRightsUrl", r -> BASE + "/h5/vip_rights/");
        on("crm_api/member/studentInfo", r -> {
            String member = needMember(r);
            JsonObject info = obj(mine(member), "student"), body = r.json();
            for (String key : body.keySet()) info.add(key, body.get(key));
            if (r.body.length > 0) return "";
            JsonObject out = o("studentName", s(user(member), "name"), "grade", "", "phone", s(user(member), "phone"));
            for (String key : info.keySet()) out.add(key, info.get(key));
            return out;
        });
        on("crm_api/crm/grade", r -> arr(seed, "grades"));
        on("crm_api/vipRights/queryUpgradeRules", r -> {
            JsonArray rules = new JsonArray();
            for (JsonElement e : arr(seed, "packages")) {
                JsonObject p = e.getAsJsonObject();
                if (p.has("vip")) rules.add(o("memberTypeCode", "VIP", "packageCode", s(p, "code"), "ruleName", "升级" + s(p, "name")));
            }
            return o("ruleList", rules);
        });
        on("crm_api/vipRights/upGrade", r -> {
            needMember(r);
            throw new Refuse("E0000018", "升级需先完成支付");
        });
        on("crm_api/protocal/getProtocal", r -> {
            JsonArray all = arr(seed, "protocols");
            if (all.size() == 0) throw new Refuse("E0000003", "暂无协议");
            return r.q.containsKey("type") ? all : all.get(0);
        });
    }

    static JsonObject songFavourite(String member, String code, int assetType) {
        return find(arr(mine(member), "songFavourites" + assetType), "productCode", code);
    }

    /** The member's song (assetType 0) or album (assetType 1) list of the given kind. */
    private static JsonArray songs(Req r, String kind) {
        return arr(mine(needMember(r)), kind + r.i("assetType", 0));
    }

    private static String deleteSongs(Req r, String kind) {
        if (r.q("productCodes").isEmpty()) throw new Refuse("E0000006", "请选择要删除的内容");
        removeWhere(songs(r, kind), "productCode", r.q("productCodes"));
        return "";
    }

    private static String clearSongs(Req r, String kind) {
        mine(needMember(r)).add(kind + r.i("assetType", 0), new JsonArray());
        return "";
    }

    private static JsonObject songBean(String code, String name, int assetType) {
        JsonObject it = item(code);
        return o("productCode", code, "productName", name.isEmpty() ? s(it, "name") : name, "assetType", assetType,
                "writerDisplay", s(it, "writer"), "pictureUrl", poster(code), "icons", "", "tags", "", "focus", false, "createTime", now());
    }

    private static JsonObject like(String member, String program) {
        int total = 0;
        for (String m : obj(state, "members").keySet()) total += count(arr(mine(m), "likes"), program);
        return o("programCode", program, "likeNum", total, "isLiked", count(arr(mine(member), "likes"), program));
    }

    private static int count(JsonArray list, String program) {
        return ofProgram(list, program).size();
    }

    private static JsonArray ofProgram(JsonArray list, String program) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (program.isEmpty() || program.equals(s(e.getAsJsonObject(), "programCode"))) out.add(e);
        }
        return out;
    }

    /** A snapshot or bookmark upload (multipart): kept with its picture, served back under /pic/. */
    private static Object upload(Req r, String kind) {
        JsonObject me = mine(needMember(r));
        int remain = SNAPSHOTS_PER_EPISODE - count(arr(me, "snapshots"), r.q("programCode"));
        if ("snapshots".equals(kind) && remain <= 0) throw new Refuse("E0000005", "本集截图次数已用完");
        String code = newCode("snapshots".equals(kind) ? "SNAP" : "MARK");
        if (r.file != null) obj(state, "uploads").addProperty(code + ".png", Base64.getEncoder().encodeToString(r.file));
        JsonObject entry = record(r);
        entry.addProperty("code", code);
        entry.addProperty("pictureUrl1", r.file == null ? "" : BASE + "/pic/" + code + ".png");
        arr(me, kind).add(entry);
        return o("remainCount", "snapshots".equals(kind) ? remain - 1 : remain);
    }

    /** The member's messages: the seed messages plus those a control call added. */
    static JsonArray messages(JsonObject me) {
        if (!me.has("messages")) me.add("messages", arr(seed, "messages").deepCopy());
        return me.getAsJsonArray("messages");
    }

    /** The member's coupons: the seed user's own plus those received from the campaign. */
    static JsonArray wallet(String member) {
        JsonObject me = mine(member);
        if (!me.has("coupons")) {
            JsonArray coupons = new JsonArray();
            for (JsonElement code : arr(user(member) == null ? new JsonObject() : user(member), "coupons")) coupons.add(coupon(code.getAsString()));
            me.add("coupons", coupons);
        }
        return me.getAsJsonArray("coupons");
    }

    static JsonObject coupon(String code) {
        JsonObject c = find(arr(seed, "coupons"), "code", code).deepCopy();
        JsonArray assets = new JsonArray();
        for (JsonElement a : arr(c, "assets")) {
            assets.add(o("assetCode", a.getAsString(), "policyCode", s(Billing.pricing(item(a.getAsString())).get(0).getAsJsonObject(), "policyCode")));
        }
        c.add("assetList", assets);
        c.addProperty("createTime", now());
        return c;
    }
}
