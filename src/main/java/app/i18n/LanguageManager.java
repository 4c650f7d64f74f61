/*
 * Builds a table of translations by reading LanguageDTO rows through reflection, and keeps that
 * table current for actors bound to translation keys. Each non-static field of LanguageDTO other
 * than "key" is taken as a language code, and its value in each row is the text for that language.
 * load() runs in the constructor, so the maps exist before any lookup or binding. Actors bound
 * through bindText or addBinding get their text when bound and again on every LANGUAGE_CHANGED
 * event. The current language is always read from UserData.
 */
package app.i18n;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;

import extend.logic.dto.LanguageDTO;
import extend.save.user.UserData;

import app.event.Event;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;
import app.util.RewardGranter;
import app.i18n.applier.BindingApplier;

public class LanguageManager implements EventListener {

    /**
     * Created lazily by getInstance() and reused after that.
     */
    public static LanguageManager instance;

    public Array<String> languageKeys;
    public ObjectMap<String, ObjectMap<String,String>> translations;
    /**
     * Keyed by actor, so binding the same actor a second time replaces its earlier binding.
     */
    public ObjectMap<Actor, LocalizedBinding> bindings; // all items binding

    public LanguageManager() {
        // load() also registers this object on the EventBus, so each instance created registers on
        // its own.
        load();
    }

    public static LanguageManager getInstance() {
        if (instance == null) instance = new LanguageManager();
        return instance;
    }

    public void bindText(Actor target, String key) {
        // The applier is chosen from the actor's runtime type, so callers only give the key.
        BindingApplier applier = pickApplier(target);
        addBinding(target, key, applier);
    }

    public void addBinding(Actor target, String key, BindingApplier applier) {
        LocalizedBinding binding = new LocalizedBinding(key, target, applier);
        bindings.put(target, binding);
        // The binding is applied at once, so the actor shows the current language without waiting
        // for a language change event.
        binding.apply();
    }

    public void refreshBindings() {
        for (LocalizedBinding binding : bindings.values()) {
            binding.apply();
        }
    }

    public String getLanguage() { return UserData.get().language;}

    public final BindingApplier pickApplier(Actor target) {
        // Label is tested first, and Image is tested next. Any other actor gets the no-op applier,
        // so its binding is stored but changes nothing.
        if (target instanceof Label) {
            return BindingApplier.labelApplier;
        } else if (target instanceof Image) {
            return BindingApplier.plainApplier;
        }
        return BindingApplier.noopApplier;
    }

    public Array<String> loadLanguageKeys() {
        Array<String> list = new Array<>();

        // Every instance field except "key" counts as a language column. For example, fields key,
        // en and vi give ["en", "vi"]. The first entry is the fallback language used in load().
        Field[] fields = ClassReflection.getFields(LanguageDTO.class);
        for (Field field : fields) {
            String name = field.getName();
            if (!name.equals("key") && !field.isStatic()) {
                list.add(name);
            }
        }

        return list;
    }

    public String translate(String key) {
        return lookup(key, getLanguage());
    }

    public String lookup(String key, String language) {
        try {
            // A key with no row makes get(key) return null, and the chained get throws; the catch
            // then returns the key. A row with no value for the language also returns the key. For
            // example, lookup("PLAY", "fr") with no fr text gives "PLAY".
            String value = translations
                    .get(key)
                    .get(language);
            if (value == null) return key;

            return value;
        } catch (Exception e) {
            return key;
        }
    }

    public void load() {
        languageKeys = loadLanguageKeys();
        translations = new ObjectMap<>();
        bindings = new ObjectMap<>();

        // Field handles are resolved once per language instead of once per row. A language whose
        // field cannot be resolved is logged here and skipped for every row below.
        ObjectMap<String, Field> fieldMap = new ObjectMap<>();
        for (String langKey : languageKeys) {
            try {
                fieldMap.put(langKey, ClassReflection.getField(LanguageDTO.class, langKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each DTO row becomes one inner map keyed by language. A later row with the same key
        // replaces the earlier one in translations.
        for (LanguageDTO dto : LanguageDTO.map.values()) {
            ObjectMap<String, String> localizedMap = new ObjectMap<>();
            translations.put(dto.key, localizedMap);

            for (String lang : languageKeys) {
                Field f = fieldMap.get(lang);
                if (f != null) {
                    try {
                        // A value that cannot be read or cast is skipped, so lookups for that
                        // language fall back to the key.
                        localizedMap.put(lang, (String) f.get(dto));
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        String current = getLanguage();
        // If the saved language is not one of the columns, the first column becomes the language
        // through RewardGranter.
        if (!languageKeys.contains(current, false)) {
            RewardGranter.setLanguage(languageKeys.get(0));
        }

        EventBus.register(this, EventType.LANGUAGE_CHANGED);
    }

    @Override
    public void onEvent(Event event) {
        // Only LANGUAGE_CHANGED is handled. It re-runs every stored binding, and each binding
        // reads the new language from UserData.
        switch (event.type) {
            case LANGUAGE_CHANGED:
                refreshBindings();
                break;
        }
    }
}
