/*
 * Turns touch and scroll events into two small state machines. onTouchEvent measures how far the
 * finger drags down while the list sits at its top and feeds that to pullHeader, which moves
 * headerState through setHeaderState until a release calls onDropDown. The footer's look is
 * derived in refreshBottom from bottomLoading and hasMore, which onBottom, onBottomComplete and
 * setHasMore change before calling it. The list registers itself as its own scroll listener,
 * records the scroll state for auto load, and forwards every event to the listener given to
 * setOnScrollListener.
 */
package ptr.listener;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ptr.resources.DropDownListDimens;
import ptr.resources.DropDownListIds;
import ptr.resources.DropDownListLayouts;
import ptr.resources.DropDownListStrings;
import ptr.resources.DropDownListStyleable;

/**
 * A ListView with a header that is pulled down to refresh (drop-down style) and a footer that
 * loads the next page (on-bottom style), by a tap on its button or, with auto load, when the
 * user scrolls to the end.
 * <p>
 * Pulled past the release distance and let go, the header shows its loading state and tells the
 * {@link OnDropDownListener}; the owner ends it with {@link #onDropDownComplete()}. The footer
 * calls the bottom listener and shows its loading state until {@link #onBottomComplete()}; after
 * {@link #setHasMore(boolean) setHasMore(false)} it shows the no-more text and loads nothing.
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Hidden folds the header away, pull is a drag short of releaseMinDistance, release is a drag
     * at or past it, and loading lasts until onDropDownComplete; only setHeaderState assigns
     * headerState.
     */
    private static final int HEADER_HIDDEN = 0;
    private static final int HEADER_PULL = 1;
    private static final int HEADER_RELEASE = 2;
    private static final int HEADER_LOADING = 3;

    /**
     * The header follows the finger at half its way.
     */
    private static final float PULL_RATIO = 0.5f;

    private boolean isDropDownStyle = true;
    private boolean isOnBottomStyle = true;
    private boolean isAutoLoadOnBottom = false;
    private boolean hasMore = true;

    private OnDropDownListener onDropDownListener;
    private View.OnClickListener onBottomListener;
    private AbsListView.OnScrollListener onScrollListener;

    private View headerLayout;
    private View headerImageContainer;
    private View headerImageMask;
    private ProgressBar headerProgressBar;
    private TextView headerText;
    /**
     * Pixel sizes read once in initHeader; headerHeight is the header's natural measured height
     * and is what the hidden state folds away.
     */
    private int headerPaddingTop;
    private int headerHeight;
    private int headerImageHeight;
    private int releaseMinDistance;
    private int headerState = HEADER_HIDDEN;
    /**
     * The finger's y where the current pull began, or -1 when no pull is being measured.
     */
    private float downY = -1;

    private View footerLayout;
    private Button footerButton;
    private ProgressBar footerProgressBar;
    private String footerDefaultText;
    /**
     * True from onBottom until onBottomComplete; it keeps onBottom from calling the bottom
     * listener again in between.
     */
    private boolean bottomLoading = false;
    /**
     * The last state given to onScrollStateChanged; onScroll reads it so auto load fires only
     * while the list is being touched or flung, not on layout changes.
     */
    private int scrollState = SCROLL_STATE_IDLE;

    public DropDownListView(Context context) {
        super(context);
        init(context, null);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * The style attributes must be read before initHeader and initFooter, since those decide from
     * them whether the header and footer are added.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    DropDownListStyleable.drop_down_list_attr);
            isDropDownStyle = a.getBoolean(
                    DropDownListStyleable.drop_down_list_attr_isDropDownStyle, true);
            isOnBottomStyle = a.getBoolean(
                    DropDownListStyleable.drop_down_list_attr_isOnBottomStyle, true);
            isAutoLoadOnBottom = a.getBoolean(
                    DropDownListStyleable.drop_down_list_attr_isAutoLoadOnBottom, false);
            a.recycle();
        }
        footerDefaultText = context.getString(DropDownListStrings.drop_down_list_footer_default_text);
        // Calling the override here would store this list as its own forward target, so every
        // scroll event would recurse into itself.
        super.setOnScrollListener(this);
        initHeader(context);
        initFooter(context);
    }

    private void initHeader(Context context) {
        headerLayout = LayoutInflater.from(context).inflate(DropDownListLayouts.drop_down_list_header,
                this, false);
        headerText = (TextView) headerLayout.findViewById(
                DropDownListIds.drop_down_list_header_default_text);
        headerImageContainer = headerLayout.findViewById(
                DropDownListIds.drop_down_list_header_image_container);
        headerImageMask = headerLayout.findViewById(
                DropDownListIds.drop_down_list_header_image_container_mask);
        headerProgressBar = (ProgressBar) headerLayout.findViewById(
                DropDownListIds.drop_down_list_header_progress_bar);
        headerLayout.setOnClickListener(new ActionClickListener(new LoadTrigger(this, false)));

        Resources res = getResources();
        headerPaddingTop = res.getDimensionPixelSize(
                DropDownListDimens.drop_down_list_header_padding_top);
        releaseMinDistance = res.getDimensionPixelSize(
                DropDownListDimens.drop_down_list_header_release_min_distance);
        headerImageHeight = res.getDimensionPixelSize(
                DropDownListDimens.drop_down_list_header_image_container_top_height);

        // Measured with no size limit before it is attached, the header reports its natural
        // height, which the negative top padding needs to fold it exactly away.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerLayout.measure(unspecified, unspecified);
        headerHeight = headerLayout.getMeasuredHeight();

        // The header is measured and set up even when not added, so a later setDropDownStyle(true)
        // can add it ready to use.
        if (isDropDownStyle) {
            addHeaderView(headerLayout);
        }
        setHeaderState(HEADER_HIDDEN);
    }

    private void initFooter(Context context) {
        footerLayout = LayoutInflater.from(context).inflate(DropDownListLayouts.drop_down_list_footer,
                this, false);
        footerButton = (Button) footerLayout.findViewById(
                DropDownListIds.drop_down_list_footer_button);
        footerProgressBar = (ProgressBar) footerLayout.findViewById(
                DropDownListIds.drop_down_list_footer_progress_bar);
        footerButton.setOnClickListener(new ActionClickListener(new LoadTrigger(this, true)));

        if (isOnBottomStyle) {
            addFooterView(footerLayout);
        }
        // Sets the footer's text, progress bar and button from the initial state, before any page
        // has loaded.
        refreshBottom();
    }

    public void setOnDropDownListener(OnDropDownListener listener) {
        onDropDownListener = listener;
    }

    /**
     * Called with the footer button when the next page is wanted.
     */
    public void setOnBottomListener(View.OnClickListener listener) {
        onBottomListener = listener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // the list keeps itself as the scroll listener and passes every event on
        onScrollListener = listener;
    }

    /**
     * The early return keeps the header from being added twice or removed when absent; after a
     * change the header is reset to hidden, ending any pull shown.
     */
    public void setDropDownStyle(boolean dropDownStyle) {
        if (isDropDownStyle == dropDownStyle) {
            return;
        }
        isDropDownStyle = dropDownStyle;
        if (dropDownStyle) {
            addHeaderView(headerLayout);
        } else {
            removeHeaderView(headerLayout);
        }
        setHeaderState(HEADER_HIDDEN);
    }

    public void setOnBottomStyle(boolean onBottomStyle) {
        if (isOnBottomStyle == onBottomStyle) {
            return;
        }
        isOnBottomStyle = onBottomStyle;
        if (onBottomStyle) {
            addFooterView(footerLayout);
        } else {
            removeFooterView(footerLayout);
        }
    }

    public void setAutoLoadOnBottom(boolean autoLoadOnBottom) {
        isAutoLoadOnBottom = autoLoadOnBottom;
    }

    /**
     * While a page is loading the footer keeps its loading look; the new hasMore shows once
     * onBottomComplete runs.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        refreshBottom();
    }

    public void setFooterDefaultText(String text) {
        footerDefaultText = text;
        refreshBottom();
    }

    /**
     * Starts a refresh as a release of the pulled header does: shows the loading header and tells
     * the drop-down listener.
     */
    public void onDropDown() {
        // A refresh already loading is not started again, so the listener hears only one
        // onDropDown per refresh.
        if (!isDropDownStyle || headerState == HEADER_LOADING) {
            return;
        }
        // With no listener nothing would ever end the loading state, so the header folds back
        // instead.
        if (onDropDownListener == null) {
            setHeaderState(HEADER_HIDDEN);
            return;
        }
        setHeaderState(HEADER_LOADING);
        onDropDownListener.onDropDown();
    }

    /**
     * Ends a refresh: the header hides again.
     */
    public void onDropDownComplete() {
        setHeaderState(HEADER_HIDDEN);
    }

    /**
     * Starts loading the next page, unless one is loading or there is no more.
     */
    public void onBottom() {
        // bottomLoading is set and the button disabled before the listener runs, so repeated calls
        // from onScroll while the last row stays visible return early.
        if (!isOnBottomStyle || bottomLoading || !hasMore || onBottomListener == null) {
            return;
        }
        bottomLoading = true;
        refreshBottom();
        // The footer button is passed as the clicked view, whether the load came from a tap or
        // from auto load.
        onBottomListener.onClick(footerButton);
    }

    /**
     * Ends loading a page: the footer shows its default text, or the no-more text.
     */
    public void onBottomComplete() {
        bottomLoading = false;
        refreshBottom();
    }

    /**
     * Shows the footer as the loading state and hasMore say.
     */
    public void refreshBottom() {
        // Loading wins over hasMore, so a footer mid-load never shows the no-more text.
        if (bottomLoading) {
            footerProgressBar.setVisibility(View.VISIBLE);
            footerButton.setText(DropDownListStrings.drop_down_list_footer_loading_text);
            footerButton.setEnabled(false);
        } else if (hasMore) {
            footerProgressBar.setVisibility(View.GONE);
            footerButton.setText(footerDefaultText);
            footerButton.setEnabled(true);
        } else {
            footerProgressBar.setVisibility(View.GONE);
            footerButton.setText(DropDownListStrings.drop_down_list_footer_no_more_text);
            footerButton.setEnabled(false);
        }
    }

    /**
     * Only the top padding changes; the other three sides keep their values.
     */
    private void setHeaderPaddingTop(int top) {
        headerLayout.setPadding(headerLayout.getPaddingLeft(), top,
                headerLayout.getPaddingRight(), headerLayout.getPaddingBottom());
    }

    /**
     * Pull and release change only the text, since pullHeader sets the padding itself; loading
     * pins the padding at headerPaddingTop so the whole header stays shown.
     */
    private void setHeaderState(int state) {
        headerState = state;
        switch (state) {
            case HEADER_PULL:
                headerText.setText(DropDownListStrings.drop_down_list_header_pull_text);
                break;
            case HEADER_RELEASE:
                headerText.setText(DropDownListStrings.drop_down_list_header_release_text);
                break;
            case HEADER_LOADING:
                setHeaderPaddingTop(headerPaddingTop);
                headerImageContainer.setVisibility(View.GONE);
                headerProgressBar.setVisibility(View.VISIBLE);
                headerText.setText(DropDownListStrings.drop_down_list_header_loading_text);
                break;
            default:
                // a negative top padding as tall as the header folds it away
                setHeaderPaddingTop(headerPaddingTop - headerHeight);
                headerImageContainer.setVisibility(View.VISIBLE);
                headerProgressBar.setVisibility(View.GONE);
                headerText.setText(DropDownListStrings.drop_down_list_header_default_text);
                break;
        }
    }

    /**
     * Shows pull pixels of the header; the mask over the image shrinks as the pull nears the
     * release distance.
     */
    private void pullHeader(int pull) {
        // The header uncovers as the pull grows: with headerPaddingTop 10, headerHeight 100 and
        // pull 40 the top padding is -50.
        setHeaderPaddingTop(headerPaddingTop - headerHeight + pull);
        // Only a crossing of releaseMinDistance calls setHeaderState, so the text is not reset on
        // every move.
        int state = pull >= releaseMinDistance ? HEADER_RELEASE : HEADER_PULL;
        if (state != headerState) {
            setHeaderState(state);
        }
        // With releaseMinDistance 80, headerImageHeight 60 and pull 40, shown is 0.5 and the mask
        // is 30 tall; any pull of 80 or more gives a mask of 0.
        float shown = Math.min(1f, pull / (float) releaseMinDistance);
        ViewGroup.LayoutParams params = headerImageMask.getLayoutParams();
        params.height = (int) (headerImageHeight * (1f - shown));
        headerImageMask.setLayoutParams(params);
    }

    /**
     * True when the first row is position 0 and not scrolled above the list's top padding; an
     * empty list also counts as at the top.
     */
    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While loading, touches skip the header logic and only scroll the list.
        if (isDropDownStyle && headerState != HEADER_LOADING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull is measured only from a touch that starts with the list at its top.
                    downY = isAtTop() ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once the list scrolls away from its top, the pull is dropped and must start
                    // again.
                    if (!isAtTop()) {
                        downY = -1;
                        break;
                    }
                    // A drag that reaches the top mid-move starts measuring from that point.
                    if (downY < 0) {
                        downY = ev.getY();
                    }
                    // Halved by PULL_RATIO, a finger move of 160 pixels gives a pull of 80.
                    int pull = (int) ((ev.getY() - downY) * PULL_RATIO);
                    if (pull > 0) {
                        pullHeader(pull);
                    } else if (headerState != HEADER_HIDDEN) {
                        setHeaderState(HEADER_HIDDEN);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // A cancel is treated like a lift, so a header in the release state still starts a
                // refresh; loading never reaches here because of the guard above.
                case MotionEvent.ACTION_CANCEL:
                    if (headerState == HEADER_RELEASE) {
                        onDropDown();
                    } else if (headerState == HEADER_PULL) {
                        setHeaderState(HEADER_HIDDEN);
                    }
                    downY = -1;
                    break;
                default:
                    break;
            }
        }
        // Every event still reaches ListView, so scrolling and row clicks work during a pull; its
        // result is returned unchanged.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // Stored before forwarding, so onScroll sees the new state.
        scrollState = state;
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, state);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // auto load only while the user scrolls, and only once the list holds items
        if (isOnBottomStyle && isAutoLoadOnBottom && hasMore && scrollState != SCROLL_STATE_IDLE
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            // onScroll fires many times while the end is visible; onBottom's own guard keeps it to
            // one load until onBottomComplete.
            onBottom();
        }
        // Forwarded after any auto load has started, with the arguments unchanged.
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
