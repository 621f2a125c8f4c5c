package veldenia.pachongshe.com.myapplication;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Runs the app under Robolectric against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (Volley answers arrive through it). */
    protected void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the next activity the app starts, and checks its class. */
    protected Intent started(Class<?> cls) throws Exception {
        final Intent[] next = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null && next[0].getComponent() != null
                        && next[0].getComponent().getClassName().equals(cls.getName());
            }
        });
        assertNotNull(next[0]);
        return next[0];
    }

    /** Logs in through the backend as the login screen would, and keeps the token in prefs "data". */
    protected String login(String mobile) {
        String token = server.login(mobile);
        app.getSharedPreferences("data", 0).edit().putString("token", token).putString("mobile", mobile).commit();
        return token;
    }

    /** An account that may ride: deposit paid (startPayDeposit, confirmed by the provider) and a balance; prefs as the wallet keeps them. */
    protected String rider(float balance) throws Exception {
        String token = login("13800138005");
        call("startPayDeposit?token=" + token + "&charge=199&payType=1");
        server.pay(token);
        server.credit(token, balance);
        app.getSharedPreferences("data", 0).edit().putFloat("deposit", 199f).commit();
        return token;
    }

    /** Calls the backend as a screen would, to set up the account's state. */
    protected void call(String api) throws Exception {
        new URL("https://127.0.0.1:" + server.port() + "/api/" + api).openStream().close();
    }
}
