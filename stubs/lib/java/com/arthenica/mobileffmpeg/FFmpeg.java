package com.arthenica.mobileffmpeg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for mobile-ffmpeg's FFmpeg (not served; it ships ffmpeg as a native library): runs the
 * command with the ffmpeg program of this machine (Debian's ffmpeg package), named by the setting
 * mevo.ffmpeg (system property) or MEVO_FFMPEG (environment), else "ffmpeg" on the PATH. The
 * program's output (stdout and stderr) becomes Config.getLastCommandOutput().
 */
public class FFmpeg {
    private FFmpeg() {
    }

    /** Runs ffmpeg with these arguments and gives its exit code. */
    public static int execute(String[] command) {
        List<String> arguments = new ArrayList<>();
        arguments.add(System.getProperty("mevo.ffmpeg", System.getenv().getOrDefault("MEVO_FFMPEG", "ffmpeg")));
        arguments.addAll(List.of(command));
        try {
            Process process = new ProcessBuilder(arguments).redirectErrorStream(true).start();
            process.getOutputStream().close();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(output);
            }
            int code = process.waitFor();
            Config.setLastCommandOutput(output.toString(StandardCharsets.UTF_8));
            return code;
        } catch (IOException e) {
            Config.setLastCommandOutput(e.toString());
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Config.setLastCommandOutput(e.toString());
            return Config.RETURN_CODE_CANCEL;
        }
    }
}
