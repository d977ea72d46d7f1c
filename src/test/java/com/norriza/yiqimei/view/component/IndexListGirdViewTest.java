package com.norriza.yiqimei.view.component;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.ui.EaseChatActivity;
import com.norriza.yiqimei.AppTest;
import com.norriza.yiqimei.MainActivity;
import com.norriza.yiqimei.R;
import com.norriza.yiqimei.TApplication;
import com.norriza.yiqimei.entity.LoginInfo;
import com.norriza.yiqimei.http.base.BaseHttpTask;
import com.norriza.yiqimei.http.base.RequestCallback;
import com.norriza.yiqimei.http.task.login.GetVerifyCodeTask;
import com.norriza.yiqimei.http.task.login.LoginTask;
import com.norriza.yiqimei.ui.activity.login.LoginActivity;
import com.norriza.yiqimei.ui.activity.scheme.MySchemeActivity;
import com.norriza.yiqimei.ui.fragment.HomeFragment;
import com.norriza.yiqimei.util.SharedPreferencesUtil;
import com.norriza.yiqimei.view.MainBottomBar.BottomBarFragmentType;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class IndexListGirdViewTest extends AppTest {

    @Test
    public void indexTabOpensSchemesDiariesAndConsult() throws Exception {
        SharedPreferencesUtil.getInstance().putBoolean("app_frist_run", false);
        EMChatManager.getInstance().logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.grid_view);
        assertEquals(3, grid.getAdapter().getCount());

        click(grid, 0);
        assertEquals(MySchemeActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(grid, 2);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn("13900000901");
        click(grid, 2);
        waitFor(() -> {
            Intent next = nextStarted();
            return next != null && EaseChatActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(EMChatManager.getInstance().getCurrentUser() != null);

        click(grid, 1);
        idleFor(0);
        RadioButton home = (RadioButton) ((ViewGroup) main.findViewById(R.id.nest_radio_group))
                .getChildAt(BottomBarFragmentType.HOME.ordinal());
        assertTrue(home.isChecked());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("HOME") instanceof HomeFragment);
    }

    private static void click(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Signs in as the login screen does: user/verification, then user/signin with the code. */
    private static void signIn(String mobile) throws Exception {
        GetVerifyCodeTask code = new GetVerifyCodeTask("86-" + mobile);
        code.setBeanClass(String.class, 0);
        post(code);
        LoginTask login = new LoginTask("86-" + mobile, api.verificationCode(mobile));
        login.setBeanClass(LoginInfo.class, 0);
        TApplication.getInstance().setLoginInfo(post(login));
    }

    /** Posts a task as the app does and waits for its reply; the data, or null on an error. */
    private static <T> T post(BaseHttpTask<T> task) throws Exception {
        final List<T> data = new ArrayList<>();
        final boolean[] done = {false};
        task.setCallBack(new RequestCallback<T>() {
            @Override
            public void onSuccess(String code, T result) {
                data.add(result);
            }

            @Override
            public void onError(String code, String message) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        task.doPostWithJSON(TApplication.getInstance());
        waitFor(() -> done[0]);
        return data.isEmpty() ? null : data.get(0);
    }
}
