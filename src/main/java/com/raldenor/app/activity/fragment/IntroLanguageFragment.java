/*
 * Builds the first intro screen from the hosting activity's "array_lang" extra: each entry becomes
 * a Language with an id and a name. The languages are shown through a LanguageListAdapter that is
 * also given this fragment, and Next swaps an IntroCategoryFragment into the same activity's
 * frame_container. The category step reads its own extra from that same activity intent, so the
 * intent has to carry both lists.
 */
package com.raldenor.app.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldenor.app.R;
import com.raldenor.app.adapter.LanguageListAdapter;
import com.raldenor.app.model.Language;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Intro step one: the languages of "array_lang"; a tap toggles the stored language set, Next shows
 * the categories.
 */
public class IntroLanguageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro_language, container, false);
        List<Language> languages = new ArrayList<Language>();
        try {
            // As in the category step, a JSONException keeps the languages parsed so far and is
            // only printed.
            JSONArray array = new JSONArray(getActivity().getIntent().getStringExtra("array_lang"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // language_id and language_name are required. A missing key throws and ends the
                // parse at that entry.
                languages.add(new Language(object.getString("language_id"), object.getString("language_name")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new LanguageListAdapter(languages, getContext(), this));

        view.findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transaction is not added to the back stack, so Back from the category step
                // does not bring this step back.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, new IntroCategoryFragment()).commit();
            }
        });
        return view;
    }
}
