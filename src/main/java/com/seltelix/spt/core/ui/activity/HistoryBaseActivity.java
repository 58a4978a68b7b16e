package com.seltelix.spt.core.ui.activity;

import android.content.Context;

import androidx.lifecycle.v0_2;

import f7.b_2;

import j6.HistoryActivityComponent;

public abstract class HistoryBaseActivity extends BaseActivity implements b_2 {
    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    HistoryBaseActivity() {
        super();
        // Registered during construction, so the callback is in place before onCreate runs.
        registerContextListener();
    }


    private void registerContextListener() {
        D(new c.b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    @Override
    public final Object d() {
        return getComponentManager().d();
    }

    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        // Double-checked locking. The volatile read skips the lock once the field is set, and the
        // second check under the lock stops concurrent callers from creating two instances.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public v0_2.b_2 H() {
        return d7.a_2.a(this, super.H());
    }

    protected void injectActivity() {
        // Injection happens at most once per instance, however often the callback fires.
        if (injected) {
            return;
        }
        injected = true;
        HistoryActivityComponent historyActivityComponent =
                (HistoryActivityComponent) d();
        HistoryActivity historyActivity = (HistoryActivity) f7.d_2.a(this);
        historyActivityComponent.inject(historyActivity);
    }
}
