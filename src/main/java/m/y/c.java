/*
 * Declares a runtime-retained parameter annotation with a required string value and an encoded
 * flag that defaults to false.
 */
package m.y;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface c {
    String value();
    boolean encoded() default false;
}
