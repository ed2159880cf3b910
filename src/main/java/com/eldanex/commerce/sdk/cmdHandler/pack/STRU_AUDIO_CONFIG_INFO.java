/*
 * Serializable bundle of audio codec settings: codec type, per-packet duration code, channel
 * count, sample rate, bits per sample and bitrate.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 *         音频配置信息
 * 
 */
public class STRU_AUDIO_CONFIG_INFO implements Serializable {

	/**
	 * Changing this fixed serial id stops existing serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 1000040L;
	/**
	 * 媒体编码类型 enum_Enum_MP3,enum_Enum_GSM
	 */
	public byte m_byCodeType;

	/**
	 * motion型话单次发包时间长度：2=100毫秒,3=150毫秒 general型忽略
	 */
	public short m_wPerPackTimes;

	/**
	 * 声道数：1
	 */
	public short m_wChannels;

	/**
	 * 采样率：11025，16000
	 */
	public int m_dwSamplesPerSec;

	/**
	 * 每样本的数据位数：8，16
	 */
	public short m_wBitsPerSample;

	/**
	 * 编码码率：kbs
	 */
	public short m_wBandWidth;

}
