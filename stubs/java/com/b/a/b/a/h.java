// Stand-in for the obfuscated Universal-Image-Loader ImageScaleType (com.b.a.b.a.h).
package com.b.a.b.a;

public enum h {
	NONE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED
}
