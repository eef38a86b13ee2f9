/*
 * View ids resolved by name in the app's package; getIdentifier gives 0 for a name it cannot find.
 */
package com.weldeno.res;

public final class ResIdUtil {
    /**
     * These initialisers run when the class first loads, so the SDK context must be available by
     * then.
     */
    public static final int AGREE_CHECK = getId("ch_dialog_login_agree_check");
    public static final int AGREEMENT = getId("ch_dialog_login_agreement");
    public static final int REGISTER = getId("ch_dialog_login_register");

    private ResIdUtil() {
    }

    public static int getId(String name) {
        return ResUtil.get(name, "id");
    }
}
