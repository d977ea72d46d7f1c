package com.norriza.yiqimei.view.component;

import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioButton;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.ui.EaseChatActivity;
import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.ui.activity.scheme.MySchemeActivity;
import com.norriza.yiqimei.ui.fragment.HomeFragment;
import com.norriza.yiqimei.view.MainBottomBar.BottomBarFragmentType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class IndexListGirdViewTest extends AppTest {

    @Test
    public void indexTabOpensSchemesDiariesAndConsult() throws Exception {
        // EMChatManager is a process-wide singleton, so logging out first keeps chat state from an
        // earlier test out of this one.
        EMChatManager.getInstance().logout();
        MainActivity main = buildMain().setup().get();
        GridView grid = main.findViewById(R.id.grid_view);
        assertEquals(3, grid.getAdapter().getCount());

        click(grid, 0);
        assertEquals(MySchemeActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(grid, 2);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn("13900000901");
        click(grid, 2);
        // The chat screen starts only after a later step, so this polls started intents until one
        // names EaseChatActivity, skipping any others started in between.
        waitFor(() -> {
            Intent next = nextStarted();
            return next != null && EaseChatActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(EMChatManager.getInstance().getCurrentUser() != null);

        click(grid, 1);
        idleFor(0);
        RadioButton home = tab(main, BottomBarFragmentType.HOME);
        assertTrue(home.isChecked());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("HOME") instanceof HomeFragment);
    }

    private static void click(GridView grid, int position) {
        // Passes the position as the row id too; the item view is taken from the grid's current
        // children.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

}
