// Stand-in for CameraX's capture error (androidx.camera.core.ImageCaptureException).
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
