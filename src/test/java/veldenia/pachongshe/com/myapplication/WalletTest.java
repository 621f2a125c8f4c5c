/*
 * Covers the wallet and payment screens: balance and deposit as the account info returns them,
 * refunds of the balance and the deposit, the deposit screen sending a WeChat pay request or
 * reading an Alipay result, WeChat's pay answer screen, and the four exits of the refund-done
 * screen. Tests set account state through login, rider and server.credit, open screens with
 * Robolectric, click the real buttons, and check the started Intents, toasts and dialogs. AuthTask
 * holds an answer shared across tests, and resetAlipay clears it after each one.
 */
package veldenia.pachongshe.com.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.tencent.mm.sdk.constants.ConstantsAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import veldenia.pachongshe.com.myapplication.wxapi.WXPayEntryActivity;

public class WalletTest extends AppTestBase {

    @After
    public void resetAlipay() {
        // With no answer set, the Alipay step ends in the payment-failed toast, which the first
        // part of depositScreenReadsTheAlipayAnswer relies on.
        AuthTask.setAnswer(null);
    }

    @Test
    public void walletShowsBalanceAndDepositOfTheAccount() throws Exception {
        String token = login("13800138001");
        // credit adds 12.5 to the balance on the server; the new account has no deposit, so the
        // wallet shows 0.0 and offers the pay-deposit button instead of the deposit-refund one.
        server.credit(token, 12.5f);
        final ActivityOfMyWallet wallet = Robolectric.buildActivity(ActivityOfMyWallet.class).setup().get();
        final TextView balance = wallet.findViewById(R.id.tv_My_balance);
        // The balance text stays empty until the account answer arrives, so the test waits for it.
        idleUntil(() -> balance.getText().length() > 0);
        assertEquals("12.5", balance.getText().toString());
        assertEquals("0.0", ((TextView) wallet.findViewById(R.id.tv_my_deposit)).getText().toString());
        assertEquals("12.5", ((TextView) wallet.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.btn_deposit).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.btn_deposit_money).getVisibility());
    }

    @Test
    public void walletRefundsBalanceAndDeposit() throws Exception {
        // The account that rider(12.5f) returns already holds a deposit, so the refund button is
        // shown and the pay button is hidden.
        rider(12.5f);
        ActivityOfMyWallet wallet = openWallet();
        assertEquals(View.GONE, wallet.findViewById(R.id.btn_deposit).getVisibility());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.btn_deposit_money).getVisibility());
        // The backend returns the refunded amount as String.valueOf of a float, here "12.5", and
        // the done screen receives it as the blance extra.
        assertEquals("12.5", refund(wallet, R.id.btn_recharge).getStringExtra("blance"));

        // The deposit refund returns the full 199.0, and the app then keeps 0 as the saved
        // deposit.
        assertEquals("199.0", refund(openWallet(), R.id.btn_deposit_money).getStringExtra("blance"));
        assertEquals(0f, app.getSharedPreferences("data", 0).getFloat("deposit", -1), 0f);

        // Both amounts are now 0, and the backend refuses a refund of 0 or less with the
        // no-refundable-amount message.
        wallet = openWallet();
        wallet.findViewById(R.id.btn_recharge).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_refund_submit).performClick();
        idleUntil(() -> "没有可退金额".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void depositScreenShowsWhatIsMissingAndSendsWeChatPayRequest() throws Exception {
        login("13800138003");
        openWallet().findViewById(R.id.btn_deposit).performClick();
        Activity pay = Robolectric.buildActivity(ActivityDepositRecharge.class, started(ActivityDepositRecharge.class)).setup().get();
        // A new login has a deposit of 0, so the amount still missing is 199, shown as 199.0.
        assertEquals("199.0", ((TextView) pay.findViewById(R.id.tv_buy_money)).getText().toString());

        // The appid, prepayid and sign checked below are the fields the backend builds only when
        // payType is not 1, so choosing WeChat leads it to send them, and the SDK turns them into
        // an Intent for the WeChat package.
        pay.findViewById(R.id.rb_WeChat_payment_b).performClick();
        pay.findViewById(R.id.btn_DepositRecharge).performClick();
        final Intent[] wx = new Intent[1];
        idleUntil(() -> (wx[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ConstantsAPI.WX_PACKAGE, wx[0].getPackage());
        assertEquals(ConstantsAPI.COMMAND_PAY_BY_WX, wx[0].getIntExtra(ConstantsAPI.KEY_COMMAND_TYPE, 0));
        assertEquals("wxbackendstandin", wx[0].getStringExtra(ConstantsAPI.KEY_PAY_APP_ID));
        // PAY1 is the first payment id that this backend hands out, because its counter starts at
        // 0.
        assertEquals("PAY1", wx[0].getStringExtra(ConstantsAPI.KEY_PAY_PREPAY_ID));
        assertEquals("Sign=WXPay", wx[0].getStringExtra(ConstantsAPI.KEY_PAY_PACKAGE_VALUE));
        // The sign is a SHA-256 digest in hex: 32 bytes give 64 characters.
        assertEquals(64, wx[0].getStringExtra(ConstantsAPI.KEY_PAY_SIGN).length());

        // The agreement link opens WebActivity on article 9's page.
        pay.findViewById(R.id.tv_user_buy_agreement).performClick();
        Intent web = started(WebActivity.class);
        assertEquals("https://api.bikeservice.example:81/api/viewArticle?id=9", web.getStringExtra("url"));
        assertEquals("充值协议", web.getStringExtra("title"));
    }

    @Test
    public void depositScreenReadsTheAlipayAnswer() throws Exception {
        login("13800138004");
        Activity pay = Robolectric.buildActivity(ActivityDepositRecharge.class).setup().get();
        pay.findViewById(R.id.rb_alipay_b).performClick();
        pay.findViewById(R.id.btn_DepositRecharge).performClick();
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, String> answer = new HashMap<>();
        // Alipay's result status 8000 means the payment is still being processed, so the screen
        // only shows a confirming toast.
        answer.put("resultStatus", "8000");
        AuthTask.setAnswer(answer);
        pay.findViewById(R.id.btn_DepositRecharge).performClick();
        idleUntil(() -> "支付确认中".equals(ShadowToast.getTextOfLatestToast()));

        // 9000 is Alipay's success status: the screen opens the wallet and finishes itself.
        answer.put("resultStatus", "9000");
        AuthTask.setAnswer(answer);
        pay.findViewById(R.id.btn_DepositRecharge).performClick();
        started(ActivityOfMyWallet.class);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void weChatPayAnswerOpensWalletOrShowsCancel() throws Exception {
        login("13800138005");
        // WeChat error code -2 is a cancel by the user, which the answer screen reports in an
        // alert dialog.
        Robolectric.buildActivity(WXPayEntryActivity.class, payAnswer(-2)).setup();
        assertEquals("取消支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Error code 0 is success and leads to the wallet.
        Robolectric.buildActivity(WXPayEntryActivity.class, payAnswer(0)).setup();
        started(ActivityOfMyWallet.class);
    }

    @Test
    public void refundDoneScreenShowsAmountAndLeadsOn() throws Exception {
        // ids[i] pairs with next[i]; each round builds a new screen, because every click finishes
        // the previous one.
        int[] ids = {R.id.btn_sure, R.id.tv_jymx, R.id.tv_title_right, R.id.iv_back};
        Class<?>[] next = {ActivityOfMyWallet.class, ActivityTransactionDetails.class, ActivityChargingRule.class, MainActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // blance is the extra name the screen reads for the amount.
            Intent intent = new Intent(app, ActivityCashPledgeSuccess.class).putExtra("blance", "199.0");
            Activity done = Robolectric.buildActivity(ActivityCashPledgeSuccess.class, intent).setup().get();
            assertEquals("199.0", ((TextView) done.findViewById(R.id.tv_money)).getText().toString());
            done.findViewById(ids[i]).performClick();
            started(next[i]);
            assertTrue(done.isFinishing());
        }
    }

    private ActivityOfMyWallet openWallet() throws Exception {
        // Returns only after the balance text is filled, so the button visibility and amounts
        // reflect the account answer.
        final ActivityOfMyWallet wallet = Robolectric.buildActivity(ActivityOfMyWallet.class).setup().get();
        final TextView balance = wallet.findViewById(R.id.tv_My_balance);
        idleUntil(() -> balance.getText().length() > 0);
        return wallet;
    }

    /** Clicks a refund button of the wallet, confirms in its dialog, and returns the refund-done screen's Intent. */
    private Intent refund(ActivityOfMyWallet wallet, int button) throws Exception {
        wallet.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_refund_submit).performClick();
        return started(ActivityCashPledgeSuccess.class);
    }


    private Intent payAnswer(int errCode) {
        // Builds the Intent that the WeChat SDK reads as a pay response, with the command type set
        // to pay and the given error code.
        return new Intent(app, WXPayEntryActivity.class)
                .putExtra(ConstantsAPI.KEY_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra(ConstantsAPI.KEY_ERR_CODE, errCode);
    }
}
