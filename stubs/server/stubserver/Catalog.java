/*
 * Stand-in for the image-search servers' index: the small catalog shipped beside it
 * (catalog.txt: feed categories with images, products, people, shops), the images drawn from each
 * entry's values, and every image uploaded to /n/image, each with its perceptual sign and object
 * box. Image paths are served under /img/.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Catalog {
    /** One line of catalog.txt. */
    static final class Entry {
        String kind, id, line, title = "", source = "", brand = "", path = "", name = "", location = "", host = "";
        int classId, width, height, type, gender, age;
        long time;
        List<String> keywords = new ArrayList<String>();
        List<String[]> offers = new ArrayList<String[]>(); // {shop, price in cents}
        List<Picture> pictures = new ArrayList<Picture>();
    }

    /**
     * An image the server keeps: a catalog drawing or an upload. A drawing's JPEG, sign and box
     * are made on first use (and ahead by the warm-up); its sign is that of the JPEG served, so a
     * copy of it decoded and encoded again keeps the same sign.
     */
    static final class Picture {
        String path; // under /img/, e.g. "u/3.jpg", "p/p12_1.jpg"
        Entry entry; // null for uploads
        int view;
        int width, height;
        long time; // epoch seconds
        long seq;
        private Images.Sign sign;
        private float[] box;
        private byte[] jpeg;
        private byte[] thumb;

        Images.Sign sign() {
            ensure();
            return sign;
        }

        float[] box() {
            ensure();
            return box;
        }

        synchronized void ensure() {
            if (sign == null) {
                BufferedImage img = Images.decode(bytes(false));
                sign = Images.sign(img);
                box = Images.objectBox(img);
            }
        }

        /** The JPEG bytes, full size or as a thumbnail of at most 200 pixels. */
        synchronized byte[] bytes(boolean thumbnail) {
            if (jpeg == null) {
                jpeg = Images.jpeg(draw());
            }
            if (thumbnail && thumb == null) {
                thumb = Images.jpeg(Images.fit(Images.decode(jpeg), 200));
            }
            return thumbnail ? thumb : jpeg;
        }

        private BufferedImage draw() {
            if (entry.kind.equals("image")) {
                return Images.drawScene(entry);
            } else if (entry.kind.equals("product")) {
                return Images.drawProduct(entry, view);
            } else if (entry.kind.equals("person")) {
                return Images.drawPerson(entry);
            }
            return Images.drawLogo(entry);
        }
    }

    final List<Entry> classes = new ArrayList<Entry>();
    final List<Entry> images = new ArrayList<Entry>();
    final List<Entry> products = new ArrayList<Entry>();
    final List<Entry> people = new ArrayList<Entry>();
    final Map<String, Entry> shops = new HashMap<String, Entry>();
    private final Map<String, Picture> pictures = new HashMap<String, Picture>();
    private final List<Picture> uploads = new ArrayList<Picture>();
    private long seq;

    /** Reads a data file shipped beside the server sources, from the project folder. */
    static byte[] readDataFile(String name) throws IOException {
        return Files.readAllBytes(new File("stubs/server/stubserver", name).toPath());
    }

    static Catalog load() throws IOException {
        Catalog c = new Catalog();
        String text = new String(readDataFile("catalog.txt"), StandardCharsets.UTF_8);
        for (String line : text.split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            Entry e = new Entry();
            e.kind = f[0];
            e.line = line;
            if (e.kind.equals("class")) {
                e.classId = Integer.parseInt(f[1]);
                e.name = f[2];
                c.classes.add(e);
            } else if (e.kind.equals("image")) {
                e.id = f[1];
                e.classId = Integer.parseInt(f[2]);
                e.title = f[3];
                e.source = f[4];
                e.width = Integer.parseInt(f[5]);
                e.height = Integer.parseInt(f[6]);
                e.time = Long.parseLong(f[7]);
                e.keywords = words(f[8]);
                c.images.add(e);
                c.addPicture(e, 0, e.width, e.height, "c/" + e.id + ".jpg");
            } else if (e.kind.equals("provider")) {
                e.name = f[1];
                e.host = f[2];
                c.shops.put(e.name, e);
                c.addPicture(e, 0, Images.LOGO, Images.LOGO, "logo/" + e.host + ".jpg");
            } else if (e.kind.equals("product")) {
                e.id = f[1];
                e.type = Integer.parseInt(f[2]);
                e.brand = f[3];
                e.path = f[4].replace('>', '|');
                e.title = f[5];
                for (String o : f[6].split(";")) {
                    String[] sp = o.split(":");
                    e.offers.add(new String[] {sp[0], sp[1]});
                }
                e.keywords = words(f[7]);
                e.time = listedTime(line);
                c.products.add(e);
                for (int v = 0; v < Math.min(2, e.offers.size()); v++) {
                    c.addPicture(e, v, Images.PRODUCT_W, Images.PRODUCT_H, "p/" + e.id + "_" + v + ".jpg");
                }
            } else if (e.kind.equals("person")) {
                e.id = f[1];
                e.gender = Integer.parseInt(f[2]);
                e.age = Integer.parseInt(f[3]);
                e.source = f[4];
                e.name = f[5];
                e.location = f[6];
                e.keywords = words(f[7]);
                e.time = listedTime(line);
                c.people.add(e);
                c.addPicture(e, 0, Images.PERSON_W, Images.PERSON_H, "f/" + e.id + ".jpg");
            }
        }
        return c;
    }

    /** Products and people list no time: one within 60 days before the newest image, from their values. */
    private static long listedTime(String line) {
        return 1765000000L - (line.hashCode() & 0x7fffffff) % (60L * 86400);
    }

    private static List<String> words(String s) {
        List<String> l = new ArrayList<String>();
        for (String w : s.split(",")) {
            if (!w.trim().isEmpty()) {
                l.add(w.trim());
            }
        }
        return l;
    }

    private void addPicture(Entry e, int view, int width, int height, String path) {
        Picture p = new Picture();
        p.path = path;
        p.entry = e;
        p.view = view;
        p.width = width;
        p.height = height;
        p.time = e.time;
        p.seq = seq++;
        e.pictures.add(p);
        pictures.put(path, p);
    }

    /**
     * Makes the first drawing of each entry (JPEG and sign) ahead of the first search; done before
     * start() returns, so the first searches answer as fast as the later ones.
     */
    void warmUp() {
        for (Picture p : all()) {
            if (p.view == 0 && !p.entry.kind.equals("provider")) {
                p.ensure();
            }
        }
    }

    /** Keeps an uploaded JPEG; null when the bytes are no image. */
    Picture upload(byte[] bytes) {
        BufferedImage img = Images.decode(bytes);
        if (img == null) {
            return null;
        }
        Picture p = new Picture();
        p.sign = Images.sign(img);
        p.box = Images.objectBox(img);
        p.width = img.getWidth();
        p.height = img.getHeight();
        p.time = System.currentTimeMillis() / 1000;
        p.jpeg = bytes;
        synchronized (this) {
            p.path = "u/" + (uploads.size() + 1) + ".jpg";
            p.seq = seq++;
            uploads.add(p);
            pictures.put(p.path, p);
        }
        return p;
    }

    /** Every kept picture: the catalog's and the uploads, in the order they were kept. */
    synchronized List<Picture> all() {
        List<Picture> l = new ArrayList<Picture>(pictures.values());
        Collections.sort(l, (a, b) -> Long.compare(a.seq, b.seq));
        return l;
    }

    /**
     * The kept picture an image URL of this server names (any host, "/img/" path, "_t" for the
     * thumbnail, "_m" for the display copy); "a||b" tries each part. Null when none is kept under that path.
     */
    synchronized Picture find(String url) {
        if (url == null) {
            return null;
        }
        for (String part : url.split("\\|\\|")) {
            int at = part.indexOf("/img/");
            if (at < 0) {
                continue;
            }
            String path = part.substring(at + 5);
            int q = path.indexOf('?');
            if (q >= 0) {
                path = path.substring(0, q);
            }
            path = path.replace("_t.jpg", ".jpg").replace("_m.jpg", ".jpg");
            Picture p = pictures.get(path);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    static List<String> split(String s, String sep) {
        List<String> l = new ArrayList<String>();
        if (s != null) {
            for (String part : Arrays.asList(s.split(java.util.regex.Pattern.quote(sep)))) {
                if (!part.trim().isEmpty()) {
                    l.add(part.trim());
                }
            }
        }
        return l;
    }
}
