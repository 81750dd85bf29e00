/*
 * Drives the plug-in under Robolectric against test doubles for the SDK. Each test sets
 * Matrix.answer to the JSON reply the plug-in should receive and reads Matrix.events for the SDK
 * calls it made. Ct108UserSdk records which user-centre screens were shown, and TcyPlugin keeps
 * the last login and pay results given to the host. Screens the plug-in opens come back as started
 * intents, told apart by their function_code extra. setUp builds a fresh activity and plug-in and
 * runs the application step of init before the activity step.
 */
package com.ct108.sdk.qh360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ct108.plugin.ConfigInfo;
import com.ct108.plugin.PluginProtocol;
import com.ct108.plugin.TcyPlugin;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QH360PluginTest {
    Activity activity;
    QH360Plugin plugin;
    final List<String> told = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set first so screens the plug-in starts go through this activity, where
        // shadowOf(activity) finds them.
        TcyPluginWrapper.setTopContext(activity);
        // These are static fields, reset here because they outlive each test.
        Matrix.answer = Matrix.CLOSED;
        Matrix.events.clear();
        plugin = new QH360Plugin();
        plugin.InitInApplication(activity.getApplication());
        plugin.InitInActivity(activity, new ConfigInfo());
    }

    private int screen() {
        // Returns 0 when the extra is missing, and throws NullPointerException if nothing was
        // started.
        return shadowOf(activity).getNextStartedActivity().getIntExtra("function_code", 0);
    }

    private void loginBroadcast(int resultCode) {
        // The action is the package name plus ".SDK". idle runs the main looper so the receiver
        // sees the broadcast before this method returns.
        activity.sendBroadcast(new Intent(activity.getPackageName() + ".SDK").putExtra("resultCode", resultCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initReadsConfigAndWaitsForSdk() {
        // After init: the success flag and plug-in exit are on, the SDK's kill-app flag and
        // application are set, and the user SDK is started.
        assertTrue(plugin.isInitSuccess);
        assertTrue(plugin.usePluginExit);
        assertTrue(Matrix.killAppTag);
        assertEquals(activity.getApplication(), Matrix.application);
        assertTrue(Ct108UserSdk.started);
    }

    @Test
    public void loginTellsHostDoneFailedOrCancelled() {
        plugin.login();
        // With the reset answer, login opens screen 257 and reports result 2.
        assertEquals(257, screen());
        assertEquals(2, (int) TcyPlugin.getInstance().loginResult);

        // errno 0 with a non-zero error_code gives result 1.
        Matrix.answer = "{\"errno\":0,\"error_code\":5}";
        plugin.login();
        assertEquals(1, (int) TcyPlugin.getInstance().loginResult);

        Ct108UserSdk.userName = "zhang";
        // A full success gives result 0. The access token becomes the session id, and the user
        // name comes from Ct108UserSdk.
        Matrix.answer = "{\"errno\":0,\"error_code\":0,\"data\":{\"access_token\":\"tok\"}}";
        plugin.login();
        assertEquals(0, (int) TcyPlugin.getInstance().loginResult);
        assertTrue(plugin.isLogined());
        assertEquals("tok", plugin.getSessionID());
        assertEquals("zhang", plugin.getUserName());
        assertTrue(plugin.isMusicEnabled());
    }

    @Test
    public void loginBeforeInitOpensNothing() {
        plugin.isInitSuccess = false;
        plugin.login();
        plugin.accountSwitch();
        // Until init succeeds, neither login nor account switch starts a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void enterServerSentOnceWhenQuidAndCtLoginAreIn() {
        // Result code 2 leaves isCtwlLogin false.
        loginBroadcast(2);
        assertFalse(plugin.isCtwlLogin);
        QH360Plugin.qhuid = "q1";
        plugin.isCompleted = true;
        // With qhuid and isCompleted set, result code 1 sends enterServer. The second broadcast
        // must not send it again.
        loginBroadcast(1);
        loginBroadcast(1);
        assertEquals(Arrays.asList("stat enterServer"), Matrix.events);
        // The user id comes from the static qhuid.
        assertEquals("q1", plugin.getUserId());
    }

    @Test
    public void accountSwitchAndNotice258OpenLogin() {
        plugin.accountSwitch();
        assertEquals(257, screen());
        // A 258 notice through the SDK callback opens the same 257 screen as an account switch.
        plugin.matrixCallBack.execute(activity, 258, "");
        assertEquals(257, screen());
    }

    @Test
    public void payTellsHostPaidFailedOrCancelled() {
        Hashtable<String, String> order = new Hashtable<>();
        order.put("res_client_amount", "600");
        order.put("res_client_token_id", "t1");
        plugin.OnPayOrder(order);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1025, intent.getIntExtra("function_code", 0));
        assertEquals("600", intent.getStringExtra("amount"));
        // The amount is forwarded, but res_client_token_id does not appear as token_id.
        assertNull(intent.getStringExtra("token_id"));
        // The reset answer gives pay result 4.
        assertEquals(4, (int) TcyPlugin.getInstance().payResult);

        // A non-zero error_code gives 2.
        Matrix.answer = "{\"error_code\":3,\"error_msg\":\"no\"}";
        plugin.OnPayOrder(order);
        assertEquals(2, (int) TcyPlugin.getInstance().payResult);

        Matrix.answer = "{\"error_code\":0,\"error_msg\":\"ok\"}";
        order.put("res_client_order_token", "o1");
        plugin.OnPayOrder(order);
        // With error_code 0, res_client_order_token travels as order_token and the result is 1.
        assertEquals("o1", shadowOf(activity).getNextStartedActivity().getStringExtra("order_token"));
        assertEquals(1, (int) TcyPlugin.getInstance().payResult);
    }

    /**
     * Each call sets which in the reply and logs the callbacks into told in order.
     */
    private void exit(int which) {
        Matrix.answer = "{\"which\":" + which + "}";
        plugin.waitingForExit(new LogoutCallback() {
            public void onCancel() { told.add("cancel"); }
            public void onConfirm() { told.add("confirm"); }
            public void onOtherEvent(boolean b, String event, Object data) { told.add(event); }
        });
    }

    /**
     * DeviceLogShadow makes Log.d throw on a null message, so this test also fails if an exit path
     * logs null, as with qhuid cleared below.
     */
    @Test
    @Config(shadows = DeviceLogShadow.class)
    public void exitDialogChoices() {
        exit(0);
        // which 0 opens screen 2050.
        assertEquals(2050, screen());
        exit(1);
        // which 1 reports only cancel.
        assertEquals(Arrays.asList("cancel"), told);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        exit(2);
        // which 2 with plug-in exit on reports an event, then confirm. It neither finishes the
        // activity nor records an SDK event.
        assertEquals(Arrays.asList("cancel", "进入论坛", "confirm"), told);
        assertFalse(activity.isFinishing());
        assertTrue(Matrix.events.isEmpty());

        plugin.usePluginExit = false;
        QH360Plugin.qhuid = null;
        loginBroadcast(1);
        exit(2);
        shadowOf(Looper.getMainLooper()).idle();
        // With plug-in exit off and after a result code 1 broadcast, which 2 finishes the activity
        // and sends exitServer once the looper runs.
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("stat exitServer"), Matrix.events);
    }

    @Test
    public void realNameAndAntiAddiction() {
        plugin.realNameRegister(new PluginProtocol.RealNameRegisterCallback() {
            public void onCallback() { told.add("registered"); }
        });
        // realNameRegister opens 260 and its callback fires.
        assertEquals(260, screen());
        PluginProtocol.AntiQueryCallback cb = new PluginProtocol.AntiQueryCallback() {
            public void onCallback(int status) { told.add("status " + status); }
        };
        plugin.antiAddictionQuery(cb);
        // The query opens 2052. The reset reply yields -1, the value AntiAddictionQueryCallback
        // keeps when error_code is not 0 or parsing fails.
        assertEquals(2052, screen());
        Matrix.answer = "{\"error_code\":0,\"content\":{\"ret\":[{\"status\":2}]}}";
        plugin.antiAddictionQuery(cb);
        // A well-formed reply delivers status 2.
        assertEquals(Arrays.asList("registered", "status -1", "status 2"), told);
    }

    @Test
    public void userCentreScreens() {
        // shown is static, so it is cleared before counting.
        Ct108UserSdk.shown.clear();
        plugin.modifyName();
        plugin.enterPlatform();
        plugin.modifySex();
        plugin.modifyPassword();
        plugin.bindunbindPhone();
        plugin.unbindPhone();
        // Each call shows exactly one screen, in call order.
        assertEquals(Arrays.asList("ModifyName", "UserCenter", "ModifySex", "ModifyPassword", "BindUnbindPhone", "UnbindPhone"),
                Ct108UserSdk.shown);
    }

    @Test
    public void toMapGivesStrings() throws Exception {
        Hashtable<String, String> map = plugin.toMap("{\"a\":\"x\",\"b\":2}");
        assertEquals(2, map.size());
        assertEquals("x", map.get("a"));
        // Non-string values become strings: 2 comes back as "2".
        assertEquals("2", map.get("b"));
    }

    @Test
    public void activityEventsReachSdk() {
        QH360PluginActivity pluginActivity = new QH360PluginActivity(activity);
        pluginActivity.onActivityResult(1, 2, null);
        pluginActivity.onNewIntent(new Intent());
        pluginActivity.onPause();
        pluginActivity.onRestart();
        pluginActivity.onResume();
        pluginActivity.onStart();
        pluginActivity.onStop();
        // Every lifecycle call reaches the SDK once, in order, even with null result data.
        assertEquals(Arrays.asList("onActivityResult", "onNewIntent", "onPause", "onRestart", "onResume", "onStart", "onStop"),
                Matrix.events);
    }

    @Test
    public void destroyUnregistersAndDestroysSdkOnlyAfterInit() {
        plugin.destroy();
        loginBroadcast(1);
        // After destroy, a result code 1 broadcast no longer sets isCtwlLogin, and the SDK has
        // received destroy.
        assertFalse(plugin.isCtwlLogin);
        assertEquals(Arrays.asList("destroy"), Matrix.events);

        plugin.isInitSuccess = false;
        plugin.destroy();
        // With init not done, destroy does not reach the SDK again.
        assertEquals(1, Matrix.events.size());
    }
}
