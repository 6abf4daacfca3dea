/*
 * Exposes the Application and UserRepository that child injectors build view models from.
 */
package app.di;

import app.api.UserRepository;

import android.app.Application;

public interface AppComponent {
  Application application();
  UserRepository service();
}
