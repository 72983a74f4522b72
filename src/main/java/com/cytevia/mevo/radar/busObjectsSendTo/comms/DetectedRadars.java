/*
 * Wraps a list of detected radar entries and declares two nested message types: an empty request
 * and a response that carries a DetectedRadars instance. The list passed to the constructor or
 * setter is kept by reference and can be swapped later through the setter.
 */
package com.cytevia.mevo.radar.busObjectsSendTo.comms;

import java.util.List;

public class DetectedRadars
{
    private List<DetectedMevoRadar> detectedMevoRadars;

    public DetectedRadars(List<DetectedMevoRadar> detectedMevoRadars)
    {
        this.detectedMevoRadars = detectedMevoRadars;
    }

    public List<DetectedMevoRadar> getDetectedMevoRadars()
    {
        return detectedMevoRadars;
    }

    public void setDetectedMevoRadars(List<DetectedMevoRadar> detectedMevoRadars)
    {
        this.detectedMevoRadars = detectedMevoRadars;
    }

    public static class DetectedRadarsResponse
    {
        private DetectedRadars detectedRadars;

        public DetectedRadarsResponse(DetectedRadars detectedRadars)
        {
            this.detectedRadars = detectedRadars;
        }

        public DetectedRadars getDetectedRadars()
        {
            return detectedRadars;
        }
    }

    /**
     * Has no fields, so its type alone signals the request.
     */
    public static class DetectedRadarsRequest
    {
    }
}
