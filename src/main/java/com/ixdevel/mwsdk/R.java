package com.ixdevel.mwsdk;

/**
 * 资源相关标志符
 */

public final class R {
    private R() {
    }

    public static final class xml {
        private xml() {
        }

        public static final int chmw_fileprovider_paths = 0x7f110003;
        public static final int network_security_config = 0x7f110007;
    }

    public static final class style {
        private style() {
        }
        public static final int ch_mw_no_bg_style = 0x7f0f01fb;

    }

    public static final class drawable {
        private drawable() {
        }
        public static final int ch_mw_load = 0x7f070087;
    }

    public static final class anim {
        private anim() {
        }

        public static final int ch_mw_anim_rotate_cycle = 0x7f01000c;
    }


}
