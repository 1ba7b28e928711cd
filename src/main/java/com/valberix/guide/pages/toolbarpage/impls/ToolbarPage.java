package com.valberix.guide.pages.toolbarpage.impls;

import android.view.View;
import android.view.ViewGroup;

import com.valberix.baselib.gui.page.PageActivity;
import com.valberix.baselib.gui.page.PageFragmentation;
import com.valberix.guide.R;
import com.valberix.guide.pages.toolbarpage.interfaces.BarsColor;
import com.valberix.guide.pages.toolbarpage.interfaces.CollapsingLayoutParams;
import com.valberix.guide.pages.toolbarpage.interfaces.IToolbarPage;
import com.valberix.guide.pages.toolbarpage.interfaces.IToolbarPageSetup;

/**
 * Page with a tool bar: a left (back) button, a title and a right button, plus an optional layout
 * of the page's own in the middle. Pages set the fields below in onCreatePageView, which runs
 * before the bar is built.
 */
public abstract class ToolbarPage extends PageFragmentation implements IToolbarPage {
    /**
     * Title string; 0 shows none unless onSetupPageTitle gives one.
     */
    protected int mTitleResId;
    /**
     * Image of the left button, which goes back; 0 hides it.
     */
    protected int mLeftImageButtonResourceId = R.drawable.ic_back;
    /**
     * Image of the right button; 0 hides it.
     */
    protected int mRightImageButtonResourceId;
    /**
     * Layout put in the middle of the bar; 0 for none.
     */
    protected int mActionBarLayoutId;

    final IToolbarPageSetup mToolbarPageSetup = ToolbarPageSetupHelperFactory.getDefault();

    public String onSetupPageTitle() {
        return mTitleResId == 0 ? null : getString(mTitleResId);
    }

    @Override
    public void onSetuptActionBar(ViewGroup actionBarView) {
        mToolbarPageSetup.setupActionBar(actionBarView, mActionBarLayoutId);
        mToolbarPageSetup.setTitle(onSetupPageTitle());
        mToolbarPageSetup.setLeftImageButton(mLeftImageButtonResourceId, this::onAciontBarLeftButtonClicked);
        mToolbarPageSetup.setRightImageButton(mRightImageButtonResourceId, this::onAciontBarRightButtonClicked);
    }

    /**
     * Shows a title that is known only once the page has its data.
     */
    public void updatePageTitle(CharSequence title) {
        mToolbarPageSetup.setTitle(title);
    }

    protected void onAciontBarLeftButtonClicked(View v) {
        PageActivity.goPreviousPage();
    }

    protected void onAciontBarRightButtonClicked(View v) {
    }

    /**
     * null until the bar is built, or when the page builds its own bar.
     */
    public View getRightImageButton() {
        return mToolbarPageSetup.getRightImageButton();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        mToolbarPageSetup.setupBars(getSafeActivity(), this);
    }

    @Override
    public boolean supportImmersiveMode() {
        return false;
    }

    @Override
    public BarsColor getBarsColor() {
        return null;
    }

    @Override
    public boolean supportCollapsingView() {
        return false;
    }

    @Override
    public CollapsingLayoutParams getCollapsingLayoutParams() {
        return null;
    }

    @Override
    public View getCollapsingView() {
        return null;
    }
}
