/*
 * Hooks a BaseActivity that is a MainActivity into Hilt. The listener registered in the
 * constructor fires once the context is available inside super.onCreate, before BaseActivity's
 * initialize, and calls injectActivity. injectActivity resolves the MainActivityComponent through
 * a lazily built ActivityComponentManager and injects this activity. A flag stops any second
 * injection.
 */
package com.seltelix.spt.core.ui.activity;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

import j6.MainActivityComponent;

public abstract class MainBaseActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * Set on first demand in getComponentManager. volatile makes the double-checked lazy creation
     * publish a finished object.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Package-private, so subclasses have to be declared in this package.
     */
    MainBaseActivity() {
        super();
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // Created only if the field is still null under the lock, so there is one
                    // manager per activity.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The wrapped factory builds Hilt's view models and hands all other requests to the
        // superclass factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectActivity() {
        if (injected) {
            return;
        }
        injected = true;
        MainActivityComponent mainActivityComponent =
                (MainActivityComponent) generatedComponent();
        // Throws ClassCastException unless this instance is a MainActivity.
        MainActivity mainActivity = (MainActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
        mainActivityComponent.inject(mainActivity);
    }
}
