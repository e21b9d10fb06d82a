/*
 * Turns UI happenings into named statistics events, each forwarded through sendEvent or
 * sendEventWithValue to e.a. Apart from logNetworkError, the label always equals the event id.
 * Many click and count methods also fire a running-total event (Recommend_Total_Count,
 * Recommend_Total_Click or Auto_Icon_Scrawl_Click), so a category figure and its total move
 * together. initStatistics configures e, including a channel id read from the "channel" asset.
 * onResume and onPause pass straight through to e.
 */
package com.baidu.stu.stat;

import android.content.Context;

import com.baidu.c.d;
import com.baidu.c.e;
import com.baidu.idl.stu.util.StuLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 统计收集器
 */
public class StatReporter {

    public static HashMap<Integer, Integer> recommendShownCounts = null;
    public static HashMap<Integer, Integer> resultShownCounts = null;

    // 脸部涂鸦-涂鸦按钮点击次数
    public static void logFaceScrawlClick(Context context) {
        sendEvent(context, "Face_Scrawl_Click", "Face_Scrawl_Click");
        // 自动图标下涂鸦按钮点击次数-合计
        sendEvent(context, "Auto_Icon_Scrawl_Click", "Auto_Icon_Scrawl_Click");
    }

    // 衣服涂鸦-涂鸦按钮点击次数
    public static void logClothScrawlClick(Context context) {
        sendEvent(context, "Cloth_Scrawl_Click", "Cloth_Scrawl_Click");
        // 自动图标下涂鸦按钮点击次数-合计
        sendEvent(context, "Auto_Icon_Scrawl_Click", "Auto_Icon_Scrawl_Click");
    }

    // 下载按钮点击次数
    public static void logDownloadClick(Context context) {
        sendEvent(context, "Download_Click", "Download_Click");
    }

    // 分享按钮点击次数
    public static void logShareClick(Context context) {
        sendEvent(context, "Share_Click", "Share_Click");
    }

    public static void logResultShowCount(Context context) {
        sendEvent(context, "Result_Show_Count", "Result_Show_Count");
    }

    public static void logSameSimilarShowCount(Context context) {
        sendEvent(context, "Same_Similar_Show_Count", "Same_Similar_Show_Count");
    }

    public static void logGuessWordShowCount(Context context) {
        sendEvent(context, "Guess_Word_Show_Count", "Guess_Word_Show_Count");
    }

    public static void logGuessWordShowClick(Context context) {
        sendEvent(context, "Guess_Word_Show_Click", "Guess_Word_Show_Click");
    }

    public static void logImageSourceShowCount(Context context) {
        sendEvent(context, "Image_Source_Show_Count", "Image_Source_Show_Count");
    }

    public static void logImageSourceClick(Context context) {
        sendEvent(context, "Image_Source_Click", "Image_Source_Click");
    }

    public static void logImageSourceMoreCount(Context context) {
        sendEvent(context, "Image_Source_More_Count", "Image_Source_More_Count");
    }

    public static void logImageSourceMoreClick(Context context) {
        sendEvent(context, "Image_Source_More_Click", "Image_Source_More_Click");
    }

    public static void logImageSourceFilterClick(Context context) {
        sendEvent(context, "Image_Source_Filter_Click", "Image_Source_Filter_Click");
    }

    public static void logSimilarImageClick(Context context) {
        sendEvent(context, "Similar_Image_Click", "Similar_Image_Click");
    }

    public static void logFaceShowCount(Context context) {
        sendEvent(context, "Face_Show_Count", "Face_Show_Count");
    }

    public static void logFaceImageClick(Context context) {
        sendEvent(context, "Face_Image_Click", "Face_Image_Click");
    }

    public static void logFaceImageFilterClick(Context context) {
        sendEvent(context, "Face_Image_Filter_Click", "Face_Image_Filter_Click");
    }

    public static void logGoodsShowCount(Context context) {
        sendEvent(context, "Goods_Show_Count", "Goods_Show_Count");
    }

    public static void logGoodsImageClick(Context context) {
        sendEvent(context, "Goods_Image_Click", "Goods_Image_Click");
    }

    public static void logGoodsBuyClick(Context context) {
        sendEvent(context, "Goods_Buy_Click", "Goods_Buy_Click");
    }

