/*
 * A favourites page: it sets the toolbar title resource and inflates the shared list_with_empty
 * layout with no parent container.
 */
package com.valberix.guide.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valberix.guide.R;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;

import org.androidannotations.annotations.EFragment;

@EFragment
public class BindToUserPage extends ToolbarPage {
    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTitleResId = R.string.string_my_favourite;
        return inflater.inflate(R.layout.list_with_empty, null);
    }
}
