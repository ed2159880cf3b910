// Stand-in for an obfuscated Universal-Image-Loader displayer (com.b.a.b.c.d): plain display.
package com.b.a.b.c;

public class d implements a {
}
