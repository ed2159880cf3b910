package com.eldanex.start;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The native memory that Fresco 1.3 (served) keeps encoded images in: its library is native code this host can't
 * load, so the memory is held in Java arrays here, one per allocation, and images decode as on a device.
 */
@Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk")
public class ShadowNativeMemoryChunk {
	private static final long BLOCK = 1L << 32;
	private static final Map<Long, byte[]> blocks = new ConcurrentHashMap<Long, byte[]>();
	private static final AtomicLong next = new AtomicLong(BLOCK);

	@Implementation
	protected static long nativeAllocate(int size) {
		long address = next.getAndAdd(BLOCK);
		blocks.put(address, new byte[size]);
		return address;
	}

	@Implementation
	protected static void nativeFree(long address) {
		blocks.remove(address);
	}

	@Implementation
	protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
		System.arraycopy(block(address), (int) (address % BLOCK), array, offset, count);
	}

	@Implementation
	protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
		System.arraycopy(array, offset, block(address), (int) (address % BLOCK), count);
	}

	@Implementation
	protected static void nativeMemcpy(long dst, long src, int count) {
		System.arraycopy(block(src), (int) (src % BLOCK), block(dst), (int) (dst % BLOCK), count);
	}

	@Implementation
	protected static byte nativeReadByte(long address) {
		return block(address)[(int) (address % BLOCK)];
	}

	private static byte[] block(long address) {
		return blocks.get(address - address % BLOCK);
	}
}
