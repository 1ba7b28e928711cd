/*
 * Formats an amount as a yen price with two decimals and draws the leading currency sign at 70%
 * size. For example, 3.5f gives "¥3.50".
 */
package com.valberix.guide.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

public class PriceStrUtils {

    public static CharSequence getPriceStr(float amount) {
        SpannableStringBuilder moneyStr = SpannableStringBuilder.valueOf(String.format("¥%.2f", amount));
        moneyStr.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return moneyStr;
    }
}
