package com.baidu.stu.result.samesimilar;

import android.view.View;

import com.baidu.stu.widget.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/**
 * The list index rule of the same/similar tab: every template but the last is one header row, and
 * the grid rows follow them, so position (headers + k) is grid row k, also after more rows are
 * appended by load-more.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultAdapterTest {

    private static ResultItem template() {
        return new ResultItem() {
            @Override
            public int getLayoutId() {
                return 0;
            }

            @Override
            public void bindView(View view, int index, ResultAdapter adapter) {
            }
        };
    }

    @Test
    public void headerRowsComeBeforeGridRows() {
        List<ResultItem> templates = new ArrayList<ResultItem>();
        // guess words, same row, title, then the grid row renderer
        for (int i = 0; i < 4; i++) {
            templates.add(template());
        }
        List<List<ImageItem>> rows = new ArrayList<List<ImageItem>>();
        ResultAdapter adapter = new ResultAdapter(null, RuntimeEnvironment.getApplication(), rows, templates);
        assertEquals(3, adapter.getCount());

        List<ImageItem> first = Collections.emptyList();
        List<ImageItem> second = new ArrayList<ImageItem>();
        rows.add(first);
        rows.add(second);
        assertEquals(5, adapter.getCount());
        assertFalse(adapter.getItem(2) instanceof List);
        assertSame(first, adapter.getItem(3));
        assertSame(second, adapter.getItem(4));

        // without the same row (one template less) the grid starts one position earlier
        templates.remove(1);
        assertEquals(4, adapter.getCount());
        assertSame(first, adapter.getItem(2));
    }
}
