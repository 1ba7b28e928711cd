package com.valberix.baselib.gui.page;

/**
 * A page that switches between several child pages.
 */
public interface IFragmentMultiChildController {

    /**
     * The child to show when the page next switches to its children.
     */
    void setPreCheckedIndex(int index);
}
