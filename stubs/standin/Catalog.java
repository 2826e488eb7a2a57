/*
 * Stand-in for the app's device and content servers: oms (device init, hotfix/upgrade, IM server, config,
 * navigation, recommendations, wallpapers) and vod/dmt (categories, lists, search, details, special topics,
 * multimedia), plus the media and picture hosts the seed's URLs point at.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import static standin.Backend.*;

class Catalog {

    static void register() {
        // ---- oms: device ----
        on("oms_api/device!deviceAuth", r -> {
            throw new Refuse("E0000001", "设备未授权"); // an authorisation answer always refuses
        });
        on("oms_api/device!deviceInit", Catalog::deviceInit);
        on("oms_api/device/init", Catalog::deviceInit);
        on("oms_api/device!deviceHotFix", r -> obj(seed, "device").get("hotfix"));
        on("oms_api/device!deviceUpgrade", r -> o("listInfo", arr(obj(seed, "device"), "upgrade")));
        on("oms_api/device!imServer", r -> {
            if (r.q("userCode").isEmpty()) throw new Refuse("E0000002", "缺少用户编码");
            String token = Long.toHexString(RANDOM.nextLong());
            obj(state, "imTokens").addProperty(r.q("userCode"), token);
            JsonObject im = obj(obj(seed, "device"), "im");
            return o("duration", im.get("duration"), "period", im.get("period"), "channels", arr(im, "channels"),
                    "server", "ws://127.0.0.1:" + WS_PORT + "/", "token", token, "timeStamp", "" + System.currentTimeMillis() / 1000);
        });
        // ---- oms: configuration and home ----
        on("oms_api/app/config/get", r -> seed.get("appConfig"));
        on("oms_api/detail/page/config/get", r -> {
            JsonElement config = obj(seed, "propaganda").get(r.q("modelName"));
            if (config == null) throw new Refuse("E0000003", "无此页面配置");
            return config;
        });
        on("oms_api/recommend/box", r -> {
            JsonObject box = obj(obj(seed, "boxes"), r.q("boxType"));
            JsonArray out = new JsonArray();
            for (JsonElement code : arr(box, "items")) {
                JsonObject bean = bean(item(code.getAsString()), null);
                bean.addProperty("openUrl", "");
                bean.addProperty("skip", n(box, "skip"));
                out.add(bean);
            }
            return out;
        });
        on("oms_api/serviceGroup!getNavigationInfo", r -> o("navigationItem", arr(seed, "navigation")));
        on("oms_api/recommend5/info", r -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : arr(obj(seed, "recommend"), r.q("navItemCode"))) {
                JsonObject row = e.getAsJsonObject();
                JsonArray cells = new JsonArray();
                for (JsonElement ref : arr(row, "items")) cells.add(cell(ref, row, cells.size()));
                rows.add(o("name", s(row, "name"), "width", row.get("width"), "height", row.get("height"), "contentList", cells));
            }
            JsonArray remd = new JsonArray();
            if (rows.size() > 0) remd.add(o("remmendList", rows));
            return o("remdList", remd);
        });
        on("oms_api/recommend/search", r -> {
            JsonObject rec = obj(seed, "searchRecommend"), out = new JsonObject();
            for (String kind : new String[]{"video", "music"}) {
                for (JsonElement c : arr(rec, kind)) {
                    JsonObject bean = bean(item(c.getAsString()), member(r));
                    bean.addProperty("music", "music".equals(kind));
                    arr(out, kind).add(bean);
                }
            }
            return out;
        });
        on("oms_api/wallpaper!getPersonalData", r -> wallpapers("personal", ""));
        on("oms_api/wallpaper!getData", r -> o("listInfo", wallpapers(r.q("type"), r.q("name"))));
        // ---- vod / dmt ----
        on("edu_api/category!getCategoryList", r -> {
            JsonArray groups = new JsonArray();
            for (JsonElement e : arr(seed, "categories")) {
                String parent = s(e.getAsJsonObject(), "parent");
                JsonObject group = find(groups, "parentCode", parent);
                if (group == null) {
                    group = o("parentCode", parent, "categoryItem", new JsonArray());
                    groups.add(group);
                }
                JsonObject c = e.getAsJsonObject();
                arr(group, "categoryItem").add(o("categoryCode", s(c, "code"), "name", s(c, "name"), "level", n(c, "level"), "parentCode", parent));
            }
            return groups;
        });
        on("edu_api/category!getChildCategory", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(seed, "categories")) {
                JsonObject c = e.getAsJsonObject();
                if (s(c, "parent").equals(r.q("categoryCode"))) out.add(o("code", s(c, "code"), "name", s(c, "name")));
            }
            return out;
        });
        on("edu_api/tagInfo!getTagList", r -> new Object[]{o("tagCode", "TAG", "tagName", "标签", "tagList", arr(seed, "tags"))});
        on("edu_api/category!getCategoryTreeSeries", r -> {
            JsonArray all = new JsonArray();
            String member = member(r);
            for (JsonObject it : index.values()) {
                if (!"packages".equals(s(it, "kind")) && inCategory(s(it, "category"), r.q("categoryCode"))) all.add(bean(it, member));
            }
            JsonObject cat = find(arr(seed, "categories"), "code", r.q("categoryCode"));
            return o("count", all.size(), "description", s(cat, "description"), "listInfo", page(all, r.i("pageNumber", 1), r.i("pageLimit", 0)));
        });
        on("edu_api/assetList!getPackageList", r -> {
            JsonArray all = new JsonArray();
            for (String code : r.q("packageCodes").split(",")) {
                for (JsonElement e : arr(item(code) == null ? new JsonObject() : item(code), "items")) {
                    all.add(bean(item(e.getAsString()), member(r)));
                }
            }
            return o("count", all.size(), "description", "", "listInfo", page(all, r.i("pageNum", 1), r.i("pageLimit", 0)));
        });
        on("edu_api/commodityList!searchTop", r -> search("programs", "", r));
        on("edu_api/commodityList!getCommodityListBySerach", r -> search("programs", r.q("keyword"), r));
        on("edu_api/commodityList!searchSong", r -> search("songs", r.q("keyword"), r));
        on("edu_api/v1/seriesList!education", r -> search("programs", r.q("values"), r));
        on("edu_api/recommend!getVIPSeriesInfo", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(seed, "programs")) {
                JsonObject p = e.getAsJsonObject();
                if (out.size() < r.i("limit", 6) && Billing.vipPackage(p) != null) out.add(bean(p, null));
            }
            return o("listInfo", out);
        });
        on("edu_api/seriesInfo!getSeriesInfoByCode", r -> detail(r.q("productCode")));
        on("edu_api/commodityList!getRecommendList", r -> {
            JsonObject self = item(r.q("productCode"));
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(seed, self == null ? "programs" : s(self, "kind"))) {
                JsonObject p = e.getAsJsonObject();
                if (self != null && p != self && inCategory(s(p, "category"), root(s(self, "category")))) out.add(bean(p, null));
            }
            return o("listInfo", page(out, r.i("pageNum", 1), r.i("pageLimit", 0)));
        });
        on("edu_api/packageInfo!getPackageInfoByCode", r -> {
            JsonObject pkg = item(r.q("packageCode"));
            if (pkg == null || !"packages".equals(s(pkg, "kind"))) throw new Refuse("E0000004", "专题不存在");
            String member = member(r);
            JsonArray all = new JsonArray();
            for (JsonElement e : arr(pkg, "items")) {
                JsonObject bean = bean(item(e.getAsString()), member);
                bean.addProperty("packageCode", s(pkg, "code"));
                all.add(bean);
            }
            for (JsonElement e : arr(pkg, "groups")) {
                JsonObject group = e.getAsJsonObject();
                JsonArray titles = new JsonArray();
                for (JsonElement c : arr(group, "items")) titles.add(bean(item(c.getAsString()), member));
                all.add(o("titleCode", s(group, "code"), "titleName", s(group, "name"), "titlePic", poster(s(group, "code")),
                        "productNames", s(group, "name"), "titleList", titles));
            }
            return o("packageCode", s(pkg, "code"), "packageName", s(pkg, "name"), "packageDescription", s(pkg, "description"),
                    "packageType1", s(pkg, "type"), "templateType", pkg.has("templateType") ? s(pkg, "templateType") : s(pkg, "type"), "action", action(pkg),
                    "packagePictureUrl", poster(s(pkg, "code")), "headPictureUrl", poster(s(pkg, "code")),
                    "count", all.size(), "pageLimit", r.i("pageLimit", 0), "pageNum", r.i("pageNum", 0),
                    "listInfo", page(all, r.i("pageNum", 1), r.i("pageLimit", 0)));
        });
        on("edu_api/mediaProduct/getInfoByCode", r -> {
            JsonObject m = item(r.q("code"));
            if (m == null || !"media".equals(s(m, "kind"))) throw new Refuse("E0000004", "产品不存在");
            return o("name", s(m, "name"), "showName", s(m, "name"), "description", s(m, "description"), "mediaType", n(m, "mediaType"),
                    "isJump", false, "content", poster(s(m, "code") + "-content"), "pictureUrl1", poster(s(m, "code")),
                    "pictureUrl3", poster(s(m, "code")), "backPicture", poster(s(m, "code") + "-back"));
        });
        // ---- wms: carousel channels of a category, one a program, showing its episodes in a loop from the asked time ----
        on("cbms_api/channelApi/getData", r -> {
            if (find(arr(seed, "categories"), "code", r.q("code")) == null) throw new Refuse("E0000004", "频道不存在");
            JsonArray channels = new JsonArray();
            for (JsonElement e : arr(seed, "programs")) {
                JsonObject p = e.getAsJsonObject();
                if (!inCategory(s(p, "category"), r.q("code"))) continue;
                channels.add(o("code", s(p, "code"), "name", s(p, "name"), "playUrl", playUrl(arr(p, "episodes").get(0).getAsJsonObject())));
            }
            return channels;
        });
        on("cbms_api/rotationApi/getData", r -> {
            JsonObject p = item(r.q("code"));
            if (p == null) throw new Refuse("E0000004", "频道不存在");
            long start = r.q("time").matches("\\d{10,}") ? Long.parseLong(r.q("time")) : System.currentTimeMillis();
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(p, "episodes")) {
                list.add(o("programName", s(e.getAsJsonObject(), "name"), "startTime", new java.text.SimpleDateFormat("HH:mm:ss").format(new java.util.Date(start))));
                start += n(e.getAsJsonObject(), "duration");
            }
            return list;
        });
        // ---- media and pictures ----
        on("hls/", r -> {
            if (r.path.endsWith("/index.m3u8")) {
                return new Raw("application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nseg0.ts\n#EXTINF:10,\nseg1.ts\n#EXTINF:10,\nseg2.ts\n#EXT-X-ENDLIST\n");
            }
            if (!r.path.endsWith(".ts")) throw new IllegalArgumentException("no such segment: " + r.path);
            return new Raw("video/mp2t", new byte[188]);
        });
        on("media/", r -> new Raw("video/mp4", "\0\0\0\u0018ftypmp42\0\0\0\0mp42isom"));
        on("pic/", r -> {
            JsonElement upload = obj(state, "uploads").get(r.path.substring(4));
            if (upload != null) return new Raw("image/png", java.util.Base64.getDecoder().decode(upload.getAsString()));
            BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
            int rgb = r.path.hashCode() & 0xffffff;
            for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) image.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new Raw("image/png", out.toByteArray());
        });
        on("cityjson", r -> new Raw("text/javascript;charset=utf-8", "var returnCitySN = {\"cip\": \"" + r.remote + "\"};"));
    }

    private static Object deviceInit(Req r) {
        String device = r.q("mac").isEmpty() ? r.q("externalUserCode") : r.q("mac");
        if (device.isEmpty()) throw new Refuse("E0000002", "缺少设备标识");
        JsonObject devices = obj(state, "devices");
        if (!devices.has(device)) devices.addProperty(device, newCode("U"));
        JsonObject d = obj(seed, "device");
        return o("serverTime", System.currentTimeMillis() / 1000, "userCode", s(devices, device), "domainCode", s(d, "domainCode"),
                "agentCode", s(d, "agentCode"), "serviceGroupList", new Object[]{o("serviceGroupCode", s(d, "serviceGroupCode"))});
    }

    /** A home-grid cell from a seed code, or from {"code":..., other overrides}. */
    private static JsonObject cell(JsonElement ref, JsonObject row, int idx) {
        JsonObject over = ref.isJsonObject() ? ref.getAsJsonObject() : o("code", ref.getAsString());
        JsonObject it = item(s(over, "code")), cell = bean(it, null);
        JsonObject first = arr(it, "episodes").size() == 0 ? null : arr(it, "episodes").get(0).getAsJsonObject();
        cell.add("width", row.get("width"));
        cell.add("height", row.get("height"));
        cell.addProperty("idx", idx);
        cell.addProperty("programCode", first == null ? "" : s(first, "code"));
        cell.addProperty("playUrl", first == null ? "" : playUrl(first));
        for (String key : over.keySet()) cell.add(key, over.get(key));
        return cell;
    }

    private static JsonArray wallpapers(String type, String name) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(seed, "wallpapers")) {
            JsonObject w = e.getAsJsonObject();
            if (s(w, "type").equals(type) && s(w, "name").contains(name)) {
                out.add(o("code", s(w, "code"), "name", s(w, "name"), "picture", poster(s(w, "code")), "httpUrl", poster(s(w, "code"))));
            }
        }
        return out;
    }

    /** One seed item under the field names of all the app's list beans (Gson ignores the ones a bean lacks). */
    static JsonObject bean(JsonObject it, String member) {
        String code = s(it, "code"), name = s(it, "name"), pic = poster(code);
        boolean fav = member != null && ("songs".equals(s(it, "kind")) ? Members.songFavourite(member, code, 0) != null
                : find(arr(mine(member), "favourites"), "productCode", code) != null);
        return o("code", code, "productCode", code, "assetCode", code, "itemCode", code, "name", name, "productName", name,
                "showName", name, "assetType", s(it, "assetType"), "action", action(it), "posterUrl", pic, "pictureUrl", pic,
                "pictureurl1", pic, "pictureurl3", pic, "description", s(it, "description"), "introduce", s(it, "description"),
                "writerDisplay", s(it, "writer"), "credits", s(it, "writer"), "count", arr(it, "episodes").size(), "colletion", fav, "isCollection", fav,
                "star", fav, "clickAble", true, "corners", new JsonArray(), "productTag", String.join(",", tags(it)), "tag", 0);
    }

    private static boolean inCategory(String category, String wanted) {
        while (!category.isEmpty()) {
            if (category.equals(wanted)) return true;
            category = s(find(arr(seed, "categories"), "code", category), "parent");
        }
        return false;
    }

    private static String root(String category) {
        JsonObject c = find(arr(seed, "categories"), "code", category);
        return c == null || n(c, "level") <= 1 ? category : root(s(c, "parent"));
    }

    private static java.util.List<String> tags(JsonObject it) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (JsonElement t : arr(it, "tags")) out.add(t.getAsString());
        return out;
    }

    /** Items of one kind whose name, pinyin initials or tags match one of the comma-separated keywords. */
    private static JsonObject search(String kind, String keywords, Req r) {
        String member = member(r);
        JsonArray all = new JsonArray();
        for (JsonElement e : arr(seed, kind)) {
            JsonObject it = e.getAsJsonObject();
            boolean hit = keywords.isEmpty();
            for (String k : keywords.toUpperCase().split(",")) {
                if (k.isEmpty()) continue;
                hit |= s(it, "name").toUpperCase().contains(k) || s(it, "py").contains(k) || tags(it).contains(k);
            }
            if (hit) all.add(bean(it, member));
        }
        return o("count", all.size(), "listInfo", page(all, r.i("pageNum", 1), r.i("pageLimit", 0)));
    }

    private static JsonObject detail(String code) {
        JsonObject it = item(code);
        if (it == null || !("programs".equals(s(it, "kind")) || "songs".equals(s(it, "kind")))) throw new Refuse("E0000004", "节目不存在");
        JsonArray episodes = "songs".equals(s(it, "kind")) ? new JsonArray() : arr(it, "episodes");
        if (episodes.size() == 0) episodes.add(it);
        JsonArray programs = new JsonArray();
        for (JsonElement e : episodes) {
            JsonObject ep = e.getAsJsonObject();
            JsonArray movies = new JsonArray();
            movies.add(o("movieUrl", playUrl(ep)));
            programs.add(o("programCode", s(ep, "code"), "programName", s(ep, "name"), "programSequence", programs.size() + 1, "movieList", movies));
        }
        return o("productCode", s(it, "code"), "productName", s(it, "name"), "seriesCode", s(it, "code"), "seriesName", s(it, "name"),
                "programType", it.has("programType") ? s(it, "programType") : s(it, "assetType"), "programCount", programs.size(), "volumnCount", programs.size(), "currentNum", programs.size(),
                "actorDisplay", s(it, "actor"), "writerDisplay", s(it, "writer"), "description", s(it, "description"),
                "pictureurl1", poster(s(it, "code")), "pictureurl3", poster(s(it, "code")), "programList", programs);
    }
}
