/*
 * Product-search response holding brands, a category tree and product groups, where each group
 * pairs item offers with images. getProductList cleans the results in place: it drops groups that
 * lack images or items, sorts each remaining group's items by price, and reorders its images to
 * follow that order. isValid depends on getProductList, and for classid 1 it also normalizes the
 * tree's selection flags so that only nodes on fully selected paths from the root stay selected.
 * getCategoryText then reads that selected path below the root as a string joined by "|".
 */
package com.baidu.idl.stu.data.out;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ProductData extends ResponseJsonData {
    public ProductInfo data;
    public PageInfo extra;

    /**
     * This stays 0 unless it is set by the two-argument constructor.
     */
    public int guessProductType = 0;
    public Product guessProduct;

    public ProductData() {

    }

    /**
     * Builds a guessed-product holder with no response data, so data stays null and the list
     * getters return empty lists. Paging starts at page 0 with 20 items per page.
     */
    public ProductData(Product product, int productType) {
        guessProduct = product;
        guessProductType = productType;

        extra = new PageInfo();
        extra.pn = 0;
        extra.rn = 20;
    }

    // 递归获取所有的选中的品类
    private void getSelectCategoryNode(CategoryNode node, List<CategoryNode> selcetCategory) {
        if (node != null) {
            if (node.isSelect()) {
                selcetCategory.add(node);
                if (node.subcategory != null) {
                    for (CategoryNode child : node.subcategory) {
                        getSelectCategoryNode(child, selcetCategory);
                    }
                }
            }
        }
    }

    /**
     * Clears the flag of each node whose parent is unselected. The child receives the flag after
     * this clearing, so one unselected node clears its entire subtree. The root is called with
     * true and keeps its own flag.
     */
    private void initCategoryNode(CategoryNode node, boolean parentSelect) {
        if (node != null) {
            if (!parentSelect) {
                node.setSelect(false);
            }
            if (node.subcategory != null) {
                for (CategoryNode child : node.subcategory) {
                    initCategoryNode(child, node.isSelect());
                }
            }
        }
    }

    // 按价格升序排列商品, 再按商品顺序重排图片
    private void sortProduct(Product product) {
        // Sorting works on product.items itself, so the caller's list order changes.
        List<ProductItem> priceList = product.items;
        List<ProductImage> imageList = new ArrayList<>();

        Collections.sort(priceList, new Comparator<ProductItem>() {

            @Override
            public int compare(ProductItem lhs, ProductItem rhs) {
                // The long prices are subtracted as longs and then widened to float, and only the
                // sign of the result is used.
                float diff = lhs.price - rhs.price;
                if (diff > 0) {
                    return 1;
                } else if (diff < 0) {
                    return -1;
                }
                return 0;
            }
        });

        // For each item in price order, the first image with the same imageId is appended once.
        // For example, items priced 5 (image B), 9 (image A) and 12 (image B) give images [B, A].
        // Images that no item references are dropped.
        for (ProductItem item : product.items) {
            for (ProductImage image : product.images) {
                if (item.imageId.equals(image.imageId)) {
                    if (!imageList.contains(image)) {
                        imageList.add(image);
                    }
                    break;
                }
            }
        }

        // The list contents are replaced rather than the reference, so anything else holding
        // product.images sees the new order.
        product.images.clear();
        product.images.addAll(imageList);
    }

    /**
     * The brand and product lists are fetched before any check, so the results are filtered and
     * sorted even when the response is then rejected. For classid 1, a category tree is also
     * required, and its selection flags are normalized as a side effect. The response counts as
     * valid only when data is present, getErrorNum is 0, and both lists are non-empty.
     */
    public boolean isValid(int classid) {
        boolean isResponseValid = false;
        CategoryNode node = getCategoryNode();
        List<String> brandList = getBrandList();
        List<Product> productList = getProductList();
        if ((data != null) && (getErrorNum() == 0)) {
            if (classid == 1) {
                if (node == null) {
                    return false;
                }

                initCategoryNode(node, true);
            }
            isResponseValid =
                    (brandList != null && brandList.size() != 0) && (productList != null && productList
                            .size() != 0);
        }
        return isResponseValid;
    }

    @Override
    public int getErrorNum() {
        // A top-level error takes precedence: errno 2 gives 2, and only errno 0 with data.errnum 3
        // gives 3.
        if (errno == 0 && data != null && data.errnum != 0) {
            return data.errnum;
        } else {
            return errno;
        }
    }

    /**
     * Returns a new empty list when brands are missing, never null.
     */
    public List<String> getBrandList() {
        if (data != null && data.brands != null) {
            return data.brands;
        }
        return new ArrayList<String>();
    }

    public String getDefaultSearchCategory() {
        return data.searchcategory;
    }

    public CategoryNode getCategoryNode() {
        if (data != null && data.categoryTree != null) {
            return data.categoryTree;
        }
        return null;
    }

    /**
     * Joins the selected nodes below the root with "|". For example, a selected root above
     * selected 男装 and then selected 上衣 gives "男装|上衣".
     */
    public String getCategoryText() {
        CategoryNode node = getCategoryNode();

        List<CategoryNode> selcetNodes = new ArrayList<CategoryNode>();
        getSelectCategoryNode(node, selcetNodes);
        // The root is dropped; a missing or unselected root collects nothing, and the text is empty.
        if (!selcetNodes.isEmpty()) {
            selcetNodes.remove(0);
        }
        StringBuilder categoryText = new StringBuilder();

        for (CategoryNode child : selcetNodes) {
            categoryText.append(child.name).append("|");
        }
        // Removes the trailing separator, and does nothing when no node was appended.
        if (categoryText.length() > 0) {
            categoryText.deleteCharAt(categoryText.length() - 1);
        }
        return categoryText.toString();
    }

    /**
     * Returns the last segment of the category text, so "男装|上衣" gives "上衣". Text without "|" is
     * returned whole, and empty text stays empty.
     */
    public String getCategoryBriefText() {
        String categoryText = getCategoryText();
        if (categoryText != null && categoryText.contains("|")) {
            int index = categoryText.lastIndexOf("|");
            return categoryText.substring(index + 1);
        }
        return categoryText;
    }

    /**
     * Changes data.results in place on every call: incomplete groups are removed through the
     * iterator, and each kept group is sorted again. Repeated calls give the same order, but each
     * call repeats the sort.
     */
    public List<Product> getProductList() {
        if (data != null && data.results != null) {
            Iterator<Product> iterator = data.results.iterator();
            while (iterator.hasNext()) {
                Product product = iterator.next();
                if (product.images == null || product.items == null ||
                        product.images.size() == 0 ||
                        product.items.size() == 0) {
                    iterator.remove();
                } else {
                    sortProduct(product);
                }
            }

            return data.results;
        }
        return new ArrayList<Product>();
    }

    /**
     * Category tree node whose isdefault value carries the selection state. Gender and clothing
     * type are derived from substrings of name, which must be non-null for those methods.
     */
    public static class CategoryNode implements Serializable {
        private static final long serialVersionUID = -9039804184430819617L;
        public static final int SELECT = 1;
        public static final int UN_SELECT = 0;

        public static final int GENDER_NONE = 0;
        public static final int GENDER_MALE = 1;
        public static final int GENDER_FEMALE = 2;

        // 上衣,裤子,裙装,不限
        public static final int CATEGORY_TYPE_UNKNOWN = 0;
        public static final int CATEGORY_TYPE_COAT = 1;
        public static final int CATEGORY_TYPE_PANTS = 2;
        public static final int CATEGORY_TYPE_SKIRT = 3;
        public static final int CATEGORY_TYPE_ALL = 4;

        public String name;
        // type 1:select 0:unselect
        public int isdefault;
        public List<CategoryNode> subcategory;

        public boolean isSelect() {
            return isdefault == SELECT;
        }

        public void setSelect(boolean isSelect) {
            if (isSelect) {
                this.isdefault = SELECT;
            } else {
                this.isdefault = UN_SELECT;
            }
        }

        public boolean isMale() {
            return getGender() == GENDER_MALE;
        }

        public int getGender() {
            // 男 is checked before 女, so a name that contains both counts as male.
            if (name.contains("男")) {
                return GENDER_MALE;
            } else if (name.contains("女")) {
                return GENDER_FEMALE;
            }
            return GENDER_NONE;
        }

        public int getCategoryType() {
            // The first match wins in the order 上衣, 裤子, 裙装, 不限, so a name that contains both 裤子
            // and 不限 gives CATEGORY_TYPE_PANTS.
            if (name.contains("上衣")) {
                return CATEGORY_TYPE_COAT;
            }

            if (name.contains("裤子")) {
                return CATEGORY_TYPE_PANTS;
            }

            if (name.contains("裙装")) {
                return CATEGORY_TYPE_SKIRT;
            }

            if (name.contains("不限")) {
                return CATEGORY_TYPE_ALL;
            }

            return CATEGORY_TYPE_UNKNOWN;
        }

    }

    public static class Product {
        public int groupId;
        public List<ProductImage> images;
        public List<ProductItem> items;
    }

    public static class ProductItem {
        public String imageId;
        public String brand;
        public String source;
        public String sourceLogo;
        public long price;
        public String fromURL;
        public double updateTime;
        public String pcBuyURL;
        public String mobileBuyURL;
        public String textHost;
        public String fromPageTitle;

        /**
         * Uses the mobile link first, then fromURL, skipping null or empty values. pcBuyURL is the
         * last resort and is returned even when it is null or empty.
         */
        public String getBuyURL() {
            if (mobileBuyURL != null && !mobileBuyURL.equals("")) {
                return mobileBuyURL;
            } else if (fromURL != null && !fromURL.equals("")) {
                return fromURL;
            } else {
                return pcBuyURL;
            }
        }
    }

    public static class ProductPosition {
        public float x;
        public float y;
        public float w;
        public float h;
    }

    public static class ProductImage {
        public String imageId;
        public int groupId;
        public float score;
        public String objURL;
        public String thumbURL;
    }

    /**
     * Within this class only errnum, brands, results, searchcategory and categoryTree are read.
     */
    public static class ProductInfo {
        public int errnum;
        public String errmsg;
        public String requestid;
        public String resulttype;
        public List<String> categorys;
        public List<String> brands;
        public List<Product> results;
        public ProductPosition objpos;
        public String searchcategory;
        public CategoryNode categoryTree;
        public long totalpage;
        public long totalrecord;
        public long curpagenum;
        public String guessDefaultCategorys;
    }

}
