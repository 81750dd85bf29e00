/*
 * Feeds admin messages into the chat layer. One path updates the in-memory conversation and its
 * message cache. The other writes the message to SQLite through the helper held by
 * CtSnsGlobalData, so it needs init first.
 */
package com.beldaro;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.listener.DatabaseWriteListener;
import com.beldaro.chat.model.ChatMessage;

public class CtSnsGlobalDataOperator {

    /** Puts an admin message into the global admin conversation in memory. */
    public static void addNewMessagetoGlobalAdminConversation(ChatMessage adminMessage) {
        // The conversation is looked up by the message's own id and made if missing. The message
        // must already carry the admin conversation id, as chatMessageToAdminMessage sets it.
        BeldaRoConversation conversation = BeldaRoManager.getInstance().getConversation(adminMessage.getConversationId());
        // Adds one unread on every call, even for a msgId already cached.
        conversation.addUnreadMsgCount();
        conversation.setLastMessageTime(adminMessage.getMsgTime());
        // The cache is keyed by msgId, so a repeated msgId replaces the earlier message.
        BeldaRoManager.getInstance().getCtMessageCahe(adminMessage.getConversationId()).addMessage(adminMessage);
    }

    public static void addAdminMessage(ChatMessage adminMessage, DatabaseWriteListener listener) {
        CtSnsGlobalData.getInstance().getIMConversationOperator().addMessage(adminMessage, listener);
    }
}
