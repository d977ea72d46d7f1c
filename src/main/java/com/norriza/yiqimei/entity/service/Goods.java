/*
 * Serializable bean for a goods item offered for sale. It holds identity and text, price and
 * prepayment, pictures, purchase limits, lists of bound hospital, doctor and story ids, lists of
 * hospital and doctor names, and a nested Notes block of usage terms. Every field is reached
 * through a getter and setter pair with no checks, so nulls and any int value pass straight
 * through. The three text fields of the nested Notes start as empty strings, while every field of
 * Goods itself starts at its Java default.
 */
package com.norriza.yiqimei.entity.service;

import java.io.Serializable;
import java.util.List;

public class Goods implements Serializable {

    private String id;                  //商品的id
    private String title;               //商品的标题
    private String cover;               //商品封面
    /**
     * Price is held as a whole int, so a fractional amount cannot be stored.
     */
    private int price;                  //商品价格
    /**
     * Described as a yes/no flag, but any int is accepted.
     */
    private int show_exclusive;         //是否显示优享
    private int reserved_count;         //预约联系人数量
    private List<String> doctor_ids;    //推荐医生
    /**
     * Stored as a long number; its unit is not fixed by this class.
     */
    private long update_at;             //更新时间
    /**
     * Another int used as a flag; no restriction to 0 or 1 is enforced.
     */
    private int collected;              //是否收藏
    /**
     * Purchase cap as an int; it reads 0 when never set.
     */
    private int limit_count;            //限购数量
    private List<String> product_pic;   //产品图片
    private List<String> detail_pic;    //细节图片
    /**
     * Stays null until setNotes is called; the empty-string defaults live inside Notes, not here.
     */
    private Notes notes;                //须知
    private List<String> story_ids;     //绑定的匿名故事
    private List<String> hospital_ids;  //绑定的医院
    private String consult_phone;       //顾客顾问的手机号
    private int ranking;                //商品层级
    private int status;                 //商品状态
    private String description;         //商品详情
    /**
     * A whole int kept separately from price; nothing here ties the two together.
     */
    private int prepayment;             //商品预付款
    private String thumb_pic;           //商品缩略图

    /**
     * Kept apart from hospital_ids and doctor_ids; nothing here keeps a name list the same length
     * or order as its id list.
     */
    private List<String> hospital_names;  //绑定的医院的名字
    private List<String> doctor_names;    //推荐医生的名字

    public String getThumb_pic() {
        return thumb_pic;
    }

    public void setThumb_pic(String thumb_pic) {
        this.thumb_pic = thumb_pic;
    }

    public List<String> getHospital_names() {
        return hospital_names;
    }

    public void setHospital_names(List<String> hospital_names) {
        this.hospital_names = hospital_names;
    }

    public List<String> getDoctor_names() {
        return doctor_names;
    }

    public void setDoctor_names(List<String> doctor_names) {
        this.doctor_names = doctor_names;
    }

    public int getPrepayment() {
        return prepayment;
    }

    public void setPrepayment(int prepayment) {
        this.prepayment = prepayment;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * A non-static inner class, so each Notes instance holds a reference to an enclosing Goods and
     * has to be created as goods.new Notes(). Java serialization of a Notes therefore also writes
     * that enclosing Goods.
     */
    public class Notes implements Serializable {

        /**
         * Each field starts as an empty string, so a Notes whose values are never set reads empty
         * text instead of null. A setter can still store null.
         */
        private String consume_deadline = "";   //有效期及使用时间
        private String consume_procedure = "";  //使用流程
        private String special = "";             //特别约定

        public String getConsume_deadline() {
            return consume_deadline;
        }

        public void setConsume_deadline(String consume_deadline) {
            this.consume_deadline = consume_deadline;
        }

        public String getConsume_procedure() {
            return consume_procedure;
        }

        public void setConsume_procedure(String consume_procedure) {
            this.consume_procedure = consume_procedure;
        }

        public String getSpecial() {
            return special;
        }

        public void setSpecial(String special) {
            this.special = special;
        }
    }

    public int getLimit_count() {
        return limit_count;
    }

    public void setLimit_count(int limit_count) {
        this.limit_count = limit_count;
    }

    public List<String> getProduct_pic() {
        return product_pic;
    }

    public void setProduct_pic(List<String> product_pic) {
        this.product_pic = product_pic;
    }

    public List<String> getDetail_pic() {
        return detail_pic;
    }

    public void setDetail_pic(List<String> detail_pic) {
        this.detail_pic = detail_pic;
    }

    public Notes getNotes() {
        return notes;
    }

    public void setNotes(Notes notes) {
        this.notes = notes;
    }

    public List<String> getStory_ids() {
        return story_ids;
    }

    public void setStory_ids(List<String> story_ids) {
        this.story_ids = story_ids;
    }

    public List<String> getHospital_ids() {
        return hospital_ids;
    }

    public void setHospital_ids(List<String> hospital_ids) {
        this.hospital_ids = hospital_ids;
    }

    public String getConsult_phone() {
        return consult_phone;
    }

    public void setConsult_phone(String consult_phone) {
        this.consult_phone = consult_phone;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Widens the stored int to float with no scaling, so a price of 199 comes back as 199.0.
     * setPrice still takes an int.
     */
    public float getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getShow_exclusive() {
        return show_exclusive;
    }

    public void setShow_exclusive(int show_exclusive) {
        this.show_exclusive = show_exclusive;
    }

    public int getReserved_count() {
        return reserved_count;
    }

    /**
     * The parameter name differs from the field, but this sets reserved_count.
     */
    public void setReserved_count(int reserve_count) {
        this.reserved_count = reserve_count;
    }

    public List<String> getDoctor_ids() {
        return doctor_ids;
    }

    public void setDoctor_ids(List<String> doctor_ids) {
        this.doctor_ids = doctor_ids;
    }

    public long getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(long update_at) {
        this.update_at = update_at;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    @Override
    public String toString() {
        // Prints the fields only up to status. Description, prepayment, thumb_pic and the two name
        // lists are not part of this text.
        return "Goods{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", price=" + price +
                ", show_exclusive=" + show_exclusive +
                ", reserved_count=" + reserved_count +
                ", doctor_ids=" + doctor_ids +
                ", update_at=" + update_at +
                ", collected=" + collected +
                ", limit_count=" + limit_count +
                ", product_pic=" + product_pic +
                ", detail_pic=" + detail_pic +
                ", notes=" + notes +
                ", story_ids=" + story_ids +
                ", hospital_ids=" + hospital_ids +
                ", consult_phone='" + consult_phone + '\'' +
                ", ranking=" + ranking +
                ", status=" + status +
                '}';
    }
}
