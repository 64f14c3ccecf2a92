/*
 * Stand-in for a device video converter library (native code for phones, not rebuilt): it
 * converts nothing, so start() answers false and the caller takes its "start fail" path.
 */
package com.handwin.android.plbapi;

public class HWConvert {

	public HWConvert(String from, String videoId, int audioCodec, int audioDestSamples,
			int audioDestBitRate, int audioDestChannels, int videoCodec, int videoDestWidth,
			int videoDestHeight, int videoQmin, int videoQmax, int videoGopSize, int videoBitRate,
			int videoFps) {
	}

	public boolean start() {
		return false;
	}

	public boolean isRunning() {
		return false;
	}

	public int getPercentage() {
		return 0;
	}

	public void stop() {
	}
}
