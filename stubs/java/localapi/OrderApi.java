package localapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the local API stand-in (see ApiServer): orders, coupons, balance payment, charge objects.
 * pay_status is a 4-digit int: a leading 1, then one digit each for deposit, remain and add-on
 * (read by Tools.getNumFromIndex(pay_status, 1|2|3)): 1 to pay, 2 paid, 3 nothing to pay. A new
 * order is 1113, deposit paid 1213, all paid 1223.
 */
final class OrderApi {

    private static final String DEPOSIT = "deposit";
    private static final String REMAIN = "remain";
    private static final String DEPOSIT_REMAIN = "deposit+remain";
    private static final String ADD_ON = "add_on";

    private OrderApi() {
    }

    static void register(Router r, final Store s) {
        r.api("order/add", q -> {
            User u = q.user();
            JSONArray items = q.body.getJSONArray("goods");
            if (items == null || items.isEmpty()) {
                throw ApiException.failed("请选择商品");
            }
            int depositTotal = 0;
            int remainTotal = 0;
            JSONArray goods = new JSONArray();
            for (Object o : items) {
                JSONObject item = (JSONObject) o;
                JSONObject g = Store.need(s.goods, item.getString("goods_id"), "商品");
                int quantity = Math.max(1, item.getIntValue("quantity"));
                if (quantity > g.getIntValue("limit_count") && g.getIntValue("limit_count") > 0) {
                    throw ApiException.failed("超过限购数量");
                }
                depositTotal += g.getIntValue("prepayment") * quantity;
                remainTotal += (g.getIntValue("price") - g.getIntValue("prepayment")) * quantity;
                goods.add(new JSONObject(true).fluentPut("goods_id", g.getString("id")).fluentPut("price", g.getIntValue("price"))
                        .fluentPut("quantity", quantity).fluentPut("goods_info", GoodsApi.view(g, u)));
            }
            int discount = 0;
            JSONArray discounts = q.body.getJSONArray("discounts");
            if (discounts != null && u.inviterId != null) {
                for (Object o : discounts) {
                    if (((JSONObject) o).getIntValue("category") == 1) {
                        discount = s.seed.getJSONObject("ranks").getJSONObject("inviter").getIntValue("discount");
                    }
                }
            }
            String id = s.nextId("o");
            JSONObject order = new JSONObject(true).fluentPut("id", id).fluentPut("code", "YQM" + Store.now() + id.substring(1))
                    .fluentPut("service_code", String.format("%08d", Math.abs((id + u.id).hashCode()) % 100000000))
                    .fluentPut("status", 1).fluentPut("pay_category", q.str("pay_category") == null ? DEPOSIT : q.str("pay_category"))
                    .fluentPut("create_at", Store.now()).fluentPut("reserve_time", 0).fluentPut("mobile", q.str("mobile"))
                    .fluentPut("add_on_fee", 0).fluentPut("add_on", new JSONArray()).fluentPut("goods", goods)
                    .fluentPut("_discount", discount).fluentPut("_deposit_total", depositTotal).fluentPut("_remain_total", remainTotal)
                    .fluentPut("_deposit_coupon", 0).fluentPut("_remain_coupon", 0)
                    .fluentPut("_pay", GoodsApi.array(depositTotal > 0 ? 1 : 3, remainTotal > 0 ? 1 : 3, 3));
            u.orders.add(0, refresh(order));
            return new JSONObject().fluentPut("id", id);
        });
        r.api("order/list/mine", q -> {
            User u = q.user();
            List<Integer> statuses = q.nums("statuses");
            List<Integer> payStatuses = q.nums("pay_statuses");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : u.orders) {
                JSONArray pay = o.getJSONArray("_pay");
                boolean toPay = pay.contains(1);
                if ((statuses.isEmpty() || statuses.contains(o.getIntValue("status")))
                        && (payStatuses.isEmpty() || payStatuses.contains(o.getIntValue("pay_status")) || payStatuses.contains(8888) && toPay)) {
                    out.add(view(o));
                }
            }
            return Router.page(out, q);
        });
        r.api("order/get/mine", q -> view(order(q.user(), q.str("id"))));
        r.api("order/cancel/mine", q -> {
            JSONObject o = order(q.user(), q.str("id"));
            if (o.getIntValue("status") > 3) {
                throw ApiException.failed("订单当前状态不能取消");
            }
            o.put("status", 7);
            return new JSONObject();
        });
        r.api("order/evaluate", q -> {
            JSONObject o = order(q.user(), q.str("id"));
            o.fluentPut("status", 6).fluentPut("doctor_score", q.num("doctor_score", 5)).fluentPut("hospital_score", q.num("hospital_score", 5))
                    .fluentPut("evaluation", q.str("evaluation"));
            return new JSONObject();
        });
        r.api("coupon/mine", q -> {
            User u = q.user();
            Integer status = q.body.getInteger("status");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : u.coupons) {
                if (status == null || status == c.getIntValue("status")) {
                    out.add(c);
                }
            }
            return Router.page(out, q);
        });
        r.api("coupon/applicable", q -> {
            User u = q.user();
            JSONObject o = order(u, q.str("order_id"));
            int due = due(o, q.str("pay_category") == null ? o.getString("pay_category") : q.str("pay_category"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : u.coupons) {
                if (c.getIntValue("status") == 2) {
                    JSONObject coupon = c.getJSONObject("coupon");
                    boolean usable = coupon.getIntValue("category") == 2 || due >= coupon.getIntValue("threshold");
                    out.add(Store.copy(c).fluentPut("reduced", usable ? Math.min(due, coupon.getIntValue("reduced")) : 0));
                }
            }
            return Router.page(out, q);
        });
        r.api("account/balance_pay", q -> {
            User u = q.user();
            JSONObject o = order(u, q.str("order_id"));
            int amount = q.num("amount", 0);
            if (o.getIntValue("status") >= 7) {
                throw ApiException.failed("订单已取消");
            }
            if (amount > u.balance) {
                throw ApiException.failed("余额不足");
            }
            String category = q.str("pay_category") == null ? o.getString("pay_category") : q.str("pay_category");
            JSONArray pay = o.getJSONArray("_pay");
            int[] stages = DEPOSIT.equals(category) ? new int[]{0} : REMAIN.equals(category) ? new int[]{1}
                    : DEPOSIT_REMAIN.equals(category) ? new int[]{0, 1} : ADD_ON.equals(category) ? new int[]{2} : new int[0];
            if (stages.length == 0) {
                throw ApiException.failed("支付类型错误");
            }
            if (REMAIN.equals(category) && pay.getIntValue(0) == 1) {
                throw ApiException.failed("请先支付订金");
            }
            for (int i : stages) {
                if (pay.getIntValue(i) != 1) {
                    throw ApiException.failed("该款项已支付");
                }
            }
            String couponId = q.str("coupon_number_id");
            if (couponId != null) {
                JSONObject c = null;
                for (JSONObject each : u.coupons) {
                    if (couponId.equals(each.getString("id")) && each.getIntValue("status") == 2) {
                        c = each;
                    }
                }
                if (c == null) {
                    throw ApiException.failed("优惠券不可用");
                }
                c.put("status", 1);
                o.put(DEPOSIT.equals(category) ? "_deposit_coupon" : "_remain_coupon",
                        Math.min(due(o, DEPOSIT.equals(category) ? DEPOSIT : REMAIN), c.getJSONObject("coupon").getIntValue("reduced")));
            }
            for (int i : stages) {
                pay.set(i, 2);
            }
            if (o.getIntValue("status") == 1) {
                o.put("status", 2);
            }
            refresh(o);
            u.balance -= amount;
            u.expenses += amount;
            u.canWithdraw = Math.min(u.canWithdraw, u.balance);
            u.transactions.add(0, new JSONObject(true).fluentPut("subject", "订单支付").fluentPut("category", 9).fluentPut("amount", amount)
                    .fluentPut("create_at", Store.now()));
            return new JSONObject();
        });
        r.api("payment/get_charge", q -> {
            User u = q.user();
            JSONObject o = order(u, q.str("order_id"));
            // A charge for the payment SDK stand-in; nothing is paid here.
            return new JSONObject(true).fluentPut("id", s.nextId("ch_local_")).fluentPut("object", "charge").fluentPut("livemode", false)
                    .fluentPut("paid", false).fluentPut("channel", q.str("channel")).fluentPut("order_no", o.getString("id"))
                    .fluentPut("amount", q.num("amount", 0)).fluentPut("currency", q.str("currency") == null ? "cny" : q.str("currency"))
                    .fluentPut("subject", q.str("subject")).fluentPut("body", q.str("body")).fluentPut("description", q.str("description"))
                    .fluentPut("metadata", q.body.getJSONObject("metadata")).fluentPut("created", Store.now());
        });
    }

    /** The clinic's side, which no app screen does: the service is given and its code checked, so the order waits for the user's comment. */
    static void serve(Store s, String orderId) {
        order(s, orderId).put("status", 5);
    }

    /** The clinic's side: an extra item added on the spot; its fee is then to pay as the order's add-on. */
    static void addOn(Store s, String orderId, String title, int quantity, int price) {
        JSONObject o = order(s, orderId);
        o.getJSONArray("add_on").add(new JSONObject(true).fluentPut("title", title).fluentPut("quantity", quantity).fluentPut("price", price));
        o.put("_append_total", o.getIntValue("_append_total") + quantity * price);
        o.getJSONArray("_pay").set(2, 1);
        refresh(o);
    }

    private static JSONObject order(Store s, String id) {
        for (User u : s.users.values()) {
            for (JSONObject o : u.orders) {
                if (o.getString("id").equals(id)) {
                    return o;
                }
            }
        }
        throw ApiException.failed("订单不存在");
    }

    private static JSONObject order(User u, String id) {
        for (JSONObject o : u.orders) {
            if (o.getString("id").equals(id)) {
                return o;
            }
        }
        throw ApiException.failed("订单不存在");
    }

    /** Amount due for a pay category before any coupon. */
    private static int due(JSONObject o, String category) {
        int deposit = o.getJSONObject("deposit_fee").getIntValue("total") - o.getJSONObject("deposit_fee").getIntValue("confidant_reduced");
        int remain = o.getJSONObject("remain_fee").getIntValue("total") - o.getJSONObject("remain_fee").getIntValue("confidant_reduced");
        return DEPOSIT.equals(category) ? deposit : REMAIN.equals(category) ? remain : DEPOSIT_REMAIN.equals(category) ? deposit + remain : 0;
    }

    /** Recomputes the fee objects, totals and pay_status from the order's stored parts. */
    private static JSONObject refresh(JSONObject o) {
        int discount = o.getIntValue("_discount");
        JSONObject deposit = fee(o.getIntValue("_deposit_total"), discount, o.getIntValue("_deposit_coupon"));
        JSONObject remain = fee(o.getIntValue("_remain_total"), discount, o.getIntValue("_remain_coupon"));
        JSONObject append = fee(o.getIntValue("_append_total"), 0, 0);
        int total = deposit.getIntValue("total") + remain.getIntValue("total");
        int amount = deposit.getIntValue("amount") + remain.getIntValue("amount");
        JSONArray pay = o.getJSONArray("_pay");
        return o.fluentPut("deposit_fee", deposit).fluentPut("remain_fee", remain).fluentPut("append_fee", append).fluentPut("add_on_fee", append.getIntValue("amount"))
                .fluentPut("full_fee", new JSONObject(true).fluentPut("amount", amount)
                        .fluentPut("coupon_reduced", deposit.getIntValue("coupon_reduced") + remain.getIntValue("coupon_reduced")))
                .fluentPut("total", total).fluentPut("amount", amount).fluentPut("reduced", total - amount)
                .fluentPut("deposit", deposit.getIntValue("amount")).fluentPut("remain", remain.getIntValue("amount"))
                .fluentPut("pay_status", 1000 + pay.getIntValue(0) * 100 + pay.getIntValue(1) * 10 + pay.getIntValue(2));
    }

    private static JSONObject fee(int total, int discount, int coupon) {
        int confidant = total * discount / 1000;
        return new JSONObject(true).fluentPut("amount", total - confidant - coupon).fluentPut("total", total)
                .fluentPut("confidant_reduced", confidant).fluentPut("coupon_reduced", coupon);
    }

    /** The order as sent: without the stored parts (keys starting with "_"). */
    private static JSONObject view(JSONObject o) {
        JSONObject v = Store.copy(o);
        v.keySet().removeIf(k -> k.startsWith("_"));
        return v;
    }
}
