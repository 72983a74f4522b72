/*
 * Names three template kinds, whose names match GolfTemplateEnum and the Pitching and Hitting
 * enums in BaseballTemplate.
 */
package com.cytevia.mevo.views.activities.settings.enums;

public enum TemplateEnum {
    Golf,
    Pitching,
    Hitting
}
