/*
 * A server answer whose getData override returns its AddressData payload.
 */
package com.garrivo.watermarkcamera.model;

import com.calbevik.common.model.PublicData;

public class AddressModel extends PublicData {

    private AddressData data;

    @Override
    public AddressData getData() {
        return data;
    }
}
