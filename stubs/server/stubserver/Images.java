/*
 * Stand-in for the image side of the image-search servers: JPEG decode and encode, the perceptual
 * sign (hash) that same / similar / product / face searches compare, the box of the pixels that
 * differ from the border colour (cloth and bag detection), and the drawing of catalog images from
 * each entry's own values.
 */
package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GradientPaint;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

final class Images {
    static final int PRODUCT_W = 320, PRODUCT_H = 400, PERSON_W = 240, PERSON_H = 300, LOGO = 96;

    private Images() {
    }

    /** The pixels as 0xRRGGBB ints, read straight from an int raster when the image has one. */
    static int[] pixels(BufferedImage img) {
        if (img.getType() != BufferedImage.TYPE_INT_RGB) {
            BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = rgb.createGraphics();
            g.drawImage(img, 0, 0, null);
            g.dispose();
            img = rgb;
        }
        return ((java.awt.image.DataBufferInt) img.getRaster().getDataBuffer()).getData();
    }

    /** Perceptual sign: 64-bit difference hash of the brightness plus the coarse mean colour. */
    static final class Sign {
        final long dhash;
        final int color; // 3 bits per channel: r << 6 | g << 3 | b

        Sign(long dhash, int color) {
            this.dhash = dhash;
            this.color = color;
        }

        /** 16 hex digits of the hash and 3 of the colour, e.g. "00ff00ff00ff00ff" + "735". */
        String hex() {
            return String.format("%016x%d%d%d", dhash, (color >> 6) & 7, (color >> 3) & 7, color & 7);
        }

        static Sign parse(String s) {
            if (s == null || !s.matches("[0-9a-fA-F]{16}[0-7]{3}")) {
                return null;
            }
            long h = Long.parseUnsignedLong(s.substring(0, 16), 16);
            int c = ((s.charAt(16) - '0') << 6) | ((s.charAt(17) - '0') << 3) | (s.charAt(18) - '0');
            return new Sign(h, c);
        }

        /** Differing hash bits plus the colour steps apart; 0 means the signs are equal. */
        int distance(Sign o) {
            int d = Long.bitCount(dhash ^ o.dhash);
            for (int shift = 0; shift <= 6; shift += 3) {
                d += Math.abs(((color >> shift) & 7) - ((o.color >> shift) & 7));
            }
            return d;
        }

        boolean same(Sign o) {
            return dhash == o.dhash && color == o.color;
        }
    }

