// Stand-in for org.devio.takephoto's CompressConfig (unserved library): the Luban limits. The app always keeps the
// uncompressed copy beside the compressed one, which is what TakePhoto does.
package org.devio.takephoto.compress;

import org.devio.takephoto.model.LubanOptions;

public class CompressConfig {
    private final LubanOptions lubanOptions;

    private CompressConfig(LubanOptions lubanOptions) {
        this.lubanOptions = lubanOptions;
    }

    public static CompressConfig ofLuban(LubanOptions options) {
        return new CompressConfig(options);
    }

    public LubanOptions getLubanOptions() {
        return lubanOptions;
    }

    public void enableReserveRaw(boolean reserveRaw) {
    }
}
