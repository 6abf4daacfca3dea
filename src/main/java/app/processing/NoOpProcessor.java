/*
 * An annotation processor that does nothing: process returns false every round, so it claims no
 * annotations, leaves them to other processors and generates no files.
 */
package app.processing;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;

public class NoOpProcessor extends
        AbstractProcessor {
    @Override
    public boolean process(
            Set<? extends javax.
                    lang.
                    model.
                    element.
                    TypeElement> annotations,
            RoundEnvironment roundEnv) {

        // No-op processor

        return false;

    }
}
