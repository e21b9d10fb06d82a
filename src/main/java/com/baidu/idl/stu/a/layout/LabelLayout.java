/*
 * Computes screen positions for the labels of detected items and writes them into the items
 * themselves. layout first asks leavesItemUnplaced whether every item gets a vertical slot with
 * the left and right values it already holds. If not, it tries eight combinations of label sides,
 * each applied by layoutGroup through placeLabel and then checked again. leavesItemUnplaced builds
 * candidate label tops with computeSlots and runs the backtracking searchLayout over all items at
 * once. target and all three lists must be set before layout, and the lists must hold at least one
 * item between them.
 */
package com.baidu.idl.stu.a.layout;

import android.graphics.RectF;

import com.baidu.idl.stu.SearchTarget;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * Places one label per detected item beside its rect, for three label groups (cloth, bag,
 * face), so that labels stay on screen and do not overlap. Rect ratios span target.displayWidth
 * by target.displayHeight pixels, centered in the view.
 */
public class LabelLayout {
    public int mode = 0;
    public DetectResultItem selectedItem;
    public DetectResultItem hoveredItem;
    /**
     * Supplies displayWidth and displayHeight, the on-screen image size in pixels that every ratio
     * is scaled by.
     */
    public SearchTarget target;
    /**
     * layout iterates these lists without a null check. hasItems and isInvalid report the null
     * case.
     */
    public DetectResultList clothItems;
    public DetectResultList bagItems;
    public DetectResultList faceItems;

    /**
     * Fractions of an item's rect height, measured down from its top, where a label's top may go.
     * computeSlots keeps them in this order, so the search tries earlier ones first.
     */
    private final static float[] CLOTH_RATIOS = { 0.33f, 0.5f, 0.83f};
    private final static float[] BAG_RATIOS = { 0.33f, 0.5f, 0.166f };
    private final static float[] FACE_RATIOS = { 0.5f, 0.3f, 0.7f};

    /**
     * Returns, per item in list order, the label top positions in pixels that fit on screen.
     * Example with height 1000 and displayHeight 800: imageTop is 100, and a rect from 0.25 to
     * 0.75 spans 300 to 700 px, so ratio 0.33 gives 300 + 0.33 × 400 = 432. A candidate is dropped
     * when it lies above the status bar plus the 7dp margin, or when the label would end within
     * 7dp of the bottom.
     */
    private List<List<Float>> computeSlots(float density,
                                           float height, float statusbarHeight,
                                           DetectResultList resultItems,
                                           float viewHeight,
                                           float... ratios) {
        float edgeMargin = 7 * density;
        float imageTop = height / 2.0f - target.displayHeight / 2.0f;
        List<List<Float>> list = new ArrayList<List<Float>>();
        for (DetectResultItem item : resultItems) {
            List<Float> slots = new ArrayList<Float>();
            // An item with no vertical position still gets an empty list, so indexes stay aligned
            // with the items. Its rectTopMiddle and rectHeight keep their previous values.
            if (item.rectTopRatio == -1.0f) {
                list.add(slots);
                continue;
            }
            for (float ratio : ratios) {
                float top = imageTop + item.rectTopRatio * target.displayHeight;
                float objY = top + ratio * ((item.rectBottomRatio - item.rectTopRatio) * target.displayHeight);
                if (objY < statusbarHeight + edgeMargin) {
                    continue;
                }
                if (objY + viewHeight > height - edgeMargin) {
                    continue;
                }
                slots.add(objY);
            }
            // leavesItemUnplaced reads these two values to choose isTopIcon.
            item.rectTopMiddle = imageTop + item.rectTopRatio * target.displayHeight
                    + ((item.rectBottomRatio - item.rectTopRatio) * target.displayHeight) * 0.5f;
            item.rectHeight = (item.rectBottomRatio - item.rectTopRatio) * target.displayHeight;
            list.add(slots);
        }
        return list;
    }

