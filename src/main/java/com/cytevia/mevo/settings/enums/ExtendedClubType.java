package com.cytevia.mevo.settings.enums;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;

public enum ExtendedClubType implements SettingValueEnum {
    /**
     * A commsIndex of -1 marks an unknown club. Known clubs use 0 to 21 in declaration order, with
     * no gaps.
     */
    Unknown(-1,ClubType.Unknown),

    //Drivers
    Driver(0,ClubType.Driver),
    W3(1,ClubType.Driver),
    W4(2,ClubType.Driver),
    W5(3,ClubType.Driver),
    W6(4,ClubType.Driver),
    W7(5,ClubType.Driver),

    /**
     * Hybrids report ClubType.Iron as their simple type.
     */
    Hybrid2(6,ClubType.Iron),
    Hybrid3(7,ClubType.Iron),
    Hybrid4(8,ClubType.Iron),
    Hybrid5(9,ClubType.Iron),

    I2(10,ClubType.Iron),
    I3(11,ClubType.Iron),
    I4(12,ClubType.Iron),
    I5(13,ClubType.Iron),
    I6(14,ClubType.Iron),
    I7(15,ClubType.Iron),
    I8(16,ClubType.Iron),
    I9(17,ClubType.Iron),

    PW(18,ClubType.Wedge),
    GW(19,ClubType.Wedge),

    SW(20,ClubType.Wedge),
    LW(21,ClubType.Wedge);

    /**
     * Lookup from a stored string goes by constant name, not by this index, so changing an index
     * does not change how saved settings are read.
     */
    private int commsIndex;

    private ClubType simpleClubType;

    ExtendedClubType(int commsIndex, ClubType simpleClubType) {
        this.commsIndex = commsIndex;
        this.simpleClubType = simpleClubType;
    }

    public int getCommsIndex() {
        return commsIndex;
    }

    public ClubType getSimpleClubType() {
        return simpleClubType;
    }

    /**
     * Returns a string val of current object
     *
     * @return the current enum value as a string
     */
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
        return ExtendedClubType.valueOf(innerValue);
    }

}
