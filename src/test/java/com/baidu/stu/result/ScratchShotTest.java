package com.baidu.stu.result;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.baidu.stu.result.samesimilar.SameResultActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchShotTest {
    static void shot(View root, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        FileOutputStream o = new FileOutputStream("/tmp/results_" + name + ".png");
        b.compress(Bitmap.CompressFormat.PNG, 100, o);
        o.close();
    }
    static void settle() throws Exception {
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); Thread.sleep(30); }
    }
    @Test
    public void shots() throws Exception {
        ResultSearch.search(RuntimeEnvironment.getApplication(), 2, 7);
        ResultActivity a = Robolectric.buildActivity(ResultActivity.class).setup().get();
        settle();
        shot(a.getWindow().getDecorView(), "face");
        ((android.support.v4.view.ViewPager) a.findViewById(com.baidu.stu.R.id.pager)).setCurrentItem(0, false);
        settle();
        shot(a.getWindow().getDecorView(), "similar");
        SameResultActivity s = Robolectric.buildActivity(SameResultActivity.class).setup().get();
        settle();
        shot(s.getWindow().getDecorView(), "same");
    }
}
