/*
 * Exercises CtSnsVoiceRecorder under Robolectric, obtained per target id with a main-looper
 * Handler. It covers the folder its file lands in, the length in seconds, discarding, a recording
 * that leaves no file, and an empty target id. Tests configured with MicShadow get a three-byte
 * file when the recorder stops; the others use Robolectric's own recorder, which writes nothing.
 */
package com.beldaro.chat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.beldaro.CtSnsGlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CtSnsVoiceRecorderTest {
    /**
     * Messages posted here run only when the test idles the main looper.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    @Before
    public void setUp() {
        // Gives IMPathUtils the application context whose files dir holds voice/<target>.
        CtSnsGlobalData.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    @Config(shadows = MicShadow.class)
    public void recordsIntoTargetFolder() throws Exception {
        CtSnsVoiceRecorder recorder = CtSnsVoiceRecorder.getInstance(handler, "u1");
        recorder.startRecording();
        // idleFor advances Robolectric's clock, and SystemClock.elapsedRealtime with it, by 3000
        // ms. 3000 / 1000 gives the expected length of 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        recorder.stopRecoding();
        File file = new File(recorder.getVoiceFilePath());
        // The file sits in voice/u1 under the files dir, as IMPathUtils.getVoicePath builds it.
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "voice/u1"), file.getParentFile());
        assertTrue(file.length() > 0);
        assertEquals(3, recorder.getVoiceLength());
    }

    @Test
    @Config(shadows = MicShadow.class)
    public void discardDeletesFile() {
        CtSnsVoiceRecorder recorder = CtSnsVoiceRecorder.getInstance(handler, "u2");
        recorder.startRecording();
        recorder.discardRecording();
        // list() is not null, so the folder was made, and it holds no file after discard.
        assertEquals(0, new File(RuntimeEnvironment.getApplication().getFilesDir(), "voice/u2").list().length);
    }

    @Test
    public void emptyRecordingThrowsAndClears() {
        CtSnsVoiceRecorder recorder = CtSnsVoiceRecorder.getInstance(handler, "u3");
        recorder.startRecording();
        try {
            recorder.stopRecoding();
            fail();
        } catch (Exception e) {
            assertEquals("", recorder.getVoiceFilePath());
            assertEquals(0, recorder.getVoiceLength());
        }
    }

    @Test
    public void noFolderDoesNothing() throws Exception {
        // An empty target id gets "" from getVoicePath. Start, stop and discard are expected to do
        // nothing and leave the path null.
        CtSnsVoiceRecorder recorder = CtSnsVoiceRecorder.getInstance(handler, "");
        recorder.startRecording();
        recorder.stopRecoding();
        recorder.discardRecording();
        assertNull(recorder.getVoiceFilePath());
    }
}
