/*
 * Shows a source caption for the bound target and, on a tap anywhere on the view, opens the
 * target's web page URL in WebViewActivity; bindData supplies the target and onClick reads it.
 */
package com.baidu.stu.slideshow;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.stu.SearchTarget;
import com.baidu.stu.R;
import com.baidu.stu.webview.WebViewActivity;

/**
 * 放大有链接的图片时候，显示图片来源文字，点击打开来源链接。
 */
public class SlideShowLinkView extends RelativeLayout implements View.OnClickListener {
	public SlideShowLinkView(final Context context) {
        super(context);
        initView();
    }

    public SlideShowLinkView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SlideShowLinkView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

	private TextView sourceText;

	private void initView() {
		final View layout = inflate(getContext(), R.layout.widget_link_view,
				null);
		sourceText = (TextView) layout.findViewById(R.id.tv_content);
		addView(layout);
		// Registers itself, so a tap anywhere on the view reaches onClick.
		setOnClickListener(this);
	}

	private SearchTarget item;

    /**
     * Keeps the whole target so onClick can read its source link later.
     */
    public void bindData(SearchTarget result) {
        item = result;
		// A null webSourceName is formatted as the text null.
		sourceText.setText(String.format("图片来源 : %s", result.webSourceName));
	}

    @Override
	public void onClick(View v) {
        // Nothing opens before bindData has run, or when the URL is null or empty.
        if (item != null && item.webPageUrl != null && !"".equals(item.webPageUrl)) {
			Intent intent = new Intent(getContext(), WebViewActivity.class);
			intent.putExtra("url", item.webPageUrl);
			// REORDER_TO_FRONT reuses an open WebViewActivity instead of stacking another.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			getContext().startActivity(intent);
		}
	}
}
