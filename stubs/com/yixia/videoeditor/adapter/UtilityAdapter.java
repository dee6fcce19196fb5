package com.yixia.videoeditor.adapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native ffmpeg codec (JNI), which can't be had. FFmpegRun reads the command's
 * inputs ("-i a" or "-i concat:a|b") and writes their bytes joined to the output, the last word of
 * the command; 0 when done, -1 when an input is missing. The filter parser has nothing to hold.
 */
public class UtilityAdapter {

    public static void initFilterParser() {
    }

    public static void freeFilterParser() {
    }

    /**
     * Unlike ffmpeg, which remuxes the streams, this joins raw bytes and ignores every other
     * option.
     */
    public static int FFmpegRun(String tag, String cmd) {
        String[] words = cmd.trim().split("\\s+");
        List<File> inputs = new ArrayList<>();
        for (int i = 0; i < words.length - 1; i++) {
            if ("-i".equals(words[i])) {
                String input = words[i + 1];
                for (String path : input.replaceFirst("^concat:", "").split("\\|")) {
                    inputs.add(new File(path));
                }
            }
        }
        if (inputs.isEmpty() || words.length < 2) {
            return -1;
        }
        try (OutputStream out = new FileOutputStream(words[words.length - 1])) {
            for (File input : inputs) {
                out.write(Files.readAllBytes(input.toPath()));
            }
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }
}
