/*
 * Registers wallet endpoints that read and change the signed-in User kept in memory. A withdrawal
 * spends one of the remaining times and lowers the withdrawable amount and the balance together,
 * then adds a category 9 row at the top, which the transactions filter picks with 998 and leaves
 * out with 999.
 */
package localapi;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Part of the local API stand-in (see ApiServer): wallet balance, transactions, withdrawal and its accounts. */
final class AccountApi {

    private AccountApi() {
    }

    static void register(Router r, final Store s) {
        r.api("account/balance", q -> {
            User u = q.user();
            return new JSONObject(true).fluentPut("balance", u.balance).fluentPut("can_withdraw", u.canWithdraw)
                    .fluentPut("income", u.income).fluentPut("expenses", u.expenses);
        });
        r.api("account/transactions", q -> {
            List<Integer> categories = q.nums("categories");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject t : q.user().transactions) {
                int c = t.getIntValue("category");
                if (categories.isEmpty() || categories.contains(c) || categories.contains(998) && c == 9 || categories.contains(999) && c != 9) {
                    // Kept in fen; the wallet row prints the amount as sent, so it goes out in yuan.
                    out.add(Store.copy(t).fluentPut("amount", new BigDecimal(t.getIntValue("amount")).movePointLeft(2)
                            .stripTrailingZeros().toPlainString()));
                }
            }
            return Router.page(out, q);
        });
        r.api("account/withdraw/times", q -> new JSONObject().fluentPut("remain", q.user().withdrawTimes));
        r.api("account/withdraw", q -> {
            User u = q.user();
            int amount = q.num("amount", 0);
            if (u.withdrawTimes <= 0) {
                throw ApiException.failed("今日提现次数已用完");
            }
            if (amount <= 0 || amount > u.canWithdraw) {
                throw ApiException.failed("可提现金额不足");
            }
            u.withdrawTimes--;
            u.canWithdraw -= amount;
            u.balance -= amount;
            u.transactions.add(0, new JSONObject(true).fluentPut("subject", "提现到支付宝").fluentPut("category", 9)
                    .fluentPut("amount", amount).fluentPut("create_at", Store.now()));
            return new JSONObject();
        });
        r.api("account/item/list", q -> {
            int type = q.num("item_type", 4);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : q.user().accounts) {
                if (a.getJSONObject("account_item").getIntValue("item_type") == type) {
                    out.add(a);
                }
            }
            return Router.page(out, q);
        });
        r.api("account/item/add", q -> {
            User u = q.user();
            JSONObject account = q.body.getJSONObject("account");
            JSONObject item = q.body.getJSONObject("account_item");
            if (account == null || item == null || item.getString("item_number") == null) {
                throw ApiException.failed("账户信息不完整");
            }
            u.accounts.removeIf(a -> a.getJSONObject("account_item").getIntValue("item_type") == item.getIntValue("item_type"));
            u.accounts.add(0, new JSONObject(true).fluentPut("account", account).fluentPut("account_item", item));
            return new JSONObject();
        });
    }
}
