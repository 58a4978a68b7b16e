/*
 * Holds setup and helpers shared by the app's activities. onCreate runs the superclass setup first
 * and then initialize. initialize records in AppConfig whether the app is debuggable, opens the
 * PreferenceHelper named by PrefKeys.KEY_PREF_NAME, and sets pan-on-keyboard and portrait mode.
 * Subclasses reach the helper through getPrefUtil, which works only after onCreate has run.
 */
package com.seltelix.spt.core.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import config.AppConfig;

import prefs.PrefKeys;

import s6.PreferenceHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseActivity extends AppCompatActivity {

    public static final Companion Companion = new Companion(null);

    private PreferenceHelper prefUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so prefUtil is still unset during the superclass's creation
        // work.
        initialize();
    }

    private void initialize() {
        // A nonzero bitwise AND means FLAG_DEBUGGABLE is set among the application flags.
        boolean isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AppConfig.Companion.setDebugMode(isDebug);

        prefUtil = PreferenceHelper.Companion.create(
                this,
                PrefKeys.KEY_PREF_NAME.getKey()
        );
        configureWindow();
    }

    private void configureWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }




    protected final AdView createAdView() {
        return new AdView(this);
    }

    protected final PreferenceHelper getPrefUtil() {
        PreferenceHelper prefHelper = prefUtil;
        if (prefHelper == null) {
            // Reading the helper before onCreate has assigned it throws
            // UninitializedPropertyAccessException naming prefUtil.
            Intrinsics.throwUninitializedPropertyAccessException("prefUtil");
            return null;
        } else {
            return prefHelper;
        }
    }

    protected final void navigateTo(Class<?> clazz) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        Intent intent = new Intent(this, clazz);
        // If the target activity is already in the task, the activities above it are closed rather
        // than stacked beneath a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public final void showToast(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
