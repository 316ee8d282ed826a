package vision.result;

import common.AbstractModel;

/**
 * 车牌位置
 *
 */
public class PlateLocation extends AbstractModel {

    /**
     * This class has no fields and does not override toMap. The empty constructor gives Gson a
     * plain way to create it.
     */
    public PlateLocation() {
    }
}
