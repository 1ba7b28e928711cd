/*
 * Shows an amount as spending; for example, unit "USD" and money 12.5 format as "- USD 12.50".
 */
package com.valberix.guide.model.beans;

public class OutcomeBean extends IncomeBean {

    @Override
    public String getMoneyString(){
        return String.format("- %s %.2f",unit,money);
    }


}
