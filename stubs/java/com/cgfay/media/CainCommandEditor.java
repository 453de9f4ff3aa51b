// Stand-in for the media editing library (com.cgfay.media, FFmpeg in a native library, not served): it takes the
// command the app builds and writes the command's output file as a copy of its first input, without burning the
// watermark in, then reports the result on the main thread: 0 done, -1 when an input is missing or the copy fails.
package com.cgfay.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CainCommandEditor {
    public interface CommandProcessCallback {
        void onProcessResult(int result);
    }

    /** The command that lays the watermark image over the video and writes output. */
    public static String[] Dynamicwatermark(Context context, String video, String watermark, String output) {
        return new String[] {"ffmpeg", "-y", "-i", video, "-i", watermark, "-filter_complex", "overlay=10:10", output};
    }

    public void execCommand(final String[] command, final CommandProcessCallback callback) {
        new Thread(() -> {
            int result = run(command);
            new Handler(Looper.getMainLooper()).post(() -> callback.onProcessResult(result));
        }, "cain_command_editor").start();
    }

    private static int run(String[] command) {
        List<File> inputs = new ArrayList<>();
        for (int i = 0; i + 1 < command.length; i++) {
            if (command[i].equals("-i")) {
                inputs.add(new File(command[i + 1]));
            }
        }
        if (inputs.isEmpty()) {
            return -1;
        }
        for (File input : inputs) {
            if (!input.isFile()) {
                return -1;
            }
        }
        try (InputStream in = new FileInputStream(inputs.get(0)); OutputStream out = new FileOutputStream(command[command.length - 1])) {
            byte[] buffer = new byte[16384];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
