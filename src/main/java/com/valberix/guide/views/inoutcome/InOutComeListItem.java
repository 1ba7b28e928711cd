/*
 * List row that shows one income record's description, creation time and money text. setIncomeBean
 * stores the record and refreshes the row at once, so it must be called after the children are
 * bound. updateContent also runs on binding and does nothing while no record is set.
 */
package com.valberix.guide.views.inoutcome;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valberix.guide.R;
import com.valberix.guide.model.beans.IncomeBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_in_out_come_list_item)
public class InOutComeListItem extends FrameLayout {
    /**
     * Each field is bound to the child whose id matches its name in the item layout.
     */
    @ViewById
    TextView dateTv, titleTv, numberTv;

    IncomeBean incomeBean;

    public InOutComeListItem(@NonNull Context context) {
        super(context);
    }

    public InOutComeListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InOutComeListItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @AfterViews
    protected void updateContent(){
        // Only the bean is null-checked; the three text views must already be bound here.
        if (incomeBean != null){
            titleTv.setText(incomeBean.getDesc());
            dateTv.setText(incomeBean.getCreateTime());
            numberTv.setText(incomeBean.getMoneyString());
        }
    }

    public void setIncomeBean(IncomeBean incomeBean){
        this.incomeBean = incomeBean;
        updateContent();
    }
}
