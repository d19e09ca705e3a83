/*
 * Tests cocosound's recording and playback of voice files under the activity's cache dir, with Lua
 * told when playback ends. cocosound keeps static state, so setUp clears its instance and started
 * flag by reflection. Recording checks the recorder's settings, reuse and release; playback checks
 * when onAudioPlayerOver fires.
 */
package brinorio.studiox.starwar.sound;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;

import brinorio.studiox.starwar.Starwar;
import lua.ShadowJniTstHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class cocosoundTest {
    private File dir;

    @Before
    public void setUp() {
        ShadowJniTstHelper.calls.clear();
        ReflectionHelpers.setStaticField(cocosound.class, "sound", null);
        // Without this reset, a recorder or started flag from an earlier test would carry over.
        ReflectionHelpers.setStaticField(cocosound.class, "isStart", false);
        // The folder is not made here; the first test relies on recording to create it, and the
        // second makes it itself.
        dir = new File(Robolectric.buildActivity(Starwar.class).setup().get().getCacheDir(), "voice");
    }

    /**
     * Writes size zero bytes and returns the path; 10 bytes is the tiny case, 4000 a normal one.
     */
    private String file(String name, int size) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file.getPath();
    }

    @Test
    public void recordsIntoTheFolderAndPlaysBack() throws IOException {
        cocosound.onRecAudioStart(dir.getPath(), "a");
        MediaRecorder recorder = ReflectionHelpers.getField(cocosound.Instance(), "mMediaRecorder");
        // Starting again while recording keeps the first recorder and its a.aac output.
        cocosound.onRecAudioStart(dir.getPath(), "b");
        assertSame(recorder, ReflectionHelpers.getField(cocosound.Instance(), "mMediaRecorder"));
        ShadowMediaRecorder shadow = shadowOf(recorder);
        assertEquals(new File(dir, "a.aac").getPath(), shadow.getOutputPath());
        assertEquals(MediaRecorder.AudioEncoder.AAC, shadow.getAudioEncoder());
        assertEquals(44100, shadow.getAudioSamplingRate());
        assertEquals(96000, shadow.getAudioEncodingBitRate());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        // Stop releases the recorder and clears the field, so the next start builds a new one.
        cocosound.onRecAudioStop();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
        assertNull(ReflectionHelpers.getField(cocosound.Instance(), "mMediaRecorder"));

        String recording = file("a.aac", 4000);
        // Robolectric's player plays only sources with media info: here 500 ms long, with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording), new ShadowMediaPlayer.MediaInfo(500, 0));
        cocosound.onRecAudioPlay(recording);
        assertTrue(ShadowJniTstHelper.calls.isEmpty());
        // Advancing the clock by the 500 ms duration ends playback and reports the path.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(asList("onAudioPlayerOver(" + recording + ")"), ShadowJniTstHelper.calls);
    }

    @Test
    public void tinyOrUnplayableFileEndsAtOnce() throws IOException {
        dir.mkdirs();
        String tiny = file("tiny.aac", 10);
        String unplayable = file("bad.aac", 4000);
        cocosound.onRecAudioPlay(tiny);
        // bad.aac has no media info, so it can't play; both files end at once, with no idling
        // needed.
        cocosound.onRecAudioPlay(unplayable);
        assertEquals(asList("onAudioPlayerOver(" + tiny + ")", "onAudioPlayerOver(" + unplayable + ")"),
                ShadowJniTstHelper.calls);
    }
}
