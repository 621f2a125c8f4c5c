/*
 * Drives the account screens under Robolectric against the BackendServer started for each test:
 * main-menu navigation, SMS-code login, binding a mobile, WeChat auth through WXEntryActivity, and
 * the personal centre with logout. Each test builds an activity, fills fields with type, clicks,
 * then waits with toast, started or idleUntil, because backend answers reach the views only when
 * the main looper runs. Results are checked in the "data" prefs (token, mobile, nickname, avatar)
 * and, after a login, in the same "userInfo" token key that UserManage writes.
 */
package veldenia.pachongshe.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import veldenia.pachongshe.com.myapplication.wxapi.WXEntryActivity;

/** Main menu, login by SMS code, bind mobile, WeChat login, personal centre. */
public class AccountTest extends AppTestBase {

    /**
     * The prefs the screens keep session data in; mode 0 is MODE_PRIVATE.
     */
    private SharedPreferences data() {
        return app.getSharedPreferences("data", 0);
    }

    /**
     * Waits until the newest toast has this text, because a toast shown after a backend reply
     * appears only once the looper runs.
     */
    private void toast(final String text) throws Exception {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sets the field's text directly, as if typed.
     */
    private void type(BaseActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void mainMenuOpensItsScreensAndRefreshesTheAvatar() throws Exception {
        // an account with no stored mobile (as after a WeChat login)
        data().edit().putString("token", server.login("13800138001")).commit();
        // Only a token is stored, no mobile, so the wallet entry must go to binding.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // The avatar key is filled only after the account answer is handled, so the test waits for
        // it before asserting.
        idleUntil(() -> data().getString("avatar", "").length() > 0);
        assertEquals("https://bike-service.example:81/upload/avatar1.png", data().getString("avatar", ""));
        main.findViewById(R.id.rl_my_schedule).performClick();
        started(ActivityTravelRecord.class);
        main.findViewById(R.id.rl_Guide_to_use).performClick();
        started(ActivityGuideToUse.class);
        main.findViewById(R.id.rl_my_wallet).performClick();
        // no mobile yet: the bind screen, and not the wallet too
        assertEquals(ActivityBindMobile.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        main.findViewById(R.id.rl_baoxiu).performClick();
        started(ActivityOfRepair.class);
        main.findViewById(R.id.rl_about_us).performClick();
        started(ActivityOfAboutOur.class);
        main.findViewById(R.id.head_image).performClick();
        started(PeopleCenterActivity.class);
        // each resume asks for the account again, on the one request queue; an answer to a left menu is dropped
        long dispatchers = dispatchers();
        // Two pause/resume cycles; each new Volley request queue starts its own NetworkDispatcher
        // threads, so an unchanged count shows the resumes reused one queue.
        screen.pause().resume().pause().resume();
        assertEquals(dispatchers, dispatchers());
        screen.pause().stop().destroy();
        // Lets late answers arrive and delivers them after destroy, where handling them must not
        // throw.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long dispatchers() {
        // Counts the live Volley dispatcher threads in the JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void loginWithSmsCodeStoresTokenAndOpensMain() throws Exception {
        ActivityOfLogo logo = Robolectric.buildActivity(ActivityOfLogo.class).setup().get();
        type(logo, R.id.et_register_name, "13800138002");
        logo.findViewById(R.id.tv_click).performClick();
        // The code exists on the server only after this request succeeds, so the test waits for
        // the toast before reading it.
        toast("获取验证码成功");
        // server.smsCode returns the code the backend issued for this number.
        type(logo, R.id.et_register_verCode, server.smsCode("13800138002"));
        logo.findViewById(R.id.startLogin).performClick();
        started(MainActivity.class);
        String token = data().getString("token", null);
        assertNotNull(token);
        assertEquals("13800138002", data().getString("mobile", null));
        // The login stores the token and mobile in "data" and the same token in "userInfo".
        assertEquals(token, app.getSharedPreferences("userInfo", 0).getString("token", null));
    }

    @Test
    public void loginToastsWrongCodeAndEmptyPhone() throws Exception {
        ActivityOfLogo logo = Robolectric.buildActivity(ActivityOfLogo.class).setup().get();
        logo.findViewById(R.id.tv_click).performClick();
        // An empty phone is rejected before any request, so the toast is there without idling.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(logo, R.id.et_register_name, "13800138003");
        type(logo, R.id.et_register_verCode, "12");
        logo.findViewById(R.id.startLogin).performClick();
        // A wrong code shows its toast and stores no token.
        toast("验证码错误");
        assertNull(data().getString("token", null));
    }

    @Test
    public void bindMobileCountsDownAndStoresTheProfile() throws Exception {
        // Binding needs a signed-in account, so login seeds the token and mobile.
        login("13800138004");
        ActivityBindMobile bind = Robolectric.buildActivity(ActivityBindMobile.class).setup().get();
        type(bind, R.id.et_register_name, "15900159004");
        bind.findViewById(R.id.tv_click).performClick();
        final TextView click = bind.findViewById(R.id.tv_click);
        // The send button turns into a countdown once the code request succeeds; waiting for it
        // also makes sure the code was issued before it is read.
        idleUntil(() -> click.getText().toString().startsWith("重新发送("));
        type(bind, R.id.et_register_verCode, server.smsCode("15900159004"));
        bind.findViewById(R.id.startLogin).performClick();
        started(MainActivity.class);
        assertEquals("15900159004", data().getString("mobile", null));
    }

    @Test
    public void bindMobileToastsEmptyPhoneEmptyCodeAndBadNumber() throws Exception {
        ActivityBindMobile bind = Robolectric.buildActivity(ActivityBindMobile.class).setup().get();
        // Every check here shows its toast at once, with no backend call.
        bind.findViewById(R.id.tv_click).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        bind.findViewById(R.id.startLogin).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // The checks run in a fixed order: empty phone, then empty code, then number format. So
        // 12345678901 with no code reports the missing code first, and the format error shows only
        // once a code is filled in.
        type(bind, R.id.et_register_name, "12345678901");
        bind.findViewById(R.id.startLogin).performClick();
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_register_verCode, "123456");
        bind.findViewById(R.id.startLogin).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
    }

    private Intent wechatAuth(int errCode) {
        // Builds the intent an auth answer from the WeChat SDK carries: the command type, the
        // error code and a fixed auth code.
        return new Intent(app, WXEntryActivity.class)
                .putExtra(ConstantsAPI.KEY_COMMAND_TYPE, ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra(ConstantsAPI.KEY_ERR_CODE, errCode)
                .putExtra(ConstantsAPI.KEY_AUTH_CODE, "wx-auth-code-5");
    }

    @Test
    public void wechatAuthLogsInAndOpensMain() throws Exception {
        // ERR_OK makes the activity log in through the backend and then open the main screen.
        Robolectric.buildActivity(WXEntryActivity.class, wechatAuth(BaseResp.ErrCode.ERR_OK)).setup();
        started(MainActivity.class);
        String token = data().getString("token", null);
        assertNotNull(token);
        assertEquals("微信用户", data().getString("nickname", null));
        assertEquals(token, app.getSharedPreferences("userInfo", 0).getString("token", null));
    }

    @Test
    public void wechatAuthCancelledShowsItsTextAndAFailedLoginIsToasted() throws Exception {
        // A cancelled answer finishes the activity at once and stores nothing.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, wechatAuth(BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get().isFinishing());
        assertEquals("errcode_cancel", ShadowToast.getTextOfLatestToast());
        // With the server stopped, the next successful auth fails on its request, which must show
        // the connection-failure toast.
        server.stop();
        Robolectric.buildActivity(WXEntryActivity.class, wechatAuth(BaseResp.ErrCode.ERR_OK)).setup();
        toast("连接服务器失败，请稍后再试");
    }

    @Test
    public void peopleCenterShowsProfileAndLogoutEndsTheToken() throws Exception {
        String token = login("13800138006");
        // The nickname is seeded directly, so the screen only has to read it back from prefs.
        data().edit().putString("nickname", "小骑").commit();
        PeopleCenterActivity people = Robolectric.buildActivity(PeopleCenterActivity.class).setup().get();
        assertEquals("小骑", ((TextView) people.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800138006", ((TextView) people.findViewById(R.id.tv_mobile)).getText().toString());
        people.findViewById(R.id.btn_logout).performClick();
        started(ActivityOfLogo.class);
        // Logout clears the local token.
        assertNull(data().getString("token", null));
        // the backend no longer knows the old token: the wallet is sent to login
        data().edit().putString("token", token).commit();
        Robolectric.buildActivity(ActivityOfMyWallet.class).setup();
        started(ActivityOfLogo.class);
    }
}
