/*
 * Callbacks that a Speex audio player invokes when playback starts and finishes.
 */
package com.galranex.recorder;

public interface SpeexPlayerListener {

	public abstract void playStart();

	public abstract void playFinish();

}
