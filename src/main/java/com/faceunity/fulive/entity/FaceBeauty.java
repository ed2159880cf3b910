/*
 * Holds one process-wide set of beauty settings: getInstance lazily creates the shared object,
 * callers read and write its public fields directly, and destroy returns every setting to its
 * declared default.
 */
package com.faceunity.fulive.entity;

import java.io.Serializable;

/**
 * 保存用户当前的美颜参数
 */

public class FaceBeauty implements Serializable{


    /**
     * Created on first getInstance call and never cleared, not even by destroy.
     */
    private static FaceBeauty instance;
    //滤镜强度
    public float mFaceBeautyFilterLevel = 1.0f;
    //filter
    public Filter mFilterName = FilterEnum.ziran.filter();
    //美肤
    //磨皮
    public float mFaceBeautyALLBlurLevel = 1.0f;
    //精细磨皮
    public float mFaceBeautyType = 0f;
    public float mFaceBeautyBlurLevel = 0.7f;
    // 美白
    public float mFaceBeautyColorLevel = 0.5f;
    // 红润
    public float mFaceBeautyRedLevel = 0.5f;
    //亮眼
    public float mBrightEyesLevel = 0.0f;
    //美牙
    public float mBeautyTeethLevel = 0.0f;
    //美型
    //脸型
    public float mFaceBeautyFaceShape = 4.0f;
    //程度
    public float mFaceShapeLevel = 1.0f;
    //大眼
    public float mFaceBeautyEnlargeEye = 0.4f;
    //瘦脸
    public float mFaceBeautyCheekThin = 0.4f;
    //下巴
    public float mChinLevel = 0.3f;
    //额头
    public float mForeheadLevel = 0.3f;
    //瘦鼻
    public float mThinNoseLevel = 0.5f;
    //嘴型
    public float mMouthShape = 0.4f;


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating their own object.
     */
    public static FaceBeauty getInstance() {
        if (instance == null) {
            synchronized (FaceBeauty.class) {
                if (instance == null) {
                    instance = new FaceBeauty();
                }
            }
        }
        return instance;
    }

    /**
     * Resets the shared instance instead of discarding it, so references callers already hold stay
     * valid; each value here repeats that field's initializer, so a new field needs an entry in
     * both places.
     */
    public void destroy() {

        instance.mFaceBeautyFilterLevel = 1.0f;

        instance.mFilterName = FilterEnum.ziran.filter();

        instance.mFaceBeautyALLBlurLevel = 1.0f;

        instance.mFaceBeautyType = 0f;

        instance.mFaceBeautyBlurLevel = 0.7f;

        instance.mFaceBeautyColorLevel = 0.5f;

        instance.mFaceBeautyRedLevel = 0.5f;

        instance.mBrightEyesLevel = 0.0f;

        instance.mBeautyTeethLevel = 0.0f;

        instance.mFaceBeautyFaceShape = 4.0f;

        instance.mFaceShapeLevel = 1.0f;

        instance.mFaceBeautyEnlargeEye = 0.4f;

        instance.mFaceBeautyCheekThin = 0.4f;

        instance.mChinLevel = 0.3f;

        instance.mForeheadLevel = 0.3f;

        instance.mThinNoseLevel = 0.5f;

        instance.mMouthShape = 0.4f;
    }

}
