/*
 * A dialog for choosing goods filters over a three-level ProductData.CategoryNode tree: a gender,
 * then a category type under it, then an entry from a list. Selection state is kept in each node's
 * isSelect flag. Building the views calls refreshGenders, which runs refreshCategoryTypes, which
 * runs refreshList. Each step clears the flag of the node it remembered, then scans the child
 * nodes for the one that is still flagged. A click flags the tapped node and reruns the chain from
 * that level, and the OK button only calls the listener passed to the constructor.
 */
package com.baidu.stu.result.goods;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.idl.stu.data.out.ProductData;
import com.baidu.stu.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryDialog extends Dialog implements View.OnClickListener {
    private ImageButton femaleButton;
    private ImageButton maleButton;

    private LinearLayout femaleGroup;

    /**
     * The female row has an extra item for category type 3; the male row has none, so a type-3
     * node under the male gender gets no view.
     */
    private GoodsCategoryTypeItem femaleCoatItem;
    private GoodsCategoryTypeItem femalePantsItem;
    private GoodsCategoryTypeItem femaleSkirtItem;
    private GoodsCategoryTypeItem femaleAllItem;

    private LinearLayout maleGroup;

    private GoodsCategoryTypeItem maleCoatItem;
    private GoodsCategoryTypeItem malePantsItem;
    private GoodsCategoryTypeItem maleAllItem;

    ListView listView;
    private ImageButton okButton;

    /**
     * The node remembered at each tree level, or null. A click flags the new node, and the refresh
     * unflags the remembered one before rescanning, which leaves one flagged node per level.
     */
    private ProductData.CategoryNode selectedGender;
    private ProductData.CategoryNode selectedType;
    /**
     * Package-visible and reset by refreshList; CategoryAdapter is constructed with this dialog as
     * its first argument.
     */
    ProductData.CategoryNode selectedItem;

    /**
     * Its subcategory must hold exactly two gender nodes (gender 1 and gender 2) with at least one
     * flagged; otherwise refreshGenders dismisses the dialog and shows an error toast.
     */
    private ProductData.CategoryNode rootNode;
    /**
     * Attached directly to the OK button; the dialog itself does nothing with the selection when
     * OK is tapped.
     */
    private View.OnClickListener confirmListener;
    boolean firstLoad = true;

    private CategoryAdapter listAdapter;

    public GoodsCategoryDialog(Context context, int theme,
                               ProductData.CategoryNode
                                       rootNode,
                               View.OnClickListener confirmListener) {
        super(context, theme);

        this.rootNode = rootNode;
        this.confirmListener = confirmListener;

        initViews();
    }

    /**
     * 刷新列表数据
     */
    private void refreshList() {
        // 取消上次选择的
        if (selectedItem != null) {
            // Unflagging the list entry here means that any change of gender or type also drops
            // the entry choice.
            selectedItem.setSelect(false);
            selectedItem = null;
        }

        final List<ProductData.CategoryNode> dataList = new ArrayList<>();
        // With no selected type, the list gets an adapter over an empty list.
        if (selectedType != null) {
            dataList.addAll(selectedType.subcategory);
        }

        // A fresh adapter is built on every refresh rather than updating the previous one.
        listAdapter = new CategoryAdapter(this, dataList);
        listView.setAdapter(listAdapter);
    }

    /**
     * 刷新品类数据
     */
    private void refreshCategoryTypes() {
        // Forget the old type; this also runs when the gender changes, so a type from the other
        // gender never stays remembered.
        if (selectedType != null) {
            selectedType.setSelect(false);
            selectedType = null;
        }

        // All items are first hidden and unflagged. Only the types present under the selected
        // gender are shown again, so a previous gender's items cannot stay visible.
        femaleGroup.setVisibility(View.INVISIBLE);
        femaleCoatItem.setSelect(false);
        femalePantsItem.setSelect(false);
        femaleSkirtItem.setSelect(false);
        femaleAllItem.setSelect(false);

        femaleCoatItem.setVisibility(View.GONE);
        femalePantsItem.setVisibility(View.GONE);
        femaleSkirtItem.setVisibility(View.GONE);
        femaleAllItem.setVisibility(View.GONE);

        maleGroup.setVisibility(View.INVISIBLE);
        maleCoatItem.setSelect(false);
        malePantsItem.setSelect(false);
        maleAllItem.setSelect(false);

        maleCoatItem.setVisibility(View.GONE);
        malePantsItem.setVisibility(View.GONE);
        maleAllItem.setVisibility(View.GONE);

        // selectedGender is non-null here: refreshGenders returns early when no gender is flagged,
        // and type clicks only happen after it succeeded.
        List<ProductData.CategoryNode> dataList = selectedGender.subcategory;

        if (selectedGender.isMale()) {
            maleGroup.setVisibility(View.VISIBLE);
            for (ProductData.CategoryNode data : dataList) {
                // Codes 1, 2 and 4 map to the coat, pants and all items; other codes are skipped.
                // The tag keeps the node for onClick. If several children are flagged, each one's
                // item is drawn selected, but the last one scanned becomes selectedType.
                switch (data.getCategoryType()) {
                    case 1:
                        maleCoatItem.setTag(data);
                        maleCoatItem.setVisibility(View.VISIBLE);
                        if (data.isSelect()) {
                            maleCoatItem.setSelect(true);
                            selectedType = data;
                        }
                        break;
                    case 2:
                        malePantsItem.setTag(data);
                        malePantsItem.setVisibility(View.VISIBLE);
                        if (data.isSelect()) {
                            malePantsItem.setSelect(true);
                            selectedType = data;
                        }
                        break;
                    case 4:
                        maleAllItem.setTag(data);
                        maleAllItem.setVisibility(View.VISIBLE);
                        if (data.isSelect()) {
                            maleAllItem.setSelect(true);
                            selectedType = data;
                        }
                        break;
                    default:
                }
            }
        } else {
            femaleGroup.setVisibility(View.VISIBLE);
            // Same mapping as the male branch, plus code 3 for the skirt item. For example,
            // children with types [1, 4] and 4 flagged show the coat and all items, draw all as
            // selected, and set selectedType to the type-4 node.
            for (ProductData.CategoryNode data : dataList) {
                switch (data.getCategoryType()) {
                    case 1:
                        femaleCoatItem.setTag(data);
                        femaleCoatItem.setVisibility(View.VISIBLE);
                        if (data.isSelect()) {
                            femaleCoatItem.setSelect(true);
                            selectedType = data;
                        }
                        break;
                    case 2:
                        femalePantsItem.setTag(data);
                        femalePantsItem.setVisibility(View.VISIBLE);
                        if (data.isSelect()) {
                            femalePantsItem.setSelect(true);
                            selectedType = data;
                        }
                        break;
                    case 3:
                        femaleSkirtItem.setTag(data);
                        femaleSkirtItem.setVisibility(View.VISIBLE);
                        if (data.isSelect()) {
                            femaleSkirtItem.setSelect(true);
                            selectedType = data;
                        }
                        break;
                    case 4:
                        femaleAllItem.setTag(data);
                        femaleAllItem.setVisibility(View.VISIBLE);
                        if (data.isSelect()) {
                            femaleAllItem.setSelect(true);
                            selectedType = data;
                        }
                        break;
                    default:
                }
            }
        }

        // Rebuild the list from the newly chosen type's subcategory.
        refreshList();
    }

    /**
     * 刷新性别数据
     */
    private void refreshGenders() {
        if (selectedGender != null) {
            selectedGender.setSelect(false);
            selectedGender = null;
        }

        // Both buttons go back to their unselected drawables, and the scan below re-marks the
        // flagged one.
        femaleButton.setBackgroundResource(R.drawable.goods_category_group0_female_unselect);
        maleButton.setBackgroundResource(R.drawable.goods_category_group0_male_unselect);

        List<ProductData.CategoryNode> dataList = rootNode.subcategory;

        // Fewer or more than two gender nodes is treated as bad data, and the dialog closes with
        // an error toast.
        if (dataList.size() != 2) {
            dismiss();
            Toast.makeText(getContext(), R.string.goods_list_category_change_open_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        for (ProductData.CategoryNode data : dataList) {
            // Gender code 1 binds to the male button and 2 to the female button. For example,
            // [gender 1 flagged, gender 2] tags both buttons, gives maleButton the selected
            // drawable and sets selectedGender to the first node. Any other code aborts like the
            // size check.
            if (data.getGender() == 1) {
                maleButton.setTag(data);
                if (data.isSelect()) {
                    maleButton.setBackgroundResource(R.drawable.goods_category_group0_male_select);
                    selectedGender = data;
                }
            } else if (data.getGender() == 2) {
                femaleButton.setTag(data);
                if (data.isSelect()) {
                    femaleButton.setBackgroundResource(R.drawable.goods_category_group0_female_select);
                    selectedGender = data;
                }
            } else {
                dismiss();
                Toast.makeText(getContext(), R.string.goods_list_category_change_open_error,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Two valid nodes with neither flagged is also an error, since later steps need a selected
        // gender.
        if (selectedGender == null) {
            dismiss();
            Toast.makeText(getContext(), R.string.goods_list_category_change_open_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        refreshCategoryTypes();
    }

    /**
     * 初始化
     */
    private void initViews() {
        // The layout is inflated into a WRAP_CONTENT RelativeLayout, which then becomes the
        // dialog's content view.
        RelativeLayout dialogView = new RelativeLayout(getContext());
        dialogView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        getLayoutInflater().inflate(R.layout.fragment_goods_list_category, dialogView, true);

        femaleButton = (ImageButton) dialogView.findViewById(R.id.ib_goods_category_group0_female);
        maleButton = (ImageButton) dialogView.findViewById(R.id.ib_goods_category_group0_male);

        femaleGroup =
                (LinearLayout) dialogView.findViewById(R.id.ll_goods_category_group1_female);
        femaleCoatItem = (GoodsCategoryTypeItem)
                dialogView.findViewById(R.id.btn_goods_category_group1_female_coat);
        femalePantsItem = (GoodsCategoryTypeItem)
                dialogView.findViewById(R.id.btn_goods_category_group1_female_pants);
        femaleSkirtItem = (GoodsCategoryTypeItem)
                dialogView.findViewById(R.id.btn_goods_category_group1_female_skirt);
        femaleAllItem = (GoodsCategoryTypeItem)
                dialogView.findViewById(R.id.btn_goods_category_group1_female_all);

        maleGroup =
                (LinearLayout) dialogView.findViewById(R.id.ll_goods_category_group1_male);
        maleCoatItem = (GoodsCategoryTypeItem)
                dialogView.findViewById(R.id.btn_goods_category_group1_male_coat);
        malePantsItem = (GoodsCategoryTypeItem)
                dialogView.findViewById(R.id.btn_goods_category_group1_male_pants);
        maleAllItem = (GoodsCategoryTypeItem)
                dialogView.findViewById(R.id.btn_goods_category_group1_male_all);

        listView = (ListView) dialogView.findViewById(R.id.lv_goods_category_group2);
        okButton = (ImageButton) dialogView.findViewById(R.id.ib_goods_category_ok);

        femaleButton.setOnClickListener(this);
        maleButton.setOnClickListener(this);
        femaleCoatItem.setOnClickListener(this);
        femalePantsItem.setOnClickListener(this);
        femaleSkirtItem.setOnClickListener(this);
        femaleAllItem.setOnClickListener(this);
        maleCoatItem.setOnClickListener(this);
        malePantsItem.setOnClickListener(this);
        maleAllItem.setOnClickListener(this);
        // The OK button gets the caller's listener instead of this dialog's onClick.
        okButton.setOnClickListener(confirmListener);

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        setContentView(dialogView);

        // Runs from the constructor, so bad category data can dismiss the dialog before it is ever
        // shown.
        refreshGenders();
    }

    @Override
    public void onClick(View v) {

        if (v == femaleButton || v == maleButton) {
            ProductData.CategoryNode data = (ProductData.CategoryNode) v.getTag();
            // Tapping the already selected gender is ignored, so the type and list choices are
            // kept.
            if (data == selectedGender) {
                return;
            } else {
                // Flag the tapped node first: refreshGenders unflags the old gender and then finds
                // this one. For example, with male selected, tapping female leaves only the female
                // node flagged. The type check below does not match a gender button.
                data.setSelect(true);
                refreshGenders();
            }
        }

        if (v == femaleCoatItem || v == femalePantsItem || v == femaleSkirtItem || v == femaleAllItem
                || v == maleCoatItem || v == malePantsItem || v == maleAllItem) {
            ProductData.CategoryNode data = (ProductData.CategoryNode) v.getTag();
            if (data == selectedType) {
                return;
            } else {
                // Same pattern one level down: refreshCategoryTypes unflags the old type, finds
                // this one, and rebuilds the list.
                data.setSelect(true);
                refreshCategoryTypes();
            }
        }
    }
}
