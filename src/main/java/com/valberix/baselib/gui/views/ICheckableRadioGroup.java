package com.valberix.baselib.gui.views;

/**
 * A group of views of which at most one is checked.
 */
public interface ICheckableRadioGroup {

    /**
     * Checks the child with the id; an id no child has leaves none checked.
     */
    void check(int id);

    /**
     * Checks the child at the position; a position out of range leaves none checked.
     */
    void checkByIndex(int index);

    /**
     * The id of the checked child, or View.NO_ID.
     */
    int getCheckedId();

    /**
     * The position of the checked child, or -1.
     */
    int getCheckedIndex();

    void clearCheck();
}
