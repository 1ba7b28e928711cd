/*
 * Lets the user pick one translation language, shown both in a list of recently picked languages
 * read from preferences and in a list of every supported language. The two radio groups share one
 * listener that keeps them checked in step and appends each pick from the full list to the saved
 * history. A pick is accepted only if it differs from the other side's language and one side is
 * Chinese. On acceptance the registered callback gets the language and the page goes back.
 */
package com.valberix.guide.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberix.baselib.gui.page.PageActivity;
import com.valberix.baselib.gui.views.CheckableViewsRadioGroup;
import com.valberix.baselib.preference.impls.PreferenceUtil;
import com.valberix.baselib.utils.T;
import com.valberix.guide.R;
import com.valberix.guide.pages.main.TransPage;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * 描述：选择语言
 */
@EFragment
public class SelectLangPage extends ToolbarPage {
    /**
     * Preference key under which the whole history list is stored as one serialized ArrayList.
     */
    static final String HISTORY_SELECTED_LANG_KEY = "history_selected_lang";

    @ViewById
    CheckableViewsRadioGroup historySelectedLangRadioGroup;

    @ViewById
    View historySelectedLangView;
    @ViewById
    CheckableViewsRadioGroup selectedLangRadioGroup;
    @FragmentArg("selectedSupportLang")
    TransPage.SupportLang selectedSupportLang;
    @FragmentArg("otherSelectedSupportLang")
    TransPage.SupportLang otherSelectedSupportLang;

    /**
     * One instance serves both radio groups; onCheckedChanged tells them apart by the group
     * argument.
     */
    final OnLangSelectedListener onLangSelectedListener = new OnLangSelectedListener();

    /**
     * Loaded once in setupHistorySelectedViews and then grown by saveToHistory, which writes the
     * whole list back each time.
     */
    ArrayList<TransPage.SupportLang> historySelectedLangs;
    OnSupportLangSelectedListener onSupportLangSelectedListener;

    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTitleResId = R.string.select_lang_title;
        return inflater.inflate(R.layout.fragme_select_lang, null);
    }

    @Override
    public void onResumePage(boolean firstVisibility) {
        // Rows are appended with addView, so building them on later resumes would add duplicate
        // rows.
        if (firstVisibility) {
            setupHistorySelectedViews();
            setupCurrentSelectedViews();
        }
    }

    private void setupHistorySelectedViews() {
        try {
            // Any exception while reading the stored list or building its rows is only printed,
            // and the section keeps its layout's visibility.
            historySelectedLangs = (ArrayList<TransPage.SupportLang>) PreferenceUtil.getHelper().getSerializable(HISTORY_SELECTED_LANG_KEY);
            if (historySelectedLangs.size() > 0) {
                historySelectedLangView.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(getSafeActivity());
                TextView tv;

                for (TransPage.SupportLang supportLang : historySelectedLangs) {
                    tv = (TextView) inflater.inflate(R.layout.view_select_lang_list_item, null);
                    tv.setText(supportLang.toString());
                    tv.setTag(supportLang);
                    // As in the list of all languages, the row id is the language index.
                    tv.setId(supportLang.index());
                    historySelectedLangRadioGroup.addView(tv);
                }
                // The position comes from indexOf, which gives -1 when the current language has no
                // history row.
                historySelectedLangRadioGroup.checkByIndex(historySelectedLangs.indexOf(selectedSupportLang));
                historySelectedLangRadioGroup.setOnCheckedChangeListener(onLangSelectedListener);
            } else {
                historySelectedLangView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupCurrentSelectedViews() {
        // Rows are added in SupportLang.values() order and tagged with their language, which the
        // listener reads back.
        if (selectedLangRadioGroup != null) {

            LayoutInflater inflater = LayoutInflater.from(getSafeActivity());
            TextView tv;
            for (TransPage.SupportLang supportLang : TransPage.SupportLang.values()) {
                tv = (TextView) inflater.inflate(R.layout.view_select_lang_list_item, null);
                tv.setText(supportLang.toString());
                tv.setTag(supportLang);
                tv.setId(supportLang.index());
                selectedLangRadioGroup.addView(tv);
            }
            // The language index is passed as a row position here, not as a view id.
            selectedLangRadioGroup.checkByIndex(selectedSupportLang.index());
            selectedLangRadioGroup.setOnCheckedChangeListener(onLangSelectedListener);
        }
    }

    private void saveToHistory(TransPage.SupportLang supportLang) {
        // Covers a pick made when no history was loaded.
        if (historySelectedLangs == null) {
            historySelectedLangs = new ArrayList<>();
        }
        // Repeats are skipped and the list keeps first-pick order; storage is rewritten only when
        // a language is actually added.
        if (!historySelectedLangs.contains(supportLang)) {
            historySelectedLangs.add(supportLang);
            PreferenceUtil.getHelper().putSerializable(HISTORY_SELECTED_LANG_KEY, historySelectedLangs);
        }
    }

    /**
     * Holds one callback; a later call replaces it, and null means picks are only validated and
     * saved.
     */
    public void setOnSupportLangSelectedListener(OnSupportLangSelectedListener onSupportLangSelectedListener) {
        this.onSupportLangSelectedListener = onSupportLangSelectedListener;
    }

    public interface OnSupportLangSelectedListener {
        void onSupportLangSelected(TransPage.SupportLang supportLang);
    }

    private class OnLangSelectedListener implements CheckableViewsRadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CheckableViewsRadioGroup group, int checkedId) {

            // The language comes from the tag of the row at the checked position; checkedId is not
            // used.
            TransPage.SupportLang supportLang = (TransPage.SupportLang) group.getChildAt(group.getCheckedIndex()).getTag();
            if (group == selectedLangRadioGroup) {
                //如果是已选当前选择
                saveToHistory(supportLang);
                // The listener is removed while the other group is checked in code, so that check
                // does not re-enter this method; it is then put back.
                historySelectedLangRadioGroup.setOnCheckedChangeListener(null);
                // Checks by view id, which for history rows equals the language index.
                historySelectedLangRadioGroup.check(supportLang.index());
                historySelectedLangRadioGroup.setOnCheckedChangeListener(onLangSelectedListener);
            } else {
                //如果是历史选择，切换到已选当前选择项
                selectedLangRadioGroup.setOnCheckedChangeListener(null);
                selectedLangRadioGroup.check(supportLang.index());
                selectedLangRadioGroup.setOnCheckedChangeListener(onLangSelectedListener);
            }

            // Validation comes after saving and syncing, so a rejected pick from the full list
            // still enters the history. Example: other side CN, pick CN → same-language warning;
            // other side CN, pick any other → accepted.
            if (supportLang == otherSelectedSupportLang) {
                T.showLong("翻译的源和目标语言不能相同!");
            } else if (!(supportLang == TransPage.SupportLang.CN || otherSelectedSupportLang == TransPage.SupportLang.CN)) {
                T.showLong("翻译的源和目标语言至少有一个必须为中文! ");
            } else {
                if (onSupportLangSelectedListener != null) {
                    onSupportLangSelectedListener.onSupportLangSelected(supportLang);
                }
                // The page closes only on an accepted pick; after a warning it stays open.
                PageActivity.goPreviousPage();
            }
        }
    }
}
