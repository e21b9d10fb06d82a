/*
 * A compound view for one category type: an icon button, a label and a background image. Its type
 * code, initial selection and width mode come from XML attributes. setSelect swaps the drawables
 * and the text colour between the selected and unselected looks, and GoodsCategoryDialog calls it
 * as the selection changes.
 */
package com.baidu.stu.result.goods;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.stu.R;
import com.baidu.stu.Styleable;

public class GoodsCategoryTypeItem extends RelativeLayout {
    private int categoryType = 0;
    private boolean selected = false;
    private boolean wide = false;

    private ImageView typeImage;
    private ImageButton typeButton;
    private TextView typeText;

    public GoodsCategoryTypeItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    public GoodsCategoryTypeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // Indices 0, 1 and 2 of the styleable array are read as the type code, the initial
        // selected state and the wide flag, with defaults 0, false and false.
        TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.goodsCategoryTypeItem);

        categoryType = a.getInt(0, 0);
        selected = a.getBoolean(1, false);
        wide = a.getBoolean(2, false);

        a.recycle();

        // Type 0 is the default when the attribute is absent, so leaving it out of the XML fails
        // the inflation of this view.
        if (categoryType == 0) {
            throw new IllegalArgumentException("无效的  CategoryType");
        }

        // View.inflate with this as root attaches the item layout as a child, so the findViewById
        // calls below search inside it.
        View rootView = this.inflate(getContext(), R.layout.fragment_goods_list_category_type_item, this);

        typeImage = (ImageView) rootView.findViewById(R.id.iv_category_type_item);
        typeButton = (ImageButton) rootView.findViewById(R.id.ib_category_type_item);
        typeText = (TextView) rootView.findViewById(R.id.tv_category_type_item);

        // The background image width is given in dp and converted to pixels: 91 when wide and 67
        // otherwise. At density 2.0 that is 182 or 134 px, with the cast truncating any fraction.
        if (wide) {
            float widthScale = 91;
            float scale = getResources().getDisplayMetrics().density;
            typeImage.getLayoutParams().width = (int) (widthScale * scale);
        } else {
            float widthScale = 67;
            float scale = getResources().getDisplayMetrics().density;
            typeImage.getLayoutParams().width = (int) (widthScale * scale);
        }

        // Apply the initial look, because the views only exist after the inflate above.
        setSelect(selected);
    }

    /**
     * Both branches set the same label for each type; only the background image, text colour and
     * icon drawable depend on the selection. Type 4 hides the icon in both states, and codes
     * outside 1 to 4 keep their current drawable and text.
     */
    public void setSelect(boolean select) {
        this.selected = select;
        if (selected) {
            typeImage.setImageResource(R.drawable.goods_category_text_background_select);
            typeText.setTextColor(0xffff3838);
            switch (categoryType) {
                case 1:
                    typeButton.setBackgroundResource(R.drawable.goods_category_group1_coat_select);
                    typeText.setText("上衣");
                    break;
                case 2:
                    typeButton.setBackgroundResource(R.drawable.goods_category_group1_pants_select);
                    typeText.setText("裤子");
                    break;
                case 3:
                    typeButton.setBackgroundResource(R.drawable.goods_category_group1_skirt_select);
                    typeText.setText("裙装");
                    break;
                case 4:
                    typeButton.setVisibility(View.GONE);
                    typeText.setText("不限");
                    break;
            }
        } else {
            typeImage.setImageResource(R.drawable.goods_category_text_background_unselect);
            typeText.setTextColor(0xff53585f);
            switch (categoryType) {
                case 1:
                    typeButton.setBackgroundResource(R.drawable.goods_category_group1_coat_unselect);
                    typeText.setText("上衣");
                    break;
                case 2:
                    typeButton.setBackgroundResource(R.drawable.goods_category_group1_pants_unselect);
                    typeText.setText("裤子");
                    break;
                case 3:
                    typeButton.setBackgroundResource(R.drawable.goods_category_group1_skirt_unselect);
                    typeText.setText("裙装");
                    break;
                case 4:
                    typeButton.setVisibility(View.GONE);
                    typeText.setText("不限");
                    break;
            }
        }
    }
}
