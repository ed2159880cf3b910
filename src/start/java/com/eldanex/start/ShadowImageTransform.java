package com.eldanex.start;

import com.eldanex.imagetransform.ImageTransform;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's image-transform library (native, see robolectric.properties): this device has no OpenCL GPU, which the
 * library reports as "No". Its other native methods stay no-ops.
 */
@Implements(ImageTransform.class)
public class ShadowImageTransform {
	@Implementation
	protected String getGpuInfo() {
		return "No";
	}
}
