package com.ixdevel.mqcwyy.resources;

/**
 * 资源相关标志符
 */

public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int file_paths = 0x7f110004;

    }
}
