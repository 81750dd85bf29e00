package com.beldaro.chat;

import com.beldaro.chat.model.ChatMessage;

import java.util.LinkedHashMap;

/** One conversation's messages in memory, by msgId. */
public class CtMessageCache extends LinkedHashMap<String, ChatMessage> {

    /**
     * Putting an existing msgId replaces the message but keeps its first position.
     */
    public void addMessage(ChatMessage message) {
        put(message.getMsgId(), message);
    }
}
