/*
 * Antarctic level of the Stock und Stein runner: sets up its backgrounds, player and obstacle
 * templates, then generates the track tile by tile. show loads the templates from obs.json and
 * sets the level's spawn odds and stat keys before calling RunningScreen.show. spawnObstacleTile
 * runs a land/water state machine over template indices 0–17, copies the chosen template and
 * appends it to obsTiles.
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

public class AntarktisScreen extends RunningScreen {

    /**
     * True while water tiles 12–17 are being chosen; set when tile 11 starts the water and cleared
     * once tile 17 is picked.
     */
    boolean tileIsWater;

    AntarktisScreen(StockUndStein game, AssetManager manager, CoreStats stats, ArrayList<Name> names, boolean gender) {
        super(game, manager, stats, names, gender);

        backgroundSprite = new Sprite(manager.get("StockUndStein/Antarktis/background.png", Texture.class));
        backgroundSprite.setSize(1920, 1080);
        backgroundTileSprite = new Sprite(manager.get("StockUndStein/Antarktis/backgroundTile.png", Texture.class));
        backgroundTileSprite.setSize(2982, 620);
    }

    @Override
    public void show() {
        huber = new Huber(400, 250, 90, 5, 15, 170, 0, 0, 100, 5, 25,
                0, 55, 5);

        // Templates keep their order from the JSON file, so each index chosen in spawnObstacleTile
        // is a position in obs.json.
        availableObsTiles = new Gson().fromJson(Gdx.files.internal("StockUndStein/Antarktis/obs.json").readString(), new TypeToken<ArrayList<ObstacleTile>>() {
        }.getType());

        for (ObstacleTile tile : availableObsTiles) {
            for (Obstacle obs : tile.getObstacles()) {
                obs.createSprite(manager, "Antarktis");
            }
        }

        appleProbability = 0.1;
        nameProbability = 0.45;

        namesCollectedStat = CoreStat.stockUndSteinNamesCollectedAntarktis;
        distanceStat = CoreStat.stockUndSteinDistanceAntarktis;
        distanceHighscoreStat = CoreStat.stockUndSteinDistanceHighscoreAntarktis;

        super.show();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    void spawnObstacleTile() {
        // At most three tiles are kept, oldest dropped first, and the first three tiles spawned
        // are always template 0.
        if (obsTiles.size() == 3) {
            obsTiles.remove(0);
        }

        if (tileCount < 3) {
            nextTile = 0;
        } else {
            if (!tileIsWater) {
                // On land, 0–11 are equally likely; drawing 11 starts the water, except that 5% of
                // those draws become tile 8.
                nextTile = pick(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
                if (nextTile == 11) {
                    if (Math.random() < 0.05) {
                        nextTile = 8;
                    } else {
                        tileIsWater = true;
                    }
                }
            } else {
                nextTile = pick(12, 13, 14, 15, 16, 17);
            }

            // After water tiles 12–16 there is a further 50% chance to force 17, so a water
            // stretch ends with probability 0.5 + 0.5 × 1/6 = 7/12 per tile; tile 11 is outside
            // this range, so the first water tile is never forced.
            if (previousTile > 11 && previousTile < 17) {
                if (Math.random() < 0.5) {
                    nextTile = 17;
                }
            }

            if (nextTile == 17) {
                tileIsWater = false;
            }
        }

        ObstacleTile sourceTile = availableObsTiles.get(nextTile);
        // Obstacles are rebuilt with their own sprites so spawned tiles share no Obstacle objects
        // with the templates; apple and name positions are passed on as they are.
        ArrayList<Obstacle> tileObstacles = new ArrayList<>();
        for (Obstacle sourceObs : sourceTile.getObstacles()) {
            Obstacle obs = new Obstacle(sourceObs.getType(), sourceObs.getImage(), sourceObs.getImageCoordinates(), sourceObs.getObstacleCoordinates());
            obs.createSprite(manager, "Antarktis");
            tileObstacles.add(obs);
        }

        obsTiles.add(new ObstacleTile(tileObstacles, sourceTile.getApplePositions(), sourceTile.getNamePositions()));
        previousTile = nextTile;
        tileCount++;

        super.spawnObstacleTile();
    }

    /**
     * Returns one of the given values uniformly via the shared random; it needs at least one
     * option, since nextInt(0) throws.
     */
    private int pick(int... options) {
        list = new ArrayList<>();
        for (int n : options) {
            list.add(n);
        }
        return list.get(random.nextInt(list.size()));
    }
}
