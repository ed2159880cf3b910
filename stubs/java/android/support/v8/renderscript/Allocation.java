// Stand-in for the support library's Allocation (android.support.v8.renderscript): wraps android.renderscript.Allocation.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
	public static final int USAGE_SCRIPT = android.renderscript.Allocation.USAGE_SCRIPT;

	public enum MipmapControl {
		MIPMAP_NONE(android.renderscript.Allocation.MipmapControl.MIPMAP_NONE),
		MIPMAP_FULL(android.renderscript.Allocation.MipmapControl.MIPMAP_FULL),
		MIPMAP_ON_SYNC_TO_TEXTURE(android.renderscript.Allocation.MipmapControl.MIPMAP_ON_SYNC_TO_TEXTURE);

		final android.renderscript.Allocation.MipmapControl framework;

		MipmapControl(android.renderscript.Allocation.MipmapControl framework) {
			this.framework = framework;
		}
	}

	final android.renderscript.Allocation allocation;

	private Allocation(android.renderscript.Allocation allocation) {
		this.allocation = allocation;
	}

	public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips, int usage) {
		return new Allocation(android.renderscript.Allocation.createFromBitmap(rs.rs, bitmap, mips.framework, usage));
	}

	public static Allocation createTyped(RenderScript rs, Type type) {
		return new Allocation(android.renderscript.Allocation.createTyped(rs.rs, type.type));
	}

	/**
	 * Each call wraps the framework's type in a new Type, while the support library's getType
	 * returns the one Type the allocation keeps.
	 */
	public Type getType() {
		return new Type(allocation.getType());
	}

	public void copyTo(Bitmap bitmap) {
		allocation.copyTo(bitmap);
	}
}
