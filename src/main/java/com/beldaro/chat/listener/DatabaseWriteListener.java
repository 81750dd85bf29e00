/*
 * Notified by IMConversationOperator after an SQLite insert has returned.
 */
package com.beldaro.chat.listener;

public interface DatabaseWriteListener {
    void onDatabaseWriteSuccess();
}
