// Stand-in for RongCloud IMKit's ConversationProviderTag (io.rong.imkit.model, IM 2.x): names the conversation type
// (Conversation.ConversationType.getName(), e.g. "private") a registered conversation row template draws.
package io.rong.imkit.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConversationProviderTag {
	String conversationType();

	int portraitPosition() default 1;
}
