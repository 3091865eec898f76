// Stand-in for the map SDK (app.ixmetia.toomapssdk), which no package registry serves.
package app.ixmetia.toomapssdk.geometry;

import java.util.List;

public class Feature {

    private final Properties properties;
    private final Geometry geometry;

    public Feature(Properties properties, Geometry geometry) {
        this.properties = properties;
        this.geometry = geometry;
    }

    public Properties getProperties() {
        return properties;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public static class Properties {

        private final String name;
        private final String formatedAdress;
        private final String parentAdress;
        private final String countryA;
        private final String layer;

        public Properties(String name, String formatedAdress, String parentAdress, String countryA, String layer) {
            this.name = name;
            this.formatedAdress = formatedAdress;
            this.parentAdress = parentAdress;
            this.countryA = countryA;
            this.layer = layer;
        }

        public String getName() {
            return name;
        }

        public String getformatedAdress() {
            return formatedAdress;
        }

        public String getParentAdress() {
            return parentAdress;
        }

        /** Two-letter country code, lower case. */
        public String getCountryA() {
            return countryA;
        }

        public String getLayer() {
            return layer;
        }
    }

    public static class Geometry {

        /** [longitude, latitude]. */
        private final List<Double> coordinates;

        public Geometry(List<Double> coordinates) {
            this.coordinates = coordinates;
        }

        public List<Double> getCoordinates() {
            return coordinates;
        }
    }
}
