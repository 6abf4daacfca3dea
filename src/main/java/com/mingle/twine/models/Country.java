/*
 * A country entry with its code, name, numeric code and a selection flag. equals and hashCode both
 * use countryCode alone, so a selected and an unselected copy of the same code are equal and share
 * a hash.
 */
package com.mingle.twine.models;

import java.io.Serializable;
import java.util.Objects;

public class Country implements Serializable {
    private String countryCode;
    private String countryName;
    private String numericCode;
    private boolean isSelected;


    public Country() {

    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getNumericCode() {
        return numericCode;
    }

    public boolean isSelected(){
        return isSelected;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setNumericCode(String numericCode) {
        this.numericCode = numericCode;
    }

    public void setSelected(boolean selected){
        isSelected = selected;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof keeps subclasses from being equal to a Country.
        if (o == null || getClass() != o.getClass()) return false;
        Country country = (Country) o;
        // Requires a non-null countryCode on this object; the other object's code may be null, and
        // then the result is false.
        return countryCode.equals(country.countryCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(countryCode);
    }
}
