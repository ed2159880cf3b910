/*
 * Frames outgoing payloads and reassembles incoming TCP bytes into frames for a subclass. send
 * wraps a body in a 10-byte envelope and passes it to socketClient; onReceiveData appends incoming
 * chunks to one 16 KiB cache, and unpack takes every complete frame out of it and passes each body
 * to onReceivePack. A frame is a two-byte head, a command-format byte, a security-type byte, a
 * short body length, the body, a short checksum equal to the whole frame length, and a two-byte
 * tail.
 */
package com.eldanex.commerce.sdk.room;

import android.os.Handler;

import com.eldanex.commerce.lib.net.tcp.TcpListener;
import com.eldanex.commerce.lib.net.tcp.TcpSocketClient;
import com.eldanex.commerce.lib.net.utils.NetTransUtils;
import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.room.pack.PackConstants;

import java.io.IOException;

public abstract class BaseTcpConnection implements TcpListener,PackConstants{
	private final static String TAG="BaseTcpConnection";
	protected TcpSocketClient socketClient;
	/**
	 * Reassembly buffer. Valid data always starts at index 0, and end counts how many bytes are
	 * held, so a frame split across several reads builds up here.
	 */
	private byte[] cache=new byte[1024*16];
	private int end;
	
	protected Handler mHandler=new Handler();
	
	protected void socketInit(String ip, short port) {
		
	}
	
	/**
	 * The listener is cleared before closing so the old client stops calling back into this
	 * object. After this, send returns false until socketClient is set again.
	 */
	protected void socketClose() {
		if(socketClient!=null){
			socketClient.setTcpListener(null);
			socketClient.close();
			socketClient=null;
		}
	}
	
	@Override
	public void onError(int arg0, String msg) {
		
	}

	@Override
	public void onDisconnect(int arg0, String msg) {
		
	}

	@Override
	public void onReceiveData(byte[] datas) {
		// An IOException from unpack has already emptied the cache and is reported through onError
		// with code 0. Any other exception, such as one thrown from onReceivePack, is only logged.
		try {
			unpack(datas);
		} catch (IOException e) {
			LogUtils.printStackTrace(e, true);
			onError(0, "");
		}catch(Exception e){
			LogUtils.printStackTrace(e, true);
		}
	}
	
	/**
	 * Returns true once the framed bytes are handed to socketClient. It returns false for null
	 * input, for no client, or for a body too large to frame.
	 */
	protected boolean send(byte[] buf) {
		boolean success=false;
		if(buf!=null&&socketClient!=null){
			try {
				byte[] sendBytes=pack(buf);
				socketClient.send(sendBytes);
				success=true;
			} catch (Exception e) {
				LogUtils.printStackTrace(e);
			}
		}
		return success;
	}
	
	protected boolean send(ByteBuffer data) {
		boolean success=false;
		if(data!=null&&socketClient!=null){
			try {
				byte[] buf=data.toByteArray();
				byte[] sendBytes=pack(buf);
				socketClient.send(sendBytes);
				success=true;
			} catch (Exception e) {
				LogUtils.printStackTrace(e);
			}
		}
		return success;
	}
	
	private byte[] pack(byte[] buf) throws Exception {
		// Each frame adds 10 bytes (6 before the body, 4 after), so the largest body is 2038
		// bytes. For example, a 2039-byte body makes a 2049-byte frame and is rejected.
		if(buf.length+6+4>2048){
			throw new IllegalArgumentException("打包包体长度："+buf.length+" 超过限制2048");
		}
		byte[] destbuf=new byte[buf.length+6+4];
		int start=0;
		//打包头
		System.arraycopy(constPackHead, 0, destbuf, start, constPackHead.length);
		start+=constPackHead.length;
		//命令格式
		destbuf[start]=1;
		start++;
		//安全类型
		destbuf[start]=6;
		start++;
		//包体长度
		NetTransUtils.writeShort(destbuf, start, (short)buf.length);
		start+=2;
		System.arraycopy(buf, 0, destbuf, start, buf.length);
		start+=buf.length;
		//校验和
		short checkvalue=(short)(buf.length+10);
		NetTransUtils.writeShort(destbuf, start, checkvalue);
		start+=2;
		
		//打包尾
		System.arraycopy(constPackTail, 0, destbuf, start, constPackTail.length);
		
		return destbuf;
	}
	
	
	private void unpack(byte[] buf) throws IOException {
		// On overflow, everything buffered is dropped, including any partial frame, and parsing
		// restarts with the next chunk.
		if(buf.length>cache.length-end){
			end=0;
			throw new IOException("接收数据长度："+buf.length+" 超过缓存剩余空间");
		}
		System.arraycopy(buf, 0, cache, end, buf.length);
		end+=buf.length;
		while(true){
			if(end<=0||end<6){//缓存长度不足，返回
				return;
			}
			
			// Each pass parses from cache[0] because the frame just consumed is shifted out below.
			ByteBuffer byteBuffer=new ByteBuffer(cache);
			//包头
			byteBuffer.readShort();
			//命令格式
			byteBuffer.readByte();
			//安全类型
			byteBuffer.readByte();
			int bodyLen=byteBuffer.readShort();
			// A negative length, or one whose frame could never fit in the cache, means the stream
			// cannot be resynchronised, so the whole cache is discarded.
			if(bodyLen<0||bodyLen+6+4>cache.length){
				end=0;
				throw new IOException("包体长度不合法："+bodyLen);
			}
			
			// The frame is not complete yet. The bytes stay cached until a later onReceiveData
			// call adds the rest.
			if(end<bodyLen+6+4){
				return;//缓存数据不够，等待下一次收据包
				
			}
			byte[] body=new byte[bodyLen];
			byteBuffer.read(body, 0, bodyLen);
			int checkvalue=byteBuffer.readShort();//校验值
			byte[] tailvalue=new byte[2];
			byteBuffer.read(tailvalue, 0, 2);
			
			int packLen=bodyLen+6+4;
			int left=end-packLen;
			if(left>0){//缓存中还有剩余数据。
				System.arraycopy(cache, packLen, cache, 0, left);
			}
			
			end=left;
			
			
			// The frame has already been removed from the cache. A checksum or tail mismatch
			// therefore drops only this frame, and the loop goes on with whatever follows it.
			if(checkvalue==packLen){
				if(tailvalue[0]!=constPackTail[0]||tailvalue[1]!=constPackTail[1]){//检验包尾
					LogUtils.d(TAG, "qiqi tcp 包尾验证不合法 ("+tailvalue[0]+","+tailvalue[1]+")");
					continue;
				}
				//接收tcp数据包
				onReceivePack(body);
				
			}else{
				LogUtils.d(TAG, "qiqi tcp 校验值错误("+checkvalue+")");
			}
			
		}
	}
	
	protected abstract void onReceivePack(byte[] datas) ;
}