    /**
     * Sets one item's horizontal label bounds and isLeftIcon. textLength scales the rect width
     * into objWidth, which is how far the label reaches into the rect. The sum of the left and
     * right ratios is twice the centre ratio, so comparing it with 1.0 tests the centre against
     * the image middle. A centre on the left half gives isLeftIcon true unless flipSide is set.
     */
    private void placeLabel(float density, float width, DetectResultItem resultItem, float viewWidth,
            float textLength, boolean flipSide) {
        float minLeft = 4 * density;
        float maxRight = width - 4 * density;
        float objWidth = (resultItem.rectRightRatio - resultItem.rectLeftRatio)
                * target.displayWidth * textLength;
        // This is the horizontal offset of the centered image. minLeft and maxRight above
        // are the 4dp screen edges.
        float imageLeft = width / 2.0f - target.displayWidth / 2.0f;
        float objMiddlePosition = resultItem.rectLeftRatio + resultItem.rectRightRatio;

        if (flipSide) {
            resultItem.isLeftIcon = !(objMiddlePosition < 1.0);
        } else {
            resultItem.isLeftIcon = objMiddlePosition < 1.0;
        }

        if (resultItem.isLeftIcon) {
            resultItem.right = imageLeft + resultItem.rectLeftRatio * target.displayWidth
                    + objWidth;
            resultItem.left = resultItem.right - viewWidth;
            // Example with width and displayWidth 1000, density 2, viewWidth 300, rect 0.1 to 0.3
            // and textLength 0.5: objWidth is 100, so right is 200 and left is -100. Left clamps
            // to 8 and right becomes 308. That passes the rect centre at 200, so the label
            // switches to the right side: left 200, right 500.
            if (resultItem.left < minLeft) {
                resultItem.left = minLeft;
                resultItem.right = resultItem.left + viewWidth;
                float objMiddleX = imageLeft + objMiddlePosition * 0.5f * target.displayWidth;
                if (resultItem.right > objMiddleX) {
                    resultItem.isLeftIcon = false;
                    resultItem.left = imageLeft + resultItem.rectRightRatio * target.displayWidth
                            - objWidth;
                    resultItem.right = resultItem.left + viewWidth;
                }
            }
        } else {
            resultItem.left = imageLeft + resultItem.rectRightRatio * target.displayWidth
                    - objWidth;
            resultItem.right = resultItem.left + viewWidth;
            // Mirror of the left case: the label clamps to the right edge, and if it then reaches
            // left past the rect centre it goes back to the left side, where it is not clamped
            // again.
            if (resultItem.right > maxRight) {
                resultItem.right = maxRight;
                resultItem.left = resultItem.right - viewWidth;
                float objMiddleX = imageLeft + objMiddlePosition * 0.5f * target.displayWidth;
                if (resultItem.left < objMiddleX) {
                    resultItem.isLeftIcon = true;
                    resultItem.right = imageLeft + resultItem.rectLeftRatio * target.displayWidth
                            + objWidth;
                    resultItem.left = resultItem.right - viewWidth;
                }
            }
        }
    }

    public LabelLayout(SearchTarget target) {
        this.target = target;
    }

    /**
     * Returns true as soon as an item gets no slot, and false when every item is placed. As a
     * side effect it writes top, bottom and isTopIcon on the items.
     */
    private boolean leavesItemUnplaced(float density,
                                       float height, float statusbarHeight,
                                       float clothViewHeight, float bagViewHeight, float faceViewHeight) {
        // When a label's height and its rect's height are within 60dp of each other, isTopIcon is
        // inverted below.
        float distance = 60 * density;
        List<List<Float>> allClothSlots, allBagSlots, allFaceSlots;

        allClothSlots = computeSlots(density, height, statusbarHeight,
                clothItems, clothViewHeight, CLOTH_RATIOS);
        allBagSlots = computeSlots(density, height, statusbarHeight,
                bagItems, bagViewHeight, BAG_RATIOS);
        allFaceSlots = computeSlots(density, height, statusbarHeight,
                faceItems, faceViewHeight, FACE_RATIOS);

        // Items are flattened as cloth, bag, face. allSlots and allViewHeights follow the same
        // order, so index i is the same item in all three.
        List<DetectResultItem> allItems = new ArrayList<DetectResultItem>();
        allItems.addAll(clothItems);
        allItems.addAll(bagItems);
        allItems.addAll(faceItems);

        List<List<Float>> allSlots = new ArrayList<List<Float>>();
        allSlots.addAll(allClothSlots);
        allSlots.addAll(allBagSlots);
        allSlots.addAll(allFaceSlots);

        List<Float> allViewHeights = new ArrayList<Float>();
        float[] result = new float[allItems.size()];
        // Every item starts unplaced, so a search that fails at level 0 leaves the first at -1 too.
        Arrays.fill(result, -1);

        for (int i = 0; i < clothItems.size(); ++i) {
            allViewHeights.add(clothViewHeight);
        }

        for (int i = 0; i < bagItems.size(); ++i) {
            allViewHeights.add(bagViewHeight);
        }

        for (int i = 0; i < faceItems.size(); ++i) {
            allViewHeights.add(faceViewHeight);
        }

        searchLayout(0, allItems.size(),
                new ArrayDeque<RectF>(), allItems, allSlots, allViewHeights, result);

        // All items are cleared first, so when the loop returns early the items after the first
        // unplaced one stay at -1.
        for (int i = 0; i < allItems.size(); ++i) {
            allItems.get(i).top = -1;
            allItems.get(i).bottom = -1;
        }
        for (int i = 0; i < allItems.size(); ++i) {
            DetectResultItem item = allItems.get(i);
            if (result[i] != -1) {
                item.top = result[i];
                item.bottom = item.top + allViewHeights.get(i);
                // Example: rectTopMiddle 500 with a label top of 432 and height 60 gives a centre
                // of 462, above the middle, so isTopIcon is true. A 400 px rect differs from the
                // label by 340, which is more than 120 at density 2, so it is not inverted.
                if ((item.top + item.bottom) / 2.0f < item.rectTopMiddle) {
                    item.isTopIcon = true;
                } else {
                    item.isTopIcon = false;
                }
                if (Math.abs(item.rectHeight - allViewHeights.get(i)) < distance) {
                    item.isTopIcon = !item.isTopIcon;
                }
            } else {
                // An item whose slot list came out empty always ends up here, because searchLayout
                // records only -1 for it.
                return true;
            }
        }

        return false;
    }

