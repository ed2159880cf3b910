/*
 * Owns one TCP socket and the two worker threads around it. The constructor starts the send thread
 * at once; it waits until send() queues a packet, then connects on demand. Connecting starts the
 * receive thread and gives both threads the socket streams. Outgoing packets pass through a FIFO
 * list guarded by its own monitor, and received data and failures go to the listener set with
 * setTcpListener. close() stops both loops, closes the streams and the socket, and drops the pack
 * buffer.
 */
package com.eldanex.commerce.lib.net.tcp;

import com.eldanex.commerce.lib.utils.LogUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TcpSocketClient {
	public Socket socket;
	private String ip;
	private int port;
	public boolean isConnected = false;
	public boolean isWorkSleep=true;
	private TcpListener tcpListener;
	public TcpPackBuffer packBuffer;
	private static final String TAG=TcpSocketClient.class.getSimpleName();
	public final BlockingQueue<byte[]> waitSendQueue=new LinkedBlockingQueue<byte[]>();
	public static final int READ_AVAILABLE_DATA=1;
	/**
	 * A value of 1 (READ_AVAILABLE_DATA) makes the receive thread pass on raw chunks; the default
	 * 2 makes it read framed packets.
	 */
	public int readFormat=2;
	
	private TcpReceiveThread tcpReceiveThread=null;
	private TcpSendThread tcpSendThread = null;
	/**
	 * Packets waiting for the send thread, oldest first; every access synchronizes on this list.
	 */
	private List<byte[]> cacheData=new ArrayList<byte[]>();
	
	
	public TcpSocketClient(String ip,int port){
		this.ip=ip;
		this.port=port;
		tcpSendThread = new TcpSendThread(this);
		tcpSendThread.start();
		tcpReceiveThread=new TcpReceiveThread(this);
	}
	public void setTcpListener(TcpListener tcpListener){
		this.tcpListener=tcpListener;
		if(tcpReceiveThread!=null){
			tcpReceiveThread.setTcpListener(tcpListener);
		}
		if(tcpSendThread!=null){
			tcpSendThread.setTcpListener(tcpListener);
		}
	}
	/**
	 * A send thread that has ended is replaced by a new one, while the receive thread is started
	 * only once, from its NEW state.
	 */
	private void startThread(){
		if(tcpSendThread.getState() == Thread.State.TERMINATED){
			tcpSendThread=new TcpSendThread(this);
			tcpSendThread.start();
		}
		if(tcpReceiveThread.getState() == Thread.State.NEW){
			tcpReceiveThread.start();
		}
	}
	
	public void send(byte[] datas) throws Exception {
		synchronized (cacheData) {
			cacheData.add(datas);
			cacheData.notifyAll();
			LogUtils.e("hi", "====>TcpSocketClient send:" + cacheData.size());
		}
	}
	
	public byte[] getSendData() throws Exception {
		byte[] data;
		synchronized (cacheData) {
			if (cacheData.isEmpty()) {
				// Blocks until send() adds an item and calls notifyAll, then removes the oldest
				// item.
				cacheData.wait();
			}
			data = cacheData.remove(0);
		}
		return data;
	}
	
	/**
	 * Does nothing if already flagged connected. Otherwise any existing socket is closed first.
	 */
	public void connect() throws IOException {
		if (!isConnected) {
			if(socket!=null){
				socket.close();
			}
			socket=null;
			if(tcpListener!=null){
				tcpSendThread.setTcpListener(tcpListener);
				tcpReceiveThread.setTcpListener(tcpListener);
			}
			socket=new Socket();
			SocketAddress address = new InetSocketAddress(ip, port);
			// Blocks until the connection is made. If it fails, the IOException leaves isConnected
			// false and the threads unchanged.
			socket.connect(address);
			isConnected = true;
			LogUtils.i("tcp", TAG + " : " + "连接成功");
			// Starting the receive thread before its stream is set does no harm, because receive()
			// returns null while inputStream is null.
			startThread();
            // 重新连接上的时候，更新流
            tcpSendThread.outputStream = socket.getOutputStream();
            tcpReceiveThread.inputStream = socket.getInputStream();
        }
	}
	
	public void close(){
		LogUtils.i("tcp", TAG + " : " + "已经断开");
		if(tcpReceiveThread!=null){
			tcpReceiveThread.isRun=false;
		}
		if(tcpSendThread!=null){
			tcpSendThread.isRun=false;
		}
		waitSendQueue.clear();
		// After this, framed reads need packBuffer to be set again, since the receive thread takes
		// its key from it.
		packBuffer=null;
		if (socket != null && !socket.isClosed()) {
			try {
				if(tcpSendThread.outputStream!=null){
					tcpSendThread.outputStream.close();
				}
				if(tcpReceiveThread.inputStream!=null){
					tcpReceiveThread.inputStream.close();
				}
				socket.close();
			} catch (IOException e) {
				LogUtils.e(TAG, "TcpSocketClient IOException 关闭连接失败:" + e.toString());
			} catch (Exception e) {
				LogUtils.e(TAG, "TcpSocketClient Exception 关闭连接失败:" + e.toString());
			}
		}
		isConnected = false;
	}
}
