// Stand-in for org.devio.takephoto's TakePhotoOptions (unserved library). The app always asks for its own gallery
// and for pictures turned upright, which is what TakePhoto does: several pictures through the content picker,
// turned by their EXIF orientation while compressing.
package org.devio.takephoto.model;

public class TakePhotoOptions {
    public static class Builder {
        public Builder setWithOwnGallery(boolean withOwnGallery) {
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            return this;
        }

        public TakePhotoOptions create() {
            return new TakePhotoOptions();
        }
    }
}
