/*
 * Plays two WAV resources one after another through the Java Sound API. Each resource is loaded
 * from the classpath and decoded, converted to 16-bit signed little-endian PCM when it is not
 * already signed PCM, and streamed to an output line in small chunks. `play` is synchronized, so
 * calls on one instance never interleave.
 */
package com.hk.belsanor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * 音频播放测试
 */
public class Test{
    
    public static void main(String[] args) {
        Test test = new Test();
        // Begins only after the first call has drained its line and returned.
        test.play("蝶恋.wav");
        test.play("莫失莫忘.wav");
    }
    
    public synchronized void play(String name) { 
        InputStream ins = this.getClass().getResourceAsStream(name);  
        // `AudioSystem.getAudioInputStream` needs mark/reset support to probe the header, which
        // the buffer supplies.
        InputStream bufferedIn = new BufferedInputStream(ins); 
        SourceDataLine sdl = null; 
        AudioInputStream ais = null;
        try {  
            ais = AudioSystem.getAudioInputStream(bufferedIn); 
        } catch (UnsupportedAudioFileException e) {  
            e.printStackTrace();
            return;
        } catch (IOException e) {  
            e.printStackTrace();
            return;
        } 
        AudioFormat af = ais.getFormat();
        
        // Convert anything that is not signed PCM to 16-bit signed little-endian PCM
        if(af.getEncoding() != AudioFormat.Encoding.PCM_SIGNED){   
            // Each frame is channels × 2 bytes, so stereo gives 4 bytes, and the frame rate equals
            // the sample rate.
            af = new AudioFormat 
                    ( 
                        AudioFormat.Encoding.PCM_SIGNED,
                        af.getSampleRate(),
                        16, 
                        af.getChannels(), 
                        af.getChannels() * 2,
                        af.getSampleRate(), 
                        false
                    ); 
            // Wraps the source in a converting stream, so later reads yield the new format.
            ais = AudioSystem.getAudioInputStream(af,ais); 
        }
        
        DataLine.Info dli = new DataLine.Info(SourceDataLine.class, af, 
                AudioSystem.NOT_SPECIFIED);
        try { 
            sdl = (SourceDataLine) AudioSystem.getLine(dli);
        } catch (LineUnavailableException e) { 
            e.printStackTrace();
            return;
        } 
        try{  
            sdl.open(af); 
        } catch (LineUnavailableException e) { 
            e.printStackTrace();
            return;
        }
        sdl.start();
        // 320 bytes holds whole frames: 160 mono or 80 stereo 16-bit frames.
        byte[] buffer = new byte[320];   
        int cnt;
         
        try {
            while ((cnt = ais.read(buffer, 0, buffer.length)) != -1) {
                // A zero-byte read is skipped; only -1 ends the loop.
                if(cnt > 0) 
                { 
                    sdl.write(buffer, 0, cnt); 
                } 
            }   
            // Blocks until queued audio has played, so closing does not cut off the end.
            sdl.drain();
            ins.close();   
            bufferedIn.close();
            ais.close();
            sdl.close();
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
}
