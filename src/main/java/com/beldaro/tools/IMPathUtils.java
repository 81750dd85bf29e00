package com.beldaro.tools;

import android.text.TextUtils;

import com.beldaro.CtSnsGlobalData;

import java.io.File;

public class IMPathUtils {

    /** The folder voice/<targetId> under the app's files dir, made when missing; "" for an empty id. */
    public static String getVoicePath(String targetId) {
        if (TextUtils.isEmpty(targetId)) {
            return "";
        }
        // Needs CtSnsGlobalData.init first, because getContext() is null before it.
        File folder = new File(CtSnsGlobalData.getInstance().getContext().getFilesDir(), "voice/" + targetId);
        // The path is returned even if mkdirs fails.
        folder.mkdirs();
        return folder.getPath();
    }
}
