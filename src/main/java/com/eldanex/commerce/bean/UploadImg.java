/*
 * Groups what an image upload needs: user id, file path, optional extra parameters, upload type
 * and a completion callback.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.utils.UploadUserHeadUtils;

import java.util.HashMap;

public class UploadImg {
    public long userId;
    public String filePath;
    public HashMap<String, String> customParams = null;
    public String uploadType;
    public UploadUserHeadUtils.OnUploadImgCallback callback;
}
