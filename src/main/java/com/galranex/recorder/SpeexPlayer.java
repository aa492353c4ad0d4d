/*
 * Decodes an Ogg Speex recording and streams the PCM to an AudioTrack on a worker thread that
 * startPlay spawns. play decodes each packet that readPage cuts from the file, skipping the two
 * header packets, and writes every decoded frame to the track. The caller's thread and the worker
 * share the volatile playing flag: stopePlay clears it, and the loop stops at the next packet or
 * page.
 */
package com.galranex.recorder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import org.xiph.speex.SpeexDecoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays an Ogg Speex file written by SpeexRecorder on its own thread.
 */
public class SpeexPlayer {

    private final String fileName;
    private SpeexPlayerListener listener;
    /**
     * Set and cleared from other threads and read by the worker at each packet and page, hence
     * volatile.
     */
    private volatile boolean playing;

    public SpeexPlayer(String fileName) {
        this.fileName = fileName;
    }

    public void setPlayerListener(SpeexPlayerListener listener) {
        this.listener = listener;
    }

    public void startPlay() {
        playing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                play();
            }
        }).start();
    }

    public void stopePlay() {
        playing = false;
    }

    private void play() {
        // The listener runs on the worker thread, both here and for playFinish.
        if (listener != null)
            listener.playStart();
        AudioTrack track = null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(fileName)))) {
            SpeexDecoder decoder = new SpeexDecoder();
            decoder.init(0, SpeexRecorder.SAMPLE_RATE, 1, true);
            int bufferSize = Math.max(AudioTrack.getMinBufferSize(SpeexRecorder.SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), SpeexRecorder.FRAME_BYTES * 8);
            track = new AudioTrack(AudioManager.STREAM_MUSIC, SpeexRecorder.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
            track.play();
            byte[] pcm = new byte[SpeexRecorder.FRAME_BYTES];
            List<byte[]> packets = new ArrayList<byte[]>();
            ByteArrayOutputStream partial = new ByteArrayOutputStream();
            int packetNo = 0;
            // The packets that readPage completes are decoded, then cleared page by page; partial
            // carries a packet still open at a page's end into the next call.
            while (playing && readPage(in, packets, partial)) {
                for (byte[] packet : packets) {
                    // the first two packets are the Speex header and the comment
                    if (packetNo++ < 2 || !playing)
                        continue;
                    decoder.processData(packet, 0, packet.length);
                    track.write(pcm, 0, decoder.getProcessedData(pcm, 0));
                }
                packets.clear();
            }
            // An IOException skips this line, but the finally block still releases the track,
            // clears playing and reports playFinish.
            track.stop();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (track != null)
                track.release();
            playing = false;
            if (listener != null)
                listener.playFinish();
        }
    }

    /** Reads one Ogg page, adding the packets it completes; false at the end of the file. */
    private static boolean readPage(DataInputStream in, List<byte[]> packets, ByteArrayOutputStream partial)
            throws IOException {
        byte[] header = new byte[27];
        try {
            in.readFully(header);
        } catch (EOFException e) {
            // The file ends cleanly only before a page header; a page that is cut short throws
            // EOFException from the later reads, which play catches.
            return false;
        }
        // Byte 26 of the 27-byte page header is the segment count, 0 to 255, and a table with that
        // many segment lengths follows.
        byte[] segments = new byte[header[26] & 0xff];
        in.readFully(segments);
        for (byte segment : segments) {
            byte[] data = new byte[segment & 0xff];
            in.readFully(data);
            partial.write(data);
            // A segment under 255 bytes ends a packet, so a 600-byte packet is laced 255, 255, 90;
            // a page that ends on a 255 segment leaves the packet in partial.
            if (data.length < 255) {
                packets.add(partial.toByteArray());
                partial.reset();
            }
        }
        return true;
    }
}
