/*
 * Sets up a runner level: the constructor loads the background and the repeating tile sprite, and
 * show() builds the Huber, loads tile templates from obs.json, and sets spawn probabilities and
 * stat keys before handing over to the base show(). Each call to spawnObstacleTile chooses a
 * template index using a two-state random switch on tileIsDorf. It copies that template's
 * obstacles into a fresh tile and keeps a short queue of live tiles. The fields obsTiles,
 * tileCount, previousTile, nextTile, list and random are inherited.
 */
package cyrero.huberapp.StockUndStein.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import cyrero.huberapp.Stats.CoreStat;
import cyrero.huberapp.Stats.CoreStats;
import cyrero.huberapp.StockUndStein.StockUndStein;
import cyrero.huberapp.StockUndStein.Util.Huber;
import cyrero.huberapp.StockUndStein.Util.Name;
import cyrero.huberapp.StockUndStein.Util.Obstacle;
import cyrero.huberapp.StockUndStein.Util.ObstacleTile;

public class SerengetiScreen extends RunningScreen {
    /**
     * Persists between spawns. Once true it stays true on each later spawn with probability 0.7,
     * so a run of these tiles lasts about 1/0.3 ≈ 3.3 spawns on average.
     */
    boolean tileIsDorf = false;
    /**
     * Every texture fetched here must already be loaded in the manager.
     */
    SerengetiScreen(StockUndStein game, AssetManager manager, CoreStats stats, ArrayList<Name> names, boolean gender) {
        super(game, manager, stats, names, gender);

        backgroundSprite = new Sprite(manager.get("StockUndStein/Serengeti/background.png", Texture.class));
        backgroundSprite.setSize(1920, 1080);
        backgroundTileSprite = new Sprite(manager.get("StockUndStein/Serengeti/backgroundTile.png", Texture.class));
        backgroundTileSprite.setSize(3292, 830);

    }

    @Override
    public void show() {
        huber = new Huber(400, 250, 90, 5, 15, 170, 0, 0, 100, 5, 25, 0, 55, 5);

        //Obstacles:
        availableObsTiles = new Gson().fromJson(Gdx.files.internal("StockUndStein/Serengeti/obs.json").readString(), new TypeToken<ArrayList<ObstacleTile>>() {}.getType());
        // Template obstacles get sprites too, while spawned copies create their own.
        for (ObstacleTile tile : availableObsTiles) {
            for (Obstacle obs : tile.getObstacles()) {
                obs.createSprite(manager, "Serengeti");
            }
        }

        appleProbability = 0.1;
        nameProbability = 0.55;

        namesCollectedStat = CoreStat.stockUndSteinNamesCollectedSerengeti;
        distanceStat = CoreStat.stockUndSteinDistanceSerengeti;
        distanceHighscoreStat = CoreStat.stockUndSteinDistanceHighscoreSerengeti;

        // Called last, so the Huber, templates, probabilities and stat keys above are in place
        // when the base show() runs.
        super.show();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    void spawnObstacleTile() {
        // Removing the oldest tile before adding keeps the list at three once it reaches three.
        if (obsTiles.size() == 3) {
            obsTiles.remove(0);
        }

        //Levelaufbau:
        if (tileCount < 3) {
            // tileCount values 0, 1 and 2 always use template 0.
            nextTile = 0;
        } else {
            if (!tileIsDorf) {
                if (Math.random() < 0.05) {
                    tileIsDorf = true;
                }
            } else {
                if (Math.random() < 0.3) {
                    tileIsDorf = false;
                }
            }
            if (tileIsDorf) {
                nextTile = pick(18, 19, 20, 21, 22);
            } else {
                // Template 16 is absent from both pools and is reached only through the
                // transitions below.
                nextTile = pick(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 17, 23, 24);
            }
        }

        // Tile 15 is followed by 16 half the time and tile 9 by 16 one time in ten. These override
        // any pick above, including a tileIsDorf pick.
        if (previousTile == 15 && Math.random() < 0.5) {
            nextTile = 16;
        }
        if (previousTile == 9 && Math.random() < 0.1) {
            nextTile = 16;
        }

        // Indices reach 24, so obs.json needs at least 25 entries.
        ObstacleTile sourceTile = availableObsTiles.get(nextTile);
        ArrayList<Obstacle> tileObstacles = new ArrayList<Obstacle>();
        for (Obstacle sourceObs : sourceTile.getObstacles()) {
            // A new Obstacle per spawn keeps live tiles from sharing sprites with the templates.
            // Apple and name positions are passed straight from the template.
            Obstacle obs = new Obstacle(sourceObs.getType(), sourceObs.getImage(), sourceObs.getImageCoordinates(), sourceObs.getObstacleCoordinates());
            obs.createSprite(manager, "Serengeti");
            tileObstacles.add(obs);
        }
        obsTiles.add(new ObstacleTile(tileObstacles, sourceTile.getApplePositions(), sourceTile.getNamePositions()));
        // Recorded after the transitions, so a forced 16 is what the next spawn sees.
        previousTile = nextTile;
        tileCount++;

        super.spawnObstacleTile();
    }


    /**
     * Picks one argument uniformly, e.g. pick(18, 19, 20, 21, 22) returns each value with
     * probability 1/5. It replaces the inherited list on every call.
     */
    private int pick(int... options) {
        list = new ArrayList<Integer>();
        for (int n : options) {
            list.add(n);
        }
        return list.get(random.nextInt(list.size()));
    }
}
