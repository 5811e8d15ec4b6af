// Stand-in for org.devio.takephoto's CropOptions (unserved library). No aspect ratio or output size is ever set,
// so a crop (own or the system's) has nothing to cut: the picture stays whole.
package org.devio.takephoto.model;

public class CropOptions {
    public static class Builder {
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return new CropOptions();
        }
    }
}
