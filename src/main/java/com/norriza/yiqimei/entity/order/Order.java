package com.norriza.yiqimei.entity.order;

/**
 * An order request; only its goods entries are used.
 */
public class Order {
    /**
     * One goods entry of an order request.
     */
    public static class GoodInfo {

        private int category;
        private String goods_id;
        private int quantity;

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }
}