    static BufferedImage decode(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    static byte[] jpeg(BufferedImage img) {
        BufferedImage rgb = img;
        if (img.getType() != BufferedImage.TYPE_INT_RGB) {
            rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = rgb.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.drawImage(img, 0, 0, null);
            g.dispose();
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageWriter w = ImageIO.getImageWritersByFormatName("jpeg").next();
            ImageWriteParam p = w.getDefaultWriteParam();
            p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            p.setCompressionQuality(0.9f);
            ImageOutputStream ios = ImageIO.createImageOutputStream(out);
            w.setOutput(ios);
            w.write(null, new IIOImage(rgb, null, null), p);
            ios.close();
            w.dispose();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fits the image within max x max, keeping its aspect; smaller images are returned as is. */
    static BufferedImage fit(BufferedImage img, int max) {
        int w = img.getWidth();
        int h = img.getHeight();
        if (w <= max && h <= max) {
            return img;
        }
        double r = Math.min((double) max / w, (double) max / h);
        int nw = Math.max(1, (int) (w * r));
        int nh = Math.max(1, (int) (h * r));
        BufferedImage out = new BufferedImage(nw, nh, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(img, 0, 0, nw, nh, null);
        g.dispose();
        return out;
    }

    /** Mean brightness of 9 x 8 cells (row by row), then the mean red, green and blue. */
    private static double[] stats(BufferedImage img) {
        int w = img.getWidth();
        int h = img.getHeight();
        int[] px = pixels(img);
        double[] cell = new double[72];
        int[] count = new int[72];
        long sr = 0, sg = 0, sb = 0;
        int[] cxOf = new int[w];
        for (int x = 0; x < w; x++) {
            cxOf[x] = x * 9 / w;
        }
        for (int y = 0; y < h; y++) {
            int row = (y * 8 / h) * 9;
            for (int x = 0, o = y * w; x < w; x++, o++) {
                int p = px[o];
                int r = (p >> 16) & 255, g = (p >> 8) & 255, b = p & 255;
                sr += r;
                sg += g;
                sb += b;
                cell[row + cxOf[x]] += 0.299 * r + 0.587 * g + 0.114 * b;
                count[row + cxOf[x]]++;
            }
        }
        double[] out = new double[75];
        for (int k = 0; k < 72; k++) {
            out[k] = cell[k] / Math.max(1, count[k]);
        }
        double n = Math.max(1.0, (double) w * h);
        out[72] = sr / n;
        out[73] = sg / n;
        out[74] = sb / n;
        return out;
    }

    /**
     * The brightness is averaged over a 9 x 8 grid; a bit is set where a cell is brighter than its
     * right neighbour by more than 3 levels, so flat areas and JPEG noise give stable 0 bits. The
     * mean colour adds 3 bits a channel.
     */
    static Sign sign(BufferedImage img) {
        double[] st = stats(img);
        long hash = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                hash = (hash << 1) | (st[y * 9 + x] - st[y * 9 + x + 1] > 3.0 ? 1 : 0);
            }
        }
        int color = ((int) st[72] >> 5) << 6 | ((int) st[73] >> 5) << 3 | ((int) st[74] >> 5);
        return new Sign(hash, color);
    }

    /**
     * Box {x, y, w, h} as ratios of the image size around the pixels that differ from the border
     * colour (the median of the outermost ring) by more than 48 in a channel; null when none do.
     */
    static float[] objectBox(BufferedImage img) {
        int w = img.getWidth();
        int h = img.getHeight();
        int[] px = pixels(img);
        int[] border = new int[2 * (w + h)];
        int n = 0;
        for (int x = 0; x < w; x++) {
            border[n++] = px[x];
            border[n++] = px[(h - 1) * w + x];
        }
        for (int y = 0; y < h; y++) {
            border[n++] = px[y * w];
            border[n++] = px[y * w + w - 1];
        }
        int[] bg = new int[3];
        for (int c = 0; c < 3; c++) {
            int[] hist = new int[256];
            for (int k = 0; k < n; k++) {
                hist[(border[k] >> (16 - 8 * c)) & 255]++;
            }
            int acc = 0;
            for (int v = 0; v < 256; v++) {
                acc += hist[v];
                if (acc * 2 >= n) {
                    bg[c] = v;
                    break;
                }
            }
        }
        int minX = w, minY = h, maxX = -1, maxY = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0, o = y * w; x < w; x++, o++) {
                int p = px[o];
                if (Math.abs(((p >> 16) & 255) - bg[0]) > 48 || Math.abs(((p >> 8) & 255) - bg[1]) > 48
                        || Math.abs((p & 255) - bg[2]) > 48) {
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }
        }
        if (maxX < 0) {
            return null;
        }
        return new float[] {(float) minX / w, (float) minY / h, (float) (maxX - minX + 1) / w,
                (float) (maxY - minY + 1) / h};
    }

    // ---- drawing of catalog images from entry values ----

    static Random seeded(String values) {
        long seed = 1125899906842597L;
        for (int k = 0; k < values.length(); k++) {
            seed = 31 * seed + values.charAt(k);
        }
        return new Random(seed);
    }

    private static Color color(Random r, int min, int max) {
        return new Color(min + r.nextInt(max - min), min + r.nextInt(max - min), min + r.nextInt(max - min));
    }

    private static Graphics2D graphics(BufferedImage img) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        return g;
    }

