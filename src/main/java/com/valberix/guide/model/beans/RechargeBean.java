package com.valberix.guide.model.beans;

import java.io.Serializable;

/**
 * One recharge amount offered by the server, with its bonus text (handsel).
 */
public class RechargeBean implements Serializable {
    private int id;
    private float money;
    private String unit;
    private String handsel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getHandsel() {
        return handsel;
    }

    public void setHandsel(String handsel) {
        this.handsel = handsel;
    }

    /**
     * Unit and amount to two decimals, e.g. "¥ 50.00".
     */
    public String getMoneyString() {
        return String.format("%s %.2f", unit, money);
    }
}
