/*
 * Holds one chat message as it passes through the caches, the callbacks and the message table.
 * Ids, conversation, sender, content, chat type and time are fixed at construction. Direction and
 * the read and acknowledged flags can change later.
 */
package com.beldaro.chat.model;

import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Direct;

/**
 * No equals is defined, so lists of messages compare their elements by identity.
 */
public class ChatMessage {
    /**
     * Key in CtMessageCache and primary key of the message table.
     */
    private final String msgId;
    /**
     * A second id searched by BeldaRoManager.getMessageFromSnsMsgId. It may be null, in which case
     * that search never finds this message.
     */
    private final String snsMsgId;
    private final String conversationId;
    /**
     * The sender; TypeAnalysisHelper treats the value admin as an admin message.
     */
    private final String from;
    private final String content;
    private final ChatType chatType;
    private Direct direct;
    /**
     * This flag and ack start false because the constructor leaves them unset; they are stored as
     * is_read and ack.
     */
    private boolean read;
    private boolean ack;
    /**
     * Copied into the conversation's last message time when an admin message is added.
     */
    private final long msgTime;

    public ChatMessage(String msgId, String snsMsgId, String conversationId, String from, String content,
                       ChatType chatType, Direct direct, long msgTime) {
        this.msgId = msgId;
        this.snsMsgId = snsMsgId;
        this.conversationId = conversationId;
        this.from = from;
        this.content = content;
        this.chatType = chatType;
        this.direct = direct;
        this.msgTime = msgTime;
    }

    public String getMsgId() { return msgId; }
    public String getSnsMsgId() { return snsMsgId; }
    public String getConversationId() { return conversationId; }
    public String getFrom() { return from; }
    public String getContent() { return content; }
    public ChatType getChatType() { return chatType; }
    public Direct getDirect() { return direct; }
    public void setDirect(Direct direct) { this.direct = direct; }
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
    public boolean isAck() { return ack; }
    public void setAck(boolean ack) { this.ack = ack; }
    public long getMsgTime() { return msgTime; }
}
