// Stand-in for CameraX's configuration (androidx.camera.core.CameraXConfig) and its provider,
// which the application implements. The stand-in camera needs no settings from it.
package androidx.camera.core;

public final class CameraXConfig {
    public CameraXConfig() {
    }

    public interface Provider {
        CameraXConfig getCameraXConfig();
    }
}
