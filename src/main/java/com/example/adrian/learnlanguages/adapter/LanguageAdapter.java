/*
 * Lists languages as cards with a flag, a name and a speech icon; a tap stores the choice as the
 * first or second language, reloads the word list and opens the main menu. createHolder fetches
 * the AppSettings instance that binding relies on, so appState is set before any bind. Whether a
 * tap sets the first or second language comes from the "isSecond" extra of the intent given to the
 * constructor. The speech icon is hidden when there is no text-to-speech engine, and otherwise
 * shows volume on or off depending on whether the engine reports the language available.
 */
package com.example.adrian.learnlanguages.adapter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.speech.tts.TextToSpeech;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amasoftware.learncroatian.R;
import com.example.adrian.learnlanguages.activity.MainMenu;
import com.example.adrian.learnlanguages.model.Language;
import com.example.adrian.learnlanguages.helpers.AppSettings;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageAdapter extends RecyclerView.Adapter {

    private ArrayList<Language> languages;
    AppSettings appState;
    Intent intent;

    public LanguageAdapter(ArrayList<Language> languages, Intent lastIntent) {
        this.languages = languages;
        intent = lastIntent;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    int getSpeakIcon(String langCode) {
        // Only an exact LANG_AVAILABLE result gives the volume-on icon; any other result,
        // including the country-specific ones, gives volume-off.
        if (appState.getSpeaker().getTextToSpeech().isLanguageAvailable(Locale.forLanguageTag(langCode)) == TextToSpeech.LANG_AVAILABLE) {
            return R.drawable.ic_volume_up_black_24dp;
        }
        return R.drawable.ic_volume_off_black_24dp;
    }

    public LanguageAdapter.LanguageViewHolder createHolder(ViewGroup parent, int viewType) {
        // appState is assigned here, when a holder is created; getSpeakIcon, tintSpeakIcon and
        // bindLanguage all read it.
        appState = AppSettings.getInstance(parent.getContext());
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_item_layout,
                parent, false);
        return new LanguageAdapter.LanguageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLanguage((LanguageAdapter.LanguageViewHolder) holder, position);
    }

    void tintSpeakIcon(ImageView v, String langCode) {
        v.setImageResource(getSpeakIcon(langCode));
        ImageViewCompat.setImageTintList(v, ColorStateList.valueOf(appState.getContext().getResources().
                getColor(R.color.image_blue)));
    }

    public void bindLanguage(LanguageAdapter.LanguageViewHolder holder, int position) {
        final Language item = languages.get(position);
        holder.languageName.setText(item.name);
        // The flag drawable is named after the code, lowercased with hyphens turned to
        // underscores, so "en-US" looks up "en_us".
        String icon = item.code.toLowerCase().replace("-", "_");
        int id = appState.getContext().getResources().getIdentifier(icon, "drawable",
                appState.getContext().getPackageName());
        holder.flagImage.setImageResource(id);

        if (appState.getSpeaker().getTextToSpeech() != null) {
            tintSpeakIcon(holder.speakIndicator, item.code);
        } else {
            holder.speakIndicator.setVisibility(View.GONE);
        }
        // A missing "isSecond" key means the tap sets the first language.
        final boolean isSecond = intent.getExtras().getBoolean("isSecond", false);

        holder.itemCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cached items are cleared on every choice, before either language changes.
                AppSettings.loadedItems.clear();
                if (!isSecond) {
                    AppSettings.language1 = item.name;
                    AppSettings.language1Code = item.code;
                    appState.getPreferences().putString("language1", item.name);
                    appState.getPreferences().putString("lang1", item.code);
                    AppSettings.logEvent("SelectLanguage", "SelectLanguage1");
                } else {
                    AppSettings.language2 = item.name;
                    appState.setLanguage2Code(item.code);
                    appState.getPreferences().putString("language2", item.name);
                    appState.getPreferences().putString("lang2", item.code);
                    AppSettings.logEvent("SelectLanguage", "SelectLanguage2");
                }
                // Text-to-speech is only ever switched off here, when an engine exists but does
                // not report the chosen language as available; nothing here switches it back on.
                if (appState.getSpeaker().getTextToSpeech() != null && appState.getSpeaker().getTextToSpeech().isLanguageAvailable(Locale.forLanguageTag(item.code)) !=
                        TextToSpeech.LANG_AVAILABLE) {
                    AppSettings.ttsEnabled = false;
                }
                AppSettings.wordList.clear();
                // The shared word list is emptied and refilled from the database after the new
                // language is set.
                appState.getDatabase().loadWords(AppSettings.wordList, "7520");
                // Both preference writes are committed together, before the menu opens.
                appState.getPreferences().commit();
                Intent i = new Intent(appState.getContext(), MainMenu.class);
                appState.getContext().startActivity(i);
            }
        });
    }

    @Override
    public LanguageAdapter.LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        ImageView flagImage, speakIndicator;
        TextView languageName;
        CardView itemCard;

        public LanguageViewHolder(View view) {
            super(view);
            flagImage = view.findViewById(R.id.imageView);
            speakIndicator = view.findViewById(R.id.hasSpeak);
            languageName = view.findViewById(R.id.textView);
            itemCard = view.findViewById(R.id.item);
        }
    }
}
