package com.norriza.yiqimei.entity.order;

/**
 * A discount of an order request.
 */
public class Discount {

    private int category;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
