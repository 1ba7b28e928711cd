package com.valberix.baselib.gui.page;

import android.view.ViewGroup;

/**
 * A page with an action bar of its own above its view.
 */
public interface IActionBarPage {

    /**
     * Called once the page view exists, with the empty bar to fill (or hide).
     */
    void onSetuptActionBar(ViewGroup actionBarView);
}
