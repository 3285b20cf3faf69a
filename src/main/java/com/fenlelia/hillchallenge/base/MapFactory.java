/*
 * Builds the map matching the user's saved map key. Three keys map to the stone, soil and night
 * maps, and both DESERT and any unrecognized key give the SoilMap.
 */
package com.fenlelia.hillchallenge.base;

import com.fenlelia.hillchallenge.entity.map.NightMap;
import com.fenlelia.hillchallenge.entity.map.SoilMap;
import com.fenlelia.hillchallenge.entity.map.StoneMap;
import com.fenlelia.hillchallenge.user.UserDataManager;

public class MapFactory {

   public static  Map createDesertMap(){
      return  new SoilMap();
   }

    public static  Map createStoneLandMap(){
        return new StoneMap();
    }

    public static  Map createNightMap(){

        return  new NightMap();
    }

    public static Map createMap(){
        // equals is called on this key, so a null saved map key throws NullPointerException.
        String mapKey = UserDataManager.getUserData().getSelectedMap();
        Map map;
        if(mapKey.equals(Maps.STONE_LAND)){
            map = createStoneLandMap();
        }else  if(mapKey.equals(Maps.DESERT)){
            map = createDesertMap();
        }else  if(mapKey.equals(Maps.NIGHT)){
            map = createNightMap();
        }else {
            // Fallback for unknown keys; the result is the same as for DESERT.
            map = createDesertMap();
        }
        return  map;
    }
}
