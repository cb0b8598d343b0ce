package com.calbevik.common.net;

import android.content.Context;
import android.widget.Toast;

import com.calbevik.common.model.PublicData;

/**
 * Takes the payload out of an answer: code 200 gives its data, any other code shows the message.
 */
public class ConvertUtil<T extends PublicData> {

    private final Context context;

    public ConvertUtil(Context context) {
        this.context = context;
    }

    /**
     * @return the answer's data, or null when it carries none or failed
     */
    public Object convert(T response) {
        if (response.getCode() == 200) {
            return response.getData();
        }
        Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
        return null;
    }
}
