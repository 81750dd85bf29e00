/*
 * Conversation kind stored with each conversation row; its only constant is Chat.
 */
package com.beldaro.chat.ctchatenum;

public enum ConversationType {
    Chat
}
