/*
 * Shows the order summary for one view point and starts payment when the order price is tapped.
 * The checked position of the payment radio group chooses the method: 0 Alipay, 1 WeChat Pay, 2
 * wallet balance. The wallet path first fetches the balance and either offers a recharge page or
 * pays. Any successful payment opens the tour details page. The wallet balance text is fetched
 * again on each visibility callback.
 */
package com.valberix.guide.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberix.baselib.gui.page.PageActivity;
import com.valberix.baselib.gui.views.CheckableViewsRadioGroup;
import com.valberix.baselib.task.ThreadUtility;
import com.valberix.baselib.task.listener.DefaultTaskEndListener;
import com.valberix.guide.R;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.model.beans.BalanceBean;
import com.valberix.guide.model.beans.ViewPointBean;
import com.valberix.guide.pages.toolbarpage.impls.ToolbarPage;
import com.valberix.guide.pages.tours.TourDetailsPage_;
import com.valberix.guide.pay.AliPay;
import com.valberix.guide.pay.BalancePay;
import com.valberix.guide.pay.PayParams;
import com.valberix.guide.pay.WeiXinPay;
import com.valberix.guide.tasks.ViewsTask;
import com.valberix.guide.utils.PicassoHelp;
import com.valberix.guide.utils.PriceStrUtils;
import com.valberix.pay.BaseOrderPay;
import com.valberix.pay.IOrderPay;
import com.yzh.modaldialog.dialog.impl.CommonSelectorDialog;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment
public class TourPayPage extends ToolbarPage {

    @ViewById
    TextView titleTextView;
    @ViewById
    TextView cityTextView;
    @ViewById
    TextView priceTextView;
    @ViewById
    TextView orderPriceTextView;
    @ViewById
    CheckableViewsRadioGroup payMethodSelectRadioGroup;
    @ViewById
    ImageView coverImageView;
    @ViewById
    TextView balanceTv;

    @FragmentArg("cityName")
    String cityName;
    @FragmentArg("viewPointBean")
    ViewPointBean viewPointBean;

    @Override
    public View onCreatePageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTitleResId = R.string.string_order_pay_title;
        return inflater.inflate(R.layout.fragment_tour_pay_page, null);

    }

    @Override
    public void onResumePage(boolean firstVisibility) {
        // Without a view point the summary views are left as laid out.
        if (firstVisibility && viewPointBean != null) {
            cityTextView.setText(cityName);
            titleTextView.setText(viewPointBean.getViewName());
            CharSequence priceStr = PriceStrUtils.getPriceStr(viewPointBean.getViewCost());
            orderPriceTextView.setText(priceStr);
            priceTextView.setText(priceStr);
            String picUrl = viewPointBean.getViewPic();
            if (!TextUtils.isEmpty(picUrl))
                PicassoHelp.load(picUrl).into(coverImageView);
            // Position 1, WeChat Pay in the click handler, is preselected.
            payMethodSelectRadioGroup.checkByIndex(1);
        }
    }

    @Click(R.id.orderPriceTextView)
    protected void onOrderPriceTextViewClicked() {
        int selectedWalletIndex = payMethodSelectRadioGroup.getCheckedIndex();
        BaseOrderPay orderPay;
        // Any other position, such as none checked, pays nothing.
        switch (selectedWalletIndex) {
            case 0:
                orderPay = new AliPay(getSafeActivity());
                break;
            case 1:
                orderPay = new WeiXinPay(getSafeActivity());
                break;
            case 2:
                // Wallet payment is decided in the balance callback, so this branch does its own
                // pay call.
                ViewsTask.getMyAccountBalanceAsync(true, AccountRequest.getCurrentUser().getUserId(), new DefaultTaskEndListener() {

                    @Override
                    public void onTaskEnd(Object message) {
                        if (message instanceof BalanceBean) {
                            BalanceBean balanceBean = (BalanceBean) message;
                            // Example: amount 50 against cost 80 shows the recharge dialog; amount
                            // 80 or more pays.
                            if (balanceBean.getAmount() < viewPointBean.getViewCost()) {
                                // doModal returns the id of the pressed button. The negative
                                // button is the one labelled for recharging.
                                int choice = new CommonSelectorDialog.Builder(getSafeActivity())
                                        .setDesc("钱包余额不足，请先充值。")
                                        .setPositiveButtonString("取消")
                                        .setNegativeButtonString("去充值")
                                        .build()
                                        .doModal();
                                if (choice == R.id.negativeButton) {
                                    PageActivity.setPage(new RechargePage_(), true);
                                }
                            } else {
                                BaseOrderPay orderPay = new BalancePay(getSafeActivity());
                                orderPay.pay(PayParams.wrapParams(AccountRequest.getCurrentUser().getUserId(), viewPointBean.getViewId()), (payResultType) -> {
                                    // PAY_RESULT_OK counts as success. For a balance payment the
                                    // details page opens at once.
                                    if (payResultType == IOrderPay.OrderPayResult.PAY_RESULT_OK) {
                                        PageActivity.setPage(TourDetailsPage_.builder().viewPointBean(viewPointBean).build(), false, true);
                                    }

                                });
                            }
                        }
                    }
                });
                // Returning here is required because orderPay stays unassigned on this path; the
                // shared pay call below must not run.
                return;
            default:
                return;
        }

        // Both third-party wallets pay with the current user's id and the view point id.
        orderPay.pay(PayParams.wrapParams(AccountRequest.getCurrentUser().getUserId(), viewPointBean.getViewId()), (payResultType) -> {
            if (payResultType == IOrderPay.OrderPayResult.PAY_RESULT_OK) {
                // Waits 1500 ms before opening the details page, replacing this page.
                ThreadUtility.postOnUiThreadDelayed(() -> PageActivity.setPage(TourDetailsPage_.builder().viewPointBean(viewPointBean).build(), false, true), 1500);
            }

        });


    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // This callback can run again after the first showing, for example on return from the
        // recharge page, so the balance is refreshed each time.
        setupBalance();
    }

    private void setupBalance() {
        // Views may not be bound yet when this runs.
        if (balanceTv != null) {
            if (!AccountRequest.isLoggedIn()) {
                // A logged-out user sees an empty balance.
                balanceTv.setText("");
            } else {
                ViewsTask.getMyAccountBalanceAsync(true, AccountRequest.getCurrentUser().getUserId(), new DefaultTaskEndListener() {

                    @Override
                    public void onTaskEnd(Object message) {
                        // The result arrives later, so the view is checked again before use.
                        if (message instanceof BalanceBean && balanceTv != null) {
                            BalanceBean balanceBean = (BalanceBean) message;
                            balanceTv.setText(balanceBean.getMoneyString());
                        }
                    }
                });

            }
        }

    }


}
