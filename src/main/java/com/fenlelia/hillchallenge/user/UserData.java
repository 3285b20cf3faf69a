/*
 * Plain mutable record of all saved player data, written and read as a whole by UserDataManager
 * through libGDX Json.
 */
package com.fenlelia.hillchallenge.user;

import java.util.HashMap;

/**
 * Everything saved for the player: coins, owned cars and maps, and the selections.
 */
public class UserData {
    /**
     * Coin count; it has no floor here, so it can go negative if a caller subtracts too much.
     */
    private long point;
    /**
     * Key of the selected car, expected to also be a key in carDatas.
     */
    private String selectedCar;
    private String selectedMap;
    /**
     * Owned cars by car key; the getter returns this live map, so callers change it in place.
     */
    private HashMap<String, CarData> carDatas = new HashMap<String, CarData>();
    private HashMap<String, MapData> mapDatas = new HashMap<String, MapData>();

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public String getSelectedCar() {
        return selectedCar;
    }

    public void setSelectedCar(String selectedCar) {
        this.selectedCar = selectedCar;
    }

    public String getSelectedMap() {
        return selectedMap;
    }

    public void setSelectedMap(String selectedMap) {
        this.selectedMap = selectedMap;
    }

    public HashMap<String, CarData> getCarDatas() {
        return carDatas;
    }

    /**
     * A map is owned when it has an entry here.
     */
    public HashMap<String, MapData> getMapDatas() {
        return mapDatas;
    }
}
