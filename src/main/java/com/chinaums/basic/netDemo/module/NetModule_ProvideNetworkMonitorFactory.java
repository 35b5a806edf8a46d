/*
 * Supplies NetworkMonitor instances for injection by asking NetModule.provideNetworkMonitor for
 * one, using a Context pulled from the injected Provider. Each get call goes through
 * provideInstance, which resolves the Context at that moment and passes it to
 * proxyProvideNetworkMonitor. The static create method is a second way to reach the constructor,
 * and the static methods can also be called without an instance.
 */
package com.chinaums.basic.netDemo.module;

import android.content.Context;

import com.chinaums.net_utils.NetworkMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideNetworkMonitorFactory implements Factory<NetworkMonitor> {
  private final NetModule module;

  private final Provider<Context> contextProvider;

  public NetModule_ProvideNetworkMonitorFactory(NetModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkMonitor get() {
    return provideInstance(module, contextProvider);
  }

  public static NetworkMonitor provideInstance(NetModule module,
      Provider<Context> contextProvider) {
    return proxyProvideNetworkMonitor(module, contextProvider.get());
  }

  public static NetModule_ProvideNetworkMonitorFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideNetworkMonitorFactory(module, contextProvider);
  }

  public static NetworkMonitor proxyProvideNetworkMonitor(NetModule instance, Context context) {
    // checkNotNull turns a null result from the module into a NullPointerException with this
    // message, so callers of get never receive null.
    return Preconditions.checkNotNull(instance.provideNetworkMonitor(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
