// Stand-in for org.devio.takephoto's TakePhotoOptions (unserved library). withOwnGallery: pick several pictures
// through the content picker (else the system album, one picture); correctImage: turn pictures upright by their
// EXIF orientation while compressing.
package org.devio.takephoto.model;

public class TakePhotoOptions {
    private boolean withOwnGallery, correctImage;

    public boolean isWithOwnGallery() {
        return withOwnGallery;
    }

    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
