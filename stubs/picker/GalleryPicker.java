// Stand-in for the image-picker library the app uses below Android 11 (picker.GalleryPicker):
// start opens the system image picker for the given request code. The system picker neither crops
// nor compresses, so those options change nothing; the caller decodes whatever image comes back.
package picker;

import android.app.Activity;
import android.content.Intent;

public final class GalleryPicker {
    private final Activity activity;

    private GalleryPicker(Activity activity) {
        this.activity = activity;
    }

    public static GalleryPicker with(Activity activity) {
        return new GalleryPicker(activity);
    }

    public GalleryPicker galleryOnly() {
        return this;
    }

    public GalleryPicker crop() {
        return this;
    }

    public GalleryPicker compress(int maxSize) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
