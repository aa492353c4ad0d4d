/*
 * run() parks on the shared lock until setRecording changes the two volatile flags, then opens the
 * file and the microphone and loops: it fills one 320-byte frame, encodes it and writes it as one
 * Ogg packet, until isRecording turns false. If setRecording(false) comes first, run() returns
 * without opening either. The listener gets recorderStart once capture begins and recorderFinish
 * only after the writer closes; on an exception run() prints it and returns early, and the finally
 * block releases the AudioRecord.
 */
package com.galranex.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import org.xiph.speex.OggSpeexWriter;
import org.xiph.speex.SpeexEncoder;

import java.io.IOException;

/**
 * Records the microphone (8 kHz mono) into an Ogg Speex file on the thread that runs it; the take
 * starts with setRecording(true) and ends with setRecording(false).
 */
public class SpeexRecorder implements Runnable {

    static final int SAMPLE_RATE = 8000;
    /**
     * 320 bytes of 16-bit samples are 160 samples, which at 8000 Hz is 20 ms of audio for each
     * encoded packet.
     */
    static final int FRAME_BYTES = 320;

    private final Object mutex = new Object();
    private final String fileName;
    private volatile boolean isRecording;
    /**
     * Set by setRecording(false), so run() can tell a cancelled take from one not yet started;
     * isRecording is false in both cases.
     */
    private volatile boolean stopped;
    private SpeexRecorderListener listener;

    public SpeexRecorder(String fileName) {
        this.fileName = fileName;
    }

    public void setRecorderListener(SpeexRecorderListener listener) {
        this.listener = listener;
    }

    public void setRecording(boolean recording) {
        synchronized (mutex) {
            isRecording = recording;
            stopped = !recording;
            mutex.notifyAll();
        }
    }

    @Override
    public void run() {
        synchronized (mutex) {
            // The loop re-checks the flags after each wakeup; an interrupt while waiting ends
            // run() before the microphone or the file is opened.
            while (!isRecording && !stopped) {
                try {
                    mutex.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        if (stopped)
            return;
        // The buffer is at least eight frames (8 × 320 = 2560 bytes), even when the platform
        // minimum is smaller.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), FRAME_BYTES * 8);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        SpeexEncoder encoder = new SpeexEncoder();
        // Mode 0 with quality 8, at 8000 Hz and one channel, matching the writer's header below.
        encoder.init(0, 8, SAMPLE_RATE, 1);
        OggSpeexWriter writer = new OggSpeexWriter(0, SAMPLE_RATE, 1, 1, false);
        byte[] pcm = new byte[FRAME_BYTES];
        byte[] packet = new byte[FRAME_BYTES];
        try {
            writer.open(fileName);
            writer.writeHeader("Encoded with: " + SpeexEncoder.VERSION);
            record.startRecording();
            if (listener != null)
                listener.recorderStart();
            while (isRecording) {
                int read = 0;
                // read() may return fewer bytes than asked, so the loop keeps filling the same
                // frame from offset read, and stops early if recording is switched off.
                while (read < FRAME_BYTES && isRecording) {
                    int n = record.read(pcm, read, FRAME_BYTES - read);
                    if (n < 0)
                        throw new IOException("AudioRecord.read: " + n);
                    read += n;
                }
                // A frame cut short by setRecording(false) is dropped, so only whole 320-byte
                // frames reach the encoder.
                if (read < FRAME_BYTES)
                    break;
                encoder.processData(pcm, 0, FRAME_BYTES);
                // getProcessedData copies the packet into packet and returns its length, and only
                // that many bytes are written.
                writer.writePacket(packet, 0, encoder.getProcessedData(packet, 0));
            }
            record.stop();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            record.release();
        }
        if (listener != null)
            listener.recorderFinish();
    }
}
