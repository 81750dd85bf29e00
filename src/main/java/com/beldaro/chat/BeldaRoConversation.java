/*
 * Holds one conversation's summary in memory: its id, type, unread count and last message time.
 * addConversation writes these to the conversation table. Deleting a message removes it from this
 * conversation's cache in BeldaRoManager and from SQLite.
 */
package com.beldaro.chat;

import com.beldaro.CtSnsGlobalData;
import com.beldaro.chat.ctchatenum.ConversationType;

public class BeldaRoConversation {
    private final String conversationId;
    private ConversationType type;
    /**
     * Starts at 0 and rises by one per addUnreadMsgCount; nothing here lowers or resets it.
     */
    private int unreadMsgCount;
    /**
     * Stays 0 until setLastMessageTime is called.
     */
    private long lastMessageTime;

    public BeldaRoConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getConversationId() { return conversationId; }
    public ConversationType getType() { return type; }
    public void setType(ConversationType type) { this.type = type; }
    public int getUnreadMsgCount() { return unreadMsgCount; }
    public void addUnreadMsgCount() { unreadMsgCount++; }
    public long getLastMessageTime() { return lastMessageTime; }
    public void setLastMessageTime(long lastMessageTime) { this.lastMessageTime = lastMessageTime; }

    /** Drops the message from this conversation's cache and from the database. */
    public void deleteMessage(String msgId) {
        // getCtMessageCahe makes an empty cache when none exists. The database delete then runs
        // whether or not the id was cached, and needs CtSnsGlobalData.init first.
        BeldaRoManager.getInstance().getCtMessageCahe(conversationId).remove(msgId);
        CtSnsGlobalData.getInstance().getIMConversationOperator().deleteMessage(msgId);
    }
}
