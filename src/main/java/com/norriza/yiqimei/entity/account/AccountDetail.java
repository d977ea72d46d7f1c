package com.norriza.yiqimei.entity.account;

/**
 * A wallet transaction; category 9 is an expense. amount is in yuan, as the server sends it for
 * display.
 */
public class AccountDetail {

    private long create_at;
    private String subject;
    private int category;
    private String amount;

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
