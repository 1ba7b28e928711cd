/*
 * A compound view that inflates its layout into itself and keeps its two text views.
 * setTransResultBean fills them from a bean: the original text goes in the upper view, and the
 * translations, joined with newlines, go in the lower one.
 */
package com.valberix.guide.views.trans;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valberix.guide.R;
import com.valberix.guide.model.beans.TransResultBean;
import com.youdao.sdk.ydtranslate.Translate;

/**
 * Shows the text that was translated above its translations, one per line.
 */
public class ViewTransResultItem extends FrameLayout {
    TextView originalTextView;
    TextView resultTextView;

    public ViewTransResultItem(@NonNull Context context) {
        this(context, null);
    }

    public ViewTransResultItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewTransResultItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot set to true, the layout's views go inside this FrameLayout, so the
        // findViewById calls below can find them; those lookups only work after this inflation.
        LayoutInflater.from(context).inflate(R.layout.view_trans_result_item, this, true);
        originalTextView = findViewById(R.id.originalTextView);
        resultTextView = findViewById(R.id.resultTextView);
    }

    /**
     * A null bean clears both texts.
     */
    public void setTransResultBean(TransResultBean transResultBean) {
        Translate translate = transResultBean == null ? null : transResultBean.getTranslate();
        originalTextView.setText(transResultBean == null ? "" : transResultBean.getOriginal());
        // A missing Translate or a null list gives an empty string rather than null; translations
        // "a" and "b" show as "a\nb".
        resultTextView.setText(translate == null || translate.getTranslations() == null
                ? "" : TextUtils.join("\n", translate.getTranslations()));
    }
}
