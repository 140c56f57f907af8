/*
 * Pairs an integer key with a string value and keeps a numeric scaledValue next to it. Setting the
 * value through setValue recomputes scaledValue from the text, while getPrecisionValue parses the
 * text again on each call and keeps the fraction.
 */
package com.syvadex.model.webservices.drivewise;

import unnamed.JsonField;

public class KeyValuePair {
    @JsonField(name = "key")
    int key;
    @JsonField(name = "value")
    String value;
    /**
     * Not annotated for JSON, so it is filled only by setValue or setScaledValue.
     */
    private double scaledValue = 0;

    public KeyValuePair(){

    }

    /**
     * Assigns value directly without calling setValue, so scaledValue stays 0 here even when value
     * is numeric.
     */
    public KeyValuePair(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Setting the value overwrites any earlier setScaledValue, for example "12.7" stores 12 and
     * "abc" stores 0.
     */
    public void setValue(String value) {
        this.value = value;
        this.scaledValue = getValueNumberFormat();
    }

    /**
     * Parses the text as a double and truncates toward zero, so "-3.9" gives -3. A null or
     * unparsable value gives 0 because every exception is caught, and out-of-range values clamp to
     * the int limits.
     */
    public int getValueNumberFormat(){
        int value = 0;
        try{
           value = (int)Double.parseDouble(getValue());
        }catch(Exception e){

        }
        return value;
    }

    public double getScaledValue() {
        return scaledValue;
    }

    public void setScaledValue(double scaledValue) {
        this.scaledValue = scaledValue;
    }


    /**
     * Keeps the fraction, so "12.7" gives 12.7; null or unparsable text gives 0.0.
     */
    public double getPrecisionValue() {
        double value = 0.0;
        try {
            value = Double.parseDouble(getValue());
        } catch (NumberFormatException | NullPointerException e) {

        }
        return value;
    }

    @Override
    public String toString() {
        return "KeyValuePairBean{" +
                "key=" + key +
                ", value='" + value + '\'' +
                ", scaledValue=" + scaledValue +
                '}';
    }
}
