package org.ksoap2.serialization;

/**
 * Stand-in for ksoap2's SoapPrimitive (ksoap2 is not served; own code): an element's text in a
 * response; toString() gives the text.
 */
public class SoapPrimitive {

    private final String namespace;
    private final String name;
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return value;
    }
}
