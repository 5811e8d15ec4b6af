// Stand-in for org.devio.takephoto's CompressConfig (unserved library): the Luban limits, and whether the
// uncompressed copy is kept beside the compressed one.
package org.devio.takephoto.compress;

import org.devio.takephoto.model.LubanOptions;

public class CompressConfig {
    private final LubanOptions lubanOptions;
    private boolean reserveRaw = true;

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
        this.reserveRaw = reserveRaw;
    }

    public boolean isEnableReserveRaw() {
        return reserveRaw;
    }
}
