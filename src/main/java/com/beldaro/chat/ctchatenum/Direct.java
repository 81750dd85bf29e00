/*
 * Whether a message was sent or received; stored in the direct column.
 */
package com.beldaro.chat.ctchatenum;

public enum Direct {
    SEND, RECEIVE
}
