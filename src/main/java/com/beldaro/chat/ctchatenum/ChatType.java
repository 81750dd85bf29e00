/*
 * The kind of chat a message belongs to: a plain chat or a chat room.
 */
package com.beldaro.chat.ctchatenum;

public enum ChatType {
    Chat, ChatRoom
}
