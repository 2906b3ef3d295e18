// Stand-in for the vendor download-manager library's status table (com.vivo.ic.dm.Downloads),
// with the platform download provider's status codes.
package com.vivo.ic.dm;

public final class Downloads {

    private Downloads() {
    }

    public static final class Impl {
        public static final int STATUS_RUNNING = 192;

        private Impl() {
        }

        public static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        public static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }

        public static boolean isStatusPause(int status) {
            return status >= 193 && status <= 196;
        }

        public static boolean isDownloading(int status) {
            return status == STATUS_RUNNING;
        }
    }
}
