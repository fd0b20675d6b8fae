/*
 * Builds the second intro screen from the JSON category list in the hosting activity's
 * "array_category" intent extra, and passes the parsed entries and this fragment to a
 * LanguageSelectAdapter. On Done, it marks the first start as over and replaces the hosting
 * activity with MainActivity. This fragment does not handle row taps; it only parses the list and
 * wires the screen.
 */
package com.raldenor.app.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldenor.app.MainActivity;
import com.raldenor.app.R;
import com.raldenor.app.adapter.LanguageSelectAdapter;
import com.raldenor.app.model.FilterItem;
import com.raldenor.app.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Intro step two: the categories of "array_category"; a tap toggles the stored category set, Done
 * ends the first start and opens the main screen.
 */
public class IntroCategoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_category, container, false);
        List<FilterItem> categories = new ArrayList<FilterItem>();
        try {
            // A JSONException at any entry ends the loop but keeps the entries already added, so
            // the list can be partial. The exception is only printed.
            JSONArray array = new JSONArray(getActivity().getIntent().getStringExtra("array_category"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Every entry needs category_id, category_name and category_image. getString
                // throws for a missing key, which stops the parse at that entry.
                categories.add(new FilterItem(object.getString("category_id"), object.getString("category_name"),
                        object.getString("category_image")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new LanguageSelectAdapter(categories, getContext(), this));

        view.findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag goes to the default shared preferences through Prefs and must be
                // written before the main screen opens.
                Prefs.putBoolean(getContext(), "isfirstopen", true);
                startActivity(new Intent(getContext(), MainActivity.class));
                // Finishing the intro activity takes it off the back stack, so Back from
                // MainActivity does not return to the intro.
                getActivity().finish();
            }
        });
        return view;
    }
}
