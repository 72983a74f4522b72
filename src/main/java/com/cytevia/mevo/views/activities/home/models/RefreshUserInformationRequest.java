/*
 * Class with no fields; an instance carries nothing beyond its type.
 */
package com.cytevia.mevo.views.activities.home.models;

public class RefreshUserInformationRequest {
}
