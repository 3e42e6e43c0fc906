/*
 * Stand-in for the persistence platform's OverrideAccessor annotation, which is outside code:
 * the platform reads and writes the annotated field through the named methods.
 */
package oracle.communications.platform.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OverrideAccessor {

    String getter();

    String setter();
}
