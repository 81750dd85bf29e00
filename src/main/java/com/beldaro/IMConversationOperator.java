/*
 * Persists messages and conversation summaries in beldaro_im.db, creating both tables the first
 * time the database is opened. Each write runs synchronously on the caller's thread, replaces any
 * row with the same primary key, then notifies the listener.
 */
package com.beldaro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.listener.DatabaseWriteListener;
import com.beldaro.chat.model.ChatMessage;

/** The SQLite tables of messages and conversations. */
public class IMConversationOperator extends SQLiteOpenHelper {

    public IMConversationOperator(Context context) {
        super(context, "beldaro_im.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Inserts are positional, so this column order must match the values bound in addMessage.
        db.execSQL("CREATE TABLE message (msg_id TEXT PRIMARY KEY, sns_msg_id TEXT, conversation_id TEXT, sender TEXT,"
                + " content TEXT, chat_type TEXT, direct TEXT, is_read INTEGER, ack INTEGER, msg_time INTEGER)");
        // addConversation binds id, type, unread count and last time in exactly this order.
        db.execSQL("CREATE TABLE conversation (conversation_id TEXT PRIMARY KEY, type TEXT, unread_count INTEGER, last_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addMessage(ChatMessage m, DatabaseWriteListener listener) {
        // Object arguments are bound by Android's rules: booleans as 1 or 0, numbers as integers,
        // the enums as their names and null as NULL. A message with an existing msg_id overwrites
        // that row.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO message VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{m.getMsgId(), m.getSnsMsgId(), m.getConversationId(), m.getFrom(), m.getContent(),
                        m.getChatType(), m.getDirect(), m.isRead(), m.isAck(), m.getMsgTime()});
        // Runs only after the insert returns. If execSQL throws, the listener is skipped, and a
        // null listener throws after the row is already written.
        listener.onDatabaseWriteSuccess();
    }

    public void addConversation(BeldaRoConversation c, DatabaseWriteListener listener) {
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO conversation VALUES (?, ?, ?, ?)",
                new Object[]{c.getConversationId(), c.getType(), c.getUnreadMsgCount(), c.getLastMessageTime()});
        listener.onDatabaseWriteSuccess();
    }

    public void deleteMessage(String msgId) {
        // A msg_id with no row changes nothing and raises no error.
        getWritableDatabase().execSQL("DELETE FROM message WHERE msg_id = ?", new Object[]{msgId});
    }
}
