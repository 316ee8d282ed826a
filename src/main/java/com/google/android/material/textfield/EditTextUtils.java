/*
 * Reports whether an EditText accepts input, treating an input type of TYPE_NULL as not editable.
 */
package com.google.android.material.textfield;

import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;

public class EditTextUtils {

    public static boolean isEditable(@NonNull EditText edit){
        return edit.getInputType() != InputType.TYPE_NULL;
    }
}
