package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

import java.util.Vector;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 is not served; own code, only what the
 * app calls): the envelope that carries a SoapObject out and gives back the response's value.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The response element's one child (null for none, a Vector of the children for several). */
    public Object getResponse() {
        SoapObject response = (SoapObject) bodyIn;
        if (response == null || response.getPropertyCount() == 0)
            return null;
        if (response.getPropertyCount() == 1)
            return response.getProperty(0);
        Vector<Object> values = new Vector<>();
        for (int i = 0; i < response.getPropertyCount(); i++)
            values.add(response.getProperty(i));
        return values;
    }
}
