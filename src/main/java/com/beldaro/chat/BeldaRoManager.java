/*
 * A singleton holding two maps keyed by conversation id: one for conversations, one for their
 * CtMessageCache. Lookups by msgId or sns id scan every cache. Every method holds this object's
 * lock while it touches the maps.
 */
package com.beldaro.chat;

import com.beldaro.chat.model.ChatMessage;

import java.util.HashMap;
import java.util.Map;

/** Conversations and their message caches in memory, each made on first use. */
public class BeldaRoManager {
    private static final BeldaRoManager instance = new BeldaRoManager();
    private final Map<String, BeldaRoConversation> conversations = new HashMap<>();
    private final Map<String, CtMessageCache> caches = new HashMap<>();

    public static BeldaRoManager getInstance() {
        return instance;
    }

    /**
     * Never returns null. Nothing here removes entries, so a conversation asked for once stays for
     * the life of the process.
     */
    public synchronized BeldaRoConversation getConversation(String conversationId) {
        BeldaRoConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new BeldaRoConversation(conversationId);
            conversations.put(conversationId, conversation);
        }
        return conversation;
    }

    public synchronized CtMessageCache getCtMessageCahe(String conversationId) {
        CtMessageCache cache = caches.get(conversationId);
        if (cache == null) {
            cache = new CtMessageCache();
            caches.put(conversationId, cache);
        }
        return cache;
    }

    /**
     * Caches are checked in the HashMap's iteration order and the first hit is returned. If two
     * conversations cache the same msgId, which one comes back is not fixed. Returns null when no
     * cache has it.
     */
    public synchronized ChatMessage getMessage(String msgId) {
        for (CtMessageCache cache : caches.values()) {
            ChatMessage message = cache.get(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /**
     * A null snsMsgId never matches, and neither does a message whose own sns id is null; both
     * cases end in null.
     */
    public synchronized ChatMessage getMessageFromSnsMsgId(String snsMsgId) {
        for (CtMessageCache cache : caches.values()) {
            for (ChatMessage message : cache.values()) {
                if (snsMsgId != null && snsMsgId.equals(message.getSnsMsgId())) {
                    return message;
                }
            }
        }
        return null;
    }
}
