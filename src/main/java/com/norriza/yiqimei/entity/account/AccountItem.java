package com.norriza.yiqimei.entity.account;

/**
 * An item of a bound account.
 */
public class AccountItem {

    private String item_number;

    public String getItem_number() {
        return item_number;
    }

    public void setItem_number(String item_number) {
        this.item_number = item_number;
    }
}
