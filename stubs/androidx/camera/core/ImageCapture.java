// Stand-in for CameraX's still-capture use case (androidx.camera.core.ImageCapture) on a device
// with one back camera. takePicture saves a frame to the output file on the given executor: a copy
// of the image file named by system property camera.frame, else a blank (white) JPEG of the target
// resolution. A horizontally reversed capture is saved mirrored.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Size;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    private static final Size DEFAULT_RESOLUTION = new Size(640, 480);

    private final Size targetResolution;

    private ImageCapture(Size targetResolution) {
        this.targetResolution = targetResolution;
    }

    // Frames are saved as they are, so the rotation changes nothing.
    public void setTargetRotation(int rotation) {
    }

    public void takePicture(OutputFileOptions outputFileOptions, Executor executor,
            OnImageSavedCallback callback) {
        executor.execute(() -> {
            try {
                saveFrame(outputFileOptions.file, outputFileOptions.metadata);
            } catch (IOException | RuntimeException e) {
                callback.onError(new ImageCaptureException("Failed to save the captured frame.", e));
                return;
            }
            callback.onImageSaved(new OutputFileResults(Uri.fromFile(outputFileOptions.file)));
        });
    }

    private void saveFrame(File file, Metadata metadata) throws IOException {
        String frame = System.getProperty("camera.frame");
        if (frame != null && !metadata.isReversedHorizontal()) {
            // Copied byte for byte, so the frame keeps its own format and size; CameraX encodes a
            // JPEG at its chosen resolution.
            Files.copy(new File(frame).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return;
        }
        Bitmap bitmap;
        if (frame != null) {
            Bitmap source = BitmapFactory.decodeFile(frame);
            if (source == null) {
                throw new IOException("Cannot decode the camera frame " + frame);
            }
            Matrix mirror = new Matrix();
            mirror.setScale(-1f, 1f);
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), mirror, false);
        } else {
            Size size = targetResolution != null ? targetResolution : DEFAULT_RESOLUTION;
            bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class Metadata {
        private boolean reversedHorizontal;

        public boolean isReversedHorizontal() {
            return reversedHorizontal;
        }

        public void setReversedHorizontal(boolean reversedHorizontal) {
            this.reversedHorizontal = reversedHorizontal;
        }
    }

    public static final class OutputFileOptions {
        private final File file;
        private final Metadata metadata;

        private OutputFileOptions(File file, Metadata metadata) {
            this.file = file;
            this.metadata = metadata;
        }

        public static final class Builder {
            private final File file;
            private Metadata metadata = new Metadata();

            public Builder(File file) {
                this.file = file;
            }

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file, metadata);
            }
        }
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        private OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Builder {
        private Size targetResolution;

        // The stand-in camera has one capture mode.
        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        /**
         * The rotation is ignored here; in CameraX it sets the orientation of the saved image.
         */
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(targetResolution);
        }
    }
}
