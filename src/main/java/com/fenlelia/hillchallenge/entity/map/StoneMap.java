/*
 * A RubeMap whose only own behaviour is to report Maps.STONE_LAND as its key.
 */
package com.fenlelia.hillchallenge.entity.map;

import com.fenlelia.hillchallenge.base.Maps;
import com.fenlelia.hillchallenge.entity.mapV2.RubeMap;

public class StoneMap extends RubeMap {

    @Override
    public String getMapKey() {
        return Maps.STONE_LAND;
    }
}
