/*
 * Checks ImageDatabase through the instance returned by getInstance and opened by the test.
 * Categories come back in insertion order with distinct categoryIds, and deleting then inserting
 * replaces them. Images are kept per class id in insertion order across separate insert calls, and
 * deleting one class leaves the others.
 */
package com.baidu.stu.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.stu.idl.CategoryInfo;
import com.baidu.stu.idl.ContentImageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageDatabaseTest {

    private static CategoryInfo category(int classId, String name) {
        CategoryInfo c = new CategoryInfo();
        c.classId = classId;
        c.className = name;
        return c;
    }

    /**
     * Fills every field; the original URL and the querysign are derived from the url, so each
     * image's values differ. The time is the same for all.
     */
    private static ContentImageInfo image(int classId, String url) {
        ContentImageInfo i = new ContentImageInfo();
        i.classId = classId;
        i.imageUrl = url;
        i.originalUrl = url + "?o";
        i.width = 640;
        i.height = 480;
        i.querySign = "sign-" + url;
        i.time = "t";
        return i;
    }

    @Test
    public void storesAndReadsBackInInsertionOrder() {
        ImageDatabase db = ImageDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.open();
        // Cleared first, so the count of three covers only the rows inserted here.
        db.deleteCategories();
        // class ids out of order: rows come back as inserted, not sorted by id
        db.insertCategories(Arrays.asList(category(7, "Sports"), category(2, "Cloth"), category(5, "Girl")));
        List<DBCategory> stored = db.queryCategories();
        assertEquals(3, stored.size());
        assertEquals(7, stored.get(0).classId);
        assertEquals("Cloth", stored.get(1).className);
        assertEquals(5, stored.get(2).classId);
        assertTrue(!stored.get(0).categoryId.equals(stored.get(1).categoryId));
        // a second save replaces the first
        db.deleteCategories();
        db.insertCategories(Arrays.asList(category(3, "Food")));
        assertEquals(1, db.queryCategories().size());

        // images by class; a value with a quote is stored as given
        List<ContentImageInfo> images = new ArrayList<ContentImageInfo>();
        // The url with a quote checks that the value is stored and read back unchanged. The
        // class-5 image sits between the two class-2 images, and the later single insert adds a
        // third, so class 2 reads back b'1, a, c.
        images.add(image(2, "http://h/b'1"));
        images.add(image(5, "http://h/x"));
        images.add(image(2, "http://h/a"));
        db.insertImages(images);
        db.insertImages(Arrays.asList(image(2, "http://h/c")));
        List<ContentImageInfo> cloth = db.queryImagesByCategory(2);
        assertEquals(3, cloth.size());
        assertEquals("http://h/b'1", cloth.get(0).imageUrl);
        assertEquals("http://h/a", cloth.get(1).imageUrl);
        assertEquals("http://h/c", cloth.get(2).imageUrl);
        assertEquals(640, cloth.get(0).width);
        assertEquals("sign-http://h/a", cloth.get(1).querySign);
        // Deleting class 2 leaves the class-5 image in place.
        db.deleteImagesByCategory(2);
        assertEquals(0, db.queryImagesByCategory(2).size());
        assertEquals(1, db.queryImagesByCategory(5).size());
    }
}
