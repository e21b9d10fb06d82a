/*
 * Keeps one SQLite store per process behind a synchronized singleton. Every query and write first
 * goes through db(), which opens the helper's writable database when there is none or it was
 * closed, so callers need not call open() themselves. Categories and images live in two tables
 * keyed by an autoincrement _id, and reads sort by that _id. Images are found and deleted by their
 * indexed class_id. Inserts only append, so replacing a category's images means deleting them
 * first.
 */
package com.baidu.stu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.stu.idl.CategoryInfo;
import com.baidu.stu.idl.ContentImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the home's categories and of each category's images, so the home can show them
 * before the server answers or when it can't be reached. Rows are read back in the order they
 * were inserted.
 */
public class ImageDatabase {

    private static final String DB_NAME = "stu_images.db";
    private static final int DB_VERSION = 1;

    static final String TABLE_CATEGORIES = "categories";
    static final String TABLE_IMAGES = "images";

    /**
     * Shared by all callers and guarded by the class lock of the two static synchronized getters.
     */
    private static ImageDatabase instance = null;

    private final Context context;
    private final OpenHelper helper;
    /**
     * Null until the first open and again after close(); db() reopens it on the next call.
     */
    private SQLiteDatabase database;

    private ImageDatabase(Context context) {
        this.context = context;
        this.helper = new OpenHelper(context);
    }

    /**
     * Creates the database for the application on the first call; a call with another
     * application replaces it.
     */
    public static synchronized ImageDatabase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The application context is compared by identity, so calls from two activities of the
        // same app keep the same instance.
        if (instance == null || instance.context != appContext) {
            if (instance != null) {
                // The old helper is closed before the new instance takes its place; both use the
                // same file name, so the stored rows carry over.
                instance.close();
            }
            instance = new ImageDatabase(appContext);
        }
        return instance;
    }

    /**
     * The database made by getInstance, or null before it.
     */
    public static synchronized ImageDatabase getExistingInstance() {
        return instance;
    }

    public synchronized void open() {
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
    }

    public synchronized void close() {
        // Closing the helper also closes the database it handed out; clearing the field makes the
        // next db() call reopen it.
        helper.close();
        database = null;
    }

    private SQLiteDatabase db() {
        // Only called from synchronized methods, and Java locks are reentrant, so entering open()
        // from inside them does not block.
        open();
        return database;
    }

    public synchronized List<DBCategory> queryCategories() {
        List<DBCategory> categories = new ArrayList<DBCategory>();
        Cursor cursor = db().query(TABLE_CATEGORIES, new String[] {"_id", "class_id", "class_name"},
                null, null, null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                DBCategory category = new DBCategory();
                // The row's numeric _id becomes text, for example 12 becomes "12".
                category.categoryId = String.valueOf(cursor.getLong(0));
                category.classId = cursor.getInt(1);
                category.className = cursor.getString(2);
                categories.add(category);
            }
        } finally {
            cursor.close();
        }
        return categories;
    }

    public synchronized void deleteCategories() {
        // SQLite's AUTOINCREMENT does not reuse ids after a delete, so rows inserted later still
        // sort after earlier ones.
        db().delete(TABLE_CATEGORIES, null, null);
    }

    public synchronized void insertCategories(List<CategoryInfo> categories) {
        SQLiteDatabase db = db();
        // All rows are committed together; if the loop throws, setTransactionSuccessful is skipped
        // and endTransaction rolls every row back.
        db.beginTransaction();
        try {
            for (CategoryInfo category : categories) {
                ContentValues values = new ContentValues();
                values.put("class_id", category.classId);
                values.put("class_name", category.className);
                // insert returns -1 instead of throwing on a failed row, so that row is skipped
                // and the others are still committed.
                db.insert(TABLE_CATEGORIES, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized List<ContentImageInfo> queryImagesByCategory(int classId) {
        List<ContentImageInfo> images = new ArrayList<ContentImageInfo>();
        Cursor cursor = db().query(TABLE_IMAGES, new String[] {"image_url", "thumbnail_url",
                "original_url", "width", "height", "query_sign", "class_id", "time"},
                "class_id = ?", new String[] {String.valueOf(classId)}, null, null, "_id ASC");
        try {
            while (cursor.moveToNext()) {
                ContentImageInfo image = new ContentImageInfo();
                image.imageUrl = cursor.getString(0);
                image.thumbnailUrl = cursor.getString(1);
                image.originalUrl = cursor.getString(2);
                image.width = cursor.getInt(3);
                image.height = cursor.getInt(4);
                image.querySign = cursor.getString(5);
                image.classId = cursor.getInt(6);
                image.time = cursor.getString(7);
                images.add(image);
            }
        } finally {
            cursor.close();
        }
        return images;
    }

    public synchronized void deleteImagesByCategory(int classId) {
        // Removes only the rows of this class id; other categories keep their images.
        db().delete(TABLE_IMAGES, "class_id = ?", new String[] {String.valueOf(classId)});
    }

    /**
     * Each image is stored under its own classId.
     */
    public synchronized void insertImages(List<ContentImageInfo> images) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (ContentImageInfo image : images) {
                ContentValues values = new ContentValues();
                values.put("class_id", image.classId);
                values.put("image_url", image.imageUrl);
                values.put("thumbnail_url", image.thumbnailUrl);
                values.put("original_url", image.originalUrl);
                values.put("width", image.width);
                values.put("height", image.height);
                values.put("query_sign", image.querySign);
                values.put("time", image.time);
                db.insert(TABLE_IMAGES, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_CATEGORIES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "class_id INTEGER, class_name TEXT)");
            db.execSQL("CREATE TABLE " + TABLE_IMAGES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "class_id INTEGER, image_url TEXT, thumbnail_url TEXT, original_url TEXT, "
                    + "width INTEGER, height INTEGER, query_sign TEXT, time TEXT)");
            // The index serves the class_id lookups in queryImagesByCategory and
            // deleteImagesByCategory.
            db.execSQL("CREATE INDEX images_class ON " + TABLE_IMAGES + " (class_id)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade discards every stored category and image and rebuilds both tables empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGES);
            onCreate(db);
        }
    }
}
