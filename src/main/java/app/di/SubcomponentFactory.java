/*
 * Creates a fragment injector or an activity injector, each from its own module.
 */
package app.di;

import app.modules.ActivityModule;
import app.modules.FragmentInjectionModule;

public interface SubcomponentFactory {
  ViewInjector viewComponent(FragmentInjectionModule viewModule);
  ActivityInjector activityComponent(ActivityModule activityModule);
}
