// Stand-in for the framework's hidden com.android.internal.util.Predicate, which Fresco 1.3.0 (served) uses and
// which later Android versions (the API 35 runtime here) no longer hold.
package com.android.internal.util;

public interface Predicate<T> {
	boolean apply(T t);
}
