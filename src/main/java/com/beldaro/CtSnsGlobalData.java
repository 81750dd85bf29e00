/*
 * Holds the process-wide chat state. One instance, created when the class loads, keeps the
 * application Context, the SQLite helper built from it and the fixed admin conversation id.
 * getContext and getIMConversationOperator return null until init has run.
 */
package com.beldaro;

import android.content.Context;

public class CtSnsGlobalData {
    private static final CtSnsGlobalData instance = new CtSnsGlobalData();
    private final String adminConversationId = "admin";
    private Context context;
    private IMConversationOperator imConversationOperator;

    public static CtSnsGlobalData getInstance() {
        return instance;
    }

    /** The start: the IM layer hands over the app Context. */
    public void init(Context context) {
        // Keeping the application context means the helper does not hold the caller's Context. A
        // second init replaces the helper with a new one.
        this.context = context.getApplicationContext();
        imConversationOperator = new IMConversationOperator(this.context);
    }

    public Context getContext() { return context; }
    public IMConversationOperator getIMConversationOperator() { return imConversationOperator; }
    public String getAdminConversationId() { return adminConversationId; }
}
