/*
 * Declares a runtime-retained method annotation with one optional string value that defaults to an
 * empty string.
 */
package m.y;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface n {
    String value() default "";
}
