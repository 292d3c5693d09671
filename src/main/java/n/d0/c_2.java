/*
 * Annotation kept at runtime and documented, usable only on parameters, carrying one encoded flag
 * that defaults to false.
 */
package n.d0;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface c_2 {
  boolean encoded() default false;
}
