/*
 * Stand-in for ButterKnife's @InjectView field annotation. Nothing reads it at run time: the committed
 * helper classes (Name$$ViewInjector / Name$$ViewBinder) do the binding.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface InjectView {
	int value();
}