    /**
     * Configures e in a fixed order: app key, optional channel, then four further e.a settings.
     * Those later settings run whether or not a channel id was found.
     */
    public static void initStatistics(Context context) {
        // 设置统计
        e.a("YOUR_STAT_APP_KEY");
        // channelId stays null if the asset is missing, unreadable or empty, and the channel step
        // below is then skipped.
        String channelId = null;
        InputStream is = null;
        try {
            is = context.getAssets().open("channel");
            if (is != null) {
                // A single read fills at most 1024 bytes and may return fewer than the file holds;
                // the channel id is whatever that one read delivered.
                byte[] buffer = new byte[1024];
                int len = is.read(buffer);
                // read returns -1 on an empty stream, so an empty asset leaves channelId null
                // rather than an empty string.
                if (len >= 0) {
                    channelId = new String(buffer, 0, len);
                    // trim strips surrounding whitespace such as a trailing newline, e.g. "abc\n"
                    // becomes "abc".
                    channelId = channelId.trim();
                }
            }
        } catch (IOException e) {
            // Read failures are only printed; initialisation carries on without a channel.
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether or not the read succeeded, and a close
            // failure is also just printed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (channelId != null) {
            StuLogger.debug("channel_test", channelId);
            e.a(context, channelId, true);
        }
        e.a(60);
        e.a(context, 1);
        e.a(context, d.APP_START, 1, false);
        e.a(false);
    }

    /**
     * Adds value to both the category event and Recommend_Total_Count. For example,
     * logRecommendGirlCount(ctx, 3) sends 3 to Recommend_Girl_Count and 3 to
     * Recommend_Total_Count. Every logRecommend*Count method does the same, so the total is the
     * sum over these categories.
     */
    public static void logRecommendGirlCount(Context context, int value) {
        sendEventWithValue(context, "Recommend_Girl_Count", "Recommend_Girl_Count", value);
        sendEventWithValue(context, "Recommend_Total_Count", "Recommend_Total_Count", value);
    }

    /**
     * The label packs three fields separated by " _ ", e.g. classId 5, queryId "q1", value
     * "timeout" gives "5 _ q1 _ timeout". A null string argument appears as "null" through
     * concatenation.
     */
    public static void logNetworkError(Context context, int classId, String queryId, String value) {
        sendEvent(context, "NetworkError", String.valueOf(classId) + " _ " + queryId + " _ "
                + value);
    }

    /**
     * Single funnel for valueless events, so every event's routing can be changed here.
     */
    private static void sendEvent(Context context, String eventId, String label) {
        e.a(context, eventId, label);
    }

    /**
     * Funnel for events carrying a numeric value; the value is passed through unchanged.
     */
    private static void sendEventWithValue(Context context, String eventId, String label, int value) {
        e.a(context, eventId, label, value);
    }

    /**
     * A page comes to the front; paired with onPause.
     */
    public static void onResume(Context context) {
        e.onResume(context);
    }

    /**
     * Counterpart of onResume; it forwards directly to e with no local bookkeeping.
     */
    public static void onPause(Context context) {
        e.onPause(context);
    }

    public static void onGalleryPick(Context context) {
        sendEvent(context, "Gallery_Pick", "Gallery_Pick");
    }

    public static void logCameraDetectClick(Context context) {
        sendEvent(context, "Camera_Detect_Click", "Camera_Detect_Click");
    }

    public static void logRecommendSceneryCount(Context context, int value) {
        sendEventWithValue(context, "Recommend_Scenery_Count", "Recommend_Scenery_Count", value);
        sendEventWithValue(context, "Recommend_Total_Count", "Recommend_Total_Count", value);
    }

    public static void logBarcodeDetectClick(Context context) {
        sendEvent(context, "Barcode_Detect_Click", "Barcode_Detect_Click");
    }

    public static void logRecommendStarCount(Context context, int value) {
        sendEventWithValue(context, "Recommend_Star_Count", "Recommend_Star_Count", value);
        sendEventWithValue(context, "Recommend_Total_Count", "Recommend_Total_Count", value);
    }

    public static void logPhotoDetectClick(Context context) {
        sendEvent(context, "Photo_Detect_Click", "Photo_Detect_Click");
    }

