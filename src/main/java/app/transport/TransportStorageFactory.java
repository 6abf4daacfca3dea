package app.transport;

import a5.x_2;

import android.content.Context;

import ql.a_2;

import v4.b_2;

public final class TransportStorageFactory implements b_2<x_2> {
  private final a_2<Context> contextProvider;
  private final a_2<b5.d_2> eventStoreProvider;
  private final a_2<a5.f_2> settingsProvider;
  private final a_2<d5.a_2> sourceProvider;

  public TransportStorageFactory(
      a_2<Context> contextProvider,
      a_2<b5.d_2> eventStoreProvider,
      a_2<a5.f_2> settingsProvider,
      a_2<d5.a_2> sourceProvider) {
    this.contextProvider = contextProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.settingsProvider = settingsProvider;
    this.sourceProvider = sourceProvider;
  }

  public static TransportStorageFactory create(
      a_2<Context> contextProvider,
      a_2<b5.d_2> eventStoreProvider,
      a_2<a5.f_2> settingsProvider,
      a_2<d5.a_2> sourceProvider) {
    return new TransportStorageFactory(
        contextProvider, eventStoreProvider, settingsProvider, sourceProvider);
  }

  /**
   * Static so that callers holding the four dependencies can build storage without providers. The
   * result goes through v4.d_2.c together with the non-null message.
   */
  public static x_2 provideStorage(
      Context context,
      b5.d_2 eventStore,
      a5.f_2 settings,
      d5.a_2 source) {
    return v4.d_2.c(
        StorageModule.create(context, eventStore, settings, source),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public x_2 get() {
    // All four providers are read on every call, so each get() returns storage built from whatever
    // they supply at that moment.
    return provideStorage(
        contextProvider.get(), eventStoreProvider.get(), settingsProvider.get(), sourceProvider.get());
  }
}
