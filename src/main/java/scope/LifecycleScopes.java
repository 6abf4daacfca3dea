/*
 * Every constant is AutoDispose's UNBOUND scope provider, so a stream bound to any of them is
 * never disposed by a lifecycle event.
 */
package scope;

import com.uber.autodispose.ScopeProvider;

/**
 * AutoDispose scopes for work that belongs to the whole process rather than to one screen: it
 * runs to its end.
 */
public final class LifecycleScopes {
    public static final ScopeProvider UNBOUND = ScopeProvider.UNBOUND;
    public static final ScopeProvider DEFAULT_SCOPE = UNBOUND;
    public static final ScopeProvider store = UNBOUND;
    public static final ScopeProvider DESTROY = UNBOUND;

    private LifecycleScopes() {
    }
}
