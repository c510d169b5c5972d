/*
 * Builds, once at class load, two lookup tables that turn an enum constant's ordinal into a switch
 * case number: one for AdIdPolicy and one for AdIdSetting.
 */
package app.consent;

import app.privacy.AdIdSetting;

public abstract class AdIdPolicyMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // With ALLOW_ID, DISABLE_ID and FALLBACK at ordinals 0, 1 and 2, this table ends as {3, 1,
        // 2}.
        int[] policyMapping = new int[AdIdPolicy.values().length];
        policyMapping[AdIdPolicy.DISABLE_ID.ordinal()] = 1;
        policyMapping[AdIdPolicy.FALLBACK.ordinal()] = 2;
        policyMapping[AdIdPolicy.ALLOW_ID.ordinal()] = 3;
        $EnumSwitchMapping$0 = policyMapping;
        // Sized by AdIdSetting.values(), so any setting constant not listed below maps to 0.
        int[] settingMapping = new int[AdIdSetting.values().length];
        settingMapping[AdIdSetting.DISABLE_ID.ordinal()] = 1;
        settingMapping[AdIdSetting.ALLOW_ID.ordinal()] = 2;
        settingMapping[AdIdSetting.LEGACY.ordinal()] = 3;
        $EnumSwitchMapping$1 = settingMapping;
    }
}
