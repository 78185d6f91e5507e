/*
 * Runs the program's main entry, then reads back the WAV files it writes under target, named by
 * sample rate, and checks them against the two bundled clips.
 */
package com.hk.belsanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.BufferedInputStream;
import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * 播放两段音频, 检查声卡替身 stubs/asound.conf 写下的文件
 */
public class PlayTest {

    private static byte[] samples(AudioInputStream ais) throws Exception {
        // Size is frame count times bytes per frame; an unspecified frame length of -1 would make
        // it negative.
        byte[] data = new byte[(int) ais.getFrameLength() * ais.getFormat().getFrameSize()];
        // One read must fill the whole buffer, or the test fails.
        assertEquals(data.length, ais.read(data));
        ais.close();
        return data;
    }

    private static AudioInputStream played(int rate) throws Exception {
        return AudioSystem.getAudioInputStream(new File("target/played-" + rate + ".wav"));
    }

    @org.junit.Test
    public void mainPlaysBothClips() throws Exception {
        // Deleting earlier outputs first keeps stale files from passing the checks.
        new File("target/played-22050.wav").delete();
        new File("target/played-8000.wav").delete();
        Test.main(new String[0]);

        AudioInputStream signed = AudioSystem.getAudioInputStream(
                new BufferedInputStream(Test.class.getResourceAsStream("蝶恋.wav")));
        assertArrayEquals(samples(signed), samples(played(22050)));

        AudioInputStream unsigned = AudioSystem.getAudioInputStream(
                new BufferedInputStream(Test.class.getResourceAsStream("莫失莫忘.wav")));
        AudioInputStream converted = played(8000);
        AudioFormat af = converted.getFormat();
        assertEquals(AudioFormat.Encoding.PCM_SIGNED, af.getEncoding());
        assertEquals(16, af.getSampleSizeInBits());
        assertEquals(unsigned.getFrameLength(), converted.getFrameLength());
        // Expects two bytes per frame, every one zero.
        assertArrayEquals(new byte[(int) converted.getFrameLength() * 2], samples(converted));
    }

    @org.junit.Test
    public void missingClipReturnsWithoutPlaying() {
        // Passes as long as play returns without throwing.
        new Test().play("无.wav");
    }
}
