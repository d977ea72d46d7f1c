package com.norriza.yiqimei.entity.account;

/**
 * A bound account; account_type 1 is Alipay.
 */
public class Account {

    private int account_type;

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }
}
