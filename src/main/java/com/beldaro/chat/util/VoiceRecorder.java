/*
 * startRecording sets up a MediaRecorder writing a new AMR file and starts a loop on the given
 * Handler that reports the level every 100 ms. stopRecoding and discardRecording both release the
 * recorder first; stop then measures the elapsed seconds, discard deletes the file. Each start
 * must be followed by exactly one stop or discard.
 */
package com.beldaro.chat.util;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/** Records the microphone into a new file of a folder; while recording it sends the Handler the level. */
public class VoiceRecorder {

    private final Handler handler;
    private MediaRecorder recorder;
    private String voiceFilePath;
    private long startTime;

    /**
     * Each run sends what 0 with arg1 set to getMaxAmplitude, the highest level since the previous
     * call, then schedules itself again.
     */
    private final Runnable levelSender = new Runnable() {
        @Override
        public void run() {
            // release sets recorder to null, so a run already queued ends the loop instead of
            // touching a released recorder.
            if (recorder != null) {
                handler.sendMessage(handler.obtainMessage(0, recorder.getMaxAmplitude(), 0));
                handler.postDelayed(this, 100);
            }
        }
    };

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public void startRecording(String folderPath, String toTargetId) throws IOException {
        // For example, id u1 gives u1_<current millis>.amr in the given folder, so each start
        // makes a new file.
        voiceFilePath = new File(folderPath, toTargetId + "_" + System.currentTimeMillis() + ".amr").getPath();
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, output format, encoder and output file, then
        // prepare before start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(voiceFilePath);
        recorder.prepare();
        recorder.start();
        // elapsedRealtime ignores wall-clock changes, so the measured length cannot jump when the
        // clock is set.
        startTime = SystemClock.elapsedRealtime();
        // If prepare or start threw, this line is not reached and no level messages are sent.
        handler.post(levelSender);
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    /** The whole seconds recorded, or 401 when the file is missing or empty. */
    public int stopRecoding() {
        release();
        File file = new File(voiceFilePath);
        if (!file.exists() || file.length() == 0) {
            return 401;
        }
        // Integer division truncates: 2999 ms gives 2, and anything under a second gives 0.
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    public void discardRecording() {
        release();
        // The result of delete is not checked.
        new File(voiceFilePath).delete();
    }

    /**
     * Needs a recorder from startRecording. Afterwards recorder is null, so a second release
     * throws NullPointerException.
     */
    private void release() {
        handler.removeCallbacks(levelSender);
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was captured.
            // Catching it lets the release and the nulling below still happen.
            recorder.stop();
        } catch (RuntimeException e) {
            // nothing was recorded
        }
        recorder.release();
        recorder = null;
    }
}
