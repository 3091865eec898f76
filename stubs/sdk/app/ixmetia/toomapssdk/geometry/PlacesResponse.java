// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.geometry;

import java.util.List;

public class PlacesResponse {

    private final List<Feature> features;

    public PlacesResponse(List<Feature> features) {
        this.features = features;
    }

    public List<Feature> getFeatures() {
        return features;
    }
}
