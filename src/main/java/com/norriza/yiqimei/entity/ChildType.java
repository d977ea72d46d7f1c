package com.norriza.yiqimei.entity;

/**
 * A cell of a type list: id is a drawable res id, nums a count, unReadNums the unread total.
 */
public class ChildType {

    private int id;
    private String name;
    private int nums;
    private int status;
    private int unReadNums;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnReadNums() {
        return unReadNums;
    }

    public void setUnReadNums(int unReadNums) {
        this.unReadNums = unReadNums;
    }
}
