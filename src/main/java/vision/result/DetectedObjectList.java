package vision.result;

/**
 * A recognised vehicle-like goods item: brand, model, type and colour.
 */
public class DetectedObjectList {
    public String brand;
    public String model;
    public String type;
    public String color;
}
