package com.valberix.guide.model.beans;

import java.io.Serializable;

/**
 * One entry of the wallet record; OutcomeBean is the spending side.
 */
public class IncomeBean implements Serializable {
    protected String desc;
    protected String createTime;
    protected String unit;
    protected float money;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    /**
     * Leading plus, then unit and amount to two decimals, e.g. "+ ¥ 12.50".
     */
    public String getMoneyString() {
        return String.format("+ %s %.2f", unit, money);
    }
}
