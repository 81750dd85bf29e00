/*
 * Handles incoming chat message batches. New messages are sorted into system messages and normal
 * messages, and the in-memory conversations and caches are updated at once. The messages seen for
 * the first time are then reported to the registered EventCallBack, and both groups are written to
 * the database on a pooled background thread. The callback set by regist and cleared by unRegist
 * is the only state that changes at run time, and while it is null received messages are dropped
 * entirely. Command message batches are handed to the callback unchanged.
 */
package com.beldaro.chat.listener;

import com.beldaro.CtSnsGlobalData;
import com.beldaro.CtSnsGlobalDataOperator;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.callback.CompleteCallback;
import com.beldaro.chat.callback.EventCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.ConversationType;
import com.beldaro.chat.ctchatenum.Direct;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.tools.CachedThreadPool;
import com.beldaro.tools.LogIM;
import com.beldaro.tools.TypeAnalysisHelper;

import java.util.ArrayList;
import java.util.List;

public class ChatEventListener{

    private ChatEventListener(){

    }

    private static ChatEventListener instance;

    public static ChatEventListener getInstance(){
        if(instance == null){
            instance = new ChatEventListener();
        }

        return instance;
    }

    /**
     * Null until regist is called. When null, onMessageReceived does no processing at all, so
     * messages are neither cached nor saved.
     */
    EventCallBack callBack;

    public void regist(EventCallBack _callBack){
        this.callBack = _callBack;
    }

    public void unRegist(){
        this.callBack = null;
    }

    public synchronized void onMessageReceived(final List<ChatMessage> chatMessages){

        if(callBack != null){
            //新消息监听
            dealMessages(chatMessages, new CompleteCallback() {
                @Override
                public void onComplete(List<ChatMessage> chatMessageList){


                    // The callback fires only when at least one message was new. A batch made only
                    // of replacements for known snsMsgIds updates memory but sends no newMessage.
                    if(chatMessageList.size()!=0){
                        callBack.newMessage(chatMessageList);
                    }
                }
            });
        }
    }

    public synchronized void onCmdMessageReceived(final List<ChatMessage> chatMessages){
        if(callBack != null){
            callBack.cmeMessage(chatMessages);
        }
    }

    public synchronized void onMessageRead(final List<ChatMessage> list){

    }

    public synchronized void onMessageDelivered(final List<ChatMessage> list){

    }

    public synchronized void onMessageChanged(ChatMessage chatMessage, Object o){

    }


    /**
     * Does all in-memory work on the calling thread, then calls completeCallback with the new
     * messages, then queues the database writes. The three lists are filled only inside the loop,
     * so the background task reads them after they are complete.
     */
    private void dealMessages(final List<ChatMessage> chatMessages, CompleteCallback completeCallback){
        final List<ChatMessage> adminMessages = new ArrayList<>();
        final List<ChatMessage> normalMessages = new ArrayList<>();
        final List<ChatMessage> chatMessageList = new ArrayList<>();
        for(ChatMessage message : chatMessages){

            if(message == null){
                continue;
            }

            //已存在的消息跳过
            if(BeldaRoManager.getInstance().getMessage(message.getMsgId()) != null){
                continue;
            }

            // System messages from chat rooms take the normal path below and are stored as
            // ordinary conversation messages.
            if(TypeAnalysisHelper.isAdmainMessage(message) && message.getChatType() != ChatType.ChatRoom){
                //是系统消息
                final ChatMessage adminMessage = TypeAnalysisHelper.chatMessageToAdminMessage(message);
                if(adminMessage == null){
                    LogIM.LogD("系统消息转化错误");
                    continue;
                }
                adminMessages.add(adminMessage);
                CtSnsGlobalDataOperator.addNewMessagetoGlobalAdminConversation(adminMessage);
                // The original message, not the converted admin copy, is what the callback
                // receives.
                chatMessageList.add(message);
                LogIM.LogD("新系统消息加入内存");
            }else{
                //正常消息
                BeldaRoConversation beldaRoConversation = BeldaRoManager.getInstance().getConversation(message.getConversationId());
                ChatMessage chatMessage = BeldaRoManager.getInstance().getMessageFromSnsMsgId(message.getSnsMsgId());
                // A local message with the same snsMsgId is replaced. Its read flag carries over
                // and the old entry is deleted by msgId. The incoming one is still cached and
                // saved but not reported as new.
                if(chatMessage != null){
                    message.setRead(chatMessage.isRead());
                    message.setAck(false);
                    message.setDirect(Direct.RECEIVE);
                    LogIM.LogD("chatMessage is read:" + chatMessage.isRead());
                    beldaRoConversation.deleteMessage(chatMessage.getMsgId());
                }else{
                    chatMessageList.add(message);
                    LogIM.LogD("新消息加入内存");
                }

                // This check runs after the read flag is copied, so a replaced message that was
                // already read does not raise the unread count.
                if(!message.isRead()){
                    beldaRoConversation.addUnreadMsgCount();
                }
                normalMessages.add(message);
                beldaRoConversation.setLastMessageTime(message.getMsgTime());
                beldaRoConversation.setType(ConversationType.Chat);
                BeldaRoManager.getInstance().getCtMessageCahe(message.getConversationId()).addMessage(message);
            }
        }

        // Runs before any database write is queued, so listeners see memory that is updated but
        // may not yet be persisted.
        completeCallback.onComplete(chatMessageList);

        CachedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for(ChatMessage adminMessage : adminMessages){
                    CtSnsGlobalDataOperator.addAdminMessage(adminMessage, new DatabaseWriteListener() {
                        @Override
                        public void onDatabaseWriteSuccess() {

                        }
                    });
                }

                for(ChatMessage chatMessage : normalMessages){
                    CtSnsGlobalData.getInstance().getIMConversationOperator().addMessage(chatMessage, new DatabaseWriteListener() {
                        @Override
                        public void onDatabaseWriteSuccess() {

                        }
                    });
                    // The conversation is fetched and saved once per message, so three messages in
                    // one conversation save it three times.
                    BeldaRoConversation beldaRoConversation = BeldaRoManager.getInstance().getConversation(chatMessage.getConversationId());
                    CtSnsGlobalData.getInstance().getIMConversationOperator().addConversation(beldaRoConversation, new DatabaseWriteListener() {
                        @Override
                        public void onDatabaseWriteSuccess() {

                        }
                    });
                }
            }
        });
    }
}
