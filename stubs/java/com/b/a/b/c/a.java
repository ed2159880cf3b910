// Stand-in for the obfuscated Universal-Image-Loader BitmapDisplayer type (com.b.a.b.c.a): common type of displayers.
package com.b.a.b.c;

public interface a {
}
