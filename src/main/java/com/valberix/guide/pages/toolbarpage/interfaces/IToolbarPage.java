/*
 * Action bar page contract extended with queries for immersive mode, bar colours and an optional
 * collapsing view with its layout parameters.
 */
package com.valberix.guide.pages.toolbarpage.interfaces;

import android.view.View;

import com.valberix.baselib.gui.page.IActionBarPage;

public interface IToolbarPage extends IActionBarPage {

    boolean supportImmersiveMode();

    BarsColor getBarsColor();

    boolean supportCollapsingView();

    CollapsingLayoutParams getCollapsingLayoutParams();

    View getCollapsingView();

}
