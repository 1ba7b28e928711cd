/*
 * A bar view with a title, a description and an optional right arrow. Values are parsed once from
 * XML attributes into fields during construction. They are pushed into the child views when the
 * children are bound, and again after each setter call. Each setup helper skips its child while
 * that child is still null, so the setters for text, color and the arrow flag may run before
 * binding.
 */
package com.valberix.guide.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valberix.guide.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_common_rect_bar)
public class CommonRectBarView extends LinearLayout {
    @ViewById
    TextView titleTextView;
    @ViewById
    TextView descTextView;
    @ViewById
    ImageView rightArrowImageView;

    /**
     * These defaults stay only in edit mode. Otherwise initThis overwrites them, and getString
     * returns null when the attribute is absent.
     */
    CharSequence title = "";
    CharSequence desc = "";
    int titleColor;
    int descColor;
    /**
     * Default arrow visibility, also used as the fallback when rectHasRightArrow is not set.
     */
    boolean hasRightArrow = true;

    /**
     * The other two constructors delegate here, so attributes are parsed exactly once.
     */
    public CommonRectBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThis(attrs);

    }

    public CommonRectBarView(Context context) {
        this(context, null);
    }

    public CommonRectBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initThis(AttributeSet attrs){
        // In the layout editor preview, attribute parsing is skipped and the field defaults are
        // kept.
        if (isInEditMode()){
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonRectBarView);
        if (typedArray==null){
            return;
        }
        int defaultTextColor = getContext().getResources().getColor(R.color.text_color);
        // A resource reference gives an id above zero and is resolved through resources. A literal
        // value leaves -1 and is read directly, so both "@string/x" and plain text work.
        int tmpResId = typedArray.getResourceId(R.styleable.CommonRectBarView_rectTitle, -1);
        if (tmpResId > 0){
            title = typedArray.getResources().getString(tmpResId);
        }else {
            title = typedArray.getString(R.styleable.CommonRectBarView_rectTitle);
        }

        tmpResId = typedArray.getResourceId(R.styleable.CommonRectBarView_rectDesc, -1);
        if (tmpResId > 0){
            desc = typedArray.getResources().getString(tmpResId);
        }else {
            desc = typedArray.getString(R.styleable.CommonRectBarView_rectDesc);
        }

        tmpResId = typedArray.getResourceId(R.styleable.CommonRectBarView_rectTitleColor, -1);
        if (tmpResId > 0){
            titleColor = typedArray.getResources().getColor(tmpResId);
        }else {
            // Falls back to the app text color when the attribute is absent.
            titleColor = typedArray.getColor(R.styleable.CommonRectBarView_rectTitleColor, defaultTextColor);
        }

        tmpResId = typedArray.getResourceId(R.styleable.CommonRectBarView_rectDescColor, -1);
        if (tmpResId > 0){
            descColor = typedArray.getResources().getColor(tmpResId);
        }else {
            descColor = typedArray.getColor(R.styleable.CommonRectBarView_rectDescColor, defaultTextColor);
        }

        hasRightArrow = typedArray.getBoolean(R.styleable.CommonRectBarView_rectHasRightArrow, hasRightArrow);

        // Returns the TypedArray to the framework pool; it must not be read after this.
        typedArray.recycle();
    }

    /**
     * Runs once the children are bound and copies every stored field into them. Each step touches
     * only its own child, so their order does not matter.
     */
    @AfterViews
    protected void updateContent(){
        setupTitle();
        setupDesc();
        setupRightArrowState();
    }

    private void setupTitle(){
        if (titleTextView != null){
            titleTextView.setText(title);
            titleTextView.setTextColor(titleColor);
        }
    }

    private void setupDesc(){
        if (descTextView != null){
            descTextView.setText(desc);
            descTextView.setTextColor(descColor);
        }
    }

    private void setupRightArrowState(){
        if (rightArrowImageView != null){
            // INVISIBLE keeps the arrow's space, so the surrounding layout does not shift when the
            // arrow is toggled.
            rightArrowImageView.setVisibility(hasRightArrow ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Each setter stores the value first and then refreshes its child if it is bound. A value set
     * before binding is applied later by updateContent.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        setupTitle();
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        setupTitle();
    }

    public void setDesc(CharSequence desc) {
        this.desc = desc;
        setupDesc();
    }

    public void setDescColor(int descColor) {
        this.descColor = descColor;
        setupDesc();
    }

    public void setHasRightArrow(boolean hasRightArrow){
        this.hasRightArrow = hasRightArrow;
        setupRightArrowState();
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDesc() {
        return desc;
    }

    public boolean isHasRightArrow() {
        return hasRightArrow;
    }

    /**
     * Unlike the other setters, both overloads use rightArrowImageView directly, so the children
     * must already be bound.
     */
    public void setRightArrowDrawable(@DrawableRes int drawable){
        rightArrowImageView.setImageResource(drawable);
    }

    public void setRightArrowDrawable(Drawable drawable){
        rightArrowImageView.setImageDrawable(drawable);
    }
}
