/*
 * Stand-in for the image-search service (/n/image, /n/all, /n/same, /n/similar, /n/facefriend,
 * /n/productfilter, /n/depthdetect), the cloth and bag detection services (/clothing/1, /bag/1)
 * and the web pages its results link to (/page/...). Answers carry the fields the app's
 * data/out classes and ShoppingSearchSpec parse, computed from the request, the kept uploads and
 * the catalog by perceptual-sign distance.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SearchApi {
    private SearchApi() {
    }

    private static Catalog cat() {
        return StubServer.catalog;
    }

    /** The query image: its sign, its object box and, when kept, the picture itself. */
    private static final class Query {
        Images.Sign sign;
        float[] box;
        Catalog.Picture picture;
        int width, height;
        String url;
    }

    private static Query byUrl(String url) {
        Catalog.Picture p = cat().find(url);
        if (p == null) {
            return null;
        }
        Query q = new Query();
        q.sign = p.sign();
        q.box = p.box();
        q.picture = p;
        q.width = p.width;
        q.height = p.height;
        q.url = url;
        return q;
    }

    private static Query bySign(String sign) {
        Images.Sign s = Images.Sign.parse(sign);
        if (s == null) {
            return null;
        }
        Query q = new Query();
        q.sign = s;
        return q;
    }

    private static BufferedImage decodeBase64(String b64) {
        if (b64 == null || b64.isEmpty()) {
            return null;
        }
        try {
            return Images.decode(Base64.getMimeDecoder().decode(b64.replace(' ', '+')));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static Query byImage(BufferedImage img) {
        if (img == null) {
            return null;
        }
        Query q = new Query();
        q.sign = Images.sign(img);
        q.box = Images.objectBox(img);
        q.width = img.getWidth();
        q.height = img.getHeight();
        return q;
    }

    private static Map<String, Object> error(int errno, String msg) {
        return Json.obj("errno", errno, "errmsg", msg);
    }

    private static Map<String, Object> page(int pn, int rn, int total) {
        return Json.obj("pn", pn, "rn", rn, "totalNum", total);
    }

    private static <T> List<T> slice(List<T> l, int from, int count) {
        if (from < 0 || count <= 0 || from >= l.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(l.subList(from, Math.min(l.size(), from + count)));
    }

    /** Pictures ordered by sign distance to the query, then in the order they were kept. */
    private static void byDistance(List<Catalog.Picture> l, final Images.Sign s) {
        Collections.sort(l, new Comparator<Catalog.Picture>() {
            @Override
            public int compare(Catalog.Picture a, Catalog.Picture b) {
                int d = Integer.compare(a.sign().distance(s), b.sign().distance(s));
                return d != 0 ? d : Long.compare(a.seq, b.seq);
            }
        });
    }

    private static String url(String base, Catalog.Picture p, boolean thumb) {
        return base + "/img/" + (thumb ? p.path.replace(".jpg", "_t.jpg") : p.path);
    }

    private static String pageUrl(String base, Catalog.Picture p) {
        if (p.entry == null) {
            return base + "/page/u/" + p.path.substring(2, p.path.length() - 4);
        }
        String kind = p.entry.kind.equals("image") ? "c" : p.entry.kind.equals("product") ? "p" : "f";
        return base + "/page/" + kind + "/" + p.entry.id;
    }

    // ---- /n/image ----

    /** Keeps the Base64 JPEG and answers its URL as plain text. */
    static StubServer.Resp upload(StubServer.Req q) {
        String b64 = q.p("image", "");
        Catalog.Picture p = null;
        try {
            p = b64.isEmpty() ? null : cat().upload(Base64.getMimeDecoder().decode(b64.replace(' ', '+')));
        } catch (IllegalArgumentException e) {
            p = null;
        }
        if (p == null) {
            return StubServer.Resp.text(200, "error: image is not a Base64 JPEG");
        }
        return StubServer.Resp.text(200, url(q.base, p, false));
    }

    // ---- same / similar ----

    private static Map<String, Object> imageItem(String base, Catalog.Picture p, int index) {
        Catalog.Entry e = p.entry;
        String title = e == null ? "上传图片 " + p.path.substring(2, p.path.length() - 4)
                : e.kind.equals("person") ? e.name + " " + e.location : e.title;
        String source = e == null ? hostOf(base) : e.kind.equals("product") ? e.brand : e.source;
        long price = e != null && e.kind.equals("product") ? minPrice(e) : 0;
        String from = pageUrl(base, p);
        Map<String, Object> m = Json.obj("currentNum", index, "flowURL", url(base, p, true),
                "objTime", p.time, "objURL", url(base, p, false), "thumbURL", url(base, p, true),
                "fileSize", p.bytes(false).length, "width", p.width, "height", p.height,
                "classid", e != null && e.kind.equals("image") ? e.classId : 0,
                "fromURL", from, "fromURLHost", hostOf(base), "textHost", source,
                "fromPageTitle", title, "price", price, "querysign", p.sign().hex());
        return m;
    }

    private static String hostOf(String base) {
        return base.substring(base.indexOf("://") + 3);
    }

    private static Map<String, Object> imageData(String base, List<Catalog.Picture> all, int pn, int rn) {
        List<Object> data = new ArrayList<Object>();
        int k = pn;
        for (Catalog.Picture p : slice(all, pn, rn)) {
            data.add(imageItem(base, p, k++));
        }
        Map<String, Object> m = error(0, "");
        m.put("data", data);
        m.put("extra", page(pn, rn, all.size()));
        return m;
    }

    /** Uploads and each catalog entry's first picture; shop logos and products' back views are left out. */
    private static boolean primary(Catalog.Picture p) {
        return p.entry == null || (p.view == 0 && !p.entry.kind.equals("provider"));
    }

    /** Kept pictures whose sign equals the query's, the query itself left out. */
    private static List<Catalog.Picture> sameList(Query query, String sort) {
        List<Catalog.Picture> l = new ArrayList<Catalog.Picture>();
        for (Catalog.Picture p : cat().all()) {
            if (p != query.picture && primary(p) && p.sign().same(query.sign)) {
                l.add(p);
            }
        }
        if ("size".equals(sort)) {
            Collections.sort(l, (a, b) -> Long.compare((long) b.width * b.height, (long) a.width * a.height));
        } else if ("dec_time".equals(sort)) {
            Collections.sort(l, (a, b) -> Long.compare(b.time, a.time));
        }
        return l;
    }

    /** Catalog and uploaded pictures nearest first, the query itself and shop logos left out. */
    private static List<Catalog.Picture> similarList(Query query) {
        List<Catalog.Picture> l = new ArrayList<Catalog.Picture>();
        for (Catalog.Picture p : cat().all()) {
            if (p != query.picture && primary(p)) {
                l.add(p);
            }
        }
        byDistance(l, query.sign);
        return l;
    }

    private static Query query(StubServer.Req q) {
        Query query = byUrl(q.p("queryImageUrl", ""));
        return query != null ? query : bySign(q.p("querySign", ""));
    }

    static Map<String, Object> same(StubServer.Req q) {
        Query query = query(q);
        if (query == null) {
            return error(1, "invalid param: queryImageUrl or querySign");
        }
        return imageData(q.base, sameList(query, q.p("sort", "")), Math.max(0, q.i("pn", 0)), q.i("rn", 20));
    }

    static Map<String, Object> similar(StubServer.Req q) {
        Query query = query(q);
        if (query == null) {
            return error(1, "invalid param: queryImageUrl or querySign");
        }
        return imageData(q.base, similarList(query), Math.max(0, q.i("pn", 0)), q.i("rn", 20));
    }

    // ---- face friends ----

    /**
     * People of the gender asked (1 boy, 0 girl; -1 takes the nearest person's), nearest to the
     * face first; score 100 for an equal sign, falling with the distance.
     */
    private static Map<String, Object> faceFriendData(String base, Query face, int gender, int pn, int rn) {
        List<Catalog.Picture> people = new ArrayList<Catalog.Picture>();
        for (Catalog.Entry e : cat().people) {
            people.add(e.pictures.get(0));
        }
        byDistance(people, face.sign);
        if (gender < 0) {
            gender = people.isEmpty() ? 1 : people.get(0).entry.gender;
        }
        List<Catalog.Picture> match = new ArrayList<Catalog.Picture>();
        for (Catalog.Picture p : people) {
            if (p.entry.gender == gender) {
                match.add(p);
            }
        }
        int age = 0;
        int near = Math.min(3, match.size());
        for (int k = 0; k < near; k++) {
            age += match.get(k).entry.age;
        }
        age = near == 0 ? 0 : age / near;
        List<Object> dating = new ArrayList<Object>();
        for (Catalog.Picture p : slice(match, pn, rn)) {
            Catalog.Entry e = p.entry;
            int d = p.sign().distance(face.sign);
            float score = Math.max(0, Math.round(1000f * (1f - d / 109f)) / 10f);
            String g = e.gender == 1 ? "male" : "female";
            String page = base + "/page/f/" + e.id;
            dating.add(Json.obj("userId", e.id, "userName", e.name, "ori_gender", g,
                    "ori_age", String.valueOf(e.age), "face_gender", g, "face_age", String.valueOf(e.age),
                    "score", score, "beauty", 60 + (e.age * 7) % 35, "expression", 1, "expression_prob", 0.8,
                    "race", 1, "race_prob", 0.9, "pic_width", p.width, "pic_height", p.height,
                    "thumbnail_url", url(base, p, true), "objUrl", url(base, p, false),
                    "pcUrl", page, "mobileUrl", page, "location", e.location, "data_source", e.source,
                    "extend1", "", "extend2", ""));
        }
        String faceUrl = face.url == null ? "" : face.url;
        String sign = face.sign.hex();
        Map<String, Object> character = Json.obj("querysign", sign, "errnum", 0, "errmsg", "",
                "imgUrl", faceUrl, "imagemaskurl", faceUrl, "imagemaskquerysign", sign, "faceNum", 1,
                "facecharacterdata", Collections.singletonList(Json.obj("gender", String.valueOf(gender),
                        "genderprob", "0.9", "age", String.valueOf(age), "race", "1", "raceprob", "0.9",
                        "beauty", "70", "expression", "1", "expressionprob", "0.8")),
                "crowdsourcingStatus", 0, "imgWidth", face.width, "imgHeight", face.height,
                "LocateInExprerimentSample", 0);
        Map<String, Object> friend = Json.obj("querysign", sign, "errnum", 0, "errmsg", "",
                "imgUrl", faceUrl, "imagemaskurl", faceUrl, "imagemaskquerysign", sign, "faceNum", 1,
                "datingdata", dating, "listNum", match.size(), "crowdsourcingStatus", 0,
                "imgWidth", face.width, "imgHeight", face.height, "LocateInExprerimentSample", 0);
        Map<String, Object> m = error(0, "");
        m.put("data", Json.obj("facecharacterResult", character, "datingResult", friend,
                "keywords", new ArrayList<Object>()));
        m.put("extra", page(pn, rn, match.size()));
        return m;
    }

    static Map<String, Object> faceFriend(StubServer.Req q) {
        Query face = byUrl(q.p("queryImageUrl", ""));
        if (face == null) {
            face = byUrl(q.p("maskUrl", ""));
        }
        String g = q.p("gender", "");
        if (face == null || !(g.equals("0") || g.equals("1"))) {
            return error(1, "invalid param: queryImageUrl or gender");
        }
        return faceFriendData(q.base, face, Integer.parseInt(g), Math.max(0, q.i("pn", 0)), q.i("rn", 20));
    }

    // ---- products ----

    private static long minPrice(Catalog.Entry e) {
        long min = Long.MAX_VALUE;
        for (String[] o : e.offers) {
            min = Math.min(min, Long.parseLong(o[1]));
        }
        return min;
    }

    private static boolean inCategory(Catalog.Entry e, List<String> path) {
        String[] own = e.path.split("\\|");
        for (int k = 0; k < path.size(); k++) {
            if (path.get(k).equals("不限")) {
                continue;
            }
            if (k >= own.length || !own[k].equals(path.get(k))) {
                return false;
            }
        }
        return true;
    }

    private static int entryDistance(Catalog.Entry e, Images.Sign s) {
        return e.pictures.get(0).sign().distance(s);
    }

    /** Category tree of one product type: root, genders, kinds (cloth: each gender has 不限), leaves. */
    private static Map<String, Object> categoryTree(int type, List<String> selected) {
        Map<String, Map<String, Set<String>>> tree = new LinkedHashMap<String, Map<String, Set<String>>>();
        for (Catalog.Entry e : cat().products) {
            if (e.type != type) {
                continue;
            }
            String[] f = e.path.split("\\|");
            Map<String, Set<String>> kinds = tree.get(f[0]);
            if (kinds == null) {
                kinds = new LinkedHashMap<String, Set<String>>();
                tree.put(f[0], kinds);
            }
            Set<String> leaves = kinds.get(f[1]);
            if (leaves == null) {
                leaves = new LinkedHashSet<String>();
                kinds.put(f[1], leaves);
            }
            if (f.length > 2) {
                leaves.add(f[2]);
            }
        }
        List<Object> genders = new ArrayList<Object>();
        for (Map.Entry<String, Map<String, Set<String>>> g : tree.entrySet()) {
            boolean gSel = selected.size() > 0 && selected.get(0).equals(g.getKey());
            List<Object> kinds = new ArrayList<Object>();
            Map<String, Set<String>> kindMap = new LinkedHashMap<String, Set<String>>(g.getValue());
            kindMap.put("不限", new LinkedHashSet<String>());
            for (Map.Entry<String, Set<String>> k : kindMap.entrySet()) {
                boolean kSel = gSel && selected.size() > 1 && selected.get(1).equals(k.getKey());
                List<Object> leaves = new ArrayList<Object>();
                for (String leaf : k.getValue()) {
                    boolean lSel = kSel && selected.size() > 2 && selected.get(2).equals(leaf);
                    leaves.add(Json.obj("name", leaf, "isdefault", lSel ? 1 : 0, "subcategory", new ArrayList<Object>()));
                }
                kinds.add(Json.obj("name", k.getKey(), "isdefault", kSel ? 1 : 0, "subcategory", leaves));
            }
            genders.add(Json.obj("name", g.getKey(), "isdefault", gSel ? 1 : 0, "subcategory", kinds));
        }
        return Json.obj("name", type == 1 ? "服装" : "箱包", "isdefault", 1, "subcategory", genders);
    }

    private static Map<String, Object> product(String base, Catalog.Entry e, Images.Sign s, int group) {
        List<Object> images = new ArrayList<Object>();
        List<Object> items = new ArrayList<Object>();
        float score = Math.max(0, Math.round(1000f * (1f - entryDistance(e, s) / 109f)) / 1000f);
        for (Catalog.Picture p : e.pictures) {
            String id = e.id + "_" + p.view;
            images.add(Json.obj("imageId", id, "groupId", group, "score", score,
                    "objURL", url(base, p, false), "thumbURL", url(base, p, true)));
        }
        for (int k = 0; k < e.offers.size(); k++) {
            String[] o = e.offers.get(k);
            Catalog.Entry shop = cat().shops.get(o[0]);
            String host = shop == null ? "shop" : shop.host;
            String buy = base + "/page/p/" + e.id + "?shop=" + host;
            Catalog.Picture p = e.pictures.get(k % e.pictures.size());
            items.add(Json.obj("imageId", e.id + "_" + p.view, "brand", e.brand, "source", o[0],
                    "sourceLogo", base + "/img/logo/" + host + ".jpg", "price", Long.parseLong(o[1]),
                    "fromURL", buy, "updateTime", (double) (1765000000L + k * 86400L),
                    "pcBuyURL", buy, "mobileBuyURL", buy, "textHost", host, "fromPageTitle", e.title));
        }
        return Json.obj("groupId", group, "images", images, "items", items);
    }

    /**
     * Products of one type nearest to the query, filtered by brands and category (an empty
     * category for cloth takes the nearest product's gender, any kind), ordered by price on
     * request (1 low to high, 2 high to low); pn is a page index.
     */
    private static Map<String, Object> productData(String base, int type, Query query, int pn, int rn,
            int sortByPrice, List<String> brands, String categoryText, Set<String> exclude) {
        final Images.Sign s = query.sign;
        List<Catalog.Entry> ofType = new ArrayList<Catalog.Entry>();
        for (Catalog.Entry e : cat().products) {
            if (e.type == type) {
                ofType.add(e);
            }
        }
        Collections.sort(ofType, (a, b) -> Integer.compare(entryDistance(a, s), entryDistance(b, s)));
        List<String> path = Catalog.split(categoryText, "|");
        String guessed = ofType.isEmpty() ? "" : ofType.get(0).path;
        if (path.isEmpty() && type == 1 && !guessed.isEmpty()) {
            path.add(guessed.split("\\|")[0]);
            path.add("不限");
        }
        List<Catalog.Entry> inCat = new ArrayList<Catalog.Entry>();
        Set<String> brandSet = new java.util.TreeSet<String>();
        for (Catalog.Entry e : ofType) {
            if (!exclude.contains(e.id) && inCategory(e, path)) {
                inCat.add(e);
                brandSet.add(e.brand);
            }
        }
        List<Catalog.Entry> hits = new ArrayList<Catalog.Entry>();
        for (Catalog.Entry e : inCat) {
            if (brands.isEmpty() || brands.contains(e.brand)) {
                hits.add(e);
            }
        }
        if (sortByPrice == 1) {
            Collections.sort(hits, (a, b) -> Long.compare(minPrice(a), minPrice(b)));
        } else if (sortByPrice == 2) {
            Collections.sort(hits, (a, b) -> Long.compare(minPrice(b), minPrice(a)));
        }
        List<Object> results = new ArrayList<Object>();
        int group = pn * rn;
        for (Catalog.Entry e : slice(hits, pn * rn, rn)) {
            results.add(product(base, e, s, group++));
        }
        Set<String> kinds = new LinkedHashSet<String>();
        for (Catalog.Entry e : inCat) {
            kinds.add(e.path.split("\\|")[1]);
        }
        float[] box = query.box == null ? new float[] {0, 0, 1, 1} : query.box;
        int pages = rn <= 0 ? 0 : (hits.size() + rn - 1) / rn;
        Map<String, Object> info = Json.obj("errnum", 0, "errmsg", "", "requestid", s.hex(),
                "resulttype", type == 1 ? "cloth" : "bag", "categorys", new ArrayList<Object>(kinds),
                "brands", new ArrayList<Object>(brandSet), "results", results,
                "objpos", Json.obj("x", box[0], "y", box[1], "w", box[2], "h", box[3]),
                "searchcategory", path.isEmpty() ? "不限" : path.get(path.size() - 1),
                "categoryTree", categoryTree(type, path), "totalpage", pages, "totalrecord", hits.size(),
                "curpagenum", pn, "guessDefaultCategorys", guessed);
        Map<String, Object> m = error(0, "");
        m.put("data", info);
        m.put("extra", page(pn, rn, hits.size()));
        return m;
    }

    static Map<String, Object> productFilter(StubServer.Req q) {
        int type = q.i("objectType", 0);
        if (type != 1 && type != 2) {
            return error(1, "invalid param: objectType");
        }
        String url = q.p("queryImageUrl", "");
        String imageId = q.p("imageId", "");
        Set<String> exclude = new HashSet<String>();
        for (String part : url.split("\\|\\|")) {
            Catalog.Picture p = cat().find(part);
            if (p != null && p.entry != null && p.entry.kind.equals("product")) {
                exclude.add(p.entry.id);
            }
        }
        // imageId is the requestid of an earlier answer (the sign its products were ranked by, so
        // later pages keep that order) or a product image id; else the image URL is the query.
        Query query = bySign(imageId);
        if (imageId.matches("p\\d+_\\d")) {
            exclude.add(imageId.substring(0, imageId.indexOf('_')));
            query = byUrl("/img/p/" + imageId + ".jpg");
        }
        if (query == null) {
            query = byUrl(url);
        }
        if (query == null) {
            return error(1, "invalid param: queryImageUrl or imageId");
        }
        return productData(q.base, type, query, Math.max(0, q.i("pn", 0)), q.i("rn", 20),
                q.i("sortByPrice", 0), Catalog.split(q.p("brands", ""), "|"), q.p("categoryText", ""), exclude);
    }

    // ---- all ----

    /** Keywords of the catalog entries nearest to the sign, each once. */
    private static List<Object> guessWords(Images.Sign s, int count) {
        List<Catalog.Picture> l = new ArrayList<Catalog.Picture>();
        for (Catalog.Picture p : cat().all()) {
            if (p.entry != null && primary(p) && !p.entry.keywords.isEmpty()) {
                l.add(p);
            }
        }
        byDistance(l, s);
        Set<String> words = new LinkedHashSet<String>();
        for (Catalog.Picture p : l) {
            for (String w : p.entry.keywords) {
                if (words.size() < count) {
                    words.add(w);
                }
            }
            if (words.size() >= count) {
                break;
            }
        }
        return new ArrayList<Object>(words);
    }

    static Map<String, Object> all(StubServer.Req q) {
        Query query = byUrl(q.p("queryImageUrl", ""));
        if (query == null) {
            return error(1, "invalid param: queryImageUrl");
        }
        Query face = byUrl(q.p("queryFaceUrl", ""));
        if (face == null) {
            face = query;
        }
        Query product = byUrl(q.p("queryProductUrl", ""));
        if (product == null) {
            product = query;
        }
        int pn = Math.max(0, q.i("pn", 0));
        int rn = q.i("rn", 20);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("querySign", query.sign.hex());
        data.put("same", imageData(q.base, sameList(query, ""), pn, rn));
        data.put("similar", imageData(q.base, similarList(query), pn, rn));
        int faceRn = q.i("faceFriendRn", 0);
        if (faceRn > 0) {
            data.put("faceFriend", faceFriendData(q.base, face, -1, 0, faceRn));
        }
        String[][] kinds = {{"cloth", "productClothRn", "queryProductClothMask"},
                {"bag", "productBagRn", "queryProductBagMask"}};
        for (int t = 0; t < 2; t++) {
            int n = q.i(kinds[t][1], 0);
            if (n <= 0) {
                continue;
            }
            Query region = byImage(decodeBase64(q.p(kinds[t][2], "")));
            data.put(kinds[t][0], productData(q.base, t + 1, region != null ? region : product, 0, n, 0,
                    new ArrayList<String>(), "", new HashSet<String>()));
        }
        data.put("guessWords", guessWords(query.sign, Math.max(0, q.i("showGuessWordNum", 5))));
        Map<String, Object> m = error(0, "");
        m.put("data", data);
        return m;
    }

    // ---- detection ----

    /**
     * JSON-RPC body {"method":"generalsearch","params":{"generalsearchrequest":{imagetype 2 and an
     * image URL, or imagetype 1 and Base64 image data}}}; answers result._ret with the box of the
     * pixels that differ from the border colour, objecttype 0 when there are none.
     */
    static Map<String, Object> detect(StubServer.Req q, int objectType) {
        Map<String, Object> ret;
        Map<String, Object> req = null;
        try {
            req = Json.map(Json.map(Json.map(Json.parse(q.body)).get("params")).get("generalsearchrequest"));
        } catch (RuntimeException e) {
            req = null;
        }
        if (req == null) {
            ret = Json.obj("errnum", 1, "errmsg", "params.generalsearchrequest expected");
        } else {
            float[] box = null;
            boolean found;
            String image = Json.str(req, "image", "");
            if (Json.num(req, "imagetype", 2) == 1) {
                BufferedImage img = decodeBase64(image);
                found = img != null;
                box = found ? Images.objectBox(img) : null;
            } else {
                Catalog.Picture p = cat().find(image);
                found = p != null;
                box = found ? p.box() : null;
            }
            if (!found) {
                ret = Json.obj("errnum", 2, "errmsg", "image not found");
            } else if (box == null) {
                ret = Json.obj("errnum", 0, "errmsg", "", "objecttype", 0);
            } else {
                ret = Json.obj("errnum", 0, "errmsg", "", "objecttype", objectType,
                        "objpos", Json.obj("x", box[0], "y", box[1], "w", box[2], "h", box[3]));
            }
        }
        return Json.obj("result", Json.obj("_ret", ret));
    }

    /** The region sent (left, top, width, height), clipped to the Base64 image. */
    static Map<String, Object> depthDetect(StubServer.Req q) {
        BufferedImage img = decodeBase64(q.p("image", ""));
        if (img == null) {
            return error(1, "invalid param: image");
        }
        int left = Math.max(0, q.i("left", 0));
        int top = Math.max(0, q.i("top", 0));
        int right = Math.min(img.getWidth(), q.i("left", 0) + q.i("width", 0));
        int bottom = Math.min(img.getHeight(), q.i("top", 0) + q.i("height", 0));
        if (right <= left || bottom <= top) {
            return error(1, "invalid param: region outside the image");
        }
        Map<String, Object> m = error(0, "");
        m.put("data", Json.obj("left", left, "top", top, "width", right - left, "height", bottom - top,
                "imgWidth", img.getWidth(), "imgHeight", img.getHeight()));
        return m;
    }

    // ---- pages the results link to ----

    static StubServer.Resp page(StubServer.Req q) {
        String[] f = q.path.split("/");
        if (f.length < 4) {
            return StubServer.Resp.text(404, "no page " + q.path);
        }
        String kind = f[2], id = f[3];
        Catalog.Picture pic = null;
        String title = null, text = "";
        if (kind.equals("u")) {
            pic = cat().find("/img/u/" + id + ".jpg");
            title = "上传图片 " + id;
        } else {
            List<Catalog.Entry> l = kind.equals("c") ? cat().images : kind.equals("p") ? cat().products
                    : kind.equals("f") ? cat().people : new ArrayList<Catalog.Entry>();
            for (Catalog.Entry e : l) {
                if (e.id.equals(id)) {
                    pic = e.pictures.get(0);
                    title = kind.equals("f") ? e.name : e.title;
                    text = kind.equals("p") ? e.brand + " " + e.path.replace('|', ' ') + " " + shopName(q.p("shop", ""))
                            : kind.equals("f") ? e.age + "岁 " + e.location + " " + e.source : e.source;
                }
            }
        }
        if (pic == null) {
            return StubServer.Resp.text(404, "no page " + q.path);
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1><p>" + esc(text) + "</p><img src=\""
                + url(q.base, pic, false) + "\" width=\"" + pic.width + "\"></body></html>";
        return new StubServer.Resp(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String shopName(String host) {
        for (Catalog.Entry shop : cat().shops.values()) {
            if (shop.host.equals(host)) {
                return shop.name;
            }
        }
        return "";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
