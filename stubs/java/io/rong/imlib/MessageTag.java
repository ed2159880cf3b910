// Stand-in for RongCloud IMLib's MessageTag (io.rong.imlib, IM 2.x): runtime annotation naming a message content type
// and telling the in-process store whether it is kept and counted as unread.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
	int NONE = 0;
	int ISPERSISTED = 1;
	int ISCOUNTED = 2;

	String value();

	int flag() default ISPERSISTED | ISCOUNTED;
}
