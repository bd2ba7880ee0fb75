/*
 * Lays out tag views in wrapped rows. setTags replaces the stored strings and rebuilds one styled
 * TextView per string. onMeasure walks the visible children to find the row breaks and the total
 * height. onLayout repeats the same break rule to place each child, so the two stay consistent.
 * Any other children of the view group are measured and placed the same way, but setTags removes
 * them.
 */
package live.tadow.android.extra.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import live.tadow.android.R;

/**
 * Shows each string of a list as a rounded text tag, left to right, starting a new row when the
 * next tag does not fit in the width left. Styled by the AndroidTagView attributes below.
 */
public class TagContainerLayout extends ViewGroup {
    private final List<String> mTags = new ArrayList<>();
    private final int mTagTextColor;
    private final float mTagTextSize;
    private final int mTagBackgroundColor;
    private final float mTagCornerRadius;
    private final int mTagHorizontalPadding;
    private final int mTagVerticalPadding;
    private final int mHorizontalInterval;
    private final int mVerticalInterval;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AndroidTagView);
        // The colour defaults are ARGB hex values parsed at construction; XML attributes override
        // them.
        mTagTextColor = ta.getColor(R.styleable.AndroidTagView_tag_text_color, Color.parseColor("#FF666666"));
        // Kept in pixels: 13sp is converted with the display metrics, and createTagView applies it
        // with COMPLEX_UNIT_PX.
        mTagTextSize = ta.getDimension(R.styleable.AndroidTagView_tag_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        mTagBackgroundColor = ta.getColor(R.styleable.AndroidTagView_tag_background_color, Color.parseColor("#FFEEEEEE"));
        mTagCornerRadius = ta.getDimension(R.styleable.AndroidTagView_tag_corner_radius, 15 * density);
        // Pixel defaults are dp times density, cut to int. At density 1.5, padding is 15 by 9 and
        // the intervals are 7 (7.5 truncated).
        mTagHorizontalPadding = ta.getDimensionPixelSize(R.styleable.AndroidTagView_tag_horizontal_padding, (int) (10 * density));
        mTagVerticalPadding = ta.getDimensionPixelSize(R.styleable.AndroidTagView_tag_vertical_padding, (int) (6 * density));
        mHorizontalInterval = ta.getDimensionPixelSize(R.styleable.AndroidTagView_horizontal_interval, (int) (5 * density));
        mVerticalInterval = ta.getDimensionPixelSize(R.styleable.AndroidTagView_vertical_interval, (int) (5 * density));
        ta.recycle();
    }

    /**
     * Replaces all tags; an empty list leaves the layout empty.
     */
    public void setTags(List<String> tags) {
        // The list is copied in, so later changes to the caller's list do not affect the tags.
        mTags.clear();
        mTags.addAll(tags);
        // Every call discards the old views and creates new ones, even for an unchanged list.
        removeAllViews();
        for (String tag : mTags) {
            addView(createTagView(tag));
        }
    }

    public List<String> getTags() {
        // Returns a copy, so editing it changes neither the tags nor the views.
        return new ArrayList<>(mTags);
    }

    private TextView createTagView(String text) {
        TextView tagView = new TextView(getContext());
        tagView.setText(text);
        tagView.setTextColor(mTagTextColor);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTagTextSize);
        // Single line, so a long tag only gets wider; onMeasure caps its width at the row width.
        tagView.setSingleLine(true);
        tagView.setPadding(mTagHorizontalPadding, mTagVerticalPadding, mTagHorizontalPadding, mTagVerticalPadding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(mTagBackgroundColor);
        background.setCornerRadius(mTagCornerRadius);
        tagView.setBackground(background);
        return tagView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, everything fits on one row.
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : width - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, maxRowWidth), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean rowStarted = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth();
            // A row breaks only after at least one tag is in it, so an oversized tag still gets a
            // row of its own. For example, with a row width of 200 and an interval of 10, tags of
            // 120 and 70 fill 200 exactly and share a row; a following tag of 50 would need 260
            // and starts a new row.
            if (rowStarted && rowWidth + mHorizontalInterval + w > maxRowWidth) {
                // Each finished row adds its tallest tag plus the vertical gap; the last row is
                // added after the loop without a gap.
                totalHeight += rowHeight + mVerticalInterval;
                rowWidth = 0;
                rowHeight = 0;
                rowStarted = false;
            }
            rowWidth += (rowStarted ? mHorizontalInterval : 0) + w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // The widest row so far, which sets the wrap-content width.
            usedWidth = Math.max(usedWidth, rowWidth);
            rowStarted = true;
        }
        // With no visible children this adds 0, so the height is just the vertical padding.
        totalHeight += rowHeight;

        // An exact width is kept as given. Otherwise the width is the widest row plus padding,
        // capped at the offered size under AT_MOST.
        int measuredWidth = widthMode == MeasureSpec.EXACTLY ? width
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) measuredWidth = Math.min(measuredWidth, width);
        setMeasuredDimension(measuredWidth,
                resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge in local coordinates, inside the right padding.
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the interval after the previous tag, so this test equals
            // onMeasure's row width + interval + w > maxRowWidth. Using the example above, x is
            // 130 after the 120 tag, and 130 + 70 = 200 still fits.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + mVerticalInterval;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            // Advances past the tag and the gap, which is why the wrap test above needs no
            // separate interval term.
            x += w + mHorizontalInterval;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
