/*
 * Receives batches of incoming messages: ordinary ones through newMessage, command ones through
 * cmeMessage.
 */
package com.beldaro.chat.callback;

import com.beldaro.chat.model.ChatMessage;

import java.util.List;

public interface EventCallBack {
    void newMessage(List<ChatMessage> chatMessages);

    void cmeMessage(List<ChatMessage> chatMessages);
}
