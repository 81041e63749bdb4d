package com.garbedor.commondiseases.dialog;

/**
 * Told which country was picked in a CountryPicker.
 */
public interface OnCountryPickerListener {
    void onSelectCountry(Country country);
}
