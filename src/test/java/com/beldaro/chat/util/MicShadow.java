package com.beldaro.chat.util;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/** Stands in for the microphone: Robolectric's MediaRecorder writes no file, this one writes a few bytes on stop(). */
@Implements(MediaRecorder.class)
public class MicShadow extends ShadowMediaRecorder {
    @Implementation
    @Override
    protected void stop() {
        // Written after super.stop(), so a stop the shadow rejects leaves no file.
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            // Any non-empty content works, since the asserts only check that the length is above
            // 0.
            out.write(new byte[]{1, 2, 3});
        } catch (IOException e) {
            // stop() cannot declare IOException, so it is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
