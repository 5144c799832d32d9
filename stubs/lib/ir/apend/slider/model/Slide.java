/*
 * Stand-in for the slider library's slide (ir.apend:slider), which no registry serves here.
 */
package ir.apend.slider.model;

public class Slide {
    private final int id;
    private final String imageUrl;
    private final int imageCorner;

    public Slide(int id, String imageUrl, int imageCorner) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.imageCorner = imageCorner;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
