/*
 * Pairs one coupon record of the user with the coupon it refers to. The outer reduced and
 * Coupon.reduced are separate fields, so code that shows a discount must pick the one it means.
 * isChecked is a plain flag with no link to either amount.
 */
package com.norriza.yiqimei.entity.coupon;

import java.io.Serializable;

/**
 * A coupon of the user; reduced is what it takes off this order (<= 0: not usable). Serializable
 * (Intent extras).
 */
public class UserCoupon implements Serializable {

    private String id;
    /**
     * By the rule above, 0 reads as not usable, and 0 is also what an unset int holds. A value of
     * 500 would be taken off the order.
     */
    private int reduced;
    /**
     * Coupon is itself Serializable, and it has to be. Otherwise serializing a UserCoupon whose
     * coupon is non-null throws NotSerializableException.
     */
    private Coupon coupon;
    private boolean isChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getReduced() {
        return reduced;
    }

    public void setReduced(int reduced) {
        this.reduced = reduced;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public boolean isIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * The coupon itself. category: 1 满减, 2 通用; times in seconds.
     */
    public static class Coupon implements Serializable {

        private String name;
        private String description;
        private int reduced;
        private int category;
        /**
         * These are seconds, so multiply by 1000L for millisecond time APIs; for example 86,400 s
         * becomes 86,400,000 ms.
         */
        private long start_at;
        private long end_at;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getReduced() {
            return reduced;
        }

        public void setReduced(int reduced) {
            this.reduced = reduced;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public long getStart_at() {
            return start_at;
        }

        public void setStart_at(long start_at) {
            this.start_at = start_at;
        }

        public long getEnd_at() {
            return end_at;
        }

        public void setEnd_at(long end_at) {
            this.end_at = end_at;
        }
    }
}
