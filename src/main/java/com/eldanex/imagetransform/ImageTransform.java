/*
 * Wraps native image routines loaded from three libraries when the class is first used.
 * MediaFilter and ImageTransform must load, while an OpenCL load failure is caught and recorded in
 * LoadOpenCLLibrarySuccess. The beauty filter uses a handle: initBeauty returns it, beauty uses it
 * per frame, and releaseBeauty frees it. isGpuUseful decides whether the GPU path can be used.
 */
package com.eldanex.imagetransform;

import android.os.Build;

public class ImageTransform {

	//检测so是否载入成功的flag
	public static boolean LoadOpenCLLibrarySuccess = true;

	static {
		System.loadLibrary("MediaFilter");
		System.loadLibrary("ImageTransform");
		try {
		    // Only this load is guarded, so missing OpenCL leaves the class usable. A failure in
		    // either load above still aborts class initialisation.
		    System.loadLibrary("OpenCL");
        }
        catch (Throwable e){
            //OpenCL载入失败则GPU不可用
            LoadOpenCLLibrarySuccess = false;
		}
	}

	public native int mirror(byte[] argbIamge, int width, int height,byte[] rgbaBuff, int format);

	/**
	 * 以下为GPU美颜功能
	 * @param w:图片宽度
	 * @param h:图片高度
	 * @param whiten：美白度(0~100),如果没有传0，否则美颜效果人为增加
	 *               fine：磨皮细度(0~100),如果没传0，否则美颜效果人为增加
     *               brightness:亮度(0~100),如果没传0，否则美颜效果人为增加
	 */
	public native long initBeauty(int w, int h, int whiten, int fine, int brightness, int color);
	/**
	 * Takes the handle returned by initBeauty and fills output from input.
	 */
	public native boolean  beauty(long gpuBeauty, byte[] input, byte[] output);
	public native void  close();
	public native int  releaseBeauty(long gpuBeauty);

	/**
	 * get so version
	 * @return version number
	 */
	public native int getVersion();

	public native String getGpuInfo();
	/**
	 * Returns false if either the build fingerprint or the manufacturer contains HUAWEI. Otherwise
	 * the GPU counts as usable only if OpenCL loaded and getGpuInfo is not "No"; short-circuiting
	 * skips getGpuInfo when OpenCL failed.
	 */
	public boolean isGpuUseful() {
		//HUAWEI设备不使用GPU
		return !Build.FINGERPRINT.contains("HUAWEI") ? !Build.MANUFACTURER.contains("HUAWEI")?LoadOpenCLLibrarySuccess && !getGpuInfo().equals("No") : false : false;
	}

	/**
	 * 设置美颜运行模式
	 * @param mode
	 */
	public native void setRunMode(int mode);

	//获取美颜实际使用信息
	public native String getCurrentRunInfo();
}
