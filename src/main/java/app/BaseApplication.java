package app;

import android.app.Application;

import com.seltelix.translatorja.DaggerTranslatorApp_HiltComponents_SingletonC;
import com.seltelix.translatorja.TranslatorApp;
import com.seltelix.translatorja.TranslatorApp_GeneratedInjector;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of TranslatorApp, written as Hilt would generate it. It owns the singleton component
 * that the activities' component managers reach through the Application. No method is final,
 * because Hilt's own generated base of TranslatorApp extends this class and overrides them.
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {

    private boolean injected = false;

    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerTranslatorApp_HiltComponents_SingletonC.builder()
                    .applicationContextModule(new ApplicationContextModule(BaseApplication.this))
                    .build();
        }
    });

    @Override
    public ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injected before super.onCreate, so TranslatorApp's onCreate runs with the component ready.
        hiltInternalInject();
        super.onCreate();
    }

    protected void hiltInternalInject() {
        // Injection happens at most once per instance.
        if (!injected) {
            injected = true;
            ((TranslatorApp_GeneratedInjector) generatedComponent())
                    .injectTranslatorApp(UnsafeCasts.<TranslatorApp>unsafeCast(this));
        }
    }
}
