package com.beldaro.tools;

import com.beldaro.CtSnsGlobalData;
import com.beldaro.chat.model.ChatMessage;

import org.json.JSONObject;

public class TypeAnalysisHelper {

    public static boolean isAdmainMessage(ChatMessage message) {
        // Exact match on the sender; a null sender is never admin.
        return "admin".equals(message.getFrom());
    }

    /** The admin copy of a message, in the global admin conversation; null when its content is no JSON object. */
    public static ChatMessage chatMessageToAdminMessage(ChatMessage message) {
        try {
            // Parsed only as a test; the copy keeps the original text.
            new JSONObject(message.getContent());
        } catch (Exception e) {
            return null;
        }
        // Only the conversation id changes. read and ack are not copied and start false.
        return new ChatMessage(message.getMsgId(), message.getSnsMsgId(), CtSnsGlobalData.getInstance().getAdminConversationId(),
                message.getFrom(), message.getContent(), message.getChatType(), message.getDirect(), message.getMsgTime());
    }
}
