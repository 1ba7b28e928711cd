/*
 * Shows a list of recharge amounts and a payment method choice, and starts a payment for the
 * checked amount. On the first resume the amounts are fetched asynchronously and each one becomes
 * a row in checkableViewsRadioGroup, with rechargeBeans kept in the same order as the rows. The
 * pay button maps the checked row back to its bean and builds one of two recharger objects from
 * the method choice. It then passes the current user's id and the bean's id to that recharger.
 */
package com.valberix.guide.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberix.baselib.gui.page.PageActivity;
import com.valberix.baselib.gui.views.CheckableViewsRadioGroup;
import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.baselib.utils.T;
import com.valberix.guide.R;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.model.beans.RechargeBean;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.pay.AliRecharger;
import com.valberix.guide.pay.PayParams;
import com.valberix.guide.pay.WeiXinRecharger;
import com.valberix.guide.tasks.ViewsTask;
import com.valberix.pay.BaseOrderPay;
import com.valberix.pay.IOrderPay;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class RechargePage extends ToolbarPage {

    @ViewById
    CheckableViewsRadioGroup checkableViewsRadioGroup;

    @ViewById
    CheckableViewsRadioGroup payMethodSelectRadioGroup;

    /**
     * Element i backs row i of checkableViewsRadioGroup, and payButton relies on that order to
     * find the checked item.
     */
    private final List<RechargeBean> rechargeBeans = new ArrayList<>();

    public RechargePage() {
    }

    @Override
    public String onSetupPageTitle() {
        return "充值";
    }

    @Override
    public void onResumePage(boolean firstInit) {
        // The amounts are fetched only on the first resume, not on every resume.
        if (firstInit) {
            ViewsTask.getRechargeBeanBeansAsync(true, new DefaultTaskEndListener() {
                @Override
                public void onTaskEnd(Object result) {
                    // Any other result, including null, leaves the page without items.
                    if (result instanceof List) {
                        setupRechargeItems((List) result);
                    }
                }
            });
        }
    }

    private void setupRechargeItems(List<RechargeBean> ls) {
        // A null or empty list keeps whatever rows are already shown.
        if (checkableViewsRadioGroup != null && ls != null && ls.size() > 0) {
            checkableViewsRadioGroup.removeAllViews();
            rechargeBeans.clear();
            rechargeBeans.addAll(ls);

            for (RechargeBean bean : rechargeBeans) {
                // Inflated with no parent, so the item's own root layout parameters are dropped;
                // the addView call below supplies full width and wrapped height instead.
                View view = LayoutInflater.from(getSafeActivity()).inflate(R.layout.view_recharge_item, null);
                checkableViewsRadioGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ((TextView) view.findViewById(R.id.numberTv)).setText(bean.getMoneyString());

                String bonunsTips = bean.getHandsel();
                TextView bonusTipsTv = view.findViewById(R.id.bonusTipsTv);
                // The bonus line is hidden when the bean's handsel text is null or empty.
                bonusTipsTv.setVisibility(TextUtils.isEmpty(bonunsTips) ? View.GONE : View.VISIBLE);
                bonusTipsTv.setText(bonunsTips);
            }

            // Pre-checks the first amount so that a pay click has a selection to look up.
            checkableViewsRadioGroup.checkByIndex(0);
        }
    }


    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragme_recharge, null);
    }

    @Click(R.id.payButton)
    protected void payButton() {
        try {
            int rechargeIndex = checkableViewsRadioGroup.getCheckedIndex();
            // If no items were loaded the list is empty and get throws; the catch below prints the
            // exception, so no payment starts.
            RechargeBean rechargeBean = rechargeBeans.get(rechargeIndex);

            // 4 = Alipay, 6 = WeChat Pay
            int payWay = payMethodSelectRadioGroup.getCheckedIndex() == 0 ? 4 : 6;
            // Index 0 of the method group picks the first recharger, and any other index picks the
            // second.
            BaseOrderPay orderPay = payWay == 4 ? new AliRecharger(getSafeActivity()) : new WeiXinRecharger(getSafeActivity());
            orderPay.pay(PayParams.wrapParams(AccountRequest.getCurrentUser().getUserId(), 0, rechargeBean.getId()),
                    payResult -> {
                        // Only PAY_RESULT_OK reports success and leaves the page. Other results
                        // close nothing and show nothing.
                        if (payResult == IOrderPay.OrderPayResult.PAY_RESULT_OK) {
                            T.showLong("充值成功!");
                            PageActivity.goPreviousPage();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
