// Stand-in for the app's hardware decoder probe (com.eldanex.media.HardDecodec, which checks the device's
// MediaCodec video decoders): no hardware decoder is offered, so the player always decodes in software.
package com.eldanex.media;

public class HardDecodec {

    public static boolean CanUseHardDecodec() {
        return false;
    }
}
