/*
 * Background reader for a TcpSocketClient. While it runs and the client is flagged connected, it
 * reads either whatever bytes are available or one whole framed packet, and passes non-empty
 * results to onReceiveData. The client chooses the mode through readFormat and supplies the input
 * stream, and the decryption key comes from its packBuffer. Exceptions other than IO errors are
 * printed and Errors are ignored; the loop keeps going until isRun is cleared.
 */
package com.eldanex.commerce.lib.net.tcp;

import com.eldanex.commerce.lib.encrypt.CipherType;

import java.io.IOException;
import java.io.InputStream;

public class TcpReceiveThread extends Thread{
	public volatile boolean isRun=true;
	private byte[] cache=new byte[1024];
	private static final int MAX_CACHE_SIZE = 1024;
	public TcpSocketClient tcpSocketClient;
	public InputStream inputStream;
	public TcpListener tcpListener;
	private static final String TAG=TcpReceiveThread.class.getSimpleName();
	/**
	 * 11 bytes: the start flag plus the 8-byte header that TcpPackBuffer writes.
	 */
	private static int HEADER_ACK_LEN = 3 + 8 ; // 起始标志（3byte）、版本号、Sequence（2byte）、EncryType、BodyLength（2byte）、diffLength（2byte）
	
	public  TcpReceiveThread(TcpSocketClient tcp){
		super("TcpReceiveThread");
		tcpSocketClient=tcp;
	}
	
	public void setTcpListener(TcpListener tcpListener) {
		this.tcpListener = tcpListener;
	}
	
	public void run(){
		while (isRun) {
			try {
				if(tcpSocketClient.isConnected){
					byte[] data = receive();
					if (data != null && data.length > 0) {
						if (tcpListener != null) {
							tcpListener.onReceiveData(data);
						}
					}
				}
			} catch (IOException e) {
				// An IO error marks the client disconnected and reports onError, unless close()
				// caused it (isRun cleared): the owner may already run a new client on the same listener.
				if (isRun) {
					throwError(e);
				}
			} catch(Exception e){
				e.printStackTrace();
			}catch(AssertionError error){
			}catch(Error error){
			}
		}
	}
	
	private byte[] receive() throws Exception {
		if (inputStream == null) {
			return null;
		}
		// readFormat 1 (READ_AVAILABLE_DATA) returns raw chunks, and any other value reads framed
		// packets. Returns null while no stream is set, which run treats as nothing received.
		return tcpSocketClient.readFormat == 1?readAvailableData():readAesPack();
		
	}
	private void throwError(Exception e) {
		tcpSocketClient.isConnected = false;
		if (tcpListener != null) {
			tcpListener.onError(0,e.toString());
		}
	}
	
	// 读出可用数据
	private byte[] readAvailableData () throws Exception{
		byte[] data = null;
			int len = inputStream.read(cache, 0, cache.length);
			// End of stream throws, so run() reports the disconnect.
			if (len < 0) {
				throw new IOException();
			} else {
				data = new byte[len];
				System.arraycopy(cache, 0, data, 0, len);
			}
		return data;
	}
	
	// 读取一个AES包
	private byte[] readAesPack() throws Exception{
		int off=0;
		int len;
		byte[] header=new byte[HEADER_ACK_LEN];
		// 读头
		do{
			// A read may return fewer bytes than asked for, so the loop repeats until all 11
			// header bytes have arrived.
			len=inputStream.read(header, off, header.length - off);
			if(len<0){
				throw new IOException();
			}
			off+=len;
		}while (off<HEADER_ACK_LEN);
		// 包体长度
		int index = 3 + 3;
		// Skips the start flag, the version and the 2-byte sequence, so the cipher id is at offset
		// 6; the body length follows at offsets 7 and 8, low byte first.
		byte encryType = header[index];
		index = index + 1;
		int encryDataLen = TcpTransUtils.makeShort(header, index);
		byte[] data=new byte[encryDataLen];
		int endLen = 0;
		endLen = HEADER_ACK_LEN + encryDataLen;
		off = HEADER_ACK_LEN;
		// 读包体
		do{
			// Offsets count from the end of the header, so the body starts at data[0]. Example: a
			// 112-byte body is complete when off reaches 123.
			len=inputStream.read(data, off - HEADER_ACK_LEN, endLen - off);
			if(len<0){
				throw new IOException();
			}
			off+=len;
		}while (off<endLen);
	    byte[] footer = new byte[3]; 
		off = HEADER_ACK_LEN + data.length;
		int end = off + 3;
		// 读尾部
		do{
			// Reads the 3-byte trailer so the next read starts at the following packet; the
			// trailer bytes are discarded.
			len=inputStream.read(footer, 0, end - off);
			if(len<0){
				throw new IOException();
			}
			off+=len;
		}while (off<end);
		CipherType type = CipherType.getCipherType(encryType);
		// The cipher is picked by the received id, but the key comes from the client's packBuffer,
		// so that buffer must be set.
		byte[] body = type.decrypt(tcpSocketClient.packBuffer.key, data);
		return body;
	}
}
