/*
 * Shows a category picker. The goods_select button toggles a content panel and a divider line
 * together, and the stu, bag and cloths buttons each hide that panel and report the choice.
 * initView inflates the layout into this view and connects every button to onClick. A caller
 * receives the choices by registering one GoodsCategerySelectedCallback through
 * setOnGoodsCategerySelectedCallback.
 */
package com.baidu.stu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.stu.R;

/**
 * 左上角大分类按钮
 *
 */
public class GoodsCategerySelectedView extends LinearLayout implements View.OnClickListener {
	private ImageView stuIcon;
	private ImageView bagIcon;
	private ImageView clothsIcon;
	private ImageView goodsSelectIcon;
	private ImageView lineView;
	private LinearLayout contentLayout;
	private GoodsCategerySelectedCallback callback = null;
	
	public GoodsCategerySelectedView(final Context context) {
		this(context, null);
	}
	
	public GoodsCategerySelectedView(final Context context, final AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public GoodsCategerySelectedView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(final Context context) {
	    // Inflating with this as root adds the layout's views as children of this view and returns
	    // this view, so the lookups below search this view's own children.
	    final View view = LayoutInflater.from(context).inflate(R.layout.view_goods_category_selected, 
                this);
	    stuIcon = (ImageView) view.findViewById(R.id.stu);
	    stuIcon.setOnClickListener(this);
	    
	    goodsSelectIcon = (ImageView) view.findViewById(R.id.goods_select);
	    goodsSelectIcon.setOnClickListener(this);
	    
	    clothsIcon = (ImageView) view.findViewById(R.id.cloths);
	    clothsIcon.setOnClickListener(this);
	    
	    bagIcon = (ImageView) view.findViewById(R.id.bag);
	    bagIcon.setOnClickListener(this);
	    
	    lineView = (ImageView) view.findViewById(R.id.line);
	    contentLayout = (LinearLayout) view.findViewById(R.id.content);
	}

	@Override
	public void onClick(View v) {
		// The panel and the line always change visibility together. stu hides them before
		// notifying, while bag and cloths notify first and hide afterwards, so only a stu callback
		// sees the panel already hidden.
		switch(v.getId()) {
		case R.id.stu:
			contentLayout.setVisibility(INVISIBLE);
			lineView.setVisibility(INVISIBLE);
			
			if (callback != null) {
				callback.onStuSelected();
			}
			break;
		case R.id.bag:
			if (callback != null) {
				callback.onBagSelected();
			}
			contentLayout.setVisibility(INVISIBLE);
			lineView.setVisibility(INVISIBLE);
			break;
		case R.id.cloths:
			if (callback != null) {
				callback.onClothsSelected();
			}
			contentLayout.setVisibility(INVISIBLE);
			lineView.setVisibility(INVISIBLE);
			break;
		case R.id.goods_select:			
			// The toggle looks only at the panel's visibility; a GONE panel counts as hidden and
			// is made visible. The callback fires in both directions.
			if (contentLayout.getVisibility() == VISIBLE) {
				contentLayout.setVisibility(INVISIBLE);
				lineView.setVisibility(INVISIBLE);
			} else {
				contentLayout.setVisibility(VISIBLE);
				lineView.setVisibility(VISIBLE);
			}
			if (callback != null) {
				callback.onGoodsSelectToggled();
			}
			break;
		}
	}
	
	/**
	 * Replaces any earlier callback. Passing null turns notifications off, because every case
	 * checks for null.
	 */
	public void setOnGoodsCategerySelectedCallback(final GoodsCategerySelectedCallback callback) {
		this.callback = callback;
	}
}
