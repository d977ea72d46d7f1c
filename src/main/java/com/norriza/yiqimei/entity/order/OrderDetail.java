/*
 * Holds one order: identifiers, status codes, int amounts, long times, four fee blocks kept as
 * fastjson JSONObject maps, and two lists of nested AddOn and GoodsItem entries. Every field has a
 * plain getter and setter, and nothing is computed, so totals and payment stage checks are left to
 * callers. When fastjson binds this class, a key reaches a field through the accessor name. For
 * example, setAdd_on_fee binds add_on_fee, so renaming an accessor changes which key it takes.
 */
package com.norriza.yiqimei.entity.order;

import com.alibaba.fastjson.JSONObject;
import com.norriza.yiqimei.entity.service.Goods;

import java.util.List;

/**
 * An order. Amounts in fen, times in seconds. pay_status holds one digit per payment stage (see
 * Tools.getNumFromIndex).
 */
public class OrderDetail {

    private String id;
    private String code;
    private String service_code;
    private int status;                   //订单状态
    /**
     * Stored as an int, this holds at most ten decimal digits. A 0 in the highest place is lost:
     * 012 is stored as 12.
     */
    private int pay_status;               //支付状态
    private String pay_category;          //支付类型
    /**
     * create_at and reserve_time are seconds in a long, so multiply by 1000L for Java's
     * millisecond APIs; 3,600 s becomes 3,600,000 ms.
     */
    private long create_at;
    private long reserve_time;            //预约时间
    /**
     * Amounts are fen in an int, so 12345 is 123.45 yuan; divide by 100.0 to show them. The int
     * ceiling of 2,147,483,647 fen is 21,474,836.47 yuan.
     */
    private int amount;
    /**
     * amount, total, reduced, deposit and remain are set independently. Nothing here enforces a
     * relation among them, such as total minus reduced equalling amount.
     */
    private int total;
    private int reduced;
    private int deposit;
    private int remain;
    private int add_on_fee;               //追加费用
    /**
     * A fastjson JSONObject is a Map from String to Object, read by key. A block absent from the
     * input leaves the field null, so check it before calling its getters.
     */
    private JSONObject deposit_fee;
    private JSONObject remain_fee;
    private JSONObject append_fee;
    private JSONObject full_fee;
    /**
     * add_on and goods are null when absent, not empty lists.
     */
    private List<AddOn> add_on;
    private List<GoodsItem> goods;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getService_code() {
        return service_code;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public String getPay_category() {
        return pay_category;
    }

    public void setPay_category(String pay_category) {
        this.pay_category = pay_category;
    }

    public long getCreate_at() {
        return create_at;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    public long getReserve_time() {
        return reserve_time;
    }

    public void setReserve_time(long reserve_time) {
        this.reserve_time = reserve_time;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getReduced() {
        return reduced;
    }

    public void setReduced(int reduced) {
        this.reduced = reduced;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public int getAdd_on_fee() {
        return add_on_fee;
    }

    public void setAdd_on_fee(int add_on_fee) {
        this.add_on_fee = add_on_fee;
    }

    public JSONObject getDeposit_fee() {
        return deposit_fee;
    }

    public void setDeposit_fee(JSONObject deposit_fee) {
        this.deposit_fee = deposit_fee;
    }

    public JSONObject getRemain_fee() {
        return remain_fee;
    }

    public void setRemain_fee(JSONObject remain_fee) {
        this.remain_fee = remain_fee;
    }

    public JSONObject getAppend_fee() {
        return append_fee;
    }

    public void setAppend_fee(JSONObject append_fee) {
        this.append_fee = append_fee;
    }

    public JSONObject getFull_fee() {
        return full_fee;
    }

    public void setFull_fee(JSONObject full_fee) {
        this.full_fee = full_fee;
    }

    public List<AddOn> getAdd_on() {
        return add_on;
    }

    public void setAdd_on(List<AddOn> add_on) {
        this.add_on = add_on;
    }

    public List<GoodsItem> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsItem> goods) {
        this.goods = goods;
    }

    /**
     * An add-on of the order.
     */
    public static class AddOn {

        /**
         * price and quantity are stored separately, and nothing here multiplies them into a line
         * cost.
         */
        private String title;
        private int quantity;
        private int price;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }

    /**
     * A goods entry of the order.
     */
    public static class GoodsItem {

        /**
         * goods_id and goods_info are independent fields. Nothing here checks that goods_info
         * describes the same goods as goods_id, and goods_info is null when not set.
         */
        private String goods_id;
        private int price;
        private int quantity;
        private Goods goods_info;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public Goods getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(Goods goods_info) {
            this.goods_info = goods_info;
        }
    }
}
