/*
 * Shows a static about screen: the page sets its toolbar title resource, then inflates a fixed
 * layout, with no data loading or interaction.
 */
package com.valberix.guide.pages.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberix.guide.R;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;

import org.androidannotations.annotations.EFragment;

@EFragment
public class AboutPage extends ToolbarPage {

    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTitleResId = R.string.string_about;
        return inflater.inflate(R.layout.fragment_about, null);
    }
}
