/*
 * Stand-in for the recommend service (/recommendservice, JSON-RPC 2.0, params an array of one
 * object): GetImgsClasses (the catalog's feed categories), Process (a category's images, newest
 * first: reqmode 0 from the start, reqmode 1 after the given querysign, rn at a time), FeedBack
 * (checked) and CommentImage (counted per querysign). Answers are
 * {"jsonrpc":"2.0","result":{"_ret":{...}},"id":..}, or "error" for an unknown method.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RecommendService {
    private static final Map<String, Integer> comments = new LinkedHashMap<String, Integer>();

    private RecommendService() {
    }

    static synchronized Map<String, Object> commentCounts() {
        return new LinkedHashMap<String, Object>(comments);
    }

    static StubServer.Resp handle(StubServer.Req q) {
        Map<String, Object> req;
        try {
            req = Json.map(Json.parse(q.body));
        } catch (RuntimeException e) {
            req = null;
        }
        if (req == null) {
            return StubServer.Resp.json(Json.obj("jsonrpc", "2.0",
                    "error", Json.obj("code", -32700, "message", "Parse error"), "id", null));
        }
        Object id = req.get("id");
        String method = Json.str(req, "method", "");
        Object params = req.get("params");
        Map<String, Object> p = params instanceof List && !((List<?>) params).isEmpty()
                ? Json.map(((List<?>) params).get(0)) : Json.map(params);
        if (p == null) {
            p = new LinkedHashMap<String, Object>();
        }
        Map<String, Object> ret;
        if (method.equals("GetImgsClasses")) {
            ret = classes();
            // The app reads classname as ISO-8859-1 text and turns those bytes back into UTF-8,
            // so this answer declares ISO-8859-1 for its UTF-8 bytes.
            Map<String, Object> m = Json.obj("jsonrpc", "2.0", "result", Json.obj("_ret", ret), "id", id);
            return new StubServer.Resp(200, "application/json; charset=ISO-8859-1",
                    Json.write(m).getBytes(StandardCharsets.UTF_8));
        } else if (method.equals("Process")) {
            ret = process(q.base, p);
        } else if (method.equals("FeedBack")) {
            ret = feedBack(p);
        } else if (method.equals("CommentImage")) {
            ret = comment(p);
        } else {
            return StubServer.Resp.json(Json.obj("jsonrpc", "2.0",
                    "error", Json.obj("code", -32601, "message", "Method not found: " + method), "id", id));
        }
        return StubServer.Resp.json(Json.obj("jsonrpc", "2.0", "result", Json.obj("_ret", ret), "id", id));
    }

    private static Map<String, Object> classes() {
        List<Object> l = new ArrayList<Object>();
        for (Catalog.Entry e : StubServer.catalog.classes) {
            l.add(Json.obj("classid", e.classId, "classname", e.name));
        }
        return Json.obj("errnum", 0, "errmsg", "", "imgclasses", l);
    }

    private static Map<String, Object> process(String base, Map<String, Object> p) {
        int classId = (int) Json.num(p, "classid", -1);
        int mode = (int) Json.num(p, "reqmode", 0);
        int rn = (int) Json.num(p, "rn", 20);
        String sign = Json.str(p, "querysign", "");
        List<Catalog.Entry> l = new ArrayList<Catalog.Entry>();
        for (Catalog.Entry e : StubServer.catalog.images) {
            if (e.classId == classId) {
                l.add(e);
            }
        }
        List<Object> data = new ArrayList<Object>();
        if (l.isEmpty()) {
            return Json.obj("errnum", 1, "errmsg", "unknown classid " + classId, "data", data);
        }
        Collections.sort(l, (a, b) -> Long.compare(b.time, a.time));
        int from = 0;
        if (mode == 1) {
            from = -1;
            for (int k = 0; k < l.size(); k++) {
                if (l.get(k).pictures.get(0).sign().hex().equals(sign)) {
                    from = k + 1;
                    break;
                }
            }
            if (from < 0) {
                return Json.obj("errnum", 2, "errmsg", "querysign not in class " + classId, "data", data);
            }
        } else if (mode != 0) {
            return Json.obj("errnum", 1, "errmsg", "unknown reqmode " + mode, "data", data);
        }
        for (int k = from; k < Math.min(l.size(), from + Math.max(0, rn)); k++) {
            Catalog.Entry e = l.get(k);
            Catalog.Picture pic = e.pictures.get(0);
            // tnURL the thumbnail, imgURL the feed's display copy, originalimgURL the full picture
            String url = base + "/img/" + pic.path;
            data.add(Json.obj("imgURL", url.replace(".jpg", "_m.jpg"), "tnURL", url.replace(".jpg", "_t.jpg"),
                    "originalimgURL", url, "width", pic.width, "height", pic.height,
                    "querysign", pic.sign().hex(), "classid", e.classId, "imgTime", String.valueOf(e.time)));
        }
        return Json.obj("errnum", 0, "errmsg", "", "data", data, "total", l.size());
    }

    /**
     * Refuses an empty or over-long message (the app's field holds 200 characters) and a malformed
     * e-mail or phone.
     */
    private static Map<String, Object> feedBack(Map<String, Object> p) {
        String message = Json.str(p, "message", "").trim();
        String email = Json.str(p, "email", "").trim();
        String phone = Json.str(p, "phone", "").trim();
        if (message.isEmpty()) {
            return Json.obj("errnum", 1, "errmsg", "反馈内容不能为空");
        }
        if (message.length() > 200) {
            return Json.obj("errnum", 2, "errmsg", "反馈内容不能超过200字");
        }
        if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Json.obj("errnum", 3, "errmsg", "邮箱格式不正确");
        }
        String digits = phone.replaceAll("[^0-9]", "");
        if (!phone.isEmpty() && (!phone.matches("\\+?[0-9 -]+") || digits.length() < 7 || digits.length() > 15)) {
            return Json.obj("errnum", 4, "errmsg", "电话格式不正确");
        }
        return Json.obj("errnum", 0, "errmsg", "");
    }

    private static Map<String, Object> comment(Map<String, Object> p) {
        String sign = Json.str(p, "querysign", "");
        if (sign.isEmpty()) {
            return Json.obj("errnum", 1, "errmsg", "querysign missing");
        }
        String key = Json.num(p, "classid", 0) + ":" + sign + ":" + Json.str(p, "commenttype", "");
        synchronized (RecommendService.class) {
            Integer n = comments.get(key);
            comments.put(key, n == null ? 1 : n + 1);
            return Json.obj("errnum", 0, "errmsg", "", "count", comments.get(key));
        }
    }
}
