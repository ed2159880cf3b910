// Stand-in for the app's native image operations (com.eldanex.mediafilter.LibProcess, a JNI library), written in
// plain Java for NV21 pictures (a width*height luma plane followed by interleaved V/U pairs at half resolution):
// a centred cut, a rotation in quarter turns and a horizontal mirror.
package com.eldanex.mediafilter;

public class LibProcess {

    /**
     * Copies the centred a_sDstWidth x a_sDstHeight area of the source picture. a_iType is
     * accepted and ignored (the cut is always centred).
     */
    public static void ImageCut(byte[] a_pSrc, byte[] a_pDst, short a_sSrcWidth, short a_sSrcHeight,
                                short a_sDstWidth, short a_sDstHeight, int a_iType) {
        int width = Math.min(a_sSrcWidth, a_sDstWidth);
        int height = Math.min(a_sSrcHeight, a_sDstHeight);
        // Even offsets keep the chroma pairs aligned.
        int left = ((a_sSrcWidth - width) / 2) & ~1;
        int top = ((a_sSrcHeight - height) / 2) & ~1;
        for (int row = 0; row < height; row++) {
            System.arraycopy(a_pSrc, (top + row) * a_sSrcWidth + left, a_pDst, row * a_sDstWidth, width);
        }
        int srcChroma = a_sSrcWidth * a_sSrcHeight;
        int dstChroma = a_sDstWidth * a_sDstHeight;
        for (int row = 0; row < height / 2; row++) {
            System.arraycopy(a_pSrc, srcChroma + (top / 2 + row) * a_sSrcWidth + left, a_pDst,
                    dstChroma + row * a_sDstWidth, width & ~1);
        }
    }

    /**
     * Rotates clockwise by a_iRotation quarter turns: 1 is 90 degrees, 2 is 180 and 3 is 270. A
     * quarter or three-quarter turn swaps the sides, so a 640x368 source gives 368x640. Any other
     * value copies the picture unchanged.
     */
    public static void ImageRoate(byte[] a_pSrc, byte[] a_pDst, short a_sWidth, short a_sHeight, int a_iRotation) {
        int w = a_sWidth;
        int h = a_sHeight;
        if (a_iRotation < 1 || a_iRotation > 3) {
            System.arraycopy(a_pSrc, 0, a_pDst, 0, Math.min(w * h * 3 / 2, Math.min(a_pSrc.length, a_pDst.length)));
            return;
        }
        rotatePlane(a_pSrc, 0, a_pDst, 0, w, h, 1, a_iRotation);
        rotatePlane(a_pSrc, w * h, a_pDst, w * h, w / 2, h / 2, 2, a_iRotation);
    }

    /**
     * Rotates a plane of w x h elements, each of elementSize bytes (2 for the V/U pairs).
     */
    private static void rotatePlane(byte[] src, int srcOffset, byte[] dst, int dstOffset, int w, int h,
                                    int elementSize, int rotation) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int target;
                if (rotation == 1) {
                    target = x * h + (h - 1 - y);
                } else if (rotation == 2) {
                    target = (h - 1 - y) * w + (w - 1 - x);
                } else {
                    target = (w - 1 - x) * h + y;
                }
                int from = srcOffset + (y * w + x) * elementSize;
                int to = dstOffset + target * elementSize;
                for (int k = 0; k < elementSize; k++) {
                    dst[to + k] = src[from + k];
                }
            }
        }
    }

    /**
     * Flips the picture left to right.
     */
    public static void ImageMirror(byte[] a_pSrc, byte[] a_pDst, short a_sWidth, short a_sHeight) {
        int w = a_sWidth;
        int h = a_sHeight;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            for (int x = 0; x < w; x++) {
                a_pDst[row + w - 1 - x] = a_pSrc[row + x];
            }
        }
        int chroma = w * h;
        int pairs = w / 2;
        for (int y = 0; y < h / 2; y++) {
            int row = chroma + y * w;
            for (int x = 0; x < pairs; x++) {
                int from = row + x * 2;
                int to = row + (pairs - 1 - x) * 2;
                a_pDst[to] = a_pSrc[from];
                a_pDst[to + 1] = a_pSrc[from + 1];
            }
        }
    }
}
