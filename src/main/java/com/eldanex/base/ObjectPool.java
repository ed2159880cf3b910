package com.eldanex.base;

import java.util.ArrayDeque;

/**
 * Pool of reusable objects (GuaguaCipher pools initialised Cipher instances per key). get() hands
 * out a pooled object, or a new one from create() when the pool is empty; free() returns an
 * object for reuse, keeping at most maxIdle of them.
 */
public abstract class ObjectPool<T> {
	private final ArrayDeque<T> idle = new ArrayDeque<>();
	private final int maxIdle;

	public ObjectPool() {
		this(8);
	}

	public ObjectPool(int maxIdle) {
		this.maxIdle = maxIdle;
	}

	/** Makes a new object when the pool has none to give. */
	protected abstract T create() throws Exception;

	public T get() throws Exception {
		T t;
		synchronized (idle) {
			t = idle.poll();
		}
		return t != null ? t : create();
	}

	public void free(T t) {
		if (t == null) {
			return;
		}
		synchronized (idle) {
			if (idle.size() < maxIdle) {
				idle.push(t);
			}
		}
	}
}
