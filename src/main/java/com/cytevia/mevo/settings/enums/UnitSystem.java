/*
 * Unit system setting that is stored by constant name. Each value holds only a string resource id,
 * so its label is resolved from the app context when it is needed rather than at class load.
 */
package com.cytevia.mevo.settings.enums;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;

public enum UnitSystem implements SettingValueEnum {
    METRIC(R.string.metric),
    IMPERIAL(R.string.imperial),
    HYBRID(R.string.hybrid),
    SCIENTIFIC(R.string.scientific),
    EU(R.string.eu),
    CUSTOM(R.string.custom);

    private int descriptionId;

    UnitSystem(int descriptionId)
    {
        this.descriptionId = descriptionId;
    }

    public int getDescriptionId() { return descriptionId; }

    @Override
    public String getValue() {
        return this.toString();
    }

    /**
     * Converts the string inner value to {@link Enum}
     *
     * @param innerValue the string val of the inner enum
     * @return the inner enum
     */
    @Override
    public Enum fromInnerValue(String innerValue) {
        return UnitSystem.valueOf(innerValue);
    }

    /**
     * Compares typeString, ignoring case, with each localized label rather than with the constant
     * names, so the result depends on the current locale. No match returns null, and a null
     * argument throws NullPointerException.
     */
    public static UnitSystem stringToEnum(String typeString){
        for (UnitSystem u:UnitSystem.values()) {
            if(App.getCtx().getString(u.getDescriptionId()).toLowerCase().equals(typeString.toLowerCase())){
                return u;
            }
        }
        return null;
    }

}
