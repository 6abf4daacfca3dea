/*
 * Builds Adapter instances for a dependency-injection graph. It keeps one Provider per Adapter
 * constructor dependency, and each get() call pulls a value from every provider and hands them to
 * the Adapter constructor through newInstance. The static create method is equivalent to the
 * constructor, while newInstance lets callers that already hold the dependencies build an Adapter
 * without any providers.
 */
package injection;

import android.content.Context;

import binding.ActionBinder;
import binding.BaseBinder;

import config.Configuration;

import errors.ErrorCollectors;

import factory.Factory;

import patch.PatchManager;

import provider.Provider;

import state.StateManager;

import views.ViewCreator;
import views.VisibilityTracker;

public final class AdapterFactory implements Factory<Adapter> {
    /**
     * One provider per Adapter constructor parameter, kept in the same order as that constructor's
     * parameter list.
     */
    private final Provider<BaseBinder> baseBinderProvider;
    private final Provider<ViewCreator> viewCreatorProvider;
    private final Provider<PatchManager> patchManagerProvider;
    private final Provider<StateManager> stateManagerProvider;
    private final Provider<ActionBinder> actionBinderProvider;
    private final Provider<ErrorCollectors> errorCollectorsProvider;
    private final Provider<VisibilityTracker> visibilityTrackerProvider;
    private final Provider<Configuration> configurationProvider;
    private final Provider<Context> contextProvider;

    /**
     * Only stores the providers; no dependency is resolved here, so nothing is requested from the
     * graph until get() runs.
     */
    public AdapterFactory(Provider<BaseBinder> baseBinderProvider, Provider<ViewCreator> viewCreatorProvider, Provider<PatchManager> patchManagerProvider, Provider<StateManager> stateManagerProvider, Provider<ActionBinder> actionBinderProvider, Provider<ErrorCollectors> errorCollectorsProvider, Provider<VisibilityTracker> visibilityTrackerProvider, Provider<Configuration> configurationProvider, Provider<Context> contextProvider) {
        this.baseBinderProvider = baseBinderProvider;
        this.viewCreatorProvider = viewCreatorProvider;
        this.patchManagerProvider = patchManagerProvider;
        this.stateManagerProvider = stateManagerProvider;
        this.actionBinderProvider = actionBinderProvider;
        this.errorCollectorsProvider = errorCollectorsProvider;
        this.visibilityTrackerProvider = visibilityTrackerProvider;
        this.configurationProvider = configurationProvider;
        this.contextProvider = contextProvider;
    }

    public static AdapterFactory create(Provider<BaseBinder> baseBinderProvider, Provider<ViewCreator> viewCreatorProvider, Provider<PatchManager> patchManagerProvider, Provider<StateManager> stateManagerProvider, Provider<ActionBinder> actionBinderProvider, Provider<ErrorCollectors> errorCollectorsProvider, Provider<VisibilityTracker> visibilityTrackerProvider, Provider<Configuration> configurationProvider, Provider<Context> contextProvider) {
        return new AdapterFactory(baseBinderProvider, viewCreatorProvider, patchManagerProvider, stateManagerProvider, actionBinderProvider, errorCollectorsProvider, visibilityTrackerProvider, configurationProvider, contextProvider);
    }

    /**
     * Passes every argument straight through in the order Adapter's constructor declares them,
     * adding no logic of its own.
     */
    public static Adapter newInstance(BaseBinder baseBinder, ViewCreator viewCreator, PatchManager patchManager, StateManager stateManager, ActionBinder actionBinder, ErrorCollectors errorCollectors, VisibilityTracker visibilityTracker, Configuration configuration, Context context) {
        return new Adapter(baseBinder, viewCreator, patchManager, stateManager, actionBinder, errorCollectors, visibilityTracker, configuration, context);
    }

    @Override
    public Adapter get() {
        // Every call asks each provider again, so whether two Adapters share a dependency instance
        // depends on each provider's own scoping, not on this factory.
        return newInstance(baseBinderProvider.get(), viewCreatorProvider.get(), patchManagerProvider.get(), stateManagerProvider.get(), actionBinderProvider.get(), errorCollectorsProvider.get(), visibilityTrackerProvider.get(), configurationProvider.get(), contextProvider.get());
    }
}
