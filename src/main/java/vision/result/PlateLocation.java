package vision.result;

import java.util.HashMap;

import com.tencentcloudapi.common.AbstractModel;

/**
 * 车牌位置
 *
 */
public class PlateLocation extends AbstractModel {

    /**
     * This class has no fields and its toMap writes nothing. The empty constructor gives Gson a
     * plain way to create it.
     */
    public PlateLocation() {
    }

    @Override
    protected void toMap(HashMap<String, String> map, String prefix) {
    }
}
