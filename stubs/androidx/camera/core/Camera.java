// Stand-in for CameraX's bound camera (androidx.camera.core.Camera): the app only keeps it.
package androidx.camera.core;

public interface Camera {
}
