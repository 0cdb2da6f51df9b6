/*
 * Annotation kept at run time, so reflection can read, from any annotated element, the lowest
 * AndroidVersion it needs through version().
 */
package fr.pcsoft.wdjava.core.version;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Version d'Android à partir de laquelle l'élément annoté est disponible.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface MinAndroidVersion {
	AndroidVersion version();
}