    /**
     * A picture of a feed category: a gradient scene with the class's motif, placed by the
     * values.
     */
    static BufferedImage drawScene(Catalog.Entry e) {
        int w = e.width, h = e.height;
        Random r = seeded(e.line);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = graphics(img);
        g.setPaint(new GradientPaint(0, 0, color(r, 60, 250), r.nextInt(w), h, color(r, 20, 200)));
        g.fillRect(0, 0, w, h);
        for (int k = 0; k < 3 + r.nextInt(4); k++) {
            g.setColor(color(r, 0, 255));
            int sw = w / 8 + r.nextInt(w / 3), sh = h / 8 + r.nextInt(h / 3);
            int x = r.nextInt(w - sw / 2), y = r.nextInt(h - sh / 2);
            if (r.nextBoolean()) {
                g.fillOval(x, y, sw, sh);
            } else {
                g.fillRect(x, y, sw, sh);
            }
        }
        int cx = w / 4 + r.nextInt(w / 2), cy = h / 4 + r.nextInt(h / 2), s = Math.min(w, h) / 4;
        g.setColor(color(r, 0, 255));
        switch (e.classId) {
            case 1: // a face with hair
                g.fillOval(cx - s, cy - s - s / 3, 2 * s, 2 * s + s / 2);
                g.setColor(new Color(240, 200, 170));
                g.fillOval(cx - 2 * s / 3, cy - 2 * s / 3, 4 * s / 3, 5 * s / 3);
                break;
            case 2: // a round pet with ears
                g.fillOval(cx - s, cy - s, 2 * s, 2 * s);
                g.fillPolygon(new int[] {cx - s, cx - s / 3, cx - s}, new int[] {cy - s / 2, cy - s, cy - 2 * s}, 3);
                g.fillPolygon(new int[] {cx + s, cx + s / 3, cx + s}, new int[] {cy - s / 2, cy - s, cy - 2 * s}, 3);
                break;
            case 3: // a plate with food
                g.setColor(Color.WHITE);
                g.fillOval(cx - s, cy - s / 2, 2 * s, s);
                g.setColor(color(r, 80, 255));
                g.fillOval(cx - s / 2, cy - s / 2, s, s / 2);
                break;
            case 4: // furniture blocks
                g.fillRect(cx - s, cy, 2 * s, s / 2);
                g.fillRect(cx - s, cy - s / 2, s / 3, s);
                break;
            default: // mountains and a sun
                g.fillPolygon(new int[] {0, cx, w}, new int[] {h, cy, h}, 3);
                g.setColor(new Color(255, 220, 80));
                g.fillOval(w - w / 4, h / 10, s / 2, s / 2);
        }
        g.dispose();
        return img;
    }

    static Color colorNamed(String text, Random r) {
        String[] names = {"黑色", "白色", "红色", "蓝色", "灰色", "卡其", "粉色", "绿色"};
        int[][] rgb = {{35, 35, 40}, {235, 235, 225}, {200, 30, 40}, {40, 70, 170}, {128, 128, 130},
                {190, 160, 110}, {240, 150, 180}, {50, 140, 70}};
        for (int k = 0; k < names.length; k++) {
            if (text.contains(names[k])) {
                return new Color(rgb[k][0], rgb[k][1], rgb[k][2]);
            }
        }
        return color(r, 30, 220);
    }

