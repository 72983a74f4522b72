package com.cytevia.unitsconverter;

/**
 * Defines additional formatting to be applied to a value.
 * <ul>
 *     <li>{@link #lr} - adds "L" and "R" postfixes when value is less than or greater than zero.</li>
 *     <li>{@link #posNeg} - adds "+" or "-" sign prefix when value is positive or negative.</li>
 *     <li>{@link #none} - additional formatting option is not applied.</li>
 * </ul>
 */
public enum AdditionalFormatting {
    /**
     * "L" and "R" postfixes will be added when value is less than or greater than zero respectively.
     */
    lr,
    /**
     * "+"  and "-" sign prefixes will be added when value is positive or negative respectively. Negative sign can be omitted.
     */
    posNeg,
    /**
     * Additional formatting option is not applied.
     */
    none
}