    public static void logRecommendFlowerCount(Context context, int value) {
        sendEventWithValue(context, "Recommend_Flower_Count", "Recommend_Flower_Count", value);
        sendEventWithValue(context, "Recommend_Total_Count", "Recommend_Total_Count", value);
    }

    /**
     * Each logRecommend*Click method raises its category click and Recommend_Total_Click once, so
     * the total counts clicks across all recommend categories.
     */
    public static void logRecommendGirlClick(Context context) {
        sendEvent(context, "Recommend_Girl_Click", "Recommend_Girl_Click");
        sendEvent(context, "Recommend_Total_Click", "Recommend_Total_Click");
    }

    public static void logRecommendClothCount(Context context, int value) {
        sendEventWithValue(context, "Recommend_Cloth_Count", "Recommend_Cloth_Count", value);
        sendEventWithValue(context, "Recommend_Total_Count", "Recommend_Total_Count", value);
    }

    public static void logRecommendSceneryClick(Context context) {
        sendEvent(context, "Recommend_Scenery_Click", "Recommend_Scenery_Click");
        sendEvent(context, "Recommend_Total_Click", "Recommend_Total_Click");
    }

    public static void logRecommendSportsCount(Context context, int value) {
        sendEventWithValue(context, "Recommend_Sports_Count", "Recommend_Sports_Count", value);
        sendEventWithValue(context, "Recommend_Total_Count", "Recommend_Total_Count", value);
    }

    public static void logRecommendStarClick(Context context) {
        sendEvent(context, "Recommend_Star_Click", "Recommend_Star_Click");
        sendEvent(context, "Recommend_Total_Click", "Recommend_Total_Click");
    }

    public static void logRecommendBuildingCount(Context context, int value) {
        sendEventWithValue(context, "Recommend_Building_Count", "Recommend_Building_Count", value);
        sendEventWithValue(context, "Recommend_Total_Count", "Recommend_Total_Count", value);
    }

    public static void logRecommendFlowerClick(Context context) {
        sendEvent(context, "Recommend_Flower_Click", "Recommend_Flower_Click");
        sendEvent(context, "Recommend_Total_Click", "Recommend_Total_Click");
    }

    public static void logRecommendFoodCount(Context context, int value) {
        sendEventWithValue(context, "Recommend_Food_Count", "Recommend_Food_Count", value);
        sendEventWithValue(context, "Recommend_Total_Count", "Recommend_Total_Count", value);
    }

    public static void logRecommendClothClick(Context context) {
        sendEvent(context, "Recommend_Cloth_Click", "Recommend_Cloth_Click");
        sendEvent(context, "Recommend_Total_Click", "Recommend_Total_Click");
    }

    /**
     * Unlike the recommend counts, logImageSourceCount, logSimilarImageCount, logFaceImageCount
     * and logGoodsImageCount send their value with no accompanying total event.
     */
    public static void logImageSourceCount(Context context, int value) {
        sendEventWithValue(context, "Image_Source_Count", "Image_Source_Count", value);
    }

    public static void logRecommendSportsClick(Context context) {
        sendEvent(context, "Recommend_Sports_Click", "Recommend_Sports_Click");
        sendEvent(context, "Recommend_Total_Click", "Recommend_Total_Click");
    }

    public static void logSimilarImageCount(Context context, int value) {
        sendEventWithValue(context, "Similar_Image_Count", "Similar_Image_Count", value);
    }

    public static void logRecommendBuildingClick(Context context) {
        sendEvent(context, "Recommend_Building_Click", "Recommend_Building_Click");
        sendEvent(context, "Recommend_Total_Click", "Recommend_Total_Click");
    }

    public static void logFaceImageCount(Context context, int value) {
        sendEventWithValue(context, "Face_Image_Count", "Face_Image_Count", value);
    }

    public static void logRecommendFoodClick(Context context) {
        sendEvent(context, "Recommend_Food_Click", "Recommend_Food_Click");
        sendEvent(context, "Recommend_Total_Click", "Recommend_Total_Click");
    }

    public static void logGoodsImageCount(Context context, int value) {
        sendEventWithValue(context, "Goods_Image_Count", "Goods_Image_Count", value);
    }