    /**
     * A product photo: the item's outline for its category in its colour on a plain light
     * background; view 1 is the back, mirrored, with a stripe.
     */
    static BufferedImage drawProduct(Catalog.Entry e, int view) {
        int w = PRODUCT_W, h = PRODUCT_H;
        Random r = seeded(e.line);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = graphics(img);
        g.setColor(new Color(246, 244, 240));
        g.fillRect(0, 0, w, h);
        Color main = colorNamed(e.title, r);
        int ox = 40 + r.nextInt(40), oy = 50 + r.nextInt(40);
        int s = 170 + r.nextInt(60);
        if (view == 1) {
            g.setTransform(new AffineTransform(-1, 0, 0, 1, w, 0));
        }
        g.setColor(main);
        Polygon p = new Polygon();
        String path = e.path;
        if (path.contains("上衣")) {
            int[][] pts = {{30, 0}, {70, 0}, {100, 25}, {85, 40}, {75, 32}, {75, 100}, {25, 100}, {25, 32},
                    {15, 40}, {0, 25}};
            for (int[] q : pts) p.addPoint(ox + q[0] * s / 100, oy + q[1] * s / 100);
        } else if (path.contains("裤子")) {
            int[][] pts = {{20, 0}, {80, 0}, {90, 100}, {60, 100}, {50, 35}, {40, 100}, {10, 100}};
            for (int[] q : pts) p.addPoint(ox + q[0] * s / 100, oy + q[1] * s / 100);
        } else if (path.contains("裙")) {
            int[][] pts = {{35, 0}, {65, 0}, {70, 30}, {100, 100}, {0, 100}, {30, 30}};
            for (int[] q : pts) p.addPoint(ox + q[0] * s / 100, oy + q[1] * s / 100);
        } else { // bags
            int[][] pts = {{0, 35}, {100, 35}, {92, 100}, {8, 100}};
            for (int[] q : pts) p.addPoint(ox + q[0] * s / 100, oy + q[1] * s / 100);
            g.setStroke(new BasicStroke(s / 20f));
            g.drawArc(ox + s / 4, oy, s / 2, s * 2 / 3, 0, 180);
        }
        g.fillPolygon(p);
        g.setColor(main.darker());
        g.setStroke(new BasicStroke(4));
        g.drawPolygon(p);
        if (view == 1) {
            g.setColor(colorNamed(e.brand, r));
            g.fillRect(ox + s / 3, oy + s / 2, s / 3, s / 12);
        }
        g.dispose();
        return img;
    }

    /** A portrait: skin, hair (long for girls) and clothes by the person's own values. */
    static BufferedImage drawPerson(Catalog.Entry e) {
        int w = PERSON_W, h = PERSON_H;
        Random r = seeded(e.line);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = graphics(img);
        g.setColor(color(r, 150, 250));
        g.fillRect(0, 0, w, h);
        int cx = 95 + r.nextInt(50), cy = 110 + r.nextInt(30);
        int fw = 60 + e.age, fh = 85 + e.age;
        Color hair = new Color(20 + r.nextInt(90), 10 + r.nextInt(50), r.nextInt(40));
        g.setColor(hair);
        if (e.gender == 0) {
            g.fillRoundRect(cx - fw / 2 - 20, cy - fh / 2 - 20, fw + 40, fh + 110, 60, 60);
        } else {
            g.fillOval(cx - fw / 2 - 8, cy - fh / 2 - 14, fw + 16, fh / 2 + 20);
        }
        g.setColor(color(r, 60, 220));
        g.fillRoundRect(cx - 90, cy + fh / 2 + 10, 180, 120, 50, 50);
        g.setColor(new Color(225 + r.nextInt(25), 175 + r.nextInt(40), 140 + r.nextInt(40)));
        g.fillOval(cx - fw / 2, cy - fh / 2, fw, fh);
        g.setColor(new Color(40, 30, 30));
        g.fillOval(cx - fw / 4 - 6, cy - 8, 12, 10);
        g.fillOval(cx + fw / 4 - 6, cy - 8, 12, 10);
        g.setColor(new Color(190, 70, 80));
        g.fillRoundRect(cx - 15, cy + fh / 4, 30, 8, 6, 6);
        g.dispose();
        return img;
    }

    /** A shop logo: a coloured tile with a ring, from the shop's values. */
    static BufferedImage drawLogo(Catalog.Entry e) {
        Random r = seeded(e.line);
        BufferedImage img = new BufferedImage(LOGO, LOGO, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = graphics(img);
        g.setColor(color(r, 40, 230));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(10));
        g.drawOval(20, 20, 56, 56);
        g.dispose();
        return img;
    }
}
