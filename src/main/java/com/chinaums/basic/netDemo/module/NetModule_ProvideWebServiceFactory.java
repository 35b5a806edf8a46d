/*
 * Supplies WebService instances by passing a NetworkMonitor to NetModule.provideWebService. get
 * calls provideInstance, which asks the monitor Provider for a value and then calls
 * proxyProvideWebService. Whether every WebService shares one monitor depends only on how that
 * Provider scopes its instances. create is a static route to the constructor.
 */
package com.chinaums.basic.netDemo.module;

import com.chinaums.net_utils.NetworkMonitor;
import com.chinaums.net_utils.WebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideWebServiceFactory implements Factory<WebService> {
  private final NetModule module;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  public NetModule_ProvideWebServiceFactory(NetModule module,
      Provider<NetworkMonitor> networkMonitorProvider) {
    this.module = module;
    this.networkMonitorProvider = networkMonitorProvider;
  }

  @Override
  public WebService get() {
    return provideInstance(module, networkMonitorProvider);
  }

  public static WebService provideInstance(NetModule module,
      Provider<NetworkMonitor> networkMonitorProvider) {
    // The monitor is fetched on every call, not stored in this factory, so each WebService gets
    // whatever the Provider hands out at that time.
    return proxyProvideWebService(module, networkMonitorProvider.get());
  }

  public static NetModule_ProvideWebServiceFactory create(NetModule module,
      Provider<NetworkMonitor> networkMonitorProvider) {
    return new NetModule_ProvideWebServiceFactory(module, networkMonitorProvider);
  }

  public static WebService proxyProvideWebService(NetModule instance,
      NetworkMonitor networkMonitor) {
    return Preconditions.checkNotNull(instance.provideWebService(networkMonitor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
