/*
 * Callback telling a page the collapsing toolbar's state and scroll offset.
 */
package com.valberix.guide.pages.toolbarpage.interfaces;

public interface ICollapsingToolBarPage {

    enum State {
        COLLAPSED, CHANGING, EXPANDED;
    }

    void onCollapsingToolBarStatusChanging(State state, float offset, float maxOffset);
}
