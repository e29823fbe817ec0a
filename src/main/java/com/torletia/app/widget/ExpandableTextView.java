/*
 * Implements a vertical container holding a content text view and an expand/collapse control, and
 * a tap on the control animates the container's own height. The constructor reads styled
 * attributes and builds an ExpandIndicator. Once onFinishInflate runs, initViews binds that
 * indicator to the inflated toggle view, so the constructor must finish first. onClick flips the
 * expanded flag, updates the indicator, optionally records the state in expandStates, and starts a
 * HeightAnimation that rewrites the layout height on each frame. The animating flag, set in
 * onClick and cleared at animation end, makes onInterceptTouchEvent take touches away from
 * children meanwhile.
 */
package com.torletia.app.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torletia.starET.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = ExpandableTextView.class.getSimpleName();

    /**
     * These static accessors expose this instance's private state to the nested classes and the
     * anonymous animation listener; isExpanded reports the state after onClick has already flipped
     * it.
     */
    static boolean isExpanded(ExpandableTextView textView) {
        return textView.expanded;
    }

    static OnExpandStateChangeListener getExpandStateListener(ExpandableTextView textView) {
        return textView.expandStateListener;
    }

    static int getAnimationDuration(ExpandableTextView textView) {
        return textView.animationDuration;
    }

    static void setAnimating(ExpandableTextView textView, boolean isAnimating) {
        textView.animating = isAnimating;
    }

    /**
     * Always returns true, so loadDrawable always takes the theme-aware getDrawable overload.
     */
    private static boolean isPostLolipop() {
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable loadDrawable(@NonNull Context c, @DrawableRes int resId) {
        Resources resources = c.getResources();
        return isPostLolipop() ? resources.getDrawable(resId, c.getTheme()) : resources.getDrawable(resId);
    }

    /**
     * Picks the indicator by the type attribute. Type 0 gives an ImageIndicator, using the
     * arraw_up and arraw_down drawables when the drawable attributes are unset. Type 1 gives a
     * TextIndicator whose strings may be null. Any other value throws IllegalStateException.
     */
    private static ExpandIndicator createToggle(@NonNull Context context, TypedArray typedArray) {
        int type = typedArray.getInt(6, 0);

        switch (type) {
            case 0 : {
                Drawable expandDrawable = typedArray.getDrawable(4);
                Drawable collapseDrawable = typedArray.getDrawable(2);

                if (expandDrawable == null) {
                    expandDrawable = loadDrawable(context, R.drawable.arraw_up);
                }

                if (collapseDrawable == null) {
                    collapseDrawable = loadDrawable(context, R.drawable.arraw_down);
                }

                return new ExpandableTextView.ImageIndicator(expandDrawable, collapseDrawable);
            }
            case 1 : {
                String expandedText = typedArray.getString(4);
                String collapsedText = typedArray.getString(2);
                return new ExpandableTextView.TextIndicator(expandedText, collapsedText);
            }
            default:
                throw new IllegalStateException("Must be of enum: ExpandableTextView_expandToggleType, one of " +
                        "EXPAND_INDICATOR_IMAGE_BUTTON or EXPAND_INDICATOR_TEXT_VIEW.");
        }
    }

    protected TextView contentTextView;
    protected View expandCollapseView;
    private ExpandIndicator expandToggle;
    /**
     * Starts true, so the indicator first shows its expanded image or text when initViews calls
     * updateState.
     */
    private boolean expanded = true;
    /**
     * True from the start of a height animation until its end callback; while it is true,
     * onInterceptTouchEvent takes every touch away from the children.
     */
    private boolean animating;
    private boolean animationEnabled;
    private float collapsedRatio;
    private int animationDuration;
    @IdRes
    private int contentTextId = R.id.expandable_text;
    @IdRes
    private int expandCollapseId = R.id.expand_collapse;
    /**
     * When this is non-null, onClick writes each new expanded state under stateKey.
     */
    private SparseBooleanArray expandStates;
    private int stateKey;
    private int position;
    private OnExpandStateChangeListener expandStateListener;
    private boolean textSet;
    private RelativeLayout controlLayout;
    /**
     * Optional label under the expend_text id; it stays null when the layout lacks that view, and
     * onAnimationEnd checks for this.
     */
    TextView expandTextView;

    /**
     * Delegates with null attributes, so readAttributes falls back to all of its defaults.
     */
    public ExpandableTextView(Context context) {
        this(context, null);
    }


    /**
     * Resolves the child views after inflation. The content text, the expandCollapseId view and
     * the controll_rl RelativeLayout must exist, because they are used without null checks.
     */
    private void initViews() {
        contentTextView = (TextView) findViewById(contentTextId);
        // If the expend_text view is absent, findViewById yields null and the next call throws;
        // the catch absorbs this and leaves expandTextView null.
        try {
            expandTextView = (TextView) findViewById(R.id.expend_text);
            expandTextView.setOnClickListener(this);
            expandTextView.setVisibility(VISIBLE);
        }catch (Exception e){
            // the expand label is optional in the layout
        }
        controlLayout = (RelativeLayout) findViewById(R.id.controll_rl);

        contentTextView.setOnClickListener(null);
        expandCollapseView = findViewById(expandCollapseId);
        // expandToggle was built in the constructor, so it is ready here. bindView casts the view
        // to ImageView or TextView by indicator type, so the layout's toggle view must match that
        // type.
        expandToggle.bindView(expandCollapseView);
        expandToggle.updateState(expanded);
        // The toggle view does not take taps itself; toggling clicks arrive through controlLayout
        // and expandTextView, both routed to onClick.
        expandCollapseView.setClickable(false);

        controlLayout.setOnClickListener(this);


    }

    /**
     * Defaults when an attribute is absent: 300 ms duration, 0.7 ratio, the expandable_text and
     * expand_collapse ids, and animation enabled.
     */
    private void readAttributes(@Nullable AttributeSet attrs) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.torletia.app.R.styleable.ExpandableTextView);

        animationDuration = typedArray.getInt(1, 300);
        collapsedRatio = typedArray.getFloat(0, 0.7f);
        contentTextId = typedArray.getResourceId(7, R.id.expandable_text);
        expandCollapseId = typedArray.getResourceId(3, R.id.expand_collapse);
        animationEnabled = typedArray.getBoolean(5, true);

        expandToggle = createToggle(getContext(), typedArray);

        // The indicator is built before recycle because createToggle reads from the same
        // TypedArray.
        typedArray.recycle();

        // Sets the vertical orientation, the only one the setOrientation override accepts.
        setOrientation(VERTICAL);
    }

    @Override
    public float getElevation() {
        return super.getElevation();
    }

    @Nullable
    public CharSequence getText() {
        // The content view is null until inflation finishes, so an empty string is returned
        // instead of throwing.
        if(contentTextView == null)
            return "";
        return contentTextView.getText();
    }

    @Nullable
    public float getTextSize() {
        // Returns 0 before the content view is resolved.
        if(contentTextView == null)
            return 0;
        return contentTextView.getTextSize();
    }

    public void setTextSize(int unit, float size){
        contentTextView.setTextSize(unit, size);
    }

    @Override
    public void onClick(View v) {
        // Taps on the content text never change the state; only the control layout and the label
        // toggle it.
        if (v.getId() == contentTextId) {
            return;
        }
        // A toggle view that is not visible disables toggling and leaves the state untouched.
        if (expandCollapseView.getVisibility() != VISIBLE) {
            return;
        }
        expanded = !expanded;
        expandToggle.updateState(expanded);

        if (null != expandStates) {
            expandStates.put(stateKey, expanded);
        }

        // Read after the flag flip but before any layout change, so it becomes the animation's
        // start height.
        final int heightBefore = getHeight();
        final Animation animation;

        animating = true;

        // the height changes by a fixed step in either direction
        if (expanded) {
            System.out.println("newHeightmCollapsed111"+getHeight()+"  "+ position);
            // Worked example: if heightBefore is 600 px and dp_150 resolves to 300 px, a newly
            // expanded view animates from 600 to 300 and a newly collapsed one from 600 to 900.
            int newHeightmCollapsed = (int) (getHeight() - getResources().getDimension(R.dimen.dp_150));
            animation = new ExpandableTextView.HeightAnimation(this, heightBefore, newHeightmCollapsed);
        } else {
            System.out.println("newHeightmCollapsedqwe"+getHeight()+"  "+ getHeight() +contentTextView.getHeight());
            int newHeightmCollapsed = (int) (getHeight() + getResources().getDimension(R.dimen.dp_150));
            animation = new ExpandableTextView.HeightAnimation(this, heightBefore, newHeightmCollapsed);
        }
        // Keeps the last frame's transformation applied after the end; the height itself persists
        // because applyTransformation writes it into the layout params.
        animation.setFillAfter(true);


        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (null != expandStateListener) {
                    expandStateListener.onExpandStart(isExpanded(ExpandableTextView.this));
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation and resetting animating lets touches reach the children
                // again. The listener then receives the negation of the current expanded flag.
                clearAnimation();
                animating = false;
                if (null != expandStateListener) {
                    expandStateListener.onExpandEnd(contentTextView, !isExpanded(ExpandableTextView.this));
                }

                // The label text is chosen from the negated state, with one fixed string for each
                // direction.
                if(expandTextView!=null){
                    if(!isExpanded(ExpandableTextView.this))
                        expandTextView.setText("收回页面");
                    else
                        expandTextView.setText("展开页面");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        // HeightAnimation targets this same view, so the container resizes itself as the animation
        // runs.
        startAnimation(animation);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        // While a height animation runs, returning true routes the whole gesture to this layout;
        // at other times the children receive touches normally.
        return animating;
    }

    public void setOnExpandStateChangeListener(@Nullable ExpandableTextView.OnExpandStateChangeListener listener) {
        this.expandStateListener = listener;
    }

    @Override
    public void setOrientation(int orientation) {
        if (HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * Marks the text as set. Centres the content only when the text equals the fixed placeholder
     * string compared here. Hides the whole widget when the text is null or empty.
     */
    public void setText(@Nullable CharSequence text) {
        this.textSet = true;
        if(text != null && text.equals("暂无备注")){
            contentTextView.setGravity(Gravity.CENTER);
        }else{
            contentTextView.setGravity(Gravity.LEFT);

        }
        contentTextView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        requestLayout();
    }

    public void setTextSize(@Nullable float textSize) {
        contentTextView.setTextSize(textSize);
    }

    /**
     * Attributes are read before inflation completes, so expandToggle exists when onFinishInflate
     * calls initViews.
     */
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Abstracts the toggle's look: bindView receives the inflated view once, and updateState is
     * then called on each toggle.
     */
    interface ExpandIndicator {
        void updateState(boolean isExpanded);

        void bindView(View view);
    }

    /**
     * Interpolates the target's layout height linearly between two pixel values. Its duration
     * comes from the outer view's animationDuration, read at construction.
     */
    class HeightAnimation extends Animation {
        private final View targetView;
        private final int startHeight;
        private final int endHeight;

        public HeightAnimation(View targetView, int startHeight, int endHeight) {
            this.targetView = targetView;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(getAnimationDuration(ExpandableTextView.this));
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // With start 600, end 900 and an interpolated time of 0.25, this gives 675; the cast
            // truncates any fraction.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            targetView.getLayoutParams().height = newHeight;
            targetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * onExpandStart gets the state onClick just set; onExpandEnd gets the content text view
     * together with the negation of that state.
     */
    public interface OnExpandStateChangeListener {
        void onExpandEnd(TextView textView, boolean isExpanded);

        void onExpandStart(boolean isExpanded);
    }

    /**
     * Shows expandedDrawable while expanded and collapsedDrawable otherwise. bindView must run
     * before updateState, or indicatorView is still null.
     */
    static class ImageIndicator implements ExpandIndicator {
        private final Drawable expandedDrawable;
        private final Drawable collapsedDrawable;
        private ImageView indicatorView;

        public ImageIndicator(Drawable expandedDrawable, Drawable collapsedDrawable) {
            this.expandedDrawable = expandedDrawable;
            this.collapsedDrawable = collapsedDrawable;
        }

        @Override
        public void updateState(boolean isExpanded) {
            indicatorView.setImageDrawable(isExpanded ? expandedDrawable : collapsedDrawable);
        }

        @Override
        public void bindView(View view) {
            this.indicatorView = (ImageView) view;
        }
    }

    /**
     * Shows expandedText while expanded and collapsedText otherwise. Null strings from the
     * attributes are passed straight to setText, and bindView must come first.
     */
    static class TextIndicator implements ExpandIndicator {
        private final String expandedText;
        private final String collapsedText;
        private TextView indicatorText;

        public TextIndicator(String expandedText, String collapsedText) {
            this.expandedText = expandedText;
            this.collapsedText = collapsedText;
        }

        @Override
        public void updateState(boolean isExpanded) {
            indicatorText.setText(isExpanded ? expandedText : collapsedText);
        }

        @Override
        public void bindView(View view) {
            this.indicatorText = (TextView) view;
        }
    }
}
