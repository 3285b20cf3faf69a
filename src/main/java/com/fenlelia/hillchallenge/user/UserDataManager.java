/*
 * Stores the one UserData in memory and as a JSON string in libGDX Preferences. getUserData loads
 * it once, or builds first-start data when nothing is saved, and every other method goes through
 * it. saveData writes the whole object each time; increaseCoin saves at once, while createCarData
 * only changes memory and needs a later saveData.
 */
package com.fenlelia.hillchallenge.user;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.fenlelia.hillchallenge.base.Cars;
import com.fenlelia.hillchallenge.base.Maps;

import java.util.Map;

/**
 * Keeps the player's data as JSON in libGDX Preferences. It is read once, on first use.
 */
public class UserDataManager {
    private static final String TAG = "UserDataManager";
    private static final String PREFERENCES_NAME = "hillchallenge";
    private static final String USER_DATA_KEY = "userData";

    private static UserData userData;

    public static UserData getUserData() {
        // Saved data is read only while the cached object is null, so later changes to the stored
        // string are not picked up until userData is reset.
        if (userData == null) {
            String saved = getPreferences().getString(USER_DATA_KEY, null);
            userData = saved == null ? createUserData() : new Json().fromJson(UserData.class, saved);
        }
        return userData;
    }

    public static void saveData() {
        Preferences preferences = getPreferences();
        // Serializes the whole object and flushes, so the write happens right away rather than
        // whenever the backend chooses.
        preferences.putString(USER_DATA_KEY, new Json().toJson(getUserData()));
        preferences.flush();
    }

    /**
     * A negative amount takes coins.
     */
    public static void increaseCoin(int amount) {
        // 100 coins with an amount of -30 leaves 70; nothing stops the total going below zero.
        getUserData().setPoint(getUserData().getPoint() + amount);
        saveData();
    }

    public static void createCarData(String carKey) {
        // A key that is already owned is replaced by a fresh CarData, which drops its part levels
        // back to 1.
        getUserData().getCarDatas().put(carKey, new CarData(carKey));
    }

    /**
     * There is no leaderboard service, so each map's best distance is logged.
     */
    public static void submitMapScores() {
        for (Map.Entry<String, MapData> entry : getUserData().getMapDatas().entrySet()) {
            Gdx.app.log(TAG, entry.getKey() + " " + entry.getValue().getMaxDistance());
        }
    }

    /**
     * A first start owns the pickup and the desert map, both selected, with no coins.
     */
    private static UserData createUserData() {
        UserData data = new UserData();
        data.getCarDatas().put(Cars.PICKUP, new CarData(Cars.PICKUP));
        data.getMapDatas().put(Maps.DESERT, new MapData());
        data.setSelectedCar(Cars.PICKUP);
        data.setSelectedMap(Maps.DESERT);
        return data;
    }

    private static Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFERENCES_NAME);
    }
}
