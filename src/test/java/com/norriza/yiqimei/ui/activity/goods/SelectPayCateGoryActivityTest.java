/*
 * One Robolectric test that follows g1001 from the detail screen's buy bar to the pay-category
 * screen and on to the order screen, checking that the chosen category and the goods extras are
 * carried through.
 */
package com.norriza.yiqimei.ui.activity.goods;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.entity.service.Goods;
import com.norriza.yiqimei.ui.activity.order.OrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SelectPayCateGoryActivityTest extends AppTest {

    @Test
    public void buyBarOpensPayCategoryWhoseConfirmOpensTheOrder() throws Exception {
        // Signing in first lets the buy bar go straight to the category screen instead of
        // LoginActivity.
        signIn("13800000101");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("good_id", "g1001")).setup().get();
        final TextView title = detail.findViewById(R.id.txt_title);
        // Waiting for the exact title makes sure the goods is loaded before the buy bar is tapped.
        waitFor(() -> "全切双眼皮 精致自然".equals(title.getText().toString()));
        detail.findViewById(R.id.rl_pay_order).performClick();
        Intent open = nextStarted();
        assertEquals(SelectPayCateGoryActivity.class.getName(), open.getComponent().getClassName());

        // The category screen is built from the intent the detail screen started, so it receives
        // the same extras.
        SelectPayCateGoryActivity select = Robolectric.buildActivity(SelectPayCateGoryActivity.class, open).setup().get();
        RadioButton all = select.findViewById(R.id.rb_all);
        RadioButton deposit = select.findViewById(R.id.rb_deposit);
        assertEquals("全额￥8800", all.getText().toString());
        assertEquals("订金￥500", deposit.getText().toString());
        // Choosing the deposit option and confirming must give pay_category "deposit" on the order
        // intent.
        deposit.performClick();
        select.findViewById(R.id.commit_sure).performClick();

        Intent order = nextStarted();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("deposit", order.getStringExtra("pay_category"));
        assertEquals("g1001", ((Goods) order.getSerializableExtra("good_info")).getId());
        // Limit 5 and discount 0 are the values the detail screen passed in, forwarded unchanged;
        // the read defaults differ so a missing extra is caught.
        assertEquals(5, order.getIntExtra("limit_count", 0));
        assertEquals(0, order.getIntExtra("good_discount", -1));
        // Confirming also finishes the category screen.
        assertTrue(select.isFinishing());
    }
}
