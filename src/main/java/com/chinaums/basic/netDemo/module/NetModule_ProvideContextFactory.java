/*
 * Dagger factory that returns NetModule's Context: get, provideInstance and proxyProvideContext
 * each pass the call along until it reaches the module's provideContext.
 */
package com.chinaums.basic.netDemo.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that gets the Context from NetModule.
 */
public final class NetModule_ProvideContextFactory implements Factory<Context> {
  private final NetModule module;

  public NetModule_ProvideContextFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(NetModule module) {
    return proxyProvideContext(module);
  }

  public static NetModule_ProvideContextFactory create(NetModule module) {
    return new NetModule_ProvideContextFactory(module);
  }

  public static Context proxyProvideContext(NetModule instance) {
    // A null Context from the module fails here, with this message, instead of reaching an
    // injected field.
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
