package com.fenvovel.carconnect.impl.microserver.polygon;

import java.util.ArrayList;
import java.util.List;

/**
 * A closed polygon built vertex by vertex; contains() casts a ray from the point and counts the
 * edges it crosses (odd means inside).
 */
public class Polygon {
    private final List<Point> vertices;

    private Polygon(List<Point> vertices) {
        this.vertices = vertices;
    }

    public boolean contains(Point p) {
        boolean inside = false;
        for (int i = 0, j = vertices.size() - 1; i < vertices.size(); j = i++) {
            Point a = vertices.get(i);
            Point b = vertices.get(j);
            if ((a.y > p.y) != (b.y > p.y)
                    && p.x < (b.x - a.x) * (p.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    public static class Builder {
        private final List<Point> vertices = new ArrayList<>();

        public Builder addVertex(Point p) {
            vertices.add(p);
            return this;
        }

        /**
         * Throws IllegalStateException for fewer than three vertices.
         */
        public Polygon build() {
            if (vertices.size() < 3) {
                throw new IllegalStateException("a polygon needs at least 3 vertices");
            }
            return new Polygon(new ArrayList<>(vertices));
        }
    }
}
