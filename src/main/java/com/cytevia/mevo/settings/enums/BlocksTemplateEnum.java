/*
 * Layout template choices from one to six blocks. Each value carries a localized label, an icon
 * resource, its block count and the label's string id, and the setting is stored by constant name
 * and parsed back with valueOf.
 */
package com.cytevia.mevo.settings.enums;

import com.cytevia.localsettingsbase.Enums.SettingValueEnum;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;

public enum BlocksTemplateEnum implements SettingValueEnum {
    /**
     * Labels are read from App.getCtx() once, when the enum class first loads, so a context must
     * exist by then. The labels keep the locale active at that moment, and descriptionId lets
     * callers resolve the label again later.
     */
    ONE_BLOCK(App.getCtx().getString(R.string.one_block), R.drawable.icon_template_one,1, R.string.one_block),
    TWO_BLOCKS(App.getCtx().getString(R.string.two_blocks),R.drawable.icon_template_two,2, R.string.two_blocks),
    THREE_BLOCKS(App.getCtx().getString(R.string.three_blocks),R.drawable.icon_template_three,3, R.string.three_blocks),
    FOUR_BLOCKS(App.getCtx().getString(R.string.four_blocks), R.drawable.icon_template_four,4, R.string.four_blocks),
    FIVE_BLOCKS(App.getCtx().getString(R.string.five_blocks),R.drawable.icon_template_five,5, R.string.five_blocks),
    SIX_BLOCKS(App.getCtx().getString(R.string.six_blocks),R.drawable.icon_template_six,6, R.string.six_blocks);


    private String description;
    private int iconResources;
    /**
     * Equals the count in the constant name, for example TWO_BLOCKS holds 2.
     */
    private int numberOfBlocks;
    private int descriptionId;

    BlocksTemplateEnum(String description, int iconResources, int numberOfBlocks, int descriptionId){
        this.description = description;
        this.iconResources =  iconResources;
        this.numberOfBlocks = numberOfBlocks;
        this.descriptionId = descriptionId;
    }

    public String getDescription() {
        return description;
    }

    public int getIconResources() { return iconResources; }

    public int getNumberOfBlocks() { return numberOfBlocks; }

    public int getDescriptionId() { return descriptionId; }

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
        // Names are case-sensitive, so "one_block" or any unknown text throws
        // IllegalArgumentException.
        return BlocksTemplateEnum.valueOf(innerValue);
    }
}
