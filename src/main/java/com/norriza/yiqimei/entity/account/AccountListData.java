/*
 * Pairs one Account with one AccountItem through getters and setters; both are null until set.
 */
package com.norriza.yiqimei.entity.account;

public class AccountListData {
    private Account account;
    private AccountItem account_item;

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public AccountItem getAccount_item() {
        return account_item;
    }

    public void setAccount_item(AccountItem account_item) {
        this.account_item = account_item;
    }
}
