/*
 * Holds a call outcome: a Status, a payload, and a TYPE_ constant that records the payload's kind.
 * Each constructor keeps the payload in value and its string form in text, and uses TYPE_NULL when
 * a reference payload is null. From outside the class only the String and Object constructors can
 * be reached. Gson helpers turn an object into JSON text and parse text back into a given type.
 */
package com.peldalin.sdk.plugin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.Map;

public final class CallResult {
    public static final int TYPE_STRING = 1;
    public static final int TYPE_JSON_OBJECT = 2;
    public static final int TYPE_JSON_ARRAY = 3;
    public static final int TYPE_NUMBER = 4;
    public static final int TYPE_BOOLEAN = 5;
    public static final int TYPE_NULL = 6;
    public static final int TYPE_MAP = 7;
    public static final int TYPE_OBJECT = 8;
    /**
     * Indexed by Status ordinal, so the order here must match the enum: OK to "OK", ERROR to
     * "Error", CANCEL to "Cancel", WAIT to "Wait".
     */
    private static String[] statusNames = new String[] {
            "OK", "Error", "Cancel", "Wait",
    };
    public enum Status {
        OK, ERROR, CANCEL, WAIT;

        /**
         * Takes the constant name, such as "ERROR", not the display text "Error". Enum.valueOf
         * throws IllegalArgumentException for an unknown name.
         */
        private static Status fromName(String name) {
            return Enum.valueOf(Status.class, name);
        }

        private static Status[] cloneValues() {
            return values().clone();
        }
    }

    private final Status status;
    private final int type;
    private String text;
    private Object value;

    private CallResult(Status status) {
        // Example: CANCEL has ordinal 2, which gives text "Cancel" and type TYPE_STRING.
        this(status, statusNames[status.ordinal()]);
    }

    public CallResult(Status status, String text) {
        this.status = status;
        // A null text gives TYPE_NULL, and both text and value are then null.
        this.type = text == null ? TYPE_NULL : TYPE_STRING;
        this.text = text;
        this.value = text;
    }

    private CallResult(Status status, JsonArray value) {
        this.status = status;
        this.type = value == null ? TYPE_NULL : TYPE_JSON_ARRAY;
        this.text = value != null ? value.toString() : null;
        this.value = value;
    }

    private CallResult(Status status, JsonObject value) {
        this.status = status;
        this.type = value == null ? TYPE_NULL : TYPE_JSON_OBJECT;
        this.text = value != null ? value.toString() : null;
        this.value = value;
    }

    /**
     * Outside this class a JsonObject, JsonArray or Map argument resolves to this constructor
     * because the typed ones are private, so it is tagged TYPE_OBJECT. A String argument still
     * picks the more specific String constructor.
     */
    public CallResult(Status status, Object value) {
        this.status = status;
        this.type = value == null ? TYPE_NULL : TYPE_OBJECT;
        this.text = value != null ? value.toString() : null;
        this.value = value;
    }

    private CallResult(Status status, Map<String, Object> value) {
        this.status = status;
        this.type = value == null ? TYPE_NULL : TYPE_MAP;
        this.text = value != null ? value.toString() : null;
        this.value = value;
    }

    /**
     * The int is boxed into value. For example, 5 gives text "5" and value Integer 5.
     */
    private CallResult(Status status, int number) {
        this.status = status;
        this.type = TYPE_NUMBER;
        this.text = String.valueOf(number);
        this.value = number;
    }

    private CallResult(Status status, float number) {
        this.status = status;
        this.type = TYPE_NUMBER;
        this.text = String.valueOf(number);
        this.value = number;
    }

    /**
     * For example, true gives text "true" and a boxed Boolean value.
     */
    private CallResult(Status status, boolean flag) {
        this.status = status;
        this.type = TYPE_BOOLEAN;
        this.text = String.valueOf(flag);
        this.value = flag;
    }

    public final Status getStatus() {
        return status;
    }

    private int getType() {
        return type;
    }

    private String getText() {
        return text;
    }

    public final Object getValue() {
        return value;
    }

    /**
     * The JSON string goes to the String constructor, so the result is TYPE_STRING with status OK,
     * not TYPE_OBJECT.
     */
    private static CallResult fromObject(Object o) {
        Gson gson = new Gson();
        return new CallResult(Status.OK, gson.toJson(o));
    }


    /**
     * Parses text rather than value. For a number result built from 5, this parses "5".
     */
    private Object parseAsType(Type valueType) {
        return new Gson().fromJson(text, valueType);
    }

    private Object parseAsClass(Class<?> valueClass) {
        return new Gson().fromJson(text, valueClass);
    }

}
