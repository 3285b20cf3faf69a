/*
 * Places coins along the terrain and tracks them by key. generateCoins walks the ground vertices,
 * and each time x gets more than 30 units past the last group start it picks a CoinGroup by
 * distance. It lays that group's coins one unit apart in x, each one unit above the ground height
 * interpolated between the vertices around it. Coins are stored in coinHashMap under their
 * "coin"+index key; onCoinCollision resolves a contact key and scores that coin once, and draw
 * renders coins near a given x. The group table is static and shared by all instances, while each
 * instance owns its coin map.
 */
package com.fenlelia.hillchallenge.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.fenlelia.hillchallenge.screen.GameScreen;
import com.fenlelia.hillchallenge.sound.GameSounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoinsManager {
    private static float COIN_STEP_SIZE = 0.5f;
    /**
     * Minimum x gap, in world units, between the starts of two coin groups.
     */
    private static int COIN_GROUP_STEP_SIZE = 30;
    private static int METER_SCALE = 3;

    /**
     * Ordered by ascending maxDistance; getCoinGroup relies on this order to return the lowest
     * bracket that contains x.
     */
    private static List<CoinGroup> coinGroupList;
    private Map<String, Coin> coinHashMap;

    static
    {
        coinGroupList = new ArrayList<CoinGroup>();
        coinGroupList.add(new CoinGroup(100, Coin.SCORES._10, Coin.SCORES._10, Coin.SCORES._25,
                Coin.SCORES._25, Coin.SCORES._50
        ));
        coinGroupList.add(new CoinGroup(150, Coin.SCORES._10, Coin.SCORES._10, Coin.SCORES._25,
                Coin.SCORES._50, Coin.SCORES._50
        ));
        coinGroupList.add(new CoinGroup(200, Coin.SCORES._10, Coin.SCORES._25, Coin.SCORES._25,
                Coin.SCORES._50, Coin.SCORES._50
        ));
        coinGroupList.add(new CoinGroup(400, Coin.SCORES._10, Coin.SCORES._25, Coin.SCORES._25,
                Coin.SCORES._50, Coin.SCORES._50, Coin.SCORES._100
        ));
        coinGroupList.add(new CoinGroup(700, Coin.SCORES._25, Coin.SCORES._25, Coin.SCORES._50,
                Coin.SCORES._50, Coin.SCORES._50, Coin.SCORES._100
        ));
        coinGroupList.add(new CoinGroup(1000, Coin.SCORES._25, Coin.SCORES._25, Coin.SCORES._50,
                Coin.SCORES._50, Coin.SCORES._50, Coin.SCORES._100, Coin.SCORES._250
        ));
        coinGroupList.add(new CoinGroup(1500, Coin.SCORES._25, Coin.SCORES._50, Coin.SCORES._50,
                Coin.SCORES._100, Coin.SCORES._100, Coin.SCORES._100, Coin.SCORES._250
        ));
        coinGroupList.add(new CoinGroup(2500, Coin.SCORES._50, Coin.SCORES._50, Coin.SCORES._100,
                Coin.SCORES._100, Coin.SCORES._250, Coin.SCORES._250, Coin.SCORES._500
        ));
        coinGroupList.add(new CoinGroup(3500, Coin.SCORES._50, Coin.SCORES._100, Coin.SCORES._100,
                Coin.SCORES._250, Coin.SCORES._250, Coin.SCORES._500, Coin.SCORES._500
        ));
    }

    public CoinsManager()
    {
        coinHashMap = new HashMap<String, Coin>();
    }

    /**
     * Returns the first group whose maxDistance is strictly greater than x. For example, x = 150
     * skips the 100 and 150 groups and returns the 200 group; any x of 3500 or more falls back to
     * the last group.
     */
    public CoinGroup getCoinGroup(float x) {
        CoinGroup selected = null;
        for(CoinGroup coinGroup : coinGroupList)
        {
            if(coinGroup.getMaxDistance() > x)
            {
                selected = coinGroup;
                break;
            }
        }
        return selected == null ? coinGroupList.get(coinGroupList.size() - 1) : selected;
    }


    public void draw(SpriteBatch batch, Vector2 position)
    {
        // This method begins and ends the batch itself, so it must be called outside any other
        // begin/end pair on the same batch.
        batch.setProjectionMatrix(GameScreen.getCamera().combined);
        batch.begin();

        for (Map.Entry<String, Coin> coinEntry : coinHashMap.entrySet())
        {
            // Only coins strictly within 20 units of x on either side are drawn; collected coins
            // stay in the map, and Coin.draw skips them through the drawable flag.
            if(coinEntry.getValue().getPosition().x > position.x - 20 &&
                    coinEntry.getValue().getPosition().x < position.x + 20)
            {
                coinEntry.getValue().draw(batch);
            }
        }
        batch.end();
    }

    public void onCoinCollision(String coinKey, GameScreen.GameData gameData)
    {
        Coin coin = coinHashMap.get(coinKey);
        // The null check ignores keys that are not coins, such as fuel keys, and the collected
        // flag makes repeated contacts with one coin score only once.
        if(coin != null && !coin.isCollected())
        {
            gameData.increaseScore(coin.getScore());
            GameSounds.coin();
            coin.setCollected(true);
            coin.setDrawable(false);
        }

    }

    /**
     * Needs at least one vertex and walks them in list order, so x is expected to increase. With
     * vertices at x = 0, 10, 20 and 35, the first group starts at 35 because 35 > 30 + 0, and the
     * next group needs x > 65. Each call adds to the coins already in the map.
     */
    public void generateCoins(List<Vector2> allVertices)
    {
        float lastPosition = allVertices.get(0).x;

        for(int i = 1; i < allVertices.size(); i++)
        {
            Vector2 position = allVertices.get(i);
            float currentPosition = position.x;
            if(currentPosition > COIN_GROUP_STEP_SIZE + lastPosition)
            {
                //Create coin group
                CoinGroup coinGroup = getCoinGroup(currentPosition);
                generateCoinGroup(allVertices, position, i, coinGroup);
                lastPosition = currentPosition;
            }
        }
    }

    private void generateCoinGroup(List<Vector2> allVertices, Vector2 position, int startIndex, CoinGroup coinGroup) {

        // The order index sets both the coin's x offset (start + order) and which value from the
        // group it takes.
        for(int order = 0; order < coinGroup.getCoinScores().size(); order++)
        {
            Vector2 coinPosition = findNextCoinPosition(allVertices, position, startIndex, order);
            generateCoin(coinPosition.x, coinPosition.y, coinGroup.getCoinScores().get(order));
        }
    }


    /**
     * The scan starts at the vertex before startIndex and stops at the first vertex whose x is
     * greater than the coin's x, then interpolates between that vertex and the one before it. If
     * no vertex lies beyond the coin's x, y stays 0.
     */
    private Vector2 findNextCoinPosition(List<Vector2> allVertices, Vector2 position,
                                         int startIndex, int order) {
        Vector2 coinPosition = new Vector2();
        coinPosition.x = position.x + order * 1f;
        Vector2 point1;
        Vector2 point2;

        // interpolate the ground height between the two surrounding vertices
        for(int i = startIndex - 1; i < allVertices.size(); i++)
        {
            point2 = allVertices.get(i);
            if(coinPosition.x < point2.x)
            {
                point1 = allVertices.get(i - 1);

                // Linear interpolation: with point1 (10, 2), point2 (12, 6) and coin x = 11, y = 6
                // - 4 * 1 / 2 = 4.
                coinPosition.y =
                        point2.y -
                        (point2.y - point1.y) * (point2.x - coinPosition.x) / (point2.x - point1.x);
                break;
            }
        }

        return coinPosition;
    }

    private void generateCoin(float x, float y, Coin.SCORES score)
    {
        Vector2 newPosition = new Vector2();
        // Raises the coin one unit above the ground height.
        newPosition.y = 1 + y;
        newPosition.x = x;

        // The map size serves as the index; this class never removes entries, so each new coin
        // gets a distinct key.
        Coin coin = score.getInstance(newPosition, coinHashMap.size());
        coinHashMap.put(coin.getCoinKey(), coin);
    }
}
