package com.cytevia.mevo.webservices.models;

/**
 * Class holds information whether update on webservices should start.
 */
public class WebserviceSyncModel {

    /**
     * True if update should start, otherwise false.
     */
    private boolean shouldStartUpdate;

    /**
     * Construct model with information if update should start or not.
     *
     * @param shouldStartUpdate True if update should start, otherwise false.
     */
    public WebserviceSyncModel(boolean shouldStartUpdate) {
        this.shouldStartUpdate = shouldStartUpdate;
    }

    /**
     * The value is fixed at construction, since the model has no setter.
     */
    public boolean isShouldStartUpdate() {
        return shouldStartUpdate;
    }
}
