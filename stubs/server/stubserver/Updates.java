/*
 * Stand-in for the app update service the update client (com.baidu.clientupdate.StatsClient)
 * calls: GET /update/check?versioncode=N compares N with the newest version in versions.txt,
 * GET /update/file/<name>.apk gives that version's file bytes.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Updates {
    private static final class Version {
        int code;
        String name, file, changelog;
        int size;
    }

    private final List<Version> versions = new ArrayList<Version>();

    static Updates load() throws IOException {
        Updates u = new Updates();
        String text = new String(Catalog.readDataFile("versions.txt"), StandardCharsets.UTF_8);
        for (String line : text.split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            Version v = new Version();
            v.code = Integer.parseInt(f[0]);
            v.name = f[1];
            v.file = f[2];
            v.size = Integer.parseInt(f[3]);
            v.changelog = f[4].replace("\\n", "\n");
            u.versions.add(v);
        }
        return u;
    }

    private Version newest() {
        Version best = null;
        for (Version v : versions) {
            if (best == null || v.code > best.code) {
                best = v;
            }
        }
        return best;
    }

    /** updateFlag 1 when the newest version is above the client's, with that version's fields. */
    StubServer.Resp check(StubServer.Req q) {
        int client = q.i("versioncode", -1);
        Version v = newest();
        if (client < 0 || v == null) {
            return StubServer.Resp.json(Json.obj("updateFlag", 0, "error", "versioncode missing"));
        }
        return StubServer.Resp.json(Json.obj("updateFlag", v.code > client ? 1 : 0,
                "versionCode", v.code, "versionName", v.name, "changelog", v.changelog,
                "downloadUrl", q.base + "/update/file/" + v.file, "size", v.size));
    }

    /** The file of the version named, size bytes long: a text head, then a repeating fill. */
    StubServer.Resp file(String name) {
        for (Version v : versions) {
            if (v.file.equals(name)) {
                byte[] b = new byte[v.size];
                byte[] head = ("stand-in package " + v.file + " version " + v.name + " (" + v.code + ")\n")
                        .getBytes(StandardCharsets.UTF_8);
                for (int k = 0; k < b.length; k++) {
                    b[k] = k < head.length ? head[k] : (byte) (k * 31 + v.code);
                }
                return new StubServer.Resp(200, "application/vnd.android.package-archive", b);
            }
        }
        return StubServer.Resp.text(404, "no file " + name);
    }
}
