/*
 * libGDX Game that starts Stock und Stein: create loads the main-menu assets, builds the name list
 * for the stored gender choice and opens MainMenuScreen. loadNames combines the bundled male or
 * female name file with the found names kept in preferences, and saveNames appends a caught name
 * to that found list and writes it back.
 */
package cyrero.huberapp.StockUndStein;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import cyrero.huberapp.Stats.CoreStats;
import cyrero.huberapp.StockUndStein.Screen.MainMenuScreen;
import cyrero.huberapp.StockUndStein.Util.AssetLoader;
import cyrero.huberapp.StockUndStein.Util.Level;
import cyrero.huberapp.StockUndStein.Util.Name;

public class StockUndStein extends Game {

    AssetManager manager;

    private Preferences prefs;

    private ArrayList<Name> names;
    ArrayList<String> foundNames;
    private boolean gender;

    private CoreStats stats;
    public StockUndStein(CoreStats stats) {
        this.stats = stats;
    }


    @Override
    public void create() {
        manager = new AssetManager();
        // loadNames measures names with a font taken from manager, so it runs after loadAssets.
        AssetLoader.loadAssets(manager, Level.MAIN_MENU);

        Preferences prefs = Gdx.app.getPreferences("HuberAppPrefs");

        // A missing preference defaults to true, which selects the male list.
        loadNames(prefs.getBoolean("stockUndSteinSelectedGender", true));
        gender = true;
        this.prefs = Gdx.app.getPreferences("HuberAppPrefs");

        this.setScreen(new MainMenuScreen(this, manager, stats, names));
    }

    public void loadNames(boolean gender) {
        ArrayList<String> allNames;
        if (gender) {
            allNames = new Gson().fromJson(Gdx.files.internal("names_male.json").readString(), new TypeToken<ArrayList<String>>() {}.getType());
            // When namesM or namesW was never saved, the default "" makes Gson return null, which
            // is replaced by an empty list below.
            foundNames = new Gson().fromJson(Gdx.app.getPreferences("HuberAppPrefs").getString("namesM", ""), new TypeToken<ArrayList<String>>() {}.getType());
        } else {
            allNames = new Gson().fromJson(Gdx.files.internal("names_female.json").readString(), new TypeToken<ArrayList<String>>() {}.getType());
            foundNames = new Gson().fromJson(Gdx.app.getPreferences("HuberAppPrefs").getString("namesW", ""), new TypeToken<ArrayList<String>>() {}.getType());
        }

        if (foundNames == null) {
            foundNames = new ArrayList<>();
        }

        names = new ArrayList<>();

        final GlyphLayout layout = new GlyphLayout();
        final BitmapFont font = manager.get("OpenSans-Regular.ttf", BitmapFont.class);
        // Scale 2 is set on the shared font before measuring, so each Name's width is in pixels at
        // that scale.
        font.getData().setScale(2f);

        for (String n : allNames) {
            layout.setText(font, n);
            float width = layout.width;
            // A name counts as new unless foundNames holds it, e.g. Anna saved earlier gives an
            // entry marked not new.
            names.add(new Name(n, !foundNames.contains(n), width));
        }
    }

    public void saveNames(Name name, boolean gender) {
        // No duplicate check is made; the whole foundNames list from the latest loadNames call is
        // written under namesM or namesW according to the gender argument.
        foundNames.add(name.getName());

        if (gender) {
            prefs.putString("namesM", new Gson().toJson(foundNames)).flush();
        } else {
            prefs.putString("namesW", new Gson().toJson(foundNames)).flush();
        }

    }

    public ArrayList<Name> getNames() {
        return names;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }
}
