/*
 * Unit tests of ProductData with no Android parts. Helpers build category trees, products and
 * answers in memory. The base answer has two products, one with offers priced 300 and 100 and one
 * priced 200, plus the given tree and brands, so each case changes one thing from a valid base.
 * The tests cover when an answer is valid, the offer order, and how the category text follows the
 * selected path. They also show that isValid changes the tree, clearing selections under an
 * unselected gender.
 */
package com.baidu.stu.result.goods;

import com.baidu.idl.stu.data.out.ProductData;
import com.baidu.idl.stu.data.out.ProductData.CategoryNode;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the goods tabs rest on: which product answers count as results (they decide whether a
 * tab shows a list or the empty view) and the category text sent with each cloth query.
 */
public class ProductDataRulesTest {

    /**
     * Children go into a new mutable ArrayList, so the code under test can change the subcategory
     * list.
     */
    private static CategoryNode node(String name, boolean selected, CategoryNode... children) {
        CategoryNode n = new CategoryNode();
        n.name = name;
        n.setSelect(selected);
        n.subcategory = new ArrayList<CategoryNode>(Arrays.asList(children));
        return n;
    }

    /**
     * One image, and one offer per price, all sharing the product's imageId.
     */
    private static ProductData.Product product(String imageId, long... prices) {
        ProductData.Product p = new ProductData.Product();
        p.images = new ArrayList<ProductData.ProductImage>();
        p.items = new ArrayList<ProductData.ProductItem>();
        ProductData.ProductImage image = new ProductData.ProductImage();
        image.imageId = imageId;
        p.images.add(image);
        for (long price : prices) {
            ProductData.ProductItem item = new ProductData.ProductItem();
            item.imageId = imageId;
            item.price = price;
            p.items.add(item);
        }
        return p;
    }

    private static ProductData answer(CategoryNode tree, String... brands) {
        ProductData d = new ProductData();
        d.data = new ProductData.ProductInfo();
        d.data.categoryTree = tree;
        d.data.brands = new ArrayList<String>(Arrays.asList(brands));
        d.data.results = new ArrayList<ProductData.Product>(Arrays.asList(product("a", 300, 100),
                product("b", 200)));
        return d;
    }

    @Test
    public void validAnswersNeedBrandsProductsAndForClothATree() {
        CategoryNode tree = node("服装", true, node("女装", true));
        // Type 1 needs a category tree, and type 2 is valid without one.
        assertTrue(answer(tree, "A").isValid(1));
        assertFalse(answer(null, "A").isValid(1));
        assertTrue(answer(null, "A").isValid(2));
        // With no brands the answer is not valid.
        assertFalse(answer(tree).isValid(1));

        ProductData failed = answer(tree, "A");
        // A non-zero errnum makes the answer invalid even though it holds data.
        failed.data.errnum = 3;
        assertFalse(failed.isValid(1));

        ProductData empty = answer(tree, "A");
        // One product loses its images and the other its offers; both are dropped, the list is
        // empty, and the answer is invalid.
        empty.data.results.get(0).images.clear();
        empty.data.results.get(1).items.clear();
        assertFalse(empty.isValid(1));
        assertEquals(0, empty.getProductList().size());

        // an offer list is shown cheapest first
        ProductData sorted = answer(tree, "A");
        // The cheaper offer comes first although 300 was added before 100.
        assertEquals(100, sorted.getProductList().get(0).items.get(0).price);
    }

    @Test
    public void categoryTextFollowsTheSelectedPathBelowTheRoot() {
        // This top is selected under the selected women's node, so it forms the path that is kept.
        CategoryNode coat = node("上衣", true, node("衬衫", false));
        CategoryNode menCoat = node("上衣", true);
        CategoryNode tree = node("服装", true, node("女装", true, coat, node("裤子", false)),
                node("男装", false, menCoat));
        ProductData d = answer(tree, "A");
        // Only after this isValid call does menCoat read as unselected.
        assertTrue(d.isValid(1));
        // a selection under an unselected gender is cleared, so only one path remains
        assertFalse(menCoat.isSelect());
        // The text joins the selected names below the root with "|", leaving out the root's name;
        // the brief text is the last part.
        assertEquals("女装|上衣", d.getCategoryText());
        assertEquals("上衣", d.getCategoryBriefText());

        coat.setSelect(false);
        // Unselecting the leaf makes the path end one level higher.
        assertEquals("女装", d.getCategoryText());
        assertEquals("女装", d.getCategoryBriefText());

        // without a tree, or with its root unselected, there is no category text
        assertEquals("", answer(null, "A").getCategoryText());
        tree.setSelect(false);
        // An unselected root gives empty text even though the nodes below are still selected.
        assertEquals("", d.getCategoryText());

        // Gender and category type are decided from a node's name alone, without looking at its
        // selection or its children.
        assertEquals(CategoryNode.GENDER_MALE, node("男装", false).getGender());
        assertEquals(CategoryNode.GENDER_FEMALE, node("女装", false).getGender());
        assertEquals(CategoryNode.CATEGORY_TYPE_SKIRT, node("裙装", false).getCategoryType());
        assertEquals(CategoryNode.CATEGORY_TYPE_ALL, node("不限", false).getCategoryType());
    }
}
