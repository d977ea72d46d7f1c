/*
 * Bean for a rank: a level string plus int values for weight, bonus, allowance_1rd, allowance_2rd,
 * allowance_3rd, discount and max_confidant, each with its own getter and setter and no checks on
 * the value. Int fields that are never set read as 0, and level reads as null.
 */
package com.norriza.yiqimei.entity.account;

public class AccountRank {
    /**
     * The only non-numeric field.
     */
    private String level;
    private int weight;
    private int bonus;
    private int allowance_1rd;
    private int allowance_2rd;
    private int allowance_3rd;
    private int discount;
    private int max_confidant;

    public int getMax_confidant() {
        return max_confidant;
    }

    public void setMax_confidant(int max_confidant) {
        this.max_confidant = max_confidant;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getAllowance_1rd() {
        return allowance_1rd;
    }

    public void setAllowance_1rd(int allowance_1rd) {
        this.allowance_1rd = allowance_1rd;
    }

    public int getAllowance_2rd() {
        return allowance_2rd;
    }

    public void setAllowance_2rd(int allowance_2rd) {
        this.allowance_2rd = allowance_2rd;
    }

    public int getAllowance_3rd() {
        return allowance_3rd;
    }

    public void setAllowance_3rd(int allowance_3rd) {
        this.allowance_3rd = allowance_3rd;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }
}