    // 手包-自动图标-展现次数
    public static void logBagAutoIconCount(Context context) {
        // The display counts for auto icons and scrawl buttons fire one event each, with no
        // aggregate; only the matching click methods add to Auto_Icon_Scrawl_Click.
        sendEvent(context, "Bag_Auto_Icon_Count", "Bag_Auto_Icon_Count");
    }

    // SS-自动图标-展现次数
    public static void logSSAutoIconCount(Context context) {
        sendEvent(context, "SS_Auto_Icon_Count", "SS_Auto_Icon_Count");
    }

    // 脸部涂鸦-自动图标-展现次数
    public static void logFaceAutoIconCount(Context context) {
        sendEvent(context, "Face_Auto_Icon_Count", "Face_Auto_Icon_Count");
    }

    // 衣服涂鸦-自动图标-展现次数
    public static void logClothAutoIconCount(Context context) {
        sendEvent(context, "Cloth_Auto_Icon_Count", "Cloth_Auto_Icon_Count");
    }

    // 手包-自动图标-点击次数
    public static void logBagAutoIconClick(Context context) {
        sendEvent(context, "Bag_Auto_Icon_Click", "Bag_Auto_Icon_Click");
        // Auto_Icon_Scrawl_Click is shared by bag, SS, face and cloth clicks, both on the auto
        // icon and on the scrawl button, so it totals all eight click kinds.
        sendEvent(context, "Auto_Icon_Scrawl_Click", "Auto_Icon_Scrawl_Click"); // 自动图标下涂鸦按钮点击次数-合计
    }

    // SS-自动图标-点击次数
    public static void logSSAutoIconClick(Context context) {
        sendEvent(context, "SS_Auto_Icon_Click", "SS_Auto_Icon_Click");
        sendEvent(context, "Auto_Icon_Scrawl_Click", "Auto_Icon_Scrawl_Click"); // 自动图标下涂鸦按钮点击次数-合计
    }

    // 脸部涂鸦-自动图标-点击次数
    public static void logFaceAutoIconClick(Context context) {
        sendEvent(context, "Face_Auto_Icon_Click", "Face_Auto_Icon_Click");
        sendEvent(context, "Auto_Icon_Scrawl_Click", "Auto_Icon_Scrawl_Click"); // 自动图标下涂鸦按钮点击次数-合计
    }

    // 衣服涂鸦-自动图标-点击次数
    public static void logClothAutoIconClick(Context context) {
        sendEvent(context, "Cloth_Auto_Icon_Click", "Cloth_Auto_Icon_Click");
        sendEvent(context, "Auto_Icon_Scrawl_Click", "Auto_Icon_Scrawl_Click"); // 自动图标下涂鸦按钮点击次数-合计
    }

    // 手包-涂鸦按钮-展现次数
    public static void logBagScrawlCount(Context context) {
        sendEvent(context, "Bag_Scrawl_Count", "Bag_Scrawl_Count");
    }

    // SS-涂鸦按钮-展现次数
    public static void logSSScrawlCount(Context context) {
        sendEvent(context, "SS_Scrawl_Count", "SS_Scrawl_Count");
    }

    // 脸部涂鸦-涂鸦按钮-展现次数
    public static void logFaceScrawlCount(Context context) {
        sendEvent(context, "Face_Scrawl_Count", "Face_Scrawl_Count");
    }

    // 衣服涂鸦-涂鸦按钮-展现次数
    public static void logClothScrawlCount(Context context) {
        sendEvent(context, "Cloth_Scrawl_Count", "Cloth_Scrawl_Count");
    }

    // 手包-涂鸦按钮-点击次数
    public static void logBagScrawlClick(Context context) {
        sendEvent(context, "Bag_Scrawl_Click", "Bag_Scrawl_Click");
        // Bag scrawl clicks feed the same shared total as the auto-icon clicks above.
        sendEvent(context, "Auto_Icon_Scrawl_Click", "Auto_Icon_Scrawl_Click");
    }

    // SS-涂鸦按钮-点击次数
    public static void logSSScrawlClick(Context context) {
        sendEvent(context, "SS_Scrawl_Click", "SS_Scrawl_Click");
        sendEvent(context, "Auto_Icon_Scrawl_Click", "Auto_Icon_Scrawl_Click");
    }
}
