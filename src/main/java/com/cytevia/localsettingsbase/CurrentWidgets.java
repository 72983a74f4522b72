/*
 * Keeps one process-wide renderer per widget kind in static fields. Each setter installs a custom
 * renderer, and each getter returns it, or the shared DefaultWidgets instance while the slot is
 * null. Because the slots are static, a renderer set once serves every later lookup in the process
 * until it is replaced, and passing null restores the default. Getters resolve on each call, so a
 * change applies to views bound after it but not to views already filled.
 */
package com.cytevia.localsettingsbase;

import com.cytevia.localsettingsbase.WidgetInterfaces.CategoryWidget;
import com.cytevia.localsettingsbase.WidgetInterfaces.CheckboxWidget;
import com.cytevia.localsettingsbase.WidgetInterfaces.ComboboxWidget;
import com.cytevia.localsettingsbase.WidgetInterfaces.NumericFloatTextInputWidget;
import com.cytevia.localsettingsbase.WidgetInterfaces.NumericIntTextInputWidget;
import com.cytevia.localsettingsbase.WidgetInterfaces.NumericLongTextInputWidget;
import com.cytevia.localsettingsbase.WidgetInterfaces.SliderWidget;
import com.cytevia.localsettingsbase.WidgetInterfaces.TextInputWidget;
import com.cytevia.localsettingsbase.WidgetInterfaces.TextViewWidget;
import com.cytevia.localsettingsbase.WidgetInterfaces.ToggleWidget;

public class CurrentWidgets {


    /**
     * Each slot is null until its setter runs; null selects the default renderer.
     */
    private static CategoryWidget categoryWidget;
    private static CheckboxWidget checkboxWidget;
    private static ComboboxWidget comboboxWidget;
    private static NumericIntTextInputWidget numericIntTextInputWidget;
    private static NumericFloatTextInputWidget numericFloatTextInputWidget;
    private static NumericLongTextInputWidget numericLongTextInputWidget;
    private static SliderWidget sliderWidget;
    private static TextInputWidget textInputWidget;
    private static TextViewWidget textViewWidget;
    private static ToggleWidget toggleWidget;

    /**
     * One object implements all ten widget interfaces, so every getter falls back to this same
     * instance and shares its state.
     */
    private static DefaultWidgets defaultWidgets = new DefaultWidgets(); // create a default widgets


    // you can set customized widgets, if not, we have default configuration
    public static void setDefaultCategoryWidget(CategoryWidget widget) {
        // Replaces any earlier category renderer; binds made after this use the new one.
        categoryWidget = widget;
    }

    public static void setDefaultCheckboxWidget(CheckboxWidget widget) {
        checkboxWidget = widget;
    }

    public static void setDefaultComboboxWidget(ComboboxWidget widget) {
        comboboxWidget = widget;
    }

    public static void setDefaultNumericIntTextInputWidget(NumericIntTextInputWidget widget) {
        numericIntTextInputWidget = widget;
    }

    public static void setDefaultNumericFloatTextInputWidget(NumericFloatTextInputWidget widget) {
        numericFloatTextInputWidget = widget;
    }

    public static void setDefaultNumericLongTextInputWidget(NumericLongTextInputWidget widget) {
        numericLongTextInputWidget = widget;
    }


    public static void setDefaultSliderWidget(SliderWidget widget) {
        sliderWidget = widget;
    }

    public static void setDefaultTextInputWidget(TextInputWidget widget) {
        textInputWidget = widget;
    }

    public static void setDefaultTextViewWidget(TextViewWidget widget) {
        textViewWidget = widget;
    }

    /**
     * Despite the Settings ending, this fills the toggle slot that getToggleWidget reads.
     */
    public static void setDefaultToggleSettings(ToggleWidget widget) {
        toggleWidget = widget;
    }


    public static CategoryWidget getCategoryWidget() {
        // Example: with no custom category renderer set, or after setDefaultCategoryWidget(null),
        // this returns the default object; after a renderer is set, it returns that renderer.
        return categoryWidget == null ? defaultWidgets : categoryWidget;
    }

    public static CheckboxWidget getCheckboxWidget() {
        return checkboxWidget == null ? defaultWidgets : checkboxWidget;
    }

    public static ComboboxWidget getComboboxWidget() {
        return comboboxWidget == null ? defaultWidgets : comboboxWidget;
    }

    public static NumericIntTextInputWidget getNumericIntTextInputWidget() {
        return numericIntTextInputWidget == null ? defaultWidgets : numericIntTextInputWidget;
    }

    public static NumericFloatTextInputWidget getNumericFloatTextInputWidget() {
        return numericFloatTextInputWidget == null ? defaultWidgets : numericFloatTextInputWidget;
    }

    public static NumericLongTextInputWidget getNumericLongTextInputWidget() {
        return numericLongTextInputWidget == null ? defaultWidgets : numericLongTextInputWidget;
    }

    public static SliderWidget getSliderWidget() {
        return sliderWidget == null ? defaultWidgets : sliderWidget;
    }

    public static TextInputWidget getTextInputWidget() {
        return textInputWidget == null ? defaultWidgets : textInputWidget;
    }

    public static TextViewWidget getTextViewWidget() {
        return textViewWidget == null ? defaultWidgets : textViewWidget;
    }

    public static ToggleWidget getToggleWidget() {
        // Same fallback as the other getters; the slot read here is the one filled by
        // setDefaultToggleSettings.
        return toggleWidget == null ? defaultWidgets : toggleWidget;
    }
}
