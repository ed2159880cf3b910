// Stand-in for Zego's ZegoVideoFilterFactory (com.zego.zegoavkit2.videofilter): what the app hands the engine so that it
// makes its external video filter when capture starts and releases it when capture stops.
package com.zego.zegoavkit2.videofilter;

public abstract class ZegoVideoFilterFactory {
	protected abstract ZegoVideoFilter create();

	protected abstract void destroy(ZegoVideoFilter vf);
}
