// Stand-in for the Mapbox style expression; nothing evaluates it here.
package com.mapbox.maps.extension.style.expressions.generated;

public class Expression {
    public static Expression literal(Object value) {
        return new Expression();
    }
}
