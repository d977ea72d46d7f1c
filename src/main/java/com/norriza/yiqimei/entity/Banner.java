package com.norriza.yiqimei.entity;

/**
 * Banner of the shop tab. category: 1 goods, 2 web page, 3 activity; target is the goods id, the
 * URL or the activity id.
 */
public class Banner {

    private int category;                 //类型
    private String target;                //跳转目标
    private String name;                  //名称
    private String image;                 //图片

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
