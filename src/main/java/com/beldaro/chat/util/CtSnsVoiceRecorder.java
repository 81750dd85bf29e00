/*
 * Controls voice recording for one chat target by wrapping a VoiceRecorder built on the given
 * Android Handler. The target id is turned into a storage folder through IMPathUtils. Start, stop
 * and discard do nothing until that folder path is non-empty, so a target id or folder must be set
 * first. After stopRecoding, the file path and length getters return the result.
 */
package com.beldaro.chat.util;

import android.content.Context;
import android.os.Handler;

import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.tools.IMPathUtils;

public class CtSnsVoiceRecorder{

    private String path;

    private String toTargetId;

    /**录音文件路径*/
    private String voiceFilePath;

    /**录音时间*/
    private int voiceLength;

    private VoiceRecorder voiceRecorder;

    /**
     * @deprecated context 目前在这个类中没有必要存在
     */
    @Deprecated
    public void setContext(Context context) {}

    /**
     * @deprecated chatType 目前在这个类中没有必要存在
     */
    @Deprecated
    public void setChatType(ChatType chatType) {}

    /**
     * Returns a new recorder on every call, not a shared one. The folder path stays null until
     * setToTargetId or setFolderPath is called.
     */
    public static CtSnsVoiceRecorder getInstance(Handler handler) {
        return new CtSnsVoiceRecorder(handler);
    }

    public static CtSnsVoiceRecorder getInstance(Handler handler, String toTargetId) {
        return new CtSnsVoiceRecorder(handler, toTargetId);
    }

    private CtSnsVoiceRecorder(Handler handler, String toTargetId) {
        voiceRecorder = new VoiceRecorder(handler);
        this.toTargetId = toTargetId;
        setFolderPath(IMPathUtils.getVoicePath(toTargetId));
    }

    private CtSnsVoiceRecorder(Handler handler) {
        voiceRecorder = new VoiceRecorder(handler);
    }

    public void setToTargetId(String toTargetId) {
        this.toTargetId = toTargetId;
        setFolderPath(IMPathUtils.getVoicePath(toTargetId));
    }

    public int getVoiceLength(){
        return voiceLength;
    }

    public void setFolderPath(String voiceFolderPath){
        this.path = voiceFolderPath;
    }

    public String getVoiceFilePath(){
        return voiceFilePath;
    }

    /**
     * Errors from the recorder are printed and swallowed, so the caller gets no sign that starting
     * failed.
     */
    public void startRecording()  {
        try {
            if (path == null || path.equals("")) {
                return;
            }
            voiceRecorder.startRecording(path, toTargetId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void stopRecoding() throws Exception {
        if (path == null || path.equals("")) {
            return;
        }
        // The file path is read before stopping, while the recorder still holds it.
        voiceFilePath = voiceRecorder.getVoiceFilePath();
        voiceLength = voiceRecorder.stopRecoding();
        // When the recorder returns 401, the stored path and length are cleared to an empty string
        // and zero and an exception is thrown to the caller. Start and discard never throw.
        if(voiceLength == 401){
            voiceFilePath = "";
            voiceLength = 0;
            throw new Exception();
        }
    }

    public void discardRecording(){
        try {
            if (path == null || path.equals("")) {
                return;
            }
            voiceRecorder.discardRecording();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
