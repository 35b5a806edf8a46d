/*
 * Dagger singleton component that uses NetModule's bindings to fill the injectable fields of a
 * BaseActivity.
 */
package com.chinaums.basic.netDemo.component;

import com.chinaums.basic.BaseActivity;
import com.chinaums.basic.netDemo.module.NetModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = NetModule.class)
public interface NetComponent {
    void inject(BaseActivity baseActivity);

}
