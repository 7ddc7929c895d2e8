package scissor;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Class containing computational geometry routines
 *
 */
public class GeomUtil {
    /**
     * Compute distance between two points
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return
     */
    public static double dist(double x1, double y1, double x2, double y2) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        return Math.sqrt(dx*dx + dy*dy);
    }

    /**
     * Compute distance between two points
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return
     */
    public static int dist(int x1, int y1, int x2, int y2) {
        // The differences are squared in int arithmetic, so they must stay below about 46340 or
        // the square overflows. The result rounds to nearest: (0,0) to (1,1) is 1.414, giving 1.
        int dx = x2 - x1;
        int dy = y2 - y1;
        double dist = Math.sqrt(dx *dx + dy * dy);
        return (int) Math.floor(dist + 0.5);
    }

    /**
     * Interpolate a point along a line joining two points.
     *
     * @param a first point
     * @param b second point
     * @param frac fraction of the way from the first to the second point
     * @return resulting point
     */
    public static Point2D interpolate(Point2D a, Point2D b, double frac) {
        return interpolate(a, b, frac, new Point2D.Double());
    }

    /**
     * Interpolate a point along a line joining two points.
     *
     * @param a first point
     * @param b second point
     * @param frac fraction of the way from the first to the second point
     * @param result result of the operation is written here
     * @return result
     */
    public static Point2D interpolate(Point2D a, Point2D b, double frac, Point2D result) {
        // frac is not clamped, so values outside 0..1 extrapolate beyond a or b. Example: a (0,0),
        // b (10,0), frac 0.25 gives (2.5,0).
        result.setLocation(a.getX() + (b.getX() - a.getX()) * frac,
                a.getY() + (b.getY() - a.getY()) * frac);
        return result;
    }

    /**
     * Add a vector to the specified point and location the result in another point.
     *
     * @param from initial point
     * @param vec direction of movement assumed to be a unit vector
     * @param dist distance along vector
     * @param result point where the vector/distance is added to the from point
     * @return result point supplied
     */
    public static Point2D add(Point2D from, Point2D vec, double dist, Point2D result) {
        // vec is used as given. A vector that is not unit length scales the step by its length.
        result.setLocation(from.getX() + vec.getX() * dist, from.getY() + vec.getY() * dist);
        return result;
    }

    /**
     * Add a vector to the specified point and location the result in another point.
     *
     * @param from initial point
     * @param vec direction of movement assumed to be a unit vector
     * @param dist distance along vector
     * @return result point computed
     */
    public static Point2D add(Point2D from, Point2D vec, double dist) {
        return add(from, vec, dist, new Point2D.Double());
    }

    /**
     * Computed a normalized vector from "from" point to a "to" point.
     *
     * @param from starting point
     * @param to termimating point
     * @param vec result point is placed into this object.
     * @return the vec containing the result vector.
     */
    public static Point2D unitVec(Point2D from, Point2D to, Point2D vec) {
        vec.setLocation(to.getX() - from.getX(), to.getY() - from.getY());
        // Identical from and to give len 0, and the vector becomes NaN.
        double len = vec.distance(0.0,  0.0);
        vec.setLocation(vec.getX() / len, vec.getY() / len);
        return vec;
    }

    /**
     * Computed a normalized vector from "from" point to a "to" point.
     *
     * @param from starting point
     * @param to termimating point
     * @return computed normalized vector
     */
    public static Point2D unitVec(Point2D from, Point2D to) {
        return unitVec(from, to, new Point2D.Double());
    }

    /**
     * Scale specified point by multiplying its coordinates by scale.
     *
     * @param pt
     * @param scale
     */
    public static void scale(Point2D pt, double scale) {
        // Changes pt in place and returns nothing.
        pt.setLocation(pt.getX() * scale, pt.getY() * scale);
    }
    /**
     * Find the point on a line closest to the target point.
     * @param line
     * @param target
     * @return
     */
    public static Point2D closestPoint(Line2D line, Point2D target) {
        return closestPoint(line, target, null);
    }

    /**
     * Find the point on a line closest to the target point.
     * @param line
     * @param target
     * @param result
     * @return
     */
    public static Point2D closestPoint(Line2D line, Point2D target, Point2D result) {
        double x1 = line.getX1();
        double y1 = line.getY1();
        double x2 = line.getX2();
        double y2 = line.getY2();
        double x3 = target.getX();
        double y3 = target.getY();
        // A segment shorter than 1e-8 returns a new copy of P1 and leaves any supplied result
        // untouched. Callers must use the return value.
        double len = line.getP1().distance(line.getP2());
        if (len < 0.00000001) return line.getP1();
        // u is the target's projection along the segment as a fraction of its length. Clamping it
        // to 0..1 keeps the point on the segment. Example: line (0,0)-(10,0) and target (3,4) give
        // u = 30/100 = 0.3, so the point is (3,0).
        double u = ((x3 - x1) * (x2 - x1) + (y3 - y1) * (y2 - y1)) / (len * len);
        if (result == null) result = new Point2D.Double();
        if (u < 0.0) u = 0.0;
        else if (u > 1.0) u = 1.0;
        result.setLocation(x1 + u * (x2 - x1), y1 + u * (y2 - y1));
        return result;
    }

    /**
     * Find the point on a rectangle closest to the target point.
     * @param rect
     * @param target
     * @return
     */
    public static Point2D closestPoint(Rectangle2D rect, Point2D target) {
        // The four edges are tried left, bottom, right, top, and ties keep the earlier edge. A
        // target inside the rectangle still gets a border point.
        Point2D best = closestPoint(new Line2D.Double(rect.getMinX(), rect.getMinY(), rect.getMinX(), rect.getMaxY()), target);
        double dist = target.distance(best);
        Point2D tmp = closestPoint(new Line2D.Double(rect.getMinX(), rect.getMinY(), rect.getMaxX(), rect.getMinY()), target);
        if (target.distance(tmp) < dist) {
            best = tmp;
            dist = target.distance(best);
        }
        tmp = closestPoint(new Line2D.Double(rect.getMaxX(), rect.getMinY(), rect.getMaxX(), rect.getMaxY()), target);
        if (target.distance(tmp) < dist) {
            best = tmp;
            dist = target.distance(best);
        }
        tmp = closestPoint(new Line2D.Double(rect.getMinX(), rect.getMaxY(), rect.getMaxX(), rect.getMaxY()), target);
        if (target.distance(tmp) < dist) best = tmp;
        return best;
    }

    /**
     * Find the point where two line segments intersect, assuming such a point exists.
     *
     * @param seg1 the first line segment
     * @param seg2 the second line segment
     * @return the computed point of intersection if any exists, null otherwise.
     */
    public static Point2D segIntersection(Line2D seg1, Line2D seg2) {
        double x1 = seg1.getX1();
        double y1 = seg1.getY1();
        double x2 = seg1.getX2();
        double y2 = seg1.getY2();
        double x3 = seg2.getX1();
        double y3 = seg2.getY1();
        double x4 = seg2.getX2();
        double y4 = seg2.getY2();
        // ua is the intersection's fraction along seg1 and ub along seg2. Example: (0,0)-(2,2)
        // against (0,2)-(2,0) gives aNumer -4, bNumer -4 and denom -8. So ua = ub = 0.5, and the
        // result is (1,1).
        double aNumer = (x4-x3)*(y1-y3)-(y4-y3)*(x1-x3);
        double bNumer = (x2-x1)*(y1-y3)-(y2-y1)*(x1-x3);
        double denom = (y4-y3)*(x2-x1)-(x4-x3)*(y2-y1);
        // If the denominator is 0, then the lines are parallel
        if (Math.abs(denom) < 0.0001) return null;
        // Find parametric equation variable for point of intersection
        double ua = aNumer/denom;
        double ub = bNumer/denom;
        // Bounds are inclusive, so segments touching at an endpoint intersect. Collinear
        // overlapping segments fail the denom test above and return null.
        if ((0.0 <= ua) && (ua <= 1.0) && (0.0 <= ub) && (ub <= 1.0))
            return interpolate(seg1.getP1(), seg1.getP2(), ua);
        else // Intersection point if any, is off end of at least one line
            return null;
    }

    /**
     * Compute the angle between two segments (b->a) and (b->c) with vertex b.
     *
     * @param a first point
     * @param b shared point
     * @param c second point
     * @return angle in radians
     */
    public static double angle(Point2D a, Point2D b, Point2D c) {
        double theta1 = Math.atan2(a.getY() - b.getY(), a.getX() - b.getX());
        double theta2 = Math.atan2(c.getY() - b.getY(), c.getX() - b.getX());
        // atan2 gives values in (-pi, pi], so the difference lies in (-2pi, 2pi). Adding 2pi to
        // negatives gives [0, 2pi), measured counterclockwise from b->c to b->a. Example: a (1,1),
        // b (0,0), c (1,0) gives pi/4.
        double theta = theta1 - theta2;
        if (theta < 0.0) theta += (2 * Math.PI);
        return theta;
    }

    /**
     * Format a point as: (x, y)
     *
     * @param pt the point to be formatted
     * @return the point as a string
     */
    public static String format(Point2D pt) {
        return "(" + DblUtil.format(pt.getX()) + "," + DblUtil.format(pt.getY()) + ")";
    }

    /**
     * Format a line segment
     * @param line
     */
    public static String format(Line2D line) {
        return "[" + format(line.getP1()) + "-" + format(line.getP2()) + "]";
    }

    /**
     * Test routine to exercise angle routine.
     *
     * @param args command arguments (not used)
     */
    public static void main(String[] args) {
        // Converts radians to degrees so each printed value can be checked against its expected
        // angle.
        double cvt = 180 / Math.PI;
        System.out.println("Should be 45: " + (angle(new Point2D.Double(1, 1), new Point2D.Double(0, 0), new Point2D.Double(1, 0)) * cvt));
        System.out.println("Should be 270: " + (angle(new Point2D.Double(1, 1), new Point2D.Double(0, 0), new Point2D.Double(-1, 1)) * cvt));
        System.out.println("Should be 180: " + (angle(new Point2D.Double(0, 1), new Point2D.Double(0, 0), new Point2D.Double(0, -1)) * cvt));
        System.out.println("Should be 90: " + (angle(new Point2D.Double(1, 1), new Point2D.Double(0, 0), new Point2D.Double(1, -1)) * cvt));
        System.out.println("Should be 180: " + (angle(new Point2D.Double(-1, 0), new Point2D.Double(0, 0), new Point2D.Double(1, 0)) * cvt));
        System.out.println("Should be 90: " + (angle(new Point2D.Double(-1, 0), new Point2D.Double(0, 0), new Point2D.Double(0, 1)) * cvt));
        System.out.println("Should be 270: " + (angle(new Point2D.Double(-1, 0), new Point2D.Double(0, 0), new Point2D.Double(0, -1)) * cvt));
    }

    /**
     * Compute the great circle distance between two points specified as
     * lat/long pairs, after converting to radians.
     *
     * @param lat1  latitude of the first point in degrees
     * @param long1 longitude of the first point in degrees
     * @param lat2  latitude of the second point in degrees
     * @param long2 longitude of the second point in degrees
     * @return distance between the points in metres.
     */
    public static double greatCircleDistMetres(double lat1, double long1, double lat2, double long2) {
        // This is the haversine form with a mean Earth radius in metres. One degree of latitude
        // comes to about 111,125 m.
        double earthRadius = 6367000.0;
        // Convert latitude and longitude to radians
        lat1 = Math.toRadians(lat1);
        long1 = Math.toRadians(long1);
        lat2 = Math.toRadians(lat2);
        long2 = Math.toRadians(long2);
        // Assumes lat in -90 to +90, long -180 to +180
        double dlon = long2 - long1;
        double dlat = lat2 - lat1;
        double t1 = Math.sin(dlat / 2);
        double t2 = Math.sin(dlon / 2);
        double a = t1 * t1 + Math.cos(lat1) * Math.cos(lat2) * t2 * t2;
        double d = 2 * Math.abs(Math.atan2(Math.sqrt(a), Math.sqrt(1.0 - a)));
        // distance in metres = radius in metres * angle in radians
        return earthRadius * d;
    }

    /**
     * Compute the great circle distance between two nodes.
     *
     * @param from starting node
     * @param to ending node
     * @return distance in metres
     */
    public static double greatCircleDistMetres(ScisNode from, ScisNode to) {
        // getX is passed as the latitude and getY as the longitude.
        return greatCircleDistMetres(from.getX(), from.getY(), to.getX(), to.getY());
    }
}
