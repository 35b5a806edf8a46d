/*
 * Builds the network object graph from one NetModule and fills BaseActivity's injected fields from
 * it. The builder requires a module, and the constructor wires the providers once. Each inject
 * call then reads from those providers. NetworkMonitor and WebService are wrapped in DoubleCheck,
 * so every activity injected by one component gets the same two instances, while Context is asked
 * of the module each time.
 */
package com.chinaums.basic.netDemo.component;

import android.content.Context;

import com.chinaums.basic.BaseActivity;
import com.chinaums.basic.netDemo.module.NetModule;
import com.chinaums.basic.netDemo.module.NetModule_ProvideContextFactory;
import com.chinaums.basic.netDemo.module.NetModule_ProvideNetworkMonitorFactory;
import com.chinaums.basic.netDemo.module.NetModule_ProvideWebServiceFactory;
import com.chinaums.net_utils.NetworkMonitor;
import com.chinaums.net_utils.WebService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Written by hand in the form Dagger generates for NetComponent (annotation processing is off in
 * this build): the @Singleton bindings are held once per component.
 */
public final class DaggerNetComponent implements NetComponent {
  private Provider<Context> provideContextProvider;

  private Provider<NetworkMonitor> provideNetworkMonitorProvider;

  private Provider<WebService> provideWebServiceProvider;

  private DaggerNetComponent(NetModule netModuleParam) {
    initialize(netModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final NetModule netModuleParam) {
    this.provideContextProvider = NetModule_ProvideContextFactory.create(netModuleParam);
    // The order matters: the WebService provider is built from the monitor provider, which is
    // built from the context provider, so each field must be assigned before the next line reads
    // it.
    this.provideNetworkMonitorProvider = DoubleCheck.provider(NetModule_ProvideNetworkMonitorFactory.create(netModuleParam, provideContextProvider));
    this.provideWebServiceProvider = DoubleCheck.provider(NetModule_ProvideWebServiceFactory.create(netModuleParam, provideNetworkMonitorProvider));
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  private BaseActivity injectBaseActivity(BaseActivity instance) {
    // Both fields are set on every inject. The first get of each creates its singleton, and later
    // gets return the cached instance.
    instance.networkMonitor = provideNetworkMonitorProvider.get();
    instance.webService = provideWebServiceProvider.get();
    return instance;
  }

  public static final class Builder {
    private NetModule netModule;

    private Builder() {
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public NetComponent build() {
      // Fails if netModule was never set. A null passed to netModule() was already rejected there
      // by checkNotNull.
      Preconditions.checkBuilderRequirement(netModule, NetModule.class);
      return new DaggerNetComponent(netModule);
    }
  }
}
