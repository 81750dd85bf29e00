/*
 * Checks under Robolectric how ChatEventListener handles received batches. It tests which messages
 * reach the registered EventCallBack, which land in BeldaRoManager's caches and counters, and
 * which rows reach SQLite. setUp initialises CtSnsGlobalData and registers a callback that appends
 * every batch to reported or commands; tearDown unregisters it. Nothing here clears BeldaRoManager
 * or the database between tests, so each test uses its own message and conversation ids. Row
 * checks poll because the tests expect the write to land from another thread.
 */
package com.beldaro.chat.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.beldaro.CtSnsGlobalData;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.callback.EventCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.model.ChatMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatEventListenerTest {
    /**
     * Batches are appended in delivery order. assertEquals on these lists therefore checks both
     * how many callbacks fired and what each one carried.
     */
    final List<List<ChatMessage>> reported = new ArrayList<>();
    final List<List<ChatMessage>> commands = new ArrayList<>();
    /**
     * The listener is shared, so unregistering in tearDown keeps this test's callback out of later
     * tests.
     */
    final ChatEventListener listener = ChatEventListener.getInstance();

    @Before
    public void setUp() {
        // Must run before any delivery. row() and the write helpers take the SQLite helper from
        // CtSnsGlobalData, which stays null until init.
        CtSnsGlobalData.getInstance().init(RuntimeEnvironment.getApplication());
        listener.regist(new EventCallBack() {
            public void newMessage(List<ChatMessage> chatMessages) { reported.add(chatMessages); }
            public void cmeMessage(List<ChatMessage> chatMessages) { commands.add(chatMessages); }
        });
    }

    @After
    public void tearDown() {
        listener.unRegist();
    }

    /**
     * Every message here is received and stamped 1000, which is why conversation times are
     * expected to be 1000.
     */
    static ChatMessage message(String id, String sns, String conversation, String from, String content, ChatType type) {
        return new ChatMessage(id, sns, conversation, from, content, type, Direct.RECEIVE, 1000);
    }

    /** Waits for the pool thread's write, then returns the first column of the row, or null. */
    static String row(String sql, String arg) throws InterruptedException {
        // Up to 100 tries, 20 ms apart, about two seconds. A null result means no row appeared in
        // that time, so an assertNull on a row always waits the full two seconds.
        for (int i = 0; i < 100; i++) {
            Cursor c = CtSnsGlobalData.getInstance().getIMConversationOperator().getReadableDatabase().rawQuery(sql, new String[]{arg});
            try {
                if (c.moveToFirst()) {
                    // Columns come back as text, which is why the INTEGER unread_count reads as
                    // "1".
                    return c.getString(0);
                }
            } finally {
                // The cursor is closed on every attempt, including the one that returns, so
                // polling leaks no cursors.
                c.close();
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void newMessageReportedKeptAndPersisted() throws Exception {
        ChatMessage m = message("n1", "s-n1", "c1", "bob", "hi", ChatType.Chat);
        // A null entry, then a second delivery of the same message. The test expects the null to
        // be skipped and the repeat, known by its sns id, to be neither reported nor counted
        // again.
        listener.onMessageReceived(Arrays.asList(null, m));
        listener.onMessageReceived(Arrays.asList(m));
        // Exactly one batch, holding only m.
        assertEquals(Arrays.asList(Arrays.asList(m)), reported);
        BeldaRoConversation conversation = BeldaRoManager.getInstance().getConversation("c1");
        // One unread despite two deliveries, and the last time is taken from msgTime.
        assertEquals(1, conversation.getUnreadMsgCount());
        assertEquals(1000, conversation.getLastMessageTime());
        assertEquals(m, BeldaRoManager.getInstance().getMessage("n1"));
        assertEquals("hi", row("SELECT content FROM message WHERE msg_id = ?", "n1"));
        // The conversation row is expected too, holding the count after the first delivery.
        assertEquals("1", row("SELECT unread_count FROM conversation WHERE conversation_id = ?", "c1"));
    }

    @Test
    public void adminMessagesGoToAdminConversation() throws Exception {
        // Sender admin with JSON-object content: expected to be copied into the conversation with
        // CtSnsGlobalData's admin id.
        ChatMessage admin = message("a1", "s-a1", "c2", "admin", "{\"notice\":1}", ChatType.Chat);
        // Not JSON, so chatMessageToAdminMessage returns null for it; expected to be neither
        // reported nor cached.
        ChatMessage broken = message("a2", "s-a2", "c2", "admin", "not json", ChatType.Chat);
        // Admin sender but a ChatRoom message: expected to stay in its own room conversation.
        ChatMessage room = message("a3", "s-a3", "room", "admin", "in room", ChatType.ChatRoom);
        listener.onMessageReceived(Arrays.asList(admin, broken, room));
        // The report holds the original objects. The cached a1 is a separate copy whose
        // conversation id is admin, not c2.
        assertEquals(Arrays.asList(Arrays.asList(admin, room)), reported);
        assertEquals("admin", BeldaRoManager.getInstance().getMessage("a1").getConversationId());
        assertNull(BeldaRoManager.getInstance().getMessage("a2"));
        assertEquals("room", BeldaRoManager.getInstance().getMessage("a3").getConversationId());
        // The stored row carries the admin id as well.
        assertEquals("admin", row("SELECT conversation_id FROM message WHERE msg_id = ?", "a1"));
    }

    @Test
    public void storedSnsIdIsReplacedNotReported() throws Exception {
        ChatMessage old = message("r1", "s-r", "c3", "bob", "v1", ChatType.Chat);
        // Marked read before delivery so the test can see the flag carried over to its
        // replacement.
        old.setRead(true);
        listener.onMessageReceived(Arrays.asList(old));
        // Waits for r1's row so the update arrives only after the original is stored.
        assertEquals("r1", row("SELECT msg_id FROM message WHERE msg_id = ?", "r1"));
        // A new msgId with the same sns id s-r: expected to replace r1 rather than count as a new
        // message.
        ChatMessage update = message("r2", "s-r", "c3", "bob", "v2", ChatType.Chat);
        listener.onMessageReceived(Arrays.asList(update));
        // Still one batch, from the first delivery; the replacement is not reported.
        assertEquals(1, reported.size());
        // The stored message's read flag is expected on the update.
        assertTrue(update.isRead());
        assertNull(BeldaRoManager.getInstance().getMessage("r1"));
        // Zero, because neither the read original nor its replacement is counted as unread.
        assertEquals(0, BeldaRoManager.getInstance().getConversation("c3").getUnreadMsgCount());
        // Looked up by sns id: the replacement's content is expected under the same sns id.
        assertEquals("v2", row("SELECT content FROM message WHERE sns_msg_id = ?", "s-r"));
        assertNull(row("SELECT msg_id FROM message WHERE msg_id = ?", "r1"));
    }

    @Test
    public void nothingWithoutCallback() {
        // With no callback registered, messages are expected to be dropped before caching, and a
        // command batch to go nowhere.
        listener.unRegist();
        listener.onMessageReceived(Arrays.asList(message("u1", "s-u1", "c4", "bob", "hi", ChatType.Chat)));
        listener.onCmdMessageReceived(new ArrayList<ChatMessage>());
        assertNull(BeldaRoManager.getInstance().getMessage("u1"));
        assertTrue(commands.isEmpty());
    }

    @Test
    public void commandMessagesReachCallback() {
        List<ChatMessage> cmd = Arrays.asList(message("k1", "s-k1", "c5", "bob", "cmd", ChatType.Chat));
        listener.onCmdMessageReceived(cmd);
        // A single batch equal to the list passed in.
        assertEquals(Arrays.asList(cmd), commands);
    }
}
