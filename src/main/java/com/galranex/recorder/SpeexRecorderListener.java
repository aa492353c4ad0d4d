/*
 * Callbacks fired when a Speex recorder starts and finishes recording.
 */
package com.galranex.recorder;

public interface SpeexRecorderListener {
	public void recorderStart();

	public void recorderFinish();
}
