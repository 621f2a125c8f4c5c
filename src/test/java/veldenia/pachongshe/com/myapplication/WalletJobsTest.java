package veldenia.pachongshe.com.myapplication;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WalletJobsTest extends AppTestBase {

    @Test
    public void walletShowsBalanceAndDepositOfTheAccount() throws Exception {
        String token = login("13800138001");
        server.credit(token, 12.5f);
        final ActivityOfMyWallet wallet = Robolectric.buildActivity(ActivityOfMyWallet.class).setup().get();
        final TextView balance = wallet.findViewById(R.id.tv_My_balance);
        idleUntil(() -> balance.getText().length() > 0);
        assertEquals("12.5", balance.getText().toString());
        assertEquals("0.0", ((TextView) wallet.findViewById(R.id.tv_my_deposit)).getText().toString());
        assertEquals("12.5", ((TextView) wallet.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.btn_deposit).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.btn_deposit_money).getVisibility());
    }
}
