/*
 * Shows the countries from a raw JSON resource in a searchable list dialog and hands the chosen
 * one to a listener. The Builder collects the context and listener, and showDialog creates a
 * CountryPickerDialog and gives it a direct reference to this picker. The dialog reads the country
 * list through that reference. getCountries parses the file on its first call and caches the
 * result in the picker, so every dialog shown by one picker shares one parsed list. The dialog
 * keeps its own filtered copy, which the search field rebuilds and the adapter displays.
 */
package com.garbedor.commondiseases.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garbedor.commondiseases.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lets the user pick a country from a searchable list (res/raw/countries.json) in a dialog; the
 * listener gets the country picked. Made by its Builder.
 */
public class CountryPicker {

    /**
     * Fragment tag passed to show(); it lets the FragmentManager find this dialog among others.
     */
    private static final String DIALOG_TAG = "COUNTRY_PICKER";

    private final Context context;
    private final OnCountryPickerListener listener;
    /**
     * Null until the first getCountries call, then the parsed list for the life of this picker.
     */
    private List<Country> countries;

    private CountryPicker(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
    }

    /**
     * Shows the list; a pick closes it and goes to the listener.
     */
    public void showDialog(FragmentManager fragmentManager) {
        CountryPickerDialog dialog = new CountryPickerDialog();
        // Set as a plain field, not through fragment arguments, so only this dialog instance has
        // it; onCreate and onCreateView check it for null.
        dialog.picker = this;
        dialog.show(fragmentManager, DIALOG_TAG);
    }

    /**
     * All countries, sorted by name, read once from the data file.
     */
    private List<Country> getCountries() {
        if (countries == null) {
            // Reads the raw resource as UTF-8. The anonymous TypeToken keeps the generic element
            // type, so Gson builds Country objects rather than maps.
            InputStream in = context.getResources().openRawResource(R.raw.countries);
            countries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<ArrayList<Country>>() {
                    }.getType());
        }
        return countries;
    }

    /**
     * with() must be called before a dialog is shown, because getCountries reads resources through
     * that context. listener may be left unset, and a pick then only closes the dialog.
     */
    public static class Builder {
        private Context context;
        private OnCountryPickerListener listener;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder listener(OnCountryPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public CountryPicker build() {
            return new CountryPicker(this);
        }
    }

    /**
     * The dialog: a search field over the list. Typing keeps the countries whose name contains the
     * text or whose dial code starts with it.
     */
    public static class CountryPickerDialog extends DialogFragment {

        private CountryPicker picker;
        /**
         * The rows currently listed. ListView positions are indices into this list, so it must
         * only change together with notifyDataSetChanged.
         */
        private final List<Country> shown = new ArrayList<>();

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated by the system without its picker (after a configuration change): nothing
            // to pick for.
            if (picker == null) {
                dismissAllowingStateLoss();
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.country_picker, container, false);
            // Without a picker there is no list to load, and onCreate has already asked for a
            // dismiss, so the bare layout is returned untouched.
            if (picker == null) {
                return view;
            }
            EditText etSearch = view.findViewById(R.id.countryPickerSearch);
            ListView lvCountries = view.findViewById(R.id.countryPickerList);

            // Starts with every country; the list is empty here because each dialog instance has
            // its own.
            shown.addAll(picker.getCountries());
            CountryAdapter adapter = new CountryAdapter();
            lvCountries.setAdapter(adapter);
            lvCountries.setOnItemClickListener((parent, itemView, position, id) -> {
                // The country is looked up in the filtered list, so a position taken after a
                // search still maps to the row that was tapped.
                Country country = shown.get(position);
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closing.
                dismiss();
                if (picker.listener != null) {
                    picker.listener.onSelectCountry(country);
                }
            });

            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Example: " Ind " becomes "ind" and matches "India" by name, while "+9"
                    // matches dial codes beginning "+9", such as "+91". An empty query matches
                    // every name, because contains("") is true, which restores the full list.
                    String query = s.toString().trim().toLowerCase(Locale.ROOT);
                    // The list is rebuilt from the full list each time, not from the previous
                    // result, so deleting characters widens it again.
                    shown.clear();
                    for (Country country : picker.getCountries()) {
                        if (country.getName().toLowerCase(Locale.ROOT).contains(query)
                                || country.getDialCode().startsWith(query)) {
                            shown.add(country);
                        }
                    }
                    // The adapter reads shown directly, so it is notified only after the list is
                    // fully rebuilt.
                    adapter.notifyDataSetChanged();
                }
            });
            return view;
        }

        private class CountryAdapter extends BaseAdapter {

            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public Object getItem(int position) {
                return shown.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The id is the position, so ids change whenever the filter changes.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as it is; both text views are always overwritten, so no
                // old country shows through.
                View row = convertView;
                if (row == null) {
                    row = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_picker_row, parent, false);
                }
                Country country = shown.get(position);
                TextView tvName = row.findViewById(R.id.countryPickerName);
                TextView tvDialCode = row.findViewById(R.id.countryPickerDialCode);
                tvName.setText(country.getName());
                tvDialCode.setText(country.getDialCode());
                return row;
            }
        }
    }
}
