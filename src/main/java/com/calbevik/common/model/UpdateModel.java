/*
 * An answer carrying an UpdateData payload, returned through the covariant getData override.
 */
package com.calbevik.common.model;

public class UpdateModel extends PublicData {

    private UpdateData data;

    @Override
    public UpdateData getData() {
        return data;
    }
}
