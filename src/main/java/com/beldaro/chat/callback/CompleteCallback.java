/*
 * Receives a list of chat messages once an operation completes.
 */
package com.beldaro.chat.callback;

import com.beldaro.chat.model.ChatMessage;

import java.util.List;

public interface CompleteCallback {
    void onComplete(List<ChatMessage> chatMessageList);
}
