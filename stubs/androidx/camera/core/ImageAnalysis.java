// Stand-in for CameraX's analysis use case (androidx.camera.core.ImageAnalysis): the app only
// names the type and never builds one.
package androidx.camera.core;

public final class ImageAnalysis extends UseCase {
    private ImageAnalysis() {
    }
}
