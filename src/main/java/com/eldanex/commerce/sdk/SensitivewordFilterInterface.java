/*
 * Contract for a pluggable sensitive-word checker, installed through
 * LiveSDKManager.setSensitivewordFilter.
 */
package com.eldanex.commerce.sdk;

public interface SensitivewordFilterInterface {
	//判断是否含有敏感词
   public boolean isContainSensitiveWord(String content);
   //敏感词替换
   public String replaceSensitiveWord(String replaceStr);
}
