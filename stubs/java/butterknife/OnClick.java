/*
 * Stand-in for ButterKnife's @OnClick method annotation. Nothing reads it at run time: the
 * committed helper classes set the click listeners.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface OnClick {
	int[] value();
}
