/*
 * Common base for packet structs: each subclass implements serialize to fill its own fields by
 * reading from a ByteBuffer in its wire order.
 */
package com.eldanex.commerce.sdk.room.pack;

import com.eldanex.commerce.lib.utils.ByteBuffer;

import java.io.IOException;
import java.io.Serializable;

public abstract class BaseStruct implements Serializable {
	private static final long serialVersionUID = 1L;
	public abstract void serialize(ByteBuffer s) throws IOException;
}
