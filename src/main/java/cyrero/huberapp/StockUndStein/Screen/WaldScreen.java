/*
 * Sets up the forest runner level: the constructor loads the background, the repeating tile sprite
 * and a shader, and show() builds the Huber, loads tile templates from obs.json, and sets spawn
 * probabilities and stat keys, including a mushroom stat, before handing over to the base show().
 * Each call to spawnObstacleTile switches tileIsDorf at random, picks a template from the matching
 * pool, and applies fixed transitions after certain tiles. It then copies the chosen template into
 * a fresh tile, keeping at most three live tiles. The fields obsTiles, tileCount, previousTile,
 * nextTile, list, random and shader are inherited.
 */
package cyrero.huberapp.StockUndStein.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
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

public class WaldScreen extends RunningScreen {
    /**
     * Persists between spawns. It turns on with probability 0.05 per spawn and off with 0.1, so
     * once on it lasts about 1/0.1 = 10 spawns on average.
     */
    boolean tileIsDorf = false;
    /**
     * Every texture fetched here must already be loaded in the manager.
     */
    WaldScreen(StockUndStein game, AssetManager manager, CoreStats stats, ArrayList<Name> names, boolean gender) {
        super(game, manager, stats, names, gender);

        backgroundSprite = new Sprite(manager.get("StockUndStein/Wald/background.png", Texture.class));
        backgroundSprite.setSize(1920, 1080);
        backgroundTileSprite = new Sprite(manager.get("StockUndStein/Wald/backgroundTile.png", Texture.class));
        backgroundTileSprite.setSize(792, 500);

        shader = new ShaderProgram(Gdx.files.internal("StockUndStein/VERTEX.vert"), Gdx.files.internal("StockUndStein/FRAGMENT.frag"));

    }

    @Override
    public void show() {
        huber = new Huber(400, 250, 90, 5, 15, 170, 0, 0, 100, 5, 25, 0, 55, 5);

        //Obstacles:
        availableObsTiles = new Gson().fromJson(Gdx.files.internal("StockUndStein/Wald/obs.json").readString(), new TypeToken<ArrayList<ObstacleTile>>() {}.getType());
        for (ObstacleTile tile : availableObsTiles) {
            for (Obstacle obs : tile.getObstacles()) {
                // Template obstacles get sprites too, while spawned copies create their own.
                obs.createSprite(manager, "Wald");
            }
        }

        appleProbability = 0.1;
        nameProbability = 0.55;

        mushroomStat = CoreStat.stockUndSteinMushroomsForest;
        namesCollectedStat = CoreStat.stockUndSteinNamesCollectedForest;
        distanceStat = CoreStat.stockUndSteinDistanceForest;
        distanceHighscoreStat = CoreStat.stockUndSteinDistanceHighscoreForest;

        // Called last, so everything assigned above is in place when the base show() runs.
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
            // The first three spawns (tileCount 0, 1 and 2) always use template 0.
            nextTile = 0;
        } else {
            if (!tileIsDorf) {
                if (Math.random() < 0.05) {
                    tileIsDorf = true;
                }
            } else {
                if (Math.random() < 0.1) {
                    tileIsDorf = false;
                }
            }
                    if (!tileIsDorf) {
                        // Templates 16 to 19 and 37 appear in both pools.
                        nextTile = pick(0, 1, 2, 3, 4, 5, 6, 7, 8, 16, 17, 18, 19, 20, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39);
                    } else {
                        nextTile = pick(9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 37);
                    }
        }
        //Bestimmte Übergänge
        if (previousTile == 19 && Math.random() < 0.5) {
            // Half the time, tile 19 is followed by 35, which also ends the tileIsDorf run.
            tileIsDorf = false;
            nextTile = 35;
        }
        if (previousTile == 16 || previousTile == 18) {
            // After tile 16 or 18, the next tile is always drawn from templates 0 to 8, overriding
            // any earlier pick.
            nextTile = pick(0, 1, 2, 3, 4, 5, 6, 7, 8);
        }

        // Indices reach 39, so obs.json needs at least 40 entries.
        ObstacleTile sourceTile = availableObsTiles.get(nextTile);
        ArrayList<Obstacle> tileObstacles = new ArrayList<Obstacle>();
        for (Obstacle sourceObs : sourceTile.getObstacles()) {
            // A new Obstacle per spawn keeps live tiles from sharing sprites with the templates.
            // Apple and name positions are passed straight from the template.
            Obstacle obs = new Obstacle(sourceObs.getType(), sourceObs.getImage(), sourceObs.getImageCoordinates(), sourceObs.getObstacleCoordinates());
            obs.createSprite(manager, "Wald");
            tileObstacles.add(obs);
        }
        obsTiles.add(new ObstacleTile(tileObstacles, sourceTile.getApplePositions(), sourceTile.getNamePositions()));
        // Recorded after the transitions, so the next spawn's transition checks see the tile
        // actually placed.
        previousTile = nextTile;
        tileCount++;

        super.spawnObstacleTile();
    }


    /**
     * Picks one argument uniformly, e.g. pick(0, …, 8) returns each value with probability 1/9. It
     * replaces the inherited list on every call.
     */
    private int pick(int... options) {
        list = new ArrayList<Integer>();
        for (int n : options) {
            list.add(n);
        }
        return list.get(random.nextInt(list.size()));
    }
}
