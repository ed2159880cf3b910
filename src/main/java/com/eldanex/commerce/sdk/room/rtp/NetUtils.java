/*
 * Reads and writes little-endian integers of 2, 4 and 8 bytes in byte arrays, and also reads
 * zero-terminated strings and formats dotted IPv4 text. The integer readers check the buffer
 * length and throw a bare Exception when the value would run past the end. The writers and string
 * readers make no such check, so an out-of-range offset raises ArrayIndexOutOfBoundsException
 * instead.
 */
package com.eldanex.commerce.sdk.room.rtp;

public class NetUtils {
	
	/**
	 * Reads four bytes, so it needs off + 4 bytes in the buffer; any nonzero value gives true.
	 */
	public static boolean makeBoolean(byte[] buffer, int off)throws Exception {
		return makeInt(buffer, off) != 0;

	}

	/**
	 * Widens a signed byte to the range 0..255, so -1 becomes 255.
	 */
	public static short makeByte(byte b) {
		int r = b;
		if (r < 0) {
			r += 256;
		}
		return (short) r;
	}

	/**
	 * Result is unsigned, 0..65535: the bytes 0x34 0x12 give 0x1234.
	 */
	public static int makeShort(byte[] buffer, int off)throws Exception {
		if (buffer.length < off + 2) {
			throw new Exception();
		}
		return (buffer[off]&0xff)  | ((buffer[off + 1]&0xff)<<8);
	}
	
	/**
	 * Reads the same bytes as makeShort but casts the result to short, so 0xFF 0xFF gives -1.
	 */
	public static short makeShort2(byte[] buffer, int off)throws Exception {
		if (buffer.length < off + 2) {
			throw new Exception();
		}
		int iret = (buffer[off]&0xff)  | ((buffer[off + 1]&0xff)<<8);	
		return (short)iret;
	}
	

	public static int makeInt(byte[] buffer, int off)throws Exception {
		if (buffer.length < off + 4) {
			throw new Exception();
		}
		// Byte 3 shifted left by 24 lands in the sign bit, so the result can be negative.
		return (buffer[off]&0xff)|(((buffer[off + 1]&0xff) << 8))
                | (((buffer[off + 2]&0xff) << 16)) | (((buffer[off + 3]&0xff) << 24));		
	}

	public static long makeLong(byte[] buffer, int off) throws Exception {
		if (buffer.length < off + 8) {
			throw new Exception();
		}
		// Each byte is masked as a long before the shift, so bytes past the fourth reach bits
		// above 31 and are not sign-extended.
		return ((long)buffer[off + 0] & 0xFF) << 0L | ((long)buffer[off + 1] & 0xFF) << 8L
                | ((long)buffer[off + 2] & 0xFF) << 16L | ((long)buffer[off + 3] & 0xFF) << 24L
                | ((long)buffer[off + 4] & 0xFF) << 32L | ((long)buffer[off + 5] & 0xFF) << 40L
                | ((long)buffer[off + 6] & 0xFF) << 48L | ((long)buffer[off + 7] & 0xFF) << 56L;
	}
	
	// reads a zero-terminated string of at most max_len bytes
	public static String makeString(byte[] buffer, int off,int max_len)
	{
		int i=0;
		for(i=0;i<max_len;++i)
		{
			if(buffer[off+i]==0)
			{
				break;
			}
		}
		
		// i is the index of the first zero byte, or max_len if none was found, and it becomes the
		// string length; the platform default charset decodes the bytes.
		return new String(buffer,off,i);
	}
	
	public static String makeString(byte[] buffer, int off,int max_len,String encode)throws Exception
	{
		int i=0;
		for(i=0;i<max_len;++i)
		{
			if(buffer[off+i]==0)
			{
				break;
			}
		}
		
		return new String(buffer,off,i,encode);
	}
	

	public static void printArray(String title, byte[] buffer) {
	}

	public static void writeShort(byte[] buffer, int off, short value) {
		buffer[off] = (byte)(value & 0xff);
		buffer[off+1] = (byte)((value & 0xff00)>>>8); 
	}


	
	public static void writeInt(byte[] buffer, int off, int value) {
		buffer[off] = (byte)(value & 0xff);
		buffer[off+1] = (byte)((value & 0xff00)>>>8); 
		buffer[off+2] = (byte)((value & 0xff0000)>>>16);
		buffer[off+3] = (byte)((value & 0xff000000)>>>24);
	}

	
	public static void writeLong(byte[] buffer, int off, long value) {
		buffer[off] = (byte)(int)(value & 0xff);
		buffer[off+1] = (byte)(int)((value & 0xff00)>>>8); 
		buffer[off+2] = (byte)(int)((value & 0xff0000)>>>16);
		buffer[off+3] = (byte)(int)((value & 0xff000000)>>>24);
		buffer[off+4] = (byte)(int)((value & 0xff00000000L)>>>32);
		buffer[off+5] = (byte)(int)((value & 0xff0000000000L)>>>40);
		buffer[off+6] = (byte)(int)((value & 0xff000000000000L)>>>48);
		buffer[off+7] = (byte)(int)((value & 0xff00000000000000L)>>>56);
	}
	
	// formats the int with its most significant byte first, dotted
	public static String canvertIP(int ip)
	{
		String str="";
		// makeByte keeps each octet unsigned, so 0xC0A80001 gives 192.168.0.1.
		str += makeByte((byte) ((ip & 0xff000000)>>>24))+".";
		str += makeByte((byte) ((ip & 0xff0000)>>>16))+".";
		str += makeByte((byte) ((ip & 0xff00)>>>8))+".";
		str += makeByte((byte) (ip &  0x000000ff));
		return str;
	}
	
	
}
