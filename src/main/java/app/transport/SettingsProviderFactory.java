package app.transport;

import ql.a_2;

import v4.b_2;

public final class SettingsProviderFactory implements b_2<a5.f_2> {
  private final a_2<d5.a_2> sourceProvider;

  public SettingsProviderFactory(a_2<d5.a_2> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static a5.f_2 provideSettings(d5.a_2 source) {
    // Each get() builds settings from a freshly provided source, and nothing is cached here.
    return v4.d_2.c(
        SettingsModule.create(source), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingsProviderFactory create(a_2<d5.a_2> sourceProvider) {
    return new SettingsProviderFactory(sourceProvider);
  }

  @Override
  public a5.f_2 get() {
    return provideSettings(sourceProvider.get());
  }
}
