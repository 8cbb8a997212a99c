package com.fenvovel.start;

import android.content.Context;
import android.net.Uri;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * The phone's loudspeaker in the start: each sound file that the app hands to the host's media
 * player is printed ("[start] sound: ...", with the title a WAV carries, e.g. the words that the
 * speech server spoke) and plays for as long as it lasts.
 */
final class Speaker {

    private Speaker() {
    }

    static void listen(final Context app) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // wherever the app keeps it: its files, its app dirs (getDir) and caches; as a path or a file Uri
            try (Stream<Path> files = Files.walk(app.getDataDir().toPath())) {
                for (File file : (Iterable<File>) files.map(Path::toFile).filter(File::isFile)::iterator) {
                    if (DataSource.toDataSource(file.getAbsolutePath()).equals(source)
                            || DataSource.toDataSource(Uri.fromFile(file).toString()).equals(source)) {
                        return play(file);
                    }
                }
            } catch (IOException | UncheckedIOException e) {
                // a file went while it looked
            }
            System.out.println("[start] sound: the media player can't open " + source);
            return new ShadowMediaPlayer.MediaInfo(0, 0);
        });
    }

    private static ShadowMediaPlayer.MediaInfo play(File file) {
        String said = null;
        int millis;
        try {
            ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
            millis = wav.capacity() / 4; // not a WAV: about 4 bytes a millisecond (mp3)
            if (wav.capacity() > 12 && wav.getInt(0) == 0x46464952) { // "RIFF": walk its chunks
                int bytesPerSecond = 32000;
                for (int at = 12; at + 8 <= wav.capacity(); at += 8 + ((wav.getInt(at + 4) + 1) & ~1)) {
                    String id = new String(wav.array(), at, 4, StandardCharsets.US_ASCII);
                    int size = wav.getInt(at + 4);
                    if (id.equals("fmt ")) {
                        bytesPerSecond = wav.getInt(at + 16);
                    } else if (id.equals("data")) {
                        millis = (int) (size * 1000L / Math.max(1, bytesPerSecond));
                    } else if (id.equals("LIST")) {
                        int name = new String(wav.array(), at + 8, size, StandardCharsets.US_ASCII).indexOf("INAM");
                        if (name >= 0) {
                            said = new String(wav.array(), at + 16 + name, wav.getInt(at + 12 + name), StandardCharsets.UTF_8).trim();
                        }
                    }
                }
            }
        } catch (Exception e) {
            millis = 0;
        }
        System.out.println("[start] sound: the media player plays " + (said != null ? "\"" + said + "\"" : file.length() + " bytes")
                + String.format(" (%.1f s)", millis / 1000.0));
        return new ShadowMediaPlayer.MediaInfo(millis, 0);
    }
}
