// Stand-in for the obfuscated Universal-Image-Loader RoundedBitmapDisplayer (com.b.a.b.c.c): corner radius only.
package com.b.a.b.c;

public class c implements a {
	final int cornerRadius;

	public c(int cornerRadius) {
		this.cornerRadius = cornerRadius;
	}
}