    // Returns false once the labels from this level on are placed without overlapping.
    private boolean searchLayout(int level, int count,
                              Deque<RectF> stack, List<DetectResultItem> allResultItems,
                              List<List<Float>> allSlots, List<Float> allViewHeights, float[] result) {
        DetectResultItem item = allResultItems.get(level);
        List<Float> slots = allSlots.get(level);
        float viewHeight = allViewHeights.get(level);
        boolean noSlots = false;
        // At first this means the candidate overlaps no rect on the stack. After the recursive
        // call it holds that call's return value, where true means the deeper levels failed.
        boolean noFalseSlot = false;
        // An item without candidates still takes part in the search, using one point rect at -10 ×
        // (level + 1) with its result kept at -1.
        if (slots.size() == 0) {
            noSlots = true;
            slots = new ArrayList<Float>();
            slots.add(-10.0f * (level + 1));
        }
        for (int i = 0; i < slots.size(); ++i) {
            // With a single item there is nothing to overlap, so the first slot is taken and
            // success is reported even when the item has none. leavesItemUnplaced then sees the
            // -1.
            if (count == 1) {
                if (noSlots) {
                    result[level] = -1;
                } else {
                    result[level] = slots.get(0);
                }
                return false;
            } else {
                // Level 0 is never tested for overlap, because the stack is empty when it is
                // reached.
                if (level > 0) {
                    result[level] = -1;
                    // The candidate is tested against every label chosen at lower levels, using
                    // the item's current left and right, the slot as its top, and viewHeight as
                    // its height.
                    RectF rect = noSlots ? new RectF(slots.get(i), slots.get(i),
                            slots.get(i), slots.get(i))
                            : new RectF(item.left, slots.get(i), item.right,
                                    slots.get(i) + viewHeight);
                    noFalseSlot = true;
                    for (RectF r : stack) {
                        if (RectF.intersects(rect, r)) {
                            noFalseSlot = false;
                            break;
                        }
                    }
                    // An overlap moves on to this level's next slot; once all are tried, the
                    // caller moves on to its own next slot.
                    if (!noFalseSlot) {
                        continue;
                    }
                    if (noSlots) {
                        result[level] = -1;
                    } else {
                        result[level] = slots.get(i);
                    }
                    // Success at the last level means every item has a slot that overlaps no other
                    // label.
                    if (level + 1 == count) {
                        return false;
                    }
                }
                if (level + 1 < count) {
                    // The rect is pushed for the deeper levels and popped on return, so the stack
                    // holds just the labels on the current search path.
                    stack.addLast(noSlots ? new RectF(slots.get(i), slots.get(i),
                            slots.get(i), slots.get(i))
                            : new RectF(item.left, slots.get(i), item.right,
                                    slots.get(i) + viewHeight));
                    noFalseSlot = searchLayout(level + 1, count, stack,
                            allResultItems, allSlots, allViewHeights, result);
                    stack.removeLast();
                    if (noFalseSlot) {
                        continue;
                    } else {
                        if (noSlots) {
                            result[level] = -1;
                        } else {
                            result[level] = slots.get(i);
                        }
                        return false;
                    }
                }
            }
        }
        // Reached when every slot here either overlaps or leads to a failed deeper search.
        return true;
    }

