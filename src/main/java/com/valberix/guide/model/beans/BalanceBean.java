/*
 * Holds a wallet balance as a float amount and a unit, and formats it for display with or without
 * the unit.
 */
package com.valberix.guide.model.beans;

import java.io.Serializable;

/**
 * The wallet balance of a user.
 */
public class BalanceBean implements Serializable {
    private float amount;
    private String unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    /**
     * Unit and amount to two decimals, e.g. "¥ 12.50".
     */
    public String getMoneyString() {
        // String.format uses the default locale, so some locales print a comma as the decimal
        // separator; a null unit prints as "null".
        return String.format("%s %.2f", unit, amount);
    }

    /**
     * e.g. "12.50"
     */
    public String getMoneyShortString() {
        return String.format("%.2f", amount);
    }
}
