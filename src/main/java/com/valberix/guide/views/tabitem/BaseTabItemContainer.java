/*
 * An abstract radio-group container for tab items. Callers get its ITabItemContainerController,
 * add ITabItemController items through it, and each item's view is placed as an equal-width child.
 * The anonymous controller keeps its own list of added items, which it uses to reject duplicates
 * and to set badges by index. The check and query calls forward to the container's own methods
 * from CheckableViewsRadioGroup, and subclasses such as CommonTabItemContainer build items and add
 * them through this controller.
 */
package com.valberix.guide.views.tabitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.valberix.baselib.gui.views.CheckableViewsRadioGroup;
import com.valberix.baselib.utils.L;

import java.util.ArrayList;

public abstract class BaseTabItemContainer extends CheckableViewsRadioGroup {
    static final String TAG = BaseTabItemContainer.class.getCanonicalName();
    /**
     * Each container instance has its own controller and item list; list positions follow the
     * order in which items were added.
     */
    ITabItemContainerController iTabItemContainerController = new ITabItemContainerController() {
        final ArrayList<ITabItemController> tabItemControllers = new ArrayList<>();

        @Override
        public void setBadgeByInde(int index, boolean onOff) {
            // An out-of-range index goes to L.d and changes nothing; for example, with 3 items,
            // index 3 or -1 is ignored.
            if (index < 0 || index >= tabItemControllers.size()) {
                L.d(TAG, "index is out of range!");
            } else {
                ITabItemController tabItemController = tabItemControllers.get(index);
                if (tabItemController != null) {
                    tabItemController.setBadge(onOff);
                }
            }
        }

        @Override
        public void addTabItem(ITabItemController tabItemController) {
            // Passing getChildCount() as the index places the new view after all current children.
            addTabItem(tabItemController, getChildCount());
        }

        @Override
        public void addTabItem(ITabItemController tabItemController, int index) {
            if (tabItemController == null || tabItemController.asView() == null) {
                L.d(TAG, "tabItemController or it's view can't be null!");
                return;
            }
            // A controller already found by indexOf is not added again, so adding the same item
            // twice still leaves a single view.
            if (tabItemControllers.indexOf(tabItemController) >= 0) {
                L.d(TAG, "tabItemController has already added!");
            } else {
                View view = tabItemController.asView();
                addView(view, index, generateDefaultChildLayoutParams());
                tabItemControllers.add(tabItemController);
            }
        }

        @Override
        public void check(int id) {
            BaseTabItemContainer.this.check(id);
        }

        @Override
        public void checkByIndex(int index) {
            BaseTabItemContainer.this.checkByIndex(index);
        }

        @Override
        public int getCheckedId() {
            return BaseTabItemContainer.this.getCheckedId();
        }

        @Override
        public int getCheckedIndex() {
            return BaseTabItemContainer.this.getCheckedIndex();
        }

        @Override
        public void clearCheck() {
            BaseTabItemContainer.this.clearCheck();
        }
    };

    public BaseTabItemContainer(Context context) {
        super(context);
    }

    public BaseTabItemContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ITabItemContainerController getiTabItemContainerController() {
        return iTabItemContainerController;
    }

    /**
     * Width 0 with weight 1 splits the row equally: with 4 items, each gets a quarter of the
     * width, at full height and centered.
     */
    static LinearLayout.LayoutParams generateDefaultChildLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.gravity = Gravity.CENTER;
        return lp;
    }
}