    /**
     * width and height are the view size in pixels, and statusHeight is the top band that labels
     * must stay below. Each group passes its label width, label height and text-length factor.
     */
    public void layout(float density,
                       float width, float height, float statusHeight,
                       float clothViewWidth, float clothViewHeight, float clothViewTextLength,
                       float bagViewWidth, float bagViewHeight, float bagViewTextLength,
                       float faceViewWidth, float faceViewHeight, float faceViewTextLength) {
        if (!leavesItemUnplaced(density, height, statusHeight,
                clothViewHeight, bagViewHeight, faceViewHeight)) {
            return;
        }
        // The bits of i pick flipSide: 4 for cloth, 2 for bag, 1 for face. The loop stops at
        // the first combination that places every item; if none does, the all-flipped result from
        // i == 7 remains.
        for (int i = 0; i < 8; ++i) {
            if (i == 0)
                layoutGroup(density, width, clothViewWidth, clothViewTextLength, false, bagViewWidth,
                        bagViewTextLength, false, faceViewWidth, faceViewTextLength, false);

            if (i == 1)
                layoutGroup(density, width, clothViewWidth, clothViewTextLength, false, bagViewWidth,
                        bagViewTextLength, false, faceViewWidth, faceViewTextLength, true);
            if (i == 2)
                layoutGroup(density, width, clothViewWidth, clothViewTextLength, false, bagViewWidth,
                        bagViewTextLength, true, faceViewWidth, faceViewTextLength, false);
            if (i == 3)
                layoutGroup(density, width, clothViewWidth, clothViewTextLength, false, bagViewWidth,
                        bagViewTextLength, true, faceViewWidth, faceViewTextLength, true);
            if (i == 4)
                layoutGroup(density, width, clothViewWidth, clothViewTextLength, true, bagViewWidth,
                        bagViewTextLength, false, faceViewWidth, faceViewTextLength, false);
            if (i == 5)
                layoutGroup(density, width, clothViewWidth, clothViewTextLength, true, bagViewWidth,
                        bagViewTextLength, false, faceViewWidth, faceViewTextLength, true);
            if (i == 6)
                layoutGroup(density, width, clothViewWidth, clothViewTextLength, true, bagViewWidth,
                        bagViewTextLength, true, faceViewWidth, faceViewTextLength, false);
            if (i == 7)
                layoutGroup(density, width, clothViewWidth, clothViewTextLength, true, bagViewWidth,
                        bagViewTextLength, true, faceViewWidth, faceViewTextLength, true);
            // Each pass recomputes slots and vertical positions from the new horizontal bounds,
            // since overlap depends on left and right.
            if (!leavesItemUnplaced(density, height, statusHeight,
                    clothViewHeight, bagViewHeight, faceViewHeight)) {
                break;
            }
        }
    }

    /**
     * Runs placeLabel on every item with its group's width, text-length factor and flag, passing
     * the flag as flipSide. It sets only horizontal bounds and isLeftIcon.
     */
    public void layoutGroup(float density,
            float width,
            float clothViewWidth, float clothViewTextLength, boolean clothViewLeft,
            float bagViewWidth, float bagViewTextLength, boolean bagViewLeft,
            float faceViewWidth, float faceViewTextLength, boolean faceViewLeft) {
        for (DetectResultItem item : clothItems) {
            placeLabel(density, width, item, clothViewWidth, clothViewTextLength, clothViewLeft);
        }
        for (DetectResultItem item : bagItems) {
            placeLabel(density, width, item, bagViewWidth, bagViewTextLength, bagViewLeft);
        }
        for (DetectResultItem item : faceItems) {
            placeLabel(density, width, item, faceViewWidth, faceViewTextLength, faceViewLeft);
        }
    }

    /**
     * True only when all three lists are set and at least one of them holds an item. A single null
     * list makes it false.
     */
    public boolean hasItems() {
        return clothItems != null
                && bagItems != null
                && faceItems != null
                && (clothItems.size() != 0
                        || bagItems.size() != 0
                        || faceItems.size() != 0);
    }

    /**
     * Any missing list, or a result code of -1 on any list, marks the whole result invalid. After
     * reset this returns true and hasItems returns false.
     */
    public boolean isInvalid() {
        return clothItems == null
                || bagItems == null
                || faceItems == null
                || clothItems.code == -1
                || bagItems.code == -1
                || faceItems.code == -1;
    }

    /**
     * target is kept; only the results and selection state are cleared.
     */
    public void reset () {
        clothItems = null;
        bagItems = null;
        faceItems = null;
        mode = 0;
        selectedItem = null;
        hoveredItem = null;
    }
}
