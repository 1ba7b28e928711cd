/*
 * Radio-group checking plus adding tab item controllers, at the end or at a given index, and
 * switching an item's badge by index.
 */
package com.valberix.guide.views.tabitem;

import com.valberix.baselib.gui.views.ICheckableRadioGroup;

public interface ITabItemContainerController extends ICheckableRadioGroup {
    void setBadgeByInde(int index, boolean onOff);

    void addTabItem(ITabItemController tabItemController);

    void addTabItem(ITabItemController tabItemController, int index);
}
