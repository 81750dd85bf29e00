/*
 * Drives the 360 plug-in and the chat library together under Robolectric in one test, with no
 * assertions; each step only prints what it produced. A real activity becomes the host stub's top
 * context. The plug-in is then taken through init, resume, login, a pay order and the exit dialog.
 * After that the chat layer gets a callback and two received messages, and a voice clip is
 * recorded. All steps share static singletons such as TcyPlugin, Matrix and the chat listener.
 */
package com.ct108.sdk.qh360;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.beldaro.CtSnsGlobalData;
import com.beldaro.chat.callback.EventCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.listener.ChatEventListener;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.util.CtSnsVoiceRecorder;
import com.beldaro.chat.util.MicShadow;
import com.ct108.plugin.ConfigInfo;
import com.ct108.plugin.TcyPlugin;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.plugin.callback.LogoutCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

/** The start: the plug-in as its framework runs it, and the chat library as the IM layer calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MicShadow.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume before the plug-in sees it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The host stub keeps this activity in a static field that getTopContext returns; it is
        // set before the plug-in exists so anything reading it gets this activity rather than
        // null.
        TcyPluginWrapper.setTopContext(activity);
        QH360Plugin plugin = new QH360Plugin();
        // Application init goes first, then activity init with an empty ConfigInfo.
        plugin.InitInApplication(activity.getApplication());
        plugin.InitInActivity(activity, new ConfigInfo());
        new QH360PluginActivity(activity).onResume();
        // Matrix.events lists every stat type and lifecycle call the stub received, in order.
        System.out.println("360 SDK told: " + Matrix.events);

        plugin.login();
        // loginResult stays null until the plug-in calls onChannelLogined. The Matrix stub answers
        // every screen with CLOSED unless its answer is changed, so this prints the code reported
        // for a closed screen.
        System.out.println("login result told to the host: " + TcyPlugin.getInstance().loginResult);
        Hashtable<String, String> order = new Hashtable<>();
        order.put("res_client_amount", "600");
        order.put("res_client_product_name", "coins");
        plugin.OnPayOrder(order);
        // Like loginResult, payResult is null unless onChannelPayed ran.
        System.out.println("pay result told to the host: " + TcyPlugin.getInstance().payResult);
        plugin.waitingForExit(new LogoutCallback() {
            public void onCancel() { System.out.println("exit dialog: continue"); }
            public void onConfirm() { System.out.println("exit dialog: quit"); }
            public void onOtherEvent(boolean b, String event, Object data) { System.out.println("exit dialog: " + event); }
        });

        CtSnsGlobalData.getInstance().init(activity.getApplication());
        ChatEventListener.getInstance().regist(new EventCallBack() {
            public void newMessage(List<ChatMessage> chatMessages) {
                for (ChatMessage m : chatMessages) {
                    System.out.println("new message " + m.getMsgId() + " from " + m.getFrom() + ": " + m.getContent());
                }
            }
            public void cmeMessage(List<ChatMessage> chatMessages) {
                System.out.println("command messages: " + chatMessages.size());
            }
        });
        // The second message carries JSON content where the first carries plain text.
        ChatEventListener.getInstance().onMessageReceived(Arrays.asList(
                new ChatMessage("m1", "s1", "bob", "bob", "hello", ChatType.Chat, Direct.RECEIVE, 1000),
                new ChatMessage("m2", "s2", "bob", "admin", "{\"notice\":\"maintenance\"}", ChatType.Chat, Direct.RECEIVE, 2000)));

        CtSnsVoiceRecorder recorder = CtSnsVoiceRecorder.getInstance(new Handler(Looper.getMainLooper()), "bob");
        recorder.startRecording();
        // idleFor advances the main looper clock by two seconds and runs each task due by then,
        // including any still queued by earlier steps. This gives the recording time to run before
        // it is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        recorder.stopRecoding();
        System.out.println("voice message " + recorder.getVoiceFilePath() + ", " + recorder.getVoiceLength() + " s");
    }
}
