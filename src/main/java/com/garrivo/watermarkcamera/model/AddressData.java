/*
 * Payload of an address answer: the single address text.
 */
package com.garrivo.watermarkcamera.model;

public class AddressData {

    private String address;

    public String getAddress() {
        return address;
    }
}
