// Stand-in for the AMap search SDK's WalkRouteResult: named by the route listener; the project never plans walk routes.
package com.amap.api.services.route;

public class WalkRouteResult {
}
