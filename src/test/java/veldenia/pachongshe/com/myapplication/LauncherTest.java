/*
 * With no signed-in account, the main screen must still show the wallet and avatar entries, and
 * its scan button must open ActivityZxing.
 */
package veldenia.pachongshe.com.myapplication;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherTest extends AppTestBase {

    @Test
    public void mainScreenOpensWithMenuAndScanEntry() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.rl_my_wallet));
        assertNotNull(main.findViewById(R.id.head_image));
        main.findViewById(R.id.btn_scan).performClick();
        started(ActivityZxing.class);
    }
}
