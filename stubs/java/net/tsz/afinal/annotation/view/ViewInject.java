/*
 * Stand-in for afinal's @ViewInject: marks an Activity field that FinalActivity.setContentView fills
 * with the view of the given id; click names a public method (View) that the view's clicks call.
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	String click() default "";
}
