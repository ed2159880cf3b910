// Stand-in for the app's native beauty filter (com.eldanex.mediafilter.LibFilter, a JNI library): handles are handed
// out and options accepted, and Effect passes the picture through unchanged (no smoothing, no whitening).
package com.eldanex.mediafilter;

public class LibFilter {

    /** Option 5: input and output pixel formats. */
    public static class ImageTypeInfo {
        public int m_iInType;
        public int m_iOutType;
    }

    /** Option 7: beauty on/off and its smoothing and whitening strength. */
    public static class BeautyMagicInfo {
        public int m_iEnable;
        public int m_iSmoothValue;
        public int m_iWhiteValue;
    }

    private static int sNextHandle = 1;

    public static synchronized int EffectInit(short a_sWidth, short a_sHeight) {
        return sNextHandle++;
    }

    public static int EffectSetOptions(int a_iHandle, int a_iOption, ImageTypeInfo a_info) {
        return 0;
    }

    public static int EffectSetOptions(int a_iHandle, int a_iOption, BeautyMagicInfo a_info) {
        return 0;
    }

    public static int Effect(int a_iHandle, byte[] a_pIn, int a_iInLength, byte[] a_pOut, int a_iOutLength) {
        int length = Math.min(Math.min(a_iInLength, a_pIn.length), Math.min(a_iOutLength, a_pOut.length));
        System.arraycopy(a_pIn, 0, a_pOut, 0, length);
        return length;
    }

    public static int EffectClose(int a_iHandle) {
        return 0;
    }
}
