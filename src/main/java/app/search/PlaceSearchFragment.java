/*
 * Searches the places of one country, passed in the arguments by newInstance, as the user types.
 * Each text change starts a request with the trimmed text, and only the answer to the latest
 * request reaches the list. Choosing a place sets it as the activity's OK result under the key
 * "place" and finishes the activity.
 */
package app.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.RussianSocial.R;
import com.mingle.twine.models.Place;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.adapters.PlacesAdapter;
import app.api.ApiManager;
import app.base.BaseFragment;
import app.util2.Logger;

/**
 * Finds the places of a country by the name typed in; the chosen place goes back to the caller
 * under "place".
 */
public class PlaceSearchFragment extends BaseFragment implements PlacesAdapter.OnPlaceClickListener {
    private static final String ARG_COUNTRY_CODE = "country_code";

    private final PlacesAdapter adapter = new PlacesAdapter();
    /**
     * Counts searches started; each response compares its own number with this to tell whether it
     * is still the newest.
     */
    private int searchCount;

    public static PlaceSearchFragment newInstance(String countryCode) {
        PlaceSearchFragment fragment = new PlaceSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COUNTRY_CODE, countryCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_place_search, container, false);
        RecyclerView places = view.findViewById(R.id.rvPlaces);
        places.setLayoutManager(new LinearLayoutManager(getContext()));
        places.setAdapter(adapter);
        adapter.setOnPlacesClickListener(this);
        EditText search = view.findViewById(R.id.etSearch);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including one that empties the field, starts a search with the
                // trimmed text.
                search(s.toString().trim());
            }
        });
        return view;
    }

    private void search(String name) {
        // Without arguments the country code is null and is sent as such.
        String countryCode = getArguments() != null ? getArguments().getString(ARG_COUNTRY_CODE) : null;
        int query = ++searchCount;
        // The request is disposed at ON_DESTROY; a failure is only logged, leaving the list as it
        // was.
        ApiManager.getInstance().getPlaces(countryCode, name)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(response -> {
                    // Late answers to older queries are dropped: after typing "Mo" then "Mos",
                    // queries 1 and 2 are out, and if the answer to 1 arrives after the answer to
                    // 2, 1 != 2 so it is ignored and the list keeps the "Mos" places.
                    if (query == searchCount) {
                        adapter.setPlaces(response.getCities());
                    }
                }, Logger::logError);
    }

    @Override
    public void onPlaceSelected(Place place) {
        withActivity(activity -> {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("place", place));
            activity.finish();
        });
    }
}
